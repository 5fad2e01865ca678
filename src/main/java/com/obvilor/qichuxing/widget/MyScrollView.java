/*
 * Extends ScrollView so one listener hears the vertical scroll offset. The platform calls
 * onScrollChanged on every scroll change; the override lets ScrollView do its own work first, then
 * passes the new top offset t to the listener set by setOnScrollListener.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动距离的ScrollView
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener hears every later change of the vertical offset; null stops the calls.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new vertical offset goes out; the horizontal and old offsets are dropped.
            onScrollListener.onScroll(t);
        }
    }

    /**
     * 滚动回调
     */
    public interface OnScrollListener {
        /**
         * @param scrollY 当前纵向滚动距离(px)
         */
        void onScroll(int scrollY);
    }
}
