/*
 * Fills a grid with BannerListEntity items. resData replaces the whole data set and refreshes.
 * getView reuses a recycled item view when given one; otherwise it inflates the item layout and
 * attaches a ViewHolder through its tag. initData then loads the item image with Glide, writes
 * name, price and model text, and sets a click listener on the item root. That listener reports
 * the item and its position to the PositionListener set through setListener.
 */
package com.obvilor.qichuxing.ui.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.wb.BaseAbsAdapter;
import com.obvilor.qichuxing.ui.base.wb.PositionListener;

import java.util.ArrayList;

/**
 * 汽车集市界面GridView
 */
public class MarketRootNoScrollGVAdapter extends BaseAbsAdapter<BannerListEntity> {

    private Context context;
    /**
     * Holds the holder of the item currently being bound; getView sets it just before initData
     * reads it, so the two must run together in that order.
     */
    private ViewHolder holder;

    public MarketRootNoScrollGVAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Clearing before adding makes the grid show only the new list, and notifyDataSetChanged makes
     * it call getView again for visible items.
     */
    public void resData(ArrayList<BannerListEntity> data) {
        mDataSource.clear();
        mDataSource.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        // A null convertView means no recycled view is available; a recycled view already carries
        // its ViewHolder in its tag, so no new binding is needed.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_market_root_gv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(position, convertView, parent);
        return convertView;
    }

    private void initData(int position, View convertView, ViewGroup parent) {

        final BannerListEntity itemData = mDataSource.get(position);
        if (itemData != null) {
            GlideApp.with(context).load(itemData.getGoodsUrl()).into(holder.ivCar);
            // tvPrice receives the goods name, and tvNameProduct receives unit and price joined by
            // two spaces, e.g. unit "$" and price "12.8" show as "$  12.8".
            holder.tvPrice.setText(itemData.getGoodsName());

            holder.tvNameProduct.setText(itemData.getMoneyUnitName() + "  " + itemData.getShowPrice());
            holder.tvCarInfoProduct.setText(itemData.getModelName());
        }

        // The listener is replaced on every bind so a recycled view reports its current item, and
        // it is set even when itemData is null, in which case a click reports null with the
        // position.
        holder.llItemGVRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != positionListener) {
                    positionListener.onPosition(itemData, position);
                }
            }
        });
    }

    class ViewHolder {
        @BindView(R.id.ivCar)
        ImageView ivCar;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvNameProduct)
        TextView tvNameProduct;
        @BindView(R.id.tvCarInfoProduct)
        TextView tvCarInfoProduct;
        @BindView(R.id.llItemGVRoot)
        LinearLayout llItemGVRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * With no listener set, clicks are ignored by the null check in initData.
     */
    @Override
    public void setListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

}
