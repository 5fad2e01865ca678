/*
 * Renders each year-range entity as an OptionItemView row and passes the tapped row's entity to
 * the listener held by BaseAdapter. onBindViewHolder hands the item at the given position to the
 * holder's setData. setData stores the item for later clicks and picks the row title from the
 * saved language setting. Row clicks reach onViewClicked through the ButterKnife binding made in
 * the holder's constructor.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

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

public class MarketYrearSelectAdapter
        extends BaseAdapter<MarketYrearSelectEntity, BaseHolder> {

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ContextUtils.inflate(parent.getContext(), R.layout.item_market_years_select);
        return new YearsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // mList comes from BaseAdapter and is filled by the activity's setData call.
        holder.setData(mList.get(position),position);
    }


    class YearsViewHolder extends BaseHolder<MarketYrearSelectEntity> {
        @BindView(R.id.itemSelectYears)
        OptionItemView itemSelectYears;

        private MarketYrearSelectEntity data;

        public YearsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketYrearSelectEntity data, int position) {
            // Kept so that a later click reports the entity this holder is showing now, not one
            // from an earlier position.
            this.data = data;

            // The setting is read on every bind, so a change applies to rows bound after it. A
            // value of zero or less, or 1, shows the resource text as it is. Values 2 and 3
            // translate the text. Any other positive value sets no title in this call.
            int mLanguageState = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if(mLanguageState > 0){
                switch (mLanguageState){
                    case 1:
                        itemSelectYears.setTitle(data.getItemContent());
                        break;

                    case 2:
                    case 3:
                        // Map the year ranges from the resource array to English titles
                        String years = data.getItemContent();
                        // Only these six exact strings are matched; any other content under
                        // languages 2 or 3 leaves the title as it was.
                        if(years.equals("不限")){
                            itemSelectYears.setTitle("Unlimited");
                        }else if(years.equals("小于1年")){
                            itemSelectYears.setTitle("less than 1 year");
                        }else if(years.equals("1-3年")){
                            itemSelectYears.setTitle("1-3 years");
                        }else if(years.equals("3-5年")){
                            itemSelectYears.setTitle("3-5 years");
                        }else if(years.equals("5-10年")){
                            itemSelectYears.setTitle("5-10 years");
                        }else if(years.equals("10年以上")){
                            itemSelectYears.setTitle("more than 10 years");
                        }
                        break;
                }

            }else {
                itemSelectYears.setTitle(data.getItemContent());
            }


        }

        @OnClick(R.id.itemSelectYears)
        public void onViewClicked() {
            // If no listener is set, taps are ignored rather than failing.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(data);
            }
        }
    }
}
