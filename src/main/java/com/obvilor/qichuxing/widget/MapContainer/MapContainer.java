package com.obvilor.qichuxing.widget.MapContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 包裹地图的容器：手指在地图上时不让外层ScrollView拦截事件，地图才能拖动和缩放
 */
public class MapContainer extends FrameLayout {

    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The scroll view that holds this container; without one the container passes events on
     * untouched.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a scroll view nothing is requested, and touches follow normal dispatch.
        if (scrollView != null) {
            // Down blocks the scroll view for the whole gesture; up and cancel hand it back.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // requestDisallowInterceptTouchEvent also passes up to the scroll view's own
                // parents, so they too stop intercepting until released here.
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Never intercepts, so the map below gets every event.
        return false;
    }
}
