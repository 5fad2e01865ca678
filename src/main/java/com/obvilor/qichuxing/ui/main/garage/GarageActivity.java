/*
 * Displays the garage as one swipeable page per city with a matching tab strip, and falls back to
 * an empty-state message when nothing loads. bindView wires the views and asks the presenter for
 * the city list. onMyCity then either builds the pages and links the tabs, or shows the empty
 * text, which doubles as a retry button. City events from the EventBus remove the matching page
 * and tab at runtime, so mFragments, the adapter and the tabs must stay in step. A call icon opens
 * a popup that launches the phone dialer.
 */
package com.obvilor.qichuxing.ui.main.garage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.DynamicFragmentAdapter;
import com.obvilor.qichuxing.ui.main.garage.city.CityFragment;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.CallClientPop;
import com.obvilor.qichuxing.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GarageActivity extends BaseActivity<GarageContract.Presenter> implements GarageContract.View, RxView.Action1 {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private DynamicFragmentAdapter mViewPagerAdapter;
    private TextView tv_empty;
    private ImageView iv_back;
    /**
     * Rebuilt on each successful load in initViewPager; onUserEvent removes entries from it and
     * passes it back to the adapter.
     */
    private List<Fragment> mFragments;
    private View ll_content;
    private ImageView iv_call;
    private TextView tv_location;
    private CallClientPop callClientPop;
    private LinearLayout ll_parent;

    @Override
    public GarageContract.Presenter getPresenter() {
        return new GaragePresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setText(StringUtils.getString(R.string.garage_no_car));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_content = findViewById(R.id.ll_content);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setText(StringUtils.getString(R.string.Str_Tv_My_garage));
        RxView.setOnClickListeners(GarageActivity.this, iv_call, tv_empty, iv_back);
        // The reply arrives later in onMyCity.
        mPresenter.getMyCity(true);
    }

    /**
     * Creates one CityFragment per city in list order, giving each the city name as page title and
     * the city id. The page title is later how onUserEvent finds the page to drop. Each call
     * replaces both the fragment list and the adapter.
     */
    private void initViewPager(List<City> cities) {
        mFragments = new ArrayList<>();
        for (City c : cities) {
            CityFragment cityFragment = new CityFragment();
            cityFragment.setPageTitle(c.cityName);
            cityFragment.setCityId(c.cityId);
            mFragments.add(cityFragment);
        }
        mViewPagerAdapter = new DynamicFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void initTabs(List<City> cities) {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray_24), ContextCompat.getColor(getContext(), R.color.color_CBB47C));
        mTabLayout.setSelectedTabIndicatorHeight(4);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_CBB47C));
        // Runs after initViewPager in onMyCity, so the pager already has its adapter when the tabs
        // are attached.
        mTabLayout.setupWithViewPager(mViewPager, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(City cityName) {
        for (Fragment f : mFragments) {
            if (((CityFragment) f).getPageTitle().equals(cityName.cityName)) {
                // The index is read before removal, since removing shifts later fragments down by
                // one.
                int index = mFragments.indexOf(f);
                mFragments.remove(f);
                mTabLayout.removeTabAt(index);
                mViewPagerAdapter.updateData(mFragments);
                if (mFragments.isEmpty()) {
                    ll_content.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
                // Returning right after the removal stops the for-each loop from advancing over a
                // list it just changed, which would throw ConcurrentModificationException.
                return;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in bindView so the bus keeps no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMyCity(GarageCity data, LoadingResult result) {
        // Only STATE_SUCCESS shows pages. The presenter's STATE_EMPTY and STATE_ERROR both take
        // the else branch.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            ll_content.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            initViewPager(data.cities);
            initTabs(data.cities);
        } else {
            ll_content.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                GarageActivity.this.onBackPressed();
                break;
            case R.id.iv_call:
                // Built once, then reused on later taps.
                if (callClientPop == null) {
                    callClientPop = new CallClientPop(getActivity(), "4000000000", new CallClientPop.callClientPopCallBack() {
                        @Override
                        public void itemSelector(String content) {
                            // ACTION_DIAL only opens the dialer with the selected number filled
                            // in, so the user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                            getActivity().startActivity(intent);
                        }
                    });
                }
                callClientPop.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_empty:
                // Tapping the empty text retries the city request.
                mPresenter.getMyCity(true);
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_garage;
    }
}
