package dorvidor.app.pureweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvidor.app.pureweather.CustomViewAttrs;
import dorvidor.app.pureweather.R;

public class CheckBoxItemView extends RelativeLayout{
    private TextView descView;
    private CheckBox checkBox;
    private TextView titleView;
    private String titleText;
    private String checkedDesc;
    private String unCheckedDesc;
    /**
     * This constructor inflates nothing, so the view fields stay null.
     */
    public CheckBoxItemView(Context context) {
        super(context);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray a=context.obtainStyledAttributes(attrs, CustomViewAttrs.MyCustomView, defStyleAttr, 0);

        // Attribute indices in CustomViewAttrs.MyCustomView: 0 is the title, 1 the unchecked
        // description, 2 the checked description. The view starts out showing the unchecked one.
        checkedDesc = (String) a.getText(2);
        unCheckedDesc = (String) a.getText(1);
        titleText = (String) a.getText(0);
        titleView.setText(titleText);
        descView.setText(unCheckedDesc);
        a.recycle();
    }

    private void initView(Context context) {
        View.inflate(context,R.layout.item_checkbox,this);
        descView = (TextView) findViewById(R.id.tv_desc);
        checkBox = (CheckBox) findViewById(R.id.cb_check);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public boolean isChecked(){
        return checkBox.isChecked();
    }

    /**
     * The description follows the new state; if that attribute was absent, the text is cleared.
     */
    public void setChecked(boolean checked) {
        if (checked)
            setDesc(checkedDesc);
        else
            setDesc(unCheckedDesc);
        checkBox.setChecked(checked);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
