/*
 * Shows a horizontally scrollable row of text tabs, one per page of a PagerAdapter, and draws an
 * underline below the selected tab. setupWithViewPager attaches a page listener and an adapter
 * listener and builds the tabs; with autoRefresh, a DataSetObserver rebuilds them whenever the
 * adapter changes. mSelectedPosition, mScrollPosition and mScrollOffset are shared: the page
 * listener, selectTab and removeTabAt write them, and TabStrip.dispatchDraw reads them to place
 * and slide the underline. Each tab's tag holds its index, which the click handler turns into a
 * page change.
 */
package com.obvilor.qichuxing.widget.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与ViewPager联动的标签栏：标签文字取自Adapter的getPageTitle，点击标签切页，
 * 滑动页面时下划线跟着移动
 */
public class TabLayout extends HorizontalScrollView {

    /**
     * 标签按文字宽度排列，超出屏幕可横向滚动
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * 标签平分整个宽度
     */
    public static final int MODE_FIXED = 1;

    /**
     * The scroll view's only child; every tab is a direct child of it.
     */
    private final TabStrip mTabStrip;
    /**
     * Fixed mode gives each tab width 0 and weight 1; scrollable mode wraps each tab to its text.
     */
    private int mMode = MODE_FIXED;
    private int mNormalTextColor = 0xff939393;
    private int mSelectedTextColor = 0xff0b0b0c;
    /**
     * 15sp converted to pixels once in the constructor; tabs apply it with COMPLEX_UNIT_PX.
     */
    private float mTextSize;
    private int mTabPadding;

    /**
     * -1 means no tab is selected; otherwise it is a child index of mTabStrip.
     */
    private int mSelectedPosition = -1;
    // Position and offset of the page being scrolled, for the sliding indicator.
    private int mScrollPosition = 0;
    /**
     * A fraction from 0 to 1 of the way from mScrollPosition to the next tab.
     */
    private float mScrollOffset = 0f;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Kept so that an adapter swapped on the pager is registered with the same choice.
     */
    private boolean mAutoRefresh;
    /**
     * Both events rebuild every tab and then select the pager's current item again.
     */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollPosition = position;
            mScrollOffset = positionOffset;
            // Only the underline moves while dragging; text colours change when onPageSelected
            // runs.
            mTabStrip.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Events from a pager that is no longer bound are ignored.
            if (mViewPager == viewPager) {
                setPagerAdapter(newAdapter, mAutoRefresh);
            }
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the view's width, which fixed mode's weights need.
        setFillViewport(true);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mTabStrip = new TabStrip(context);
        mTabStrip.mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The underline starts in the selected text colour; setTabTextColors does not change it
        // later.
        mTabStrip.mIndicatorPaint.setColor(mSelectedTextColor);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param mode MODE_SCROLLABLE(0) 或 MODE_FIXED(1)
     */
    public void setTabMode(int mode) {
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Existing tabs are switched to the new mode's layout params.
            mTabStrip.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
        requestLayout();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        updateTabColors();
    }

