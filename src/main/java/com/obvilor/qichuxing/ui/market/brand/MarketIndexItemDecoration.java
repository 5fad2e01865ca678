/*
 * Draws grouped section headers for a RecyclerView, where items that share the text returned by
 * the callback form one group. getItemOffsets reserves a header band above the first item of each
 * group and a thin gap above the others. onDraw paints those bands with the group text, or a thin
 * inset divider, into that space. onDrawOver paints a pinned header for the top visible item, and
 * this header is pushed upward when the next group's first item reaches it. Grouping is decided by
 * comparing each position's text with the text of the position before it.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.ContextUtils;

/**
 * 描述：列表索引的模块居左类型
 */
public class MarketIndexItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private TextPaint textPaint;
    //渲染文字的baseLine
    private Paint.FontMetrics fontMetrics;
    //分组item的高度
    private int itemDecorationHeight;
    //分组title左padding
    private float itemDecorationPadding;
    //获取当前定位item text的回调
    private ObtainTextCallback callback;
    //textRect
    private Rect text_rect = new Rect();
    //屏宽
    private int wight;

    public MarketIndexItemDecoration(Context mContext, ObtainTextCallback callback) {
        //获取屏宽
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The bands span the full screen width rather than the RecyclerView's own width.
        wight = dm.widthPixels; // 屏幕宽度（像素）

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(mContext.getResources().getColor(R.color.line));
        itemDecorationHeight = ContextUtils.dip2px(mContext, 26);
        itemDecorationPadding = ContextUtils.dip2px(mContext, 16);
        this.callback = callback;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(mContext.getResources().getColor(R.color.black));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(ContextUtils.dip2px(mContext, 15));
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // The band sits directly above the child, in the space reserved by getItemOffsets. For
            // example, a 52 px band over a child whose top is at 200 spans from 148 to 200.
            int top = view.getTop() - itemDecorationHeight;
            int bottom = top + itemDecorationHeight;
            int position = parent.getChildAdapterPosition(view);
            String v = callback.getText(position);
            textPaint.getTextBounds(v, 0, v.length(), text_rect);
            //这里从第0个就开始绘制ItemDecoration
            if (isFirstInGroup(position)) {
                canvas.drawRect(0, top, wight, bottom, paint);
                // The baseline is set at half the band height plus the font's descent plus 2 px,
                // which puts the text roughly at the vertical centre of the band.
                canvas.drawText(v, itemDecorationPadding, top + itemDecorationHeight / 2 + fontMetrics.descent + 2, textPaint);
            } else {
                // Items that do not start a group get a 0.5 dp line at the bottom of their gap,
                // inset by the padding on both sides.
                canvas.drawRect(itemDecorationPadding, bottom - ContextUtils.dip2px(AppApplication.getInstance(), 0.5f), wight - itemDecorationPadding, bottom, paint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        View view = parent.getChildAt(0);
        if (null == view) return;
        int position = parent.getChildAdapterPosition(view);
        String v = callback.getText(position);
        //判断分组的第一个itemview 到顶部的距离,小于itemDecorationHeight就不能把scrollView c出来
        if (view.getBottom() <= itemDecorationHeight && isFirstInGroup(position + 1)) {
            canvas.drawRect(0, 0, wight, view.getBottom(), paint);
            canvas.drawText(v, itemDecorationPadding, view.getBottom() - fontMetrics.descent, textPaint);
        } else {
            canvas.drawRect(0, 0, wight, itemDecorationHeight, paint);
            canvas.drawText(v, itemDecorationPadding, itemDecorationHeight / 2 + fontMetrics.descent + 2, textPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // These offsets must match onDraw: a full band for each group start and 0.5 dp otherwise,
        // or the drawing would overlap item content.
        if (isFirstInGroup(parent.getChildAdapterPosition(view)))
            outRect.top = itemDecorationHeight;
        else
            outRect.top = ContextUtils.dip2px(AppApplication.getInstance(), 0.5f);
    }

    /**
     * 判断当前item是否最为每组开头，第一个字母相同就是一组
     *
     * @param pos 当前item的position
     * @return satisfy if true
     */
    private boolean isFirstInGroup(int pos) {
        // Position 0 always starts a group. For example, the texts All, A, A, B give group starts
        // at positions 0, 1 and 3.
        if (pos == 0)
            return true;
        return !callback.getText(pos - 1).equals(callback.getText(pos));
    }


    public interface ObtainTextCallback {
        String getText(int position);
    }
}
