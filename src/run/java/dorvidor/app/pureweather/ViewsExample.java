/*
 * Builds each of the four custom views from an attribute set, as a layout would, then drives it
 * through its setters and prints the texts, colours and drawn numbers it ends up with. It runs as
 * one JUnit method under Robolectric, so resources and the application context are real. Nothing
 * is asserted, so the output is only for reading. The gauge is drawn onto a canvas that records
 * text instead of painting it, which makes each frame of its count-up visible.
 */
package dorvidor.app.pureweather;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvidor.app.pureweather.view.CheckBoxItemView;
import dorvidor.app.pureweather.view.CircleTempView;
import dorvidor.app.pureweather.view.HalfCircleProgressView;
import dorvidor.app.pureweather.view.SimpleSelectItemView;

/**
 * The four views used as a library, as a settings or weather screen would use them; see the
 * README. Each is built from attributes as a layout would build it, driven, and what it then
 * shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsExample {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of a child view by id; the cast fails if that id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void run() {
        CheckBoxItemView checkRow = new CheckBoxItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "通知栏天气").addAttribute(R.attr.unCheckedDesc, "不显示")
                .addAttribute(R.attr.checkedDesc, "常驻通知栏").build());
        System.out.println("CheckBoxItemView: " + text(checkRow, R.id.tv_title) + " / " + text(checkRow, R.id.tv_desc));
        // The initial description comes from the attributes, so checked and then unchecked prints
        // the other two states after it.
        for (boolean checked : new boolean[]{true, false}) {
            checkRow.setChecked(checked);
            System.out.println("  setChecked(" + checked + "): " + text(checkRow, R.id.tv_desc)
                    + ", checkbox " + checkRow.isChecked());
        }

        SimpleSelectItemView selectRow = new SimpleSelectItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "更新间隔").addAttribute(R.attr.desc, "1 小时").build());
        System.out.println("SimpleSelectItemView: " + text(selectRow, R.id.tv_title) + " / " + text(selectRow, R.id.tv_desc));
        selectRow.setDesc("6 小时");
        // Prints the title colour in both states, disabled first.
        for (boolean enabled : new boolean[]{false, true}) {
            selectRow.setEnabled(enabled);
            System.out.printf("  setEnabled(%s): %s / %s, title colour #%08X%n", enabled,
                    text(selectRow, R.id.tv_title), text(selectRow, R.id.tv_desc),
                    ((TextView) selectRow.findViewById(R.id.tv_title)).getCurrentTextColor());
        }

        CircleTempView circle = new CircleTempView(app);
        circle.setTempIcon(R.drawable.ic_weather_sunny);
        circle.setTempValue("25°");
        System.out.println("CircleTempView: " + text(circle, R.id.tv_temp) + " over ic_weather_sunny");

        HalfCircleProgressView gauge = new HalfCircleProgressView(app, Robolectric.buildAttributeSet().build());
        gauge.setMaxValue(500);
        gauge.setValue(123);
        // Unspecified specs let the gauge choose its own size, and the bitmap below is then made
        // to match it.
        gauge.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        StringBuilder frames = new StringBuilder();
        // A one-element array lets the anonymous canvas write the last paint colour back, which a
        // local int could not do from inside it.
        int[] colour = new int[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getMeasuredWidth(),
                gauge.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            // Overriding drawText records each number the gauge draws, and its colour, without
            // rendering any glyphs.
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                frames.append(' ').append(text);
                colour[0] = paint.getColor();
            }
        };
        // Each draw is one animation frame. At the step of five that ViewsTest checks, 0 to 120
        // takes 25 frames, the 26th draws 123 and the 27th repeats it.
        for (int frame = 0; frame < 27; frame++)
            gauge.draw(canvas);
        System.out.printf("HalfCircleProgressView %dx%d, level %d, colour #%08X, frames:%s%n",
                gauge.getMeasuredWidth(), gauge.getMeasuredHeight(), gauge.getLevel(), colour[0], frames);
    }
}
