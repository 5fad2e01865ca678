/*
 * Horizontal row of two text views built in code, a label on the left and a value on the right.
 * init reads both texts, their colours and one shared size from XML attributes. It then adds the
 * two children so that the label is weighted to take the leftover width. setLeftText and
 * setRightText replace the texts afterwards.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.R;

/**
 * 两端对齐的一行：左边是标签，右边是数值
 */
public class YLJustifyTextView extends LinearLayout {

    private TextView tvLeft;
    private TextView tvRight;

    public YLJustifyTextView(Context context) {
        this(context, null);
    }

    public YLJustifyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLJustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YLJustifyTextView);
        String left = array.getString(R.styleable.YLJustifyTextView_justifyLeftText);
        String right = array.getString(R.styleable.YLJustifyTextView_justifyRightText);
        // Defaults are a gray label and a near-black value unless the attributes give colours.
        int leftColor = array.getColor(R.styleable.YLJustifyTextView_justifyLeftColor, 0xff939393);
        int rightColor = array.getColor(R.styleable.YLJustifyTextView_justifyRightColor, 0xff0b0b0c);
        float textSize = array.getDimension(R.styleable.YLJustifyTextView_justifyTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        array.recycle();

        // The label takes the free width, so the value always ends at the right edge.
        tvLeft = new TextView(context);
        tvLeft.setTextColor(leftColor);
        // The size is set in PX because the value is already in pixels; passing it as SP would
        // scale it a second time.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvLeft.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tvLeft.setText(left);
        addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvRight = new TextView(context);
        tvRight.setTextColor(rightColor);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvRight.setText(right);
        // Wrap-content width keeps the value whole, so a long label is squeezed instead.
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }
}
