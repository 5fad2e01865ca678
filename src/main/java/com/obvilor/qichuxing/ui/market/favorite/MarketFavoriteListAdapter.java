/*
 * Turns each liked car into a row and reports taps to the one FavoriteClickListener set by the
 * screen. The adapter inflates each row, and the holder looks up its views once. On every bind the
 * holder fills those views from the car and registers itself again as the click handler for the
 * row root and the cancel button. Clicks hand back the car bound last, so a recycled holder
 * reports its current car.
 */
package com.obvilor.qichuxing.ui.market.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;

/**
 * description：车市-我的收藏 列表适配器
 * One row per liked car: picture, name, origin and age, price, and a button that removes the like.
 */
public class MarketFavoriteListAdapter extends BaseAdapter<MarketFavoriteListEntity, MarketFavoriteListAdapter.FavoriteHolder> {
    private Context mContext;
    /**
     * May be null, in which case clicks are ignored.
     */
    private FavoriteClickListener mClickListener;

    public MarketFavoriteListAdapter(Context context) {
        this.mContext = context;
    }

    public void setClickListener(FavoriteClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @NonNull
    @Override
    public FavoriteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the list, so the row keeps its match_parent width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_market_favorite_list, parent, false);
        return new FavoriteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteHolder holder, int position) {
        // The holder keeps the car at this position so its clicks can report it.
        holder.setData(getData(position), position);
    }

    public class FavoriteHolder extends BaseHolder<MarketFavoriteListEntity> implements RxView.Action1 {
        private View llItemRoot;
        private ImageView ivCar;
        private TextView tvName;
        private TextView tvDes;
        private TextView tvPrice;
        private TextView tvPriceInfo;
        private TextView tvCancelLike;
        /**
         * The car bound last. onClick passes it to the listener, so it must be updated on every
         * bind.
         */
        private MarketFavoriteListEntity mData;

        public FavoriteHolder(View itemView) {
            super(itemView);
            llItemRoot = findViewById(R.id.llItemRoot);
            ivCar = findViewById(R.id.ivCar);
            tvName = findViewById(R.id.tvName);
            tvDes = findViewById(R.id.tvDes);
            tvPrice = findViewById(R.id.tvPrice);
            tvPriceInfo = findViewById(R.id.tvPriceInfo);
            tvCancelLike = findViewById(R.id.tvCancelLike);
        }

        @Override
        public void setData(MarketFavoriteListEntity data, int position) {
            mData = data;
            // The placeholder picture is shown while the image loads.
            GlideApp.with(mContext).load(data.getGoodsUrl()).placeholder(R.mipmap.car_pic).into(ivCar);
            tvName.setText(data.getGoodsName());
            // Origin and age in one line, e.g. "X   5"; a missing origin leaves only the age.
            if (TextUtils.isEmpty(data.getCarFrom())) {
                // With no origin only the age is shown, and a null age leaves the line empty.
                tvDes.setText(data.getDays());
            } else {
                tvDes.setText(data.getCarFrom() + "   " + (data.getDays() == null ? "" : data.getDays()));
            }
            // The price is formatted by StringUtils.moeyGen1, and the unit text is shown beside
            // it.
            tvPrice.setText(StringUtils.moeyGen1(data.getShowPrice()));
            tvPriceInfo.setText(data.getMoneyUnitName());
            tvCancelLike.setText(StringUtils.getString(R.string.str_market_favorite_cancel));
            // Registered on every bind because holders are reused for other cars.
            RxView.setOnClickListeners(this, llItemRoot, tvCancelLike);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener == null) {
                return;
            }
            // A tap on tvCancelLike asks to remove the like, and a tap on llItemRoot opens the
            // car.
            switch (v.getId()) {
                case R.id.tvCancelLike:
                    mClickListener.doCancelLike(mData);
                    break;
                case R.id.llItemRoot:
                    mClickListener.doItemClick(mData);
                    break;
            }
        }
    }

    /**
     * Implemented by the favourites screen. Both methods receive the row's car, never its
     * position.
     */
    public interface FavoriteClickListener {
        void doItemClick(MarketFavoriteListEntity item);

        void doCancelLike(MarketFavoriteListEntity item);
    }
}