    /**
     * @param height 下划线高度，单位 px
     */
    public void setSelectedTabIndicatorHeight(int height) {
        mTabStrip.mIndicatorHeight = height;
        mTabStrip.invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.mIndicatorPaint.setColor(color);
        mTabStrip.invalidate();
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * Builds one tab per page of the pager's adapter and keeps tabs and pages in step. With
     * autoRefresh the tabs are rebuilt whenever the adapter reports a data change; null unhooks
     * the current pager.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        // The old pager is unhooked first, so it stops driving this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        mAutoRefresh = autoRefresh;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
            setPagerAdapter(viewPager.getAdapter(), autoRefresh);
        } else {
            // With no pager every tab is removed and nothing is selected.
            setPagerAdapter(null, false);
        }
    }

    /**
     * Removes the tab at the position; the pages are left to the caller's adapter.
     */
    public void removeTabAt(int position) {
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        mTabStrip.removeViewAt(position);
        int count = mTabStrip.getChildCount();
        if (count == 0) {
            mSelectedPosition = -1;
        } else if (position < mSelectedPosition || mSelectedPosition >= count) {
            mSelectedPosition = Math.max(0, mSelectedPosition - 1);
        }
        // The underline snaps to the selection with no drag offset.
        mScrollPosition = Math.max(0, mSelectedPosition);
        mScrollOffset = 0f;
        // Tabs after the removed one now sit one place earlier.
        for (int i = 0; i < count; i++) {
            // The click handler reads these tags, so they must match the new child order.
            mTabStrip.getChildAt(i).setTag(i);
        }
        updateTabColors();
        mTabStrip.invalidate();
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter, boolean autoRefresh) {
        if (mPagerAdapter != null) {
            // Unregistering an observer that was never registered, when autoRefresh was false,
            // throws IllegalStateException; that exception is swallowed.
            try {
                mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
            } catch (IllegalStateException e) {
                // not registered
            }
        }
        mPagerAdapter = adapter;
        if (adapter != null && autoRefresh) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Every tab is rebuilt and the selection is cleared before the new tabs are added.
        mTabStrip.removeAllViews();
        mSelectedPosition = -1;
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mPagerAdapter.getPageTitle(i);
            mTabStrip.addView(createTabView(title, i), createTabLayoutParams());
        }
        if (count > 0) {
            int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
            // Clamped to the page count, so a current item of 5 with 3 pages selects tab 2.
            mScrollPosition = Math.min(Math.max(0, current), count - 1);
            mScrollOffset = 0f;
            selectTab(mScrollPosition);
        }
    }

    private TextView createTabView(CharSequence title, int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setTextColor(mNormalTextColor);
        tab.setTag(position);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // When the pager has the page, the tab change follows through onPageSelected;
                // otherwise the tab is selected directly, and selectTab drops an index past the
                // last tab.
                if (mViewPager != null && mViewPager.getAdapter() != null
                        && index < mViewPager.getAdapter().getCount()) {
                    mViewPager.setCurrentItem(index);
                } else {
                    selectTab(index);
                }
            }
        });
        return tab;
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (mMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void selectTab(int position) {
        // Out-of-range positions, including any position when there are no tabs, change nothing.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        mSelectedPosition = position;
        mScrollPosition = position;
        mScrollOffset = 0f;
        updateTabColors();
        mTabStrip.invalidate();
        // In scrollable mode the chosen tab is brought to the middle where possible.
        final View tab = mTabStrip.getChildAt(position);
        // Posted so the tab has its laid-out position. The parent check skips a tab removed in the
        // meantime. Worked example: tab left 400, tab width 100, view width 600 scrolls to 400 -
        // 250 = 150, which centres the tab.
        post(new Runnable() {
            @Override
            public void run() {
                if (mMode == MODE_SCROLLABLE && tab.getParent() == mTabStrip) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mSelectedPosition ? mSelectedTextColor : mNormalTextColor);
                // The selected state also lets state-list backgrounds or colours on the tab react.
                child.setSelected(i == mSelectedPosition);
            }
        }
    }

    /**
     * The row of tabs; draws the indicator under the selected tab, sliding towards the next
     * tab while a page is dragged.
     */
    private class TabStrip extends LinearLayout {
        final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int mIndicatorHeight;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int count = getChildCount();
            // Nothing is drawn with no tabs, a height of zero or less, or no selection.
            if (count == 0 || mIndicatorHeight <= 0 || mSelectedPosition < 0) {
                return;
            }
            // Clamped because tabs may have been removed since the position was set.
            int position = Math.min(mScrollPosition, count - 1);
            View tab = getChildAt(position);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (mScrollOffset > 0f && position < count - 1) {
                View next = getChildAt(position + 1);
                // Worked example: left 0, next left 200 and offset 0.25 give 50; the right edge
                // blends the same way.
                left = left + (next.getLeft() - left) * mScrollOffset;
                right = right + (next.getRight() - right) * mScrollOffset;
            }
            // A band mIndicatorHeight pixels tall along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
