/*
 * Stand-in for WheelView (com.contrarywind, the wheel of Android-PickerView 4.1.x, not served):
 * a vertical wheel that shows five rows of its adapter's items around the selected one. Dragging
 * moves the selection row by row, a tap on a row above or below selects that row; the listener
 * hears the new index when the wheel comes to rest. Integer items show with two digits.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.Locale;

public class WheelView extends View {

    /**
     * Five rows show here. The library's wheel lays out eleven rows by default and lets
     * setItemsVisibleCount change that count.
     */
    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;
    private boolean mCenterLabel = true;
    private float mLineSpacingMultiplier = 1.6f;
    private OnItemSelectedListener mListener;

    private final Paint mCenterPaint;
    private final Paint mOuterPaint;
    private final Paint mDividerPaint;
    private final int mTouchSlop;

    /** Drag distance not yet turned into whole rows, in px. */
    private float mDragOffset;
    private float mLastY;
    private float mDownY;
    private boolean mMoved;
    private int mItemAtDown;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setColor(0xFFD5D5D5);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(18);
    }

    /**
     * Replaces the items; the selected index stays where it was when the new adapter still has
     * it, otherwise it moves to the last item.
     */
    public final void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = clamp(mCurrentItem);
        mDragOffset = 0;
        requestLayout();
        invalidate();
    }

    public final void setCurrentItem(int currentItem) {
        mCurrentItem = clamp(currentItem);
        mDragOffset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return mCurrentItem;
    }

    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /** true: the label shows once, beside the selected row; false: after every row. */
    public void isCenterLabel(boolean isCenterLabel) {
        mCenterLabel = isCenterLabel;
        invalidate();
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            mLineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * mLineSpacingMultiplier;
    }

    /** Text of the row at index, or null when there is no such row. */
    private String rowText(int index) {
        int count = count();
        if (count == 0) {
            return null;
        }
        if (mCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        Object item = mAdapter.getItem(index);
        String text = item instanceof Integer
                ? String.format(Locale.getDefault(), "%02d", (Integer) item)
                : String.valueOf(item);
        if (!mCenterLabel && mLabel != null) {
            text += mLabel;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = rowText(mCurrentItem + i);
            if (text == null) {
                continue;
            }
            // Rows are drawn flat at equal spacing. The library's wheel bends them around a drum
            // and squeezes rows the farther they are from the centre.
            float rowY = centerY + i * itemHeight + mDragOffset;
            Paint paint = i == 0 ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, centerX, rowY - (fm.ascent + fm.descent) / 2, paint);
            if (i == 0 && mCenterLabel && mLabel != null && mLabel.length() > 0) {
                float textWidth = paint.measureText(text);
                Paint.Align align = paint.getTextAlign();
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mLabel, centerX + textWidth / 2 + 4, rowY - (fm.ascent + fm.descent) / 2, paint);
                paint.setTextAlign(align);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                mMoved = false;
                mItemAtDown = mCurrentItem;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mMoved && Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    mDragOffset += y - mLastY;
                    // Every half row dragged moves the selection one row the other way.
                    while (mDragOffset > itemHeight / 2 && canMove(-1)) {
                        mCurrentItem = step(-1);
                        mDragOffset -= itemHeight;
                    }
                    while (mDragOffset < -itemHeight / 2 && canMove(1)) {
                        mCurrentItem = step(1);
                        mDragOffset += itemHeight;
                    }
                    mDragOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mDragOffset));
                    invalidate();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    for (int i = 0; i < Math.abs(rows) && canMove(Integer.signum(rows)); i++) {
                        mCurrentItem = step(Integer.signum(rows));
                    }
                }
                mDragOffset = 0;
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mCurrentItem != mItemAtDown && mListener != null) {
                    mListener.onItemSelected(mCurrentItem);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canMove(int direction) {
        if (mCyclic) {
            return count() > 1;
        }
        int next = mCurrentItem + direction;
        return next >= 0 && next < count();
    }

    private int step(int direction) {
        int count = count();
        return ((mCurrentItem + direction) % count + count) % count;
    }
}
