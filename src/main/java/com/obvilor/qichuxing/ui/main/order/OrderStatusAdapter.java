/*
 * Binds Order items into rows inflated from fragment_order_list_item. Each row's holder is an
 * inner OrderStatusHolder of the fragment passed in, so row binding and click handling live in
 * that fragment and can reach its presenter and latest OrderData.
 */
package com.obvilor.qichuxing.ui.main.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.main.order.bean.Order;

public class OrderStatusAdapter extends BaseAdapter<Order, BaseHolder<Order>> {

    private OrderStatusFragment mOrderStatusFragment;

    public OrderStatusAdapter(OrderStatusFragment mOrderStatusFragment) {
        this.mOrderStatusFragment = mOrderStatusFragment;
    }

    @NonNull
    @Override
    public BaseHolder<Order> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_list_item, parent, false);
        // An inner class needs an enclosing instance, which is why the mOrderStatusFragment.new
        // form is used. The cast only narrows the generic type.
        return (BaseHolder<Order>) mOrderStatusFragment.new OrderStatusHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<Order> holder, int position) {
        // mList is the list kept by BaseAdapter. The holder receives both the item and its
        // position.
        holder.setData(mList.get(position), position);
    }
}
