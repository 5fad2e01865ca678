/*
 * Shows a paged list of long-rent cars for a city whose code is kept as the tag of tv_location and
 * passed to the presenter's getList. bindView sets up the list, fills the city from the device
 * address (a "CN" address or no address uses MyLocationManager, any other country uses
 * MyGoogleLocationManager), loads page 1, then installs pull-to-refresh and load-more listeners.
 * The presenter answers through onRefreshSuccess, which replaces the list, or onLoadMoreSuccess,
 * which appends to it. A city picked in CityActivity comes back through onActivityResult, and
 * tapping a row opens a detail screen chosen by the language setting.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.longRent.LRDetails.LRDetailsActivity;
import com.obvilor.qichuxing.ui.longRent.LRDetails.LRDetailsActivityEn;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.city.CityActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LongRentListActivity extends BaseActivity<LRContract.Presenter> implements LRContract.View, LRListAdapter.ItemClickListener {
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tv_location)
    TextView tv_location;
    /**
     * Holds the "location" extra, or an empty string when that extra is missing or empty.
     */
    private String mTitle;
    /**
     * One-based index of the last requested page: refresh resets it to 1, loadMore raises it
     * before requesting, and a failed load-more lowers it again so the next attempt asks for the
     * same page.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;
    @BindView(R.id.mRecycleStateView)
    RecycleStateView mRecycleStateView;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    private LRListAdapter mRecycleAdapter;
    private String tag;

    @OnClick({R.id.ivTitleBack, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tv_location:
                Intent intent = new Intent(getActivity(), CityActivity.class);
                // Request code 1003 is the one onActivityResult checks for.
                startActivityForResult(intent, 1003);
                break;
        }
    }

    @Override
    public LRContract.Presenter getPresenter() {
        return new LRPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // This text is replaced straight away by setLocation, which sets the label in every
        // branch.
        tv_location.setText(mTitle);
        initRecycle();
        // Must run before refresh, because refresh reads the city code from the tag that
        // setLocation stores.
        setLocation();
        refresh();
        // The listeners are attached after the first page request has been sent.
        initPullRefresh();
    }

    private void initPullRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LongRentListActivity.this.refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LongRentListActivity.this.loadMore();
            }
        });
    }

    private void initRecycle() {
        // The refresh layout and recycler belong to RecycleStateView; they are fetched here
        // because initPullRefresh and the result callbacks use mRefreshLayout.
        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        mRecyclerView = mRecycleStateView.getRecyclerView();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecycleAdapter = new LRListAdapter(this, R.layout.item_long_rent, 1);
        mRecycleAdapter.clickListener(this);
        mRecycleAdapter.notifyItemInserted(0);
        mRecyclerView.setAdapter(mRecycleAdapter);
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mTitle = getIntent().getStringExtra("location");
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }

    }
    private void setLocation() {
        // Only the first returned address is used, and its country code decides which location
        // manager supplies the city name and code.
        List<Address> addressList = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(addressList) && addressList.size() > 0) {
            Address address = addressList.get(0);
            if (address.getCountryCode().equals("CN")) {
                tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
            } else {
                tv_location.setText(MyGoogleLocationManager.getInstance().getSelectCity() + " ");
                tv_location.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());
            }
        } else {
            tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
            tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's reply with result code 1000 is handled; any other request or
        // result is ignored.
        if (requestCode == 1003 && resultCode == 1000) {
            City city = (City) data.getSerializableExtra("city");
            if (city == null) {
                return;
            }
            // The label changes before the code decides which location manager stores the chosen
            // city.
            tv_location.setText(city.city + " ");
            List<Address> addressList = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(addressList) && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address.getCountryCode().equals("CN")) {
                    MyLocationManager.getInstance().setSelectCity(city);
                    if (!MyLocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                        tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
                    }
                } else {
                    MyGoogleLocationManager.getInstance().setSelectCity(city);
                    if (!MyGoogleLocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                        tv_location.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());
                    }
                }
                // With an address, the list reloads even when the chosen city has the same code as
                // before.
                refresh();
            } else {
                MyLocationManager.getInstance().setSelectCity(city);
                // Without an address, the list reloads only when the stored code differs from the
                // tag. For example, picking the current city again sends no request.
                if (!MyLocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                    tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
                    refresh();
                }
            }
        }
    }

    private void refresh() {
        // The tag holds the city code written by setLocation or onActivityResult.
        String code =  (String) tv_location.getTag();
        pageNum = 1;
        mPresenter.getList(code, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void loadMore() {
        //加载更多数据，pageNum每次+1，page不变；
        String code =  (String) tv_location.getTag();
        pageNum++;
        mPresenter.getList(code, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void onRefreshSuccess(LREntity data, LoadingResult result) {
        // The state from the result is shown first and then refined below: an error shows the
        // error view, and a success whose total is 0 shows the empty view.
        mRecycleStateView.show(result.mLoadingState);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore(true);
        mRecycleStateView.getLoadingView().setVisibility(View.GONE);
        if (LoadingState.STATE_SUCCESS == result.mLoadingState) {
            //成功
            mRefreshLayout.finishRefresh(true);
            // Load-more is enabled after any successful refresh, including one whose total is 0.
            mRefreshLayout.setEnableLoadMore(true);
        } else if (LoadingState.STATE_EMPTY == result.mLoadingState) {
            //空数据
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);
            mRecycleStateView.show(LoadingState.STATE_EMPTY);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
        if (result.mLoadingState == LoadingState.STATE_ERROR) {
            mRecycleStateView.show(LoadingState.STATE_ERROR);
        } else if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            if (data.getTotal() == 0) {             //数据为空
                mRecycleStateView.show(LoadingState.STATE_EMPTY);
            } else {                       //加载成功
                mRecycleStateView.show(LoadingState.STATE_SUCCESS);
            }
        }
        // The old rows are cleared on every refresh reply, so an error or empty reply leaves the
        // list empty.
        mRecycleAdapter.removeAllData();
        if (CheckUtil.isNotEmpty(data) && CheckUtil.isNotEmpty(data.getRecords())) {
            mRecycleAdapter.setData(data.getRecords());
        }
    }

    @Override
    public void onLoadMoreSuccess(LREntity data, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            // Load-more stays on only while pages remain. For example, current 2 of 3 pages keeps
            // it on, and current 3 of 3 turns it off.
            mRefreshLayout.setEnableLoadMore(data.getCurrent() < data.getPages());
            if (CheckUtil.isNotEmpty(data) && CheckUtil.isNotEmpty(data.getRecords())) {
                mRecycleAdapter.addData(data.getRecords());
            }
        } else {
            // Undoes the increment from loadMore so the page that failed is requested again.
            pageNum--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onItemClick(LRListEntity carModel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The detail screen receives the tapped entity and the current city code from the tag.
        bundle.putParcelable("long_rent_list_to_detail", carModel);
        bundle.putString("long_rent_list_to_detail_cityID", (String) tv_location.getTag());
        intent.putExtras(bundle);
        int currentVersion = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        // A saved language value above 0 decides the screen: 1 opens LRDetailsActivity, and 2 or 3
        // open LRDetailsActivyEn. For 0 or below, a system locale whose language contains "zh"
        // opens LRDetailsActivity and any other opens LRDetailsActivityEn.
        if (currentVersion > 0) {
            switch (currentVersion) {
                case 1:
                    intent.setClass(getActivity(), LRDetailsActivity.class);
                    break;
                case 2:
                case 3:
                    intent.setClass(getActivity(), LRDetailsActivityEn.class);
                    break;
            }
        } else {
            if ((getResources().getConfiguration().locale.getLanguage()).contains("zh")) {
                intent.setClass(getActivity(), LRDetailsActivity.class);
            } else {
                intent.setClass(getActivity(), LRDetailsActivityEn.class);
            }
        }
        startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_long_rent_list;
    }
}
