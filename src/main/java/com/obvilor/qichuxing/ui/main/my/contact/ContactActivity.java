package com.obvilor.qichuxing.ui.main.my.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.my.contact.add.AddContactActivity;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.RecycleStateView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.loadingview.OnRetryListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 紧急联系人
 * Lists the user's emergency contacts; the add button opens the add-contact screen and the list
 * is loaded again when a contact was saved there.
 */
public class ContactActivity extends BaseActivity<ContactContract.Presenter> implements ContactContract.View, RxView.Action1 {
    /**
     * Request code of the add screen; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_ADD_CONTACT = 100;

    private RecycleStateView mRecycleStateView;
    private SmartRefreshLayout mRefreshLayout;
    private ContactAdapter mAdapter;

    @Override
    public ContactContract.Presenter getPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_contact;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Tv_Emergency_contact));
        TextView tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setText(StringUtils.getString(R.string.str_contact_add));
        RxView.setOnClickListeners(this, iv_back, tv_add);

        mRecycleStateView = (RecycleStateView) findViewById(R.id.mRecycleStateView);
        mRefreshLayout = mRecycleStateView.getRefreshLayout();
        RecyclerView mRecyclerView = mRecycleStateView.getRecyclerView();
        // Retry from the error view runs the same request as a pull to refresh.
        mRecycleStateView.getLoadingView().withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ContactAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The contacts come as one list, so there is nothing to load more.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        // The loading state is set only before the first request; pulls and retries go straight to
        // refresh().
        mRecycleStateView.show(LoadingState.STATE_LOADING);
        refresh();
    }

    private void refresh() {
        mPresenter.getContacts();
    }

    @Override
    public void onContacts(List<Contact> contacts, LoadingResult result) {
        // Only success and empty count as a finished refresh; any other state ends the pull
        // indicator as failed.
        boolean loaded = result.mLoadingState == LoadingState.STATE_SUCCESS
                || result.mLoadingState == LoadingState.STATE_EMPTY;
        mRefreshLayout.finishRefresh(loaded);
        // The state is shown as the presenter sent it: success, empty, or the error kind from the
        // network layer.
        mRecycleStateView.show(result.mLoadingState);
        // A failed load keeps the rows already shown; an empty reply clears them.
        if (loaded) {
            mAdapter.setData(contacts);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                startActivityForResult(new Intent(this, AddContactActivity.class), REQUEST_ADD_CONTACT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the add screen leaves the result cancelled, so the list is not fetched
        // again.
        if (requestCode == REQUEST_ADD_CONTACT && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
