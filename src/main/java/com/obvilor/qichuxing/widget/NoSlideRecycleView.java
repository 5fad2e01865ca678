/*
 * A RecyclerView that measures its height to fit its content, leaving the scrolling to an
 * enclosing container.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoSlideRecycleView extends RecyclerView {
    public NoSlideRecycleView(Context context) {
        super(context);
    }

    public NoSlideRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 高度按全部内容展开，不自身滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 fits the 30-bit MeasureSpec size field, so AT_MOST acts as a
        // bound the content height will not reach.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
