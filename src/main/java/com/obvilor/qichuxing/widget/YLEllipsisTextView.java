/*
 * Hides a TextView after layout when the width left for text cannot fit a set number of
 * characters, and shows it again on the next text change. The limit comes from a styleable
 * attribute or from setmCount. onLayout measures the text against the inner width and sets the
 * view GONE, recording this in mHidden so that onTextChanged re-shows only views it hid itself.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvilor.qichuxing.R;

/**
 * 文本宽度放不下指定字符数时隐藏自身的TextView
 */
public class YLEllipsisTextView extends AppCompatTextView {

    /**
     * The number of characters that must fit; zero or less turns the check off.
     */
    private int mCount;

    /**
     * Whether this view set itself to GONE in onLayout.
     */
    private boolean mHidden;

    public YLEllipsisTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YLEllipsisTextView);
        // Reads index 0 of the styleable array and defaults to 0, so the check stays off unless
        // the attribute is set.
        mCount = array.getInteger(0, 0);
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after every layout. A view set to GONE here is shown again when its text changes.
        super.onLayout(changed, left, top, right, bottom);

        CharSequence text = getText();
        // Skipped for empty text or for a count of zero or less.
        if (!(TextUtils.isEmpty(text) || mCount <= 0)) {
            //获取一个画笔
            TextPaint paint = getPaint();
            //获取textview的文本的长度
            int length = text.length();

            //计算文本的宽度
            int txtLength = (int) paint.measureText(text.toString());

            //获取textview控件的实际宽度
            int measuredWidth = getMeasuredWidth();

            //获取控件的drawableleft和drawableright，使用的时候如果是null要判断下
            Drawable[] drawables = getCompoundDrawables();
            //获取drawableLeft的宽度
            int drawableLeft = drawables[0] == null ? 0 : drawables[0].getIntrinsicWidth();
            //获取drawableRight的宽度
            int drawableRight = drawables[2] == null ? 0 : drawables[2].getIntrinsicWidth();
            //获取drawablePadding的宽度
            int drawablePadding = getCompoundDrawablePadding();

            //计算省略号的宽度
            int spaceWidth = (int) paint.measureText("...");

            //计算真正展示文本字符占的控件大小，结果是根据所有可展示的宽度-文本真实宽度-drawableLeft-drawableRigt-DrawablePadding得到
            int clearWidth = measuredWidth - getPaddingLeft() - getPaddingRight()
                    - drawableLeft - drawableRight - drawablePadding;
            //step1 如果文本本身的长度小于设定的长度，如果文本的宽度大于计算后显示文本字符占的控件大小隐藏
            if (length <= mCount) {
                // For text no longer than the limit, the view hides only when the whole string is
                // wider than the free width. For example, a 4-character string measuring 120 px in
                // 100 px of free width is hidden.
                if (clearWidth < txtLength) {
                    mHidden = true;
                    setVisibility(View.GONE);
                }
                //step2 如果文本本身的长度大于设定的长度
            } else {
                //mCount个字符的宽度加省略号宽度放不下时隐藏
                int newLength = (int) paint.measureText(text, 0, length >= mCount ? mCount : length);
                // For longer text, the first mCount characters are measured plus the ellipsis, and
                // the ternary always picks mCount here because length > mCount. With mCount 3, a
                // 60 px prefix and a 15 px ellipsis, the view hides when the free width is under
                // 75 px.
                if (clearWidth < newLength + spaceWidth) {
                    mHidden = true;
                    setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a view this class hid itself is made visible again; GONE set by a caller is left in
        // place.
        if (mHidden) {
            mHidden = false;
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The new count is used at the next layout pass; no layout is requested here.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
}
