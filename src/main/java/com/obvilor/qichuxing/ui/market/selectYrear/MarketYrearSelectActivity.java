/*
 * Shows a list of year ranges read from a string-array resource and returns the one the user taps
 * to the calling screen. bindView sets the title, then builds the RecyclerView and adapter before
 * initData fills that adapter, because initData calls setData on the adapter that initRecyclerView
 * creates. A tapped row reaches onClick, which packs the chosen entity into a result Intent and
 * finishes. The back arrow finishes without setting a result.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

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

public class MarketYrearSelectActivity extends BaseActivity<MarketYrearSelectContract.Presenter>
        implements MarketYrearSelectContract.View, BaseAdapter.OnClickListener {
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

    private MarketYrearSelectAdapter mRecycleAdapter;
    protected LinearLayoutManager mLayoutmanager;

    private ArrayList<MarketYrearSelectEntity> marketYearsList;

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_years_select;
    }

    @Override
    public MarketYrearSelectContract.Presenter getPresenter() {
        return new MarketYrearSelectPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_years_select));
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);
        mRecycleAdapter = new MarketYrearSelectAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);
        // Registers this activity as the row listener, so a tapped row's entity arrives in onClick
        // below.
        mRecycleAdapter.setOnClickListener(this);
    }

    private void initData() {
        marketYearsList = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.marketScreenYears);

        // Starts at -1 and is incremented before use, so ids follow array order from zero: the
        // third string gets itemId 2.
        int i=-1;
        for (String s : array){
            MarketYrearSelectEntity data = new MarketYrearSelectEntity();
            i++;
            data.setItemId(i);
            data.setItemContent(s);
            marketYearsList.add(data);
        }

        mRecycleAdapter.setData(marketYearsList);
    }

    @OnClick(R.id.ivTitleBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();

                break;
        }
    }

    @Override
    public void onClick(Object item) {
        MarketYrearSelectEntity data = (MarketYrearSelectEntity) item;
        Bundle bundle = new Bundle();
        // The caller must read the selection back under this exact key. It travels as a
        // Parcelable, so both itemId and itemContent are restored on the other side.
        bundle.putParcelable("market_year_data_6005",data);

        Intent intent=new Intent();
        intent.putExtras(bundle);

        // The caller must check for result code 1000. The back-arrow path finishes without calling
        // setResult.
        this.setResult(1000,intent);
        finish();
    }
}
