/*
 * Builds a titled screen with a back arrow, a three-page pager of OrderStatusFragment lists (one
 * per order status) and a TabLayout linked to that pager. bindView sets up the header, then calls
 * initViewPager before initTabs, because the tabs attach to the pager that initViewPager creates.
 * It then opens the page named by the "index" intent extra. Pages follow list position, not the
 * status constants: page 0 lists status 2, page 1 status 0 and page 2 status 1.
 */
package com.obvilor.qichuxing.ui.main.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.ViewPagerAdapter;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.NoScrollViewPager;
import com.obvilor.qichuxing.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    /**
     * Status codes handed to each OrderStatusFragment through setStatus.
     * OrderStatusPresenter.getOrders uses them to pick which order list to fetch.
     */
    public static final int ORDER_ING = 0;
    public static final int ORDER_FINISHED = 1;
    public static final int ORDER_CANCLED = 2;

    private NoScrollViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragments;

    /**
     * Page position to open, read from the "index" extra with a default of 0. It indexes
     * mFragments, not a status, so 0 opens the status-2 page.
     */
    public int index;

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public Object getPresenter() {
        // No presenter of its own. Each hosted fragment creates its own in getPresenter.
        return null;
    }

    @Override
    public void bindView(Bundle mSavedInstanceState) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Order));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        // The back arrow is made visible just above and closes the screen through onBackPressed.
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, iv_back);
        tv_title.setTextColor(ContextUtils.getColor(R.color.my_label_text_color));
        initViewPager();
        initTabs();
        mViewPager.setNoScroll(false);
        // Passing false jumps straight to the requested page instead of animating a scroll from
        // page 0.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_order;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.mViewPager);
        mFragments = new ArrayList<>();

        OrderStatusFragment ing = new OrderStatusFragment();
        ing.setPageTitle(StringUtils.getString(R.string.Str_Use_Ing));
        ing.setStatus(ORDER_ING);


        OrderStatusFragment finished = new OrderStatusFragment();
        finished.setPageTitle(StringUtils.getString(R.string.Str_Returnd));
        finished.setStatus(ORDER_FINISHED);

        OrderStatusFragment cancled = new OrderStatusFragment();
        cancled.setPageTitle(StringUtils.getString(R.string.Str_Standby));
        cancled.setStatus(ORDER_CANCLED);

        // The order of these adds sets the page order, so an "index" of 1 opens the ORDER_ING list
        // and 2 opens ORDER_FINISHED.
        mFragments.add(cancled);
        mFragments.add(ing);
        mFragments.add(finished);

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so none
        // is torn down when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(vpAdapter);
    }

    /**
     * 初始化TabLayout
     */
    private void initTabs() {
        mTabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        // The first color is for unselected tab text and the second for the selected tab, which
        // matches the indicator color set below.
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.my_label_text_color), ContextCompat.getColor(getContext(), R.color.color_CBB47C));
        mTabLayout.setSelectedTabIndicatorHeight(4);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_CBB47C));
        //关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager, true);

    }
}
