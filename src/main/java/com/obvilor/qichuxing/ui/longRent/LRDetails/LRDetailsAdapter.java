/*
 * Feeds a list of rent options into item views and tracks which one is selected. resData marks the
 * selection on the entities, replaces the data and redraws. getView reuses or inflates an item
 * view and its ViewHolder, then initData fills the name, the two price texts and the background
 * from the entity. Taps are passed to the PositionListener with the entity and its position. The
 * adapter changes no selection on a tap; the caller decides by calling resData again.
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
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;

import java.util.ArrayList;

/**
 * Grid adapter of the rent options on the Chinese long-rent detail screen: every option is shown
 * with its Chinese name, and the selected one gets the selection background.
 */
public class LRDetailsAdapter extends BaseAbsAdapter<LRDetailsListEntity> {

    /**
     * Shared between getView and initData: getView must set it before initData reads it, so
     * initData cannot be called on its own.
     */
    private ViewHolder holder;
    /**
     * While null, taps on items are ignored.
     */
    protected PositionListener positionListener;
    private Context mContext;

    public LRDetailsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Marks exactly the item at index as selected and clears the rest; an index outside the list
     * leaves none selected.
     */
    public void resData(ArrayList<LRDetailsListEntity> list, int index) {
        // Example: three items with index 1 become false, true, false. With index -1 or 3, all
        // become false. The flags are written on the caller's entities themselves.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == index;
        }
        // The adapter's data is replaced as a whole, not merged, so entries from an earlier call
        // do not survive.
        mDataSource.clear();
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // A recycled view already carries its ViewHolder as the tag, so only new views are
        // inflated and bound.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_long_rent_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, including the background, so a recycled view never
        // keeps another item's selection.
        initData(position);
        return convertView;
    }

    private void initData(final int position) {
        LRDetailsListEntity item = mDataSource.get(position);
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText(StringUtils.moeyGen(String.valueOf(item.getPrice()), false));
        holder.tvPriceYLDiscolor.setBeforeText(StringUtils.moeyGen(String.valueOf(item.getDayPrice()), false));
        holder.tvPriceYLDiscolor.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
        // The selected item gets the bg_ebean_sel picture, every other item the plain
        // bg_select_car_f2f2f2 drawable.
        if (item.isSelect) {
            holder.llLongRentItemParent.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_ebean_sel));
        } else {
            holder.llLongRentItemParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
        }
        // A new listener replaces the old one on each bind, so the captured position always
        // matches the row currently shown.
        holder.llLongRentItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionListener != null) {
                    positionListener.onPosition(mDataSource.get(position), position);
                }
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
