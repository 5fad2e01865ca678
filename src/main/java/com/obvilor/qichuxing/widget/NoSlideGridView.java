/*
 * A GridView that measures its height to fit all rows, so that an enclosing scroll container does
 * the scrolling.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoSlideGridView extends GridView {
    public NoSlideGridView(Context context) {
        super(context);
    }

    public NoSlideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 高度按全部内容展开，不自身滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, and AT_MOST
        // lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
