/*
 * Shows a paged list of messages and opens the related order when a message is tapped. bindView
 * wires the back button, the title, pull-to-refresh and load-more on the RecycleStateView, then
 * starts loading with refresh(). refresh and loadMore both ask the presenter for a page, and the
 * presenter answers through onRefresh for page 1 or onLoadMore for later pages, with pageNum as
 * the state these steps share. Tapping a row's content asks the presenter to mark the message
 * read, and the presenter then calls onMsgRead, which opens OrderDetailActivity.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.loadingview.OnRetryListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MsgActivity extends BaseActivity<MsgContract.Presenter> implements MsgContract.View {
    protected RecycleStateView mRecycleStateView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutmanager;
    protected BaseAdapter mRecycleAdapter;
    /**
     * pageNum is 1-based: refresh resets it to 1, and the presenter treats page 1 as a refresh and
     * any higher page as a load-more.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;

    @Override
    public MsgContract.Presenter getPresenter() {
        return new MsgPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, iv_back);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Message));

        mRecycleStateView = (RecycleStateView) mRootView.findViewById(R.id.mRecycleStateView);
        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        mRecyclerView = mRecycleStateView.getRecyclerView();
        // A retry from the loading view restarts from page 1, the same as pull-to-refresh.
        mRecycleStateView.getLoadingView().withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });

        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);

        mRecycleAdapter = new MsgAdapter(this);
        mRecyclerView.setAdapter(mRecycleAdapter);

        initPullRefresh();

        // The first load runs through the same refresh path as pull-to-refresh, so it lands in
        // onRefresh.
        refresh();
    }

    private void initPullRefresh() {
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
    }

    protected void refresh() {
        pageNum = 1;
        mPresenter.getMessages(pageNum, pageSize);
    }

    /**
     * Increments before the request; a failed load-more steps pageNum back in onLoadMore, so the
     * next attempt asks for the same page again.
     */
    protected void loadMore() {
        mPresenter.getMessages(++pageNum, pageSize);
    }

    @Override
    public void onRefresh(MsgData data, LoadingResult loadingResult) {
        // The state view switches to the result's state before the refresh layout is finished, for
        // success, empty and error alike.
        mRecycleStateView.show(loadingResult.mLoadingState);

        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishRefresh(true);
            // data is non-null here because the presenter sends STATE_SUCCESS on page 1 only with
            // a non-empty page; load-more stays on while current is below pages, e.g. current 2 of
            // 3 enables it and current 3 of 3 disables it.
            mRefreshLayout.setEnableLoadMore(data.current < data.pages);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
        // data is null when the request failed
        if (data != null) {
            // An empty first page also reaches this point with STATE_EMPTY, so the adapter is
            // handed its records, which may be empty or null, in place of the old rows.
            mRecycleAdapter.setData(data.records);
        }
    }

    @Override
    public void onLoadMore(MsgData data, LoadingResult loadingResult) {
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            // On later pages the presenter reports an empty page as STATE_SUCCESS, possibly with
            // null data, so null data turns load-more off.
            mRefreshLayout.setEnableLoadMore(data != null && data.current < data.pages);
            if (data != null) {
                mRecycleAdapter.addData(data.records);
            }
        } else {
            mRefreshLayout.finishLoadMore(false);
            pageNum--;
        }
    }

    @Override
    public void onMsgRead(Message message) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The order number is sent as a String extra under "orderNo", not as a long.
        intent.putExtra("orderNo", String.valueOf(message.orderNo));
        startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_msg;
    }

    /**
     * MsgHolder is an inner class so its click handler can reach the activity's mPresenter;
     * MsgAdapter creates it through the activity instance.
     */
    public class MsgHolder extends BaseHolder<Message> implements RxView.Action1 {
        private TextView tv_sendTime, tv_title, tv_content;
        private Message mData;

        public MsgHolder(View itemView) {
            super(itemView);

            tv_sendTime = (TextView) itemView.findViewById(R.id.tv_sendTime);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

            // Only tv_content gets a click listener here.
            RxView.setOnClickListeners(this, tv_content);
        }

        @Override
        public void setData(Message data, int position) {
            mData = data;
            tv_sendTime.setText(DateUtils.formatOrderDetail(mData.sendTime));
            tv_title.setText(mData.title);
            tv_content.setText(mData.orderStatus);
        }

        @Override
        public void onClick(View view) {
            // Skips taps made before setData has bound a message, and taps on messages whose
            // orderNo is 0, so neither a read request nor the order screen follows for them.
            if (mData == null || mData.orderNo == 0) {
                return;
            }
            // The presenter calls onMsgRead whether marking the message read succeeds or fails, so
            // the order screen opens either way.
            mPresenter.setMsgRead(mData);
        }
    }
}
