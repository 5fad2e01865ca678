/*
 * Adapts a list of order steps, inflating one step-row layout per item and leaving all filling to
 * OrderDetailActivity's OrderStepHolder, which receives the step and its position.
 */
package com.obvilor.qichuxing.ui.main.order.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.util.ContextUtils;

import java.util.List;

public class OrderStepAdapter extends BaseAdapter<Order.OrderStep, BaseHolder<Order.OrderStep>> {
    /**
     * Kept because OrderStepHolder is an inner class of the activity and can only be created
     * through an instance of it, as in onCreateViewHolder.
     */
    private OrderDetailActivity mOrderDetailActivity;

    public OrderStepAdapter(OrderDetailActivity mOrderDetailActivity, List<Order.OrderStep> mList) {
        this.mOrderDetailActivity = mOrderDetailActivity;
        this.mList = mList;
    }

    @NonNull
    @Override
    public BaseHolder<Order.OrderStep> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ContextUtils.inflate(parent.getContext(), R.layout.activity_order_detail_dialog_state_item);
        return mOrderDetailActivity.new OrderStepHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<Order.OrderStep> holder, int position) {
        holder.setData(mList.get(position), position);
    }
}
