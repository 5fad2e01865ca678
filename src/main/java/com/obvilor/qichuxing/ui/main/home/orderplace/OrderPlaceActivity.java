/*
 * Runs the order-placement screen for one rental product: it reads a SearchBean from the intent,
 * asks the presenter for booking data, and shows product, price calendar, service items, tips,
 * discount and a running total from that data. View tags act as shared state. The pickup and
 * return times, the locations and their Points, the uploaded ID card and licence, and the computed
 * total all live on views, and the fee, validation and submit code read them back. Times and
 * locations can change only while tv_edit's tag is true, and leaving edit mode reloads booking
 * data. Submitting runs login, checkSubmit, checkServices, then submitOrder, and the presenter's
 * answer opens payment.
 */
package com.obvilor.qichuxing.ui.main.home.orderplace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.main.home.OnTimeListener;
import com.obvilor.qichuxing.ui.main.home.calender.Month;
import com.obvilor.qichuxing.ui.main.home.calender.PriceCalenderActivity;
import com.obvilor.qichuxing.ui.main.home.discount.DiscountActivity;
import com.obvilor.qichuxing.ui.main.home.idcard.IdCard;
import com.obvilor.qichuxing.ui.main.home.idcard.IdCardActivity;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.licence.Licence;
import com.obvilor.qichuxing.ui.main.home.licence.LicenceActivity;
import com.obvilor.qichuxing.ui.main.home.map.GoogleMapActivity;
import com.obvilor.qichuxing.ui.main.home.map.MapActivity;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.ui.main.order.bean.Driver;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;
import com.obvilor.qichuxing.ui.main.order.charge.ChargeActivity;
import com.obvilor.qichuxing.ui.web.WebActivity;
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
import com.obvilor.qichuxing.widget.MyScrollView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.ServiceItemPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderPlaceActivity extends BaseActivity<OrderPlaceContract.Presenter> implements OrderPlaceContract.View, RxView.Action1 {

    /**
     * Weekday labels across the top of the seven-day price strip; index i belongs to the day i
     * days after the strip's start day.
     */
    private TextView[] mTextView = new TextView[7];
    /**
     * Day cells of the same strip, in the same order as mTextView; each holds a tv_date and a
     * tv_status view that setPriceCalender fills with the day and the price.
     */
    private View[] mViews = new View[7];
    /**
     * Looked up by Calendar.DAY_OF_WEEK % 7. Saturday (7) maps to index 0 and Sunday (1) to index
     * 1, which is why Saturday comes first here.
     */
    private String[] weeks = new String[]{StringUtils.getString(R.string.Str_Tv_Sat), StringUtils.getString(R.string.Str_Tv_Sun), StringUtils.getString(R.string.Str_Tv_Mon), StringUtils.getString(R.string.Str_Tv_Tue), StringUtils.getString(R.string.Str_Tv_Wed), StringUtils.getString(R.string.Str_Tv_Thu), StringUtils.getString(R.string.Str_Tv_Fri)};
    /**
     * Request codes for the ID card and licence screens; onActivityResult matches them together
     * with result code 1000.
     */
    private static final int IMAGE_IDCARD_PICKER = 0xC9;
    private static final int IMAGE_LICENCE_PICKER = 0xCA;
    /**
     * Search parameters from the intent. Edits to time, location and activity are written back
     * into it, so the next getReseveBooks call sends them.
     */
    private SearchBean mSearchBean;
    /**
     * Booking data from the first successful load; later loads overwrite only some of its fields
     * (see onReseveBooks).
     */
    private BooKData mBooKData;
    /**
     * Set once onQueryOrder has answered, so onResume asks for the order count only until the
     * first answer.
     */
    private Boolean isQuery = false;
    private YLDiscolorTextView yl_car_price;
    private FrameLayout fl_parent;
    private ConstraintLayout cl_command, cl_command_unclock;
    private LinearLayout ll_allTag;
    private TextView tv_car_parameter, tv_discount, tv_command_content_unclock;
    private LinearLayout ll_specificInfo, ll_command_unclock;
    private LinearLayout ll_orderPlace_bottomCard;
    private Toolbar mToolbar;
    private MyScrollView scrollView;
    private EditText et_command_content;
    private TextView tv_command_commit;
    /**
     * Command text last committed through tv_command_commit. It is shown on the unlocked panel and
     * attached to the submitted order.
     */
    private String command;
    /**
     * Scratch values for the text-entry pickers in getTimePop and returnTimePop; they hold the
     * last parsed pickup or return time.
     */
    private Long timeInMillisGet;
    private Long timeInMillisReturn;

    private TextView tv_promotions, tv_retrieve_information, tv_car_rental_support, tv_driver_information,
            tv_upload_id_card, tv_driver_name, tv_driver_id_number, tv_upload_driver_license, tv_time_of_initial_application,
            tv_term_of_validity, tv_drivers_cell_phone, tv_first_order_invitation_code,
            tv_total, tv_including_insurance;
    TextView tv_more;
    private View orderPlaceLine;
    private View lineFir, lineSec, lineThir, line_idcard, line_licence;
    private ImageView rightFir, rightSec, rightThir, rightFor;
    private RelativeLayout rl_title;
    EditText et_invite_code, et_driver_phone;
    /**
     * Localized string used as the Intent extra key under which the discount screen returns the
     * chosen Car.Discount.
     */
    public static String selectDiscount = StringUtils.getString(R.string.Str_Selected_activities);
    View v_invite_code, ll_invite_code;

    private SmartRefreshLayout mSmartRefreshLayout;

    ImageView iv_car;
    TextView tv_product, tv_saleable;
    private LinearLayout ll_get_time;
    TextView tv_get_time;
    private LinearLayout ll_return_time;
    TextView tv_return_time;
    private LinearLayout ll_get_location;
    TextView tv_get_location;
    private LinearLayout ll_return_location;
    TextView tv_return_location;
    TextView tv_edit;
    private LinearLayout ll_car_ensure;
    private LinearLayout ll_tips;
    TextView tv_total_fee;
    TextView tv_charge;
    private RelativeLayout rl_driver_license;
    TextView tv_license;
    private RelativeLayout rl_driver_idcard;
    TextView tv_idcard, tv_idName, tv_idNum, tv_firstTime, tv_validity;
    TextView tv_submit_order;
    private LinearLayout ll_idcard, ll_licence;
    TextView tv_agreement;
    CheckBox cb_agreement;

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Every method that writes times, locations or the activity id dereferences mSearchBean,
        // so the screen expects this extra to be present.
        mSearchBean = (SearchBean) getIntent().getSerializableExtra("SearchBean");
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        // Initial Sunday-first labels; setPriceCalender later replaces them with the real weekday
        // of each of the seven days.
        mTextView[0] = findViewById(R.id.tv_week_1);
        mTextView[0].setText(StringUtils.getString(R.string.Str_Tv_Sun));
        mTextView[1] = findViewById(R.id.tv_week_2);
        mTextView[1].setText(StringUtils.getString(R.string.Str_Tv_Mon));
        mTextView[2] = findViewById(R.id.tv_week_3);
        mTextView[2].setText(StringUtils.getString(R.string.Str_Tv_Tue));
        mTextView[3] = findViewById(R.id.tv_week_4);
        mTextView[3].setText(StringUtils.getString(R.string.Str_Tv_Wed));
        mTextView[4] = findViewById(R.id.tv_week_5);
        mTextView[4].setText(StringUtils.getString(R.string.Str_Tv_Thu));
        mTextView[5] = findViewById(R.id.tv_week_6);
        mTextView[5].setText(StringUtils.getString(R.string.Str_Tv_Fri));
        mTextView[6] = findViewById(R.id.tv_week_7);
        mTextView[6].setText(StringUtils.getString(R.string.Str_Tv_Sat));
        fl_parent = findViewById(R.id.fl_parent);
        tv_promotions = findViewById(R.id.Tv_Promotions);
        tv_promotions.setText(StringUtils.getString(R.string.Str_Tv_Promotions));
        tv_retrieve_information = findViewById(R.id.Tv_Retrieve_information);
        tv_retrieve_information.setText(StringUtils.getString(R.string.Str_Tv_Retrieve_information));
        tv_car_rental_support = findViewById(R.id.Tv_Car_rental_support);
        tv_car_rental_support.setText(StringUtils.getString(R.string.Str_Tv_Car_rental_support));
        tv_driver_information = findViewById(R.id.Tv_Driver_information);
        tv_driver_information.setText(StringUtils.getString(R.string.Str_Tv_Driver_information));
        tv_upload_id_card = findViewById(R.id.Tv_upload_ID_card);
        tv_upload_id_card.setText(StringUtils.getString(R.string.Str_Tv_upload_ID_card));
        tv_driver_name = findViewById(R.id.Tv_Driver_name);
        tv_driver_name.setText(StringUtils.getString(R.string.Str_Tv_Driver_name));
        tv_driver_id_number = findViewById(R.id.Tv_Driver_ID_number);
        tv_driver_id_number.setText(StringUtils.getString(R.string.Str_Tv_Driver_ID_number));
        tv_upload_driver_license = findViewById(R.id.Tv_upload_driver_license);
        tv_upload_driver_license.setText(StringUtils.getString(R.string.Str_Tv_upload_driver_license));
        tv_time_of_initial_application = findViewById(R.id.Tv_Time_of_initial_application);
        tv_time_of_initial_application.setText(StringUtils.getString(R.string.Str_Tv_Time_of_initial_application));
        tv_term_of_validity = findViewById(R.id.Tv_Term_of_validity);
        tv_term_of_validity.setText(StringUtils.getString(R.string.Str_Tv_Term_of_validity));
        tv_drivers_cell_phone = findViewById(R.id.Tv_Drivers_cell_phone);
        tv_drivers_cell_phone.setText(StringUtils.getString(R.string.Str_Tv_Drivers_cell_phone));
        tv_first_order_invitation_code = findViewById(R.id.Tv_First_order_invitation_code);
        tv_first_order_invitation_code.setText(StringUtils.getString(R.string.Str_Tv_First_order_invitation_code));
        tv_total = findViewById(R.id.Tv_Total);
        tv_total.setText(StringUtils.getString(R.string.Str_Tv_Total));
        tv_including_insurance = findViewById(R.id.Tv_including_insurance);
        tv_including_insurance.setText(StringUtils.getString(R.string.Str_Tv_including_insurance));

        lineFir = findViewById(R.id.lineFir);
        lineSec = findViewById(R.id.lineSec);
        lineThir = findViewById(R.id.lineThir);
        rightFir = findViewById(R.id.rightFir);
        rightSec = findViewById(R.id.rightSec);
        rightThir = findViewById(R.id.rightThir);
        rightFor = findViewById(R.id.rightFor);
        line_idcard = findViewById(R.id.line_idcard);
        line_licence = findViewById(R.id.line_licence);
        // Cells of the seven-day strip, kept in the same order as the labels in mTextView.
        mViews[0] = findViewById(R.id.ll_1_1);
        mViews[1] = findViewById(R.id.ll_1_2);
        mViews[2] = findViewById(R.id.ll_1_3);
        mViews[3] = findViewById(R.id.ll_1_4);
        mViews[4] = findViewById(R.id.ll_1_5);
        mViews[5] = findViewById(R.id.ll_1_6);
        mViews[6] = findViewById(R.id.ll_1_7);
        // 查看更多
        tv_more = findViewById(R.id.tv_more);
        tv_more.setText(StringUtils.getString(R.string.Str_Tv_View_more));
        yl_car_price = findViewById(R.id.yl_car_price);
        ll_allTag = findViewById(R.id.ll_allTag);

        orderPlaceLine = findViewById(R.id.orderPlaceLine);
        tv_car_parameter = findViewById(R.id.tv_car_parameter);
        ((TextView) findViewById(R.id.Tv_Price_Calendar)).setText(StringUtils.getString(R.string.Str_Tv_Price_Calendar));
        ll_specificInfo = findViewById(R.id.ll_specificInfo);

        cl_command = findViewById(R.id.cl_command);
        et_command_content = findViewById(R.id.et_command_content);
        tv_command_commit = findViewById(R.id.tv_command_commit);

        cl_command_unclock = findViewById(R.id.cl_command_unclock);
        ll_command_unclock = findViewById(R.id.ll_command_unclock);
        tv_command_content_unclock = findViewById(R.id.tv_command_content_unclock);
        ContextUtils.setRadiusShape(ll_command_unclock, 5.0f, R.color._CECECE);

        tv_discount = findViewById(R.id.tv_discount);

        ll_orderPlace_bottomCard = findViewById(R.id.ll_orderPlace_bottomCard);

        ContextUtils.setRadiusShape(et_command_content, 5.0f, 1.0f, R.color._C6C6C6);
        ContextUtils.setRadiusShape(tv_command_commit, 5.0f, 1.0f, R.color._C6C6C6);

        ImageView backView = findViewById(R.id.iv_back);
        v_invite_code = findViewById(R.id.v_invite_code);
        ll_invite_code = findViewById(R.id.ll_invite_code);
        backView.setVisibility(View.VISIBLE);
        TextView TVTitle = findViewById(R.id.tv_title);
        TVTitle.setText(StringUtils.getString(R.string.Str_place_order));
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Pull-to-refresh and load-more are both off; reloading happens through onResume,
        // onReFresh and the edit toggle instead.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);

        iv_car = findViewById(R.id.iv_car);
        tv_product = findViewById(R.id.tv_product);
        tv_saleable = findViewById(R.id.tv_saleable);
        ll_get_time = findViewById(R.id.ll_get_time);
        tv_get_time = findViewById(R.id.tv_get_time);
        ll_return_time = findViewById(R.id.ll_return_time);
        tv_return_time = findViewById(R.id.tv_return_time);
        ll_get_location = findViewById(R.id.ll_get_location);
        tv_get_location = findViewById(R.id.tv_get_location);
        ll_return_location = findViewById(R.id.ll_return_location);
        tv_return_location = findViewById(R.id.tv_return_location);
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setText(StringUtils.getString(R.string.Str_Tv_modify));
        // This tag holds the edit-mode flag that isEnable reads; false means times and locations
        // are locked.
        tv_edit.setTag(false);
        ll_car_ensure = findViewById(R.id.ll_car_ensure);
        ll_tips = findViewById(R.id.ll_tips);
        tv_total_fee = findViewById(R.id.tv_total_fee);
        tv_charge = findViewById(R.id.tv_charge);
        tv_charge.setText(StringUtils.getString(R.string.Str_Tv_Details_of_expenses));
        rl_driver_license = findViewById(R.id.rl_driver_license);
        tv_license = findViewById(R.id.tv_license);
        tv_license.setText(StringUtils.getString(R.string.Str_Tv_Uploaded));
        rl_driver_idcard = findViewById(R.id.rl_driver_idcard);
        tv_idcard = findViewById(R.id.tv_idcard);
        tv_idcard.setText(StringUtils.getString(R.string.Str_Tv_Uploaded));
        ll_idcard = findViewById(R.id.ll_idcard);
        ll_licence = findViewById(R.id.ll_licence);
        tv_idName = findViewById(R.id.tv_idName);
        tv_idNum = findViewById(R.id.tv_idNum);
        tv_firstTime = findViewById(R.id.tv_firstTime);
        tv_validity = findViewById(R.id.tv_validity);

        tv_submit_order = findViewById(R.id.tv_submit_order);
        tv_submit_order.setText(StringUtils.getString(R.string.Str_Tv_payment));
        et_invite_code = findViewById(R.id.et_invite_code);
        et_invite_code.setHint(StringUtils.getString(R.string.Str_Tv_Non_essential));
        et_driver_phone = findViewById(R.id.et_driver_phone);
        et_driver_phone.setHint(StringUtils.getString(R.string.Str_Tv_input_drivers_mobile_number));
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
        // The agreement line is built as HTML so the contract name shows in its own colour;
        // tapping it reaches the WebActivity case in onClick.
        tv_agreement.setText(Html.fromHtml(StringUtils.getString(R.string.Str_read_agreed) + "<font color='#CBB47C'>" + StringUtils.getString(R.string.Str_read_Lease_contract) + "</font>"));
        rl_title = findViewById(R.id.rl_title);
        mToolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollView);

        //scrollview滑动监听事件
        final Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_market_tab_all_new_normal) ;
        mDrawable.setAlpha(255) ;
        // One drawable is shared by every scroll callback and only its alpha changes, so the title
        // bar fades in as the content scrolls.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                Log.e("121",scrollY+"");
                int mHeight = mToolbar.getMeasuredHeight();
                // Worked example with a 100 px toolbar: scrollY below 100 clears the background,
                // 175 gives scale 75/150 = 0.5 and alpha 127, and 250 or more is fully opaque.
                if (scrollY >= mHeight * 2.5) {
                    mDrawable.setAlpha(255) ;
                    rl_title.setBackgroundDrawable(mDrawable);
                } else if (scrollY >= mHeight) {
                    // The float denominator keeps this out of integer division, so scale rises
                    // smoothly from 0 at mHeight to 1 at 2.5 times mHeight.
                    float scale = (scrollY - mHeight) / (mHeight * 1.5f);
                    float alpha = (255 * scale);
                    //只是layout背景透明
                    mDrawable.setAlpha((int)alpha) ;
                    rl_title.setBackgroundDrawable(mDrawable);
                } else {
                    rl_title.setBackgroundDrawable(null);
                }
            }
        });

        // Every listed view routes to this activity's onClick through RxView, which then
        // dispatches on the view id.
        RxView.setOnClickListeners(this, tv_edit, tv_charge, rl_driver_license, rl_driver_idcard, tv_submit_order, tv_agreement, tv_get_time, ll_get_time, ll_return_time, tv_return_time, ll_get_location, tv_get_location, ll_return_location, tv_return_location, tv_command_commit, tv_discount, backView);
    }

    /**
     * Fills the seven-day strip starting at the server's today, or at the device clock when no
     * calendar was sent. In the background it also builds the full month list that tv_more opens
     * in PriceCalenderActivity.
     */
    private void setPriceCalender(BooKData.PriceCalendar priceCalendar) {
        final Calendar calendar = Calendar.getInstance();
        final List<com.obvilor.qichuxing.ui.main.home.calender.Date> dates = new ArrayList<>();

        if (priceCalendar != null) {
            calendar.setTime(new java.util.Date(priceCalendar.today));
            // The day prices of all months are flattened into one list so that each strip day can
            // be looked up by its date.
            for (Month month : priceCalendar.priceList) {
                dates.addAll(month.prices);
            }
        } else {
            calendar.setTime(new java.util.Date(System.currentTimeMillis()));
        }
        // Stepping back one day first lets the loop add a day before each cell, so cell 0 is the
        // start day itself.
        calendar.add(Calendar.DATE, -1);
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DATE, 1);
            com.obvilor.qichuxing.ui.main.home.calender.Date temp = new com.obvilor.qichuxing.ui.main.home.calender.Date();
            temp.date = calendar.getTimeInMillis();
            int index;
            // A probe Date carrying only its timestamp is matched against the flattened list
            // through Date's equals. When nothing matches, the probe itself is shown, with
            // whatever price a new Date starts with.
            if ((index = dates.indexOf(temp)) != -1) {
                temp = dates.get(index);
            }

            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // For a Wednesday, DAY_OF_WEEK is 4 and 4 % 7 picks weeks[4], the Wednesday label.
            String weekStr = weeks[week % 7];
            mTextView[i].setText(weekStr);
            TextView tvDate = mViews[i].findViewById(R.id.tv_date);
            TextView tvPrice = mViews[i].findViewById(R.id.tv_status);
            tvPrice.setText("¥ " + StringUtils.moeyGen(temp.price, true));
            tvPrice.setVisibility(View.VISIBLE);

            // The first cell gets the today string and the highlight colour; the other cells show
            // the day of the month in grey.
            if (i == 0) {
                tvDate.setText(StringUtils.getString(R.string.Str_Today));
                tvDate.setTextColor(ContextUtils.getColor(R.color.color_CBB47C));
                tvPrice.setTextColor(ContextUtils.getColor(R.color.color_CBB47C));
            } else {
                tvDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                tvDate.setTextColor(ContextUtils.getColor(R.color.color_939393));
                tvPrice.setTextColor(ContextUtils.getColor(R.color.color_939393));
            }

        }

        // DateUtils.initDatas runs on an io thread, and the month list is delivered on the main
        // thread, where tv_more's click handler picks it up.
        Observable.create( new ObservableOnSubscribe<List<Month>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Month>> emitter) throws Exception {
                emitter.onNext(DateUtils.initDatas(priceCalendar == null ? System.currentTimeMillis() : priceCalendar.today, dates));
                emitter.onComplete();
            }
        } ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Month>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // tv_more's tag guards against rebuilding. If it already holds a non-empty
                        // list, the subscription is disposed and no new month list reaches
                        // tv_more; otherwise this load's day list is stored. An empty list leaves
                        // the guard open, and onReFresh clears the tag to allow a rebuild.
                        if (null != tv_more.getTag() && ((List) tv_more.getTag()).size() != 0) {
                            d.dispose();
                        } else {
                            tv_more.setTag(dates);
                        }
                    }

                    @Override
                    public void onNext(List<Month> months) {
                        // Replaces tv_more's click handler with one that passes this month list to
                        // PriceCalenderActivity.
                        RxView.setOnClickListeners(new RxView.Action1() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderPlaceActivity.this, PriceCalenderActivity.class);
                                intent.putExtra("months", (ArrayList)months);
                                startActivity(intent);
                            }
                        }, tv_more);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                } );
    }

    /**
     * Shows the product's name, daily price, description, picture, saleable label and tags; a null
     * product leaves all these views unchanged.
     */
    private void setProductInfo(Car product) {
        if (null == product) return;
        // Stored language 1, or any value at or below 0, uses productName. Languages 2 and 3
        // prefer productNameEn and fall back to productName when it is empty. Any other positive
        // value leaves the name untouched.
        int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (language > 0) {
            switch (language) {
                case 1:
                    tv_product.setText(product.productName);
                    break;
                case 2:
                case 3:
                    if (CheckUtil.isNotEmpty(product.productNameEn)) {
                        tv_product.setText(product.productNameEn);
                    } else {
                        tv_product.setText(product.productName);
                    }
                    break;
            }
        } else {
            tv_product.setText(product.productName);
        }
        yl_car_price.setBeforeText(StringUtils.moeyGen(product.dailyAvePrice, false));
        yl_car_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
        tv_car_parameter.setText(product.description);
        // The picture fills the width and is 0.625 of the screen width tall; for example, a 1080
        // px wide screen gives a 675 px tall image.
        ViewGroup.LayoutParams lp = iv_car.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) (ContextUtils.getSreenWidth() * 0.625);
        iv_car.setLayoutParams(lp);
        // The load URL is productPicture plus a query string ending in the width that
        // ContextUtils.getCarWidth reports for iv_car; dontTransform stops Glide from applying a
        // transformation.
        GlideApp.with(this)
                .load(product.productPicture + "?imageView2/2/w/" + ContextUtils.getCarWidth(iv_car))
                .dontTransform()
                .placeholder(R.mipmap.car_pic)
                .into(iv_car);
        setSaleable(product.saleable);
        setAllTags(product.tags);
    }

    /**
     * Lays the product tags out in wrapped rows. Each tag's text width plus 10 dp is measured, and
     * tags are placed greedily into horizontal rows as wide as ll_allTag, with a 1 dp divider
     * between neighbours on the same row.
     */
    private void setAllTags(List<Car.Tag> allTag) {
        ll_allTag.removeAllViews();
        if (null != allTag) {
            int totalTagSize = allTag.size();
            if (totalTagSize > 0) {
                // Uses the measured width, so the result depends on ll_allTag having been laid
                // out; with a width of 0, every tag ends up on its own row.
                int residueWidth = ll_allTag.getMeasuredWidth();
                final int oneLineAllWidth = residueWidth;
                LinearLayout realLineLinearLayout=null;
                for (int i=0; i<totalTagSize; i++){
                    // A residue equal to the full width means the current row is still empty, so a
                    // new row is created. The first row gets an 11 dp top margin and later rows
                    // get 3 dp.
                    if(residueWidth == oneLineAllWidth){
                        //开始新的一行
                        realLineLinearLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ContextUtils.dpToPx(15-1));
                        realLineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        realLineLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        int topMargin = ContextUtils.dpToPx( (i==0?11:3) );
                        params.topMargin=topMargin;
                        realLineLinearLayout.setLayoutParams(params);
                        ll_allTag.addView(realLineLinearLayout);
                    }

                    //在加一行tag标签
                    TextView tempTagNameTV = (TextView) mInflater.inflate(R.layout.activity_car_order_place_tag,realLineLinearLayout,false);
                    tempTagNameTV. setText(allTag.get(i).tagName);
                    View lineView = new View(this);
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(ContextUtils.dpToPx(1), ContextUtils.dpToPx(10)));
                    lineView.setBackgroundColor(getResources().getColor(R.color._D8D8D8));
                    float thisTagWidth = tempTagNameTV.getPaint().measureText(allTag.get(i).tagName) + ContextUtils.dpToPx(10);
                    int dpToPxVale = ContextUtils.dpToPx(1);
                    // Example with a 300 px row, a 3 px divider and tags 120 px wide. The first
                    // tag leaves 180. The second needs 123 and leaves 57. The third does not fit,
                    // so the row resets and i is decremented to place it again. The first tag on a
                    // row is placed even when it is wider than the row, so an overlong tag cannot
                    // loop.
                    if(residueWidth == oneLineAllWidth){
                        realLineLinearLayout.addView(tempTagNameTV);
                        residueWidth -= (thisTagWidth);
                    }else if(residueWidth >= (thisTagWidth + dpToPxVale )){
                        realLineLinearLayout.addView(lineView);
                        realLineLinearLayout.addView(tempTagNameTV);
                        residueWidth -= (thisTagWidth+dpToPxVale);
                    }else{
                        //换下一行
                        realLineLinearLayout = null;
                        //矫正一行的剩余宽度
                        residueWidth = oneLineAllWidth ;
                        i--;
                    }
                }
            } else {
                ll_allTag.setVisibility(View.GONE);
            }
        } else {
            ll_allTag.setVisibility(View.GONE);
        }
    }

    /**
     * A saleable value of 1 gets the golden available label; every other value gets the grey
     * fully-booked label.
     */
    private void setSaleable(int saleable) {
        tv_saleable.setVisibility(View.VISIBLE);
        if (saleable == 1) {
            // 未来可租
            tv_saleable.setText(StringUtils.getString(R.string.Str_Predictable));
            tv_saleable.setBackgroundResource(R.mipmap.icon_label_golden);

        } else {
            // 租满
            tv_saleable.setText(StringUtils.getString(R.string.Str_Full_rent));
            tv_saleable.setBackgroundResource(R.mipmap.icon_label_gray);
        }
    }

    /**
     * Recomputes the payable total from the booking data and the checked service items. It stores
     * the total both as text and as the Long tag that tv_charge and submitOrder read.
     */
    private void setTotalFee() {
        if (null == mBooKData || null == mBooKData.orderInfo) {
            return;
        }
        // The value that DateUtils.getDValue returns for the pickup and return tags multiplies the
        // fee of every checked per-day (unit 1) service item.
        int duration = DateUtils.getDValue((Long) tv_get_time.getTag(), (Long) tv_return_time.getTag());

        long totalFee = mBooKData.orderInfo.totalRentFee + mBooKData.poundage;

        if (null != mBooKData.serviceItems) {
            for (ServiceItem serviceItem : mBooKData.serviceItems) {
                if (serviceItem.isCheck) {
                    if (serviceItem.unit == 1) {
                        // The long cast drops any fractional part of fee times duration.
                        totalFee += (long) (serviceItem.fee * duration);
                    } else {
                        totalFee += (long)serviceItem.fee;
                    }
                }
            }
        }
        // Example: rent 30000 plus poundage 2000, a checked per-day item of 5000 over 3 (15000)
        // and a checked one-off item of 2000 give 49000; an optimal discount of 5000 then leaves
        // 44000.
        totalFee = totalFee - ( null==mBooKData.optimalActivity ? 0:mBooKData.optimalActivity.activityOptimalDiscount);

        // A discount larger than the sum is clamped to 0 rather than giving a negative total.
        if (totalFee < 0) {
            totalFee = 0;
        }

        tv_total_fee.setText(" ¥ " + StringUtils.moeyGen(totalFee, false));
        tv_total_fee.setTag(totalFee);
    }

    /**
     * Rebuilds the service-item rows under ll_car_ensure. Child 0 is kept and item i goes to child
     * i + 1, the mapping that checkServices relies on. A null or empty list leaves the existing
     * rows as they are.
     */
    private void setCarEnsure(List<ServiceItem> serviceItems) {
        if (null == serviceItems || serviceItems.isEmpty()) {
            return;
        }
        // Tapping a row opens ServiceItemPop at the bottom of fl_parent for the ServiceItem stored
        // in that row's tag.
        RxView.Action1 onClickListener = new RxView.Action1() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if (null == object) {
                    return;
                }
                new ServiceItemPop(getContext(), (ServiceItem) object).showAtLocation(fl_parent, Gravity.BOTTOM, 0, 0);
            }
        };
        // Checking or unchecking writes the state into the ServiceItem itself and recomputes the
        // total, so the fees follow the checkboxes.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object object = buttonView.getTag();
                if (null == object) {
                    return;
                }
                ServiceItem serviceItem = (ServiceItem) object;
                serviceItem.isCheck = isChecked;
                setTotalFee();
            }
        };
        // Old rows are removed from the end down to child 1. Before each removal, the old item's
        // checked state is copied to the matching item in the new list, so a reload keeps what the
        // user chose.
        int count = ll_car_ensure.getChildCount();
        if (count > 1) {
            for (int i = count - 1; i > 0; i--) {
                ServiceItem temp = (ServiceItem) ll_car_ensure.getChildAt(i).getTag();
                if (null != temp && serviceItems.contains(temp)) {
                    int index = serviceItems.indexOf(temp);
                    serviceItems.get(index).isCheck = temp.isCheck;
                }
                ll_car_ensure.removeViewAt(i);
            }
        }
        for (ServiceItem item : serviceItems) {
            View tempView = ContextUtils.inflate(this, R.layout.activity_orderplace_ensure_item);
            tempView.setTag(item);
            RxView.setOnClickListeners(onClickListener, tempView);
            ((TextView) tempView.findViewById(R.id.tv_ensure_content)).setText(item.termContent);
            TextView tv_ensure_charge = tempView.findViewById(R.id.tv_ensure_charge);
            CheckBox cb_service = tempView.findViewById(R.id.cb_service);
            TextView tv_service = tempView.findViewById(R.id.tv_service);
            tv_service.setText(StringUtils.getString(R.string.Str_included_info));
            cb_service.setTag(item);
            // Items with requisite 1 are forced on, and their checkbox is disabled and hidden with
            // the included text shown instead, so setTotalFee counts their fee.
            if (item.requisite == 1) {
                item.isCheck = true;
                cb_service.setChecked(item.isCheck);
                cb_service.setEnabled(false);
                cb_service.setVisibility(View.INVISIBLE);
                tv_service.setVisibility(View.VISIBLE);
            } else {
                cb_service.setChecked(item.isCheck);
            }
            // The listener is attached after setChecked, so building the rows does not run
            // setTotalFee once per item.
            cb_service.setOnCheckedChangeListener(onCheckedChangeListener);

            // Unit 1 items show a per-day suffix, and any other unit is shown as a single charge,
            // matching how setTotalFee counts them.
            if (item.unit == 1) {
                tv_ensure_charge.setText("¥ " + StringUtils.moeyGen(item.fee, false) + "/" + StringUtils.getString(R.string.Str_Day));
            } else {
                tv_ensure_charge.setText("¥ " + StringUtils.moeyGen(item.fee, false));
            }
            ll_car_ensure.addView(tempView);
        }
    }

    /**
     * Appends one row per tip to ll_tips without clearing it; onReseveBooks calls this only on the
     * first successful load, so tips do not repeat.
     */
    private void setTips(List<Tip> tips) {
        if (null == tips || tips.isEmpty()) {
            return;
        }

        for (Tip item : tips) {
            View tempView = ContextUtils.inflate(this, R.layout.activity_orderplace_tip_item);
            tempView.setTag(item);
            ((TextView)tempView.findViewById(R.id.tv_title)).setText(item.title);
            ((TextView)tempView.findViewById(R.id.tv_des)).setText(item.details);
            ll_tips.addView(tempView);
        }
    }

    /**
     * Copies the server's order times and locations into the views and into mSearchBean. The plain
     * tags hold the millis and location strings used for fees and submission. The keyed tags hold
     * the Point objects used to open the map pickers.
     */
    private void setOrderInfo(Order orderInfo) {
        tv_get_time.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Get_Time_style_one) + "</font>" + DateUtils.formatOrderPlace(orderInfo.getTime)));
        tv_get_time.setTag(orderInfo.getTime);
        mSearchBean.getTime = orderInfo.getTime;
        tv_return_time.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>" + DateUtils.formatOrderPlace(orderInfo.returnTime)));
        tv_return_time.setTag(orderInfo.returnTime);
        mSearchBean.returnTime = orderInfo.returnTime;
        tv_get_location.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Get_Site_Style_one) + "</font>" + orderInfo.getLocation));
        tv_get_location.setTag(orderInfo.getLocation);
        // A pickup Point is built only when the search had none. It takes orderInfo.lat and lng,
        // and an empty string is read as 0.
        if (mSearchBean.mGetPoint == null) {
            mSearchBean.mGetPoint = new Point();
            mSearchBean.mGetPoint.lat = TextUtils.isEmpty(orderInfo.lat) ? 0 : Double.parseDouble(orderInfo.lat);
            mSearchBean.mGetPoint.lng = TextUtils.isEmpty(orderInfo.lng) ? 0 : Double.parseDouble(orderInfo.lng);
            mSearchBean.mGetPoint.title = "";
            mSearchBean.mGetPoint.snippet = orderInfo.getLocation;
        }
        tv_get_location.setTag(R.id.tv_get_location, mSearchBean.mGetPoint);
        tv_return_location.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Return_Site_Style_one) + "</font>" + orderInfo.returnLocation));
        tv_return_location.setTag(orderInfo.returnLocation);
        // Like the pickup point, the return point keeps an existing mSearchBean point and
        // otherwise falls back to the order's single lat/lng pair.
        if (mSearchBean.mReturnPoint == null) {
            mSearchBean.mReturnPoint = new Point();
            mSearchBean.mReturnPoint.lat = TextUtils.isEmpty(orderInfo.lat) ? 0 : Double.parseDouble(orderInfo.lat);
            mSearchBean.mReturnPoint.lng = TextUtils.isEmpty(orderInfo.lng) ? 0 : Double.parseDouble(orderInfo.lng);
            mSearchBean.mReturnPoint.title = "";
            mSearchBean.mReturnPoint.snippet = orderInfo.returnLocation;
        }
        tv_return_location.setTag(R.id.tv_return_location, mSearchBean.mReturnPoint);
    }

    private boolean isReseveBooks;

    @Override
    public OrderPlaceContract.Presenter getPresenter() {
        return new OrderPlacePresenter();
    }

    @Override
    public void onReFresh() {
        // Clearing tv_more's tag lets setPriceCalender rebuild the month list from the reloaded
        // data.
        tv_more.setTag(null);
        mPresenter.getReseveBooks(mSearchBean, true);
    }

    @Override
    public void onReseveBooks(BooKData booKData, LoadingResult result) {
        // The first successful load keeps the whole object and builds the tips and the command
        // panel. Later loads copy only service items, product, order info, price calendar and
        // activities, so poundage, tips, checkCommand and the recommended service keep their
        // first-load values.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            isReseveBooks = true;

            if (null == mBooKData) {
                mBooKData = booKData;
                setCarEnsure(mBooKData.serviceItems);
                setTips(mBooKData.tips);
                // A checkCommand of 1 shows the command entry panel and hides the order details
                // and the bottom bar.
                showCommandOrDetail(mBooKData.checkCommand == 1);
            } else {
                mBooKData.serviceItems = booKData.serviceItems;
                mBooKData.product = booKData.product;
                mBooKData.orderInfo = booKData.orderInfo;
                mBooKData.priceCalendar = booKData.priceCalendar;
                mBooKData.optimalActivity = booKData.optimalActivity;
                mBooKData.availableActivities = booKData.availableActivities;
            }
            // Service rows are rebuilt on every success, carrying the checked states over (see
            // setCarEnsure). The views and the total are then refreshed; setDiscount runs
            // setTotalFee again when there is an optimal activity.
            setCarEnsure(mBooKData.serviceItems);
            setOrderInfo(mBooKData.orderInfo);
            setProductInfo(mBooKData.product);
            setTotalFee();
            setPriceCalender(mBooKData.priceCalendar);
            setDiscount(false);
        } else {
            // A failed load shows its message in a dialog that cannot be cancelled; its only
            // button closes the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(result.getMessage());
            builder.setCancelable(false);
            builder.setPositiveButton(StringUtils.getString(R.string.Str_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderPlaceActivity.this.finish();
                }
            });
            AlertDialog dialog = builder.show();
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.common_blue));
        }

    }

    /**
     * Shows the optimal activity and copies its id into mSearchBean, and an activityId of -1 gets
     * the no-preferential label. Without an optimal activity, the grey no-activity text is shown
     * and the total is not recomputed.
     */
    private void setDiscount(boolean isRefresh) {
        if (null != mBooKData) {
            Car.Discount discount = mBooKData.optimalActivity;
            if (null != discount) {
                if (discount.activityId == -1) {
                    discount.activityName =StringUtils.getString(R.string.Str_No_Preferential_Activities);
                }
                mSearchBean.activityId = discount.activityId;
                tv_discount.setTextColor(getResources().getColor(R.color.color_CBB47C));
                tv_discount.setText(discount.activityName);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_store_more);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_discount.setCompoundDrawables(null, null, drawable, null);
                setTotalFee();
            } else {
                tv_discount.setTextColor(getResources().getColor(R.color._999));
                tv_discount.setText(StringUtils.getString(R.string.Str_No_activity));
            }
        }
    }

    @Override
    public void onOrderDetail(OrderDetail orderDetail, LoadingResult result) {
        // After a successful submission, the payment screen gets the created order and
        // onBackPressed closes this screen; a failure only shows a toast.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("Order", orderDetail.orderInfo);
            intent.putExtra("isFromPlace", true);
            startActivity(intent);
            onBackPressed();
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run only for logged-in users and only until their first answer, so coming
        // back from LoginActivity starts them.
        if (UserManager.getInstance().isLogin() && !isQuery) {
            mPresenter.queryOrder();
        }
        if (UserManager.getInstance().isLogin() && !isReseveBooks) {
            mPresenter.getReseveBooks(mSearchBean, true);
        }
    }

    @Override
    public void onQueryOrder(int count) {
        isQuery = true;
        // A count of 0 shows the first-order invitation code field. Any other count hides the
        // field and clears what was typed, so no code is submitted.
        if (count == 0) {
            ll_invite_code.setVisibility(View.VISIBLE);
            v_invite_code.setVisibility(View.VISIBLE);
        } else {
            et_invite_code.setText("");
            ll_invite_code.setVisibility(View.GONE);
            v_invite_code.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryCommand(HttpResult result) {
        // Code 200 means the command was accepted: the entry panel is hidden, the order details
        // come back and the unlocked panel shows the committed text.
        if (result.code == 200) {
            showCommandOrDetail(false);
            cl_command_unclock.setVisibility(View.VISIBLE);
            tv_command_content_unclock.setText(command);
        } else {
            ToastUtils.showSingle(result.msg);
        }
    }

    /**
     * true shows only the command panel; false hides it and shows the details and the bottom card.
     */
    public void showCommandOrDetail(boolean isShow) {
        cl_command.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ll_orderPlace_bottomCard.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ll_specificInfo.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // The ID card screen receives the stored IdCard, or a new one, with the licence number
            // from any stored licence filled in; it answers through IMAGE_IDCARD_PICKER.
            case R.id.rl_driver_idcard:
                Intent intentIdcard = new Intent(this, IdCardActivity.class);
                IdCard idCard = (IdCard) rl_driver_idcard.getTag();
                if (idCard == null) {
                    idCard = new IdCard();
                }
                Licence licence = (Licence) rl_driver_license.getTag();
                if (licence != null) {
                    idCard.licenceId = licence.licenceId;
                }
                intentIdcard.putExtra("idcard", idCard);
                startActivityForResult(intentIdcard, IMAGE_IDCARD_PICKER);
                break;
            case R.id.rl_driver_license:
                Intent intent = new Intent(this, LicenceActivity.class);
                // The licence screen receives the stored licence, or a new one, with the ID number
                // and the current return time filled in; it answers through IMAGE_LICENCE_PICKER.
                Licence driver_licence = (Licence) rl_driver_license.getTag();
                if (driver_licence == null) {
                    driver_licence = new Licence();
                }
                IdCard idCard_real = (IdCard) rl_driver_idcard.getTag();
                if (idCard_real != null) {
                    driver_licence.idNum = idCard_real.idNum;
                }
                driver_licence.returnTime = (Long) tv_return_time.getTag();
                intent.putExtra("licence", driver_licence);
                startActivityForResult(intent, IMAGE_LICENCE_PICKER);
                break;
            case R.id.tv_agreement:
                Intent intent_url = new Intent(this, WebActivity.class);
                // Language 1, or no stored language, opens the default contract page, and 2 and 3
                // open the English page. The current millis is appended as a query value, so each
                // open uses a distinct URL.
                int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
                if (language > 0) {
                    switch (language) {
                        case 1:
                            intent_url.putExtra("url", "https://h5.carrental.example/lease.html?v=" + System.currentTimeMillis());
                            break;
                        case 2:
                        case 3:
                            intent_url.putExtra("url", "https://h5.carrental.example/lease_en.html?v=" + System.currentTimeMillis());
                            break;
                    }
                } else {
                    intent_url.putExtra("url", "https://h5.carrental.example/lease.html?v=" + System.currentTimeMillis());
                }
                startActivity(intent_url);
                break;
            case R.id.tv_charge:
                // Fee details need loaded booking data. They work on orderInfo.clone() with the
                // current times, locations and poundage written in.
                if (null == mBooKData || null == mBooKData.product) {
                    return;
                }
                OrderDetail orderDetail = new OrderDetail();
                orderDetail.orderInfo = mBooKData.orderInfo.clone();
                orderDetail.orderInfo.poundage = mBooKData.poundage;
                orderDetail.orderInfo.returnTime = (Long) tv_return_time.getTag();
                orderDetail.orderInfo.getTime = (Long) tv_get_time.getTag();
                orderDetail.orderInfo.returnLocation = (String) tv_return_location.getTag();
                orderDetail.orderInfo.getLocation = (String) tv_get_location.getTag();
                Object totalFeeTag = tv_total_fee.getTag();
                orderDetail.orderInfo.dailyAvePrice = mBooKData.product.dailyAvePrice;
                List<ServiceItem> items = new ArrayList<>();
                if (null != mBooKData.serviceItems) {
                    for (ServiceItem item : mBooKData.serviceItems) {
                        if (item.isCheck) {
                            items.add(item);
                        }
                    }
                }
                orderDetail.serviceItems = items;
                orderDetail.orderInfo.activityAmount = null==mBooKData.optimalActivity?0:mBooKData.optimalActivity.activityOptimalDiscount;
                orderDetail.orderInfo.discountAmount = orderDetail.orderInfo.activityAmount;
                orderDetail.orderInfo.totalRentFee = mBooKData.orderInfo.totalRentFee;
                // actualAmount is the stored total after discount and clamping, and totalFee adds
                // the activity amount back: a tag of 44000 and a discount of 5000 give a totalFee
                // of 49000. Only checked service items are passed on.
                orderDetail.orderInfo.actualAmount = totalFeeTag != null ? (Long) tv_total_fee.getTag() : 0;
                orderDetail.orderInfo.totalFee = orderDetail.orderInfo.actualAmount + orderDetail.orderInfo.activityAmount;
                Intent intentCharge = new Intent(this, ChargeActivity.class);
                intentCharge.putExtra("orderDetail", orderDetail);
                intentCharge.putExtra("isFromPlaceOrder", true);
                startActivity(intentCharge);
                break;
            case R.id.tv_command_commit:
                // The trimmed command is kept in the field so that onQueryCommand and submitOrder
                // can use it; an empty command stops with a toast.
                command = et_command_content.getText().toString().trim();
                if (TextUtils.isEmpty(command)) {
                    ToastUtils.showSingle(StringUtils.getString(R.string.Str_Passwords_cannot_be_empty));
                    return;
                }
                hideSoftKeyboard(et_command_content);
                mPresenter.queryCommand(command, true);
                break;
            case R.id.tv_discount:
                // Opening the discount list needs a non-empty list of activities and a current
                // optimal one; the choice comes back with request code 100.
                if (null == mBooKData || null == mBooKData.availableActivities || mBooKData.availableActivities.size() <= 0 || null == mBooKData.optimalActivity)
                    return;
                DiscountActivity.startDiscountActivityForResult(this, 100, mBooKData.availableActivities, mBooKData.optimalActivity);
                break;
            case R.id.tv_edit:
                if (null == mBooKData || null == mBooKData.product) {
                    return;
                }
                // Toggles edit mode. Leaving it (tag true before the tap) reloads booking data
                // with the edited mSearchBean and shrinks the rows to 37 dp without arrows and
                // dividers. Entering it makes the rows 50 dp tall and shows the arrows and
                // dividers.
                boolean isEdit = (boolean) tv_edit.getTag();
                tv_edit.setTag(!isEdit);
                if (isEdit) {
                    tv_edit.setText(StringUtils.getString(R.string.Str_Modify));
                    mPresenter.getReseveBooks(mSearchBean, true);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.height = ContextUtils.dpToPx(37);
                    tv_return_time.setLayoutParams(params);
                    tv_get_time.setLayoutParams(params);
                    tv_get_location.setLayoutParams(params);
                    tv_return_location.setLayoutParams(params);
                    lineFir.setVisibility(View.GONE);
                    lineSec.setVisibility(View.GONE);
                    lineThir.setVisibility(View.GONE);
                    rightFir.setVisibility(View.GONE);
                    rightSec.setVisibility(View.GONE);
                    rightThir.setVisibility(View.GONE);
                    rightFor.setVisibility(View.GONE);
                } else {
                    tv_edit.setText(StringUtils.getString(R.string.Str_Complete));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.height = ContextUtils.dpToPx(50);
                    tv_return_time.setLayoutParams(params);
                    tv_get_time.setLayoutParams(params);
                    tv_get_location.setLayoutParams(params);
                    tv_return_location.setLayoutParams(params);
                    rightFir.setVisibility(View.VISIBLE);
                    rightSec.setVisibility(View.VISIBLE);
                    rightThir.setVisibility(View.VISIBLE);
                    rightFor.setVisibility(View.VISIBLE);
                    lineFir.setVisibility(View.VISIBLE);
                    lineSec.setVisibility(View.VISIBLE);
                    lineThir.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_get_location:// 取车地点
                // Location and time changes are accepted only in edit mode.
                if (!isEnable()) {
                    return;
                }
                Object object = tv_get_location.getTag(R.id.tv_get_location);
                if (object != null) {
                    Point point = (Point) object;
                    double lat = point.lat;
                    double lng = point.lng;
                    // Points outside this longitude/latitude box open GoogleMapActivity with a
                    // locality taken from the saved city name, or else from the location manager's
                    // current city; points inside open MapActivity. The result arrives under the
                    // pickup request code.
                    if (lng < 73.33 || lng > 135.05 || lat < 3.51 || lat > 53.33) {
                        Intent googleMapIntent = new Intent(getContext(), GoogleMapActivity.class);
                        String mLocality = SPUtils.getString("current_city_name", "");
                        googleMapIntent.putExtra("locality", !CheckUtil.isNotEmpty(mLocality) ? MyGoogleLocationManager.getInstance().getCurrentCity() : mLocality);
                        googleMapIntent.putExtra("lat", point.lat);
                        googleMapIntent.putExtra("lng", point.lng);
                        startActivityForResult(googleMapIntent, Constant.RESUST_GET_LOCTION_CODE);
                    } else {
                        Intent intent_Map = new Intent(getContext(), MapActivity.class);
                        intent_Map.putExtra("lat", point.lat);
                        intent_Map.putExtra("lng", point.lng);
                        startActivityForResult(intent_Map, Constant.RESUST_GET_LOCTION_CODE);
                    }
                }
                break;
            case R.id.tv_get_time:// 取车时间
                if (!isEnable()) {
                    return;
                }
                getTimePop(v);
                break;
            case R.id.tv_return_location:// 还车地点
                if (!isEnable()) {
                    return;
                }
                Object object1 = tv_return_location.getTag(R.id.tv_return_location);
                // Uses the same choice of map screen as pickup, but the result comes back under
                // the return request code.
                if (object1 != null) {
                    Point point = (Point) object1;
                    double lat = point.lat;
                    double lng = point.lng;
                    if (lng < 73.33 || lng > 135.05 || lat < 3.51 || lat > 53.33) {
                        Intent googleMapIntent = new Intent(getContext(), GoogleMapActivity.class);
                        String mLocality = SPUtils.getString("current_city_name", "");
                        googleMapIntent.putExtra("locality", !CheckUtil.isNotEmpty(mLocality) ? MyGoogleLocationManager.getInstance().getCurrentCity() : mLocality);
                        googleMapIntent.putExtra("lat", point.lat);
                        googleMapIntent.putExtra("lng", point.lng);
                        startActivityForResult(googleMapIntent, Constant.RESUST_RETURN_LOCTION_CODE);
                    } else {
                        Intent map_Intent = new Intent(getContext(), MapActivity.class);
                        map_Intent.putExtra("lat", point.lat);
                        map_Intent.putExtra("lng", point.lng);
                        startActivityForResult(map_Intent, Constant.RESUST_RETURN_LOCTION_CODE);
                    }
                }
                break;
            case R.id.tv_return_time:// 还车时间
                if (!isEnable()) {
                    return;
                }
                returnTimePop(v);
                break;
            case R.id.tv_submit_order:
                // Submission runs in order. A logged-out user goes to login. Otherwise the form
                // must pass checkSubmit, checkServices may hold the order behind a recommendation
                // dialog, and only then is the order built.
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (!checkSubmit()) {
                    return;
                }
                if (!checkServices()) {
                    return;
                }
                submitOrder();
                break;
        }
    }

    /**
     * Opens the return-time picker that suits the language. Setting 1, or no setting with a locale
     * language containing zh, uses the wheel picker through OnOrderTimeSelectListener. Settings 2
     * and 3, or another locale, use the text picker handled inline.
     */
    private void returnTimePop(final View v) {
        int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (language > 0) {
            switch (language) {
                // The wheel picker's range starts half an hour after the pickup tag and ends three
                // years after that.
                case 1:
                    // 还车时间
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time), (Long) v.getTag(),
                            (long) tv_get_time.getTag() + Constant.HOUR / 2, (long) tv_get_time.getTag() + Constant.HOUR / 2 + Constant.YEAR * 3, new OnOrderTimeSelectListener(v));
                    break;
                case 2:
                case 3:
                    // The text picker is prefilled with the current return tag in the yyyy-MM-dd
                    // HH:mm pattern and answers with a string in the same pattern.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String getTime = simpleDateFormat.format((Long) v.getTag());
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), getTime, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String dateTime) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = null;
                            try {
                                date = format.parse(dateTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar CALENDAR = Calendar.getInstance();
                            CALENDAR.setTime(date);
                            CALENDAR.set(Calendar.MINUTE, CALENDAR.get(Calendar.MINUTE) * 30);
                            CALENDAR.set(Calendar.SECOND, 0);
                            timeInMillisReturn = date.getTime();
                            Log.e("121", DateUtils.formatOrderDetail(timeInMillisReturn));
                            // The text picker checks the parsed time against the range from now
                            // plus 2 h to now plus 3 years plus 2 h, and rejects an out-of-range
                            // pick with a toast that names the limit.
                            Long min = System.currentTimeMillis() + Constant.HOUR * 2;
                            Long max = System.currentTimeMillis() + Constant.YEAR * 3L + Constant.HOUR * 2;
                            // 判断时间范围
                            if (min != null && timeInMillisReturn < min) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(min));
                                return;
                            } else if (max != null && timeInMillisReturn > max) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(max));
                                return;
                            }
                            // An accepted pick updates mSearchBean and the label, so the next
                            // reload sends the new return time.
                            mSearchBean.returnTime = timeInMillisReturn;
                            tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(OrderPlaceActivity.this.timeInMillisReturn)));

                        }
                    });
                    break;
            }
        } else {
            // With no stored language, the system locale decides, and a language code containing
            // zh gets the wheel picker.
            if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {// 中文
                // 还车时间
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time), (Long) v.getTag(),
                        (long) tv_get_time.getTag() + Constant.HOUR / 2, (long) tv_get_time.getTag() + Constant.HOUR / 2 + Constant.YEAR * 3, new OnOrderTimeSelectListener(v));
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String getTime = simpleDateFormat.format((Long) v.getTag());
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), getTime, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String dateTime) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = null;
                        try {
                            date = format.parse(dateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar CALENDAR = Calendar.getInstance();
                        CALENDAR.setTime(date);
                        CALENDAR.set(Calendar.MINUTE, CALENDAR.get(Calendar.MINUTE) * 30);
                        CALENDAR.set(Calendar.SECOND, 0);
                        timeInMillisReturn = date.getTime();
                        Log.e("121", DateUtils.formatOrderDetail(timeInMillisReturn));
                        // Same range check as the text picker reached through the stored language
                        // setting.
                        Long min = System.currentTimeMillis() + Constant.HOUR * 2;
                        Long max = System.currentTimeMillis() + Constant.YEAR * 3L + Constant.HOUR * 2;
                        // 判断时间范围
                        if (min != null && timeInMillisReturn < min) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(min));
                            return;
                        } else if (max != null && timeInMillisReturn > max) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(max));
                            return;
                        }
                        mSearchBean.returnTime = timeInMillisReturn;
                        tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(OrderPlaceActivity.this.timeInMillisReturn)));

                    }
                });
            }
        }
    }

    /**
     * Opens the pickup-time picker by the same language rules as returnTimePop; the wheel picker
     * limits pickup to between two hours and three years plus two hours from now.
     */
    private void getTimePop(final View v) {
        int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (language > 0) {
            switch (language) {
                case 1:
                    // 取车时间
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time), (Long) v.getTag(), System.currentTimeMillis() + Constant.HOUR * 2, System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new OnOrderTimeSelectListener(v));
                    break;
                case 2:
                case 3:
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // This text picker is prefilled two hours after the current pickup tag.
                    String getTime = simpleDateFormat.format((long) v.getTag() + Constant.HOUR * 2);
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), getTime, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String dateTime) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = null;
                            try {
                                date = format.parse(dateTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar CALENDAR = Calendar.getInstance();
                            CALENDAR.setTime(date);
                            CALENDAR.set(Calendar.MINUTE, CALENDAR.get(Calendar.MINUTE) * 30);
                            CALENDAR.set(Calendar.SECOND, 0);
                            timeInMillisGet = date.getTime();
                            Log.e("121", DateUtils.formatOrderDetail(timeInMillisGet));
                            Long min = System.currentTimeMillis() + Constant.HOUR * 2;
                            Long max = System.currentTimeMillis() + Constant.YEAR * 3L + Constant.HOUR * 2;
                            // 判断时间范围
                            if (min != null && timeInMillisGet < min) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(min));
                                return;
                            } else if (max != null && timeInMillisGet > max) {
                                ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(max));
                                return;
                            }
                            // After an accepted pickup, the return time is reset to pickup plus
                            // DateUtils.DAY and stored in mSearchBean and in tv_return_time's tag.
                            // The return picker is then opened right away.
                            mSearchBean.getTime = timeInMillisGet;
                            tv_get_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Get_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(OrderPlaceActivity.this.timeInMillisGet)));
                            CALENDAR.setTime(new java.util.Date(OrderPlaceActivity.this.timeInMillisGet + DateUtils.DAY));
                            timeInMillisGet = CALENDAR.getTimeInMillis();
                            mSearchBean.returnTime = timeInMillisGet;
                            tv_return_time.setTag(timeInMillisGet);
                            tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(OrderPlaceActivity.this.timeInMillisGet)));
                            OrderPlaceActivity.this.onClick(tv_return_time);

                        }
                    });
                    break;
            }
        } else {
            if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {// 中文
                // 取车时间
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time), (Long) v.getTag(), System.currentTimeMillis() + Constant.HOUR * 2, System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new OnOrderTimeSelectListener(v));
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String getTime = simpleDateFormat.format((Long) v.getTag());
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Get_Time), getTime, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String dateTime) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = null;
                        try {
                            date = format.parse(dateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar CALENDAR = Calendar.getInstance();
                        CALENDAR.setTime(date);
                        CALENDAR.set(Calendar.MINUTE, CALENDAR.get(Calendar.MINUTE) * 30);
                        CALENDAR.set(Calendar.SECOND, 0);
                        timeInMillisGet = date.getTime();
                        Log.e("121", DateUtils.formatOrderDetail(timeInMillisGet));
                        Long min = System.currentTimeMillis() + Constant.HOUR * 2;
                        Long max = System.currentTimeMillis() + Constant.YEAR * 3L + Constant.HOUR * 2;
                        // 判断时间范围
                        if (min != null && timeInMillisGet < min) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(min));
                            return;
                        } else if (max != null && timeInMillisGet > max) {
                            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(max));
                            return;
                        }
                        // Same follow-up as the settings-based branch: the return time defaults to
                        // one DateUtils.DAY after the new pickup, and the return picker opens
                        // next.
                        mSearchBean.getTime = timeInMillisGet;
                        tv_get_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Get_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(OrderPlaceActivity.this.timeInMillisGet)));
                        CALENDAR.setTime(new java.util.Date(OrderPlaceActivity.this.timeInMillisGet + DateUtils.DAY));
                        timeInMillisGet = CALENDAR.getTimeInMillis();
                        mSearchBean.returnTime = timeInMillisGet;
                        tv_return_time.setTag(timeInMillisGet);
                        tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(OrderPlaceActivity.this.timeInMillisGet)));
                        OrderPlaceActivity.this.onClick(tv_return_time);

                    }
                });
            }
        }
    }

    /**
     * Wheel-picker callback bound to the tapped view. It stores the chosen millis as that view's
     * tag, which is where the fee, validation and submit code read times from.
     */
    private class OnOrderTimeSelectListener extends OnTimeListener {
        public OnOrderTimeSelectListener(View v) {
            super(v);
        }

        @Override
        public void onTimeSelect(Calendar calendar) {
            long timeInMillis = calendar.getTimeInMillis();
            mView.setTag(timeInMillis);
            // Example: choosing a 10:00 pickup sets the return to 10:00 one DateUtils.DAY later
            // and chains to onClick(tv_return_time), which opens the return picker because edit
            // mode is still on.
            if (mView == tv_get_time) {
                // 取车时间
                mSearchBean.getTime = timeInMillis;
                tv_get_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Get_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(timeInMillis)));

                calendar.setTime(new java.util.Date(timeInMillis + DateUtils.DAY));
                timeInMillis = calendar.getTimeInMillis();
                mSearchBean.returnTime = timeInMillis;
                tv_return_time.setTag(timeInMillis);
                tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(timeInMillis)));
                OrderPlaceActivity.this.onClick(tv_return_time);
            } else {
                // 还车时间
                mSearchBean.returnTime = timeInMillis;
                tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>" + StringUtils.getString(R.string.Str_Return_Time_style_one) + "</font>  " + DateUtils.formatOrderPlace(timeInMillis)));
            }
        }
    }

    /**
     * Example: at 09:00, a pickup at 10:30 is 1.5 h away and fails, while 11:00 passes because the
     * check allows two hours or more.
     */
    private boolean canSelectCar() {
        long min = (long) tv_get_time.getTag() - System.currentTimeMillis();
        if (min >= Constant.HOUR * 2) {
            return true;
        }

        return false;
    }

    /**
     * Edit-mode flag from tv_edit's tag; bindView sets it to false and the tv_edit case in onClick
     * flips it.
     */
    private boolean isEnable() {
        boolean isEdit = (boolean) tv_edit.getTag();
        return isEdit;
    }

    /**
     * Returns true when no recommendation applies. If the recommended service is in the list, is
     * unchecked and has not been asked about yet, a dialog is shown and false stops the caller.
     * Declining submits at once; accepting checks the box, and the user must tap submit again.
     */
    private boolean checkServices() {
        if (null == mBooKData.recommendServiceItem || mBooKData.recommendServiceItem.recommendServiceItemId == 0) {
            return true;
        }
        boolean isChecked = false;
        int index = -1;
        if (null != mBooKData.serviceItems) {
            for (ServiceItem item : mBooKData.serviceItems) {
                // Matching is by serviceTermId, and index is that item's position; its row is
                // child index + 1.
                if (item.serviceTermId != mBooKData.recommendServiceItem.recommendServiceItemId) {
                    continue;
                }
                index = mBooKData.serviceItems.indexOf(item);
                isChecked = item.isCheck;
                break;
            }
            if (!isChecked && index != -1 && !mBooKData.recommendServiceItem.isHandClosed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(mBooKData.recommendServiceItem.recommendTitle);
                builder.setMessage(Html.fromHtml(mBooKData.recommendServiceItem.recommendMessage));
                builder.setCancelable(false);
                builder.setNegativeButton(StringUtils.getString(R.string.Str_Not_To_Buy), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrder();
                    }
                });
                final int finalIndex = index;
                builder.setPositiveButton(StringUtils.getString(R.string.Str_Buy), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bounds check makes sure child finalIndex + 1 exists. Setting
                        // isHandClosed keeps the dialog from coming back, and setChecked fires the
                        // row listener, so the total is recomputed.
                        if (finalIndex != -1 && finalIndex < ll_car_ensure.getChildCount() - 1) {
                            mBooKData.recommendServiceItem.isHandClosed = true;
                            CheckBox cb_service = ll_car_ensure.getChildAt(finalIndex + 1).findViewById(R.id.cb_service);
                            cb_service.setChecked(true);
                        }
                    }
                });
                AlertDialog dialog = builder.show();
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getContext().getResources().getColor(R.color.gray_24));
                return false;
            }
        }
        return true;
    }

    /**
     * Validates in order and stops at the first failure with a toast: data loaded, not in edit
     * mode, pickup at least two hours away, product saleable, agreement checked, phone present and
     * well formed, ID card and licence uploaded, and licence valid through the return time.
     */
    private boolean checkSubmit() {
        if (null == mBooKData || null == mBooKData.product) {
            return false;
        }
        if (isEnable()) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_complete_revision_submitting));
            return false;
        }
        if (!canSelectCar()) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_two_hours_later));
            return false;
        }
        if (mBooKData.product.saleable != 1) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_currently_unable_used));
            return false;
        }
        if (!cb_agreement.isChecked()) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_agree_contact));
            return false;
        }
        // 司机手机
        String driverPhone = et_driver_phone.getText().toString().trim();
        if (TextUtils.isEmpty(driverPhone)) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_enter_moblie_number));
            return false;
        }
        // Accepts exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits. A
        // number starting with 12 fails.
        if (!driverPhone.matches("^(1[3-9])\\d{9}$")) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_enter_moblie_number_correct));
            return false;
        }
        if (rl_driver_idcard.getTag() == null) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_upload_ID_card));
            return false;
        }
        Object object = rl_driver_license.getTag();
        if (object == null) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_upload_driver_license));
            return false;
        } else {
            Licence licence = (Licence) object;
            long expiryDate = (long) tv_return_time.getTag();
            long expiryDate1 = DateUtils.parseLicence(licence.expiryDate);
            // Compares the return-time millis with the licence expiry parsed by
            // DateUtils.parseLicence and refuses a return after expiry.
            if (expiryDate > expiryDate1) {
                ToastUtils.showSingle(StringUtils.getString(R.string.Str_time_is_out_warring));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the OrderDetail from view tags and booking data and hands it to the presenter;
     * onOrderDetail receives the answer. The recommendation dialog also calls this directly, so
     * phone, ID card and licence are checked again here.
     */
    private void submitOrder() {
        OrderDetail detail = new OrderDetail();
        detail.productId = mBooKData.product.productId;
        Order order = new Order();
        order.totalRentFee = mBooKData.orderInfo.totalRentFee;
        order.getTime = (Long) tv_get_time.getTag();
        order.returnTime = (Long) tv_return_time.getTag();
        // Locations are the plain string tags, set from the order info or from the last map pick.
        order.getLocation = (String) tv_get_location.getTag();
        order.returnLocation = (String) tv_return_location.getTag();
        // The total is the after-discount value that setTotalFee stored.
        order.totalFee = (Long) tv_total_fee.getTag();
        order.poundage = mBooKData.poundage;// 手续费
        order.firstOrderInvitationCode = et_invite_code.getText().toString().trim();
        // activityId 0 is sent when there is no optimal activity.
        order.activityId = null==mBooKData.optimalActivity?0:mBooKData.optimalActivity.activityId;
        detail.orderInfo = order;
        Driver driver = new Driver();

        String driverPhone = et_driver_phone.getText().toString().trim();
        if (TextUtils.isEmpty(driverPhone)) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_enter_driver_number));
            return;
        } else if (!driverPhone.matches("^(1[3-9])\\d{9}$")) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_enter_correct_phone_number));
            return;
        }
        driver.mobile = driverPhone;
        Object object = rl_driver_idcard.getTag();
        if (object == null) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_upload_driver_ID_card));
            return;
        } else {
            // Copies the ID card's fields, converting its date strings through
            // DateUtils.parseLicence.
            IdCard idCard = (IdCard) object;
            driver.name = idCard.name;
            driver.idFrontImage = idCard.front.imagePath;
            driver.idBackImage = idCard.back.imagePath;
            driver.idNumber = idCard.idNum;
            driver.idName = idCard.name;
            driver.idBirthDate = DateUtils.parseLicence(idCard.birthday);
            driver.idGender = idCard.gender;
            driver.idAddress = idCard.address;
            driver.idNation = idCard.nation;
            driver.idExpirationDate = DateUtils.parseLicence(idCard.endDay);
            driver.idSignDate = DateUtils.parseLicence(idCard.startDay);
            driver.idSignOrganization = idCard.signOrganization;
        }
        Object object1 = rl_driver_license.getTag();
        if (object1 == null) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_upload_driver_license));
            return;
        } else {
            Licence licence = (Licence) object1;
            // The licence image path and dates come from the Licence object that onActivityResult
            // stored.
            driver.licenseImage = licence.mLicenceImg.imagePath;
            driver.licenseName = licence.name;
            driver.licenseGender = licence.gender;
            driver.licenseNumber = licence.licenceId;
            driver.licenseFirstReceiveDate = DateUtils.parseLicence(licence.firstTime);
            driver.licenseStartDate = DateUtils.parseLicence(licence.signDate);
            driver.licenseEndDate = DateUtils.parseLicence(licence.expiryDate);
            // The licence expiry is checked against the return time once more before submission.
            if (order.returnTime > driver.licenseEndDate) {
                ToastUtils.showSingle(StringUtils.getString(R.string.Str_time_is_out_warring));
                return;
            }
            driver.licenseNationality = licence.country;
            driver.licenseBirthDate = DateUtils.parseLicence(licence.birthday);
            driver.licenseVehicleType = licence.carType;
            driver.licenseAddress = licence.address;
        }

        detail.driver = driver;
        // Only checked service items go into the order; with a null service list, the detail gets
        // no items.
        if (null != mBooKData.serviceItems) {
            List<ServiceItem> items = new ArrayList<>();
            for (ServiceItem item : mBooKData.serviceItems) {
                if (item.isCheck) {
                    items.add(item);
                }
            }
            detail.serviceItems = items;
        }
        // command is null unless a command was committed.
        detail.command = command;
        mPresenter.submitOrder(detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location pickers return result code 1000 with a Point. The location string becomes
        // snippet followed by title and replaces both the string tag and the keyed Point tag, and
        // mSearchBean is updated for the next reload.
        if (requestCode == Constant.RESUST_GET_LOCTION_CODE && resultCode == 1000) {
            Point point = (Point) data.getSerializableExtra("point");
            if (point == null) {
                return;
            }
            mSearchBean.mGetPoint = point;
            mSearchBean.getLocation = point.snippet + point.title;
            tv_get_location.setTag(point.snippet + point.title);
            tv_get_location.setTag(R.id.tv_get_location, point);
            tv_get_location.setText(Html.fromHtml( "<font color='#0B0B0C'>"+StringUtils.getString(R.string.Str_Get_Site_Style_one)+"</font>  " + point.snippet + point.title));
        } else if (requestCode == Constant.RESUST_RETURN_LOCTION_CODE && resultCode == 1000) {
            Point point = (Point) data.getSerializableExtra("point");
            if (point == null) {
                return;
            }
            mSearchBean.mReturnPoint = point;
            mSearchBean.returnLocation = point.snippet + point.title;
            tv_return_location.setTag(point.snippet + point.title);
            tv_return_location.setTag(R.id.tv_return_location, point);
            tv_return_location.setText(Html.fromHtml("<font color='#0B0B0C'>"+StringUtils.getString(R.string.Str_Return_Site_Style_one)+"</font>  " + point.snippet + point.title));
        } else if (requestCode == IMAGE_IDCARD_PICKER && resultCode == 1000) {
            // The returned IdCard becomes rl_driver_idcard's tag, which checkSubmit and
            // submitOrder read, and its name and number are shown.
            IdCard idCard = (IdCard) data.getSerializableExtra("idcard");
            if (null != idCard) {
                rl_driver_idcard.setTag(idCard);
                tv_idcard.setVisibility(View.VISIBLE);
                ll_idcard.setVisibility(View.VISIBLE);
                line_idcard.setVisibility(View.GONE);
                tv_idName.setText(idCard.name);
                tv_idNum.setText(idCard.idNum);
            }
        } else if (requestCode == IMAGE_LICENCE_PICKER && resultCode == 1000) {
            // The returned licence is stored the same way, and its first-issue and validity dates
            // are shown after parsing.
            Licence licence = (Licence) data.getSerializableExtra("licence");
            if (null != licence) {
                rl_driver_license.setTag(licence);
                tv_license.setVisibility(View.VISIBLE);
                ll_licence.setVisibility(View.VISIBLE);
                line_licence.setVisibility(View.GONE);
                tv_firstTime.setText(DateUtils.formatSchedules(DateUtils.parseLicence(licence.firstTime)));
                long startDate = DateUtils.parseLicence(licence.signDate);
                long endDate = DateUtils.parseLicence(licence.expiryDate);
                tv_validity.setText(DateUtils.formatSchedules(startDate) + "—" + DateUtils.formatSchedules(endDate));
            }
        } else if (requestCode == 100 && resultCode == 301) {// 优惠活动
            if (mBooKData != null) {
                mBooKData.optimalActivity = (Car.Discount) data.getSerializableExtra(selectDiscount);
                setDiscount(false);
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace;
    }
}
