/*
 * Shows long-rent price options as list rows, each with a name (the English name when present,
 * else the plain name), a total price, a per-day price and a tap handler. resData replaces the
 * data and marks one entry selected. getView inflates or reuses a row and hands it to initData
 * through the shared holder field, so initData must run only after getView has set it. Taps go to
 * the PositionListener given through setListener.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.wb.BaseAbsAdapter;
import com.obvilor.qichuxing.ui.base.wb.PositionListener;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;

import java.util.ArrayList;

public class LRDetailsAdapterEn extends BaseAbsAdapter<LRDetailsListEntity> {

    /**
     * Holder of the row currently being filled; rewritten on every getView call and read by
     * initData.
     */
    private ViewHolder holder;
    protected PositionListener positionListener;
    private Context mContext;

    /**
     * Sets isSelect on each entry so that only the one at index is true, then swaps the whole data
     * set in. For example, three entries with index 1 become false, true, false; an index outside
     * 0..size-1 leaves none selected.
     */
    public void resData(ArrayList<LRDetailsListEntity> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(i).isSelect = true;
            } else {
                list.get(i).isSelect = false;
            }
        }
        mDataSource.clear();
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    public LRDetailsAdapterEn(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // A new row is inflated and its holder stored as the view tag, so later reuse of the row
        // skips the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_long_rent_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(position, convertView, parent);
        return convertView;
    }

    private void initData(final int position, View convertView, ViewGroup parent) {
        // With an even count every row is filled and its background shows the selection. With an
        // odd count, rows before the last get text but no background change, and the last row gets
        // only the click listener. For example, with five entries, positions 0 to 3 are filled and
        // position 4 is not.
        if (mDataSource.size() % 2 == 0) {
            if (CheckUtil.isNotEmpty(mDataSource.get(position).getNameEn())) {
                holder.tvName.setText(mDataSource.get(position).getNameEn());
            } else {
                holder.tvName.setText(mDataSource.get(position).getName());
            }
            holder.tvPrice.setText(StringUtils.moeyGen(String.valueOf(mDataSource.get(position).getPrice()), false));
            holder.tvPriceYLDiscolor.setBeforeText(StringUtils.moeyGen(String.valueOf(mDataSource.get(position).getDayPrice()), false));
            holder.tvPriceYLDiscolor.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));


            if (mDataSource.get(position).isSelect) {
                holder.llLongRentItemParent.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_ebean_sel));
            } else {
                holder.llLongRentItemParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
            }

        } else if (mDataSource.size() % 2 == 1 && position < mDataSource.size() - 1) {
            if (CheckUtil.isNotEmpty(mDataSource.get(position).getNameEn())) {
                holder.tvName.setText(mDataSource.get(position).getNameEn());
            } else {
                holder.tvName.setText(mDataSource.get(position).getName());
            }
            holder.tvPrice.setText(StringUtils.moeyGen(String.valueOf(mDataSource.get(position).getPrice()), false));
            holder.tvPriceYLDiscolor.setBeforeText(StringUtils.moeyGen(String.valueOf(mDataSource.get(position).getDayPrice()), false));
            holder.tvPriceYLDiscolor.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));

        }
        // The listener is set again on each bind so that a reused row reports its current position
        // and entry.
        holder.llLongRentItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionListener.onPosition(mDataSource.get(position), position);
            }
        });
    }

    @Override
    public void setListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    class ViewHolder {
        @BindView(R.id.llLongRentItemParent)
        LinearLayout llLongRentItemParent;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvPriceYLDiscolor)
        YLDiscolorTextView tvPriceYLDiscolor;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
