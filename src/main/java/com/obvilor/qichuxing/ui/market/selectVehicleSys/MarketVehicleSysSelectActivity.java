/*
 * Shows the vehicle series of one brand as a tappable list and returns the chosen series to the
 * caller as an activity result. On bind it sets the title, attaches the adapter, reads the brand
 * id from the launching intent's extras and asks the presenter to load the series. The presenter's
 * success callback lands in loadBrandSuccess, which fills the adapter. A tap on a row reaches
 * onClick through the adapter's listener, which puts the entity in the result intent and closes
 * the screen.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;

import java.util.ArrayList;

public class MarketVehicleSysSelectActivity extends BaseActivity<MarketVehicleSysSelectContract.Presenter> implements MarketVehicleSysSelectContract.View, BaseAdapter.OnClickListener {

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

    private MarketVehicleSysSelectAdapter mRecycleAdapter;

    private ArrayList<MarketVehicleSysSelectEntity> backData;

    @Override
    public MarketVehicleSysSelectContract.Presenter getPresenter() {
        return new MarketVehicleSysSelectPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_vehicle_sys_select));
        initRecyclerView();
        // The brand id arrives as a string under "market_brand_data_come" and is only turned into
        // an int in initNet.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String id = extras.getString("market_brand_data_come");
            // Missing and empty ids skip the request and are logged, so the list stays empty; no
            // extras at all is silent.
            if (CheckUtil.isNotEmpty(id)) {
                initNet(id);
            } else {
                Log.e("", "未获取到品牌ID");
            }
        }
    }

    private void initRecyclerView() {
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);
        mRecycleAdapter = new MarketVehicleSysSelectAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);
        // The activity itself is the row listener, so taps come back to onClick below; this must
        // follow the adapter's creation.
        mRecycleAdapter.setOnClickListener(this);
    }

    private void initNet(String id) {
        // The id must be numeric text, since Integer.parseInt converts it to the int the presenter
        // expects and throws NumberFormatException otherwise.
        mPresenter.loadSeries(Integer.parseInt(id));
    }

    @Override
    public void loadBrandSuccess(ArrayList<MarketVehicleSysSelectEntity> data) {
        // Prepends a first row with brand id 0 and the localized "all" label, so the list starts
        // with an "all" choice; for example, three series from the server show as four rows with
        // "all" at index 0.
        MarketVehicleSysSelectEntity entity = new MarketVehicleSysSelectEntity();
        entity.setBrandId(0);
        entity.setSeriesName(StringUtils.getString(R.string.str_market_vehicle_sys_select_all));
        data.add(0, entity);
        backData = data;
        mRecycleAdapter.addData(data);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_vehicle_sys_select;
    }

    @OnClick(R.id.ivTitleBack)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }

    @Override
    public void onClick(Object object) {
        final MarketVehicleSysSelectEntity data = (MarketVehicleSysSelectEntity) object;
        Bundle bundle = new Bundle();
        bundle.putParcelable("market_vehicle_data_6003", data);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1000, intent);
        finish();
    }
}
