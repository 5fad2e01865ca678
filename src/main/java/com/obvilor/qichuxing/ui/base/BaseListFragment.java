/*
 * Base fragment for a pull-to-refresh list. bindView finds a RecycleStateView in the root view and
 * wires its refresh layout, RecyclerView, retry action, layout manager, divider and the subclass
 * adapter. Pull-down and retry call refresh(), and pull-up calls loadMore(). When the fragment
 * becomes visible it also calls refresh(), once the adapter and presenter exist. Scroll callbacks
 * go to overridable no-op hooks, and pageNo and pageSize hold paging state for subclasses.
 */
package com.obvilor.qichuxing.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.YLItemDecoration;
import com.obvilor.qichuxing.widget.loadingview.OnRetryListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 持有下拉刷新列表的Fragment的基类
 * <p>
 * 1.统一处理LayoutManager等重复属性
 * 2.统一处理RefreshLayout
 * 3.统一LoadingView
 * 4.统一Adapter
 * 5.统一onScrolled
 * 6.可见时刷新数据
 * 7.抽象出onScrolled,onScrollStateChanged方法
 */
public abstract class BaseListFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * Paging state for subclasses, starting at page 1 with 20 items per page.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    /**
     * Last value received by setUserVisibleHint, kept for subclasses.
     */
    protected boolean isVisibleToUser;

    protected BaseAdapter mRecycleAdapter;
    protected RecycleStateView mRecycleStateView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutmanager;
    protected RecycleOnScrollListener mRecycleOnScrollListener;

    /**
     * Relays RecyclerView scroll events to the fragment's own hooks, so subclasses override
     * methods instead of adding listeners.
     */
    private class RecycleOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            BaseListFragment.this.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            BaseListFragment.this.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * 初始化View
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        // A non-null state view means setup has already run, so a repeated bindView adds no second
        // scroll listener and does not replace the adapter.
        if (mRecycleStateView != null) {
            return;
        }

        mRecycleStateView = (RecycleStateView) mRootView.findViewById(R.id.mRecycleStateView);
        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        mRecyclerView = mRecycleStateView.getRecyclerView();

        //重试事件
        mRecycleStateView.getLoadingView().withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });

        //LayoutManager
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);

        //设置监听Listener
        mRecycleOnScrollListener = new RecycleOnScrollListener();
        mRecyclerView.addOnScrollListener(mRecycleOnScrollListener);

        //分割线
        if (mRecyclerView.getItemDecorationCount() == 0 && isNeedDecoration()) {
            mRecyclerView.addItemDecoration(
                    new YLItemDecoration.Builder()
                    .setBottomDP(0).setColor(R.color.CD2226).build());
        }

        //Adapter
        mRecycleAdapter = initAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);

        initPullRefresh();
    }

    private void initPullRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                refresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                loadMore();
            }
        });
    }

    public abstract void refresh();

    protected abstract void loadMore();

    protected abstract BaseAdapter initAdapter();



    /**
     * 对用户可见且Adapter与Presenter已就绪时刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // Before bindView the adapter is null, so a hint that arrives early only records
        // visibility and loads nothing.
        if (isVisibleToUser && mRecycleAdapter != null && mPresenter != null) {
            refresh();
        }
    }

    /**
     * Subclasses return false to skip the divider.
     */
    public boolean isNeedDecoration() {
        return true;
    }


    /**
     * 计算RecyclerView滑动的距离
     * 务必用线性布局
     */
    protected int getDistance(RecyclerView recyclerView) {
        // Casts to LinearLayoutManager, so any other layout manager throws ClassCastException
        // here.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (recyclerView.getChildCount() == 0) {
            return 0;
        }
        View childAt = recyclerView.getChildAt(0);
        int itemHeight = childAt.getHeight();
        // Assumes all items are as tall as the first child. With items 100 px tall, first visible
        // position 3 and its bottom at 40, the result is (3+1)*100-40 = 360.
        int dy = (layoutManager.findFirstVisibleItemPosition() + 1) * itemHeight - layoutManager.getDecoratedBottom(childAt);
        return dy;
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
