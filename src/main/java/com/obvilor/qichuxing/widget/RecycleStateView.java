/*
 * A compound view that shows either a pull-to-refresh list or a full-area status panel for
 * loading, empty, error or no network, one at a time. Every constructor inflates the layout into
 * this view and configures the panel's icons, texts and buttons. show maps a LoadingState to a
 * private method that hides one child, shows the other and passes the state on to the panel.
 * Callers reach the refresh layout, list and panel through the getters to attach adapters and
 * listeners.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.loadingview.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecycleStateView extends ConstraintLayout {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private TextView tv_title;
    private LoadingView mLoading;


    public RecycleStateView(Context context) {
        super(context);
        init(context);
    }


    public RecycleStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecycleStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Null or empty text hides the title completely instead of leaving a blank line; any other
     * text makes it visible.
     */
    public void setText(String text) {

        if (TextUtils.isEmpty(text)) {
            tv_title.setVisibility(GONE);

        } else {
            tv_title.setVisibility(VISIBLE);

            tv_title.setText(text);

        }
    }

    private void init(Context context) {
        try {
            // Passing this as the root attaches the inflated children to this view, so
            // findViewById on the result finds them.
            View view = View.inflate(context, R.layout.rs_recyclestateview, this);
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            mRecyclerView = view.findViewById(R.id.recyclerView);
            mLoading = view.findViewById(R.id.fl_loading);
            tv_title = view.findViewById(R.id.tv_title);


            // Only the empty state has its button turned off, while the error and no-network
            // states get retry button texts; build() applies the settings.
            mLoading.withLoadedEmptyText(StringUtils.getString(R.string.loading_empty))
                    .withEmptyIco(R.mipmap.icon_default_nodata)
                    .withBtnEmptyEnnable(false)
                    .withErrorIco(R.mipmap.ic_error)
                    .withLoadedErrorText(StringUtils.getString(R.string.loading_exception))
                    .withbtnErrorText(StringUtils.getString(R.string.retry))
                    .withLoadedNoNetText(StringUtils.getString(R.string.loading_no_network))
                    .withNoNetIco(R.mipmap.icon_default_nointernet)
                    .withbtnNoNetText(StringUtils.getString(R.string.loading_network_is_accessible_retry))
                    .withLoadingIco(R.drawable.loading_animation)
                    .withLoadingText(StringUtils.getString(R.string.loading_loading))
                    .build();

        } catch (Exception e) {
            // Any failure during inflation or setup is only printed, and fields not yet assigned
            // at that point stay null.
            e.printStackTrace();

        }
    }

    public LoadingView getLoadingView() {
        return mLoading;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * STATE_SUCCESS shows the list and hides the panel, while each other listed state hides the
     * list and shows the panel in that state. Any other value changes nothing. A null state
     * throws, as a switch on an enum does.
     */
    public void show(LoadingState state) {
        switch (state) {

            case STATE_SUCCESS: {
                showSuccess();
                break;
            }
            case STATE_LOADING: {
                showLoading();
                break;
            }
            case STATE_EMPTY: {
                showEmpty();
                break;
            }
            case STATE_ERROR: {
                showFaild();
                break;
            }
            case STATE_NO_NET: {
                showNoNet();
                break;
            }
            default:
                break;

        }
    }

    private void showLoading() {
        mLoading.setVisibility(VISIBLE);
        mRefreshLayout.setVisibility(GONE);
        mLoading.setState(LoadingState.STATE_LOADING);

    }

    private void showSuccess() {
        mLoading.setVisibility(GONE);
        mRefreshLayout.setVisibility(VISIBLE);
        // The panel still receives STATE_SUCCESS while hidden, so its own state stays in step with
        // what is shown.
        mLoading.setState(LoadingState.STATE_SUCCESS);
    }


    private void showEmpty() {
        mRefreshLayout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_EMPTY);
    }

    private void showFaild() {
        mRefreshLayout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_ERROR);
    }


    private void showNoNet() {

        mRefreshLayout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_NO_NET);
    }
}
