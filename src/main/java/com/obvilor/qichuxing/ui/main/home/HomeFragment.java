/*
 * Runs the home screen for booking a short-term car rental. It shows a promotional carousel,
 * notice and activity strips, a list of recommended cars, and a form for pick-up and return places
 * and times. Data requests go through mPresenter with the selected city code, and results come
 * back through onFocusList, onHotCars and onNotice. The selected city comes from MyLocationManager
 * when the first geocoded address has country code CN or no address is known, and from
 * MyGoogleLocationManager otherwise. Form state lives in view tags: Long epoch millis on
 * rl_get_time and rl_return_time, and Point objects on tv_get_location and tv_return_location.
 * Choosing a pick-up time resets the return time and reopens the return picker.
 */
package com.obvilor.qichuxing.ui.main.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.GlideImageLoader;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseFragment;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.longRent.LR.LongRentListActivity;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.city.CityActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.map.GoogleMapActivity;
import com.obvilor.qichuxing.ui.main.home.map.MapActivity;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.select.CarSelectActivity;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.MyScrollView;
import com.obvilor.qichuxing.widget.NoSlideRecycleView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.CallClientPop;
import com.obvilor.qichuxing.widget.tipView.IndexTradeEntity;
import com.obvilor.qichuxing.widget.tipView.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View of HomeContract and as the listener for RxView clicks, carousel clicks and page
 * changes, and hot-car adapter taps. onClick has two overloads: onClick(View) handles form and
 * header views, and onClick(Object) handles recommended-car items.
 */
public class HomeFragment extends BaseFragment<HomeContract.Presenter> implements HomeContract.View,RxView.Action1, OnBannerListener, ViewPager.OnPageChangeListener, HotCarAdapter.OnLongClickListener, HotCarAdapter.OnClickListener{
    /**
     * Besides showing images, its tag holds the List<HotCar> from the last onFocusList, which lets
     * page and click callbacks map a carousel position back to its car.
     */
    private Banner mBanner;
    private LinearLayout ll_notice;
    private LinearLayout ll_content;
    private TextView tv_enterprise_service;
    private TextView tv_long_rent_concessions;
    private RelativeLayout ivLocation;
    private LinearLayout ll_trade;
    /**
     * Fixed captions set once in initPlaceOrderInfo; the editable place values are tv_get_location
     * and tv_return_location.
     */
    private TextView tv_return_car_location;
    private TextView tv_get_car_location;
    private TextView tv_get_location;
    private RelativeLayout rl_return_time;
    private TextView tv_return_location;
    private TextView tv_car_select;
    private TextView tv_location;
    /**
     * Its tag, not the text below it, is the pick-up time in epoch millis that canSelectCar,
     * returnTimePop and the reserve button read.
     */
    private RelativeLayout rl_get_time;
    /**
     * Day labels show the date; hour labels show the weekday plus time. Both are rewritten
     * whenever the matching tag changes.
     */
    private TextView tv_get_time_day,tv_get_time_hour;
    private TextView tv_return_time_day,tv_return_time_hour;
    private RoundedImageView iv_long_rental;
    private ImageView iv_personal;
    private ImageView iv_call;
    private LinearLayout ll_parent;
    /**
     * Created on the first tap of iv_call and reused for every later tap.
     */
    private CallClientPop callClientPop;
    /**
     * Shows DateUtils.getDValue of the two time tags followed by the day suffix, recomputed after
     * every time change.
     */
    private TextView tv_duration_day;
    private ImageView iv_terprise_service;
    /**
     * City code sent with the most recent getFocusList and getHotCars calls. Comparing it with the
     * current manager's code decides whether the lists need fetching again, so an unchanged city
     * costs no request.
     */
    private String mLastCityCode;
    private SmartRefreshLayout mRefreshLayout;
    private NoSlideRecycleView mRecyclerView;
    private TextView tvInformation;
    private HotCarAdapter hotCarAdapter;
    private RelativeLayout rl_terprise_service;
    private TextView tv_activity;
    private TipView tip_info;
    /**
     * Set by the text-style return picker after parsing; the anonymous callbacks share it with the
     * fragment.
     */
    private Long timeInMillisReturn;
    /**
     * Set by the text-style pick-up picker. Within the same callback it is then reused to hold the
     * derived return time, so afterwards it no longer equals the pick-up tag.
     */
    private Long timeInMillisGet;
    /**
     * Last City delivered by CityActivity; null until the first such result arrives.
     */
    private City mCityOnActivityResult;
    private MyScrollView scrllView;
    private Toolbar mToolbar;
    private TextView tvlab2Title;
    private TextView tvlab2SPare;
    private TextView tvLongRent;
    private TextView tvLongRentSpare;
    private TextView tv_carShort;


    /**
     * Builds a new HomePresenter on each call; the fragment talks to it through mPresenter.
     */
    @Override
    public HomeContract.Presenter getPresenter() {
          return new HomePresenter();
    }
    /*
    * 首页
    * */

