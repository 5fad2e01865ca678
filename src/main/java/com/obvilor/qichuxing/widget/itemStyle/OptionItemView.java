/*
 * Vertical row view whose title, description, arrow and divider come from an inflated layout. init
 * finds those four children and applies only the XML attributes that are present. The public
 * setters then change the title, description, colours and divider visibility, and getDesc reads
 * back whatever the description view shows.
 */
package com.obvilor.qichuxing.widget.itemStyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.R;

/**
 * 选项行：左边标题，右边描述和箭头，底部可显示分割线
 */
public class OptionItemView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvDesc;
    private View divider;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflating into this places the layout's views under this LinearLayout, so the
        // findViewById calls below search them.
        View.inflate(context, R.layout.widget_option_item_view, this);
        tvTitle = findViewById(R.id.option_item_title);
        tvDesc = findViewById(R.id.option_item_desc);
        View arrow = findViewById(R.id.option_item_arrow);
        divider = findViewById(R.id.option_item_divider);

        // Attributes left out keep the look the layout gives.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        if (array.hasValue(R.styleable.OptionItemView_optionTitle)) {
            tvTitle.setText(array.getString(R.styleable.OptionItemView_optionTitle));
        }
        if (array.hasValue(R.styleable.OptionItemView_optionDesc)) {
            tvDesc.setText(array.getString(R.styleable.OptionItemView_optionDesc));
        }
        if (array.hasValue(R.styleable.OptionItemView_optionTitleColor)) {
            // The 0 fallback is never used, since hasValue was checked first.
            tvTitle.setTextColor(array.getColor(R.styleable.OptionItemView_optionTitleColor, 0));
        }
        if (array.hasValue(R.styleable.OptionItemView_optionDescColor)) {
            tvDesc.setTextColor(array.getColor(R.styleable.OptionItemView_optionDescColor, 0));
        }
        if (array.hasValue(R.styleable.OptionItemView_optionTextSize)) {
            float size = array.getDimension(R.styleable.OptionItemView_optionTextSize, 0);
            // The size is set in PX because getDimension has already converted the attribute to
            // pixels; the same size goes to both title and description.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // Unlike the other attributes these two always apply: the arrow shows and the divider
        // hides unless XML says otherwise.
        arrow.setVisibility(array.getBoolean(R.styleable.OptionItemView_optionShowArrow, true) ? VISIBLE : GONE);
        divider.setVisibility(array.getBoolean(R.styleable.OptionItemView_optionShowDivider, false) ? VISIBLE : GONE);
        array.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    /**
     * 当前显示的描述文字，未设置时为空串
     */
    public String getDesc() {
        // Converts the TextView's CharSequence with toString, so any spans are dropped.
        return tvDesc.getText().toString();
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setDescColor(int color) {
        tvDesc.setTextColor(color);
    }

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
