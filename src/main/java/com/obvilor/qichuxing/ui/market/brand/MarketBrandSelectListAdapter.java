/*
 * Renders each brand entity as a row that shows only its name, and reports row taps to the
 * adapter's click listener. onCreateViewHolder inflates the row layout into a BrandHolder.
 * onBindViewHolder passes the item at that position in mList to the holder, which keeps the entity
 * so a tap can hand it back.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;

public class MarketBrandSelectListAdapter extends BaseAdapter<MarketBrandSelectListEntity, BaseHolder> {
    private LayoutInflater mInflater;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater is taken from the parent's context on every call; the field only carries it
        // to the next line.
        mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.item_market_barnd_select_list, viewGroup, false);
        return new BrandHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder baseHolder, int i) {
        baseHolder.setData(mList.get(i), i);
    }

    class BrandHolder extends BaseHolder<MarketBrandSelectListEntity> {
        @BindView(R.id.ivBrandIcon)
        RoundedImageView ivBrandIcon;
        @BindView(R.id.tvBrandInfo)
        TextView tvBrandInfo;
        @BindView(R.id.llItemRoot)
        LinearLayout llItemRoot;

        private MarketBrandSelectListEntity mData1;

        public BrandHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void setData(MarketBrandSelectListEntity data, int position) {
            mData1 = data;
            // The icon is hidden on every bind, so rows show text only.
            ivBrandIcon.setVisibility(View.GONE);
            tvBrandInfo.setText(data.getBrandName());
        }

        @OnClick(R.id.llItemRoot)
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.llItemRoot:
                    // With no listener set, taps do nothing. The activity registers itself and
                    // receives mData1, the entity from the latest setData.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(mData1);
                    }
                    break;
            }
        }
    }
}
