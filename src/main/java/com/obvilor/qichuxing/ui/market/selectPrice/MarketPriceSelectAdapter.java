/*
 * Shows each MarketPriceSelectEntity as one OptionItemView row and reports taps to
 * mOnClickListener with that row's entity. Rows come from mList by position. Each holder keeps the
 * last entity bound to it, so a click reports the entity currently shown. The title depends on the
 * saved language setting. Values of 0 or below, and 1, show the stored text. Values 2 and 3 map
 * known price strings to English labels.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

/**
 * 描述： 车展-筛选-价格adapter
 */

public class MarketPriceSelectAdapter extends BaseAdapter<MarketPriceSelectEntity, BaseHolder> {

    public MarketPriceSelectAdapter() {

    }

    /**
     * 创建ViewHolder方法(必需)
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ContextUtils.inflate(parent.getContext(), R.layout.item_market_price_select);
        return new MyViewHolder(view);
    }

    /**
     * 绑定ViewHolder方法(必需)
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The holder receives both the item and its position, but MyViewHolder uses only the item.
        holder.setData(mList.get(position), position);
    }


    class MyViewHolder extends BaseHolder<MarketPriceSelectEntity> {
        @BindView(R.id.itemSelectPrice)
        OptionItemView itemSelectPrice;

        private MarketPriceSelectEntity mData1;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding here wires itemSelectPrice and its click handler once for each created view,
            // not on each bind.
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setData(MarketPriceSelectEntity data, int position) {
            // A recycled holder overwrites mData1 here, so a later click reports the entity it now
            // shows.
            mData1 = data;
            // The language is read from preferences on every bind, so a change takes effect on the
            // next bind without recreating the adapter.
            int languageLocal = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (languageLocal <= 0){
                itemSelectPrice.setTitle(mData1.getItemContent());
            }else {
                // Language values above 3 match no case, so no title is set.
                switch (languageLocal) {
                    case 1:
                        itemSelectPrice.setTitle(mData1.getItemContent());
                        break;
                    case 2:
                    case 3:
                        // Only these exact strings get an English label. Any other text leaves the
                        // title untouched.
                        String itemContent = mData1.getItemContent();
                        if (itemContent.equals("不限")) {
                            itemSelectPrice.setTitle("Unlimited");
                        }else if (itemContent.equals("5-8万")) {
                            itemSelectPrice.setTitle(" 50K-80K");
                        }else if (itemContent.equals("8-15万")) {
                            itemSelectPrice.setTitle("80K-150K");
                        }else if (itemContent.equals("15-20万")) {
                            itemSelectPrice.setTitle("150K-200K");
                        }else if (itemContent.equals("20-30万")) {
                            itemSelectPrice.setTitle("200K-300K");
                        }else if (itemContent.equals("30-50万")) {
                            itemSelectPrice.setTitle("300K-500K");
                        }else if (itemContent.equals("50万以上")) {
                            itemSelectPrice.setTitle("more than 500K");
                        }
                        break;
                }
            }
        }

        @OnClick(R.id.itemSelectPrice)
        public void onViewClicked() {
            // Taps made before a listener is set are ignored.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(mData1);

            }
        }

    }
}
