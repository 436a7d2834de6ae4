/*
 * Settings row showing a title and a description, inflated from item_simple_select and filled from
 * the MyCustomView attributes. setDesc replaces the description at runtime, and setEnabled greys
 * the title when the row is disabled.
 */
package dorvidor.app.pureweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

/**
 * 选择项布局
 */
public class SimpleSelectItemView extends RelativeLayout {
    private TextView descView;
    private TextView titleView;
    private String titleText;
    private String descText;
    public SimpleSelectItemView(Context context) {
        super(context);
    }

    public SimpleSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the title and desc attributes. The one-argument constructor inflates nothing and
     * leaves both views null.
     */
    public SimpleSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //绑定布局文件
        View.inflate(context, R.layout.item_simple_select,this);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        //取值
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.MyCustomView, defStyleAttr, 0);
        // A missing attribute gives null, which leaves that view's text empty.
        titleText = (String) a.getText(R.styleable.MyCustomView_title);
        titleView.setText(titleText);
        descText = (String) a.getText(R.styleable.MyCustomView_desc);
        descView.setText(descText);
        a.recycle();
    }

    /**
     * 设置描述文本
     * @param desc
     */
    public void setDesc(String desc) {
        descView.setText(desc);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call keeps the view's own enabled state in step; only the title colour
        // changes, black when enabled and grey when not, and the description keeps its colour.
        super.setEnabled(enabled);
        if (enabled)
            titleView.setTextColor(Color.BLACK);
        else
            titleView.setTextColor(Color.GRAY);
    }
}
