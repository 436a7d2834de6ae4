/*
 * Draws a half-circle gauge: a background arc in the primary colour, a coloured arc for the value
 * scaled against maxValue, and the number centred near the bottom. setValue picks the colour and
 * level from thresholds, and onDraw counts the shown number up toward the target, redrawing each
 * frame. onMeasure sets the size and calls updatePaint for the arc rectangle and stroke widths, so
 * a measure has to happen before a draw.
 */
package dorvidor.app.pureweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.util.DimensionUtil;

public class HalfCircleProgressView extends View {
    private RectF oval;
    private Paint paint;
    /**
     * Measured width and height, set in onMeasure and used for the arc and the text position.
     */
    private int w, h;
    /**
     * Number currently drawn; it climbs toward value during the animation.
     */
    private int currentValue = 0;
    /**
     * Target set by setValue, never negative.
     */
    private float value = 0;
    private Context context;
    private float maxValue = 0;
    private Rect bounds;
    private Paint textPaint;
    private int level = 0;
    private float sweepAngle = 0;
    private Paint emptyPaint;

    /**
     * This constructor creates no paints, so paint, textPaint and emptyPaint stay null.
     */
    public HalfCircleProgressView(Context context) {
        super(context);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DimensionUtil.dp2px(this.context, 45));

        //背景轨迹
        emptyPaint = new Paint();
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    private void updatePaint() {
        // The rectangle is twice the view height tall so that only its upper half falls inside the
        // view. For w=200 and h=100 it spans x 20 to 180 and y 10 to 180, so the arc peaks at y 10
        // and its ends sit at y 95.
        oval = new RectF(0.1f * w, 0.1f * h, 0.9f * w, 0.9f * h * 2);
        // Both strokes are 7% of the width, 14 px when w is 200.
        paint.setStrokeWidth(w * 0.07f);
        emptyPaint.setStrokeWidth(w * 0.07f);
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制轨迹
        canvas.drawArc(oval, 180, 180, false, emptyPaint);
        // Drawing starts at 180 degrees (the left end) and sweeps clockwise over the top; with
        // maxValue 200 and currentValue 50 the sweep is 45 degrees. Anything past 180 is capped at
        // a full half circle.
        sweepAngle = currentValue / maxValue * 180;
        if (sweepAngle <=180)
            canvas.drawArc(oval, 180, sweepAngle, false, paint);
        else
            canvas.drawArc(oval, 180, 180, false, paint);

        String number = String.valueOf(currentValue);
        bounds = new Rect();
        textPaint.getTextBounds(number, 0, number.length(), bounds);
        // x centres the number horizontally; the baseline is h minus half the text height, so
        // h=100 and a 40 px tall number give a baseline of 80.
        canvas.drawText(number, 0, number.length(), w / 2 - bounds.width() / 2, h - bounds.height() / 2, textPaint);

        // Rises by 5 per frame, clamped to the whole part of value, and redraws until it gets
        // there. It never counts down if value drops.
        if (currentValue < (int) value) {
            currentValue += 5;
            // Clamps the overshoot: a value of 12 is shown as 0, 5, 10, then 12.
            if (currentValue > value)
                currentValue = (int) value;
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from an exact spec as given; otherwise it is 100dp, capped by an AT_MOST
        // size.
        w = 0;
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        if (modeW == MeasureSpec.EXACTLY) {
            w = sizeW;
        } else {
            w = DimensionUtil.dp2px(this.context, 100);
            if (modeW == MeasureSpec.AT_MOST) {
                w = Math.min(w, sizeW);
            }
        }

        h = 0;
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        if (modeH == MeasureSpec.EXACTLY) {
            h = sizeH;
        } else {
            // Without an exact height the view is half as tall as wide, so width 300 gives 150,
            // then capped by an AT_MOST size.
            h = w / 2;
            if (modeH == MeasureSpec.AT_MOST) {
                h = Math.min(h, sizeH);
            }
        }
        setMeasuredDimension(w, h);
        // Runs after every measure so the arc and strokes follow the new size.
        updatePaint();
    }

    /**
     * The sweep angle in onDraw is currentValue divided by this value.
     */
    public void setMaxValue(float max) {
        maxValue = max;
    }

    /**
     * Negative input becomes 0. Thresholds 50/100/150/200/300 set the colour and a level from 1 to
     * 6; for example, 120 gives level 3. The view is redrawn to show it.
     */
    public void setValue(float value) {
        if (value < 0)
            this.value = 0;
        else
            this.value = value;
        // 修正所有的颜色值
        if (this.value <= 50) {
            // Each bound is inclusive: exactly 50 is level 1 and 50.5 is level 2.
            paint.setColor(getResources().getColor(R.color.level_one));
            textPaint.setColor(getResources().getColor(R.color.level_one));
            level = 1;
        } else if (this.value <= 100) {
            paint.setColor(getResources().getColor(R.color.level_two));
            textPaint.setColor(getResources().getColor(R.color.level_two));
            level = 2;
        } else if (this.value <= 150) {
            paint.setColor(getResources().getColor(R.color.level_three));
            textPaint.setColor(getResources().getColor(R.color.level_three));
            level = 3;
        } else if (this.value <= 200) {
            paint.setColor(getResources().getColor(R.color.level_four));
            textPaint.setColor(getResources().getColor(R.color.level_four));
            level = 4;
        } else if (this.value <= 300) {
            paint.setColor(getResources().getColor(R.color.level_five));
            textPaint.setColor(getResources().getColor(R.color.level_five));
            level = 5;
        } else {
            paint.setColor(getResources().getColor(R.color.level_six));
            textPaint.setColor(getResources().getColor(R.color.level_six));
            level = 6;
        }
        // The redraw animates from the number already shown, not from 0.
        invalidate();
    }
}
