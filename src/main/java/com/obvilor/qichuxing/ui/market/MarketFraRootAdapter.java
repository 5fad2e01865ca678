/*
 * Drives the market screen's RecyclerView from one MarketFraRootEntity. The rows are a banner and
 * search-filter header, an optional single promo image, a recommendation title, then one row per
 * goods feed item. Feed rows are either full-width list rows or half-width grid cards.
 * getItemCount and getItemViewType derive the layout from whether the goods feed and goods image
 * lists are non-empty. Each feed holder repeats the same image test to turn an adapter position
 * back into a feed index, so all three must change together. onBindViewHolder hands every holder
 * the whole entity, and user actions leave through the MarketRootClickListener set with
 * clickListener.
 */
package com.obvilor.qichuxing.ui.market;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.GlideImageLoader;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MarketFraRootAdapter extends BaseAdapter<MarketFraRootEntity, BaseHolder<MarketFraRootEntity>> {

    private Context mContext;
    /**
     * Whole screen model. It is null until addData, and every count, type and bind reads it, so
     * addData must be called before the list lays out.
     */
    private MarketFraRootEntity mDataSource;
    /**
     * View type codes produced by getItemViewType and matched in onCreateViewHolder and in the
     * grid span lookup.
     */
    public static final int ITEM_BANNER = 1;              //顶部banner
    public static final int ITEM_IMAGE_ONLY = 2;
    public static final int ITEM_RECOM_TITLE = 3;               //分类标题
    public static final int ITEM_RECOM_GV = 4;              //推荐好车
    public static final int ITEM_RECOM_LIST = 5;


    public MarketFraRootAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole model rather than appending to it, then redraws every row.
     */
    public void addData(MarketFraRootEntity entity) {
        this.mDataSource = entity;
        notifyDataSetChanged();
    }

    /**
     * Records the label chosen for one header filter, then redraws row 0 so BannerViewHolder shows
     * it. postion 1 to 4 selects brand, model, price and years; any other value changes nothing
     * but still redraws. A color of zero or less leaves the stored color as it was, e.g. (3, text,
     * 0) updates only the price text.
     */
    public void upDataBannerPosition(int postion, String pricelItemDesc, int color) {
        switch (postion) {
            case 1:
                mDataSource.setBrandDesc(pricelItemDesc);
                if (color > 0) {
                    mDataSource.setBrandColor(color);
                }
                break;
            case 2:
                mDataSource.setModelDesc(pricelItemDesc);
                if (color > 0) {
                    mDataSource.setModelColor(color);
                }
                break;
            case 3:
                mDataSource.setPriceDesc(pricelItemDesc);
                if (color > 0) {
                    mDataSource.setPriceColor(color);
                }
                break;
            case 4:
                mDataSource.setYearsDesc(pricelItemDesc);
                if (color > 0) {
                    mDataSource.setYearsColor(color);
                }
                break;
            default:
                break;
        }
        // The header is always at position 0, so only that row is rebound.
        notifyItemChanged(0);

    }

    /**
     * Counts header rows plus feed items. With 5 feed items and a non-empty image list that is 5 +
     * 3 (banner, image, title), and without images 5 + 2. With no feed items the title row is
     * dropped too, leaving 2 or 1.
     */
    @Override
    public int getItemCount() {
//        1、Banner
//        2、ITEM_IMAGE_ONLY
//        3、分类标题
//        4，推荐的车辆列表
        if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsFeed())
                && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsFeed().getFill())
                && mDataSource.getBackDataGoodsFeed().getFill().size() > 0) {
            if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg())
                    && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg().getFill())
                    && mDataSource.getBackDataGoodsImg().getFill().size() > 0) {
                return mDataSource.getBackDataGoodsFeed().getFill().size() + 3;
            } else {
                return mDataSource.getBackDataGoodsFeed().getFill().size() + 2;
            }
        } else {
            if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg())
                    && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg().getFill())
                    && mDataSource.getBackDataGoodsImg().getFill().size() > 0) {
                return 2;
            } else {
                return 1;
            }

        }
    }

    /**
     * Mirrors getItemCount's four cases so each position gets a type. Feed rows are offset by the
     * header count, 3 with the image row and 2 without. Their type comes from the feed's getType:
     * 3 gives list rows and 4 grid cards, the same for every item. Example: with the image list
     * present, position 4 reads feed item 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsFeed())
                && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsFeed().getFill())
                && mDataSource.getBackDataGoodsFeed().getFill().size() > 0) {
            if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg())
                    && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg().getFill())
                    && mDataSource.getBackDataGoodsImg().getFill().size() > 0) {
                if (position == 0) return ITEM_BANNER;
                if (position == 1) return ITEM_IMAGE_ONLY;
                if (position == 2) return ITEM_RECOM_TITLE;

                // A feed row type is returned only when the item at the offset index is a
                // BannerListEntity and the feed type is 3 or 4.
                if (mDataSource.getBackDataGoodsFeed().getFill().get(position - 3) instanceof BannerListEntity) {

                    if (mDataSource.getBackDataGoodsFeed().getType() == 3) {

                        return ITEM_RECOM_LIST;
                    } else if (mDataSource.getBackDataGoodsFeed().getType() == 4) {
                        return ITEM_RECOM_GV;
                    }

                }
            } else {
                if (position == 0) return ITEM_BANNER;
                if (position == 1) return ITEM_RECOM_TITLE;

                if (mDataSource.getBackDataGoodsFeed().getFill().get(position - 2) instanceof BannerListEntity) {

                    if (mDataSource.getBackDataGoodsFeed().getType() == 3) {

                        return ITEM_RECOM_LIST;
                    } else if (mDataSource.getBackDataGoodsFeed().getType() == 4) {
                        return ITEM_RECOM_GV;
                    }

                }
            }


        } else {
            if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg())
                    && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg().getFill())
                    && mDataSource.getBackDataGoodsImg().getFill().size() > 0) {
                if (position == 0) return ITEM_BANNER;
                if (position == 1) return ITEM_IMAGE_ONLY;
            } else {
                if (position == 0) return ITEM_BANNER;

            }
        }
        return 666;
    }

    /**
     * With a GridLayoutManager, header, image, title and list rows take 6 spans and grid cards
     * take 3. Two cards therefore sit side by side in the width one full row takes. Other layout
     * managers get no span lookup.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (ITEM_BANNER == getItemViewType(position)) return 6;
                    if (ITEM_IMAGE_ONLY == getItemViewType(position)) return 6;
                    if (ITEM_RECOM_TITLE == getItemViewType(position)) return 6;
                    if (ITEM_RECOM_GV == getItemViewType(position)) return 3;
                    if (ITEM_RECOM_LIST == getItemViewType(position)) return 6;

                    return 666;

                }
            });
        }
    }

    /**
     * Inflates the layout for each view type with the parent supplied for layout params but not
     * attached, which RecyclerView requires of created item views.
     */
    @NonNull
    @Override
    public BaseHolder<MarketFraRootEntity> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == ITEM_BANNER)
            return new BannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fra_market_boday_banner, viewGroup, false));
        if (i == ITEM_IMAGE_ONLY)
            return new MyImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fra_market_boday_img_only, viewGroup, false));
        if (i == ITEM_RECOM_TITLE)
            return new RecomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fra_market_boday, viewGroup, false));
        if (i == ITEM_RECOM_GV)
            return new GVFeedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_market_root_gv, viewGroup, false));
        if (i == ITEM_RECOM_LIST)
            return new LSFeedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_market_root_list, viewGroup, false));

        return null;
    }

    /**
     * Every holder receives the full model and its adapter position and picks out its own part.
     * The feed holders convert the position into a feed index themselves.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder<MarketFraRootEntity> holder, int position) {
        holder.setData(mDataSource, position);
    }

    /**
     * Heading row above the feed; it only sets the localized recommendation title.
     */
    public class RecomViewHolder extends BaseHolder<MarketFraRootEntity> {

        @BindView(R.id.leftImageView)
        ImageView leftImageView;
        @BindView(R.id.tvSuggessForYou)
        TextView tvSuggessForYou;
        @BindView(R.id.dividerLine)
        View dividerLine;
        @BindView(R.id.llBottomLayout)
        LinearLayout llBottomLayout;

        public RecomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketFraRootEntity entity, int position) {
            tvSuggessForYou.setText(StringUtils.getString(R.string.str_market_recommend));
        }
    }

    /**
     * Single promo image row, present only when the goods image list is non-empty. It shows and
     * links the first entry only.
     */
    public class MyImageViewHolder extends BaseHolder<MarketFraRootEntity> implements RxView.Action1 {
        @BindView(R.id.ivShowOnlyPlace)
        RoundedImageView ivShowOnlyPlace;
        @BindView(R.id.llImageOnlay)
        LinearLayout llImageOnlay;
        private MarketRootNoScrollGVEntity backDataGoodsImg;

        public MyImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketFraRootEntity entity, int position) {
            // Kept in a field so onClick reads the entry as of the last bind.
            backDataGoodsImg = entity.getBackDataGoodsImg();

            // Width -1 is MATCH_PARENT. The height is 31.5% of the screen width, truncated by the
            // int cast, e.g. 1080 gives 340.
            ViewGroup.LayoutParams layoutParams = ivShowOnlyPlace.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = (int) (ContextUtils.getSreenWidth() * 0.315);
            ivShowOnlyPlace.setLayoutParams(layoutParams);

            if (CheckUtil.isNotEmpty(backDataGoodsImg.getFill())
                    && CheckUtil.isNotEmpty(backDataGoodsImg.getFill().get(0))
                    && CheckUtil.isNotEmpty(backDataGoodsImg.getFill().get(0).getImgUrl())) {
                GlideApp.with(mContext)
                        .load(backDataGoodsImg.getFill().get(0).getImgUrl())
                        .into(ivShowOnlyPlace);

            } else {
                // Without a usable first image URL, a bundled placeholder is shown, which also
                // replaces any image left from an earlier bind.
                ivShowOnlyPlace.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.banner_bg));

            }

            // Listeners are set on every bind, and the tap is taken by the container, not the
            // image.
            RxView.setOnClickListeners(this, llImageOnlay);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.llImageOnlay:
                    // The tap is forwarded only if the first entry has a non-empty link URL and a
                    // listener is set; otherwise it is ignored.
                    boolean pass = CheckUtil.isNotEmpty(backDataGoodsImg.getFill())
                            && CheckUtil.isNotEmpty(backDataGoodsImg.getFill().get(0))
                            && CheckUtil.isNotEmpty(backDataGoodsImg.getFill().get(0).getLinkUrl());

                    if (pass && clickListener != null)
                        clickListener.imageOnlyClick(backDataGoodsImg.getFill().get(0).getLinkUrl());
                    break;
            }
        }
    }

    /**
     * Top header row: the image carousel, the slogan image, four filter option rows with a search
     * button, and the profit entry.
     */
    public class BannerViewHolder extends BaseHolder<MarketFraRootEntity> implements RxView.Action1 {

        @BindView(R.id.banner)
        Banner mBanner;
        @BindView(R.id.ivMarketSlogen)
        ImageView ivMarketSlogen;
        @BindView(R.id.itemCarOldBrand)
        OptionItemView itemCarOldBrand;
        @BindView(R.id.itemCarOldModel)
        OptionItemView itemCarOldModel;
        @BindView(R.id.itemCarOldPrice)
        OptionItemView itemCarOldPrice;
        @BindView(R.id.itemCarOldYears)
        OptionItemView itemCarOldYears;
        @BindView(R.id.tvCarSearch)
        TextView tvCarSearch;
        @BindView(R.id.ivMyProfit)
        ImageView ivMyProfit;
        @BindView(R.id.tvMyProfit)
        TextView tvMyProfit;
        @BindView(R.id.tvMyProfitDetail)
        TextView tvMyProfitDetail;

        /**
         * Carousel image URLs taken from the model and passed to initBanner on each bind.
         */
        private List<String> bannerViewHolderItemData;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void setData(MarketFraRootEntity entity, int position) {


            bannerViewHolderItemData = entity.getBannerImg();
            // A stored language choice above 0 picks the slogan image: 1 gives icon_mall_slogen,
            // and 2 or 3 give pic_mall_cardtitle_en. Other positive values leave the background
            // untouched. With no stored choice, a system locale whose language contains "zh" gets
            // the first image and any other locale the second.
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (selectLanguage > 0)
                switch (selectLanguage) {
                    case 1:
                        ivMarketSlogen.setBackgroundResource(R.mipmap.icon_mall_slogen);
                        break;
                    case 2:
                    case 3:
                        ivMarketSlogen.setBackgroundResource(R.mipmap.pic_mall_cardtitle_en);
                        break;
                }
            else {
                if (AppApplication.getContext().getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                    ivMarketSlogen.setBackgroundResource(R.mipmap.icon_mall_slogen);
                } else {
                    ivMarketSlogen.setBackgroundResource(R.mipmap.pic_mall_cardtitle_en);
                }
            }
            tvMyProfit.setText(StringUtils.getString(R.string.Str_MyProfit));
            tvMyProfitDetail.setText(StringUtils.getString(R.string.Str_MyProfitDetail));
            // The carousel is rebuilt on every bind, including the rebinds that
            // upDataBannerPosition triggers.
            initBanner(mBanner, bannerViewHolderItemData, position);

            itemCarOldBrand.setTitle(StringUtils.getString(R.string.str_market_Brand));
            // Each filter row shows the label stored in the adapter's model, or a localized prompt
            // when none is stored.
            if (CheckUtil.isNotEmpty(mDataSource.getBrandDesc()))
                itemCarOldBrand.setDesc(mDataSource.getBrandDesc());
            else {
                itemCarOldBrand.setDesc(StringUtils.getString(R.string.str_market_searche_toast_brand));
            }
            itemCarOldModel.setTitle(StringUtils.getString(R.string.str_market_Model_Root));
            // With a model label set, the model row is greyed (color_939393) when the brand is
            // empty or contains "全部", and dark (color_0B0B0C) otherwise. Both colors are set in
            // every branch, so no color from a previous bind remains.
            if (CheckUtil.isNotEmpty(mDataSource.getModelDesc())) {
                itemCarOldModel.setDesc(mDataSource.getModelDesc());
                if (!CheckUtil.isNotEmpty(mDataSource.getBrandDesc()) || (mDataSource.getBrandDesc()).contains("全部")) {
                    itemCarOldModel.setTitleColor(mContext.getResources().getColor(R.color.color_939393));
                    itemCarOldModel.setDescColor(mContext.getResources().getColor(R.color.color_939393));
                } else {
                    itemCarOldModel.setTitleColor(mContext.getResources().getColor(R.color.color_0B0B0C));
                    itemCarOldModel.setDescColor(mContext.getResources().getColor(R.color.color_0B0B0C));
                }
            } else {
                itemCarOldModel.setDesc(StringUtils.getString(R.string.str_market_searche_toast_model));
                // With no model label, only whether the brand is empty decides. Any brand text,
                // including one containing "全部", makes the row dark.
                if (CheckUtil.isNotEmpty(mDataSource.getBrandDesc())) {
                    itemCarOldModel.setTitleColor(mContext.getResources().getColor(R.color.color_0B0B0C));
                    itemCarOldModel.setDescColor(mContext.getResources().getColor(R.color.color_0B0B0C));
                } else {
                    itemCarOldModel.setTitleColor(mContext.getResources().getColor(R.color.color_939393));
                    itemCarOldModel.setDescColor(mContext.getResources().getColor(R.color.color_939393));
                }
            }


            itemCarOldPrice.setTitle(StringUtils.getString(R.string.str_market_Price));
            if (CheckUtil.isNotEmpty(mDataSource.getPriceDesc()))
                itemCarOldPrice.setDesc(mDataSource.getPriceDesc());
            else {
                itemCarOldPrice.setDesc(StringUtils.getString(R.string.str_market_searche_toast_price));
            }

            itemCarOldYears.setTitle(StringUtils.getString(R.string.str_market_Years));

            if (CheckUtil.isNotEmpty(mDataSource.getYearsDesc()))
                itemCarOldYears.setDesc(mDataSource.getYearsDesc());
            else {
                itemCarOldYears.setDesc(StringUtils.getString(R.string.str_market_searche_toast_years));
            }
            tvCarSearch.setText(StringUtils.getString(R.string.str_market_searche));


            // Re-registered on every bind; all eight views report to onClick below.
            RxView.setOnClickListeners(this,
                    tvMyProfitDetail, tvMyProfit, ivMyProfit,
                    tvCarSearch, itemCarOldBrand, itemCarOldModel, itemCarOldPrice, itemCarOldYears);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvMyProfitDetail:
                case R.id.tvMyProfit:
                case R.id.ivMyProfit:
                    if (clickListener != null) clickListener.myProfitClick();
                    break;
                case R.id.tvCarSearch:
                    // Search sends the texts currently shown in the four rows, so an unset filter
                    // passes its prompt text, not an empty string.
                    String s = itemCarOldBrand.getDesc();
                    String s1 = itemCarOldModel.getDesc();
                    String s2 = itemCarOldPrice.getDesc();
                    String s3 = itemCarOldYears.getDesc();
                    if (clickListener != null) clickListener.btnSearchClick(s, s1, s2, s3);
                    break;

                case R.id.itemCarOldModel:
                    if (clickListener != null) clickListener.modelItemClick();
                    break;
                case R.id.itemCarOldBrand:
                    if (clickListener != null) clickListener.brandlItemClick();
                    break;
                case R.id.itemCarOldPrice:
                    if (clickListener != null) clickListener.pricelItemClick();
                    break;
                case R.id.itemCarOldYears:
                    if (clickListener != null) clickListener.yearsItemClick();
                    break;

            }
        }
    }

    /**
     * Half-width feed card, used when the feed's type is 4.
     */
    public class GVFeedViewHolder extends BaseHolder<MarketFraRootEntity> implements RxView.Action1 {

        @BindView(R.id.ivCar)
        ImageView ivCar;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvNameProduct)
        TextView tvNameProduct;
        @BindView(R.id.tvCarInfoProduct)
        TextView tvCarInfoProduct;
        @BindView(R.id.tvCarInfoProductSpare)
        TextView tvCarInfoProductSpare;
        @BindView(R.id.llItemGVRoot)
        LinearLayout llItemGVRoot;
        @BindView(R.id.llItemGVRootBG)
        LinearLayout llItemGVRootBG;
        @BindView(R.id.tvNameProductUnit)
        TextView tvNameProductUnit;
        /**
         * Feed list and index captured at bind time, so onClick reports the item this card showed.
         */
        private ArrayList<BannerListEntity> backDataGoodsFeed;
        private int currPosition;
        private int delPosition;

        public GVFeedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketFraRootEntity entity, int position) {

            backDataGoodsFeed = entity.getBackDataGoodsFeed().getFill();
            // Position parity decides which side gets the wider padding. Odd positions get
            // dpToPx(10) on the left and dpToPx(3) on the right; even positions get the reverse.
            // With the image row present, the first card is at position 3 and gets the wide left
            // side, and the next, at 4, the wide right side.
            if (position % 2 != 0) {
                llItemGVRoot.setPadding(ContextUtils.dpToPx(10), 0, ContextUtils.dpToPx(3), ContextUtils.dpToPx(7));
            } else {
                llItemGVRoot.setPadding(ContextUtils.dpToPx(3), 0, ContextUtils.dpToPx(10), ContextUtils.dpToPx(7));
            }

            // Header count, matching the offset used in getItemCount and getItemViewType. For
            // example, with the image row, position 5 gives feed index 2.
            if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg())
                    && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg().getFill())
                    && mDataSource.getBackDataGoodsImg().getFill().size() > 0) {
                delPosition = 3;
            } else {
                delPosition = 2;
            }

            currPosition = (position - delPosition);

            ViewGroup.LayoutParams layoutParams = ivCar.getLayoutParams();
            layoutParams.width = -1;
            // Height is 40% of half the screen width, e.g. 1080 gives 216.
            layoutParams.height = (int) (ContextUtils.getSreenWidth() / 2 * 0.4);
            ivCar.setLayoutParams(layoutParams);
            ivCar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideApp.with(mContext)
                    .load(backDataGoodsFeed.get(currPosition).getGoodsUrl())
                    .into(ivCar);

            tvPrice.setText(backDataGoodsFeed.get(currPosition).getGoodsName());


            // Concatenating with an empty string passes setText a String whatever the getter
            // returns, and a null shows as "null".
            tvNameProductUnit.setText(backDataGoodsFeed.get(currPosition).getMoneyUnitName() + "");
            tvNameProduct.setText(backDataGoodsFeed.get(currPosition).getShowPrice() + "");
            tvNameProductUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNameProduct.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvCarInfoProduct.setText(backDataGoodsFeed.get(currPosition).getYears() + "");
            // Mileage gets a "km" suffix with no space, unlike the list row, which inserts one.
            tvCarInfoProductSpare.setText(backDataGoodsFeed.get(currPosition).getMileage() + "" + "km");

            RxView.setOnClickListeners(this, llItemGVRootBG);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.llItemGVRootBG:
                    // Reports the whole feed entity shown by this card.
                    if (clickListener != null)
                        clickListener.feedItemClick(backDataGoodsFeed.get(currPosition));

                    break;
            }
        }
    }

    /**
     * Full-width feed row, used when the feed's type is 3. It maps positions to feed indices the
     * same way GVFeedViewHolder does.
     */
    public class LSFeedViewHolder extends BaseHolder<MarketFraRootEntity> implements RxView.Action1 {
        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvProductDes)
        TextView tvProductDes;
        @BindView(R.id.tvProductDesUnit)
        TextView tvProductDesUnit;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.tvInfoYear)
        TextView tvInfoYear;
        @BindView(R.id.llItemListRoot)
        LinearLayout llItemListRoot;
        @BindView(R.id.llItemListRootBG)
        LinearLayout llItemListRootBG;

        private ArrayList<BannerListEntity> backDataGoodsFeed;
        private int currPosition;
        private int delPosition;

        public LSFeedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MarketFraRootEntity entity, int position) {
            backDataGoodsFeed = entity.getBackDataGoodsFeed().getFill();

            if (CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg())
                    && CheckUtil.isNotEmpty(mDataSource.getBackDataGoodsImg().getFill())
                    && mDataSource.getBackDataGoodsImg().getFill().size() > 0) {
                delPosition = 3;
            } else {
                delPosition = 2;
            }

            currPosition = (position - delPosition);

            ViewGroup.LayoutParams layoutParams = ivCar.getLayoutParams();
            layoutParams.width = -1;
            // Height is 40% of the full screen width, e.g. 1080 gives 432.
            layoutParams.height = (int) (ContextUtils.getSreenWidth() * 0.4);
            ivCar.setLayoutParams(layoutParams);
            GlideApp.with(mContext)
                    .load(backDataGoodsFeed.get(currPosition).getGoodsUrl())
                    .into(ivCar);

            tvProductName.setText(backDataGoodsFeed.get(currPosition).getGoodsName());

            tvProductDesUnit.setText(backDataGoodsFeed.get(currPosition).getMoneyUnitName() + "");
            tvProductDes.setText(backDataGoodsFeed.get(currPosition).getShowPrice() + "");
            tvProductDesUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvProductDes.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvInfoYear.setText(backDataGoodsFeed.get(currPosition).getYears() + "");
            tvInfo.setText(backDataGoodsFeed.get(currPosition).getMileage() + " km");


            RxView.setOnClickListeners(this, llItemListRootBG);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.llItemListRootBG:
                    if (clickListener != null)
                        clickListener.feedItemClick(backDataGoodsFeed.get(currPosition));

                    break;
            }
        }
    }

    /**
     * Single receiver for all row actions. Every call site checks it for null, so rows still bind
     * without one, but taps then do nothing.
     */
    private MarketRootClickListener clickListener;

    /**
     * Replaces any earlier listener. Holders read the field only when a tap arrives, so it may be
     * set before or after addData.
     */
    public void clickListener(MarketFraRootAdapter.MarketRootClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks out of the adapter. Filter, profit and search taps come from the header row,
     * imageOnlyClick from the promo row, feedItemClick from both feed row kinds, and
     * bannerItemClick from the carousel.
     */
    public interface MarketRootClickListener {
        void brandlItemClick();    //品牌

        void modelItemClick();    //车型

        void pricelItemClick();    //价格

        void yearsItemClick();    //年份

        /**
         * Receives the brand, model, price and years texts, in that order, as displayed.
         */
        void btnSearchClick(String s, String s1, String s2, String s3);

        void myProfitClick();

        void imageOnlyClick(String s);

        /**
         * Receives the carousel page index, and only for pages whose entry in the stored URL list
         * is non-empty.
         */
        void bannerItemClick(int position);

        void feedItemClick(BannerListEntity data);
    }

    /**
     * Configures the carousel and sizes it to 74% of the screen width, e.g. 1080 gives 799. It
     * then shifts its indicator, loads and starts the URL list if non-empty, and installs the
     * click handler. Because it runs on every header bind, each step must tolerate being repeated.
     */
    private void initBanner(Banner mBanner, List<String> urls, int position) {
        //设置轮播样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播间隔
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(5);

        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = (int) (ContextUtils.getSreenWidth() * 0.74);
        mBanner.setLayoutParams(layoutParams);

        // The indicator margins are increased by dip2px(18) at the bottom and dip2px(22) on the
        // left only once. A tag under the circleIndicator id marks the view as adjusted, so a
        // rebind does not add the offsets again.
        LinearLayout indicatorLayout = mBanner.findViewById(R.id.circleIndicator);
        RelativeLayout.LayoutParams llparams = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        if (indicatorLayout.getTag(R.id.circleIndicator) == null) {
            llparams.bottomMargin = ContextUtils.dip2px(mContext, 18)
                    + llparams.bottomMargin;
            llparams.leftMargin = ContextUtils.dip2px(mContext, 22)
                    + llparams.leftMargin;
            indicatorLayout.setTag(R.id.circleIndicator, Boolean.TRUE);
        }
        indicatorLayout.setLayoutParams(llparams);

        // A null or empty list skips setImages and start, and the tag keeps whatever list an
        // earlier bind stored.
        if (CheckUtil.isNotEmpty(urls)) {
            if (urls.size() > 0) {
                //设置图片资源
                mBanner.setImages(urls);
                mBanner.setTag(urls);
                //banner设置方法全部调用完毕时最后调用
                mBanner.start();
            }
        }
        // The background image is set on every bind, whether or not images were loaded.
        mBanner.setBackground(mContext.getDrawable(R.mipmap.pic_mall_banner_01));

        // Each bind installs a new listener, replacing the previous one.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Reads the list stored as the tag at click time. With no tag, or with an index
                // past its size, the click is dropped.
                Object tag = mBanner.getTag();
                List banneUrls = null;
                if (tag == null) return;

                banneUrls = (List) tag;
                if (position >= banneUrls.size()) {
                    return;
                }

                //如果链接为空 不响应广告点击事件
                String linkUrl = (String) banneUrls.get(position);

                // The value checked is the entry from the list passed to setImages; an empty
                // string there suppresses the callback.
                if (TextUtils.isEmpty(linkUrl)) {
                    return;
                }

                if (clickListener != null)
                    clickListener.bannerItemClick(position);

            }

        });


    }

}
