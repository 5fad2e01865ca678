/*
 * Shows a selectable list of brands with an alphabet index bar and returns the tapped brand to the
 * screen that opened this one. bindView sets the title, creates the adapter and grouped-header
 * decoration, asks the presenter to load brands, then wires the index bar. When the presenter
 * delivers the list, loadBrandSuccess puts an "All" entry first and feeds the list to the adapter.
 * The index bar and the scroll listener then map between list positions and letters by matching
 * each entity's brand prefix. A row tap returns that entity as a parcelable result and closes the
 * screen.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.indexBar.IndexBarMarket;

import java.util.ArrayList;
import java.util.List;

public class MarketBrandSelectListActivity extends BaseActivity<MarketBrandSelectListContract.Presenter> implements MarketBrandSelectListContract.View, BaseAdapter.OnClickListener {


    private MarketBrandSelectListAdapter mRecycleAdapter;

    /**
     * Bound to the back arrow and both retry views; only ivTitleBack has a case, and it closes the
     * screen.
     */
    @OnClick({R.id.ivTitleBack, R.id.tvRetry, R.id.llRetry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }

    }

    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mIndexBar)
    IndexBarMarket mIndexBar;
    @BindView(R.id.tvRetry)
    TextView tvRetry;
    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    protected LinearLayoutManager mLayoutmanager;
    /**
     * Holds the same list reference that was passed to the adapter, so the scroll listener can map
     * a visible position to its prefix.
     */
    private ArrayList<MarketBrandSelectListEntity> backData;

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_brand_select_list;
    }


    @Override
    public MarketBrandSelectListContract.Presenter getPresenter() {
        return new MarketBrandSelectListPresenter();
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        // Order matters: the adapter must exist before initNet, because loadBrandSuccess writes
        // into mRecycleAdapter when the response arrives.
        initView();
        initRecyclerView();
        initNet();
        initIndexbar();
    }

    private void initView() {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_brand_slect));

    }

    private void initRecyclerView() {
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);
        mRecycleAdapter = new MarketBrandSelectListAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);
        // The decoration groups rows by asking this callback for each position's prefix; it
        // returns null when the adapter has no item at that position.
        mRecyclerView.addItemDecoration(new MarketIndexItemDecoration(this, new MarketIndexItemDecoration.ObtainTextCallback() {
            @Override
            public String getText(int position) {
                if (mRecycleAdapter != null && mRecycleAdapter.getData(position) != null)
                    return mRecycleAdapter.getData(position).getBrandPrefix();
                return null;
            }
        }));
        mRecycleAdapter.setOnClickListener(this);
    }

    private void initNet() {
        mPresenter.loadBrand();
    }

    @Override
    public void loadBrandSuccess(ArrayList<MarketBrandSelectListEntity> result) {
        // A synthetic first entry with id "0" and prefix "All". Its prefix equals the first word
        // of the index bar, so touching "All" scrolls to position 0. Inserting it at index 0
        // shifts every server brand down by one.
        MarketBrandSelectListEntity marketBrandSelectListEntity = new MarketBrandSelectListEntity();
        marketBrandSelectListEntity.setBrandId("0");
        marketBrandSelectListEntity.setBrandName(StringUtils.getString(R.string.str_market_brand_item_all));
        marketBrandSelectListEntity.setBrandPrefix("All");
        result.add(0, marketBrandSelectListEntity);

        backData = result;
        mRecycleAdapter.addData(result);
    }

    //字母表
    private List<String> words = new ArrayList<>();

    private void initIndexbar() {
        // Each word is matched against getBrandPrefix by exact string equality, so a prefix
        // written differently, such as a lowercase "a", would never match "A".
        String[] array = new String[]{"All", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        for (String s : array) {
            words.add(s);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIndexBar.setWords(words);
            }
        });
        //绑定字母导航栏
        mIndexBar.setOnWordsChangeListener(new IndexBarMarket.OnWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                // Linear scan for the first row whose prefix equals the touched word. For example,
                // with prefixes All, A, A, B, touching B scrolls row 3 to the top with zero
                // offset. A word that no row has leaves the list where it is.
                for (int i = 0; i < mRecycleAdapter.getData().size(); i++) {
                    if (mRecycleAdapter.getData(i).getBrandPrefix().equals(words)) {
                        mLayoutmanager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // The first visible row's prefix is sent back to the index bar, so its highlight
                // follows scrolling.
                int fristItem = layoutManager.findFirstVisibleItemPosition();
                String firstLetter = backData.get(fristItem).getBrandPrefix();
                mIndexBar.setTouchIndex(firstLetter);
            }
        });

    }

    @Override
    public void onClick(Object data) {
        MarketBrandSelectListEntity entity = (MarketBrandSelectListEntity) data;
        Bundle bundle = new Bundle();
        // The caller reads the brand under this key with result code 1000; both values must stay
        // in step with the screen that started this one.
        bundle.putParcelable("market_brand_data_6002", entity);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1000, intent);
        finish();
    }

}
