/*
 * Tests the four custom views under Robolectric, building each from an attribute set as inflation
 * would. The gauge tests draw onto a canvas whose drawText records each drawn number and paint
 * colour, so each draw call exposes one frame of the count-up. measure is called first so the
 * gauge has a size. The other checks read child views by id.
 */
package dorvidor.app.pureweather.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void checkBoxRowDescriptionFollowsTheCheckedState() {
        CheckBoxItemView row = new CheckBoxItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "自动更新").addAttribute(R.attr.unCheckedDesc, "已关闭")
                .addAttribute(R.attr.checkedDesc, "已开启").build());
        assertEquals("自动更新", text(row, R.id.tv_title));
        // The row starts unchecked, so the unchecked description shows first.
        assertEquals("已关闭", text(row, R.id.tv_desc));

        row.setChecked(true);
        assertEquals("已开启", text(row, R.id.tv_desc));
        assertTrue(((CheckBox) row.findViewById(R.id.cb_check)).isChecked());
        row.setChecked(false);
        assertEquals("已关闭", text(row, R.id.tv_desc));
        // The inner CheckBox and the row's own isChecked both follow setChecked.
        assertEquals(false, row.isChecked());
    }

    @Test
    public void selectRowShowsItsTextsAndGreysWhenDisabled() {
        SimpleSelectItemView row = new SimpleSelectItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "更新间隔").addAttribute(R.attr.desc, "1 小时").build());
        assertEquals("更新间隔", text(row, R.id.tv_title));
        assertEquals("1 小时", text(row, R.id.tv_desc));
        row.setDesc("2 小时");
        assertEquals("2 小时", text(row, R.id.tv_desc));

        TextView title = row.findViewById(R.id.tv_title);
        row.setEnabled(false);
        // Disabling turns the title grey, and enabling turns it black again.
        assertEquals(Color.GRAY, title.getCurrentTextColor());
        row.setEnabled(true);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    @Test
    public void circleTempShowsIconAndTemperatureFromEitherConstructor() {
        // The context-only constructor and the attribute constructor must both give the same child
        // views.
        for (CircleTempView view : new CircleTempView[]{new CircleTempView(app),
                new CircleTempView(app, Robolectric.buildAttributeSet().build())}) {
            view.setTempIcon(R.drawable.ic_weather_sunny);
            view.setTempValue("25°");
            assertEquals("25°", text(view, R.id.tv_temp));
            assertEquals(R.drawable.ic_weather_sunny, shadowOf(((ImageView) view.findViewById(R.id.iv_temp))
                    .getDrawable()).getCreatedFromResId());
        }
    }

    private HalfCircleProgressView gauge() {
        return new HalfCircleProgressView(app, Robolectric.buildAttributeSet().build());
    }

    @Test
    public void gaugeCountsUpByFiveToItsValueInItsLevelColour() {
        HalfCircleProgressView gauge = gauge();
        gauge.setMaxValue(100);
        gauge.setValue(12);
        gauge.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        List<String> drawn = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // The bitmap need not match the measured size, since only the drawText calls are recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text);
                colours.add(paint.getColor());
            }
        };
        // Five frames: the count starts at 0 and rises by 5 each frame. It stops at 12 instead of
        // passing on to 15, and then stays there.
        for (int frame = 0; frame < 5; frame++)
            gauge.draw(canvas);
        assertEquals(List.of("0", "5", "10", "12", "12"), drawn);
        // 12 out of 100 falls in the first level, so the first drawn number uses level_one.
        assertEquals(app.getColor(R.color.level_one), (int) colours.get(0));
    }

    @Test
    public void gaugeStopsAtAFractionalValueAndRedrawsForANewOne() {
        // Counts postInvalidate calls, the gauge's requests for another frame; without super,
        // nothing is scheduled and the loop below drives every frame.
        int[] posts = {0};
        HalfCircleProgressView gauge = new HalfCircleProgressView(app, Robolectric.buildAttributeSet().build()) {
            @Override
            public void postInvalidate() {
                posts[0]++;
            }
        };
        gauge.setMaxValue(100);
        gauge.setValue(7.5f);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        gauge.measure(unspecified, unspecified);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 4; frame++)
            gauge.draw(canvas);
        // Two requests over four draws: the frames drawing 0 and 5 ask for more, and once the
        // count reaches 7.5 no further frame is requested.
        assertEquals(2, posts[0]);

        shadowOf(gauge).clearWasInvalidated();
        gauge.setValue(60);
        // Setting a new value invalidates the view at once, so it is redrawn.
        assertTrue(shadowOf(gauge).wasInvalidated());
    }

    @Test
    public void gaugeLevelsChangeAtTheirThresholds() {
        HalfCircleProgressView gauge = gauge();
        // Pairs each value with its expected level. The boundaries are 50, 100, 150, 200 and 300,
        // each belonging to the lower level, and a negative value stays at level 1.
        float[] values = {-5, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301};
        int[] levels = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6};
        for (int i = 0; i < values.length; i++) {
            gauge.setValue(values[i]);
            assertEquals("value " + values[i], levels[i], gauge.getLevel());
        }
    }

    @Test
    public void gaugeMeasuresHundredDpWideAndHalfAsHighCappedByAtMost() {
        HalfCircleProgressView gauge = gauge();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        gauge.measure(unspecified, unspecified);
        // 100 dp in pixels at the test density, rounded the same way as DimensionUtil.dp2px.
        int wide = Math.round(100 * app.getResources().getDisplayMetrics().density);
        assertEquals(wide, gauge.getMeasuredWidth());
        // Integer half of the width, so an odd pixel width rounds down.
        assertEquals(wide / 2, gauge.getMeasuredHeight());

        // AT_MOST limits below the preferred size cap both dimensions separately, so the height is
        // then no longer half the width.
        gauge.measure(MeasureSpec.makeMeasureSpec(60, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(20, MeasureSpec.AT_MOST));
        assertEquals(60, gauge.getMeasuredWidth());
        assertEquals(20, gauge.getMeasuredHeight());
    }
}
