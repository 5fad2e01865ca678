/*
 * Binds long-rent product entries into grid cards for a RecyclerView adapter and forwards card
 * taps to an optional listener. The constructor fixes the layout and holder type, and
 * onBindViewHolder fetches the entry for a position and hands it to the holder. The holder's
 * setData sizes and loads the picture, formats the price, picks name or nameEn and wires click
 * listeners, and onClick reports the entry the holder last bound.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class LRListAdapter extends BaseAdapter<LRListEntity,BaseHolder<LRListEntity>> {
    private Context context;
    private int resLayoutID;
    /**
     * This is chosen at construction, and onCreateViewHolder switches on it and ignores its own
     * viewType argument.
     */
    private final int myViewType;
    /**
     * It may stay null, and onClick checks it at tap time, so it can be set after items are bound.
     */
    private ItemClickListener clickListener;

    public LRListAdapter(Context context, int resLayoutID,int viewType){
        this.context = context;
        this.resLayoutID = resLayoutID;
        this.myViewType = viewType;
    }

    @NonNull
    @Override
    public BaseHolder<LRListEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = ContextUtils.inflate(context,resLayoutID);
        switch (myViewType) {
            case 1:
                return new ViewGrideHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<LRListEntity> holder, int position) {
        LRListEntity data = getData(position);
        holder.setData(data,position);
    }

    public void clickListener(ItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public class ViewGrideHolder extends BaseHolder<LRListEntity> implements RxView.Action1 {

        @BindView(R.id.itemBgImg)
        ImageView itemBgImg;
        @BindView(R.id.itemNameTV)
        TextView itemNameTV;
        @BindView(R.id.priceUnit)
        TextView priceUnit;
        @BindView(R.id.priceUnitType)
        TextView priceUnitType;
        @BindView(R.id.priceUnitPrice)
        TextView priceUnitPrice;
        @BindView(R.id.tvEnd)
        TextView tvEnd;
        private LRListEntity mData;

        public ViewGrideHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @Override
        public void setData(LRListEntity data, int position) {
            mData = data;
            priceUnit.setText(String.valueOf("¥"));

            ViewGroup.LayoutParams layoutParams = itemBgImg.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is 62% of screen width, cast down to an int: a 1080-pixel screen gives
            // 1080*0.62 = 669.6, so 669 pixels.
            layoutParams.height = (int) (ContextUtils.getSreenWidth()*0.62);
            itemBgImg.setLayoutParams(layoutParams);
            GlideApp.with((Context) mContext).load(data.getProductPicture())
                    .error(R.mipmap.pic_longrent_banner)
                    .into(itemBgImg);
            priceUnitType.setText(StringUtils.getString(R.string.StrLongRentMinimum));
            // dayPrice is a string, and Float.valueOf throws on null or non-numeric text. Below
            // 1000 the raw text is shown, e.g. "850"; from 1000 up, e.g. "1200", it goes through
            // StringUtils.moeyGen.
            if (Float.valueOf(data.getDayPrice())<1000){
                priceUnitPrice.setText(String.valueOf(data.getDayPrice()));
            }else{
                String dayPrice = data.getDayPrice();
                String s = StringUtils.moeyGen(dayPrice, true);
                priceUnitPrice.setText(s);
            }

            // A stored language choice above 0 overrides the device locale, and 0 or below falls
            // back to the locale check in the else branch.
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (selectLanguage >0){
                // Only 1, 2 and 3 are handled; any other positive value leaves the name text and
                // tvEnd as a previous bind set them.
                switch (selectLanguage){
                    case 1:
                        tvEnd.setVisibility(View.GONE);
                        itemNameTV.setText(data.getName());
                        break;
                    case 2:
                    case 3:
                        tvEnd.setVisibility(View.VISIBLE);
                        // nameEn is used only when it is non-empty, and otherwise name is shown
                        // instead.
                        if (CheckUtil.isNotEmpty(data.getNameEn())) {
                            itemNameTV.setText(data.getNameEn());
                        } else {
                            itemNameTV.setText(data.getName());
                        }
                        break;
                }
            }else{
                // Any locale language code containing "zh" gets the plain name with tvEnd hidden.
                if (mContext.getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                    tvEnd.setVisibility(View.GONE);
                    itemNameTV.setText(data.getName());
                } else {
                    tvEnd.setVisibility(View.VISIBLE);
                    if (CheckUtil.isNotEmpty(data.getNameEn())) {
                        itemNameTV.setText(data.getNameEn());
                    } else {
                        itemNameTV.setText(data.getName());
                    }
                }
            }


            // Listeners are set again on every bind, each pointing at this holder, so a recycled
            // card reports whichever entry it holds now.
            RxView.setOnClickListeners(this,itemBgImg,itemNameTV,priceUnitType,priceUnitPrice);
        }

        @Override
        public void onClick(View v) {
            if(clickListener !=null){
                // mData is passed rather than a position, so the entry is the one from the most
                // recent setData.
                clickListener.onItemClick(mData);
            }
        }
    }

    public interface ItemClickListener{
        void onItemClick(LRListEntity data);
    }
}