    @Override
    public void bindView(Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so the check lets bindView run
        // again without failing. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // Refresh and load-more gestures are enabled here, but no listener for them is attached in
        // this class.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        ll_parent = findViewById(R.id.ll_parent);
        RelativeLayout rl_title=findViewById(R.id.rl_title);
        iv_personal = findViewById(R.id.iv_personal);
        iv_call = findViewById(R.id.iv_call);
        //长租备注
        tvLongRent = findViewById(R.id.tvLongRent);
        // Labels are filled from string resources at runtime through StringUtils rather than left
        // to the layout.
        tvLongRent.setText(StringUtils.getString(R.string.Str_Long_rent_concessions));
        tvLongRentSpare = findViewById(R.id.tvLongRentSpare);
        tvLongRentSpare.setText(StringUtils.getString(R.string.Str_home_fra_bottom));
        //汽车短租
        tv_carShort = findViewById(R.id.tv_carShort);
        tv_carShort.setText(StringUtils.getString(R.string.Str_home_fra_bottom_more));
        tvlab2Title = findViewById(R.id.tvlab2Title);
        tvlab2Title.setText(StringUtils.getString(R.string.Str_Enterprise_service));
        tvlab2SPare = findViewById(R.id.tvlab2SPare);
        tvlab2SPare.setText(StringUtils.getString(R.string.Str_home_fra_bottom_on));
        // Both header icons go through onClick(View).
        RxView.setOnClickListeners(this, iv_personal, iv_call);

        // Both methods must run before the presenter requests, because the result callbacks write
        // into mBanner, ll_notice, tv_location and the hot-car list that they look up.
        initBanner();
        initPlaceOrderInfo();

        // The first geocoded address picks which location manager owns the selected city; the same
        // three-way choice recurs throughout the class. Outside CN, the Google manager's selected
        // city also seeds both place fields through convert, so the form starts at that city.
        List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(address)&&address.size()>0){
            if (address.get(0).getCountryCode().equals("CN")){
                mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
            }else {
                mLastCityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
                convert(MyGoogleLocationManager.getInstance().mSelectCity);
            }
        }else {
            mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
        }
        // The carousel and the hot-car list are requested with separate fixed code strings plus
        // the city code; the notice request takes no city.
        mPresenter.getFocusList("10011",mLastCityCode);
        mPresenter.getHotCars("10012",mLastCityCode);
        mPresenter.getNotice();
        scrllView=findViewById(R.id.scrllView);
        mToolbar = findViewById(R.id.toolbar);
        // A single Drawable instance serves every scroll frame; only its alpha changes.
        final Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_market_tab_all_new_normal);
        mDrawable.setAlpha(255);//255是透明度最大
        // The title bar fades in with scroll distance measured in toolbar heights. With a 100 px
        // toolbar, a scroll below 100 clears the background and shows the white call icon. From
        // 100 up to 250 the alpha rises linearly, and at 250 or more the bar is opaque with the
        // black icon. In the middle band the icon keeps whatever the last outer branch set.
        scrllView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                Log.e("121",""+scrollY);
                // Read on every scroll event, so it follows the toolbar's current size. Before the
                // toolbar is measured the height is 0, and any scroll takes the opaque branch.
                int mBuyLayoutHeight = mToolbar.getMeasuredHeight();
                if (scrollY >= mBuyLayoutHeight*2.5) {
                    mDrawable.setAlpha(255);
                    rl_title.setBackgroundDrawable(mDrawable);
                    iv_call.setImageResource(R.mipmap.icon_reserve_service_black);
                } else if ((scrollY < (mBuyLayoutHeight*2.5))&&(scrollY >= mBuyLayoutHeight)) {
                    // Float division keeps the fraction and the cast truncates. With height 100
                    // and scrollY 175: 255 × 75 / 150 = 127.5, stored as 127.
                    int alpha = (int) (255 * ((scrollY-mBuyLayoutHeight)/(mBuyLayoutHeight*1.5f)));
                    mDrawable.setAlpha(alpha);
                    rl_title.setBackgroundDrawable(mDrawable);
                } else {
                    rl_title.setBackgroundDrawable(null);
                    iv_call.setImageResource(R.mipmap.icon_reserve_service_white);
                }
            }
        });
    }
    /**
     * Receives location Points posted on EventBus; delivery is on the main thread because the
     * handler writes views. Status 1 applies the point at once to both place fields, then
     * refreshes the city label and both lists only if the matching manager's city code differs
     * from mLastCityCode. Any other status asks the user first through showLocationChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Point point){
        if(point.status==1){
            tv_get_location.setText(point.snippet);
            tv_get_location.setTag(point);
            // The return field gets its own Point from clone(), so a later map result can replace
            // one tag without touching the other.
            Point ret = point.clone();
            tv_return_location.setText(ret.snippet);
            tv_return_location.setTag(ret);
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address)&&address.size()>0){
                if (address.get(0).getCountryCode().equals("CN")) {
                    // Equal codes mean the city has not changed: the place fields update but no
                    // request is sent.
                    if(!MyLocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)){
                        // A trailing space follows the city name here as everywhere the label is
                        // set; readers trim it off.
                        tv_location.setText(MyLocationManager.getInstance().getSelectCity()+" ");
                        mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
                        mPresenter.getFocusList("10011",mLastCityCode);
                        mPresenter.getHotCars("10012",mLastCityCode);
                    }
                }else {
                    if(!MyGoogleLocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)){
                        tv_location.setText(MyGoogleLocationManager.getInstance().getSelectCity() +" ");
                        mLastCityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
                        mPresenter.getFocusList("10011",mLastCityCode);
                        mPresenter.getHotCars("10012",mLastCityCode);
                    }
                }
            }else {
                if(!MyLocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)){
                    tv_location.setText(MyLocationManager.getInstance().getSelectCity() +" ");
                    mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
                    mPresenter.getFocusList("10011",mLastCityCode);
                    mPresenter.getHotCars("10012",mLastCityCode);
                }
            }
        }else {
            // The dialog does nothing until the user confirms; a confirmed point comes back into
            // this method with status 1.
            showLocationChange(getActivity(), point);
        }
    }

    /**
     * Asks the user to confirm a location change. The negative button has no listener, so
     * declining just closes the dialog and nothing changes. The dialog is not cancelable, so back
     * presses and outside taps cannot dismiss it. Confirming turns the Point into the selected
     * City, then applies it through onUserEvent.
     */
    private void showLocationChange(Activity activity, final Point mPoint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringUtils.getString(R.string.Str_Reminder));
        builder.setMessage(StringUtils.getString(R.string.Str_ocation_has_changed));
        builder.setCancelable(false);
        builder.setNegativeButton(StringUtils.getString(R.string.Str_Think_Again), null);
        builder.setPositiveButton(StringUtils.getString(R.string.Str_Sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mutates the received Point, so the replayed onUserEvent takes its apply branch
                // instead of opening this dialog again.
                mPoint.status=1;
                // Copies the code, name and coordinates; coordinates are stored as strings, which
                // is the form convert later parses back into doubles.
                City city = new City();
                city.cityNo = mPoint.cityCode ;
                city.city = mPoint.city ;
                city.lat = String.valueOf(mPoint.lat);
                city.lng = String.valueOf(mPoint.lng);
                List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
                if (CheckUtil.isNotEmpty(address)&&address.size()>0){
                    if (address.get(0).getCountryCode().equals("CN")) {
                        MyLocationManager.getInstance().setSelectCity(city);
                    }else {
                        MyGoogleLocationManager.getInstance().setSelectCity(city);
                    }
                }else {
                    MyLocationManager.getInstance().setSelectCity(city);
                }
                // Must follow setSelectCity, because the apply branch compares the manager's new
                // code with mLastCityCode to decide whether to refetch.
                onUserEvent(mPoint);
            }
        });
        // AlertDialog.getButton returns the buttons only after the dialog is shown, so the colours
        // are applied after show().
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.common_blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.gray_a3));
    }

    /**
     * Unregisters so EventBus stops calling onUserEvent once the fragment is destroyed, pairing
     * with the registration in bindView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Looks up the booking form, notice strip and recommendation list, fills fixed captions,
     * stores default times and wires form clicks to onClick(View). The city label comes from the
     * manager chosen by the usual country check.
     */
    private void initPlaceOrderInfo() {
        tv_activity = findViewById(R.id.tv_activity);
        ll_trade= findViewById(R.id.ll_trade);
        tip_info= findViewById(R.id.tip_info);

        ll_notice =findViewById(R.id.ll_notice);
        tv_car_select = findViewById(R.id.tv_car_select);
        tv_location = findViewById(R.id.tv_location);
        ivLocation = findViewById(R.id.ivLocation);
        List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(address)&&address.size()>0){
            if (address.get(0).getCountryCode().equals("CN")) {
                tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
            }else {
                tv_location.setText(MyGoogleLocationManager.getInstance().getSelectCity()+" ");
            }
        }else {
            tv_location.setText(MyLocationManager.getInstance().getSelectCity()+" ");
        }
        tv_return_location= findViewById(R.id.tv_return_location);
        tv_get_location= findViewById(R.id.tv_get_location);
        rl_get_time= findViewById(R.id.rl_get_time);
        tv_get_time_day= findViewById(R.id.tv_get_time_day);
        tv_get_time_hour= findViewById(R.id.tv_get_time_hour);
        tv_duration_day= findViewById(R.id.tv_duration_day);
        rl_return_time= findViewById(R.id.rl_return_time);
        tv_return_time_day= findViewById(R.id.tv_return_time_day);
        tv_return_time_hour= findViewById(R.id.tv_return_time_hour);
        ll_content = findViewById(R.id.ll_content);
        iv_long_rental= findViewById(R.id.iv_long_rental);
        iv_terprise_service = findViewById(R.id.iv_terprise_service);
        rl_terprise_service =  findViewById(R.id.Rl_terprise_service);

        tv_get_car_location= findViewById(R.id.tv_get_car_location);
        tv_get_car_location.setText(StringUtils.getString(R.string.Str_Tv_Get_Site_only));
        tv_return_car_location = findViewById(R.id.tv_return_car_location);
        tv_return_car_location.setText(StringUtils.getString(R.string.Str_Tv_Return_Site_only));
        tv_long_rent_concessions = findViewById(R.id.tv_Long_rent_concessions);
        tv_long_rent_concessions.setText(StringUtils.getString(R.string.Str_Long_rent_concessions));
        tv_enterprise_service = findViewById(R.id.tv_Enterprise_service);
        tv_enterprise_service.setText(StringUtils.getString(R.string.Str_Enterprise_service));
        tv_car_select.setText(StringUtils.getString(R.string.Str_Tv_Reserve));
        // Must come after the time views above are found, since setTime writes both time tags and
        // all their labels.
        setTime();

        tvInformation = findViewById(R.id.tvInformation);
        tvInformation.setText(StringUtils.getString(R.string.str_market_recommend));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Nested scrolling is off so the list scrolls together with the outer MyScrollView instead
        // of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        hotCarAdapter = new HotCarAdapter(getActivity());
        // Item taps go to onClick(Object); long presses go to onLongClick, which is empty.
        hotCarAdapter.setOnClickListener(this);
        hotCarAdapter.setOnLongClickListener(this);
        mRecyclerView.setAdapter(hotCarAdapter);

        // Every view listed here is handled by a case in onClick(View), chosen by view id.
        RxView.setOnClickListeners(this, tv_car_select, tv_location, ivLocation, tv_return_location, tv_get_location,
                rl_get_time, rl_return_time,iv_long_rental,rl_terprise_service,iv_terprise_service);
    }

    /**
     * Stores the default pick-up and return times in the two tags and fills their labels. Example:
     * on a Monday at 15:30 the pick-up becomes Tuesday 10:00 and the return Wednesday 10:00, with
     * duration getDValue(tue, wed). Later code reads the tags, not the labels.
     */
    private void setTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,10);
        calendar.set(Calendar.MINUTE, 0);
        //取车时间默认为次日10:00，还车时间再往后一天

        calendar.add(Calendar.DAY_OF_MONTH,1);
        Long dayBegin = calendar.getTimeInMillis();
        rl_get_time.setTag(dayBegin);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; DateUtils.getWeek turns
        // it into the label text.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String weekDay = DateUtils.getWeek(week);
        String time = DateUtils.formatHomeTime(dayBegin);
        tv_get_time_hour.setText(weekDay+" "+time);
        // The same Calendar advances one more day, so the return time is exactly one calendar day
        // after pick-up.
        calendar.add(Calendar.DAY_OF_MONTH,1);
        Long dayBegin1 = calendar.getTimeInMillis();
        rl_return_time.setTag(dayBegin1);
        int week1 = calendar.get(Calendar.DAY_OF_WEEK);
        String weekDay1 = DateUtils.getWeek(week1);
        String time1 = DateUtils.formatHomeTime(dayBegin1);
        tv_return_time_hour.setText(weekDay1+" "+time1);
        tv_duration_day.setText(DateUtils.getDValue(dayBegin,dayBegin1)+StringUtils.getString(R.string.Str_Day));
        // Stored language choice: 0 or below follows the system locale, 1 uses the formatHomeMonth
        // style, and 2 and 3 use formatHomeMonth2. A positive value outside 1 to 3 leaves the two
        // day labels unchanged.
        int i = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (i>0){
            switch (i){
                case 1:
                    tv_get_time_day.setText(DateUtils.formatHomeMonth(dayBegin));
                    tv_return_time_day.setText(DateUtils.formatHomeMonth(dayBegin1));
                    break;
                case 2:
                    tv_get_time_day.setText(DateUtils.formatHomeMonth2(dayBegin));
                    tv_return_time_day.setText(DateUtils.formatHomeMonth2(dayBegin1));
                    break;
                case 3:
                    tv_get_time_day.setText(DateUtils.formatHomeMonth2(dayBegin));
                    tv_return_time_day.setText(DateUtils.formatHomeMonth2(dayBegin1));
                    break;
            }
        }else {
            // Any locale whose language code contains zh gets formatHomeMonth; all others get
            // formatHomeMonth2.
            Locale l = getResources().getConfiguration().locale;
            String language = l.getLanguage();
            if (language.contains("zh")){
                //中文
                tv_get_time_day.setText(DateUtils.formatHomeMonth(dayBegin));
                tv_return_time_day.setText(DateUtils.formatHomeMonth(dayBegin1));
            }else {
                tv_get_time_day.setText(DateUtils.formatHomeMonth2(dayBegin));
                tv_return_time_day.setText(DateUtils.formatHomeMonth2(dayBegin1));
            }
        }

    }


    /**
     * Sets up the carousel with this fragment as both click and page listener. Its height follows
     * the screen width, and its indicator is shifted inward from the layout margins. The
     * background image stays visible until pictures load.
     */
    private void initBanner() {
        mBanner =findViewById(R.id.banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(2000);
        mBanner.setOnBannerListener(this);
        mBanner.setOnPageChangeListener(this);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 0.74 of the screen width, truncated: a 1080 px wide screen gives 799.2, stored
        // as 799 px.
        layoutParams.height = (int) (ContextUtils.getSreenWidth() * 0.74);
        mBanner.setLayoutParams(layoutParams);
        mBanner.setIndicatorGravity(5);
        LinearLayout circleIndicator = (LinearLayout) mBanner.findViewById(R.id.circleIndicator);
        ViewGroup.LayoutParams lp1 = circleIndicator.getLayoutParams();
        // The cast requires the indicator's parent to be a RelativeLayout; another parent type
        // would throw ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp1;
        // Adds 18 dp (4 × 3 + 6) to the bottom margin and 22 dp (4 × 4 + 6) to the left margin, on
        // top of the margins from the layout.
        lp.bottomMargin = lp.bottomMargin + ContextUtils.dip2px(mContext, 4 * 3 + 6);
        lp.leftMargin = lp.leftMargin + ContextUtils.dip2px(mContext, 4 * 4 + 6);
        circleIndicator.setLayoutParams(lp);
        mBanner.setBackground(mContext.getDrawable(R.mipmap.pic_reserve_banner_01));
    }
    @Override
    public int getContentLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Auto-play follows the fragment's lifecycle: it resumes here and stops in onPause, so the
     * carousel does not keep advancing while off screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.stopAutoPlay();
    }


    @Override
    public void onNotice(NoticeData mNoticeData, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS){
            ll_content.setVisibility(View.VISIBLE);
            for(final Notice mNotice:mNoticeData.notice){
                View inflate = ContextUtils.inflate(getContext(), R.layout.fragment_home_notice);
                ImageView imageView = inflate.findViewById(R.id.iv_image);
                TextView tv_description = inflate.findViewById(R.id.tv_description);

                // Glide shows the launcher icon while the image loads, then crops the result to a
                // circle.
                GlideApp.with(this)
                        .load(mNotice.imageUrl)
                        .placeholder(R.mipmap.ic_launcher)
                        .circleCrop()
                        .into(imageView);
                tv_description.setText(mNotice.description);
                RxView.setOnClickListeners(new RxView.Action1() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(mNotice.linkUrl)){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WebActivity.class);
                        intent.putExtra("url",mNotice.linkUrl);
                        startActivity(intent);
                    }
                },inflate);
                ll_notice.addView(inflate);
                // Empty weight-1 Views go between rows but not after the last, so rows spread
                // evenly. Three notices give row, spacer, row, spacer, row. The last item is found
                // with indexOf, which returns the first equal element.
                if (!(mNoticeData.notice.indexOf(mNotice)==(mNoticeData.notice.size()-1))) {
                    View view = new View(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    ll_notice.addView(view, layoutParams);
                }
            }
            // Hidden before the activity data is read; the click target and marquee text are still
            // prepared below.
            tv_activity.setVisibility(View.GONE);
            if (mNoticeData != null && mNoticeData.activity!=null && !mNoticeData.activity.isEmpty()){
                String s = mNoticeData.activity.get(0).description + mNoticeData.activity.get(0).description+ mNoticeData.activity.get(0).description;
                tv_activity.setText( s);
                tv_activity.setFocusable(true);
                // Focus is requested so the view can take the selected state that scrolling
                // single-line text relies on.
                tv_activity.requestFocus();


                // The activity strip appears only when at least one activity exists.
                ll_trade.setVisibility(View.VISIBLE);
                ArrayList<IndexTradeEntity> infoBeans = new ArrayList<>();
                if (CheckUtil.isNotEmpty(mNoticeData)&&CheckUtil.isNotEmpty(mNoticeData.activity)&&mNoticeData.activity.size()>0){
                    for (Notice mActivity: mNoticeData.activity) {
                        IndexTradeEntity indexTradeBean=new IndexTradeEntity();
                        indexTradeBean.setContent(mActivity.description);
                        if (CheckUtil.isNotEmpty(infoBeans)){
                            indexTradeBean.setContent(mActivity.description);
                        }
                        infoBeans.add(indexTradeBean);
                    }
                }

                if (tip_info!=null){
                    tip_info.setTipList(infoBeans);
                }
                // With a single entry there is nothing to rotate, so the TipView stops its
                // animation.
                if (CheckUtil.isNotEmpty(infoBeans) && infoBeans.size() == 1) {
                    tip_info.stopAnimation();
                }
                // A tap always opens the link of the first activity, whichever entry is showing;
                // an empty link is ignored.
                RxView.setOnClickListeners(new RxView.Action1() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(mNoticeData.activity.get(0).linkUrl)){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WebActivity.class);
                        intent.putExtra("url",mNoticeData.activity.get(0).linkUrl);
                        startActivity(intent);
                    }
                },tv_activity);
            }
        }else {
            
            ll_content.setVisibility(View.GONE);
            tv_activity.setVisibility(View.GONE);
        }

    }

    /**
     * Accepts both the success and the empty state; an empty list gives the carousel no images.
     * The list is saved in the carousel's tag before the images are set, so page and click
     * callbacks can find the car behind each position.
     */
    @Override
    public void onFocusList(List<HotCar> mHotCarList, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS || result.mLoadingState == LoadingState.STATE_EMPTY) {
            mBanner.setTag(mHotCarList);
            List<String> imges = new ArrayList<String>();
            // Image URLs keep the list's order, so carousel position n matches list index n, which
            // onPageSelected and OnBannerClick rely on.
            for(HotCar mHotCar:mHotCarList){
                imges.add(mHotCar.img);
            }
            mBanner.setImages(imges);
            //放在最后面调用
            mBanner.start();
        }
    }

    @Override
    public void onHotCars(List<HotCar> mHotCarList, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS){
            if (CheckUtil.isNotEmpty(mHotCarList)&&mHotCarList.size()>0){
                //有数据
                tvInformation.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                hotCarAdapter.setData(mHotCarList);
            }else {
                tvInformation.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }else {
            tvInformation.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.Rl_terprise_service:
            case R.id.iv_terprise_service:
                intent = new Intent(getContext(), WebActivity.class);
                // The current time in millis is appended to the address on every tap, so each load
                // requests a distinct URL.
                intent.putExtra("url","https://m.rental.example/#/longRent/org?from=android&time=" + System.currentTimeMillis());
                intent.putExtra("title",StringUtils.getString(R.string.Str_Enterprise_service));
                startActivity(intent);
                break;
            case R.id.tv_location:
            case R.id.ivLocation:
                // The chosen city comes back in onActivityResult under RESUST_CITY_CODE.
                startActivityForResult(new Intent(getContext(), CityActivity.class),Constant.RESUST_CITY_CODE);
                break;
            case R.id.iv_call:
                if (callClientPop==null){
                    // The popup lists a service number. Picking one opens the dialer with it
                    // filled in through ACTION_DIAL, which lets the user place the call rather
                    // than calling directly.
                    callClientPop = new CallClientPop(getActivity(), "4000000000", new CallClientPop.callClientPopCallBack() {
                        @Override
                        public void itemSelector(String phone) {
                            Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            getActivity().startActivity(dialIntent);
                        }
                    });
                }
                // Shown at the bottom edge, anchored on the root layout ll_parent.
                callClientPop.showAtLocation(ll_parent, Gravity.BOTTOM, 0,0 );
                break;
            case R.id.iv_long_rental:
                intent = new Intent(getContext(), LongRentListActivity.class);
                // Sends the city label, trimmed to drop the trailing space added whenever it is
                // set.
                intent.putExtra("location",tv_location.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.iv_personal:
                Intent intent1 = new Intent(getContext(), MyFragment.class);
                startActivity(intent1);
                break;
            case R.id.rl_get_time:
                getTimePop(v);
                break;
            case R.id.rl_return_time:
                returnTimePop(v);
                break;
            case R.id.tv_car_select:
                // Reserving is refused with a toast unless canSelectCar accepts the pick-up tag.
                if (!canSelectCar()) {
                    ToastUtils.showSingle(StringUtils.getString(R.string.Str_two_hours_later));
                    return;
                }
                intent = new Intent(getContext(), CarSelectActivity.class);
                // The SearchBean gathers the city code from the usual country check, both place
                // texts, both Long time tags and both Point tags. The Point tags stay null until
                // an event, a city change or a map result has set them.
                SearchBean bean = new SearchBean();
                List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
                if (CheckUtil.isNotEmpty(address)&&address.size()>0){
                    if (address.get(0).getCountryCode().equals("CN")) {
                        bean.cityNo = MyLocationManager.getInstance().getSelectCityCode() ;
                    }else {
                        bean.cityNo = MyGoogleLocationManager.getInstance().getSelectCityCode() ;
                    }
                }else {
                    bean.cityNo = MyLocationManager.getInstance().getSelectCityCode() ;
                }
                bean.getLocation = tv_get_location.getText().toString().trim();
                bean.returnLocation = tv_return_location.getText().toString().trim();
                bean.getTime = (Long) rl_get_time.getTag();
                bean.returnTime =(Long) rl_return_time.getTag();
                bean.mGetPoint = (Point)tv_get_location.getTag();
                bean.mReturnPoint = (Point)tv_return_location.getTag();
                intent.putExtra("SearchBean",bean);
                startActivity(intent);
                break;
            case R.id.tv_get_location:
                // No map opens until a Point has been stored in the tag.
                Object tag = tv_get_location.getTag();
                if(tag!=null) {
                    Point point = (Point) tag;
                    //经纬度在国内范围内
                    if (!(point.lng < 73.33) && !(point.lng > 135.05) && !(point.lat < 3.51) && !(point.lat > 53.33)){
                        intent = new Intent(getContext(), MapActivity.class);
                        intent.putExtra("lat", point.lat);
                        intent.putExtra("lng", point.lng);
                        // The request code tells onActivityResult which place field the returned
                        // Point belongs to.
                        startActivityForResult(intent, Constant.RESUST_GET_LOCTION_CODE);
                    }else {
                        intent = new Intent(getContext(), GoogleMapActivity.class);
                        intent.putExtra("locality", tv_location.getText().toString().trim());
                        intent.putExtra("lat", point.lat);
                        intent.putExtra("lng", point.lng);
                        startActivityForResult(intent, Constant.RESUST_GET_LOCTION_CODE);
                    }
                }
                break;
            case R.id.tv_return_location:
                Object tag1 = tv_return_location.getTag();
                if(tag1!=null) {
                    Point point1 = (Point) tag1;
                    //经纬度在国内范围内
                    if (!(point1.lng < 73.33) && !(point1.lng > 135.05) && !(point1.lat < 3.51) && !(point1.lat > 53.33)){
                        intent = new Intent(getContext(), MapActivity.class);
                        intent.putExtra("lat", point1.lat);
                        intent.putExtra("lng", point1.lng);
                        startActivityForResult(intent, Constant.RESUST_RETURN_LOCTION_CODE);
                    }else {
                        intent = new Intent(getContext(), GoogleMapActivity.class);
                        intent.putExtra("locality", tv_location.getText().toString().trim());
                        intent.putExtra("lat", point1.lat);
                        intent.putExtra("lng", point1.lng);
                        startActivityForResult(intent, Constant.RESUST_RETURN_LOCTION_CODE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the return-time picker. The wheel variant limits choices to between 30 minutes and 3
     * years plus 30 minutes after pick-up. The text variant checks the result against the same
     * range.
     */
    private void returnTimePop(View v) {
        // The language choice selects the picker the same way setTime selects date formats: a
        // wheel picker for 1 and for zh locales, and a typed yyyy-MM-dd HH:mm picker for 2, 3 and
        // other system locales.
        int i = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (i>0){
            switch (i){
                case 1:
                    // The wheel starts at the current return tag. Its limits come from the pick-up
                    // tag: with pick-up Tuesday 10:00, the earliest return is Tuesday 10:30. The
                    // choice reaches OnHomeTimeSelectListener, which takes its return-view branch.
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time),(Long) v.getTag(), (Long) rl_get_time.getTag()+Constant.HOUR/2,(Long) rl_get_time.getTag()+Constant.HOUR/2+Constant.YEAR*3, new OnHomeTimeSelectListener(v));
                    break;
                case 2:
                    // The text picker opens on the current return tag formatted with the same
                    // pattern that parses its answer.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String dateString = formatter.format((Long)v.getTag());
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), dateString, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String data) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // 将时间字符串转换为Date
                            Date date = null;
                            try {
                                date = formatter.parse(data);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar messageTime = Calendar.getInstance();
                            messageTime.setTime(date);
                            // Seconds are cleared only on the Calendar used for the weekday
                            // lookup; the millis come from the parsed Date, which has none because
                            // the pattern ends at minutes.
                            messageTime.set(Calendar.SECOND, 0);
                            timeInMillisReturn=date.getTime();
                            Log.e("121",DateUtils.formatOrderDetail(timeInMillisReturn));
                            // The bounds are measured from the pick-up time, as in the wheel
                            // picker.
                            Long minTime = (Long) rl_get_time.getTag() + Constant.HOUR / 2;
                            Long maxTime = (Long) rl_get_time.getTag() + Constant.HOUR / 2 + Constant.YEAR * 3;
                            // Each bound failure shows a toast naming the bound and returns before
                            // any tag changes, so the previous return time stays in force.
                            if (minTime != null && timeInMillisReturn < minTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(minTime));
                                return;
                            }
                            if (maxTime != null && timeInMillisReturn > maxTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(maxTime));
                                return;
                            }
                            // The tag is written first, because the duration line below reads both
                            // tags back.
                            rl_return_time.setTag(timeInMillisReturn);
                            tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                            // The text path always formats the day label with formatHomeMonth2,
                            // whatever the stored language.
                            tv_return_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisReturn));
                            tv_return_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisReturn));
                        }
                    });
                    break;
                // Same flow as case 2, with separately named formatter variables.
                case 3:
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String dateString1 = formatter1.format((Long)v.getTag());
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), dateString1, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String data) {
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // 将时间字符串转换为Date
                            Date date = null;
                            try {
                                date = formatter1.parse(data);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar messageTime = Calendar.getInstance();
                            messageTime.setTime(date);
                            messageTime.set(Calendar.SECOND, 0);
                            timeInMillisReturn=date.getTime();
                            Log.e("121",DateUtils.formatOrderDetail(timeInMillisReturn));
                            // Measured from the pick-up tag as it is when the user confirms.
                            Long minTime = (Long) rl_get_time.getTag() + Constant.HOUR / 2;
                            Long maxTime = (Long) rl_get_time.getTag() + Constant.HOUR / 2 + Constant.YEAR * 3;
                            if (minTime != null && timeInMillisReturn < minTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(minTime));
                                return;
                            }
                            if (maxTime != null && timeInMillisReturn > maxTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(maxTime));
                                return;
                            }
                            rl_return_time.setTag(timeInMillisReturn);
                            tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                            tv_return_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisReturn));
                            tv_return_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisReturn));
                        }
                    });
                    break;
            }
        }else {
            // With no stored choice, the system locale decides between the wheel picker and the
            // typed picker.
            Locale l = getResources().getConfiguration().locale;
            String language = l.getLanguage();
            if (language.contains("zh")){
                //中文
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time),(Long) v.getTag(), (Long) rl_get_time.getTag()+Constant.HOUR/2,(Long) rl_get_time.getTag()+Constant.HOUR/2+Constant.YEAR*3, new OnHomeTimeSelectListener(v));
            }else {
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateString = formatter1.format((Long)v.getTag());
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), dateString, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String data) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // 将时间字符串转换为Date
                        Date date = null;
                        try {
                            date = formatter.parse(data);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar messageTime = Calendar.getInstance();
                        messageTime.setTime(date);
                        messageTime.set(Calendar.SECOND, 0);
                        timeInMillisReturn=date.getTime();
                        Log.e("121",DateUtils.formatOrderDetail(timeInMillisReturn));
                        // Same limits as the wheel picker call just above, rechecked after parsing
                        // because typed input has no built-in range.
                        Long minTime = (Long) rl_get_time.getTag() + Constant.HOUR / 2;
                        Long maxTime = (Long) rl_get_time.getTag() + Constant.HOUR / 2 + Constant.YEAR * 3;
                        if (minTime != null && timeInMillisReturn < minTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(minTime));
                            return;
                        }
                        if (maxTime != null && timeInMillisReturn > maxTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(maxTime));
                            return;
                        }
                        rl_return_time.setTag(timeInMillisReturn);
                        tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                        tv_return_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisReturn));
                        tv_return_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisReturn));
                    }
                });
            }
        }

    }

    /**
     * Opens the pick-up picker. Its limits come from the current time, not from any tag: at 9:00,
     * anything before 11:00 is rejected, as is anything later than three Constant.YEAR and two
     * hours ahead. A confirmed pick-up resets the return time and chains into the return picker.
     */
    private void getTimePop(final View v) {
        int i = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (i>0){
            switch (i){
                case 1:
                    // The wheel starts at the current pick-up tag, and the result goes to
                    // OnHomeTimeSelectListener, which takes its rl_get_time branch.
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time),(Long) v.getTag(), System.currentTimeMillis() + Constant.HOUR * 2, System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new OnHomeTimeSelectListener(v));
                    break;
                case 2:
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // In cases 2 and 3 the text picker starts two hours after the stored pick-up
                    // time; the system-locale path below starts at the tag itself.
                    String dateString = formatter.format((Long)v.getTag()+Constant.HOUR * 2);
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), dateString, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String data) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // 将时间字符串转换为Date
                            Date date = null;
                            try {
                                date = formatter.parse(data);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar messageTime = Calendar.getInstance();
                            messageTime.setTime(date);
                            messageTime.set(Calendar.SECOND, 0);
                            timeInMillisGet=date.getTime();
                            Log.e("121",DateUtils.formatOrderDetail(timeInMillisGet));
                            // The limits are computed when the user confirms, so a picker left
                            // open for a while is checked against the later current time.
                            Long minTime = System.currentTimeMillis() + Constant.HOUR * 2;
                            Long maxTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                            if (minTime != null && timeInMillisGet < minTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(minTime));
                                return;
                            }
                            if (maxTime != null && timeInMillisGet > maxTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(maxTime));
                                return;
                            }
                            // The pick-up tag must be written before returnTimePop runs, since
                            // that method measures its limits from it.
                            rl_get_time.setTag(timeInMillisGet);
                            tv_get_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisGet));
                            tv_get_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisGet));
                            // Return is set to pick-up plus DateUtils.DAY.
                            messageTime.setTime(new Date(timeInMillisGet+DateUtils.DAY));
                            // From here timeInMillisGet holds the derived return time; for a
                            // pick-up of Friday 14:00 it is Friday 14:00 plus DateUtils.DAY.
                            timeInMillisGet=messageTime.getTimeInMillis();
                            rl_return_time.setTag(timeInMillisGet);
                            tv_return_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisGet));
                            tv_return_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisGet));
                            // The duration is recomputed only after both tags hold their new
                            // values.
                            tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                            // Goes through onClick(View), whose rl_return_time case opens the
                            // return picker, letting the user adjust the derived return time at
                            // once.
                            onClick(rl_return_time);
                        }
                    });
                    break;
                case 3:
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String dateString1 = formatter1.format((Long)v.getTag()+Constant.HOUR * 2);
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), dateString1, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String data) {
                            // Same flow as case 2: parse, check the limits against the current
                            // time, store pick-up, derive return, then reopen the return picker.
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // 将时间字符串转换为Date
                            Date date = null;
                            try {
                                date = formatter1.parse(data);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar messageTime = Calendar.getInstance();
                            messageTime.setTime(date);
                            messageTime.set(Calendar.SECOND, 0);
                            timeInMillisGet=date.getTime();
                            Log.e("121",DateUtils.formatOrderDetail(timeInMillisGet));
                            Long minTime = System.currentTimeMillis() + Constant.HOUR * 2;
                            Long maxTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                            if (minTime != null && timeInMillisGet < minTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(minTime));
                                return;
                            }
                            if (maxTime != null && timeInMillisGet > maxTime) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(maxTime));
                                return;
                            }
                            rl_get_time.setTag(timeInMillisGet);
                            tv_get_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisGet));
                            tv_get_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisGet));
                            messageTime.setTime(new Date(timeInMillisGet+DateUtils.DAY));
                            timeInMillisGet=messageTime.getTimeInMillis();
                            rl_return_time.setTag(timeInMillisGet);
                            tv_return_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisGet));
                            tv_return_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisGet));
                            tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                            onClick(rl_return_time);
                        }
                    });
                    break;
            }
        }else {
            Locale l = getResources().getConfiguration().locale;
            String language = l.getLanguage();
            if (language.contains("zh")){
                //中文
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time),(Long) v.getTag(), System.currentTimeMillis() + Constant.HOUR * 2, System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new OnHomeTimeSelectListener(v));
            }else {
                // The English system-locale path; unlike cases 2 and 3, the picker starts at the
                // stored pick-up time.
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateString1 = formatter1.format((Long)v.getTag());
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), dateString1, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String data) {
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // 将时间字符串转换为Date
                        Date date = null;
                        try {
                            date = formatter1.parse(data);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar messageTime = Calendar.getInstance();
                        messageTime.setTime(date);
                        messageTime.set(Calendar.SECOND, 0);
                        timeInMillisGet=date.getTime();
                        Log.e("121",DateUtils.formatOrderDetail(timeInMillisGet));
                        Long minTime = System.currentTimeMillis() + Constant.HOUR * 2;
                        Long maxTime = System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2;
                        if (minTime != null && timeInMillisGet < minTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(minTime));
                            return;
                        }
                        if (maxTime != null && timeInMillisGet > maxTime) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(maxTime));
                            return;
                        }
                        rl_get_time.setTag(timeInMillisGet);
                        tv_get_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisGet));
                        tv_get_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisGet));
                        // The return moves with every new pick-up, so a return chosen earlier is
                        // overwritten here.
                        messageTime.setTime(new Date(timeInMillisGet+DateUtils.DAY));
                        timeInMillisGet=messageTime.getTimeInMillis();
                        rl_return_time.setTag(timeInMillisGet);
                        tv_return_time_day.setText(DateUtils.formatHomeMonth2((Long)timeInMillisGet));
                        tv_return_time_hour.setText(DateUtils.getWeek(messageTime.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)timeInMillisGet));
                        tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                        onClick(rl_return_time);
                    }
                });
            }
        }

    }

    //二小时后才可选车
    private boolean canSelectCar() {
        // Unboxes the tag set by setTime. Example: at 9:00, a pick-up of 10:00 is one hour ahead
        // and fails, while 11:00 is exactly two hours ahead and passes.
        Long getTime = (Long) rl_get_time.getTag();
        return (getTime - System.currentTimeMillis()) >= Constant.HOUR * 2;
    }

    /**
     * Acts only on result code 1000 for the three request codes. For map results, a null Point is
     * ignored; otherwise the Point replaces the field's tag and its text becomes snippet followed
     * by title. For a city result, the label is updated and the City is stored in the manager
     * chosen by the country check. The lists are fetched again when its comparison with
     * mLastCityCode finds a difference, and both place fields are reseeded from the city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.RESUST_GET_LOCTION_CODE && resultCode == 1000) {
            Point point = (Point) data.getSerializableExtra("point");
            if (point == null) {
                return;
            }
            tv_get_location.setTag(point);
            tv_get_location.setText(point.snippet+point.title);
        } else if (requestCode == Constant.RESUST_RETURN_LOCTION_CODE && resultCode == 1000) {
            Point point = (Point) data.getSerializableExtra("point");
            if (point == null) {
                return;
            }
            tv_return_location.setTag(point);
            tv_return_location.setText(point.snippet+point.title);
        }else if (requestCode == Constant.RESUST_CITY_CODE && resultCode == 1000) {
            // A null City returns early, leaving the label, the managers and the place fields
            // untouched.
            mCityOnActivityResult = (City) data.getSerializableExtra("city");
            if (mCityOnActivityResult == null) {
                return;
            }
            tv_location.setText(mCityOnActivityResult.city +" ");
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address)&&address.size()>0){
                if (address.get(0).getCountryCode().equals("CN")) {
                    // Stored before the comparison and before reading the code, so both see the
                    // new selection.
                    MyLocationManager.getInstance().setSelectCity(mCityOnActivityResult);
                    if (!MyLocationManager.getInstance().getSelectCity().equals(mLastCityCode)) {
                        mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
                        //切换城市列表
                        mPresenter.getFocusList("10011",mLastCityCode);
                        mPresenter.getHotCars("10012",mLastCityCode);
                    }
                }else {
                    MyGoogleLocationManager.getInstance().setSelectCity(mCityOnActivityResult);
                    //当前显示的和上次保存的不相同
                    if (!MyGoogleLocationManager.getInstance().getSelectCity().equals(mLastCityCode)) {
                        mLastCityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
                        //切换城市列表
                        mPresenter.getFocusList("10011",mLastCityCode);
                        mPresenter.getHotCars("10012",mLastCityCode);
                    }
                }
            }else {
                MyLocationManager.getInstance().setSelectCity(mCityOnActivityResult);
                if (!MyLocationManager.getInstance().getSelectCity().equals(mLastCityCode)) {
                    mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
                    //切换城市列表
                    mPresenter.getFocusList("10011",mLastCityCode);
                    mPresenter.getHotCars("10012",mLastCityCode);
                }
            }
            //显示返回到的地址
            convert(mCityOnActivityResult);
        }
    }
    /**
     * Builds a Point from a City's location text and coordinates, puts it on the pick-up field and
     * a clone of it on the return field, and sets both texts to the location. A null City does
     * nothing. lat and lng must be numeric strings: Double.parseDouble throws
     * NumberFormatException on other text and NullPointerException on null.
     */
    private void convert(City mCityOnActivityResult)
    {
        if (mCityOnActivityResult==null){
            return;
        }
        Point point = new Point();
        // An empty title means the field text is just the location; map results later show snippet
        // followed by title.
        point.title = "";
        point.snippet = mCityOnActivityResult.location;
        point.lng = Double.parseDouble(mCityOnActivityResult.lng);
        point.lat = Double.parseDouble(mCityOnActivityResult.lat);
        tv_get_location.setText(point.snippet);
        tv_get_location.setTag(point);
        Point ret = point.clone();
        tv_return_location.setText(ret.snippet);
        tv_return_location.setTag(ret);
    }

    /**
     * Runs on every visibility change, showing or hiding, and does nothing while mPresenter is
     * still null. If the selected city code changed elsewhere since the last fetch, it relabels
     * the city, fetches both lists again and resets both place fields through convert. If the code
     * is unchanged, nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mPresenter != null) {
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address)&&address.size()>0){
                // Unlike onUserEvent, this path also reseeds the place fields, because the new
                // city's location is known only through the manager's mSelectCity.
                if (address.get(0).getCountryCode().equals("CN")) {
                    if (!MyLocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)) {
                        tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                        mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
                        mPresenter.getFocusList("10011", mLastCityCode);
                        mPresenter.getHotCars("10012", mLastCityCode);
                        convert(MyLocationManager.getInstance().mSelectCity);
                    }
                }else {
                    if (!MyGoogleLocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)) {
                        tv_location.setText(MyGoogleLocationManager.getInstance().getSelectCity() + " ");
                        mLastCityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
                        mPresenter.getFocusList("10011", mLastCityCode);
                        mPresenter.getHotCars("10012", mLastCityCode);
                        convert(MyGoogleLocationManager.getInstance().mSelectCity);
                    }
                }
            }else {
                if (!MyLocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)) {
                    tv_location.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                    mLastCityCode = MyLocationManager.getInstance().getSelectCityCode();
                    mPresenter.getFocusList("10011", mLastCityCode);
                    mPresenter.getHotCars("10012", mLastCityCode);
                    convert(MyLocationManager.getInstance().mSelectCity);
                }
            }
        }

    }

    /**
     * Required by ViewPager.OnPageChangeListener; no action is needed when the scroll state
     * changes.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Also required by the interface; scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reports a show event for the carousel page now on screen, using the list onFocusList saved
     * in the carousel's tag. It does nothing before the first list arrives or when the position is
     * past the end of that list.
     */
    @Override
    public void onPageSelected(int position) {
        Object tag = mBanner.getTag();
        if(tag==null){
            return;
        }
        List<HotCar> hotCarList= (List<HotCar>) tag;
        // Guards against the carousel reporting a position with no matching car, for example after
        // a shorter list replaced a longer one.
        if(position>=hotCarList.size()){
            return;
        }
        final HotCar hotCar = hotCarList.get(position);
        // The statistic sent is whatever value the car's pm field holds.
        EventManager.getInstance().sendShowEvent(hotCar.pm);
    }

    /**
     * Sends a click statistic for the tapped page, then opens that car's lp link in WebActivity
     * unless the link is empty. It uses the same tag and bounds checks as onPageSelected.
     */
    @Override
    public void OnBannerClick(int position) {
        Object tag = mBanner.getTag();
        if(tag==null){
            return;
        }
        List<HotCar> hotCarList= (List<HotCar>) tag;
        if(position>=hotCarList.size()){
            return;
        }
        final HotCar hotCar = hotCarList.get(position);
        // The click is reported before the link check, so taps on pages without a link are still
        // counted.
        EventManager.getInstance().sendClickEvent(hotCar.cm);
        if (TextUtils.isEmpty(hotCar.lp)){
            return;
        }
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url",hotCar.lp);
        startActivity(intent);
    }

    /**
     * Handles a tap on a recommended car. A signed-out user is sent to LoginActivity and nothing
     * else happens. Otherwise OrderPlaceActivity opens with a SearchBean holding only the city
     * code from the usual country check and the car's pr value as product id; the form's times and
     * places are not passed.
     */
    @Override
    public void onClick(Object item) {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // The adapter hands over the tapped item, which is cast to HotCar.
        HotCar hotCar = (HotCar)item;
        Intent intent = new Intent();
        SearchBean bean = new SearchBean();
        List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(address)&&address.size()>0){
            if (address.get(0).getCountryCode().equals("CN")) {
                bean.cityNo = MyLocationManager.getInstance().getSelectCityCode() ;
            }else {
                bean.cityNo = MyGoogleLocationManager.getInstance().getSelectCityCode() ;
            }
        }else {
            bean.cityNo = MyLocationManager.getInstance().getSelectCityCode() ;
        }
        intent.setClass(getContext(), OrderPlaceActivity.class);
        bean.productId = hotCar.pr;
        intent.putExtra("SearchBean",bean);
        startActivity(intent);
    }

    /**
     * Long presses on recommended cars are deliberately left with no action.
     */
    @Override
    public void onLongClick(Object item) {

    }
    /**
     * Wheel-picker callback bound to the view whose picker opened it, held as mView by
     * OnTimeListener. It stores the chosen millis in that view's tag. For rl_get_time it moves the
     * return to one DateUtils.DAY later, refreshes every time label and the duration, then opens
     * the return picker. For the return view it refreshes only the return labels and the duration.
     */
    private class OnHomeTimeSelectListener extends OnTimeListener {

        public OnHomeTimeSelectListener(View v) {
            super(v);
        }

        @Override
        public void onTimeSelect(Calendar calendar) {
            long dayBegin = calendar.getTimeInMillis();
            // Written before the branch, so in the return case the duration below already reads
            // the new tag.
            mView.setTag(dayBegin);
            // Reference comparison picks the branch; only the exact rl_get_time view counts as a
            // pick-up choice.
            if (mView == rl_get_time) {
                tv_get_time_day.setText(DateUtils.formatHomeMonth(dayBegin));
                tv_get_time_hour.setText(DateUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)dayBegin));
                // Reuses the same Calendar, so the return label's weekday is read after it has
                // moved forward.
                calendar.setTime(new Date(dayBegin+DateUtils.DAY));
                dayBegin=calendar.getTimeInMillis();
                rl_return_time.setTag(dayBegin);
                tv_return_time_day.setText(DateUtils.formatHomeMonth((Long)dayBegin));
                tv_return_time_hour.setText(DateUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime((Long)dayBegin));
                tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                // Qualified with HomeFragment.this so the call reaches the fragment's
                // onClick(View), whose rl_return_time case opens the return picker with limits
                // measured from the new pick-up tag.
                HomeFragment.this.onClick(rl_return_time);
            } else {
                tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(),(Long) rl_return_time.getTag())+StringUtils.getString(R.string.Str_Day));
                tv_return_time_day.setText(DateUtils.formatHomeMonth(dayBegin));
                tv_return_time_hour.setText(DateUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK))+" "+ DateUtils.formatHomeTime(dayBegin));
            }
        }
    }
}
