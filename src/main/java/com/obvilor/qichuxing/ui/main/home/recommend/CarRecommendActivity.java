/*
 * Shows one chosen car in a list header, followed by a server-fetched list of recommended cars.
 * getIntentValue reads the SearchBean and Car extras and writes the car's productId into the
 * search. bindView then sets up the toolbar and the list, adds the header to the adapter and asks
 * the presenter for the list once. The presenter answers in onCarRecommendList, which either shows
 * the empty view or fills the adapter. Tapping a row checks the search's getTime and the login
 * state, then opens order placement for a saleable car or closes this screen.
 */
package com.obvilor.qichuxing.ui.main.home.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseRecyclerAdapter;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.ui.main.home.select.CarData;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarRecommendActivity extends BaseActivity<CarRecommendContract.Presenter>
        implements CarRecommendContract.View, BaseRecyclerAdapter.OnItemClickListener {


    protected BaseRecyclerAdapter<Car> mRecycleAdapter;
    private SearchBean mSearchBean;
    private int mProductId;
    /**
     * The car passed in the intent; it supplies the header text and picture and the productId for
     * the request.
     */
    private Car mCar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private TextView tvRecommend;
    private TextView tv_product;
    private TextView tv_car_parameter;
    private ImageView iv_car;
    private TextView tv_saleable;

    private LinearLayout ll_empty;

    @Override
    public CarRecommendContract.Presenter getPresenter() {
        return new CarRecommendPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_select_list1;
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mSearchBean = (SearchBean) getIntent().getSerializableExtra("SearchBean");
        mCar = (Car) getIntent().getSerializableExtra("Car");
        // The chained assignment gives the search bean and mProductId the same id, so the
        // recommend request is made for this car.
        mSearchBean.productId = mProductId = mCar.productId;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {


        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Car_Selection));

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecycleAdapter = new CarRecommendAdapter(this);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecycleAdapter.setOnItemClickListener(this);


        // This must run after the adapter is created, because initHeader calls
        // mRecycleAdapter.setHeaderView.
        initHeader();
        initPullRefresh();

        // The request needs both extras, which is the same condition under which initHeader fills
        // the header.
        if (mSearchBean != null && mCar != null) {
            refresh();
        }
    }

    private void initHeader() {
        View mHeaderCategory = ContextUtils.inflate(this, R.layout.activity_car_recommend_list_header);
        if (mSearchBean != null && mCar != null) {
            tv_product = (TextView) mHeaderCategory.findViewById(R.id.tv_product);
            tv_product.setText(mCar.productName);

            tv_car_parameter = (TextView) mHeaderCategory.findViewById(R.id.tv_car_parameter);
            tv_car_parameter.setText(mCar.description);

            iv_car = (ImageView) mHeaderCategory.findViewById(R.id.iv_car);
            tvRecommend = (TextView) mHeaderCategory.findViewById(R.id.tvRecommend);
            tvRecommend.setText(StringUtils.getString(R.string.Str_Tv_Recommend));
            ViewGroup.LayoutParams para;
            para = iv_car.getLayoutParams();
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is 0.625 of the screen width, so a 1080 px wide screen gives a 675 px
            // image (16:10).
            para.height = (int) (ContextUtils.getSreenWidth() * 0.625);
            iv_car.setLayoutParams(para);
            GlideApp.with(this)
                    .load(mCar.productPicture + "?imageView2/2/w/"+ ContextUtils.getCarWidth(iv_car))
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_car);

            tv_saleable = (TextView) mHeaderCategory.findViewById(R.id.tv_saleable);
            // Only saleable == 1 gets the golden "predictable" label; every other value gets the
            // gray "full rent" label.
            if (mCar.saleable == 1) {
                tv_saleable.setTextColor(getResources().getColor(R.color.white));
                tv_saleable.setBackgroundResource(R.mipmap.icon_label_golden);
                tv_saleable.setText(StringUtils.getString(R.string.Str_Predictable));
            } else {
                tv_saleable.setBackgroundResource(R.mipmap.icon_label_gray);
                tv_saleable.setTextColor(getResources().getColor(R.color.white));
                tv_saleable.setText(StringUtils.getString(R.string.Str_Full_rent));
            }
        }
        mRecycleAdapter.setHeaderView(mHeaderCategory);
    }

    private void initPullRefresh() {
        // Pull-to-refresh and load-more are both off, so the list loads only once, from bindView.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

    }

    protected void refresh() {
        mPresenter.getCarRecommendList(mSearchBean);
    }


    /**
     * A null or zero getTime always allows selection; otherwise getTime must be at least 2 *
     * Constant.HOUR later than the current System.currentTimeMillis().
     */
    private boolean canSelectCar() {
        if (mSearchBean.getTime == null || mSearchBean.getTime == 0) {
            return true;
        }
        return mSearchBean.getTime - System.currentTimeMillis() >= 2 * Constant.HOUR;
    }

    @Override
    public void onItemClick(int position, Object xItem) {
        // The time check runs before the login check, so a logged-out user whose time is too close
        // sees the toast and is not sent to login.
        if (!canSelectCar()) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_two_hours_later));
            return;
        } else if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Car mDateInfo = (Car) xItem;
        EventManager.getInstance().sendClickEvent(mDateInfo.clickUrl);
        if (mDateInfo.saleable == 1) {
            Intent intent = new Intent(this, OrderPlaceActivity.class);
            // mSearchBean is changed in place, so from here on it holds the tapped car's id, not
            // the header car's id.
            mSearchBean.productId = mDateInfo.productId;
            intent.putExtra("SearchBean", mSearchBean);
            startActivity(intent);
        } else {
            // A row that is not saleable opens nothing and just closes this screen.
            finish();
        }
    }


    @Override
    public void onCarRecommendList(CarData carData, LoadingResult result) {
        // STATE_ERROR results fall through, so an error leaves the screen as it was.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS
                || result.mLoadingState == LoadingState.STATE_EMPTY) {
            // The empty case needs carData to be null, or current <= 0 with no records; if current
            // > 0, even empty records go to setData.
            if (carData == null || (carData.current <= 0 && (carData.records == null || carData.records.size() <= 0))) {
                ll_empty.setVisibility(View.VISIBLE);
                // The list stays visible together with the empty view, because the header lives
                // inside the list's adapter.
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecycleAdapter.setData(carData.records);
            }
        }
    }
}
