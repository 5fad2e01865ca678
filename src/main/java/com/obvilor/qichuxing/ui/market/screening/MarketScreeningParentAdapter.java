/*
 * Fills each row of the screening list's parent column with a category icon and label, and marks
 * one row by list position. getView picks the label language the same way as the child column. A
 * stored choice of 1 keeps the label, 2 or 3 map it to English, and with no choice a non-zh system
 * locale maps it too. Tapping a row's root layout sends its entity to the registered listener, and
 * setSelectedItem moves the white background to another position.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.wb.BaseAbsAdapter;
import com.obvilor.qichuxing.util.language.SPUtil;

import java.util.Locale;

public class MarketScreeningParentAdapter extends BaseAbsAdapter<MarketScreeningListLocalDataEntity> {
    /**
     * Context from the constructor, used for the system locale and the background colours.
     */
    private final Context mContext;
    private ClickListener clickListener;
    /**
     * A list position, unlike the child adapter's brand id; it starts at 0, so the first row is
     * marked until setSelectedItem is called.
     */
    private int selectedItem;
    /**
     * Last mapped label, kept between rows. A type other than the three known ones leaves it
     * unchanged, so such a row shows the previous row's English label, or null before any mapping.
     */
    private  String parentContent;

    public MarketScreeningParentAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_market_screening_parent, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final MarketScreeningListLocalDataEntity itemEntity = mDataSource.get(position);
        if (itemEntity != null) {
            int chooserLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (chooserLanguage>0){
                switch (chooserLanguage){
                    case 1:
                        viewHolder.ivPInfo.setText(itemEntity.getType());
                        break;
                    case 2:
                        String chineseString=itemEntity.getType();
                        // Only the three category names are mapped, to Brand, Price and Years.
                        if (chineseString.equals("品牌")){
                            parentContent="Brand";
                        } else if (chineseString.equals("价格")){
                            parentContent="Price";
                        }else if (chineseString.equals("年限")){
                            parentContent="Years";
                        }
                        viewHolder.ivPInfo.setText(parentContent);
                        break;
                    case 3:
                        String traditionalString=itemEntity.getType();
                        if (traditionalString.equals("品牌")){
                            parentContent="Brand";
                        }else if (traditionalString.equals("价格")){
                            parentContent="Price";
                        }else if (traditionalString.equals("年限")){
                            parentContent="Years";
                        }
                        viewHolder.ivPInfo.setText(parentContent);
                        break;
                }
            }else {
                Locale systemLanguageDefault = mContext.getResources().getConfiguration().locale;
                String systemAutoAdapterLanguage = systemLanguageDefault.getLanguage();
                if (systemAutoAdapterLanguage.contains("zh")){
                    viewHolder.ivPInfo.setText(itemEntity.getType());
                }else {
                    String chineseString=itemEntity.getType();

                    if (chineseString.equals("品牌")){
                        parentContent="Brand";
                    } else if (chineseString.equals("价格")){
                        parentContent="Price";
                    }else if (chineseString.equals("年限")){
                        parentContent="Years";
                    }
                    viewHolder.ivPInfo.setText(parentContent);
                }
            }

            // The icon is a resource id held on the entity.
            viewHolder.ivPIcon.setImageResource(itemEntity.getRes());
            // The click handler sits on the root layout and is replaced on each bind, so a
            // recycled row reports the entity of its current position.
            viewHolder.llPRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.doCollectItemParent(itemEntity);
                }
            });
        }
        // Applied outside the null check so every recycled row is reset. The selected position
        // gets white and the rest get the line colour; for example, setSelectedItem(2) whites the
        // third row.
        if (position == selectedItem) {
            viewHolder.llPRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.llPRoot.setBackgroundColor(mContext.getResources().getColor(R.color.line));
        }

        return view;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetInvalidated();
    }

    class ViewHolder {
        @BindView(R.id.ivPInfo)
        TextView ivPInfo;
        @BindView(R.id.llPRoot)
        LinearLayout llPRoot;
        @BindView(R.id.ivPIcon)
        ImageView ivPIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void clickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void doCollectItemParent(MarketScreeningListLocalDataEntity entity);
    }
}
