/*
 * Shows a paged list of market vehicle listings and lets the user narrow it by brand, price band,
 * vehicle age and sort order. Filter picks arrive from drop-down popups through selType and
 * selItem, or from the screening screen through onActivityResult. Each pick is reduced by
 * loadDataAgain into the par* query fields, and then refresh asks the presenter for page 0. The
 * presenter reports back through onRefreshSuccess, onLoadMoreSuccess, loadBrandSuccess and
 * doLikeSuccess, which update the shared adapter and refresh layout. Two modes share these paths:
 * keyword search, which sends only the entered text, and filter mode, which sends the stored
 * brand, series, age and price bounds.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailActivity;
import com.obvilor.qichuxing.ui.market.pop.OrderByPopup;
import com.obvilor.qichuxing.ui.market.pop.SelectTypePopup;
import com.obvilor.qichuxing.ui.market.screening.MarketScreeningActivity;
import com.obvilor.qichuxing.ui.market.screening.MarketScreeningListLocalDataEntity;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract view callbacks, the adapter's like and item-click callbacks, and both
 * popup callback interfaces, so every popup and list row reports straight back into this activity.
 */
public class MarketSearchListActivity extends BaseActivity<MarketSearchListContract.Presenter> implements MarketSearchListContract.View, MarketSearchListAdapter.SearchListClickListener, OrderByPopup.TypeCallBack, SelectTypePopup.TypeCallBack {
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sortQIQI)
    ImageView sortQIQI;
    @BindView(R.id.tvSearchOrderBy)
    TextView tvSearchOrderBy;
    @BindView(R.id.tvSearchViewStyle)
    TextView tvSearchViewStyle;
    @BindView(R.id.tvSearchChoose)
    TextView tvSearchChoose;
    @BindView(R.id.ivOrderByIcon)
    ImageView ivOrderByIcon;
    @BindView(R.id.ivViewStyleIcon)
    ImageView ivViewStyleIcon;
    @BindView(R.id.ivChooseIcon)
    ImageView ivChooseIcon;
    @BindView(R.id.llChooseTab)
    LinearLayout llChooseTab;
    @BindView(R.id.llOrderByTab)
    LinearLayout llOrderByTab;
    @BindView(R.id.llViewStyelTab)
    LinearLayout llViewStyelTab;
    /**
     * Anchor view that every popup drops down from in showPop.
     */
    @BindView(R.id.rlTabParent)
    RelativeLayout rlTabParent;
    /**
     * The four QiQi labels form the filter bar: tvQiQiPrice opens the sort popup and the other
     * three open the brand, price and age popups. Their right-hand arrow icons are swapped between
     * golden and gray to mark which popup is open.
     */
    @BindView(R.id.tvQiQiPrice)
    TextView tvQiQiPrice;
    @BindView(R.id.tvQiQiBrand)
    TextView tvQiQiBrand;
    @BindView(R.id.tvQiQiPriceAnd)
    TextView tvQiQiPriceAnd;
    @BindView(R.id.tvQiQiOld)
    TextView tvQiQiOld;

    /**
     * Layout the next toggle switches to: true means the next tap builds the two-column grid.
     * initRecycle starts in the list layout, so the flag begins true and flips after each switch.
     */
    private boolean isGride = true;

    /**
     * Replaced by changeLayout on every layout switch, so methods must read this field at call
     * time rather than hold on to an earlier adapter.
     */
    protected MarketSearchListAdapter mRecycleAdapter;
    protected RecycleStateView mRecycleStateView;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;

    /**
     * Zero-based page index sent to the presenter. refresh sets it back to 0 and loadMore
     * pre-increments it, so the first load-more after a refresh asks for page 1.
     */
    protected int pageNum = 0;
    /**
     * Rows per page, sent as text with every request.
     */
    protected int pageSize = 10;
    private ArrayList<MarketScreeningListLocalDataEntity> marketScreenBrandList;
    /**
     * Age bands built by initTabData from a string array. Each entry's id is its array index,
     * which selType and loadDataAgain rely on when matching stored ids.
     */
    private ArrayList<NetDataListDataEntity> marketScreenYearsList;
    /**
     * Price bands built the same way; because the id equals the array index, a stored parPriceId
     * of "2" matches the third entry.
     */
    private ArrayList<NetDataListDataEntity> marketScreenPriceList;
    /**
     * Brand list last returned by the presenter. It is the same list object that loadBrandSuccess
     * prepends the id-0 entry to, so lookups here also see that entry.
     */
    private ArrayList<NetDataListDataEntity> brandbackData;

    @Override
    public MarketSearchListContract.Presenter getPresenter() {
        return new MarketSearchListPresenter();
    }


    /**
     * Called by SelectTypePopup with type 1 for brand, 2 for price and 3 for age, as shown by
     * which par*Id each case updates. Each case labels the tapped bar entry, stores the picked id,
     * then rebuilds a list in brand, price, age order from the two other stored ids. loadDataAgain
     * reads exactly positions 0, 1 and 2 of that list.
     */
    @Override
    public void selType(int type, NetDataListDataEntity entity) {
        switch (type) {
            case 1:
                tvQiQiBrand.setText(entity.getBrandName());
                tvQiQiBrand.setTextColor(getResources().getColor(R.color.color_CBB47C));
                // Stored before the list is built, so a later price or age pick can find this
                // brand in brandbackData.
                parBrandId = String.valueOf(entity.getBrandId());

                ArrayList<NetDataListDataEntity> datas1 = new ArrayList<>();
                datas1.add(entity);
                // An empty id means no price has been picked yet, so the first price entry (id 0)
                // stands in. Otherwise the entry whose id equals the stored text is looked up, and
                // parseInt throws on non-numeric text.
                if (CheckUtil.isNotEmpty(parPriceId)) {
                    // Ids are unique array indexes, so at most one entry matches. A missing match
                    // would leave the list shorter than the three slots loadDataAgain reads.
                    for (NetDataListDataEntity es : marketScreenPriceList) {
                        if (es.getBrandId() == Integer.parseInt(parPriceId)) {
                            datas1.add(es);
                        }
                    }
                } else {
                    datas1.add(marketScreenPriceList.get(0));
                }
                if (CheckUtil.isNotEmpty(parYearsId)) {
                    for (NetDataListDataEntity es : marketScreenYearsList) {
                        if (es.getBrandId() == Integer.parseInt(parYearsId)) {
                            datas1.add(es);
                        }
                    }
                } else {
                    datas1.add(marketScreenYearsList.get(0));
                }

                // Converts the three entries into query bounds and reloads from page 0.
                loadDataAgain(datas1);
                break;
            case 2:
                // A stored language choice above zero decides the label text; zero or less falls
                // back to the system locale in the else branch.
                int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
                if (selectLanguage > 0) {
                    switch (selectLanguage) {
                        // Choice 1 shows the band name exactly as stored in the resource array.
                        case 1:
                            // 中文

                            tvQiQiPriceAnd.setText(entity.getBrandName());
                            tvQiQiPriceAnd.setTextColor(getResources().getColor(R.color.color_CBB47C));

                            break;
                        // Choices 2 and 3 swap each known Chinese band label for an English one;
                        // for example "8-15万" becomes "80K-150K" and "3-5年" becomes "3-5 years".
                        // Unknown names pass through unchanged, and any other positive choice
                        // leaves the label untouched.
                        case 2:
                        case 3:
                            // 英文 + 其他
                            String brandName = entity.getBrandName();

                            if (brandName.equals("不限")) {
                                brandName = "Unlimited";

                            } else if (brandName.equals("5-8万")) {
                                brandName = "50K-80K";
                            } else if (brandName.equals("8-15万")) {
                                brandName = "80K-150K";
                            } else if (brandName.equals("15-20万")) {
                                brandName = "150K-200K";
                            } else if (brandName.equals("20-30万")) {
                                brandName = "200K-300K";
                            } else if (brandName.equals("30-50万")) {
                                brandName = "300K-500K";
                            } else if (brandName.equals("50万以上")) {
                                brandName = "more than 500K";
                            } else if (brandName.equals("小于1年")) {
                                brandName = "less than 1 year";
                            } else if (brandName.equals("1-3年")) {
                                brandName = "1-3 years";
                            } else if (brandName.equals("3-5年")) {
                                brandName = "3-5 years";
                            } else if (brandName.equals("5-10年")) {
                                brandName = "5-10 years";
                            } else if (brandName.equals("10年以上")) {
                                brandName = "more than 10 years";
                            } else {
                                brandName = entity.getBrandName();
                            }

                            tvQiQiPriceAnd.setText(String.valueOf(brandName));
                            tvQiQiPriceAnd.setTextColor(getResources().getColor(R.color.color_CBB47C));

                            break;
                    }
                } else {
                    // Any locale language code containing "zh" keeps the original label.
                    if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                        tvQiQiPriceAnd.setText(entity.getBrandName());
                        tvQiQiPriceAnd.setTextColor(getResources().getColor(R.color.color_CBB47C));
                    } else {
                        // Same translation table as the stored-language branch, used when the
                        // system language is not Chinese.
                        String brandName = entity.getBrandName();
                        if (brandName.equals("不限")) {
                            brandName = "Unlimited";

                        } else if (brandName.equals("5-8万")) {
                            brandName = "50K-80K";
                        } else if (brandName.equals("8-15万")) {
                            brandName = "80K-150K";
                        } else if (brandName.equals("15-20万")) {
                            brandName = "150K-200K";
                        } else if (brandName.equals("20-30万")) {
                            brandName = "200K-300K";
                        } else if (brandName.equals("30-50万")) {
                            brandName = "300K-500K";
                        } else if (brandName.equals("50万以上")) {
                            brandName = "more than 500K";
                        } else if (brandName.equals("小于1年")) {
                            brandName = "less than 1 year";
                        } else if (brandName.equals("1-3年")) {
                            brandName = "1-3 years";
                        } else if (brandName.equals("3-5年")) {
                            brandName = "3-5 years";
                        } else if (brandName.equals("5-10年")) {
                            brandName = "5-10 years";
                        } else if (brandName.equals("10年以上")) {
                            brandName = "more than 10 years";
                        } else {
                            brandName = entity.getBrandName();
                        }
                        tvQiQiPriceAnd.setText(String.valueOf(brandName));
                        tvQiQiPriceAnd.setTextColor(getResources().getColor(R.color.color_CBB47C));
                    }
                }

                // Stored only after the label is updated; the value is the band's array index.
                parPriceId = String.valueOf(entity.getBrandId());

                ArrayList<NetDataListDataEntity> datas2 = new ArrayList<>();

                // Looks up the current brand in brandbackData, which loadBrandSuccess fills. With
                // no brand set, the first age entry goes in slot 0; its id 0 makes loadDataAgain
                // clear the brand filter.
                if (CheckUtil.isNotEmpty(parBrandId)) {
                    for (NetDataListDataEntity es : brandbackData) {
                        if (es.getBrandId() == Integer.parseInt(parBrandId)) {
                            datas2.add(es);
                        }
                    }
                } else {
                    datas2.add(marketScreenYearsList.get(0));
                }

                // The picked price fills slot 1, between brand and age.
                datas2.add(entity);

                if (CheckUtil.isNotEmpty(parYearsId)) {
                    for (NetDataListDataEntity es : marketScreenYearsList) {
                        if (es.getBrandId() == Integer.parseInt(parYearsId)) {
                            datas2.add(es);
                        }
                    }
                } else {
                    datas2.add(marketScreenYearsList.get(0));
                }

                loadDataAgain(datas2);
                break;
            case 3:
                // Same language handling as case 2, applied to the age label.
                int selectLanguage1 = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
                if (selectLanguage1 > 0) {
                    switch (selectLanguage1) {
                        case 1:
                            // 中文
                            tvQiQiOld.setText(entity.getBrandName());
                            tvQiQiOld.setTextColor(getResources().getColor(R.color.color_CBB47C));
                            break;
                        case 2:
                        case 3:
                            // 英文 + 其他
                            String brandName = entity.getBrandName();
                            if (brandName.equals("不限")) {
                                brandName = "Unlimited";

                            } else if (brandName.equals("5-8万")) {
                                brandName = "50K-80K";
                            } else if (brandName.equals("8-15万")) {
                                brandName = "80K-150K";
                            } else if (brandName.equals("15-20万")) {
                                brandName = "150K-200K";
                            } else if (brandName.equals("20-30万")) {
                                brandName = "200K-300K";
                            } else if (brandName.equals("30-50万")) {
                                brandName = "300K-500K";
                            } else if (brandName.equals("50万以上")) {
                                brandName = "more than 500K";
                            } else if (brandName.equals("小于1年")) {
                                brandName = "less than 1 year";
                            } else if (brandName.equals("1-3年")) {
                                brandName = "1-3 years";
                            } else if (brandName.equals("3-5年")) {
                                brandName = "3-5 years";
                            } else if (brandName.equals("5-10年")) {
                                brandName = "5-10 years";
                            } else if (brandName.equals("10年以上")) {
                                brandName = "more than 10 years";
                            } else {
                                brandName = entity.getBrandName();
                            }

                            tvQiQiOld.setText(String.valueOf(brandName));
                            tvQiQiOld.setTextColor(getResources().getColor(R.color.color_CBB47C));
                            break;
                    }
                } else {
                    if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                        tvQiQiOld.setText(entity.getBrandName());
                        tvQiQiOld.setTextColor(getResources().getColor(R.color.color_CBB47C));
                    } else {
                        String brandName = entity.getBrandName();
                        if (brandName.equals("不限")) {
                            brandName = "Unlimited";

                        } else if (brandName.equals("5-8万")) {
                            brandName = "50K-80K";
                        } else if (brandName.equals("8-15万")) {
                            brandName = "80K-150K";
                        } else if (brandName.equals("15-20万")) {
                            brandName = "150K-200K";
                        } else if (brandName.equals("20-30万")) {
                            brandName = "200K-300K";
                        } else if (brandName.equals("30-50万")) {
                            brandName = "300K-500K";
                        } else if (brandName.equals("50万以上")) {
                            brandName = "more than 500K";
                        } else if (brandName.equals("小于1年")) {
                            brandName = "less than 1 year";
                        } else if (brandName.equals("1-3年")) {
                            brandName = "1-3 years";
                        } else if (brandName.equals("3-5年")) {
                            brandName = "3-5 years";
                        } else if (brandName.equals("5-10年")) {
                            brandName = "5-10 years";
                        } else if (brandName.equals("10年以上")) {
                            brandName = "more than 10 years";
                        } else {
                            brandName = entity.getBrandName();
                        }

                        tvQiQiOld.setText(String.valueOf(brandName));
                        tvQiQiOld.setTextColor(getResources().getColor(R.color.color_CBB47C));
                    }
                }

                // Stored as the age band's array index.
                parYearsId = String.valueOf(entity.getBrandId());

                ArrayList<NetDataListDataEntity> datas3 = new ArrayList<>();

                // Fills the brand slot and then the price slot, using the same id-0 fallbacks as
                // case 2, before the picked age goes into slot 2.
                if (CheckUtil.isNotEmpty(parBrandId)) {
                    for (NetDataListDataEntity es : brandbackData) {
                        if (es.getBrandId() == Integer.parseInt(parBrandId)) {
                            datas3.add(es);
                        }
                    }
                } else {
                    datas3.add(marketScreenYearsList.get(0));
                }

                if (CheckUtil.isNotEmpty(parPriceId)) {
                    for (NetDataListDataEntity es : marketScreenPriceList) {
                        if (es.getBrandId() == Integer.parseInt(parPriceId)) {
                            datas3.add(es);
                        }
                    }
                } else {
                    datas3.add(marketScreenPriceList.get(0));
                }

                datas3.add(entity);

                loadDataAgain(datas3);
                break;
        }
    }

    /**
     * A single handler for the back arrow, the tab row and the filter bar; ButterKnife routes
     * every listed id here.
     */
    @OnClick({R.id.ivTitleBack, R.id.llOrderByTab, R.id.llViewStyelTab, R.id.llChooseTab, R.id.tvQiQiPrice, R.id.tvQiQiBrand, R.id.tvQiQiPriceAnd, R.id.tvQiQiOld, R.id.sortQIQI})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            // The order tab and the sort label share this branch. Both mark the sort label golden
            // and open OrderByPopup with the last sort choice, selItemparDesc.
            case R.id.llOrderByTab:
            case R.id.tvQiQiPrice:
                ivOrderByIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_search_order_by_second));

                Drawable topRight = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_golden);
                topRight.setBounds(0, 0, topRight.getMinimumWidth(), topRight.getMinimumHeight());
                tvQiQiPrice.setCompoundDrawables(null, null, topRight, null);
                tvQiQiPrice.setTextColor(getResources().getColor(R.color.color_CBB47C));

                orderByPopup = new OrderByPopup(this, 3, selItemparDesc, "", this);
                orderByPopup.TypeCallBackListener(this);
                showPop(orderByPopup);

                break;
            // sortQIQI and the view-style tab do the same work: build the layout named by isGride,
            // set both icons to match, then flip the flag. For example, isGride starts true, so
            // the first tap builds the grid and sets the flag to false.
            case R.id.sortQIQI:
                changeLayout(isGride);
                if (isGride) {
                    sortQIQI.setImageDrawable(getResources().getDrawable(R.mipmap.icon_malllist_view_two));
                    ivViewStyleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_search_view_second));
                } else {
                    sortQIQI.setImageDrawable(getResources().getDrawable(R.mipmap.icon_malllist_view_one));
                    ivViewStyleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_search_view_first));
                }
                isGride = !isGride;
                break;
            // Same toggle as sortQIQI. The two branches must stay in step because they share
            // isGride.
            case R.id.llViewStyelTab:
                changeLayout(isGride);
                if (isGride) {
                    sortQIQI.setImageDrawable(getResources().getDrawable(R.mipmap.icon_malllist_view_two));
                    ivViewStyleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_search_view_second));
                } else {
                    sortQIQI.setImageDrawable(getResources().getDrawable(R.mipmap.icon_malllist_view_one));
                    ivViewStyleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_search_view_first));
                }
                isGride = !isGride;
                break;
            case R.id.llChooseTab:
                // 跳转赛选UI
                Bundle bundle = new Bundle();

                // Passes the current brand, age and price ids as text under request code 6007; the
                // screening result comes back through onActivityResult.
                bundle.putString("market_search_to_screen_param_brand_id", parBrandId);
                bundle.putString("market_search_to_screen_param_years_id", parYearsId);
                bundle.putString("market_search_to_screen_param_money_id", parPriceId);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), MarketScreeningActivity.class);
                startActivityForResult(intent, 6007);
                break;
            // Turns the brand label golden and the two other filter arrows gray. The popup itself
            // is opened later by loadBrandSuccess once the presenter returns the brand list,
            // because loadBrand is called with true.
            case R.id.tvQiQiBrand:

                Drawable topRight1 = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_golden);
                topRight1.setBounds(0, 0, topRight1.getMinimumWidth(), topRight1.getMinimumHeight());
                Drawable topRight2 = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_gray);
                topRight2.setBounds(0, 0, topRight2.getMinimumWidth(), topRight2.getMinimumHeight());
                tvQiQiBrand.setTextColor(getResources().getColor(R.color.color_CBB47C));
                tvQiQiBrand.setCompoundDrawables(null, null, topRight1, null);
                tvQiQiPriceAnd.setCompoundDrawables(null, null, topRight2, null);
                tvQiQiOld.setCompoundDrawables(null, null, topRight2, null);

                mPresenter.loadBrand(true);
                break;
            case R.id.tvQiQiPriceAnd:
                Drawable topRightAnd1 = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_golden);
                topRightAnd1.setBounds(0, 0, topRightAnd1.getMinimumWidth(), topRightAnd1.getMinimumHeight());
                Drawable topRightAnd2 = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_gray);
                topRightAnd2.setBounds(0, 0, topRightAnd2.getMinimumWidth(), topRightAnd2.getMinimumHeight());
                tvQiQiBrand.setCompoundDrawables(null, null, topRightAnd2, null);
                tvQiQiPriceAnd.setTextColor(getResources().getColor(R.color.color_CBB47C));
                tvQiQiPriceAnd.setCompoundDrawables(null, null, topRightAnd1, null);
                tvQiQiOld.setCompoundDrawables(null, null, topRightAnd2, null);

                // An empty default is replaced with "0" so that parseInt gets numeric text. The
                // parsed value goes to the price popup together with marketScreenPriceList.
                if (!CheckUtil.isNotEmpty(parYearsIdDefault)) {
                    parYearsIdDefault = "0";
                }
                selectTypePopup = new SelectTypePopup(this, 2, Integer.parseInt(parYearsIdDefault), StringUtils.getString(R.string.Str_search_lab_price), marketScreenPriceList, this);
                selectTypePopup.TypeCallBackListener(this);
                showPop(selectTypePopup);
                break;
            case R.id.tvQiQiOld:
                Drawable topRightAge1 = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_golden);
                topRightAge1.setBounds(0, 0, topRightAge1.getMinimumWidth(), topRightAge1.getMinimumHeight());
                Drawable topRightAge2 = this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_gray);
                topRightAge2.setBounds(0, 0, topRightAge2.getMinimumWidth(), topRightAge2.getMinimumHeight());
                tvQiQiBrand.setCompoundDrawables(null, null, topRightAge2, null);
                tvQiQiPriceAnd.setCompoundDrawables(null, null, topRightAge2, null);
                tvQiQiOld.setTextColor(getResources().getColor(R.color.color_CBB47C));
                tvQiQiOld.setCompoundDrawables(null, null, topRightAge1, null);

                // Same empty-to-"0" guard for the age popup, which receives marketScreenYearsList.
                if (!CheckUtil.isNotEmpty(parPriceIdDefault)) {
                    parPriceIdDefault = "0";
                }
                selectTypePopup = new SelectTypePopup(this, 3, Integer.parseInt(parPriceIdDefault), StringUtils.getString(R.string.Str_search_lab_year), marketScreenYearsList, this);
                selectTypePopup.TypeCallBackListener(this);
                showPop(selectTypePopup);
                break;
        }
    }

    /**
     * Opens a popup below the tab row, unless the popup is null or already showing. The dismiss
     * listener is attached on every open and resets all four filter-bar arrows to gray, so no
     * label keeps the golden marker after any popup closes. Label text colors are left as they
     * are.
     */
    private void showPop(PopupWindow popup) {
        if (popup == null)
            return;
        if (popup.isShowing())
            return;

        popup.showAsDropDown(rlTabParent);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable topRight3 = MarketSearchListActivity.this.getResources().getDrawable(R.mipmap.icon_malllist_dropdown_gray);
                topRight3.setBounds(0, 0, topRight3.getMinimumWidth(), topRight3.getMinimumHeight());
                tvQiQiBrand.setCompoundDrawables(null, null, topRight3, null);
                tvQiQiPriceAnd.setCompoundDrawables(null, null, topRight3, null);
                tvQiQiOld.setCompoundDrawables(null, null, topRight3, null);
                tvQiQiPrice.setCompoundDrawables(null, null, topRight3, null);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_search;
    }

    /**
     * Runs setup in a fixed order: labels, then a brand prefetch without a popup so brandbackData
     * is ready for price and age picks, then the list views that later callbacks fill, then the
     * query fields from the intent and the first refresh. initTabData comes last because it parses
     * parPriceId and parYearsId, so both must hold numeric text by then.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();

        mPresenter.loadBrand(false);

        initRecycle();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int marketSearchIntentRoot = b.getInt("market_search_intent_root");
            // Root value 6008 is the keyword path: filters are not read, the price and age ids are
            // set to "0", and the passed text becomes the search keyword.
            if (marketSearchIntentRoot == 6008) {
                isEditTextInSearch = true;
                etSearchInfo = b.getString("market_search_intent");
                parPriceId = parYearsId = "0";

                // parDesc defaults to "1" here, so later refreshes and load-mores send the same
                // order.
                if (!CheckUtil.isNotEmpty(parDesc)) {
                    parDesc = "1";
                }
                refresh(parDesc);

            } else {
                // Filter path: each query value comes from its own extra. The *Default copies keep
                // the ids first passed in for preselecting popups, while the working ids change
                // with later picks.
                isEditTextInSearch = false;

                parBrandIdDefault = b.getString("market_search_param_brand_id");
                parBrandId = b.getString("market_search_param_brand_id");
                parSeriesId = b.getString("market_search_param_series_id");
                parYearsIdDefault = b.getString("market_search_param_years_id");
                parYearsId = b.getString("market_search_param_years_id");

                parStart = b.getString("market_search_param_start");
                parEnd = b.getString("market_search_param_end");
                parPriceIdDefault = b.getString("market_search_param_money_id");
                parPriceId = b.getString("market_search_param_money_id");
                parMoneyStart = b.getString("market_search_param_money_start");
                parMoneyEnd = b.getString("market_search_param_money_end");
                parKeyWord = b.getString("market_search_param_key_word");
                parDesc = b.getString("market_search_param_desc");


                // The first geocoded address picks the city source: country code "CN" uses
                // MyLocationManager, any other code uses MyGoogleLocationManager, and no address
                // falls back to MyLocationManager.
                List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
                if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                    String countryCode = address.get(0).getCountryCode();
                    if (countryCode.equals("CN")) {
                        parCityId = MyLocationManager.getInstance().getSelectCityCode();
                    } else {
                        parCityId = MyGoogleLocationManager.getInstance().getSelectCityCode();
                    }
                } else {
                    parCityId = MyLocationManager.getInstance().getSelectCityCode();
                }

                // The user id is captured once here. refresh sends this stored value, while
                // loadMore in filter mode reads the current id on every call.
                parUserId = UserManager.getInstance().getUid();


                refresh(parDesc);
            }
        }

        initTabData();
    }

    /**
     * Builds the price and age option lists from string arrays. Each entry's id is its array
     * index, starting at 0 because the counter starts at -1 and is incremented first. The entry
     * whose index equals the stored id is marked selected; for example, parYearsId "3" selects the
     * fourth age entry. Price entries get type 1 and age entries type 2.
     */
    private void initTabData() {
        // 价格列表
        String[] marketScreenPrice = getResources().getStringArray(R.array.marketScreenPrice);
        marketScreenPriceList = new ArrayList<>();
        int index = -1;
        for (String str : marketScreenPrice) {
            NetDataListDataEntity obj = new NetDataListDataEntity();
            index++;
            obj.setBrandId(index);
            obj.setBrandName(str);
            obj.setType(1);
            if (obj.getBrandId() == Integer.parseInt(parPriceId)) {
                obj.setSelected(true);
            }
            marketScreenPriceList.add(obj);
        }

        // 车龄列表
        String[] marketScreenYears = getResources().getStringArray(R.array.marketScreenYears);
        marketScreenYearsList = new ArrayList<>();
        int index2 = -1;
        for (String str : marketScreenYears) {
            NetDataListDataEntity obj = new NetDataListDataEntity();
            obj.setBrandName(str);
            index2++;
            obj.setBrandId(index2);
            obj.setType(2);
            if (obj.getBrandId() == Integer.parseInt(parYearsId)) {
                obj.setSelected(true);
            }
            marketScreenYearsList.add(obj);
        }
    }

    private void initView() {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_search_list));
        tvTitleTxt.setText(StringUtils.getString(R.string.Str_Car_Selection));
        tvSearchOrderBy.setText(StringUtils.getString(R.string.str_market_order_by));
        tvSearchViewStyle.setText(StringUtils.getString(R.string.str_market_view_style));
        tvSearchChoose.setText(StringUtils.getString(R.string.str_market_choose));

        tvQiQiPrice.setText(StringUtils.getString(R.string.str_market_order_by));
        tvQiQiBrand.setText(StringUtils.getString(R.string.str_market_detail_Brand));
        tvQiQiPriceAnd.setText(StringUtils.getString(R.string.Str_search_price_and));
        tvQiQiOld.setText(StringUtils.getString(R.string.Str_search_old_and));
    }

    /**
     * Takes the refresh layout and RecyclerView from RecycleStateView and starts in the
     * single-column list. It wires pull-to-refresh and load-more to parDesc as read when each
     * gesture fires, so a later sort pick applies to the next pull.
     */
    private void initRecycle() {
        mRecycleStateView = (RecycleStateView) mRootView.findViewById(R.id.mRecycleStateView);
        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        mRecyclerView = mRecycleStateView.getRecyclerView();

        // false builds the list layout, which matches isGride starting as true.
        changeLayout(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh(parDesc);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore(parDesc);
            }
        });
    }

    /**
     * Rows taken from the outgoing adapter before a layout switch, one field per direction, so the
     * new adapter starts with the same rows.
     */
    private List<MarketSearchListEntity> dataNotGride;
    private List<MarketSearchListEntity> dataGride;

    /**
     * true builds a two-column vertical staggered grid with item mode 1; false builds a vertical
     * list with mode 2. In both cases the old adapter's rows are taken first, a new adapter
     * replaces it with this activity as its click listener, and the taken rows are added back when
     * there are any. On the first call there is no adapter, so nothing carries over.
     */
    private void changeLayout(boolean bl) {


        if (bl) {

            if (CheckUtil.isNotEmpty(mRecycleAdapter)) {
                dataGride = mRecycleAdapter.getData();
            }
            StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // Tells the layout manager not to move items between columns to close gaps.
            linearLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecycleAdapter = new MarketSearchListAdapter(this, R.layout.item_market_search_gv, 1);
            mRecycleAdapter.clickListener(this);
            mRecycleAdapter.notifyItemInserted(0);
            mRecyclerView.setAdapter(mRecycleAdapter);

            if (CheckUtil.isNotEmpty(dataGride) && dataGride.size() > 0) {
                mRecycleAdapter.addData(dataGride);
            }
        } else {

            if (CheckUtil.isNotEmpty(mRecycleAdapter)) {
                dataNotGride = mRecycleAdapter.getData();
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            mRecycleAdapter = new MarketSearchListAdapter(this, R.layout.item_market_search_list, 2);
            mRecycleAdapter.clickListener(this);
            mRecycleAdapter.notifyItemInserted(0);
            mRecyclerView.setAdapter(mRecycleAdapter);

            if (CheckUtil.isNotEmpty(dataNotGride) && dataNotGride.size() > 0) {
                mRecycleAdapter.addData(dataNotGride);
            }
        }
    }

    /**
     * Requests page 0 with pageSize rows, resetting pageNum inside the call. An empty sort value
     * becomes "1" for this request only, and parDesc keeps its own value. Keyword mode sends the
     * city, etSearchInfo as keyword, the current user and the sort, with every filter empty.
     * Filter mode sends the stored brand, series, age bounds, keyword and price bounds.
     */
    private void refresh(String desc) {
        if (!CheckUtil.isNotEmpty(desc)) {
            desc = "1";
        }

        // When CheckUtil reports the series id empty, it is sent as an empty string.
        if (!CheckUtil.isNotEmpty(parSeriesId)) {
            parSeriesId = "";
        }

        // The city source follows the same country-code rule as bindView and is checked again on
        // every request.
        if (isEditTextInSearch) {
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                String countryCode = address.get(0).getCountryCode();
                if (countryCode.equals("CN")) {
                    mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), "", "", "", "", etSearchInfo, "", "", UserManager.getInstance().getUid(), desc, String.valueOf(pageNum = 0), String.valueOf(pageSize));
                } else {
                    mPresenter.getSearchList(MyGoogleLocationManager.getInstance().getSelectCityCode(), "", "", "", "", etSearchInfo, "", "", UserManager.getInstance().getUid(), desc, String.valueOf(pageNum = 0), String.valueOf(pageSize));
                }
            } else {
                mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), "", "", "", "", etSearchInfo, "", "", UserManager.getInstance().getUid(), desc, String.valueOf(pageNum = 0), String.valueOf(pageSize));
            }
        } else {
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                String countryCode = address.get(0).getCountryCode();
                if (countryCode.equals("CN")) {
                    mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), parBrandId, parSeriesId, parStart, parEnd, parKeyWord, parMoneyStart, parMoneyEnd, parUserId, desc, String.valueOf(pageNum = 0), String.valueOf(pageSize));
                } else {
                    mPresenter.getSearchList(MyGoogleLocationManager.getInstance().getSelectCityCode(), parBrandId, parSeriesId, parStart, parEnd, parKeyWord, parMoneyStart, parMoneyEnd, parUserId, desc, String.valueOf(pageNum = 0), String.valueOf(pageSize));
                }
            } else {
                mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), parBrandId, parSeriesId, parStart, parEnd, parKeyWord, parMoneyStart, parMoneyEnd, parUserId, desc, String.valueOf(pageNum = 0), String.valueOf(pageSize));
            }
        }
    }

    /**
     * Mirrors refresh but pre-increments pageNum, so pages go 1, 2, 3 after a refresh. Unlike
     * refresh, it does not default an empty sort value, and in filter mode it reads the current
     * user id instead of parUserId.
     */
    private void loadMore(String desc) {
        if (isEditTextInSearch) {
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                String countryCode = address.get(0).getCountryCode();
                if (countryCode.equals("CN")) {
                    mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), "", "", "", "", etSearchInfo, "", "", UserManager.getInstance().getUid(), desc, String.valueOf(++pageNum), String.valueOf(pageSize));
                } else {
                    mPresenter.getSearchList(MyGoogleLocationManager.getInstance().getSelectCityCode(), "", "", "", "", etSearchInfo, "", "", UserManager.getInstance().getUid(), desc, String.valueOf(++pageNum), String.valueOf(pageSize));
                }
            } else {
                mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), "", "", "", "", etSearchInfo, "", "", UserManager.getInstance().getUid(), desc, String.valueOf(++pageNum), String.valueOf(pageSize));
            }
        } else {
            List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
            if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
                String countryCode = address.get(0).getCountryCode();
                if (countryCode.equals("CN")) {
                    mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), parBrandId, parSeriesId, parStart, parEnd, parKeyWord, parMoneyStart, parMoneyEnd, UserManager.getInstance().getUid(), desc, String.valueOf(++pageNum), String.valueOf(pageSize));
                } else {
                    mPresenter.getSearchList(MyGoogleLocationManager.getInstance().getSelectCityCode(), parBrandId, parSeriesId, parStart, parEnd, parKeyWord, parMoneyStart, parMoneyEnd, UserManager.getInstance().getUid(), desc, String.valueOf(++pageNum), String.valueOf(pageSize));
                }
            } else {
                mPresenter.getSearchList(MyLocationManager.getInstance().getSelectCityCode(), parBrandId, parSeriesId, parStart, parEnd, parKeyWord, parMoneyStart, parMoneyEnd, UserManager.getInstance().getUid(), desc, String.valueOf(++pageNum), String.valueOf(pageSize));
            }
        }
    }


    /**
     * Set by doCollectLike and read by doLikeSuccess: the tapped row and the adapter's row list at
     * tap time.
     */
    private MarketSearchListEntity dataLikeItemEntity;
    private List<MarketSearchListEntity> dataLikeAllList;
    /**
     * Holds whichever brand, price or age popup was opened last.
     */
    private SelectTypePopup selectTypePopup;

    /**
     * Ends both the refresh and load-more animations and hides the loading view, then chooses a
     * state view. Error shows the error view; success shows the empty view when count is 0 and the
     * list otherwise; success and empty both re-enable load-more. Whatever the state, the adapter
     * ends up holding exactly the returned list, because removeAllData and setData run last.
     */
    @Override
    public void onRefreshSuccess(MarketSearchEntity marketSearchEntity, LoadingResult lr) {
        tvTitleTxt.setText(StringUtils.getString(R.string.Str_Car_Selection));

        mRecycleStateView.show(lr.mLoadingState);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore(true);

        mRecycleStateView.getLoadingView().setVisibility(View.GONE);

        if (lr.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
        } else if (lr.mLoadingState == LoadingState.STATE_EMPTY) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRecycleStateView.show(LoadingState.STATE_EMPTY);
        } else {
            // Any state other than success or empty ends the refresh as failed and leaves the
            // load-more setting as it was.
            mRefreshLayout.finishRefresh(false);
        }

        if (lr.mLoadingState == LoadingState.STATE_ERROR) {
            mRecycleStateView.show(LoadingState.STATE_ERROR);
        } else if (lr.mLoadingState == LoadingState.STATE_SUCCESS) {
            if (marketSearchEntity.getCount() == 0) {
                mRecycleStateView.show(LoadingState.STATE_EMPTY);
            } else {
                mRecycleStateView.show(LoadingState.STATE_SUCCESS);
            }
            mRecycleAdapter.addData(marketSearchEntity.getList());
        }

        mRecycleAdapter.removeAllData();
        mRecycleAdapter.setData(marketSearchEntity.getList());
    }

    /**
     * Appends the page on success. Any other state disables load-more, which stays off until a
     * successful or empty refresh turns it back on.
     */
    @Override
    public void onLoadMoreSuccess(MarketSearchEntity marketSearchEntity, LoadingResult lr) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore(true);
        mRecycleStateView.getLoadingView().setVisibility(View.GONE);
        if (lr.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRecycleAdapter.addData(marketSearchEntity.getList());
        } else {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.setEnableLoadMore(false);
        }

    }

    /**
     * Handles only results that carry extras and result code 1000. From the detail screen (6006),
     * the goods id and like flag update matching rows in place. From the screening screen (6007),
     * keyword mode is left and the returned three-entry list reloads the query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            if (requestCode == 6006 && resultCode == 1000) {
                String id = data.getStringExtra("market_detail_back_list_goodsId_6006");
                int isLike = data.getIntExtra("market_detail_back_list_isLike_6006", 0);
                // The goods id arrives as text and is parsed here; the like flag defaults to 0
                // when absent.
                int i = Integer.parseInt(id);
                List<MarketSearchListEntity> list = mRecycleAdapter.getData();

                for (int t = 0; t < list.size(); t++) {
                    // Only rows whose like state differs are redrawn, and any nonzero flag is
                    // stored as 1.
                    if ((list.get(t).getGoodsId() == i) && (list.get(t).getIsLike() != isLike)) {
                        list.get(t).setIsLike(isLike == 0 ? 0 : 1);
                        mRecycleAdapter.upDataItem(t, list.get(t));
                    }
                }
            } else if (requestCode == 6007 && resultCode == 1000) {
                isEditTextInSearch = false;
                loadDataAgain(data.getParcelableArrayListExtra("market_screen_back_list_6007"));
            }
        }
    }

    /**
     * Turns a brand, price and age triple into query fields, then refreshes. The slot order is
     * fixed at 0 brand, 1 price, 2 age, so callers must pass at least three entries. Id 0 in any
     * slot clears that filter.
     */
    private void loadDataAgain(ArrayList<NetDataListDataEntity> data2) {
        NetDataListDataEntity brandSelect = data2.get(0);
        NetDataListDataEntity priceSelect = data2.get(1);
        NetDataListDataEntity years_idSelect = data2.get(2);
        Log.e("1211", brandSelect.getBrandName());
        Log.e("1211", priceSelect.getBrandName());
        Log.e("1211", years_idSelect.getBrandName());

        if (brandSelect.getBrandId() == 0) {
            parBrandId = "";
        } else {
            parBrandId = String.valueOf(brandSelect.getBrandId());
        }

        // Price id 0 clears both bounds, and id 6 sets a lower bound of 50 with no upper bound.
        // Any other price id is split from its name.
        if (priceSelect.getBrandId() == 0) {
            parMoneyStart = "";
            parMoneyEnd = "";

        } else if (priceSelect.getBrandId() == 6) {
            parMoneyStart = "50";
            parMoneyEnd = "";
        } else {
            // the name looks like "start-end" followed by a one-character unit
            String brandName = priceSelect.getBrandName();
            // Worked example for "8-15万": indexOf("-") is 1, so the start is "8". The end runs
            // from index 2 to length minus 1, dropping the last character, which gives "15". A
            // name without "-" makes indexOf return -1, and substring then throws.
            parMoneyStart = brandName.substring(0, brandName.indexOf("-"));
            parMoneyEnd = brandName.substring((brandName.indexOf("-") + 1), (brandName.length() - 1));
            Log.e("1211", "开始价格" + parMoneyStart + "/---------/" + "结束价格" + parMoneyEnd);
        }


        // Age id 0 clears both bounds, id 1 sets only an upper bound of 1, and id 5 sets only a
        // lower bound of 10. Other ids are split like price names; for example, "3-5年" gives start
        // "3" and end "5".
        if (years_idSelect.getBrandId() == 0) {
            parStart = "";
            parEnd = "";
        } else if (years_idSelect.getBrandId() == 1) {
            parStart = "";
            parEnd = "1";
        } else if (years_idSelect.getBrandId() == 5) {
            parStart = "10";
            parEnd = "";

        } else {
            String brandName = years_idSelect.getBrandName();
            parStart = brandName.substring(0, brandName.indexOf("-"));
            parEnd = brandName.substring((brandName.indexOf("-") + 1), (brandName.length() - 1));
        }

        refresh(parDesc);
    }

    /**
     * On success, flips the like flag of each row in the snapshot list whose goods id matches the
     * tapped item, then redraws that row; other states change nothing. doCollectLike must have run
     * first, since both fields start out null.
     */
    @Override
    public void doLikeSuccess(String data, LoadingResult lr) {
        if (lr.mLoadingState == LoadingState.STATE_SUCCESS) {
            for (int i = 0; i < dataLikeAllList.size(); i++) {
                if (dataLikeAllList.get(i).getGoodsId() == dataLikeItemEntity.getGoodsId()) {
                    if (dataLikeAllList.get(i).getIsLike() == 1) {
                        dataLikeAllList.get(i).setIsLike(0);
                    } else {
                        dataLikeAllList.get(i).setIsLike(1);
                    }
                    mRecycleAdapter.upDataItem(i, dataLikeAllList.get(i));
                }
            }
        }
    }

    /**
     * Keeps the returned list as brandbackData, then inserts a "全部" entry with id 0 at the front
     * of that same list, so brandbackData gains it too. The entry matching parBrandId is marked
     * selected, or the new first entry when no brand is set. The popup opens only when showPop is
     * true, preselecting parBrandIdDefault or "0".
     */
    @Override
    public void loadBrandSuccess(boolean showPop, ArrayList<NetDataListDataEntity> data) {
        brandbackData = data;
        NetDataListDataEntity entity = new NetDataListDataEntity();
        entity.setBrandId(0);
        entity.setBrandName("全部");
        data.add(0, entity);
        if (CheckUtil.isNotEmpty(parBrandId)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getBrandId() == Integer.parseInt(parBrandId)) {
                    data.get(i).setSelected(true);
                }
            }
        } else {
            data.get(0).setSelected(true);
        }

        if (!CheckUtil.isNotEmpty(parBrandIdDefault)) {
            parBrandIdDefault = "0";
        }

        if (showPop) {
            selectTypePopup = new SelectTypePopup(this, 1, Integer.parseInt(parBrandIdDefault), StringUtils.getString(R.string.Str_search_lab_brand), data, this);
            selectTypePopup.TypeCallBackListener(this);
            showPop(selectTypePopup);
        }
    }

    /**
     * Remembers the tapped row and the current rows for doLikeSuccess, then asks for the opposite
     * state: 0 when the row is liked (1), otherwise 1.
     */
    @Override
    public void doCollectLike(MarketSearchListEntity item) {
        if (CheckUtil.isNotEmpty(mRecycleAdapter)) {
            dataLikeAllList = mRecycleAdapter.getData();
            dataLikeItemEntity = item;
        }

        if (item.getIsLike() == 1) {
            mPresenter.doLike(String.valueOf(item.getGoodsId()), UserManager.getInstance().getUid(), 0);
        } else {
            mPresenter.doLike(String.valueOf(item.getGoodsId()), UserManager.getInstance().getUid(), 1);
        }
    }

    /**
     * Opens the detail screen with the goods id as text under request code 6006, so a like change
     * made there comes back through onActivityResult.
     */
    @Override
    public void doCollectItem(MarketSearchListEntity item) {
        // 跳转到大详情
        Bundle bundle = new Bundle();
        bundle.putString("market_detail_intent_ex", "" + item.getGoodsId());

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), MarketDetailActivity.class);
        startActivityForResult(intent, 6006);
    }

    /**
     * Keyword text passed in on the 6008 path, sent as the keyword while isEditTextInSearch is
     * true.
     */
    private String etSearchInfo;

    /**
     * True in keyword mode, where refresh and loadMore ignore every par* filter; a screening
     * result switches it off.
     */
    private boolean isEditTextInSearch;

    /**
     * Working query values, all held as text. The brand, price and age ids are brand ids or array
     * indexes, and an empty value means no filter.
     */
    private String parBrandId;
    private String parYearsId;
    private String parMoneyStart;
    private String parMoneyEnd;
    private String parSeriesId;
    private String parStart;
    private String parEnd;
    private String parPriceId;
    /**
     * Ids first passed in by the intent, used only to preselect popups; later picks never change
     * them.
     */
    private String parPriceIdDefault;
    private String parBrandIdDefault;
    private String parYearsIdDefault;
    private String parCityId;
    private String parUserId;
    private String parDesc;
    private String parKeyWord;
    private OrderByPopup orderByPopup;
    /**
     * Last sort option chosen in OrderByPopup, from 1 to 5, handed to the next OrderByPopup that
     * is opened.
     */
    private int selItemparDesc;

    /**
     * Maps the sort option to the request sort value: option 1 clears parDesc, which refresh then
     * sends as "1"; 2 gives "4", 3 gives "3", 4 gives "1" and 5 gives "2". The label text and
     * color change, then page 0 is requested. An option outside 1 to 5 keeps the old parDesc but
     * still triggers a refresh.
     */
    @Override
    public void selItem(int type) {
        selItemparDesc = type;
        switch (type) {
            case 1:
                tvQiQiPrice.setText(StringUtils.getString(R.string.StrTvOrderByItem1));
                parDesc = null;
                tvQiQiPrice.setTextColor(getResources().getColor(R.color.color_CBB47C));
                break;
            case 2:
                tvQiQiPrice.setText(StringUtils.getString(R.string.StrTvOrderByItem2));
                parDesc = String.valueOf(4);
                tvQiQiPrice.setTextColor(getResources().getColor(R.color.color_CBB47C));
                break;
            case 3:
                tvQiQiPrice.setText(StringUtils.getString(R.string.StrTvOrderByItem3));
                parDesc = String.valueOf(3);
                tvQiQiPrice.setTextColor(getResources().getColor(R.color.color_CBB47C));
                break;
            case 4:
                tvQiQiPrice.setText(StringUtils.getString(R.string.StrTvOrderByItem4));
                parDesc = String.valueOf(1);
                tvQiQiPrice.setTextColor(getResources().getColor(R.color.color_CBB47C));
                break;
            case 5:
                tvQiQiPrice.setText(StringUtils.getString(R.string.StrTvOrderByItem5));
                parDesc = String.valueOf(2);
                tvQiQiPrice.setTextColor(getResources().getColor(R.color.color_CBB47C));
                break;

        }
        refresh(parDesc);

    }
}
