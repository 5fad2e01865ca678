/*
 * Keeps a paged list of the user's liked cars in sync with the server and with changes made on the
 * detail screen. bindView wires the RecycleStateView's refresh layout, list and retry listener,
 * then shows the loading state and requests page 1. The presenter answers page 1 through
 * onRefreshSuccess and later pages through onLoadMoreSuccess, and pageNum counts the last page
 * appended. Removing a like goes through the presenter, and doLikeSuccess then removes the car
 * held in cancelItem; a result from the detail screen removes a car by id through the same
 * removeGoods.
 */
package com.obvilor.qichuxing.ui.market.favorite;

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
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailActivity;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.loadingview.OnRetryListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description：车市-我的收藏
 * Paged list of the cars the user liked in the market. A row opens the car detail; removing the
 * like there, or with the row's button here, takes the car off the list.
 */
public class MarketFavoriteListActivity extends BaseActivity<MarketFavoriteListContract.Presenter>
        implements MarketFavoriteListContract.View, MarketFavoriteListAdapter.FavoriteClickListener {
    /**
     * Request code of the detail screen; it answers with result code 1000 and the like state.
     */
    private static final int REQUEST_DETAIL = 6006;

    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.mRecycleStateView)
    RecycleStateView mRecycleStateView;

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected MarketFavoriteListAdapter mRecycleAdapter;

    /**
     * Pages start at 1: the presenter routes page 1 to onRefreshSuccess and later pages to
     * onLoadMoreSuccess.
     */
    protected int pageNum = 1;
    /**
     * Page size sent to the server; a page with fewer rows than this is taken as the last one.
     */
    protected int pageSize = 10;
    /**
     * The car whose like is being removed; doLikeSuccess does not say which one it was.
     */
    private MarketFavoriteListEntity cancelItem;

    @Override
    public MarketFavoriteListContract.Presenter getPresenter() {
        return new MarketFavoriteListPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_favorite_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_favorite_title));

        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        mRecyclerView = mRecycleStateView.getRecyclerView();
        // Retry on the error view restarts from page 1.
        mRecycleStateView.getLoadingView().withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleAdapter = new MarketFavoriteListAdapter(this);
        mRecycleAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mRecycleAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        // Load more stays off until page 1 comes back full, so no later page is requested before
        // the first.
        mRefreshLayout.setEnableLoadMore(false);

        mRecycleStateView.show(LoadingState.STATE_LOADING);
        refresh();
    }

    @OnClick(R.id.ivTitleBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }

    protected void refresh() {
        // Resetting here means that after several pages have loaded, the next load-more after a
        // refresh asks for page 2 again.
        pageNum = 1;
        mPresenter.getFavoriteList(UserManager.getInstance().getUid(), String.valueOf(pageNum), String.valueOf(pageSize));
    }

    protected void loadMore() {
        // pageNum only advances once a page arrives with data, so a failed or empty load-more
        // leaves it unchanged and the next attempt asks for the same page. Example: with pageNum 1
        // this asks for page 2, and onLoadMoreSuccess raises pageNum to 2 only if that page has
        // cars.
        mPresenter.getFavoriteList(UserManager.getInstance().getUid(), String.valueOf(pageNum + 1), String.valueOf(pageSize));
    }

    @Override
    public void onRefreshSuccess(ArrayList<MarketFavoriteListEntity> list, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishRefresh(true);
            // setData replaces the rows instead of appending, so a pull-to-refresh drops earlier
            // pages. A null list is shown as empty.
            mRecycleAdapter.setData(list == null ? new ArrayList<MarketFavoriteListEntity>() : list);
            // A short page is the last one.
            mRefreshLayout.setEnableLoadMore(list != null && list.size() >= pageSize);
            mRecycleStateView.show(mRecycleAdapter.isEmpty() ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS);
        } else {
            mRefreshLayout.finishRefresh(false);
            // On failure the adapter keeps its rows while the state view shows the failed state.
            mRecycleStateView.show(result.mLoadingState);
        }
    }

    @Override
    public void onLoadMoreSuccess(ArrayList<MarketFavoriteListEntity> list, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            if (list != null && !list.isEmpty()) {
                pageNum++;
                mRecycleAdapter.addData(list);
            }
            // Example with pageSize 10: a page of 10 keeps load more on, and a page of 4 turns it
            // off. An empty page also turns it off and leaves pageNum unchanged.
            mRefreshLayout.setEnableLoadMore(list != null && list.size() >= pageSize);
        } else {
            // Load more stays enabled after a failed page, so the user can pull again for the same
            // page.
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void doItemClick(MarketFavoriteListEntity item) {
        Bundle bundle = new Bundle();
        // The detail screen takes the goods id as a string.
        bundle.putString("market_detail_intent_ex", String.valueOf(item.getGoodsId()));
        Intent intent = new Intent(this, MarketDetailActivity.class);
        intent.putExtras(bundle);
        // Started for a result, so onActivityResult can drop the car if its like was removed
        // there.
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void doCancelLike(MarketFavoriteListEntity item) {
        cancelItem = item;
        // 0 removes the like.
        mPresenter.doLike(String.valueOf(item.getGoodsId()), UserManager.getInstance().getUid(), 0);
    }

    @Override
    public void doLikeSuccess(String json, LoadingResult result) {
        // A success with no remembered car, or any failure, only shows the result message.
        // cancelItem is cleared only after a successful removal.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS && cancelItem != null) {
            removeGoods(cancelItem.getGoodsId());
            cancelItem = null;
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
    }

    /**
     * The detail screen reports the goods id and whether it is still liked; a car that is no
     * longer liked leaves the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == 1000 && data != null) {
            String id = data.getStringExtra("market_detail_back_list_goodsId_6006");
            // The default of 1 means a result without the like flag leaves the car on the list.
            int isLike = data.getIntExtra("market_detail_back_list_isLike_6006", 1);
            if (id != null && isLike == 0) {
                try {
                    removeGoods(Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    // An id that is not a number cannot be matched to a row, so the whole list is
                    // reloaded from page 1 instead.
                    refresh();
                }
            }
        }
    }

    /**
     * Removes every row with this goods id, not just the first, and switches to the empty state
     * when nothing is left. The rows are removed locally, so pageNum is unchanged.
     */
    private void removeGoods(int goodsId) {
        List<MarketFavoriteListEntity> list = mRecycleAdapter.getData();
        // Walks from the end so that, if removing a row shrinks this list, the indices still to
        // visit stay valid.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getGoodsId() == goodsId) {
                mRecycleAdapter.removeData(list.get(i));
            }
        }
        if (mRecycleAdapter.isEmpty()) {
            mRecycleStateView.show(LoadingState.STATE_EMPTY);
        }
    }
}
