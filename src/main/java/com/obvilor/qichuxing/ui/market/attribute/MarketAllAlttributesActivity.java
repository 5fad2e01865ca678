/*
 * Shows every attribute of one vehicle model as a grouped, expandable list. bindView sets the
 * title, then reads a MarketDetailEntity from the intent extras. When both that entity and its
 * model id are non-empty, it asks the presenter to load attributes for that id. The presenter
 * answers through loadAllAlttributesSuccess, which builds the adapter over the returned entity and
 * attaches it to the list. Without extras or a model id no request is made, and the list gets no
 * adapter.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailEntity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public class MarketAllAlttributesActivity extends BaseActivity<MarketAllAlttributesContract.Presenter> implements MarketAllAlttributesContract.View {

    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.myExpandableListView)
    ExpandableListView myExpandableListView;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;

    /**
     * Set from the intent in getExtraEvent; it stays null until then, or when the extra is absent.
     */
    private MarketDetailEntity itemData;
    private MarketAllAlttributesAdapter marketAllAlttributesAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_attributes_all;
    }

    @Override
    public MarketAllAlttributesContract.Presenter getPresenter() {
        return new MarketAllAlttributesPresenter();
    }


    @OnClick(R.id.ivTitleBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivTitleBack) {
            finish();
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getExtraEvent(extras);
        }
    }

    private void initView() {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_attr_all));
    }

    private void getExtraEvent(Bundle extras) {
        // The key must match the one the opening screen used when it put the parcel into the
        // intent.
        itemData = extras.getParcelable("market_detail_intent_ex");
        if (CheckUtil.isNotEmpty(itemData)) {
            if (CheckUtil.isNotEmpty(itemData.getModelId())) {
                // The id goes to the presenter as text, so a model id of 1024 is sent as "1024".
                mPresenter.loadAllAlttributes(String.valueOf(itemData.getModelId()));
            }
        }
    }

    @Override
    public void loadAllAlttributesSuccess(MarketAllAlttributesEntity backData, LoadingResult loadingResult) {
        marketAllAlttributesAdapter = new MarketAllAlttributesAdapter(this, backData, 1);
        // Hides the built-in expand arrow; the group rows show their own triangle image instead.
        myExpandableListView.setGroupIndicator(null);
        myExpandableListView.setAdapter(marketAllAlttributesAdapter);
        myExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String elementName = String.valueOf(backData.getVehicleDataTypes().get(groupPosition).getVehicleDataElements().get(childPosition).getElementName());
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
    }
}
