/*
 * Settings row with a title, a description and a check box, inflated from item_checkbox. The
 * three-argument constructor reads the title and both descriptions from the MyCustomView
 * attributes. setChecked swaps the description to match the new state, while isChecked reads the
 * box itself.
 */
package dorvidor.app.pureweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

public class CheckBoxItemView extends RelativeLayout{
    private TextView descView;
    private CheckBox checkBox;
    private TextView titleView;
    private String titleText;
    private String checkedDesc;
    private String unCheckedDesc;
    /**
     * This constructor inflates nothing and reads no attributes, so the child views and the texts
     * stay null.
     */
    public CheckBoxItemView(Context context) {
        super(context);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first because the attribute values are written straight into
        // titleView and descView below.
        initView(context);
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.MyCustomView, defStyleAttr, 0);

        // The view starts out showing the unchecked description.
        checkedDesc = (String) a.getText(R.styleable.MyCustomView_checkedDesc);
        unCheckedDesc = (String) a.getText(R.styleable.MyCustomView_unCheckedDesc);
        titleText = (String) a.getText(R.styleable.MyCustomView_title);
        titleView.setText(titleText);
        descView.setText(unCheckedDesc);
        // Returns the TypedArray for reuse; it must not be read after this.
        a.recycle();
    }

    private void initView(Context context) {
        View.inflate(context,R.layout.item_checkbox,this);
        descView = findViewById(R.id.tv_desc);
        checkBox = findViewById(R.id.cb_check);
        titleView = findViewById(R.id.tv_title);
    }

    public boolean isChecked(){
        return checkBox.isChecked();
    }

    /**
     * The description changes before the box does; a null description for the chosen state leaves
     * the text empty.
     */
    public void setChecked(boolean checked) {
        if (checked)
            setDesc(checkedDesc);
        else
            setDesc(unCheckedDesc);
        checkBox.setChecked(checked);
    }

    /**
     * The text set here lasts until the next setChecked call replaces it.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
