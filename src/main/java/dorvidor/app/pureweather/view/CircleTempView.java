/*
 * Small composite view that inflates custom_circle_temp into itself and exposes setters for its
 * icon and temperature text. Every constructor inflates the layout, so both setters work however
 * the view is created.
 */
package dorvidor.app.pureweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

public class CircleTempView extends FrameLayout {
    private TextView tempView;
    private ImageView iconView;

    public CircleTempView(Context context) {
        super(context);
        initView(context);
    }

    public CircleTempView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context,R.layout.custom_circle_temp,this);
        iconView = findViewById(R.id.iv_temp);
        tempView = findViewById(R.id.tv_temp);
    }

    /**
     * Takes a drawable resource id and shows it as given.
     */
    public void setTempIcon(int imgRes) {
        iconView.setImageResource(imgRes);
    }

    /**
     * The string is shown as is; no unit is added.
     */
    public void setTempValue(String tempValue) {
        tempView.setText(tempValue);
    }
}
