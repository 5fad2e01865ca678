/*
 * Adapter for the series list: each row inflates the item layout, and its holder shows the
 * entity's series name with a divider. Binding stores the row's entity in the holder. A later tap
 * then reports that entity through the adapter-wide listener set by the activity.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

public class MarketVehicleSysSelectAdapter extends BaseAdapter<MarketVehicleSysSelectEntity, BaseHolder> {

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = ContextUtils.inflate(parent.getContext(), R.layout.item_market_vehicle_sys_select);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Rows come from mList by position, so the row order matches the list the activity passed,
        // with "all" first.
        holder.setData(mList.get(position), position);
    }

    class MyViewHolder extends BaseHolder<MarketVehicleSysSelectEntity> {

        @BindView(R.id.itemSelectVhhicleSys)
        OptionItemView itemSelectVhhicleSys;

        /**
         * This is replaced on every bind because RecyclerView reuses holders for other positions;
         * a tap reads whichever entity was bound last.
         */
        private MarketVehicleSysSelectEntity mData1;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketVehicleSysSelectEntity entity, int mPosition) {
            mData1 = entity;
            itemSelectVhhicleSys.setTitle(mData1.getSeriesName());
            itemSelectVhhicleSys.setDividerVisibility(View.VISIBLE);
        }

        @OnClick(R.id.itemSelectVhhicleSys)
        public void onViewClicked() {
            // If no listener has been set, a tap does nothing.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(mData1);
            }
        }
    }
}
