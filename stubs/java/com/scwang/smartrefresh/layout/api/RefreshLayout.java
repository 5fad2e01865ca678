/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): the
 * RefreshLayout interface through which the app drives its pull-to-refresh containers.
 * Only the members the app calls, plus autoRefresh/autoLoadMore that start the same work
 * a pull gesture starts.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    /**
     * Starts a refresh as a completed pull-down would: the header shows and the refresh
     * listener is called. Returns false when refresh is disabled or another refresh or load
     * is running.
     */
    boolean autoRefresh();

    /**
     * Starts a load-more as a completed pull-up would. Returns false when load-more is
     * disabled, no more data was reported, or another refresh or load is running.
     */
    boolean autoLoadMore();
}
