/*
 * Text view that shows two strings side by side, each with its own colour and absolute text size.
 * The constructor reads both strings, colours and sizes from XML attributes. refresh rebuilds a
 * SpannableStringBuilder from the current fields and hands it to setText. Both text setters store
 * the new string and call refresh again, so the shown text follows the stored parts; colours and
 * sizes come only from attributes.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvilor.qichuxing.R;

/**
 * 前后两段颜色、字号不同的文字，例如价格"¥ 199"加单位"元/天"
 */
public class YLDiscolorTextView extends AppCompatTextView {

    private String beforeText = "";
    private String afterText = "";
    private int beforeColor;
    private int afterColor;
    private float beforeSize;
    private float afterSize;

    public YLDiscolorTextView(Context context) {
        this(context, null);
    }

    public YLDiscolorTextView(Context context, AttributeSet attrs) {
        // Passes the platform text view style as the default, so the view starts out looking like
        // a plain TextView before the attributes apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public YLDiscolorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The front part defaults to the view's own colour and size; the back part to gray at
        // three quarters of that size.
        int defColor = getCurrentTextColor();
        float defSize = getTextSize();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YLDiscolorTextView);
        beforeText = nonNull(array.getString(R.styleable.YLDiscolorTextView_discolorBeforeText));
        afterText = nonNull(array.getString(R.styleable.YLDiscolorTextView_discolorAfterText));
        beforeColor = array.getColor(R.styleable.YLDiscolorTextView_discolorBeforeColor, defColor);
        afterColor = array.getColor(R.styleable.YLDiscolorTextView_discolorAfterColor, 0xff939393);
        beforeSize = array.getDimension(R.styleable.YLDiscolorTextView_discolorBeforeSize, defSize);
        // Example: with a 16px text size the back part defaults to 16 * 0.75 = 12px.
        afterSize = array.getDimension(R.styleable.YLDiscolorTextView_discolorAfterSize, defSize * 0.75f);
        array.recycle();
        // When neither attribute gives text, refresh is skipped and whatever text the view already
        // has, such as android:text, stays.
        if (!TextUtils.isEmpty(beforeText) || !TextUtils.isEmpty(afterText)) {
            refresh();
        }
    }

    /**
     * 设置前半段文字，null 视为空
     */
    public void setBeforeText(String beforeText) {
        this.beforeText = nonNull(beforeText);
        refresh();
    }

    /**
     * 设置后半段文字，null 视为空
     */
    public void setAfterText(String afterText) {
        this.afterText = nonNull(afterText);
        refresh();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Joins both parts, each with its own colour and size span, into the shown text.
     */
    private void refresh() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty part adds no characters and no spans, so a lone back part starts at index 0.
        if (beforeText.length() > 0) {
            builder.append(beforeText);
            builder.setSpan(new ForegroundColorSpan(beforeColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The float pixel size is cast to whole pixels, dropping the fraction; the
            // one-argument AbsoluteSizeSpan takes pixels.
            builder.setSpan(new AbsoluteSizeSpan((int) beforeSize), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (afterText.length() > 0) {
            int start = builder.length();
            builder.append(afterText);
            builder.setSpan(new ForegroundColorSpan(afterColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan((int) afterSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
