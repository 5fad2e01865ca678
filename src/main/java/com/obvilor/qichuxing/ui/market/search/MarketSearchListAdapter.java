/*
 * Adapts market search results to a list in one of two presentations, a grid card or a list row,
 * chosen once when the adapter is built. onCreateViewHolder inflates the fixed layout and wraps it
 * in the matching holder. onBindViewHolder hands each item to that holder's setData, which fills
 * the image, texts and like state and makes the holder the click handler. Clicks on the like
 * control or on the whole item go to the SearchListClickListener set through clickListener, if
 * there is one.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class MarketSearchListAdapter extends BaseAdapter<MarketSearchListEntity, BaseHolder<MarketSearchListEntity>> {
    /**
     * Layout inflated for every item; it must contain the ids bound by the holder that myViewType
     * selects, or ButterKnife.bind throws.
     */
    private int resLayoutID;
    private Context context;
    private SearchListClickListener clickListener;
    private final int myViewType; //1 为网格，2为 列表

    public MarketSearchListAdapter(Context context, @LayoutRes int resLayoutID, int viewType) {
        this.context = context;
        this.resLayoutID = resLayoutID;
        this.myViewType = viewType;
    }

    @NonNull
    @Override
    public BaseHolder<MarketSearchListEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent and the viewType argument are ignored: every item uses the same layout, and
        // the holder kind comes from myViewType.
        View view = ContextUtils.inflate(context, resLayoutID);
        BaseHolder holder = null;
        // A myViewType of 1 builds a grid holder and 2 builds a list holder; any other value
        // leaves holder null, and that null is returned.
        switch (myViewType) {
            case 1:
                holder = new ViewGrideHolder(view);
                break;
            case 2:
                holder = new ViewListHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<MarketSearchListEntity> holder, int position) {
        // Binding is left wholly to the holder, which gets the item at this position and the
        // position itself.
        holder.setData(getData(position), position);
    }

    /**
     * List-row holder showing the image, a name picked by language, origin and days, like state,
     * tags and price. It keeps the bound item in mData so that onClick reports the entity now
     * shown after the row is recycled.
     */
    public class ViewListHolder extends BaseHolder<MarketSearchListEntity> implements RxView.Action1 {
        @BindView(R.id.llItemListRoot)
        LinearLayout llItemListRoot;
        @BindView(R.id.iv_car)
        ImageView iv_car;
        @BindView(R.id.tv_product)
        TextView tv_product;
        @BindView(R.id.tv_product_des)
        TextView tv_product_des;
        @BindView(R.id.car_collect)
        LinearLayout car_collect;
        @BindView(R.id.ivIsLike)
        ImageView ivIsLike;
        @BindView(R.id.tvIsLikeStaus)
        TextView tvIsLikeStaus;
        @BindView(R.id.tv_tags)
        TextView tv_tags;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvPriceInfo)
        TextView tvPriceInfo;
        private MarketSearchListEntity mData;

        public ViewListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketSearchListEntity data, int position) {
            this.mData = data;
            // mContext comes from BaseHolder and is cast to Context for Glide, which loads the
            // item's goods image URL into iv_car.
            GlideApp.with((Context) mContext).load(mData.getGoodsUrl()).into(iv_car);

            // Chooses the product name from the stored language setting. 2 or 3 use goodsNameEn
            // when it is non-empty and getGoodsName otherwise, while 1 and any value of 0 or below
            // use getGoodsName. For example, with setting 3 and an empty goodsNameEn the row shows
            // getGoodsName.
            int i = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (i > 0) {
                switch (i) {
                    case 1:
                        tv_product.setText(data.getGoodsName());
                        break;
                    case 2:
                    case 3:
                        if (CheckUtil.isNotEmpty(data.goodsNameEn)) {
                            tv_product.setText(data.goodsNameEn);
                        } else {
                            tv_product.setText(data.getGoodsName());
                        }
                        break;
                }
            } else {
                tv_product.setText(data.getGoodsName());
            }
            // With carFrom "A" and days "5" the line reads "A   5", with three spaces between; an
            // empty carFrom shows only the days.
            if (CheckUtil.isNotEmpty(data.getCarFrom())) {
                tv_product_des.setText(data.getCarFrom() + "   " + data.getDays());
            } else {
                tv_product_des.setText(data.getDays());
            }


            // car_collect is set to GONE in both branches, so the login state does not change what
            // is shown.
            if (!UserManager.getInstance().isLogin()) {
                car_collect.setVisibility(View.GONE);
            } else {
                car_collect.setVisibility(View.GONE);
            }

            // Only an isLike of exactly 1 counts as liked: it selects the like icon and switches
            // the label text and colour. Every other value gets the not-liked look.
            if (1 == data.getIsLike()) {
                ivIsLike.setSelected(true);
                tvIsLikeStaus.setText(StringUtils.getString(R.string.str_market_choose_islike));
                tvIsLikeStaus.setTextColor(mContext.getResources().getColor(R.color.color_CBB47C));
            } else {
                ivIsLike.setSelected(false);
                tvIsLikeStaus.setText(StringUtils.getString(R.string.str_market_choose_notLike));
                tvIsLikeStaus.setTextColor(mContext.getResources().getColor(R.color.color_888888));
            }
            tv_tags.setText(data.getShowName());
            // Appending an empty string turns whatever moeyGen1 returns into a String for setText.
            tvPrice.setText(StringUtils.moeyGen1(data.getShowPrice()) + "");
            tvPriceInfo.setText(data.getMoneyUnitName());
            // Listeners are set again on every bind so the recycled views call this holder;
            // onClick treats a tap on ivIsLike and on car_collect alike, as a like.
            RxView.setOnClickListeners(this, ivIsLike, car_collect, llItemListRoot);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, any click is dropped; ids other than the three handled cases
            // are ignored.
            int id = v.getId();
            switch (id) {
                case R.id.car_collect:
                case R.id.ivIsLike:
                    if (null != clickListener) {
                        clickListener.doCollectLike(mData);
                    }
                    break;
                case R.id.llItemListRoot:
                    if (null != clickListener) {
                        clickListener.doCollectItem(mData);

                    }
                    break;
            }
        }
    }

    /**
     * Grid-card holder; unlike the list row, it shows getGoodsName without checking the language
     * and puts origin and days in separate labels.
     */
    public class ViewGrideHolder extends BaseHolder<MarketSearchListEntity> implements RxView.Action1 {
        private MarketSearchListEntity mData;
        @BindView(R.id.llItemGVRoot)
        LinearLayout llItemGVRoot;
        @BindView(R.id.ivCar)
        ImageView ivCar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvNameProduct)
        TextView tvNameProduct;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvPriceInfo)
        TextView tvPriceInfo;
        @BindView(R.id.tvlab)
        TextView tvlab;
        @BindView(R.id.tvlabTime)
        TextView tvlabTime;
        @BindView(R.id.ivIsLike)
        ImageView ivIsLike;
        @BindView(R.id.ivCarBG)
        RoundedImageView ivCarBG;


        public ViewGrideHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketSearchListEntity data, int position) {
            this.mData = data;
            ViewGroup.LayoutParams params = ivCar.getLayoutParams();
            // The image height is 30 percent of the screen width, truncated to int: a 1080 px wide
            // screen gives 324 px.
            params.height = (int) (ContextUtils.getSreenWidth() * 0.3);
            ivCar.setLayoutParams(params);
            // The same params object is given to both ivCar and ivCarBG, so the background always
            // has the image's height.
            ivCarBG.setLayoutParams(params);
            GlideApp.with((Context) mContext).load(mData.getGoodsUrl()).into(ivCar);
            tvName.setText(data.getGoodsName());
            tvNameProduct.setText(data.getShowName());
            tvPriceInfo.setText(data.getMoneyUnitName());
            tvPrice.setText(StringUtils.moeyGen1(data.getShowPrice()) + "");
            tvlab.setText(data.getCarFrom());
            tvlabTime.setText(data.getDays());
            // ivIsLike is hidden in both branches; its selected state still follows isLike == 1.
            if (!UserManager.getInstance().isLogin()) {
                ivIsLike.setVisibility(View.GONE);
                ivIsLike.setSelected(1 == data.getIsLike());
            } else {
                ivIsLike.setVisibility(View.GONE);
                ivIsLike.setSelected(1 == data.getIsLike());
            }
            // Re-registered on every bind so the recycled card calls this holder with the current
            // mData.
            RxView.setOnClickListeners(this, ivIsLike, llItemGVRoot);
        }

        @Override
        public void onClick(View v) {
            // Only ivIsLike and the card root react, and each forwards mData only when a listener
            // is set.
            switch (v.getId()) {
                case R.id.ivIsLike:
                    if (null != clickListener) {
                        clickListener.doCollectLike(mData);
                    }
                    break;
                case R.id.llItemGVRoot:
                    if (null != clickListener) {
                        clickListener.doCollectItem(mData);
                    }
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off, since both holders
     * check for null before forwarding.
     */
    public void clickListener(SearchListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback that receives the bound entity: doCollectLike for a tap on the like control,
     * doCollectItem for a tap on the whole item.
     */
    public interface SearchListClickListener {
        void doCollectLike(MarketSearchListEntity data);

        void doCollectItem(MarketSearchListEntity data);
    }
}
