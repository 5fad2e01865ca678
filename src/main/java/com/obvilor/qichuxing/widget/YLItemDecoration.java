/*
 * A RecyclerView decoration that gives every item fixed margins and paints a solid colored band
 * under each visible child. Sizes are given in dp and converted to pixels once in the constructor.
 * The Builder collects them along with an optional list of layout positions whose bottom gap is
 * removed. getItemOffsets reserves the space, and onDraw fills it below each child.
 */
package com.obvilor.qichuxing.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.util.ContextUtils;

import java.util.List;

/**
 * 自定义线条
 */
public class YLItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private Paint paint;
    /**
     * Layout positions that get no bottom offset; when null, every item keeps it.
     */
    private List<Integer> lines;

    public YLItemDecoration(@ColorRes int color, int left, int top, int right, int bottom) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The color is a resource id, resolved to a color value once here.
        paint.setColor(ContextUtils.res.getColor(color));
        this.left = ContextUtils.dpToPx(left);
        this.top = ContextUtils.dpToPx(top);
        this.right = ContextUtils.dpToPx(right);
        this.bottom = ContextUtils.dpToPx(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;

        int layoutPosition = parent.getChildLayoutPosition(view);
        // Matched by layout position. For example, with lines [2] the third item gets a bottom of
        // 0 while the others get the converted bottom margin.
        if (lines != null && lines.contains(layoutPosition)) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = bottom;
        }
    }

    public void setNone(List<Integer> lines) {
        this.lines = lines;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            // The band spans the child's width from x 0, and vertically from the child's bottom
            // edge down by the bottom margin in pixels. onDraw paints before the items, so the
            // band sits beneath them.
            Rect mBounds = new Rect(0, child.getTop() + child.getHeight(), child.getWidth(), child.getBottom() + bottom);

            c.drawRect(mBounds, paint);

        }

    }

    public static class Builder {
        private int leftDP;
        private int topDP;
        private int rightDP;
        private int bottomDP;
        private int color = 0;
        List<Integer> lines;

        /**
         * The Builder's values stay in dp until build passes them to the constructor for
         * conversion.
         */
        public YLItemDecoration build() {
            YLItemDecoration decoration = new YLItemDecoration(color, leftDP, topDP, rightDP, bottomDP);
            decoration.setNone(lines);
            return decoration;
        }

        public Builder setLeftDP(int leftDP) {
            this.leftDP = leftDP;
            return this;
        }

        public Builder setNone(List<Integer> l) {
            this.lines = l;
            return this;
        }

        public Builder setTopDP(int topDP) {
            this.topDP = topDP;
            return this;
        }

        public Builder setRightDP(int rightDP) {
            this.rightDP = rightDP;
            return this;
        }

        public Builder setBottomDP(int bottomDP) {
            this.bottomDP = bottomDP;
            return this;
        }

        /**
         * This must be a color resource id, because the constructor resolves it through resources.
         */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }
    }
}
