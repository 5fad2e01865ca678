/*
 * Draws group headers for a RecyclerView whose rows get their index text from a callback. A row
 * starts a group when its text is non-empty and differs from the text of the row before it.
 * getItemOffsets reserves a header's height above such rows and onDraw paints headers into those
 * gaps. onDrawOver paints the first visible row's group name at the top of the list and pushes it
 * up as the next group's row arrives. All three use the same lookup and header height, so they
 * agree on which rows get headers.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;

/**
 * 描述：按索引文字分组的列表头，每组第一项上方画组名，当前组的组名吸顶，
 * 下一组顶上来时把它推出去
 */
public class IndexItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private TextPaint textPaint;
    /**
     * Filled once in the constructor for the fixed text size; baseline() relies on it.
     */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    //分组头的高度
    private int itemDecorationHeight;
    //分组文字左边距
    private float itemDecorationPadding;
    //获取每个position索引文字的回调
    private ObtainTextCallback callback;

    public IndexItemDecoration(Context mContext, ObtainTextCallback callback) {
        this.callback = callback;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(mContext.getResources().getColor(R.color._F2F2F2));
        itemDecorationHeight = (int) dp(mContext, 30);
        itemDecorationPadding = dp(mContext, 16);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(mContext.getResources().getColor(R.color.color_939393));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, mContext.getResources().getDisplayMetrics()));
        textPaint.getFontMetrics(fontMetrics);
    }

    private static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A position outside the adapter or without text gives null; such rows get no header.
     */
    private String textAt(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // getChildAdapterPosition gives -1 (NO_POSITION) for a row that is being removed or is not
        // bound yet, and the negative check turns that into no header.
        if (position < 0 || callback == null || adapter == null || position >= adapter.getItemCount()) {
            return null;
        }
        return callback.getText(position);
    }

    /**
     * 判断当前item是否为一组的开头：和上一项的索引文字不同就是新的一组
     */
    private boolean isFirstInGroup(RecyclerView parent, int position) {
        String text = textAt(parent, position);
        // A row with empty text never starts a group; the row after it compares against null, so
        // it starts one if its own text is non-empty.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        return !text.equals(textAt(parent, position - 1));
    }

    private float baseline(float top) {
        return top + itemDecorationHeight / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A row that starts a group is pushed down by the header height, e.g. 30 dp is 90 px at
        // density 3.
        outRect.top = isFirstInGroup(parent, position) ? itemDecorationHeight : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (!isFirstInGroup(parent, position)) {
                continue;
            }
            // The header sits in the gap getItemOffsets left above the row.
            int bottom = view.getTop();
            int top = bottom - itemDecorationHeight;
            // The background spans the list's inner width, between its left and right padding.
            canvas.drawRect(left, top, right, bottom, paint);
            canvas.drawText(textAt(parent, position), left + itemDecorationPadding, baseline(top), textPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The first child is the topmost laid-out row, and its group name becomes the sticky
        // header.
        View view = parent.getChildAt(0);
        if (view == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        String text = textAt(parent, position);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        // When the next group starts right below the first visible row, the sticky header moves
        // up with that row's bottom edge.
        if (isFirstInGroup(parent, position + 1) && view.getBottom() < top + itemDecorationHeight) {
            // For example, with a 90 px header and no top padding, a first row whose bottom is at
            // 60 px puts the header at -30 to 60, so it slides off as the next header reaches it.
            top = view.getBottom() - itemDecorationHeight;
        }
        // Drawn after the rows, so it covers whatever row or header lies beneath it.
        canvas.drawRect(left, top, right, top + itemDecorationHeight, paint);
        canvas.drawText(text, left + itemDecorationPadding, baseline(top), textPaint);
    }

    /**
     * 获取某一项索引文字的回调
     */
    public interface ObtainTextCallback {
        String getText(int position);
    }
}
