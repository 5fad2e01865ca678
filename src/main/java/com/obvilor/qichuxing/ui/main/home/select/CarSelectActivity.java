/*
 * Shows a paged list of cars for one rental search and lets the user change the search from a
 * header row above the list. The search criteria come in as a SearchBean intent extra and are kept
 * in mSearchBean, which every picker edits in place. The header views hold the current values in
 * their tags: Long millis for the two times and Point objects for the two places. A time change
 * updates the bean and the tags, then usually calls refresh, which resets the page and asks the
 * presenter. The presenter answers through onRefresh or onLoadMore, and tapping a car hands the
 * same bean on to an order or recommendation screen.
 */
package com.obvilor.qichuxing.ui.main.home.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseRecyclerAdapter;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.main.home.OnTimeListener;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.map.GoogleMapActivity;
import com.obvilor.qichuxing.ui.main.home.map.MapActivity;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.SPUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Receives header and back-button clicks through onClick (registered via RxView) and list taps
 * through onItemClick.
 */
public class CarSelectActivity extends BaseActivity<CarSelectContract.Presenter> implements CarSelectContract.View, RxView.Action1, BaseRecyclerAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<Car> mRecycleAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Search criteria shared by the header, the pickers, paging and the order screens; null when
     * the intent carried no "SearchBean" extra, which leaves the header blank and turns off both
     * pull gestures.
     */
    private SearchBean mSearchBean;

    @Override
    public CarSelectContract.Presenter getPresenter() {
        // Builds a new CarSelectPresenter each time it is called.
        return new CarSelectPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Null when the extra is absent; onItemClick forwards the bean under this same key.
        mSearchBean = (SearchBean) getIntent().getSerializableExtra("SearchBean");
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(StringUtils.getString(R.string.Str_Car_Selection));

        // Each view is looked up by id in the content layout returned by getContentLayout.
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        ll_empty = findViewById(R.id.ll_empty);
        tv_no_car = findViewById(R.id.tv_no_car);
        tv_change_select_car_time = findViewById(R.id.tv_change_select_car_time);
        tv_no_car.setText(StringUtils.getString(R.string.Str_No_Car));
        tv_change_select_car_time.setText(StringUtils.getString(R.string.Str_No_Car_Change_Time));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before initHeader runs, because initHeader attaches the header
        // row to it.
        mRecycleAdapter = new CarAdapter(this);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecycleAdapter.setOnItemClickListener(this);

        initHeader();

        RxView.setOnClickListeners(this, iv_back);
        initPullRefresh();
        // The first page is loaded only when a search was passed in; otherwise the list stays
        // empty and pulling does nothing.
        if (mSearchBean != null) {
            // isShow is set true before this first query and again after each time change, before
            // the search is sent.
            mSearchBean.isShow = true;
            refresh();
        }
    }

    /**
     * Header views; they stay null when mSearchBean is null, but in that case no click listeners
     * are attached to them either.
     */
    private TextView tv_get_time;
    private TextView tv_return_time;
    private TextView tv_get_location;
    private TextView tv_return_location;
    private TextView tvGetLocation;
    private TextView tvReturnLocation;
    private TextView tv_duration_day;

    private void initHeader() {

        // The header is inflated and attached even without a search, so the list always starts
        // with this row.
        View header = ContextUtils.inflate(this, R.layout.activity_car_select_list_header);

        if (mSearchBean != null) {
            tv_get_time = header.findViewById(R.id.tv_get_time);
            // The tag keeps the raw millis so the pickers and the day count can work with numbers
            // instead of parsing the shown text.
            tv_get_time.setTag(mSearchBean.getTime);

            tv_return_time = header.findViewById(R.id.tv_return_time);
            tv_return_time.setTag(mSearchBean.returnTime);

            tv_get_time.setText(DateUtils.formatOrderDetail(mSearchBean.getTime));
            tv_return_time.setText(DateUtils.formatOrderDetail(mSearchBean.returnTime));


            tv_get_location = header.findViewById(R.id.tv_get_location);
            tvGetLocation = header.findViewById(R.id.tvGetLocation);
            tvGetLocation.setText(StringUtils.getString(R.string.Str_Tv_Get_only));
            // The location tag holds the Point that seeds the map screen when this field is
            // tapped.
            tv_get_location.setTag(mSearchBean.mGetPoint);
            tv_get_location.setText(mSearchBean.getLocation);


            tv_return_location = header.findViewById(R.id.tv_return_location);
            tvReturnLocation = header.findViewById(R.id.tvReturnLocation);
            tvReturnLocation.setText(StringUtils.getString(R.string.Str_Tv_Return_only));
            tv_return_location.setTag(mSearchBean.mReturnPoint);
            tv_return_location.setText(mSearchBean.returnLocation);

            tv_duration_day = header.findViewById(R.id.tv_duration_day);
            // Day count comes from DateUtils.getDValue on the two millis, followed by the
            // localized day suffix.
            tv_duration_day.setText(DateUtils.getDValue(mSearchBean.getTime, mSearchBean.returnTime) + StringUtils.getString(R.string.Str_Day));

            // All four header fields route their clicks to onClick.
            RxView.setOnClickListeners(this, tv_get_time, tv_return_time, tv_get_location, tv_return_location);
        }
        mRecycleAdapter.setHeaderView(header);
    }

    private void initPullRefresh() {
        // Both gestures need mSearchBean, because refresh and loadMore write its pageNo, so
        // without a search they are switched off instead.
        if (mSearchBean != null) {

            // 下拉刷新 监听
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    CarSelectActivity.this.refresh();
                }
            });

            // 上拉加载 监听
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    CarSelectActivity.this.loadMore();
                }
            });
        } else {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 刷新
     */
    protected void refresh() {
        // Always restarts at page 1; the result comes back through onRefresh, which replaces the
        // adapter data.
        mSearchBean.pageNo = 1;
        mPresenter.getCarSelectList(mSearchBean);
    }

    /**
     * 加载
     */
    protected void loadMore() {
        // The page number is raised before the request; onLoadMore lowers it again if the request
        // fails.
        mSearchBean.pageNo++;
        mPresenter.getCarSelectList(mSearchBean);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_select_list;
    }

    LinearLayout ll_empty;
    private TextView tv_no_car;
    private TextView tv_change_select_car_time;

    @Override
    public void onRefresh(CarData response, LoadingResult mLoadingResult) {
        // On success load-more stays on only while pages remain, e.g. current 1 of pages 3 enables
        // it, current 3 of 3 disables it.
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            ll_empty.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(response.current < response.pages);
        } else if (mLoadingResult.mLoadingState == LoadingState.STATE_EMPTY) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh(false);
        }
        // The list is replaced in every branch, with null passed when there is no response.
        mRecycleAdapter.setData(response != null ? response.records : null);
    }

    @Override
    public void onLoadMore(CarData response, LoadingResult mLoadingResult) {
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.setEnableLoadMore(response != null && response.current < response.pages);
            // Pages are appended only on success. On failure the page number already advanced by
            // loadMore is rolled back so the same page is requested again.
            if (response != null) {
                mRecycleAdapter.addData(response.records);
            }
        } else {
            // For example, a failed request for page 3 puts pageNo back to 2, so the next pull
            // asks for page 3 again.
            mSearchBean.pageNo--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Last values accepted from the typed date dialogs; the wheel-picker path does not write these
     * fields.
     */
    private Long timeInMillisGet;
    private Long timeInMillisReturn;

    @Override
    public void onClick(View v) {
        // Back leaves the screen; the two time fields open pickers and the two place fields open a
        // map screen for a result.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_get_time:
                getTimePop(v);
                break;
            case R.id.tv_get_location:
                // The tag holds the bean's pickup point or the last point returned by the map
                // screen; with no tag the tap does nothing.
                Object tag = tv_get_location.getTag();

                if (tag != null) {
                    Point point = (Point) tag;

                    double tLat = point.lat;
                    double tLng = point.lng;
                    // A point outside longitude 73.33 to 135.05 or latitude 3.51 to 53.33 opens
                    // GoogleMapActivity, which also gets a locality; a point inside opens
                    // MapActivity with just the coordinates. For example, longitude 139.7 is above
                    // 135.05, so that point goes to GoogleMapActivity.
                    if (tLng < 73.33 || tLng > 135.05 || tLat < 3.51 || tLat > 53.33) {
                        Intent intent = new Intent(getContext(), GoogleMapActivity.class);
                        // The saved city name is used first; only when it is empty does the
                        // current city from MyGoogleLocationManager fill in.
                        String locality = SPUtils.getString("current_city_name", "");
                        if (!CheckUtil.isNotEmpty(locality)) {
                            locality = MyGoogleLocationManager.getInstance().getCurrentCity();
                        }
                        intent.putExtra("locality", locality);
                        intent.putExtra("lat", point.lat);
                        intent.putExtra("lng", point.lng);
                        // The request code tells onActivityResult to update the pickup field.
                        startActivityForResult(intent, Constant.RESUST_GET_LOCTION_CODE);
                    } else {
                        Intent intent = new Intent(getContext(), MapActivity.class);
                        intent.putExtra("lat", point.lat);
                        intent.putExtra("lng", point.lng);
                        startActivityForResult(intent, Constant.RESUST_GET_LOCTION_CODE);
                    }
                }
                break;
            // Same choice of map screen as for pickup, but with the return request code so the
            // result lands in the return field.
            case R.id.tv_return_location:
                Object tag1 = tv_return_location.getTag();

                if (tag1 != null) {
                    Point point1 = (Point) tag1;

                    double tLat1 = point1.lat;
                    double tLng1 = point1.lng;
                    if (tLng1 < 73.33 || tLng1 > 135.05 || tLat1 < 3.51 || tLat1 > 53.33) {
                        Intent intent1 = new Intent(getContext(), GoogleMapActivity.class);
                        String locality1 = SPUtils.getString("current_city_name", "");
                        if (!CheckUtil.isNotEmpty(locality1)) {
                            locality1 = MyGoogleLocationManager.getInstance().getCurrentCity();
                        }
                        intent1.putExtra("locality", locality1);
                        intent1.putExtra("lat", point1.lat);
                        intent1.putExtra("lng", point1.lng);
                        startActivityForResult(intent1, Constant.RESUST_RETURN_LOCTION_CODE);
                    } else {
                        Intent intent1 = new Intent(getContext(), MapActivity.class);
                        intent1.putExtra("lat", point1.lat);
                        intent1.putExtra("lng", point1.lng);
                        startActivityForResult(intent1, Constant.RESUST_RETURN_LOCTION_CODE);
                    }
                }
                break;
            case R.id.tv_return_time:
                returnTimePop(v);
                break;
        }
    }

    /**
     * Picks the dialog from the saved language id: 1 shows the wheel picker, 2 or 3 shows the
     * typed date dialog, and other positive ids show nothing. For an id of 0 or less, the system
     * locale decides: a language containing "zh" gets the wheel, any other gets the typed dialog.
     * The wheel limits run from pickup plus Constant.HOUR / 2 to that minimum plus three times
     * Constant.YEAR.
     */
    private void returnTimePop(View view) {
        //获取还车时间从 tv_get_time 是他的最小时间加30分钟所得
        int langId = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (langId > 0) {
            switch (langId) {
                case 1:
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time), (Long) view.getTag(), (Long) tv_get_time.getTag() + Constant.HOUR / 2L, (Long) tv_get_time.getTag() + Constant.HOUR / 2L + Constant.YEAR * 3L, new OnCarTimeSelectListener(view));
                    break;
                case 2:
                case 3:
                    // The dialog is seeded with the current return time in yyyy-MM-dd HH:mm form,
                    // and the callback parses the same pattern. Seconds are lost in that round
                    // trip, so 10:15:42 comes back as 10:15:00.
                    SimpleDateFormat simpleDateFormatEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String datePop = simpleDateFormatEn.format((((Long) view.getTag())));
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), datePop, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String dateStr) {
                            SimpleDateFormat viewEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date getDate = null;
                            try {
                                getDate = viewEn.parse(dateStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar calendarGet = Calendar.getInstance();
                            calendarGet.setTime(getDate);
                            calendarGet.set(Calendar.MINUTE, calendarGet.get(Calendar.MINUTE) * 30);
                            calendarGet.set(Calendar.SECOND, 0);
                            // The stored return time comes straight from the parsed date, to the
                            // minute.
                            timeInMillisReturn = getDate.getTime();
                            Log.e("121", DateUtils.formatOrderDetail(timeInMillisReturn));
                            // Typed return times must be at least half an hour after the pickup
                            // time and at most now plus three years and two hours.
                            Long mStartTime = (Long) tv_get_time.getTag() + Constant.HOUR / 2L;
                            Long mEndTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                            // A rejected time only shows a toast with the limit; the bean, the
                            // tags and the list are left unchanged.
                            if (mStartTime != null && timeInMillisReturn < mStartTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(mStartTime));
                                return;
                            }
                            if (mEndTime != null && timeInMillisReturn > mEndTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(mEndTime));
                                return;
                            }
                            // The day count reads the return view tag, stored with the bean.
                            mSearchBean.returnTime = timeInMillisReturn;
                            tv_return_time.setTag(timeInMillisReturn);
                            tv_duration_day.setText(DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag()) + StringUtils.getString(R.string.Str_Day));
                            tv_return_time.setText(DateUtils.formatOrderDetail(timeInMillisReturn));
                            mSearchBean.isShow = true;
                            // Reloads page 1 with the new return time.
                            refresh();
                        }
                    });
                    break;
            }
        } else {
            if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                // Same wheel call and limits as language id 1.
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time), (Long) view.getTag(), (Long) tv_get_time.getTag() + Constant.HOUR / 2L, (Long) tv_get_time.getTag() + Constant.HOUR / 2L + Constant.YEAR * 3L, new OnCarTimeSelectListener(view));
            } else {
                SimpleDateFormat simpleDateFormatEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String datePop = simpleDateFormatEn.format((((Long) view.getTag())));
                // Same typed-date handling as language ids 2 and 3, with the same limits and
                // updates.
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), datePop, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String dateStr) {
                        SimpleDateFormat viewEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date getDate = null;
                        try {
                            getDate = viewEn.parse(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendarGet = Calendar.getInstance();
                        calendarGet.setTime(getDate);
                        calendarGet.set(Calendar.MINUTE, calendarGet.get(Calendar.MINUTE) * 30);
                        calendarGet.set(Calendar.SECOND, 0);
                        timeInMillisReturn = getDate.getTime();
                        Log.e("121", DateUtils.formatOrderDetail(timeInMillisReturn));
                        Long mStartTime = (Long) tv_get_time.getTag() + Constant.HOUR / 2L;
                        Long mEndTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                        if (mStartTime != null && timeInMillisReturn < mStartTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(mStartTime));
                            return;
                        }
                        if (mEndTime != null && timeInMillisReturn > mEndTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(mEndTime));
                            return;
                        }

                        mSearchBean.returnTime = timeInMillisReturn;
                        tv_return_time.setTag(timeInMillisReturn);
                        tv_duration_day.setText(DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag()) + StringUtils.getString(R.string.Str_Day));
                        tv_return_time.setText(DateUtils.formatOrderDetail(timeInMillisReturn));
                        mSearchBean.isShow = true;
                        refresh();
                    }
                });
            }
        }
    }

    /**
     * Uses the same language choice as returnTimePop. In both dialogs a pickup time must lie
     * between now plus 2 × Constant.HOUR and now plus 3 × Constant.YEAR plus 2 × Constant.HOUR.
     */
    private void getTimePop(View view) {
        int langId = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (langId > 0) {
            switch (langId) {
                case 1:
                    // The wheel opens at the current pickup time and takes its limits from now, so
                    // they move forward each time it opens.
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time), (Long) view.getTag(), System.currentTimeMillis() + Constant.HOUR * 2, System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new OnCarTimeSelectListener(view));
                    break;
                case 2:
                case 3:

                    SimpleDateFormat simpleDateFormatEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // For language ids 2 and 3 the typed dialog is seeded with the current pickup
                    // time plus 2 × Constant.HOUR; the locale branch below seeds it with the tag
                    // as it is.
                    String datePop = simpleDateFormatEn.format(((((Long) view.getTag()) + Constant.HOUR * 2)));
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), datePop, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String dateStr) {
                            SimpleDateFormat viewEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date getDate = null;
                            try {
                                getDate = viewEn.parse(dateStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar calendarGet = Calendar.getInstance();
                            calendarGet.setTime(getDate);
                            calendarGet.set(Calendar.MINUTE, calendarGet.get(Calendar.MINUTE) * 30);
                            calendarGet.set(Calendar.SECOND, 0);
                            timeInMillisGet = getDate.getTime();
                            Log.e("121", DateUtils.formatOrderDetail(timeInMillisGet));
                            Long mStartTime = System.currentTimeMillis() + Constant.HOUR * 2;
                            Long mEndTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                            if (mStartTime != null && timeInMillisGet < mStartTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(mStartTime));
                                return;
                            }
                            if (mEndTime != null && timeInMillisGet > mEndTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(mEndTime));
                                return;
                            }

                            // Both the bean and the tag are updated, so the day count and later
                            // searches use the new pickup time.
                            mSearchBean.getTime = timeInMillisGet;
                            tv_get_time.setTag(timeInMillisGet);
                            tv_get_time.setText(DateUtils.formatOrderDetail(timeInMillisGet));

                            // The return time is first set equal to the new pickup time, which
                            // keeps it from staying earlier than the pickup until the user chooses
                            // a new one.
                            mSearchBean.returnTime = timeInMillisGet;
                            tv_return_time.setTag(timeInMillisGet);
                            tv_return_time.setText(DateUtils.formatOrderDetail(timeInMillisGet));
                            tv_duration_day.setText(DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag()) + StringUtils.getString(R.string.Str_Day));

                            // Opens the return-time picker right away, so choosing a pickup leads
                            // straight on to choosing a return.
                            onClick(tv_return_time);
                            mSearchBean.isShow = true;
                        }
                    });
                    break;
            }

        } else {
            if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time), (Long) view.getTag(), System.currentTimeMillis() + Constant.HOUR * 2, System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new OnCarTimeSelectListener(view));
            } else {
                SimpleDateFormat simpleDateFormatEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String datePop = simpleDateFormatEn.format((((Long) view.getTag())));
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), datePop, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String dateStr) {
                        SimpleDateFormat viewEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date getDate = null;
                        try {
                            getDate = viewEn.parse(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendarGet = Calendar.getInstance();
                        calendarGet.setTime(getDate);
                        calendarGet.set(Calendar.MINUTE, calendarGet.get(Calendar.MINUTE) * 30);
                        calendarGet.set(Calendar.SECOND, 0);
                        timeInMillisGet = getDate.getTime();
                        Log.e("121", DateUtils.formatOrderDetail(timeInMillisGet));
                        Long mStartTime = System.currentTimeMillis() + Constant.HOUR * 2;
                        Long mEndTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                        if (mStartTime != null && timeInMillisGet < mStartTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(mStartTime));
                            return;
                        }
                        if (mEndTime != null && timeInMillisGet > mEndTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(mEndTime));
                            return;
                        }

                        mSearchBean.getTime = timeInMillisGet;
                        tv_get_time.setTag(timeInMillisGet);
                        tv_get_time.setText(DateUtils.formatOrderDetail(timeInMillisGet));

                        mSearchBean.returnTime = timeInMillisGet;
                        tv_return_time.setTag(timeInMillisGet);
                        tv_return_time.setText(DateUtils.formatOrderDetail(timeInMillisGet));
                        tv_duration_day.setText(DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag()) + StringUtils.getString(R.string.Str_Day));
                        // The return picker is opened first, then refresh reloads page 1 at once
                        // with return equal to pickup; choosing a return time in that picker
                        // triggers another refresh.
                        onClick(tv_return_time);
                        mSearchBean.isShow = true;
                        refresh();
                    }
                });
            }
        }

    }

    /**
     * Wheel-picker callback shared by both time fields; the inherited mView is compared with
     * tv_get_time to tell a pickup change from a return change.
     */
    private class OnCarTimeSelectListener extends OnTimeListener {
        public OnCarTimeSelectListener(View view) {
            super(view);
        }

        @Override
        public void onTimeSelect(Calendar calendar) {
            long timeInMillis = calendar.getTimeInMillis();

            // The tag is written first so the day count below reads the new value for whichever
            // field was changed.
            mView.setTag(timeInMillis);

            if (mView == tv_get_time) {
                mSearchBean.getTime = timeInMillis;
                tv_get_time.setText(DateUtils.formatOrderDetail(timeInMillis));

                // A new pickup moves the return time to pickup plus DateUtils.DAY, e.g. pickup at
                // 10:00 gives return at 10:00 the next day, and then the return picker opens.
                calendar.setTime(new Date(timeInMillis + DateUtils.DAY));
                timeInMillis = calendar.getTimeInMillis();

                mSearchBean.returnTime = timeInMillis;
                tv_return_time.setTag(timeInMillis);
                tv_return_time.setText(DateUtils.formatOrderDetail(timeInMillis));
                tv_duration_day.setText(DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag()) + StringUtils.getString(R.string.Str_Day));
                onClick(tv_return_time);
            } else {
                // The return tag was already set above, so getDValue sees the new return time
                // here.
                mSearchBean.returnTime = timeInMillis;
                tv_duration_day.setText(DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag()) + StringUtils.getString(R.string.Str_Day));
                tv_return_time.setText(DateUtils.formatOrderDetail(timeInMillis));
            }

            // Both branches end by reloading page 1 with the updated bean.
            mSearchBean.isShow = true;
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1000 with a "point" extra is taken; a missing point leaves the
        // field unchanged.
        if (requestCode == Constant.RESUST_GET_LOCTION_CODE && resultCode == 1000) {//自取地点
            Point point = (Point) data.getSerializableExtra("point");
            if (point == null) return;
            tv_get_location.setTag(point);

            // The bean keeps the raw snippet + title text, while the field shows it rendered
            // through Html.fromHtml. Unlike a time change, a place change does not call refresh;
            // the new place is used by the next refresh or order.
            mSearchBean.getLocation = point.snippet + point.title;
            tv_get_location.setText(Html.fromHtml(point.snippet + point.title));
        } else if (requestCode == Constant.RESUST_RETURN_LOCTION_CODE && resultCode == 1000) {//还车地点
            Point point = (Point) data.getSerializableExtra("point");
            if (point == null) return;
            tv_return_location.setTag(point);

            mSearchBean.returnLocation = point.snippet + point.title;
            tv_return_location.setText(Html.fromHtml(point.snippet + point.title));
        }
    }

    /**
     * True only when pickup is at least 2 × Constant.HOUR after now; e.g. three hours ahead
     * passes, while ninety minutes ahead or a time already past fails.
     */
    private boolean canSelectCar() {
        long millis = mSearchBean.getTime - System.currentTimeMillis();
        if (millis >= Constant.HOUR * 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The time check runs before the login check, so a logged-out user with a pickup that is
        // too soon sees the toast and no login screen.
        if (!canSelectCar()) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_two_hours_later));
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        Car car = (Car) item;

        // The click event for the car's clickUrl is sent before leaving this screen.
        EventManager.getInstance().sendClickEvent(car.clickUrl);

        Intent intent;
        // Only saleable == 1 goes to ordering; any other value opens recommendations, which also
        // get the tapped Car.
        if (car.saleable == 1) {
            intent = new Intent(this, OrderPlaceActivity.class);
        } else {
            intent = new Intent(this, CarRecommendActivity.class);
            intent.putExtra("Car", car);
        }

        // The chosen productId is written into the shared bean, so it is still set when the user
        // comes back to this screen and searches again.
        mSearchBean.productId = car.productId;
        intent.putExtra("SearchBean", mSearchBean);
        startActivity(intent);
    }
}
