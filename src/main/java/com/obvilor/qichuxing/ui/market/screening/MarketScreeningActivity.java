/*
 * Presents a two-pane filter screen: the left list holds three groups (brand, price, years), and
 * the right list shows the options of the group picked on the left. The presenter fetches brands.
 * loadBrandSuccess then builds all three groups via initData and fills both adapters via
 * initListView, so the list callbacks below depend on that load having finished. Each option click
 * is kept in one selection field per group. The commit views turn those three fields into a
 * three-entry list, return it to the caller as the activity result, and finish.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MarketScreeningActivity extends BaseActivity<MarketScreeningContract.Presenter> implements MarketScreeningContract.View, MarketScreeningParentAdapter.ClickListener, MarketScreeningPChildAdapter.ClickListener {
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.ivHeart)
    ImageView ivHeart;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.lv_parent)
    ListView lvParent;
    @BindView(R.id.lv_child)
    ListView lvChild;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.btnCommit)
    RelativeLayout btnCommit;
    /**
     * Created only in initListView, so both stay null until the brand load succeeds.
     */
    private MarketScreeningParentAdapter parentAdapter;
    private MarketScreeningPChildAdapter childAdapter;
    /**
     * Left-pane groups built by initData; each group's id equals its position in this list.
     */
    private ArrayList<MarketScreeningListLocalDataEntity> marketScreenBrandList;
    private ArrayList<NetDataListDataEntity> marketScreenPriceList;
    private ArrayList<NetDataListDataEntity> marketScreenYearsList;
    /**
     * The option last picked in each group, or null when nothing has been picked since launch or
     * since the last reset.
     */
    private NetDataListDataEntity brandItemSel;
    private NetDataListDataEntity priceItemSel;
    private NetDataListDataEntity yearsItemSel;
    private ArrayList<NetDataListDataEntity> makeSureBackDataList;
    /**
     * Ids handed in by the caller through the launch extras. doCollectItemParent parses them as
     * integers to pre-mark an option when that group has no pick yet.
     */
    private String parBrandId;
    private String parYearsId;
    private String parPriceId;

    private final Runnable myRunnable = () -> {
        if (this.isDestory) return;
    };

    /**
     * Holds the activity through a WeakReference so pending messages do not keep it from being
     * collected; handleMessage acts only while the reference still returns it.
     */
    private class MyHandler extends Handler {
        private final WeakReference<MarketScreeningActivity> mActivty;

        public MyHandler(MarketScreeningActivity activity) {
            mActivty = new WeakReference<MarketScreeningActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MarketScreeningActivity theActivtiy = mActivty.get();
            super.handleMessage(msg);
            if (theActivtiy != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * Set in onDestroy and read by myRunnable.
     */
    private boolean isDestory;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isDestory = true;
    }


    @Override
    public MarketScreeningContract.Presenter getPresenter() {
        return new MarketScreeningPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_screeing_select;
    }


    /**
     * All four bound views route here: ivHeart resets the picks, both commit views return the
     * result, and the back arrow leaves without setting a result.
     */
    @OnClick({R.id.ivHeart, R.id.btnCommit, R.id.ivTitleBack,R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivHeart:
                startAnimationRota();
                // Only the in-session picks are cleared. parBrandId, parPriceId and parYearsId
                // stay, so the next group click falls back to the caller's ids.
                brandItemSel = null;
                priceItemSel = null;
                yearsItemSel = null;
                // childAdapter is created only when the brand load succeeds, so before that load
                // has finished there is no mark to clear.
                if (childAdapter != null) {
                    childAdapter.clearSelectItemData();
                }
                break;
            case R.id.tvCommit:
            case R.id.btnCommit:
                // The result always has three entries in the order brand, price, years. A group
                // with no accepted pick gets a placeholder with brandId 0 and that group's type
                // (0, 1 or 2).
                makeSureBackDataList = new ArrayList<>();
                if (CheckUtil.isNotEmpty(brandItemSel) && CheckUtil.isNotEmpty(brandItemSel.getBrandId())) {
                    makeSureBackDataList.add(brandItemSel);
                } else {
                    NetDataListDataEntity makeSureItemData0 = new NetDataListDataEntity();
                    makeSureItemData0.setBrandName("全部");
                    makeSureItemData0.setType(0);
                    makeSureItemData0.setBrandId(0);
                    makeSureBackDataList.add(makeSureItemData0);
                }
                if (CheckUtil.isNotEmpty(priceItemSel) && CheckUtil.isNotEmpty(priceItemSel.getBrandId())) {
                    makeSureBackDataList.add(priceItemSel);
                } else {
                    NetDataListDataEntity makeSureItemData1 = new NetDataListDataEntity();
                    makeSureItemData1.setBrandName("不限");
                    makeSureItemData1.setType(1);
                    makeSureItemData1.setBrandId(0);
                    makeSureBackDataList.add(makeSureItemData1);
                }
                if (CheckUtil.isNotEmpty(yearsItemSel) && CheckUtil.isNotEmpty(yearsItemSel.getBrandId())) {
                    makeSureBackDataList.add(yearsItemSel);
                } else {
                    NetDataListDataEntity makeSureItemData2 = new NetDataListDataEntity();
                    makeSureItemData2.setBrandName("不限");
                    makeSureItemData2.setType(2);
                    makeSureItemData2.setBrandId(0);
                    makeSureBackDataList.add(makeSureItemData2);
                }
                // The result is set before finish so that it reaches the caller.
                setMyResult(makeSureBackDataList);
                finish();
                break;
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }

    /**
     * 返回列表
     */
    private void setMyResult(ArrayList<NetDataListDataEntity> dataListDataEntities) {
        // Wraps the list under a fixed key and returns it with result code 1000; the caller must
        // read that same key.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("market_screen_back_list_6007", dataListDataEntities);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        this.setResult(1000, resultIntent);
    }

    private void startAnimationRota() {
        // The linear interpolator makes the rotation loaded from the animation resource turn at a
        // steady speed.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        ivHeart.startAnimation(rotate);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        this.tvTitleTxt.setText(StringUtils.getString(R.string.str_market_screening));
        this.tvCommit.setText(StringUtils.getString(R.string.str_market_screening_commit));
        // The brand request starts here; loadBrandSuccess builds the lists once the data arrives.
        this.mPresenter.loadBrand();
        this.ivHeart.setImageDrawable(getResources().getDrawable(R.mipmap.icon_market_select_refush));
        this.ivHeart.setVisibility(View.VISIBLE);
        //restore brand screen
        Bundle bundle = getIntent().getExtras();
        // The ids read here are used only when a left-pane group is clicked. Without extras they
        // stay null, and each group falls back to marking its first row.
        if (bundle != null) {
            parBrandId = bundle.getString("market_search_to_screen_param_brand_id");
            parYearsId = bundle.getString("market_search_to_screen_param_years_id");
            parPriceId = bundle.getString("market_search_to_screen_param_money_id");
        }
    }


    @Override
    public void loadBrandSuccess(ArrayList<NetDataListDataEntity> data) {
        // initData must run first, because initListView reads the groups it builds.
        this.initData(data);
        this.initListView();
    }


    private void initListView() {
        parentAdapter = new MarketScreeningParentAdapter(this);
        childAdapter = new MarketScreeningPChildAdapter(this);
        parentAdapter.clickListener(this);
        childAdapter.clickListener(this);
        this.lvParent.setAdapter(parentAdapter);
        this.lvChild.setAdapter(childAdapter);
        this.lvParent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.lvChild.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Opens on the brand group with its row 0 marked, which is the entry initData inserts at
        // the front. get(0) requires the group-name array resource to have at least one entry.
        this.parentAdapter.update(marketScreenBrandList, true);
        this.parentAdapter.setSelectedItem(0);
        this.childAdapter.update(marketScreenBrandList.get(0).getChildren(), true);
        this.childAdapter.setSelectedItem(0);
    }

    private void initData(ArrayList<NetDataListDataEntity> data) {
        // ids are incremented before use, so the first entry gets id 0
        int priceId = -1;
        int yearsId = -1;
        String[] mark = getResources().getStringArray(R.array.marketScreenBrand);
        String[] mPrice = getResources().getStringArray(R.array.marketScreenPrice);
        String[] mYears = getResources().getStringArray(R.array.marketScreenYears);
        // Inserts an entry with brandId 0 at the front of the brand data. This changes the list
        // passed in and makes that entry row 0 of the brand group.
        NetDataListDataEntity allBean = new NetDataListDataEntity();
        allBean.setBrandId(0);
        allBean.setBrandName("全部");
        data.add(0, allBean);

        // Price options take their ids from their order in the string array. With three strings
        // the ids are 0, 1 and 2, each with type 1. Years options follow the same rule with type
        // 2.
        this.marketScreenPriceList = new ArrayList<>();
        for (String aPrice : mPrice) {
            NetDataListDataEntity priceBean = new NetDataListDataEntity();
            priceId++;
            priceBean.setBrandId(priceId);
            priceBean.setBrandName(aPrice);
            priceBean.setType(1);
            this.marketScreenPriceList.add(priceBean);
        }

        this.marketScreenYearsList = new ArrayList<>();
        for (String aYears : mYears) {
            NetDataListDataEntity yearsBean = new NetDataListDataEntity();
            yearsBean.setBrandName(aYears);
            yearsId++;
            yearsBean.setBrandId(yearsId);
            yearsBean.setType(2);
            this.marketScreenYearsList.add(yearsBean);
        }

        this.marketScreenBrandList = new ArrayList<>();
        // Group i gets id i. Only indexes 0 to 2 get children and an icon, so any further string
        // in the group-name array yields a group without them.
        for (int i = 0; i < mark.length; i++) {
            MarketScreeningListLocalDataEntity screeningBean = new MarketScreeningListLocalDataEntity();
            screeningBean.setType(mark[i]);
            screeningBean.setId(i);
            switch (i) {
                case 0:
                    screeningBean.setChildren(data);
                    screeningBean.setRes(R.mipmap.icon_market_select_brand);
                    break;
                case 1:
                    screeningBean.setChildren(this.marketScreenPriceList);
                    screeningBean.setRes(R.mipmap.icon_market_select_price);
                    break;
                case 2:
                    screeningBean.setChildren(this.marketScreenYearsList);
                    screeningBean.setRes(R.mipmap.icon_market_select_years);
                    break;
            }
            this.marketScreenBrandList.add(screeningBean);
        }
    }

    @Override
    public void doCollectItemParent(MarketScreeningListLocalDataEntity marketScreeningBean) {
        // The group id doubles as its row position, which initData guarantees.
        int id = marketScreeningBean.getId();
        this.parentAdapter.setSelectedItem(id);
        // The old mark is cleared before the new data goes in, so a mark from the previous group
        // does not carry over.
        this.childAdapter.clearSelectItemData();
        final List<NetDataListDataEntity> bCollectData = marketScreeningBean.getChildren();
        this.childAdapter.update(bCollectData, true);
        // Each case chooses what to mark in the same order: the pick made this session, then the
        // id the caller passed in, then row 0. For example, with no price pick and parPriceId "2",
        // the row whose brandId is 2 is marked. If several rows match, the last one wins; if none
        // match, nothing is marked.
        switch (id) {
            case 0:
                if (CheckUtil.isNotEmpty(brandItemSel) && CheckUtil.isNotEmpty(brandItemSel.getBrandId())) {
                    this.childAdapter.setSelectedItemData(brandItemSel);
                } else {
                    if (CheckUtil.isNotEmpty(parBrandId)) {
                        for (int i = 0; i < bCollectData.size(); i++) {
                            if (bCollectData.get(i).getBrandId() == Integer.parseInt(parBrandId)) {
                                this.childAdapter.setSelectedItem(i);
                            }
                        }
                    } else {
                        this.childAdapter.setSelectedItem(0);
                    }
                }
                break;
            case 1:
                if (CheckUtil.isNotEmpty(priceItemSel) && CheckUtil.isNotEmpty(priceItemSel.getBrandId())) {
                    this.childAdapter.setSelectedItemData(priceItemSel);
                } else {
                    if (CheckUtil.isNotEmpty(parPriceId)) {
                        for (int i = 0; i < bCollectData.size(); i++) {
                            if (bCollectData.get(i).getBrandId() == Integer.parseInt(parPriceId)) {
                                this.childAdapter.setSelectedItem(i);
                            }
                        }
                    } else {
                        this.childAdapter.setSelectedItem(0);
                    }
                }
                break;
            case 2:
                if (CheckUtil.isNotEmpty(yearsItemSel) && CheckUtil.isNotEmpty(yearsItemSel.getBrandId())) {
                    this.childAdapter.setSelectedItemData(yearsItemSel);
                } else {
                    if (CheckUtil.isNotEmpty(parYearsId)) {
                        for (int i = 0; i < bCollectData.size(); i++) {
                            if (bCollectData.get(i).getBrandId() == Integer.parseInt(parYearsId)) {
                                this.childAdapter.setSelectedItem(i);
                            }
                        }
                    } else {
                        this.childAdapter.setSelectedItem(0);
                    }
                }
                break;
        }
    }

    @Override
    public void doCollectItemChild(NetDataListDataEntity childBean) {
        // For price and years rows the brandId equals the row position, since initData numbers
        // them from 0.
        this.childAdapter.setSelectedItem(childBean.getBrandId());
        // The row's type decides which group field is written, so picks in different groups are
        // kept side by side and survive switching between groups.
        switch (childBean.getType()) {
            case 0:
                brandItemSel = childBean;
                this.childAdapter.setSelectedItemData(brandItemSel);
                break;
            case 1:
                priceItemSel = childBean;
                this.childAdapter.setSelectedItemData(priceItemSel);
                break;
            case 2:
                yearsItemSel = childBean;
                this.childAdapter.setSelectedItemData(yearsItemSel);
                break;
        }
    }

}
