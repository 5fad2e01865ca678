/*
 * Binds each promotion to a row showing its name and a checkbox, and reports row clicks to a
 * listener. The selected index is kept in mCurSelect. setData ticks the box only for the row at
 * that position, and a click moves the index there before calling the listener. The host must
 * therefore call notifyDataSetChanged for the other rows' boxes to update.
 */
package com.obvilor.qichuxing.ui.main.home.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.util.rxjava.RxView;

import java.util.List;

public class DiscountAdapter extends BaseAdapter<Car.Discount, DiscountAdapter.ViewHolder> {

    private int mCurSelect;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public DiscountAdapter(Context context, List<Car.Discount> discountList, int curSelect) {
        mContext = context;
        // mList is not declared here, so it is the field inherited from BaseAdapter. It holds the
        // same list object the activity passes in, so entries the activity inserted beforehand
        // appear as rows.
        mList = discountList;
        mCurSelect = curSelect;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_discount_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mList.get(position));
    }


    class ViewHolder extends RecyclerView.ViewHolder implements RxView.Action1 {
        private Car.Discount mDiscount;//优惠券
        private TextView tv_discount_title;//优惠标题
        private CheckBox cb_discount;//优惠选择

        public ViewHolder(View itemView) {
            super(itemView);
            tv_discount_title = (TextView) itemView.findViewById(R.id.tv_discount_title);
            cb_discount = (CheckBox) itemView.findViewById(R.id.cb_discount);
            RxView.setOnClickListeners(this, itemView);
        }

        public void setData(Car.Discount discount) {
            this.mDiscount = discount;
            tv_discount_title.setText(mDiscount.activityName);
            // Compares against the layout position, so with mCurSelect at 2 only the third drawn
            // row is ticked.
            cb_discount.setChecked(mCurSelect == getLayoutPosition());//判断该位置是否为当前选中
        }

        @Override
        public void onClick(View v) {//当前点击事件给出相应监听
            // Without a listener a click changes nothing, not even the stored selection.
            if (onItemClickListener != null) {
                mCurSelect = getLayoutPosition();
                onItemClickListener.onItemClick(v, mCurSelect);
            }
        }
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemSelectListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
