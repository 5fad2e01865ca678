/*
 * Shows the paged list of cars for one city and lets the user open or remove an entry. setCityId
 * must be called before bindView, because bindView loads page 1 right away with the stored id.
 * refresh and loadMore ask CityPresenter for a page, and the presenter calls back onRefresh for
 * page 1 and onLoadMore for later pages; these update the adapter and the refresh layout. A long
 * press asks for confirmation and then deletes the collection entry, while a plain click leads to
 * login or to a booking or recommendation screen.
 */
package com.obvilor.qichuxing.ui.main.garage.city;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseListFragment;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.main.garage.GarageData;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import org.greenrobot.eventbus.EventBus;

public class CityFragment extends BaseListFragment<CityContract.Presenter> implements CityContract.View, BaseAdapter.OnLongClickListener, BaseAdapter.OnClickListener {
    /**
     * Null until setCityId is called; it is passed unchanged to every page request and to the City
     * posted when the list becomes empty.
     */
    private String mCityId;
    @Override
    public CityContract.Presenter getPresenter() {
        return new CityPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        refresh();
    }

    public void setCityId(String cityId){
        this.mCityId = cityId;
    }

    @Override
    protected BaseAdapter initAdapter() {
        CityAdapter adapter = new CityAdapter(mContext);
        adapter.setOnLongClickListener(this);
        adapter.setOnClickListener(this);
        return adapter;
    }

    private String getCityId(){
        return mCityId;
    }

    @Override
    public void refresh() {
        // pageNo is reset to 1 in the same expression that passes it, so the presenter routes the
        // answer to onRefresh.
        mPresenter.getMyCar(getCityId(), pageNo = 1,pageSize);
    }

    @Override
    public void loadMore() {
        // pageNo is advanced before the request and is rolled back in onLoadMore if the request fails.
        mPresenter.getMyCar(getCityId(), ++pageNo, pageSize);
    }


    @Override
    public void onRefresh(GarageData garageData, LoadingResult result) {
        mRecycleStateView.show(result.mLoadingState);
        if (result.mLoadingState == LoadingState.STATE_SUCCESS){
            mRefreshLayout.finishRefresh(true);
            // More pages can load only while current is below pages: current 2 of 3 enables it,
            // and current 3 of 3 turns it off.
            mRefreshLayout.setEnableLoadMore(garageData.current < garageData.pages ? true : false);
        } else if (result.mLoadingState == LoadingState.STATE_EMPTY){
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            // On error, load-more is left as it was; the presenter passes null data on errors, so
            // the list keeps its old rows.
            mRefreshLayout.finishRefresh(false);
        }
        // The presenter can report EMPTY with a non-null GarageData whose records list is empty,
        // which clears the list here.
        if (garageData != null) {
            mRecycleAdapter.setData(garageData.records);
        }
    }

    @Override
    public void onLoadMore(GarageData garageData, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS){
            mRefreshLayout.finishLoadMore(true);
            // The presenter reports an empty later page as success, possibly with null data, so
            // the null check both stops load-more and skips adding rows.
            mRefreshLayout.setEnableLoadMore(garageData != null && garageData.current < garageData.pages);
            if (garageData != null) {
                mRecycleAdapter.addData(garageData.records);
            }
        } else {
            pageNo--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Holds the car confirmed in the dialog so that onDelCollection, which only receives a
     * LoadingResult, knows which row to remove; each new confirmation replaces it.
     */
    private Car mTempCar;
    @Override
    public void onDelCollection(LoadingResult loadingResult) {
        // A failed deletion shows nothing here and leaves the list as it is.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS){
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_successful_deposit));
            if (mTempCar != null){
                // The index is taken before removal so that notifyItemRemoved gets the row's old
                // position.
                int position = mRecycleAdapter.getData().indexOf(mTempCar);
                mRecycleAdapter.getData().remove(mTempCar);
                mRecycleAdapter.notifyItemRemoved(position);
                // When the last car is removed, a City with this page's id and title is posted on
                // the default EventBus for its subscribers.
                if (mRecycleAdapter.getData().isEmpty()){
                    City city = new City();
                    city.cityId = getCityId();
                    city.cityName = getPageTitle();
                    EventBus.getDefault().post(city);
                }
            }
        }
    }

    @Override
    public void onLongClick(Object object) {
        final Car car = (Car) object;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage(StringUtils.getString(R.string.Str_are_the_warehouses_identfied));
        builder.setCancelable(false);
        builder.setNegativeButton(StringUtils.getString(R.string.Str_let_me_see), null);
        // The delete request starts only from the positive button; the negative button just closes
        // the dialog.
        builder.setPositiveButton(StringUtils.getString(R.string.Str_make_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTempCar = car;
                mPresenter.delCollection(car.productId);
            }
        });
        AlertDialog dialog = builder.show();
        // The button colors are set after show(), because the buttons are obtained from the shown
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.gray_24));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(Object object) {
        // A user who is not logged in is sent to LoginActivity, and the car is not opened.
        if (!UserManager.getInstance().isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Car car = (Car) object;
        Intent intent = new Intent();
        SearchBean searchBean = new SearchBean();
        intent.putExtra("Car", car);
        // Status 2 opens nothing. Status 1 with saleable 1 goes to OrderPlaceActivity with the
        // product id in the SearchBean, and status 1 with saleable 2 goes to CarRecommendActivity
        // with an empty SearchBean; in both cases the car itself travels under the "Car" extra.
        if (car.productStatus == 2){
            return;
        } else if (car.productStatus == 1 && car.saleable == 1){
            intent.setClass(getContext(), OrderPlaceActivity.class);
            searchBean.productId = car.productId;
        } else if (car.productStatus == 1 && car.saleable == 2){
            intent.setClass(getContext(), CarRecommendActivity.class);
        }
        intent.putExtra("SearchBean", searchBean);
        startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return R.layout.common_list;
    }
}
