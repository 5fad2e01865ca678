/*
 * Runs a market screen that resolves the selected city, loads three content sections through the
 * presenter and renders them together once all three callbacks have arrived. Several methods pick
 * the city source the same way: if the first address from LocationUtils has country code "CN",
 * MyLocationManager supplies the city, otherwise MyGoogleLocationManager does, and with no
 * addresses MyLocationManager is used. Brand, series, price and year filters come back from picker
 * activities in onActivityResult and are shown in adapter slots 1 to 4. When the adapter reports a
 * search click, initSearch turns those filters into a search bundle. A Handler posts render and
 * timeout messages on the main thread, and a scroll listener fades the title bar in as the list
 * moves.
 */
package com.obvilor.qichuxing.ui.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseFragment;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.city.CityActivity;
import com.obvilor.qichuxing.ui.market.brand.MarketBrandSelectListActivity;
import com.obvilor.qichuxing.ui.market.brand.MarketBrandSelectListEntity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailActivity;
import com.obvilor.qichuxing.ui.market.search.MarketSearchListActivity;
import com.obvilor.qichuxing.ui.market.selectPrice.MarketPriceSelectActivity;
import com.obvilor.qichuxing.ui.market.selectPrice.MarketPriceSelectEntity;
import com.obvilor.qichuxing.ui.market.selectVehicleSys.MarketVehicleSysSelectActivity;
import com.obvilor.qichuxing.ui.market.selectVehicleSys.MarketVehicleSysSelectEntity;
import com.obvilor.qichuxing.ui.market.selectYrear.MarketYrearSelectActivity;
import com.obvilor.qichuxing.ui.market.selectYrear.MarketYrearSelectEntity;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.CallClientPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts both as the presenter's view, receiving the three section callbacks, and as the adapter's
 * click listener, so taps on adapter rows open the picker activities, the search and the web
 * pages.
 */
