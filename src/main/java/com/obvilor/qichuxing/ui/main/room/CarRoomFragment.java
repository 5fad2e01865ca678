/*
 * Shows one city's records (cars, image items and text items) in a paged list with pull-to-refresh
 * and load-more, and lets the user open an item or add it to or remove it from the favorites. The
 * fragment asks CarRoomPresenter for a page, and the presenter sends page 1 results to onRefresh
 * and any later page to onLoadMore. The city code comes from MyLocationManager when the first
 * located address has country code "CN" or no address is known, and from MyGoogleLocationManager
 * otherwise. The same three-way branch repeats wherever a code is needed. A long press stores the
 * chosen record in mTempRecord so the favorite callbacks can update that row. tv_location's tag
 * holds the current city code, and a city pick is compared against it.
 */
package com.obvilor.qichuxing.ui.main.room;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseListFragment;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.city.CityActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.CallClientPop;

import java.util.List;

/**
 * 租车室
 */
public class CarRoomFragment extends BaseListFragment<CarRoomContract.Presenter> implements CarRoomContract.View,
        RxView.Action1, BaseAdapter.OnLongClickListener, BaseAdapter.OnClickListener {


    private ImageView iv_personal;
    private ImageView iv_call;
    private Record mTempRecord;  //记录长按事件点击对象


    /**
     * Returns a new CarRoomPresenter, which builds its own CarRoomModel in its constructor.
     */
    @Override
    public CarRoomContract.Presenter getPresenter() {
        return new CarRoomPresenter();
    }

    /**
     * The adapter reports row taps to onClick(Object) and long presses to onLongClick, both in
     * this fragment.
     */
    @Override
    protected BaseAdapter initAdapter() {
        CarRoomAdapter adapter = new CarRoomAdapter(mContext);
        adapter.setOnClickListener(this);
        adapter.setOnLongClickListener(this);
        return adapter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_room;
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);

        ll_parent = findViewById(R.id.ll_parent);

        // The title bar height is the status bar height plus 45dp in pixels, so the bar's content
        // sits below the status bar. For example, if the status bar is 72px and dip2px gives 135px
        // for 45dp, the height is 207px. The cast assumes rl_title's parent is a LinearLayout.
        RelativeLayout rl_title = findViewById(R.id.rl_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
        layoutParams.height = (int) ContextUtils.getStatusBarHeight(getContext()) + ContextUtils.dip2px(getContext(),45);
        rl_title.setLayoutParams(layoutParams);

        iv_personal = findViewById(R.id.iv_personal);
        tv_location = findViewById(R.id.tv_location);
        iv_location = findViewById(R.id.iv_location);
        iv_call = findViewById(R.id.iv_call);
        // All four views route to onClick(View), where tv_location and iv_location share one case.
        RxView.setOnClickListeners(this, iv_personal, iv_call, tv_location,iv_location);

        // The label shows the city name with a trailing space, and the tag keeps the matching
        // code. The code read here must come from the same manager that refresh will use.
        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(addresses) && addresses.size() > 0) {
            if (addresses.get(0).getCountryCode().equals("CN")) {       //国内城市
                tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
            } else {          //国外
                tv_location.setText(MyGoogleLocationManager.getInstance().getSelectCity() + " ");
                tv_location.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());
            }
        } else {
            tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
            tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
        }

        // Loads page 1 once the label and tag are set.
        refresh();

    }


    /**
     * 下拉刷新
     */
    @Override
    public void refresh() {

        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(addresses) && addresses.size() > 0) {
            if (addresses.get(0).getCountryCode().equals("CN")) {       //国内城市
                // Writing pageNo = 1 inside the call resets the paging counter and passes 1, so
                // the presenter routes the result to onRefresh.
                mPresenter.getResources(MyLocationManager.getInstance().getSelectCityCode(), pageNo = 1, pageSize);

            } else {          //国外
                mPresenter.getResources(MyGoogleLocationManager.getInstance().getSelectCityCode(), pageNo = 1, pageSize);
            }
        } else {
            mPresenter.getResources(MyLocationManager.getInstance().getSelectCityCode(), pageNo = 1, pageSize);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {

        // Uses the same country rule as refresh to pick the city code. Each branch pre-increments
        // pageNo; for example, after page 1 the request asks for page 2.
        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(addresses) && addresses.size() > 0) {
            if (addresses.get(0).getCountryCode().equals("CN")) {       //国内城市
                // pageNo is incremented before the request. A failed load rolls it back in
                // onLoadMore, so the next loadMore asks for the same page again.
                mPresenter.getResources(MyLocationManager.getInstance().getSelectCityCode(), ++pageNo, pageSize);
            } else {          //国外
                mPresenter.getResources(MyGoogleLocationManager.getInstance().getSelectCityCode(), ++pageNo, pageSize);
            }
        } else {
            mPresenter.getResources(MyLocationManager.getInstance().getSelectCityCode(), ++pageNo, pageSize);
        }

    }


    /**
     * Called for page 1 results only. On success, load-more stays on while current < pages:
     * current 1 of 3 enables it, and 3 of 3 disables it. On an empty result it is turned off. On
     * error only finishRefresh(false) runs, and the load-more setting is left as it was.
     */
    @Override
    public void onRefresh(RecordData data, LoadingResult loadingResult) {

        mRecycleStateView.show(loadingResult.mLoadingState);

        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(data.current < data.pages ? true : false);
        } else if (loadingResult.mLoadingState == LoadingState.STATE_EMPTY) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh(false);
        }

        // 出错或无数据时 data 可能为 null
        if (data != null) {
            // setData replaces the whole list, which is what resets it to the first page. When
            // data is null the old rows stay on screen.
            mRecycleAdapter.setData(data.records);
        }
    }

    /**
     * The presenter reports an empty later page as STATE_SUCCESS, so data can be null or hold no
     * records here. The null checks keep such a page from adding rows and turn load-more off when
     * data is null.
     */
    @Override
    public void onLoadMore(RecordData data, LoadingResult loadingResult) {

        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.setEnableLoadMore(data != null && data.current < data.pages);
            if (data != null) {
                mRecycleAdapter.addData(data.records);
            }
        } else {
            mRefreshLayout.finishLoadMore(false);
            // Undoes the pre-increment from loadMore after a failed page.
            pageNo--;
        }
    }


    /**
     * mTempRecord is the record confirmed in the long-press dialog. Setting collected to 2 makes
     * the next long press offer removal. On failure nothing changes and no toast is shown.
     */
    @Override
    public void onAddCollection(LoadingResult loadingResult) {

        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Successful_warehousing));

            if (mTempRecord != null) {
                mTempRecord.product.collected = 2;
                mRecycleAdapter.notifyItemChanged(mRecycleAdapter.getData().indexOf(mTempRecord));
            }

        }
    }


    /**
     * Setting collected back to 1 makes the next long press on this record offer adding again.
     */
    @Override
    public void onDelCollection(LoadingResult loadingResult) {
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Successful_Deposit));

            if (mTempRecord != null) {
                mTempRecord.product.collected = 1;
                mRecycleAdapter.notifyItemChanged(mRecycleAdapter.getData().indexOf(mTempRecord));
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the city-picker request started from onClick, returning result code 1000, is
        // handled here.
        if (requestCode == Constant.RESUST_CITY_CODE_BY_ROOM && resultCode == 1000) {

            City city = (City) data.getSerializableExtra("city");
            if (city == null) {
                return;
            }

            // The label changes at once, even when the city code turns out to be unchanged.
            tv_location.setText(city.city + " ");


            List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(addresses) && addresses.size() > 0) {
                if (addresses.get(0).getCountryCode().equals("CN")) {       //国内城市
                    MyLocationManager.getInstance().setSelectCity(city);          //存储对象
                    // The manager is updated first, and its new code is then compared with the old
                    // tag. Picking the city already shown updates only the label and saves the
                    // city, with no reload.
                    if (!MyLocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                        tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());

                        refresh();                                                 //刷新页面
                    }
                } else {          //国外
                    MyGoogleLocationManager.getInstance().setSelectCity(city);
                    if (!MyGoogleLocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                        tv_location.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());

                        refresh();                                                 //刷新页面
                    }
                }
            }else {
                MyLocationManager.getInstance().setSelectCity(city);          //存储对象
                if (!MyLocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                    tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());

                    refresh();                                                 //刷新页面
                }
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Until both mRecycleAdapter and mPresenter exist, this does nothing, and the super call
        // is skipped too.
        if (null != mRecycleAdapter && null != mPresenter) {

            // Re-reads the label and tag from the manager each time visibility changes, so they
            // follow the manager's current city.
            List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(addresses) && addresses.size() > 0) {
                if (addresses.get(0).getCountryCode().equals("CN")) {       //国内城市
                    tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                    tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
                } else {          //国外
                    tv_location.setText(MyGoogleLocationManager.getInstance().getSelectCity() + " ");
                    tv_location.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());
                }
            } else {
                tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                tv_location.setTag(MyLocationManager.getInstance().getSelectCityCode());
            }

            // Sets the empty-state icon and text this list shows when page 1 has no records.
            mRecycleStateView.getLoadingView().withEmptyIco(R.mipmap.ico_car_empty).withLoadedEmptyText(StringUtils.getString(R.string.city_no_car));  //修改提示信息
            super.setUserVisibleHint(isVisibleToUser);
        }
    }


    private LinearLayout ll_parent;
    private CallClientPop callClientPop;
    private TextView tv_location;

    private RelativeLayout iv_location;



    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_personal:

                startActivity(new Intent(getContext(), MyFragment.class));
                break;
            // Both views open the city picker. Its result comes back in onActivityResult under
            // RESUST_CITY_CODE_BY_ROOM.
            case R.id.tv_location:
            case R.id.iv_location:

                //打开城市选择
                startActivityForResult(new Intent(getContext(), CityActivity.class), Constant.RESUST_CITY_CODE_BY_ROOM);

                break;
            case R.id.iv_call:

                // The popup is built on the first tap and reused on every tap after that.
                if (callClientPop == null) {
                    callClientPop = new CallClientPop(getActivity(), "4000000000", new CallClientPop.callClientPopCallBack() {
                        @Override
                        public void itemSelector(String phoneNum) {
                            //调用系统打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));  //直接进入拨号工作界面
                            // ACTION_DIAL opens the dialer with the number filled in. It does not
                            // place the call itself.
                            getActivity().startActivity(intent);
                        }
                    });
                }
                // The popup is anchored to ll_parent at the bottom of the screen.
                callClientPop.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);

                break;
        }

    }


    @Override
    public void onLongClick(Object object) {

        final Record record = (Record) object;
        // Only type 1 records, which are cars, can be added to or removed from the favorites. Long
        // presses on image or text records are ignored.
        if (record.type != 1) {    //只有车辆才能添加收藏
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        // collected == 1 means not yet a favorite, so the dialog asks whether to add. Any other
        // value asks whether to remove.
        builder.setMessage(record.product.collected == 1 ? StringUtils.getString(R.string.Str_are_the_warehouses_identfied_add) : StringUtils.getString(R.string.Str_are_the_warehouses_identfied));
        // The dialog is not cancelable, so it closes only through one of its two buttons. The
        // negative button has a null listener and only dismisses.
        builder.setCancelable(false);

        builder.setNegativeButton(StringUtils.getString(R.string.Str_let_me_see), null);

        builder.setPositiveButton(StringUtils.getString(R.string.Str_make_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The login check runs after confirmation. A logged-out user is sent to
                // LoginActivity, and no request is made.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // mTempRecord is set before the request so onAddCollection or onDelCollection can
                // find the row. A second confirmation before the reply overwrites it.
                mTempRecord = record;

                if (record.product.collected == 1) {                                        //添加收藏

                    mPresenter.addCollection(record.product.productId);
                } else {                                                                  //删除收藏

                    mPresenter.delCollection(record.product.productId);
                }
            }
        });

        AlertDialog dialog = builder.show();
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. getButton only
        // returns them after show(), so the recoloring has to come after it.
        dialog.getButton(-2).setTextColor(mContext.getResources().getColor(R.color.gray_24));
        dialog.getButton(-1).setTextColor(mContext.getResources().getColor(R.color.common_blue));

    }

    @Override
    public void onClick(Object object) {


        // Any row tap requires login, even for image records.
        if (!UserManager.getInstance().isLogin()) {

            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        Record record = (Record) object;
        // An image record opens its landingPage in WebActivity only when the image material and a
        // non-empty URL exist. Text records (type 3) do nothing.
        if (record.type == 2) {         //图片
            if (null != record.imageMaterial && !TextUtils.isEmpty(record.imageMaterial.landingPage)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", record.imageMaterial.landingPage);
                startActivity(intent);
            }
            return;
        } else if (record.type == 3) {
            return;
        }

        Intent intent = new Intent();
        SearchBean searchBean = new SearchBean();

        // The SearchBean carries the city code chosen by the same country rule used for the list.
        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(addresses) && addresses.size() > 0) {
            if (addresses.get(0).getCountryCode().equals("CN")) {       //国内城市
                searchBean.cityNo = MyLocationManager.getInstance().getSelectCityCode();
            } else {          //国外
                searchBean.cityNo = MyGoogleLocationManager.getInstance().getSelectCityCode();
            }
        } else {
            searchBean.cityNo = MyLocationManager.getInstance().getSelectCityCode();
        }

        intent.putExtra("Car", record.product);
        // A saleable car (1) goes to OrderPlaceActivity with its productId in the SearchBean. An
        // unsaleable car (2) goes to CarRecommendActivity with only the city code. In both cases
        // the car itself travels under the "Car" extra.
        if (record.product.saleable == 1) {      //可售

            intent.setClass(getContext(), OrderPlaceActivity.class);
            searchBean.productId = record.product.productId;
        } else if (record.product.saleable == 2) {  //不可售
            intent.setClass(getContext(), CarRecommendActivity.class);
        }
        intent.putExtra("SearchBean", searchBean);
        startActivity(intent);
    }
}
