/*
 * Shows one used-car listing. bindView fills the static labels, sets up the title-bar fade and
 * both an AMap view and a Google map fragment, then asks the presenter for the detail of the goods
 * id passed in the extras. getDetailSuccess stores the entity, requests financing proceeds for the
 * selected city, fills the text and picks a map by whether the coordinates fall inside a fixed
 * longitude/latitude box. loadSeriesSuccess fills the calculator from the returned term list. The
 * Google map arrives asynchronously, so getDetailSuccess and onMapReady share mGMap and
 * googleMarkerPending, and whichever runs second draws the marker.
 */
package com.obvilor.qichuxing.ui.market.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.market.ImagePreView.ImgPreViewActivity;
import com.obvilor.qichuxing.ui.market.attribute.MarketAllAlttributesActivity;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorBackEntity;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorEntity;
import com.obvilor.qichuxing.ui.market.contact.MarketContactSellerActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.widget.MapContainer.MapContainer;
import com.obvilor.qichuxing.widget.MyScrollView;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.CallClientPop;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */

public class MarketDetailActivity extends BaseActivity<MarketDetailContract.Presenter> implements OnMapReadyCallback, MarketDetailContract.View {

    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.ivHeartDetail)
    ImageView ivHeartDetail;
    @BindView(R.id.llHeartDetail)
    LinearLayout llHeartDetail;
    @BindView(R.id.scroView)
    MyScrollView scrollView;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ivDetailBanner)
    ImageView ivDetailBanner;
    @BindView(R.id.tvName)
    TextView tvName;

    // 金融计算器
    private LinearLayout llIsShowCalculator;
    /**
     * Toggled as a pair with llIsShowCalculator in loadSeriesSuccess: after a success or error
     * state, exactly one of the two is visible.
     */
    private LinearLayout llNotShowCalculator;
    private TextView tvCalculatorValue;
    private TextView tvCalculatorTotal;
    private TextView tvCalculatorTotalTitle;
    private TextView tvCalculatorYield;
    private TextView tvCalculatorYieldTitle;
    private TextView tvCalculatorPeriod;
    /**
     * Its background doubles as the open indicator for the term picker: golden while the picker is
     * open, and gray again after a choice or cancel.
     */
    private ImageView ivCalculatorPeriod;
    private RelativeLayout rlCalculatorPeriod;

    // 车辆信息
    @BindView(R.id.tvNameProduct)
    TextView tvNameProduct;
    @BindView(R.id.tvProductInfo)
    TextView tvProductInfo;
    @BindView(R.id.tvDetailTime)
    TextView tvDetailTime;
    @BindView(R.id.itemDetailBrand)
    OptionItemView itemDetailBrand;
    @BindView(R.id.itemDetailSeri)
    OptionItemView itemDetailSeri;
    @BindView(R.id.itemDetailModel)
    OptionItemView itemDetailModel;
    @BindView(R.id.itemDetailYears)
    OptionItemView itemDetailYears;
    @BindView(R.id.itemDetailM)
    OptionItemView itemDetailM;
    @BindView(R.id.itemDetailColor)
    OptionItemView itemDetailColor;
    @BindView(R.id.itemDetailAllAttr)
    RelativeLayout itemDetailAllAttr;
    @BindView(R.id.itemDetailAllAttrTxt)
    TextView itemDetailAllAttrTxt;
    @BindView(R.id.itemDetailDesc)
    OptionItemView itemDetailDesc;

    @BindView(R.id.tvDetailDescInfo)
    TextView tvDetailDescInfo;

    // 联系二手车商
    @BindView(R.id.itemDetailContact)
    TextView itemDetailContact;
    @BindView(R.id.tvDetailAddress)
    TextView tvDetailAddress;
    @BindView(R.id.tvDetailPhone)
    TextView tvDetailPhone;
    @BindView(R.id.tvMarketDetailPhoneQuest)
    TextView tvMarketDetailPhoneQuest;
    @BindView(R.id.tvMarketDetailIncome)
    TextView tvMarketDetailIncome;
    @BindView(R.id.tvMarketDetailQuery)
    TextView tvMarketDetailQuery;
    //图片预览
    @BindView(R.id.rlJumpPreView)
    RelativeLayout rlJumpPreView;
    @BindView(R.id.tvJumpPreView)
    TextView tvJumpPreView;

    @BindView(R.id.rlGDMap)
    RelativeLayout rlGDMap;
    @BindView(R.id.rlGoogleMap)
    RelativeLayout rlGoogleMap;

    /**
     * Taken from mMapView in initGDMap; getDetailSuccess adds the marker to it, so it must exist
     * before the detail response arrives.
     */
    private AMap mAMap;
    @BindView(R.id.mapContainer)
    MapContainer mapContainer;
    @BindView(R.id.mapContainerGoogle)
    MapContainer mapContainerGoogle;


    @BindView(R.id.mMapView)
    MapView mMapView;

    /**
     * Null until onMapReady assigns it; getDetailSuccess checks it before drawing the Google
     * marker directly.
     */
    private GoogleMap mGMap;
    /**
     * Set when getDetailSuccess picks the Google map before it is ready; onMapReady clears it and
     * draws the marker, so the marker is added exactly once in either order.
     */
    private boolean googleMarkerPending;
    /**
     * Last AMap camera update built in getDetailSuccess: the marker position at zoom 12 with zero
     * tilt and bearing.
     */
    private CameraUpdate mCameraUpdate;


    private RelativeLayout rl_title;
    private Toolbar toolbar;

    /**
     * Null until getDetailSuccess. Most click actions and onBackPressed check it first, so taps
     * before the response do nothing beyond closing the page.
     */
    private MarketDetailEntity detailEntity;
    /**
     * Built on the first phone tap with the mobile number at that moment, then reused on later
     * taps.
     */
    private CallClientPop callClientPop;
    @BindView(R.id.fl_parent)
    FrameLayout fl_parent;
    /**
     * Marker coordinates chosen in getDetailSuccess; showGoogleMarker reads them, possibly later
     * from onMapReady.
     */
    private double lat, lon;
    // 车辆ID
    private String goodsId;


    // 贷款期限的选择器
    private OptionsPickerView<String> pvCustomOptions;
    // 贷款期限的Data的数据源
    private ArrayList<String> marketSellerList;


    // 期限
    private int statusPosition = 0;
    // 返回的 金融属性
    private MarketCalculatorBackEntity backData;
    private TextView tvMarketDetailCalculator;
    private TextView tvMarketDetailCarInfo;


    @Override
    public int getContentLayout() {
        return R.layout.activity_market_detail;
    }

    @Override
    public MarketDetailContract.Presenter getPresenter() {
        return new MarketDetailPresenter();
    }

    /**
     * The map views are prepared before the detail request is sent, because getDetailSuccess adds
     * its marker to mAMap or checks mGMap when the reply comes.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {


        initView();

        initGDMap(savedInstanceState);

        initGoogleMap();

        Bundle bundle = getIntent().getExtras();
        // Without extras no detail is requested, and the page keeps only its static labels.
        if (bundle == null) return;
        getExtraEvent(bundle);

    }

    /**
     * The scroll view is handed to the Google map container, as initGDMap does for the AMap
     * container. The fragment then delivers its GoogleMap asynchronously through onMapReady on
     * this activity.
     */
    private void initGoogleMap() {
        mapContainerGoogle.setScrollView(scrollView);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
    }

    /**
     * Stores the map, animates to zoom 5 and enables the location button, gestures and zoom
     * controls. If getDetailSuccess has already chosen the Google map, the pending marker is drawn
     * here.
     */
    @Override
    public void onMapReady(GoogleMap mGMap) {

        this.mGMap = mGMap;

        com.google.android.gms.maps.CameraUpdate zoom = CameraUpdateFactory.zoomTo(5);
        mGMap.animateCamera(zoom);

        UiSettings settings = mGMap.getUiSettings();

        //个性化设置地图页面
        settings.setMyLocationButtonEnabled(true);        // 是否显示定位按钮
        settings.setScrollGesturesEnabled(true);         // 是否支持拖动手势
        settings.setZoomGesturesEnabled(true);           // 是否支持缩放手势
        settings.setZoomControlsEnabled(true);           // 是否显示缩放按钮
        settings.setRotateGesturesEnabled(true);         // 是否支持旋转手势

        //地图个性化设置
        mGMap.setMyLocationEnabled(false);
        mGMap.setOnMyLocationClickListener(new GoogleMap.OnMyLocationClickListener() {
            @Override
            public void onMyLocationClick(@NonNull Location location) {

            }
        });

        mGMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                double newLat = cameraPosition.target.latitude;
                double newLon = cameraPosition.target.longitude;

            }
        });

        // Covers the case where the detail response beat the map. The flag is cleared before
        // drawing so a later call cannot add the marker a second time.
        if (googleMarkerPending) {
            googleMarkerPending = false;
            showGoogleMarker();
        }

    }

    /**
     * Adds the car marker at lat/lon, centres the camera on it without animation, then animates to
     * zoom 14. Callers reach it only when mGMap is non-null: directly from getDetailSuccess after
     * a check, or from onMapReady.
     */
    private void showGoogleMarker() {
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lon);
        mGMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title("Marker in Sydney").icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_cars_map_location)));

        mGMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        com.google.android.gms.maps.CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);
        mGMap.animateCamera(zoom);
    }


    /**
     * The AMap view gets onCreate with the saved state before getMap is used. Its lifecycle
     * forwarding continues in onResume, onPause and onDestroy.
     */
    private void initGDMap(Bundle savedInstanceState) {

        mapContainer.setScrollView(scrollView);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
    }


    private void initView() {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_detail));


        // 金融计算
        tvMarketDetailCalculator = findViewById(R.id.tvMarketDetailCalculator);
        tvMarketDetailCalculator.setText(StringUtils.getString(R.string.Str_marketDetailCalculator));
        llIsShowCalculator = findViewById(R.id.llIsShowCalculator);
        llNotShowCalculator = findViewById(R.id.llNotShowCalculator);
        TextView tvNotShowCalculator = findViewById(R.id.tvNotShowCalculator);
        tvNotShowCalculator.setText(StringUtils.getString(R.string.Str_marketDetailCalculatorNon));
        TextView tvCalculatorTitle = findViewById(R.id.tvCalculatorTitle);
        tvCalculatorTitle.setText(StringUtils.getString(R.string.str_market_calculator_Value));
        tvCalculatorValue = findViewById(R.id.tvCalculatorValue);
        TextView tvCalculatorPeriodTitle = findViewById(R.id.tvCalculatorPeriodTitle);
        tvCalculatorPeriodTitle.setText(StringUtils.getString(R.string.str_market_calculator_Period));
        rlCalculatorPeriod = findViewById(R.id.RLCalculatorPeriod);
        tvCalculatorPeriod = findViewById(R.id.tvCalculatorPeriod);
        ivCalculatorPeriod = findViewById(R.id.ivCalculatorPeriod);
        tvCalculatorYieldTitle = findViewById(R.id.tvCalculatorYieldTitle);
        tvCalculatorYieldTitle.setText(StringUtils.getString(R.string.str_market_calculator_Yield));
        tvCalculatorYield = findViewById(R.id.tvCalculatorYield);
        tvCalculatorTotalTitle = findViewById(R.id.tvCalculatorTotalTitle);
        tvCalculatorTotalTitle.setText(StringUtils.getString(R.string.str_market_calculator_Totla));
        tvCalculatorTotal = findViewById(R.id.tvCalculatorTotal);

        // 车辆信息
        tvMarketDetailCarInfo = findViewById(R.id.tvMarketDetailCarInfo);
        tvMarketDetailCarInfo.setText(StringUtils.getString(R.string.Str_marketDetailCarInfo));

        // Checked only here, so visibility reflects the login state when the page was built; the
        // click handler checks login again at tap time.
        if (!UserManager.getInstance().isLogin()) {
            // 未登录的用户，没有收藏按钮
            llHeartDetail.setVisibility(View.GONE);
            ivHeartDetail.setVisibility(View.GONE);
        } else {
            llHeartDetail.setVisibility(View.VISIBLE);
            ivHeartDetail.setVisibility(View.VISIBLE);
        }

        itemDetailBrand.setTitle(StringUtils.getString(R.string.strMarketDetailBrand_qiqi));
        itemDetailSeri.setTitle(StringUtils.getString(R.string.str_market_detail_Seri_qiqi));
        itemDetailModel.setTitle(StringUtils.getString(R.string.str_market_detail_Model_qiqi));
        itemDetailYears.setTitle(StringUtils.getString(R.string.str_market_detail_Years_qiqi));
        itemDetailM.setTitle(StringUtils.getString(R.string.str_market_detail_M_qiqi));
        itemDetailColor.setTitle(StringUtils.getString(R.string.str_market_detail_Color_qiqi));
        itemDetailAllAttrTxt.setText(StringUtils.getString(R.string.str_market_detail_all_qiqi));
        itemDetailDesc.setTitle(StringUtils.getString(R.string.str_market_detail_Desc_qiqi));
        itemDetailContact.setText(StringUtils.getString(R.string.str_market_detail_Contact));
        tvDetailAddress.setText(StringUtils.getString(R.string.str_market_detail_address));
        tvDetailPhone.setText(StringUtils.getString(R.string.str_market_detail_phone));
        tvMarketDetailPhoneQuest.setText(StringUtils.getString(R.string.str_market_detail_phone_quest));
        tvMarketDetailIncome.setText(StringUtils.getString(R.string.str_market_detail_income));
        tvMarketDetailQuery.setText(StringUtils.getString(R.string.str_market_detail_query));
        tvJumpPreView.setText(StringUtils.getString(R.string.Str_Tv_View_more_img));

        rl_title = findViewById(R.id.rl_title);
        toolbar = findViewById(R.id.toolbar);
        // A single drawable instance is shared by all scroll callbacks, so changing its alpha
        // alters the title background in place.
        final Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_market_tab_all_new_normal);
        mDrawable.setAlpha(255);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

                // The toolbar height is the unit. Below one height the title is transparent, from
                // one to 2.5 heights alpha ramps linearly, and beyond that it is opaque. With a
                // height of 100, scrollY 175 gives (175 - 100) / 150 * 255 = 127.
                int height = toolbar.getMeasuredHeight();

                if (scrollY >= (height * 2.5)) {
                    mDrawable.setAlpha(255);
                    rl_title.setBackgroundDrawable(mDrawable);
                } else if (scrollY >= height) {
                    float scale = (float) (scrollY - height);
                    float areaAll = (float) (height * 1.5);
                    int alpha = (int) ((scale / areaAll) * 255);
                    mDrawable.setAlpha(alpha);
                    rl_title.setBackgroundDrawable(mDrawable);
                } else {
                    rl_title.setBackgroundDrawable(null);
                }
            }
        });

    }


    //region 0 最外层的点击事件

    @OnClick({R.id.RLCalculatorPeriod, R.id.itemDetailAllAttr, R.id.ivHeart
            , R.id.ivTitleBack, R.id.rlJumpPreView, R.id.tvJumpPreView
            , R.id.tvMarketDetailPhoneQuest, R.id.tvMarketDetailIncome, R.id.tvMarketDetailQuery
            , R.id.llHeartDetail})
    public void onViewClicked(View view) {
        // Dispatches every bound click id; most branches act only once detailEntity and its goods
        // id are present.
        switch (view.getId()) {

            case R.id.RLCalculatorPeriod:
                // The picker is rebuilt from the current backData on every tap.
                initCustomOptionPicker();
                break;

            case R.id.itemDetailAllAttr:
                // The whole entity is passed as a Parcelable, under the same key string that
                // carried a plain goods id into this screen.
                if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getGoodsId())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("market_detail_intent_ex", detailEntity);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MarketAllAlttributesActivity.class);
                    startActivity(intent);
                }
                break;


            //                收藏
            case R.id.llHeartDetail:
            case R.id.ivHeart:
                // The heart is hidden for guests, but login is checked again here in case a hidden
                // view still receives the click.
                if (UserManager.getInstance().isLogin()) {
                    doLike();
                }
                break;

            case R.id.ivTitleBack:
                onBackPressed();
                break;

            case R.id.rlJumpPreView:
            case R.id.tvJumpPreView:

                // Every image URL is handed to the preview screen, starting at the first image,
                // with a dot indicator and single-fling paging.
                if (CheckUtil.isNotEmpty(detailEntity)
                        && CheckUtil.isNotEmpty(detailEntity.getGoodsUrlList())) {
                    // 预览
                    ArrayList<ThumbViewInfo> selList = new ArrayList<>();
                    ArrayList<String> list = detailEntity.getGoodsUrlList();
                    for (int i = 0; i < list.size(); i++) {
                        // Each URL gets the same fixed query suffix appended before it is
                        // previewed.
                        selList.add(new ThumbViewInfo(list.get(i) + "?imageView2/2/w/1000"));
                    }

                    GPreviewBuilder.from(this)
                            .to(ImgPreViewActivity.class)
                            .setData(selList)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();
                }
                break;

            case R.id.tvMarketDetailIncome:
                // Sends the same proceeds request as getDetailSuccess, with the same rule for
                // choosing the city code.
                if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getGoodsId())) {
                    // 获取当前的城市
                    List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
                    String cityCode;
                    if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                        if (address.get(0).getCountryCode().equals("CN")) {
                            cityCode = MyLocationManager.getInstance().getSelectCityCode();
                            mPresenter.getProceeds(String.valueOf(detailEntity.getGoodsId()), cityCode);
                        } else {
                            cityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
                            mPresenter.getProceeds(String.valueOf(detailEntity.getGoodsId()), cityCode);
                        }
                    } else {
                        cityCode = MyLocationManager.getInstance().getSelectCityCode();
                        mPresenter.getProceeds(String.valueOf(detailEntity.getGoodsId()), cityCode);
                    }
                }
                break;

            case R.id.tvMarketDetailPhoneQuest:
                if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getMobile())) {
                    // The pop-up is created once with the first tap's number and reused. Choosing
                    // a number opens the dialer with it prefilled; it does not place the call.
                    if (callClientPop == null) {
                        callClientPop = new CallClientPop(getActivity(), detailEntity.getMobile(), new CallClientPop.callClientPopCallBack() {
                            @Override
                            public void itemSelector(String phone) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                getActivity().startActivity(intent);
                            }
                        });
                    }
                    callClientPop.showAtLocation(fl_parent, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.tvMarketDetailQuery:
                // 联系卖家
                if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getGoodsId())) {
                    // The seller screen receives the whole entity under its own extra key.
                    Intent intent = new Intent(getContext(), MarketContactSellerActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("market_detail_to_seller", detailEntity);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                break;


        }


    }

    /**
     * Builds and shows a one-column picker of loan terms from backData, which only
     * loadSeriesSuccess assigns. Picking a row rewrites the yield, the term and the total.
     */
    private void initCustomOptionPicker() {

        ivCalculatorPeriod.setBackgroundResource(R.mipmap.icon_malllist_dropdown_golden);

        //选项选择器
        marketSellerList = new ArrayList<>();
        // 赋值资源
        for (MarketCalculatorEntity entityEx : backData.getList()) {
            // Labels are each year count plus a localized suffix, kept in backData's list order,
            // so the chosen index maps straight back to the same entry.
            marketSellerList.add(entityEx.getYear() + StringUtils.getString(R.string.str_market_calculator_year));
        }

        // 1 选项选择器
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ivCalculatorPeriod.setBackgroundResource(R.mipmap.icon_malllist_dropdown_gray);

                tvCalculatorYield.setText(backData.getList().get(options1).getProceeds() + "%");
                tvCalculatorPeriod.setText(backData.getList().get(options1).getYear() + StringUtils.getString(R.string.str_market_calculator_year));

                // Total is price × yield percent ÷ 100 × years. For a price of 100000, a 5% yield
                // and 3 years it shows 100000 × 5 / 100 × 3 = 15000.
                double totalValue = detailEntity.getShowPrice() * backData.getList().get(options1).getProceeds() / 100.0F * backData.getList().get(options1).getYear();

                tvCalculatorTotal.setText(detailEntity.getMoneyUnitName() + "  " + totalValue);

                // 保存 位置的下标值
                statusPosition = options1 + 1;
            }
        };


        // 2 选项选择器设置
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, listener);
        builder.setSubmitText(StringUtils.getString(R.string.str_market_screening_commit));//确定按钮文字
        builder.setCancelText(StringUtils.getString(R.string.Str_Cancel));//取消按钮文字
        builder.setCancelColor(getResources().getColor(R.color.color_800B0B0C));//取消按钮颜色
        builder.setSubmitColor(getResources().getColor(R.color.color_CBB47C));//确定按钮颜色

        OptionsPickerView<String> pickerView = pvCustomOptions = builder.build();
        builder.setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content));//必须是 decorView 否则不能滑动


        builder.setLayoutRes(R.layout.dialot_custom_market_status_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {

                // The custom layout replaces the default buttons. Finish calls returnData, which
                // runs the select listener above, then dismisses; cancel only dismisses. Both
                // reset the arrow to gray.
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                tvFinish.setText(StringUtils.getString(R.string.Str_Complete));

                final TextView cancelButton = v.findViewById(R.id.tv_cancel);
                cancelButton.setText(StringUtils.getString(R.string.Str_Cancel));

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                        ivCalculatorPeriod.setBackgroundResource(R.mipmap.icon_malllist_dropdown_gray);
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomOptions.dismiss();
                        ivCalculatorPeriod.setBackgroundResource(R.mipmap.icon_malllist_dropdown_gray);
                    }
                });
            }
        });


        // Only the first level is set, so options2 and options3 in the listener carry no
        // selection.
        pickerView.setPicker(marketSellerList);//一级选择器
        pickerView.show();
    }


    //endregion


    //region 1 页面初始化，加载网络数据，赋值


    private void getExtraEvent(Bundle bundle) {
        // Here the extra under this key is a String id. This activity also sends a Parcelable
        // entity under the same key to the attributes screen.
        goodsId = bundle.getString("market_detail_intent_ex");
        String uid = UserManager.getInstance().getUid();
        mPresenter.getDetail(goodsId, uid);
    }

    /**
     * Handles the detail reply. It stores the entity, asks for proceeds, picks and positions a
     * map, shows or hides the image-preview link and fills every text field.
     */
    @Override
    public void getDetailSuccess(MarketDetailEntity entity, LoadingResult loadingResult) {
        // 1 存到全局变量中
        detailEntity = entity;


        if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getGoodsId())) {
            // 获取当前的城市
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            String cityCode;
            if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                // Only the first address is examined. Country code "CN" reads the city from
                // MyLocationManager, any other code reads it from MyGoogleLocationManager, and an
                // empty result falls back to MyLocationManager.
                if (address.get(0).getCountryCode().equals("CN")) {
                    cityCode = MyLocationManager.getInstance().getSelectCityCode();
                    mPresenter.getProceeds(String.valueOf(detailEntity.getGoodsId()), cityCode);
                } else {
                    cityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
                    mPresenter.getProceeds(String.valueOf(detailEntity.getGoodsId()), cityCode);
                }
            } else {
                cityCode = MyLocationManager.getInstance().getSelectCityCode();
                mPresenter.getProceeds(String.valueOf(detailEntity.getGoodsId()), cityCode);
            }
        }

        // 2 判断显示地图位置
        if (CheckUtil.isNotEmpty(detailEntity.getLatitude()) && CheckUtil.isNotEmpty(detailEntity.getLongitude())) {
            lat = Double.parseDouble(detailEntity.getLatitude());
            lon = Double.parseDouble(detailEntity.getLongitude());
        } else {
            // 默认位置
            lat = 39.894036;
            lon = 116.475638;
        }

        // 国内范围之外用谷歌地图，否则用高德地图
        if (lon < 73.33 || lon > 135.05 || lat < 3.51 || lat > 53.33) {
            // 谷歌地图
            rlGoogleMap.setVisibility(View.VISIBLE);
            rlGDMap.setVisibility(View.GONE);

            // mGMap is only assigned in onMapReady. If the Google map is not ready yet, the marker
            // is placed once that callback arrives.
            if (mGMap != null) {
                showGoogleMarker();
            } else {
                googleMarkerPending = true;
            }

        } else {
            // 高德地图
            rlGoogleMap.setVisibility(View.GONE);
            rlGDMap.setVisibility(View.VISIBLE);

            // Written as negated comparisons, so a NaN coordinate also takes this branch, because
            // every comparison with NaN is false.
            if (!(lat >= 0) || !(lon >= 0)) {
                //我们这个项目，不是世界通用的，以国内地图为主
                lat = 116.404269;
                lon = 39.906357;
            }
            // With anchor (1, 1), the marker's bottom-right corner sits on the position. The
            // camera then jumps to it at zoom 12 without animation.
            LatLng latLng = new LatLng(lat, lon);
            mAMap.addMarker(new com.amap.api.maps.model.MarkerOptions().position(latLng).title("").icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_cars_map_location)).anchor(1, 1));
            mCameraUpdate = com.amap.api.maps.CameraUpdateFactory.newCameraPosition(new com.amap.api.maps.model.CameraPosition(new LatLng(lat, lon), 12, 0, 0));
            mAMap.moveCamera(mCameraUpdate);

        }

        if (CheckUtil.isNotEmpty(detailEntity)
                && CheckUtil.isNotEmpty(detailEntity.getGoodsUrlList())
                && detailEntity.getGoodsUrlList().size() > 0) {
            // The "view more" link is shown only when the entity has at least one image URL.
            tvJumpPreView.setVisibility(View.VISIBLE);
        } else {
            tvJumpPreView.setVisibility(View.GONE);
        }

        // 3 页面赋值
        GlideApp.with(this).load(entity.getGoodsUrl()).into(ivDetailBanner);
        tvName.setText(entity.getShowTitle());// 标题

        // The calculator price is filled here, before proceeds arrive; loadSeriesSuccess writes
        // the same text again on success.
        tvCalculatorValue.setText(detailEntity.getMoneyUnitName() + " " + StringUtils.moeyGen1(detailEntity.getShowPrice()));// 车辆售价


        tvNameProduct.setText(detailEntity.getMoneyUnitName() + " " + StringUtils.moeyGen1(entity.getShowPrice()));// 车辆售价


        tvProductInfo.setText("VIN:" + entity.getCarIdentifieNum());// VIN


        // 品牌，型号，车系，年，公里，颜色，描述
        if (CheckUtil.isNotEmpty(entity.getCarFrom())) {
            // The origin prefix is added only when present, giving "origin | days" or days alone.
            tvDetailTime.setText(entity.getCarFrom() + " | " + entity.getDays());
        } else {
            tvDetailTime.setText(entity.getDays());
        }
        itemDetailBrand.setDesc(entity.getBrandName());
        itemDetailModel.setDesc(entity.getModelName());
        itemDetailSeri.setDesc(entity.getSeriesName());
        itemDetailYears.setDesc("" + entity.getYears());
        itemDetailM.setDesc(entity.getMileage() + " km");
        itemDetailColor.setDesc(entity.getColor());
        tvDetailDescInfo.setText(entity.getRemark());


        // The address label keeps its prefix even when the entity has no address.
        if (CheckUtil.isNotEmpty(entity.getAddress())) {
            tvDetailAddress.setText(StringUtils.getString(R.string.str_market_detail_address) + entity.getAddress());
        } else {
            tvDetailAddress.setText(StringUtils.getString(R.string.str_market_detail_address));
        }

        tvDetailPhone.setText(StringUtils.getString(R.string.str_market_detail_phone) + entity.getMobile());
        // Any isLike other than 0 counts as favourited. This selected state is what doLike toggles
        // and onBackPressed reports.
        if (entity.getIsLike() == 0) {
            // 没有收藏
            ivHeartDetail.setSelected(false);
        } else {
            ivHeartDetail.setSelected(true);
        }


    }


    //endregion


    //region 2 收藏


    private void doLike() {
        if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getGoodsId())) {
            if (ivHeartDetail.isSelected()) {
                // 选中的是取消收藏
                ivHeartDetail.setSelected(false);
                mPresenter.doLike(String.valueOf(detailEntity.getGoodsId()), UserManager.getInstance().getUid(), 0);
            } else {
                // 没有收藏
                mPresenter.doLike(String.valueOf(detailEntity.getGoodsId()), UserManager.getInstance().getUid(), 1);
                ivHeartDetail.setSelected(true);
            }

        }
    }

    @Override
    public void doLikeSuccess(String info, LoadingResult loadingResult) {
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            // 收藏或者取消收藏成功了
        }
    }

    /**
     * If the detail loaded, the activity returns result code 1000 with the goods id from the
     * launching extras and the heart state as 1 or 0. finish() runs before super.onBackPressed, so
     * this result is set before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (CheckUtil.isNotEmpty(detailEntity) && CheckUtil.isNotEmpty(detailEntity.getGoodsId())) {
            Bundle bundle = new Bundle();
            bundle.putString("market_detail_back_list_goodsId_6006", goodsId);

            if (ivHeartDetail.isSelected()) {
                bundle.putInt("market_detail_back_list_isLike_6006", 1);  // 收藏成功
            } else {
                bundle.putInt("market_detail_back_list_isLike_6006", 0); // 取消收藏
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(1000, intent);
        }

        finish();
        super.onBackPressed();
    }

    /**
     * onResume and onPause are forwarded to the AMap view so it pauses and resumes along with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The map view is destroyed before super.onDestroy tears down the activity.
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Receives the term list and switches between the calculator and its fallback text. A state
     * other than success or error leaves both views as they were.
     */
    @Override
    public void loadSeriesSuccess(MarketCalculatorBackEntity entity, LoadingResult loadingResult) {
        backData = entity;
        // backData is assigned before the state check, so even an error reply replaces the list
        // that the picker reads.
        if (loadingResult.mLoadingState == LoadingState.STATE_ERROR) {
            // 不显示计算器
            llIsShowCalculator.setVisibility(View.GONE);
            llNotShowCalculator.setVisibility(View.VISIBLE);
        } else if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            // A successful reply with an empty list shows the fallback text, just as an error
            // does.
            if (CheckUtil.isNotEmpty(entity) && entity.getList().size() > 0) {
                llIsShowCalculator.setVisibility(View.VISIBLE);
                llNotShowCalculator.setVisibility(View.GONE);

                tvCalculatorValue.setText(detailEntity.getMoneyUnitName() + " " + StringUtils.moeyGen1(detailEntity.getShowPrice()));// 车辆售价


                // The first entry becomes the default term, matching the picker's first row.
                tvCalculatorPeriod.setText(backData.getList().get(0).getYear() + StringUtils.getString(R.string.str_market_calculator_year));
                tvCalculatorYield.setText(backData.getList().get(0).getProceeds() + "%");


                // Same formula as the picker listener, stored as a float: price × percent ÷ 100 ×
                // years.
                float totalValue = detailEntity.getShowPrice() * backData.getList().get(0).getProceeds() / 100.0F * backData.getList().get(0).getYear();
                tvCalculatorTotal.setText(detailEntity.getMoneyUnitName() + "  " + totalValue);
            } else {
                llIsShowCalculator.setVisibility(View.GONE);
                llNotShowCalculator.setVisibility(View.VISIBLE);
            }
        }

    }
    //endregion

}