public class MarketFragment extends BaseFragment<MarketContract.Presenter> implements MarketContract.View, MarketFraRootAdapter.MarketRootClickListener {
    @BindView(R.id.et_poi_key)
    EditText etPoiKey;
    //头部
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivLocation)
    RelativeLayout ivLocation;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.mRecycleStateView)
    RecycleStateView mRecycleStateView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /**
     * Created in initView but attached to the RecyclerView only by the first render message, after
     * the first batch of data has arrived.
     */
    private MarketFraRootAdapter marketFraRootAdapter;

    //选择
    private MarketBrandSelectListEntity market_brand_data_6002;
    /**
     * Current series filter; it is set back to null whenever a new brand arrives, so a series
     * never outlives the brand it was picked for.
     */
    private MarketVehicleSysSelectEntity market_vehicle_data_6003;
    /**
     * Current price filter; item id 0 means no price range, and item id 6 sends only a lower bound
     * in initSearch.
     */
    private MarketPriceSelectEntity market_price_data_6004;
    /**
     * Current years-of-use filter; item id 0 means no range, 1 sends only an upper bound of "1"
     * and 5 sends only a lower bound of "10".
     */
    private MarketYrearSelectEntity market_year_data_6005;
    /**
     * English price label last built in onActivityResult and passed to adapter slot 3.
     */
    private String itemPriceContentEn;
    /**
     * English years label last built in onActivityResult and passed to adapter slot 4.
     */
    private String itemYearContentEn;
    /**
     * City code sent with the most recent batch of presenter requests in initNet.
     */
    private String cityId;
    /**
     * Selected city code read in onStart and compared with the code stored in tvLocation's tag.
     */
    private String selectCityCode;
    /**
     * Image URLs taken from the last successful banner response and passed to the adapter on each
     * render.
     */
    private List<String> mImages;

    /**
     * Looked up with findViewById in initView for use by the scroll listener, whose icon it
     * switches between the black and white images.
     */
    private AppCompatImageView iv_call;
    /**
     * Title container whose measured height drives the fade thresholds and whose background the
     * scroll listener sets.
     */
    private RelativeLayout rl_title;
    /**
     * Toolbar whose touch listener is set to null once the title is fully shown.
     */
    private Toolbar mToolbar;
    @BindView(R.id.iv_call)
    AppCompatImageView ivCall;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.fl_parent)
    FrameLayout fl_parent;
    /**
     * Created on the first call-button click and reused for every later click.
     */
    private CallClientPop callClientPop;

    /**
     * Set in onDestroy; both myRunnable and the render message check it, so no render starts after
     * the fragment is destroyed.
     */
    private boolean isDestory;//是否被销毁
    /**
     * A new latch of 3 is made for each initNet call, and each section callback counts it down
     * once, so rendering starts only after all three requests of that batch have answered.
     */
    private CountDownLatch countDownLatch;
    /**
     * Each of these three holds the last successful response for its section; a failed callback
     * leaves the earlier value in place, and that value is rendered again.
     */
    private MarketRootNoScrollGVEntity backDataBanner;
    private MarketRootNoScrollGVEntity backDataGoodsImg;
    private MarketRootNoScrollGVEntity backDataGoodsFeed;

    /**
     * Rebuilt in initNet and again when the latch reaches zero; each instance keeps only a weak
     * reference to the hosting MainActivity.
     */
    private MyHandler myHandler;
    @Override
    public MarketContract.Presenter getPresenter() {
        // Returns a fresh MarketPresenter each time it is called.
        return new MarketPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_market;
    }

    @Override
    public void bindView(@Nullable Bundle savedInstanceState) {
        // initTitle runs before initView, and initView must run before any load because it creates
        // the adapter and finds the views the Handler uses.
        initTitle();
        initView();
    }

    //此方法均在主线程运行
    @Override
    public void onStart() {
        super.onStart();
       // The tag holds the city code written by setLocation or onActivityResult; it is null until
       // the first setLocation runs.
       String   cityCode = (String) tvLocation.getTag();
        // Uses the same country-code rule as setLocation and initNet, so the code compared here
        // comes from the same manager that the displayed city came from.
        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if(CheckUtil.isNotEmpty(addresses)&&addresses.size()>0) {
           if(addresses.get(0).getCountryCode().equals("CN")) {
               selectCityCode = MyLocationManager.getInstance().getSelectCityCode();
           }else {
               selectCityCode = MyGoogleLocationManager.getInstance().getSelectCityCode();
           }
        }else {
            selectCityCode = MyLocationManager.getInstance().getSelectCityCode();
        }
        // Reloads only when both codes are non-empty and they differ. For example, tag "A" with
        // selected code "B" updates the label and reloads, while a null tag returns at once and
        // leaves the first load to loadData.
        if (!CheckUtil.isNotEmpty(cityCode) || !CheckUtil.isNotEmpty(selectCityCode) || cityCode.equals(selectCityCode)) {
            return;
        }
        setLocation();

        initNet();
    }

    //此方法均在主线程运行
    @Override
    public void loadData() {
        // The location is set first so that initNet reads the same city that the label shows.
        // initNet must also come before the delayed send, because it is what creates myHandler.
        super.loadData();
        //设定位置
        setLocation();

        initNet();
      // Message 0 after 1000 ms renders whatever section data is held by then, even if some
      // requests of this batch have not answered yet.
      myHandler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Writes the city name with a trailing space and stores its code in the view's tag; onStart
     * later compares that tag against the manager's current code.
     */
    private void setLocation() {
        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if(CheckUtil.isNotEmpty(addresses)&&addresses.size()>0) {
            if(addresses.get(0).getCountryCode().equals("CN")) {
                tvLocation.setText(MyLocationManager.getInstance().getSelectCity() + " ");
                tvLocation.setTag(MyLocationManager.getInstance().getSelectCityCode());
            }else {
                tvLocation.setText(MyGoogleLocationManager.getInstance().getSelectCity() + " ");
                tvLocation.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());
            }
        }else {
            tvLocation.setText(MyLocationManager.getInstance().getSelectCity() + " ");
            tvLocation.setTag(MyLocationManager.getInstance().getSelectCityCode());
        }
    }

    private void initView() {
        etPoiKey.setHint(StringUtils.getString(R.string.str_market_title_search));
        // The fragment registers itself as the adapter's click listener, so every row tap comes
        // back to one of the click methods below.
        marketFraRootAdapter = new MarketFraRootAdapter(getActivity());

        marketFraRootAdapter.clickListener(this);

        //初始化刷新组件
        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        initPullRefresh();
        mRecyclerView = mRecycleStateView.getRecyclerView();
        // Uses a vertical grid of six spans for the root list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),6,GridLayoutManager.VERTICAL,false));


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_call = (AppCompatImageView) findViewById(R.id.iv_call);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        //颜色的设置
        final Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_market_tab_all_new_normal);
        // Starts fully opaque; below one title height the listener removes the background instead
        // of lowering the alpha.
        mDrawable.setAlpha(255);
        //给头部赋值
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Compares the list's vertical scroll offset against multiples of the title height
                // h. An offset of 2.5h or more shows the title fully, an offset between h and 2.5h
                // fades it, and anything below h shows no background.
                float computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                float marketTabAllHeight = rl_title.getMeasuredHeight();
                float alphaValue = 0f;

                if (recyclerView.computeVerticalScrollOffset() >= marketTabAllHeight * 2.5) {
                    //头部完全显示
                    mDrawable.setAlpha(255);
                    // At full opacity the toolbar's touch listener is removed and the call icon
                    // switches to the black image.
                    rl_title.setBackgroundDrawable(mDrawable);
                    mToolbar.setOnTouchListener(null);
                    //设置全部变为黑色
                    iv_call.setImageResource(R.mipmap.icon_reserve_service_black);

                } else if (recyclerView.computeVerticalScrollOffset() >= marketTabAllHeight) {
                    // The alpha rises linearly over the band from h to 2.5h. With h = 100 and an
                    // offset of 175, alpha is (175 - 100) / 150 = 0.5, which becomes 127 out of
                    // 255. This branch leaves the icon image unchanged.
                    alphaValue = (computeVerticalScrollOffset - marketTabAllHeight) / (marketTabAllHeight * 1.5f);
                    int integerValue = (int) (alphaValue * 255f);
                    mDrawable.setAlpha(integerValue);
                    rl_title.setBackgroundDrawable(mDrawable);
                } else {
                    // Near the top the title has no background and the white call icon is used.
                    rl_title.setBackgroundDrawable(null);
                    iv_call.setImageResource(R.mipmap.icon_reserve_service_white);
                }
            }
        });
    }

    private void initPullRefresh() {
        // Pull-to-refresh re-runs all three section requests through refresh(). Load-more only
        // ends its animation.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    //下拉刷新事件
    protected void refresh() {
        //开始去请求数据，推荐和轮播图刷新整个页面，刷新推荐推荐部分的列表
        initNet();

    }

    //上拉加载跟多
    protected void loadMore() {
        // Ends the load-more animation after 1100 ms without requesting any further data.
        mRefreshLayout.finishLoadMore(1100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ivSearch, R.id.tvLocation, R.id.ivLocation,R.id.iv_call})
    public void onViewClicked(View view) {
        // Both location views open the city picker. The search icon opens search results for the
        // typed text, and the call icon shows the call popup.
        switch (view.getId()) {
            case R.id.tvLocation:
            case R.id.ivLocation:
                //跳转城市选择的
                Intent intent = new Intent(getActivity(), CityActivity.class);
                // Request code 1003 is matched in onActivityResult together with result code 1000.
                startActivityForResult(intent, 1003);
                break;
            case R.id.ivSearch:
                //判断是否为null----------------
                String trim = etPoiKey.getText().toString().trim();
                // A keyword that is empty after trimming stops here, so no search screen opens.
                if (!CheckUtil.isNotEmpty(trim)) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent1 = new Intent(getContext(), MarketSearchListActivity.class);
                // Passes 6008 under "market_search_intent_root" and the trimmed keyword under
                // "market_search_intent" to the search list.
                bundle.putInt("market_search_intent_root", 6008);
                bundle.putString("market_search_intent", etPoiKey.getText().toString().trim());
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.iv_call:
                // The popup is built once; its callback receives the chosen number.
                if (callClientPop == null) {
                    callClientPop = new CallClientPop(getActivity(), "4000000000", new CallClientPop.callClientPopCallBack() {
                        @Override
                        public void itemSelector(String number) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + number));
                            getActivity().startActivity(intent);
                        }
                    });
                }
                // Shows the popup anchored at the bottom of fl_parent.
                callClientPop.showAtLocation(fl_parent, Gravity.BOTTOM, 0, 0);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker usually returns no data or no extras, and in that case nothing
        // changes.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Every branch below requires result code 1000; any other result code is ignored.
        if (requestCode == 1003 && resultCode == 1000) {
            //选择城市
            City backData = (City) data.getSerializableExtra("city");
            if (backData == null) {
                return;
            }
            // The label shows the picked city at once, and the chosen manager then stores it
            // according to the country-code rule.
            tvLocation.setText(backData.city + " ");
            List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if(CheckUtil.isNotEmpty(addresses)&&addresses.size()>0) {
                if(addresses.get(0).getCountryCode().equals("CN")) {
                    MyLocationManager.getInstance().setSelectCity(backData);
                    // Resyncs the tag with the manager's code after setSelectCity, so a later
                    // onStart finds the two codes equal and does not reload a second time.
                    if (!MyLocationManager.getInstance().getSelectCityCode().equals(tvLocation.getTag())) {
                        tvLocation.setTag(MyLocationManager.getInstance().getSelectCityCode());
                    }
                }else {
                    MyGoogleLocationManager.getInstance().setSelectCity(backData);
                    if (!MyGoogleLocationManager.getInstance().getSelectCityCode().equals(tvLocation.getTag())) {
                        tvLocation.setTag(MyGoogleLocationManager.getInstance().getSelectCityCode());
                    }
                }
            }else {
                MyLocationManager.getInstance().setSelectCity(backData);
                if (!MyLocationManager.getInstance().getSelectCityCode().equals(tvLocation.getTag())) {
                    tvLocation.setTag(MyLocationManager.getInstance().getSelectCityCode());
                }
            }
            // A new city clears all four filters and reloads every section, so filters picked for
            // the old city are not carried over.
            market_brand_data_6002 = null;
            market_vehicle_data_6003 = null;
            market_price_data_6004 = null;
            market_year_data_6005 = null;
            initNet();
        } else if (requestCode == 6002 && resultCode == 1000) {
            //品牌
            market_brand_data_6002 = data.getParcelableExtra("market_brand_data_6002");
            // Shows the brand name in slot 1. Integer.parseInt throws NumberFormatException if the
            // brand id is not numeric.
            marketFraRootAdapter.upDataBannerPosition(1, market_brand_data_6002.getBrandName(), 0);
            // Any brand change clears the series; only the colour of the slot 2 prompt depends on
            // whether the brand id is 0.
            if (Integer.parseInt(market_brand_data_6002.getBrandId()) == 0) {
                market_vehicle_data_6003 = null;
                marketFraRootAdapter.upDataBannerPosition(2, StringUtils.getString(R.string.str_market_searche_toast_model), getActivity().getResources().getColor(R.color.my_version_text_color));
            } else {
                market_vehicle_data_6003 = null;
                marketFraRootAdapter.upDataBannerPosition(2, StringUtils.getString(R.string.str_market_searche_toast_model), getActivity().getResources().getColor(R.color.color_555555));
            }
        } else if (requestCode == 6003 && resultCode == 1000) {
            //车系
            market_vehicle_data_6003 = data.getParcelableExtra("market_vehicle_data_6003");
            // Shows the picked series name in slot 2.
            marketFraRootAdapter.upDataBannerPosition(2, market_vehicle_data_6003.getSeriesName(), 0);
        } else if (requestCode == 6004 && resultCode == 1000) {
            market_price_data_6004 = data.getParcelableExtra("market_price_data_6004");
            //需要判断语言，中文直接显示；英文则需要处理
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            // A stored language value above 0 takes priority: 1 shows the picked label as it is, 2
            // or 3 map it to English, and any other value leaves slot 3 unchanged.
            if (selectLanguage > 0) {
                switch (selectLanguage) {
                    case 1:
                        marketFraRootAdapter.upDataBannerPosition(3, market_price_data_6004.getItemContent(), 0);
                        break;
                    case 2:
                    case 3:
                        String itemContent = market_price_data_6004.getItemContent();
                        // Maps the known price labels to English text; for example "8-15万" becomes
                        // "80K-150K". A label not in this list reuses whatever itemPriceContentEn
                        // held before.
                        if (itemContent.equals("不限")) {
                            itemPriceContentEn = "Unlimited";
                        } else if (itemContent.equals("5-8万")) {
                            itemPriceContentEn = " 50K-80K";
                        } else if (itemContent.equals("8-15万")) {
                            itemPriceContentEn = "80K-150K";
                        } else if (itemContent.equals("15-20万")) {
                            itemPriceContentEn = "150K-200K";
                        } else if (itemContent.equals("20-30万")) {
                            itemPriceContentEn = "200K-300K";
                        } else if (itemContent.equals("30-50万")) {
                            itemPriceContentEn = "300K-500K";
                        } else if (itemContent.equals("50万以上")) {
                            itemPriceContentEn = "more than 500K";
                        }
                        marketFraRootAdapter.upDataBannerPosition(3, itemPriceContentEn, 0);
                        break;
                }
            } else {//未选择语言时按当前系统语言处理
                // With no stored language, any system language that does not contain "zh" gets the
                // same English mapping as values 2 and 3.
                String language = mContext.getResources().getConfiguration().locale.getLanguage();
                if (!language.contains("zh")) {
                     String itemContent = market_price_data_6004.getItemContent();
                        if (itemContent.equals("不限")){
                            itemPriceContentEn = "Unlimited";
                        }else if (itemContent.equals("5-8万")){
                            itemPriceContentEn = " 50K-80K";
                        }else if (itemContent.equals("8-15万")){
                            itemPriceContentEn = "80K-150K";
                        }else if (itemContent.equals("15-20万")){
                            itemPriceContentEn = "150K-200K";
                        }else if (itemContent.equals("20-30万")){
                            itemPriceContentEn = "200K-300K";
                        }else if (itemContent.equals("30-50万")){
                            itemPriceContentEn = "300K-500K";
                        }else if (itemContent.equals("50万以上")){
                            itemPriceContentEn = "more than 500K";
                        }
                    marketFraRootAdapter.upDataBannerPosition(3, itemPriceContentEn,0);
                }else {
                    marketFraRootAdapter.upDataBannerPosition(3, market_price_data_6004.getItemContent(), 0);
                }
            }
        } else if (requestCode == 6005 && resultCode == 1000) {
            // Follows the same language rules as the price branch, but for slot 4 and the years
            // labels.
            market_year_data_6005 = data.getParcelableExtra("market_year_data_6005");
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (selectLanguage > 0) {
                switch (selectLanguage) {
                    case 1:
                        marketFraRootAdapter.upDataBannerPosition(4, market_year_data_6005.getItemContent(), 0);
                        break;
                    case 2:
                    case 3:
                        String itemContent = market_year_data_6005.getItemContent();
                        // Maps the known years labels to English; for example "1-3年" becomes "1-3
                        // years". A label not in this list reuses the previous itemYearContentEn.
                        if (itemContent.equals("不限")) {
                            itemYearContentEn = "Unlimited";
                        } else if (itemContent.equals("小于1年")) {
                            itemYearContentEn = "less than 1 year";
                        } else if (itemContent.equals("1-3年")) {
                            itemYearContentEn = "1-3 years";
                        } else if (itemContent.equals("3-5年")) {
                            itemYearContentEn = "3-5 years";
                        } else if (itemContent.equals("5-10年")) {
                            itemYearContentEn = "5-10 years";
                        } else if (itemContent.equals("10年以上")) {
                            itemYearContentEn = "more than 10 years";
                        }
                        marketFraRootAdapter.upDataBannerPosition(4, itemYearContentEn, 0);
                        break;
                }
            } else {//未选择语言时按当前系统语言处理
                String language = mContext.getResources().getConfiguration().locale.getLanguage();
                // Uses the system locale only when no language has been stored.
                if (!language.contains("zh")) {
                    String itemContent = market_year_data_6005.getItemContent();
                    if (itemContent.equals("不限")) {
                        itemYearContentEn = "Unlimited";
                    } else if (itemContent.equals("小于1年")) {
                        itemYearContentEn = "less than 1 year";
                    } else if (itemContent.equals("1-3年")) {
                        itemYearContentEn = "1-3 years";
                    } else if (itemContent.equals("3-5年")) {
                        itemYearContentEn = "3-5 years";
                    } else if (itemContent.equals("5-10年")) {
                        itemYearContentEn = "5-10 years";
                    } else if (itemContent.equals("10年以上")) {
                        itemYearContentEn = "more than 10 years";
                    }
                    marketFraRootAdapter.upDataBannerPosition(4, itemYearContentEn, 0);
                } else {
                    marketFraRootAdapter.upDataBannerPosition(4, market_year_data_6005.getItemContent(), 0);
                }

            }
        }
    }
    /**
     * Fills defaults for any filter that was never picked, resets the matching adapter labels, and
     * then builds the search bundle that MarketSearchListActivity reads.
     */
    private void initSearch() {
        //需要初始化全部的数据和判断
        if (!CheckUtil.isNotEmpty(market_brand_data_6002) || !CheckUtil.isNotEmpty(market_brand_data_6002.getBrandId())) {
            // A missing brand becomes id "0", which means all brands, and slot 1 shows the
            // all-cars label.
            market_brand_data_6002 = new MarketBrandSelectListEntity();
            market_brand_data_6002.setBrandId("0");
            marketFraRootAdapter.upDataBannerPosition(1, StringUtils.getString(R.string.str_market_detail_all_car), 0);
        }
        // A series default is filled only when a real brand is set; with brand 0 the series field
        // is never read below.
        if (Integer.parseInt(market_brand_data_6002.getBrandId()) != 0) {
            if (!CheckUtil.isNotEmpty(market_vehicle_data_6003) || !CheckUtil.isNotEmpty(market_vehicle_data_6003.getSeriesId())) {
                market_vehicle_data_6003 = new MarketVehicleSysSelectEntity();
                market_vehicle_data_6003.setSeriesId(0);
                marketFraRootAdapter.upDataBannerPosition(2, StringUtils.getString(R.string.str_market_detail_all_car),
                        getActivity().getResources().getColor(R.color.my_version_text_color));
            }
        }

        if (!CheckUtil.isNotEmpty(market_price_data_6004) || !CheckUtil.isNotEmpty(market_price_data_6004.getItemContent())) {
            // A missing price becomes item id 0, meaning no range, and slot 3 shows the unlimited
            // label.
            market_price_data_6004 = new MarketPriceSelectEntity();
            market_price_data_6004.setItemId(0);
            marketFraRootAdapter.upDataBannerPosition(3, StringUtils.getString(R.string.str_market_screening_unlimited), 0);
        }
        if (!CheckUtil.isNotEmpty(market_year_data_6005) || !CheckUtil.isNotEmpty(market_year_data_6005.getItemContent())) {
            // A missing years filter becomes item id 0 and slot 4 shows the unlimited label.
            market_year_data_6005 = new MarketYrearSelectEntity();
            market_year_data_6005.setItemId(0);
            marketFraRootAdapter.upDataBannerPosition(4, StringUtils.getString(R.string.str_market_screening_unlimited), 0);
        }

        Bundle bundle = new Bundle();
        //传递搜索的条件
        String brandId = market_brand_data_6002.getBrandId();//品牌id
        // A brand id of "0" is sent as an empty string; any other id is sent as it is.
        int i = Integer.parseInt(brandId);
        bundle.putString("market_search_param_brand_id", i == 0 ? "" : brandId);// 品牌id，0表示不传

        // With brand 0, the series is always sent empty and slot 2 is reset to the all-cars label
        // in the muted colour.
        if (Integer.parseInt(market_brand_data_6002.getBrandId()) == 0) {
            bundle.putString("market_search_param_series_id", "");
            marketFraRootAdapter.upDataBannerPosition(2, StringUtils.getString(R.string.str_market_detail_all_car),
                    getActivity().getResources().getColor(R.color.my_version_text_color));
        } else {
            // A series id of 0 is sent as empty; any other id is sent as its decimal string.
            int seriesId = market_vehicle_data_6003.getSeriesId();
            if (seriesId == 0) {
                bundle.putString("market_search_param_series_id", "");//车系id 0表示不传
            } else {
                bundle.putString("market_search_param_series_id", String.valueOf(seriesId));//车系id 0表示不传
            }
        }

        // Price item 0 sends empty start and end values.
        if (market_price_data_6004.getItemId() == 0) {
            bundle.putString("market_search_param_money_start", "");// 开始的价格
            bundle.putString("market_search_param_money_end", "");// 结束的价格
        } else {
            // Price item 6 sends only a start value of "50".
            if (market_price_data_6004.getItemId() == 6) {
                bundle.putString("market_search_param_money_start", "50");// 开始的价格
                bundle.putString("market_search_param_money_end", "");// 结束的价格
            } else {
                // Other price labels are split at the first "-", and the last character is dropped
                // from the end part. For example "8-15万" gives start "8" and end "15". A label
                // without "-" makes indexOf return -1, and substring then throws.
                String itemContent = market_price_data_6004.getItemContent();
                String start = itemContent.substring(0, itemContent.indexOf("-"));
                String end = itemContent.substring(itemContent.indexOf("-") + 1, itemContent.length() - 1);
                bundle.putString("market_search_param_money_start", start);//开始的价格
                bundle.putString("market_search_param_money_end", end);//结束的价格
            }
        }


        // Also sends the selected price item id as a string, alongside the bounds.
        bundle.putString("market_search_param_money_id", String.valueOf(market_price_data_6004.getItemId()));//价格的点击到第几项
        if (market_year_data_6005.getItemId() == 0) {
            bundle.putString("market_search_param_start", "");//开始的使用年限
            bundle.putString("market_search_param_end", "");//结束的使用年限
        } else {
            // Years item 1 sends only an end value of "1", and item 5 sends only a start value of
            // "10".
            if (market_year_data_6005.getItemId() == 1) {
                bundle.putString("market_search_param_start", "");// 开始的使用年限
                bundle.putString("market_search_param_end", "1");//结束的使用年限
            } else if (market_year_data_6005.getItemId() == 5) {
                bundle.putString("market_search_param_start", "10");//开始的使用年限
                bundle.putString("market_search_param_end", "");//结束的使用年限 大于10年时不传
            } else {
                // Other years labels are split the same way as prices; for example "3-5年" gives
                // start "3" and end "5".
                String itemContent = market_year_data_6005.getItemContent();
                String start = itemContent.substring(0, itemContent.indexOf("-"));
                String end = itemContent.substring(itemContent.indexOf("-") + 1, itemContent.length() - 1);
                bundle.putString("market_search_param_start", start);//开始的使用年限
                bundle.putString("market_search_param_end", end);//结束的使用年限
            }
        }

        // The selected years item id, an empty keyword and "1" under "market_search_param_desc"
        // complete the bundle.
        bundle.putString("market_search_param_years_id", String.valueOf(market_year_data_6005.getItemId()));//点击到了第几个
        bundle.putString("market_search_param_key_word", "");//搜索关键字
        bundle.putString("market_search_param_desc", "1");

        // The bundle goes to the same search list activity that the keyword search opens.
        Intent intent = new Intent(getContext(), MarketSearchListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting this flag stops the pending runnable and render message from touching views
        // after destruction.
        isDestory = true;
    }

    private void initNet() {
        // The cast requires the fragment to be hosted by MainActivity; with any other host it
        // throws ClassCastException.
        myHandler = new MyHandler((MainActivity) getActivity());

        //监听网络请求的结果
        countDownLatch = new CountDownLatch(3);

        //获取当前城市id
        List<Address> addresses = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        // The city id for these requests follows the same country-code rule as setLocation.
        if(CheckUtil.isNotEmpty(addresses)&&addresses.size()>0) {
            if(addresses.get(0).getCountryCode().equals("CN")) {
                cityId = MyLocationManager.getInstance().getSelectCityCode();
            }else {
                cityId = MyGoogleLocationManager.getInstance().getSelectCityCode();
            }
        }else {
            cityId = MyLocationManager.getInstance().getSelectCityCode();
        }
        String uid = UserManager.getInstance().getUid();
        // All three requests share the city id and user id and differ in their type string, "1",
        // "2" or "3"; the feed request also passes 10.
        mPresenter.getFirstGoodsBanner(cityId, 1, uid, "1");
        mPresenter.getFirstGoodsImg(cityId, 1, uid, "2");
        mPresenter.getFirstGoodsFeed(cityId, 1, uid, "3", 10);
    }

    @Override
    public void getFirstGoodsBannerSuccess(MarketRootNoScrollGVEntity backData, LoadingResult loadingResult) {
        // The latch is counted down before the state is checked, so a failed section still counts,
        // and rendering then uses that section's previous data.
        countDownLatch.countDown();
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            Log.e("121", "getFirstGoodsBannerSuccess----------" + countDownLatch.getCount());
            backDataBanner = backData;
            // The image list is rebuilt on every successful response, so an empty fill list
            // produces an empty banner.
            mImages = new ArrayList<>();
            if (CheckUtil.isNotEmpty(backData) && CheckUtil.isNotEmpty(backData.getFill()) && backData.getFill().size() > 0) {
                for (BannerListEntity bannerListEntity : backData.getFill()) {
                    mImages.add(bannerListEntity.getImgUrl());
                }
            }

        }
        // Whichever of the three callbacks arrives last posts myRunnable; the order in which they
        // arrive does not matter.
        if (countDownLatch.getCount() == 0) {
            myHandler = new MyHandler((MainActivity) getActivity());
            myHandler.post(myRunnable);
            Log.e("121", "getFirstGoodsBannerSuccess---------");
        }
    }

    @Override
    public void getFirstGoodsImgSuccess(MarketRootNoScrollGVEntity backData, LoadingResult loadingResult) {
        countDownLatch.countDown();
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            Log.e("121", "getFirstGoodsImgSuccess----------" + countDownLatch.getCount());
            // Only a successful response replaces the stored image section.
            backDataGoodsImg = backData;
        }
        if (countDownLatch.getCount() == 0) {
            myHandler = new MyHandler((MainActivity) getActivity());
            myHandler.post(myRunnable);
            Log.e("121", "getFirstGoodsImgSuccess---------");
        }

    }

    @Override
    public void getFirstGoodsFeedSuccess(MarketRootNoScrollGVEntity backData, LoadingResult loadingResult) {
        countDownLatch.countDown();
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            Log.e("121", "getFirstGoodsFeedSuccess----------" + countDownLatch.getCount());
            // Only a successful response replaces the stored feed section.
            backDataGoodsFeed = backData;
        }
        if (countDownLatch.getCount() == 0) {
            myHandler = new MyHandler((MainActivity) getActivity());
            myHandler.post(myRunnable);
            Log.e("121", "getFirstGoodsFeedSuccess---------");
        }

    }


    @Override
    public void bannerItemClick(int position) {
        //跳转H5界面
        String linkUrl = backDataBanner.getFill().get(position).getLinkUrl();
        // The position indexes into the fill list of the last successful banner response. A
        // non-empty link is reported to EventManager and then opened in WebActivity.
        if (CheckUtil.isNotEmpty(linkUrl)) {
            EventManager.getInstance().sendClickEvent(linkUrl);
            //H5界面显示
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", linkUrl);
            startActivity(intent);
        }
    }

    @Override
    public void brandlItemClick() {
        Intent intent = new Intent(getContext(), MarketBrandSelectListActivity.class);
        // Request code 6002 returns the chosen brand under "market_brand_data_6002".
        startActivityForResult(intent, 6002);
    }

    @Override
    public void modelItemClick() {
        // Opening the series picker needs a brand with a non-zero id. Brand 0 shows a toast asking
        // for a specific brand first, and a missing brand shows another toast.
        if (CheckUtil.isNotEmpty(market_brand_data_6002) && CheckUtil.isNotEmpty(market_brand_data_6002.getBrandId())) {
            if (Integer.parseInt(market_brand_data_6002.getBrandId()) == 0) {
                ToastUtils.showSingle(StringUtils.getString(R.string.str_market_searche_toast_model_not));
            } else {
                Intent intent = new Intent(getContext(), MarketVehicleSysSelectActivity.class);
                // The series picker receives the brand id so it can list series for that brand;
                // its result comes back under 6003.
                intent.putExtra("market_brand_data_come", market_brand_data_6002.getBrandId());
                startActivityForResult(intent, 6003);
            }
        } else {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_market_searche_toast_brand));
        }
    }

    @Override
    public void pricelItemClick() {
        Intent intent = new Intent(getContext(), MarketPriceSelectActivity.class);
        // Request code 6004 returns the chosen price under "market_price_data_6004".
        startActivityForResult(intent, 6004);
    }

    @Override
    public void yearsItemClick() {
        Intent intent = new Intent(getContext(), MarketYrearSelectActivity.class);
        // Request code 6005 returns the chosen years under "market_year_data_6005".
        startActivityForResult(intent, 6005);
    }

    @Override
    public void myProfitClick() {
        // A logged-in user gets the profit page in WebActivity; anyone else is sent to
        // LoginActivity.
        if (UserManager.getInstance().isLogin()) {
            //显示我的收益
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", "https://profit.example/#/");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void btnSearchClick(String brandThree, String seriesThree, String priceThree, String yearThree) {
        // The four label arguments are ignored; the search is built only from the stored filter
        // fields.
        initSearch();
    }

    @Override
    public void imageOnlyClick(String url) {
        //点击图片跳转的界面
        if (CheckUtil.isNotEmpty(url)) {
            //H5界面显示
            Intent intent = new Intent(getContext(), WebActivity.class);
            // An empty url opens nothing.
            intent.putExtra("url", url);
            startActivity(intent);
        }

    }

    @Override
    public void feedItemClick(BannerListEntity entity) {
        Bundle bundle = new Bundle();
        // The goods id is sent to the detail screen as a string under "market_detail_intent_ex".
        bundle.putString("market_detail_intent_ex", entity.getGoodsId() + "");
        Intent intent1 = new Intent();
        intent1.putExtras(bundle);
        intent1.setClass(getActivity(), MarketDetailActivity.class);
        startActivity(intent1);
    }

    /**
     * Sends message 0 to render now and message 1 after 5000 ms to check whether loading is still
     * shown. Nothing is sent once the fragment is destroyed.
     */
    private final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestory) {
                myHandler.sendEmptyMessage(0);
                myHandler.sendEmptyMessageDelayed(1,5000);
            }
        }
    };

    private void initTitle() {
    }

    /**
     * Runs on the main looper. Message 0 renders the stored sections, and message 1 turns a
     * loading view that is still showing into the error state.
     */
    private class MyHandler extends Handler {
        // 对宿主Activity的弱引用
        private final WeakReference<MainActivity> mActivty;

        public MyHandler(MainActivity activity) {
            mActivty = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once MainActivity is no longer reachable through the weak
            // reference.
            MainActivity theActivty = mActivty.get();
            super.handleMessage(msg);
            if (theActivty != null) {
                switch (msg.what) {
                    case 0:
                        //创建数据
                        if (isDestory) {
                            return;
                        }
                        Log.e("121", "开始渲染");
                        //清空原有数据
                        mRecyclerView.removeAllViews();
                        //首页渲染数据
                        MarketFraRootEntity marketFraRootEntity = new MarketFraRootEntity();
                        // Each render builds a new root entity from the banner URLs and the last
                        // image and feed sections. It ends the refresh, hands the entity to the
                        // adapter, reattaches the adapter and hides the loading view.
                        marketFraRootEntity.setBannerImg(mImages);
                        marketFraRootEntity.setBackDataGoodsImg(backDataGoodsImg);
                        marketFraRootEntity.setBackDataGoodsFeed(backDataGoodsFeed);
                        //结束刷新
                        mRefreshLayout.finishRefresh(true);
                        // addData runs before setAdapter, so the adapter already holds the new
                        // entity when it is reattached.
                        marketFraRootAdapter.addData(marketFraRootEntity);
                        mRecyclerView.setAdapter(marketFraRootAdapter);
                        mRecycleStateView.getLoadingView().setVisibility(View.GONE);
                        break;
                    case 1:
                        //加载超时仍在加载中则显示错误页
                        if (mRecycleStateView.getLoadingView().getVisibility() == View.VISIBLE) {
                            // Fires only when the loading view is still visible after 5 s, meaning
                            // no render has hidden it yet.
                            mRecycleStateView.getLoadingView().setVisibility(View.GONE);
                            mRecycleStateView.show(LoadingState.STATE_ERROR);
                        }
                        break;
                }
            }
        }
    }
}
