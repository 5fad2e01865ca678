/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a container
 * that holds the screen's content view(s) and adds pull-down-to-refresh and pull-up-to-load-more.
 * A pull past the header (footer) height, autoRefresh() or autoLoadMore() calls the listener;
 * finishRefresh/finishLoadMore end the run; the setEnable* flags and "no more data" are kept.
 * The header and footer are drawn as one line of status text in the gap the pull opens.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.obvilor.qichuxing.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls are detected here only by intercepting raw touches, while the library also takes part in
 * nested scrolling, which this stub does not. The library lays out real header and footer views
 * around a single content view, whereas this stub moves every child together.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_PULL_UP = 3;
    private static final int STATE_LOADING = 4;

    /** A pull moves the content by half the finger's distance. */
    private static final float DRAG_RATE = 0.5f;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** Set once setEnableLoadMore was called, so a later load-more listener does not override it. */
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    /** Content offset in px: positive shows the header, negative the footer. */
    private int mOffset = 0;

    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private final Paint mTextPaint;

    private float mDownY;
    private boolean mDragging;

    private final Runnable mFinishLoadMoreTask = new Runnable() {
        @Override
        public void run() {
            finishLoadMore(true);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (50 * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        setWillNotDraw(false);
        setClipToPadding(false);
    }

    //region RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * A load-more listener turns load-more on, unless the app already chose with
     * setEnableLoadMore.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Ends a refresh. A successful refresh reloaded the first page, so "no more data" is
     * cleared with it.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Closes the header at once. The library keeps a just-opened header up for a short minimum
        // time and animates it shut.
        if (mState == STATE_REFRESHING || mState == STATE_PULL_DOWN) {
            mState = STATE_NONE;
            setOffset(0);
        }
        if (success) {
            mNoMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        removeCallbacks(mFinishLoadMoreTask);
        if (mState == STATE_LOADING || mState == STATE_PULL_UP) {
            mState = STATE_NONE;
            setOffset(0);
        }
        return this;
    }

    /**
     * Ends the running load-more after the given delay in milliseconds.
     */
    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(mFinishLoadMoreTask);
        postDelayed(mFinishLoadMoreTask, Math.max(0, delayed));
        return this;
    }

    /**
     * Ends the running load-more and stops further ones until a successful refresh.
     */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
        invalidate();
        return this;
    }

    /**
     * Sets or clears "no more data"; while it is set, no load-more starts.
     */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        invalidate();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        // The refresh listener runs inside this call, with the header snapped open, so onRefresh
        // can run before autoRefresh returns. The library animates the header open first and calls
        // the listener only after that.
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore()) {
            return false;
        }
        // Likewise runs onLoadMore synchronously, whereas the library animates the footer open
        // before calling it.
        startLoadMore();
        return true;
    }

    //endregion

    private boolean canRefresh() {
        return mEnableRefresh && mState == STATE_NONE && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE && mLoadMoreListener != null;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        setOffset(mHeaderHeight);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        setOffset(-mFooterHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Offsets change in one jump with no spring-back animation, unlike the library, which animates
     * the content between positions.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    //region touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    /**
     * Starts a pull once the finger moved past the touch slop towards an end the content
     * cannot scroll beyond.
     */
    private void tryStartDrag(float y) {
        if (mDragging || mState != STATE_NONE) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
            mDragging = true;
            mDownY = y;
            mState = STATE_PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !canContentScroll(1)) {
            mDragging = true;
            mDownY = y;
            mState = STATE_PULL_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it here, so a pull on empty content works too.
                mDownY = ev.getY();
                mDragging = false;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE: {
                tryStartDrag(ev.getY());
                if (!mDragging) {
                    return true;
                }
                int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (mState == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, Math.min(offset, mHeaderHeight * 2)));
                } else if (mState == STATE_PULL_UP) {
                    setOffset(Math.min(0, Math.max(offset, -mFooterHeight * 2)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                mDragging = false;
                if (mState == STATE_PULL_DOWN) {
                    mState = STATE_NONE;
                    if (released && mOffset >= mHeaderHeight && canRefresh()) {
                        startRefresh();
                    } else {
                        setOffset(0);
                    }
                } else if (mState == STATE_PULL_UP) {
                    mState = STATE_NONE;
                    if (released && -mOffset >= mFooterHeight && canLoadMore()) {
                        startLoadMore();
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    /**
     * Whether the scrolling view inside the content can still scroll in the given direction
     * (negative: up), in which case the pull belongs to it.
     */
    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View target = findScrollingView(getChildAt(i));
            if (target != null && target.getVisibility() == VISIBLE) {
                return target.canScrollVertically(direction);
            }
        }
        return false;
    }

    private static View findScrollingView(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView
                || view instanceof ScrollingView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    //endregion

    //region layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            child.setTranslationY(mOffset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        String text;
        float centerY;
        if (mOffset > 0) {
            if (mState == STATE_REFRESHING) {
                text = getContext().getString(R.string.srl_header_refreshing);
            } else if (mOffset >= mHeaderHeight) {
                text = getContext().getString(R.string.srl_header_release);
            } else {
                text = getContext().getString(R.string.srl_header_pulling);
            }
            centerY = getPaddingTop() + mOffset / 2f;
        } else {
            if (mNoMoreData) {
                text = getContext().getString(R.string.srl_footer_nothing);
            } else if (mState == STATE_LOADING) {
                text = getContext().getString(R.string.srl_footer_loading);
            } else if (-mOffset >= mFooterHeight) {
                text = getContext().getString(R.string.srl_footer_release);
            } else {
                text = getContext().getString(R.string.srl_footer_pulling);
            }
            centerY = getHeight() - getPaddingBottom() + mOffset / 2f;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinishLoadMoreTask);
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    //endregion
}
