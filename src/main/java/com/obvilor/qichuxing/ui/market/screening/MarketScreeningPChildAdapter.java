/*
 * Fills each row of the screening list's child column with a filter option and colours the chosen
 * one. getView reads the stored language choice, or the system locale when none is chosen, to
 * decide whether to show the option's label as stored or mapped to English. It then sets a click
 * callback and the selection colours. Selection comes from setSelectedItemData or setSelectedItem,
 * each of which triggers a redraw, and clearSelectItemData resets both. The listener registered
 * through clickListener receives the tapped entity.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.wb.BaseAbsAdapter;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.language.SPUtil;

import java.util.Locale;

public class MarketScreeningPChildAdapter extends BaseAbsAdapter<NetDataListDataEntity> {
    /**
     * Null until clickListener is called; taps before that do nothing.
     */
    private ClickListener clickListener;
    /**
     * Holds a brand id, not a list position, since getView compares it with each row's brand id;
     * it starts at 0 and clearSelectItemData sets it back to 0.
     */
    private int selectedItem;
    /**
     * When this entity is set with a non-empty brand id, it decides the highlight and selectedItem
     * is ignored.
     */
    private NetDataListDataEntity selectedItemData;
    /**
     * Scratch value for the mapped label, overwritten on every row before it is shown.
     */
    private String itemContentEn;

    public MarketScreeningPChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View resultView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means a new row is inflated and its holder stored as the tag. Otherwise the
        // recycled row's holder is reused, so every field set below must be set again for each
        // position.
        if (resultView == null) {
            resultView = mInflater.inflate(R.layout.item_market_screening_child, null);
            viewHolder = new ViewHolder(resultView);
            resultView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) resultView.getTag();
        }

        final MarketScreeningPChildAdapter.ViewHolder finalViewHolder = viewHolder;
        final NetDataListDataEntity childEntity = mDataSource.get(position);
        if (childEntity != null) {

            // 0 or less means no language was chosen in the app, so the system locale decides. 1
            // shows the stored label, and 2 and 3 map it to English. Any other value matches no
            // case and leaves the row's previous text.
            int chooserLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (chooserLanguage>0){
                switch (chooserLanguage){
                    case 1:
                        finalViewHolder.ivCInfo.setText(childEntity.getBrandName());
                        break;
                    case 2:
                        // Known price ranges and year ranges are replaced by English text, for
                        // example 20-30万 becomes 200K-300K. A label outside the list, such as a
                        // brand name, is shown unchanged.
                        String chineseString=childEntity.getBrandName();
                        if (chineseString.equals("不限")){
                            itemContentEn="Unlimited";
                        }else if (chineseString.equals("5-8万")){
                            itemContentEn=" 50K-80K";
                        }else if (chineseString.equals("8-15万")){
                            itemContentEn="80K-150K";
                        }else if (chineseString.equals("15-20万")){
                            itemContentEn="150K-200K";
                        }else if (chineseString.equals("20-30万")){
                            itemContentEn="200K-300K";
                        }else if (chineseString.equals("30-50万")){
                            itemContentEn="300K-500K";
                        }else if (chineseString.equals("50万以上")){
                            itemContentEn="more than 500K";
                        }else if (chineseString.equals("小于1年")){
                            itemContentEn="less than 1 year";
                        }else if (chineseString.equals("1-3年")){
                            itemContentEn="1-3 years";
                        }else if (chineseString.equals("3-5年")){
                            itemContentEn="3-5 years";
                        }else if (chineseString.equals("5-10年")){
                            itemContentEn="5-10 years";
                        }else if (chineseString.equals("10年以上")){
                            itemContentEn="more than 10 years";
                        }else {
                            itemContentEn=childEntity.getBrandName();
                        }
                        finalViewHolder.ivCInfo.setText(itemContentEn);
                        break;
                    // Same mapping as case 2, so both choices show English labels.
                    case 3:
                        String traditionalString=childEntity.getBrandName();
                        if (traditionalString.equals("不限")){
                            itemContentEn="Unlimited";
                        }else if (traditionalString.equals("5-8万")){
                            itemContentEn=" 50K-80K";
                        }else if (traditionalString.equals("8-15万")){
                            itemContentEn="80K-150K";
                        }else if (traditionalString.equals("15-20万")){
                            itemContentEn="150K-200K";
                        }else if (traditionalString.equals("20-30万")){
                            itemContentEn="200K-300K";
                        }else if (traditionalString.equals("30-50万")){
                            itemContentEn="300K-500K";
                        }else if (traditionalString.equals("50万以上")){
                            itemContentEn="more than 500K";
                        }else if (traditionalString.equals("小于1年")){
                            itemContentEn="less than 1 year";
                        }else if (traditionalString.equals("1-3年")){
                            itemContentEn="1-3 years";
                        }else if (traditionalString.equals("3-5年")){
                            itemContentEn="3-5 years";
                        }else if (traditionalString.equals("5-10年")){
                            itemContentEn="5-10 years";
                        }else if (traditionalString.equals("10年以上")){
                            itemContentEn="more than 10 years";
                        }else {
                            itemContentEn=childEntity.getBrandName();
                        }
                        finalViewHolder.ivCInfo.setText(itemContentEn);
                        break;
                }
            }else {
                // Any locale whose language code contains zh keeps the stored label; every other
                // language gets the English mapping.
                Locale systemLanguageDefault = mContext.getResources().getConfiguration().locale;
                String systemAutoAdapterLanguage = systemLanguageDefault.getLanguage();
                if (systemAutoAdapterLanguage.contains("zh")){
                    finalViewHolder.ivCInfo.setText(childEntity.getBrandName());
                }else {
                    String chineseString=childEntity.getBrandName();
                    if (chineseString.equals("不限")){
                        itemContentEn="Unlimited";
                    }else if (chineseString.equals("5-8万")){
                        itemContentEn=" 50K-80K";
                    }else if (chineseString.equals("8-15万")){
                        itemContentEn="80K-150K";
                    }else if (chineseString.equals("15-20万")){
                        itemContentEn="150K-200K";
                    }else if (chineseString.equals("20-30万")){
                        itemContentEn="200K-300K";
                    }else if (chineseString.equals("30-50万")){
                        itemContentEn="300K-500K";
                    }else if (chineseString.equals("50万以上")){
                        itemContentEn="more than 500K";
                    }else if (chineseString.equals("小于1年")){
                        itemContentEn="less than 1 year";
                    }else if (chineseString.equals("1-3年")){
                        itemContentEn="1-3 years";
                    }else if (chineseString.equals("3-5年")){
                        itemContentEn="3-5 years";
                    }else if (chineseString.equals("5-10年")){
                        itemContentEn="5-10 years";
                    }else if (chineseString.equals("10年以上")){
                        itemContentEn="more than 10 years";
                    }else {
                        itemContentEn=childEntity.getBrandName();
                    }
                    finalViewHolder.ivCInfo.setText(itemContentEn);

                }

            }
            // The listener is read when the row is tapped, not when it is drawn, so a listener set
            // later still applies to rows already shown.
            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.doCollectItemChild(childEntity);
                }
            });
        }
        // The brand id is read only when an item is selected.
        if (CheckUtil.isNotEmpty(selectedItemData) && CheckUtil.isNotEmpty(selectedItemData.getBrandId())) {
            // A row matching the selected entity's brand id gets the highlight background and text
            // colours. Every other row is reset to white and the default text colour, which keeps
            // recycled rows from carrying an old highlight.
            if (childEntity.getBrandId() == selectedItemData.getBrandId()) {
                viewHolder.llCRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_F4F9FA));
                viewHolder.ivCInfo.setTextColor(mContext.getResources().getColor(R.color.color_5db8e9));
            } else {
                viewHolder.llCRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.ivCInfo.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        } else {
            // Without a selected entity, selectedItem is compared with the brand id. After
            // setSelectedItem(12) only the row whose brand id is 12 is highlighted, and after a
            // clear any row with brand id 0 matches.
            if (childEntity.getBrandId() == selectedItem) {
                viewHolder.llCRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_F4F9FA));
                viewHolder.ivCInfo.setTextColor(mContext.getResources().getColor(R.color.color_5db8e9));
            } else {
                viewHolder.llCRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.ivCInfo.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }
        return resultView;
    }

    /**
     * Stores a brand id and redraws the rows so the highlight moves; it has no visible effect
     * while selectedItemData holds a brand id.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        this.notifyDataSetChanged();
    }

    public void setSelectedItemData(NetDataListDataEntity selectedItemData) {
        this.selectedItemData = selectedItemData;
        this.notifyDataSetChanged();
    }

    /**
     * Drops both selections; notifyDataSetInvalidated tells the list its data is no longer valid
     * rather than just changed.
     */
    public void clearSelectItemData() {
        selectedItemData = null;
        selectedItem = 0;
        notifyDataSetInvalidated();
    }

    /**
     * Holds the row's label and root layout; ButterKnife fills both fields when the holder is
     * created.
     */
    class ViewHolder {
        @BindView(R.id.ivCInfo)
        TextView ivCInfo;
        @BindView(R.id.llCRoot)
        LinearLayout llCRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void clickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for a tapped row, receiving the entity drawn at that position.
     */
    public interface ClickListener {
        void doCollectItemChild(NetDataListDataEntity entity);
    }
}
