/*
 * Shows the price ranges from the marketScreenPrice string array as a list and returns the one the
 * user taps to the calling screen. bindView and onResume each build a fresh layout manager and
 * adapter and then fill the adapter, so the list is rebuilt from resources on every resume. A tap
 * arrives through the adapter's click listener. It ends the activity with result code 1000 and the
 * chosen entity in the extras. The back arrow ends the activity without setting a result here.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.StringUtils;

import java.util.ArrayList;

public class MarketPriceSelectActivity extends BaseActivity<MarketPriceSelectContract.Presenter> implements MarketPriceSelectContract.View ,BaseAdapter.OnClickListener{

    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.ivHeart)
    ImageView ivHeart;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    protected LinearLayoutManager mLayoutmanager;

    private MarketPriceSelectAdapter mRecycleAdapter;

    private ArrayList<MarketPriceSelectEntity> marketPriceList;


    @Override
    public int getContentLayout() {
        return R.layout.activity_market_price_select;
    }

    @Override
    public MarketPriceSelectContract.Presenter getPresenter() {
        return new MarketPriceSelectPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_price_select));
        initRecyclerView();
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        initRecyclerView();
        initData();
    }

    /**
     * Item ids follow array order starting at 0; for example, the third string gets id 2.
     */
    private void initData() {
        marketPriceList = new ArrayList<>();
        String[] price = getResources().getStringArray(R.array.marketScreenPrice);
        int i = -1;
        for(String item : price){
            MarketPriceSelectEntity marketPriceSelectEntity = new MarketPriceSelectEntity();
            marketPriceSelectEntity.setItemId(++i);
            i = marketPriceSelectEntity.getItemId();
            marketPriceSelectEntity.setItemContent(item);
            marketPriceList.add(marketPriceSelectEntity);
        }
        // This relies on initRecyclerView having run first, since that method creates
        // mRecycleAdapter.
        mRecycleAdapter.setData(marketPriceList);
    }

    private void initRecyclerView() {

        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);

        //创建Adapter
        mRecycleAdapter = new MarketPriceSelectAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecycleAdapter.setOnClickListener(this);
    }

    @OnClick(R.id.ivTitleBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(Object object) {
        MarketPriceSelectEntity marketPriceSelect = (MarketPriceSelectEntity) object;
        Bundle b = new Bundle();
        // The entity goes in as a Parcelable under the key market_price_data_6004. A receiver must
        // read that key and check result code 1000.
        b.putParcelable("market_price_data_6004", marketPriceSelect);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(1000, intent);
        finish();
    }
}
