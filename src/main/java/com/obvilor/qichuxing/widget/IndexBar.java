/*
 * A vertical index bar that draws its entries in equal rows and turns touches into entry
 * selections. setNavigators fills the list, onMeasure sizes the bar from the text, onDraw splits
 * the height evenly and shrinks text that would overflow, and onTouchEvent maps the finger's y to
 * a row and passes it to the listener through onIndexTouched. The selectedIndex and touching
 * fields are shared: a touch sets both, and setSelectedIndex can highlight a row from outside only
 * while no finger is down.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvilor.qichuxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的索引栏(如 热门城市/A/B/C…)：手指按下或滑过某一项时回调这一项的文字和位置
 */
public class IndexBar extends View {

    private final List<String> navigators = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private int textColor;
    private int selectedTextColor;
    private int pressedBackground;
    // Highlighted entry, -1 for none.
    private int selectedIndex = -1;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is true the pressed
     * background is drawn and setSelectedIndex is blocked.
     */
    private boolean touching = false;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        textSize = array.getDimension(R.styleable.IndexBar_indexTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textColor = array.getColor(R.styleable.IndexBar_indexTextColor, 0xff0b0b0c);
        selectedTextColor = array.getColor(R.styleable.IndexBar_indexSelectedTextColor, 0xffcbb47c);
        pressedBackground = array.getColor(R.styleable.IndexBar_indexPressedBackground, 0x1a000000);
        array.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置索引项，顺序即显示顺序；null 清空
     */
    public void setNavigators(List<String> list) {
        navigators.clear();
        if (list != null) {
            navigators.addAll(list);
        }
        // The old highlight could point past the end of the new list, so it is cleared;
        // requestLayout is needed because the wrapped size depends on the entries.
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.onIndexChangedListener = listener;
    }

    protected List<String> getNavigators() {
        return navigators;
    }

    /**
     * Highlights an entry without calling the listener; ignored while a finger is on the bar,
     * so a list scrolled by the bar does not fight the finger.
     */
    protected void setSelectedIndex(int index) {
        if (touching || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        invalidate();
    }

    /**
     * Called once each time the finger reaches a different entry.
     */
    protected void onIndexTouched(String index, int position) {
        if (onIndexChangedListener != null) {
            onIndexChangedListener.onIndexChanged(index, position);
        }
    }

    /**
     * Inner height split evenly, e.g. 540 px over 27 entries gives 20 px per row; it is 0 for an
     * empty list, which onDraw and onTouchEvent treat as nothing to draw or hit.
     */
    private float itemHeight() {
        int count = navigators.size();
        if (count == 0) {
            return 0;
        }
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped sizes: the widest entry (at most four characters are measured) plus padding,
        // and 1.6 text heights per entry.
        paint.setTextSize(textSize);
        float maxWidth = paint.measureText("W");
        for (String s : navigators) {
            if (s != null) {
                maxWidth = Math.max(maxWidth, paint.measureText(s, 0, Math.min(s.length(), 4)));
            }
        }
        int wantWidth = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight();
        // For example, 27 entries with 30 px text want ceil(27 * 30 * 1.6) = 1296 px plus the
        // vertical padding.
        int wantHeight = (int) Math.ceil(navigators.size() * textSize * 1.6f) + getPaddingTop() + getPaddingBottom();
        // resolveSize respects exact and at-most specs from the parent, so the wanted size is used
        // only where the parent leaves room for it.
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(pressedBackground);
        }
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerX = getPaddingLeft() + availWidth / 2f;
        for (int i = 0; i < navigators.size(); i++) {
            String text = navigators.get(i);
            if (text == null) {
                continue;
            }
            // A long entry such as "热门城市" shrinks to fit the bar and its row.
            float size = Math.min(textSize, itemHeight * 0.8f);
            paint.setTextSize(size);
            float width = paint.measureText(text);
            // This second shrink scales by the width ratio, e.g. 12 px text that measures 48 px in
            // a 24 px bar drops to 6 px; the width > 0 test avoids dividing by zero on an empty
            // string.
            if (width > availWidth && width > 0) {
                paint.setTextSize(size * availWidth / width);
            }
            paint.setColor(i == selectedIndex ? selectedTextColor : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the glyphs in row i: ascent is negative, so subtracting half of ascent +
            // descent moves the baseline below the row's middle by half the text height.
            float baseline = getPaddingTop() + itemHeight * i + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries the bar does not consume touches, so they fall through to the default
        // handling.
        if (navigators.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                touching = true;
                // Keeps a scrolling parent from taking over the drag while the finger slides along
                // the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                float itemHeight = itemHeight();
                // The finger's y becomes a row and is then clamped, so a drag above or below the
                // bar reports the first or last entry; e.g. y 65 with top padding 5 and 20 px rows
                // gives row 3.
                int index = itemHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(navigators.size() - 1, index));
                // ACTION_DOWN always reports, even on the row already highlighted; a move reports
                // only when the row changes, so each row is announced once per pass.
                if (index != selectedIndex || event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedIndex = index;
                    onIndexTouched(navigators.get(index), index);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * 索引变化监听
     */
    public interface OnIndexTouchedChangedListener {
        /**
         * @param index    触摸到的索引文字
         * @param position 索引在列表中的位置
         */
        void onIndexChanged(String index, int position);
    }
}
