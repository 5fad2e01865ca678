/*
 * Shows one paged list of orders for a single status, which is set through setStatus before the
 * fragment is shown. bindView starts the first refresh. The presenter then calls back onRefresh
 * for page 1 or onLoadMore for later pages, and these update the adapter, the refresh layout and
 * mOrderData. Each row's OrderStatusHolder offers details, payment or cancellation. Cancellation
 * runs through DialogUtils and mOnCancleOrderListener, whose calls reach the presenter, and the
 * outcomes return in onCancleInfo and onCancleOrder.
 */
package com.obvilor.qichuxing.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.base.BaseListFragment;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderData;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class OrderStatusFragment extends BaseListFragment<OrderStatusContract.Presenter> implements OrderStatusContract.View {

    private int mStatus;//0 进行中订单  1 已完成订单  2 已取消订单
    /**
     * Holds the most recent successful response. The row click handler reads its hotline and
     * cancelReasons, so those values come from the last page loaded.
     */
    private OrderData mOrderData;

    @Override
    protected BaseAdapter initAdapter() {
        // Passes this fragment so the adapter can build inner OrderStatusHolder rows.
        return new OrderStatusAdapter(this);
    }

    /**
     * Must be called before bindView, because the first refresh sends mStatus. Values outside 0 to
     * 2 make the presenter send no request at all.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public void refresh() {
        // Assigning pageNo = 1 inside the call resets paging, and the presenter routes page 1 back
        // to onRefresh.
        mPresenter.getOrders(mStatus, pageNo = 1, pageSize);
    }

    @Override
    protected void loadMore() {
        // Increments before the request. A failed load-more rolls pageNo back.
        mPresenter.getOrders(mStatus, ++pageNo, pageSize);
    }

    @Override
    public OrderStatusContract.Presenter getPresenter() {
        return new OrderStatusPresenter();
    }

    @Override
    public void bindView(Bundle mSavedInstanceState) {
        super.bindView(mSavedInstanceState);
        // Loads the first page as soon as the views exist.
        refresh();
    }

    @Override
    public void onRefresh(OrderData mOrderData, LoadingResult mLoadingResult) {
        // The parameter shadows the field. The state view shows success, empty or error for the
        // whole list.
        mRecycleStateView.show(mLoadingResult.mLoadingState);
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            this.mOrderData = mOrderData;
            mRefreshLayout.finishRefresh(true);
            // Load-more stays on only while pages remain: current 1 of pages 3 enables it, and
            // current 3 of 3 disables it.
            mRefreshLayout.setEnableLoadMore(mOrderData.current < mOrderData.pages);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
        // This tests the parameter, not the field. On error the presenter passes null and the rows
        // stay as they were. An empty first page passes the response, so its records replace the
        // list even though the field keeps the older data.
        if (mOrderData != null) {
            mRecycleAdapter.setData(mOrderData.records);
        }
    }

    @Override
    public void onLoadMore(OrderData mOrderData, LoadingResult mLoadingResult) {
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            // An empty later page arrives as success, possibly with null data, and that turns
            // load-more off.
            mRefreshLayout.setEnableLoadMore(mOrderData != null && mOrderData.current < mOrderData.pages);
            if (mOrderData != null) {
                this.mOrderData = mOrderData;
                mRecycleAdapter.addData(mOrderData.records);
            }
        } else {
            pageNo--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onCancleOrder(Order order, LoadingResult result) {
        // SUCCESS means the server sent a tip text, which is shown in a dialog. EMPTY means no tip
        // was sent, so a toast confirms instead. An error state changes nothing here.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRecycleAdapter.removeData(order);
            // Removing the last row switches the state view to empty.
            if (mRecycleAdapter.isEmpty()) {
                mRecycleStateView.show(LoadingState.STATE_EMPTY);
            }
            DialogUtils.showCancleInfo(getActivity(), result.getMessage());
        } else if (result.mLoadingState == LoadingState.STATE_EMPTY) {
            mRecycleAdapter.removeData(order);
            if (mRecycleAdapter.isEmpty()) {
                mRecycleStateView.show(LoadingState.STATE_EMPTY);
            }
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_Successful_cancellation));
        }
    }

    @Override
    public void onCancleInfo(String penalSum, LoadingResult result) {
        // Only success states arrive here. An empty penalSum goes straight to cancellation;
        // otherwise a dialog shows the amount and passes on the same listener.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            if (TextUtils.isEmpty(penalSum)) {
                mOnCancleOrderListener.onCancle();
            } else {
                //显示penalSum
                DialogUtils.showTakeMoneyDialog(getContext(), penalSum, mOnCancleOrderListener);
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.common_list;
    }

    @Override
    public boolean isNeedDecoration() {
        return false;
    }

    /**
     * One order row. It keeps the bound Order in mOrder so that onClick acts on the row's current
     * item after the view is recycled.
     */
    public class OrderStatusHolder extends BaseHolder<Order> implements RxView.Action1 {

        private TextView tv_product;
        private TextView tv_time;
        private TextView tv_get_location;
        private TextView tv_return_location;
        private TextView btn_detail;
        private TextView btn_cancel_order;
        private TextView tv_order_id;
        private TextView tv_order_time;
        private Order mOrder;

        public OrderStatusHolder(View view) {
            super(view);
            tv_product = view.findViewById(R.id.tv_product);
            tv_time = view.findViewById(R.id.tv_time);
            tv_get_location = view.findViewById(R.id.tv_get_location);
            tv_return_location = view.findViewById(R.id.tv_return_location);
            btn_detail = view.findViewById(R.id.btn_detail);
            btn_cancel_order = view.findViewById(R.id.btn_cancel_order);
            tv_order_id = view.findViewById(R.id.tv_order_id);
            tv_order_time = view.findViewById(R.id.tv_order_time);

            // One listener serves both buttons, which onClick tells apart by view id.
            RxView.setOnClickListeners(this, btn_detail, btn_cancel_order);
        }

        @Override
        public void setData(Order data, int pos) {
            mOrder = data;
            tv_product.setText(data.productName);
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            // Languages 2 and 3 use productNameEn only when it is not blank. Every other value
            // shows productName.
            if (selectLanguage > 0) {
                switch (selectLanguage) {
                    case 1:
                        tv_product.setText(data.productName);
                        break;
                    case 2:
                    case 3:
                        if (CheckUtil.isNotEmpty(data.productNameEn)) {
                            tv_product.setText(data.productNameEn);
                        } else {
                            tv_product.setText(data.productName);
                        }
                        break;
                }
            } else {
                tv_product.setText(data.productName);
            }
            tv_time.setText(DateUtils.formatTime(data.getTime) + StringUtils.getString(R.string.Str_TO_time) + DateUtils.formatTime(data.returnTime));
            btn_detail.setText(StringUtils.getString(R.string.Str_Tv_See_details));
            tv_get_location.setText(data.getLocation);
            tv_return_location.setText(data.returnLocation);
            tv_order_id.setText(StringUtils.getString(R.string.Str_Order_Number_Style_one) + data.orderNo);
            tv_order_time.setText(StringUtils.getString(R.string.Str_Make_Order_Time) + DateUtils.formatTime(data.submitTime));
            // This is a String comparison, not a numeric one: apiVersion "1.2.0" sorts after
            // "1.1.0" and passes, while "1.0.9" fails. apiVersion must be non-null whenever status
            // is 1. When the test passes, the button becomes a payment button.
            if (mOrder.status == 1 && "1.1.0".compareTo(data.apiVersion) <= 0) {
                btn_cancel_order.setVisibility(View.VISIBLE);
                btn_cancel_order.setText(StringUtils.getString(R.string.Str_Immediate_Payment));
            } else {
                btn_cancel_order.setText(StringUtils.getString(R.string.Str_Cancellation_Order));
                // The cancel button hides only when allowCancel is 3. onClick decides what every
                // other value does.
                if (mOrder.allowCancel == 3) {
                    btn_cancel_order.setVisibility(View.GONE);
                } else {
                    btn_cancel_order.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_detail:
                    // A row without an order number opens nothing.
                    if (mOrder == null || TextUtils.isEmpty(mOrder.orderNo)) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderNo", mOrder.orderNo);
                    startActivity(intent);
                    break;
                case R.id.btn_cancel_order:
                    // Same test as in setData, so the action always matches the button label.
                    if (mOrder.status == 1 && "1.1.0".compareTo(mOrder.apiVersion) <= 0) {
                        intent = new Intent(getContext(), PayActivity.class);
                        intent.putExtra("Order", mOrder);
                        startActivity(intent);
                    } else {
                        OrderData orderData = mOrderData;
                        // allowCancel 2 shows a call dialog with the hotline. allowCancel 1 with
                        // at least one reason shows the cancel dialog. Anything else shows a
                        // toast, including 1 without reasons or with no mOrderData yet.
                        if (mOrder.allowCancel == 2) {
                            DialogUtils.showCall(getActivity(), orderData.hotline);
                        } else if (mOrder.allowCancel == 1 && orderData != null && orderData.cancelReasons != null && orderData.cancelReasons.size() != 0) {
                            DialogUtils.showCancleDialog(getContext(), mOrderData.cancelReasons, mOrder, mOnCancleOrderListener);
                        } else {
                            ToastUtils.showSingle(
                                    StringUtils.getString(R.string.Str_cannot_cancelled_order));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shared by the cancel dialogs and onCancleInfo. getCancleInfo asks the presenter for the
     * charge, and onCancle sends the cancellation itself.
     */
    private DialogUtils.OnCancleOrderListener mOnCancleOrderListener = new DialogUtils.OnCancleOrderListener() {

        @Override
        public void onCancle() {
            // Sends no request unless both mCancleOrder and mReason have been set.
            if (mCancleOrder == null || mReason == null) return;
            mPresenter.cancleOrder(mReason, mCancleOrder);
        }

        @Override
        public void getCancleInfo(String orderNo) {
            mPresenter.getCancleInfo(orderNo);
        }
    };

}
