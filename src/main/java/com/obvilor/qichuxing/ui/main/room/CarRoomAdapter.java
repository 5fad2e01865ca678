/*
 * Shows a mixed list of Record items as either product cards or image banners, choosing the layout
 * from each record's type field. getItemViewType returns the record's type, onCreateViewHolder
 * maps type 1 to ProductHolder and type 2 to ImageHolder, and onBindViewHolder hands each record
 * to the holder's setData. Both holders send an impression event on every bind. On a click, when
 * mOnClickListener is non-null, they send a click event and then forward the cached record. The
 * font and Resources loaded in the constructor are shared by every product holder this adapter
 * creates.
 */
package com.obvilor.qichuxing.ui.main.room;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.YLEllipsisTextView;

import java.util.List;

public class CarRoomAdapter extends BaseAdapter<Record, BaseHolder<Record>> {

    private Context context;
    /**
     * Loaded once per adapter from assets and reused on every bind, rather than being created for
     * each row.
     */
    private final Typeface typeFountPingfang;
    private Resources resources;

    public CarRoomAdapter(Context context) {
        this.context = context;
        typeFountPingfang = Typeface.createFromAsset(context.getAssets(), "font/pingfang.ttf");
        this.resources = context.getResources();
    }

    @Override
    public int getItemViewType(int position) {
        // A null record falls back to the base view type.
        Record data = getData(position);
        if (data != null) {
            return data.type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseHolder<Record> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1: 商品, 2: 图片
        BaseHolder<Record> holder = null;
        // Only types 1 and 2 produce a holder; any other value reaches the return with holder
        // still null.
        if (viewType == 1) {
            View view = ContextUtils.inflate(context, R.layout.activity_car_select_list_item2);
            holder = new ProductHolder(view);
        } else if (viewType == 2) {
            View view = ContextUtils.inflate(context, R.layout.fragment_room_list_resource_item_image);
            holder = new ImageHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<Record> holder, int position) {
        // The holder keeps the record it is given so that its click handlers can forward it later.
        holder.setData(getData(position), position);
    }

    /**
     * Desc : 商品
     */
    public class ProductHolder extends BaseHolder<Record> implements View.OnLongClickListener, RxView.Action1 {

        ImageView iv_car;
        TextView tv_product;
        TextView tv_product_des;
        android.widget.LinearLayout car_collect;
        TextView tv_carShort;
        TextView tv_is_warehousing;
        android.widget.LinearLayout ll_service;
        android.widget.LinearLayout ll_tags;
        TextView tv_tagMore;
        android.widget.LinearLayout ll_discounts;
        View viewLine;
        YLDiscolorTextView tv_price;

        private Record mData;
        /**
         * Indexed with i % 3, so tag i gets draws[i % 3]; for example, the fifth tag (i = 4) uses
         * index 1.
         */
        int[] draws = {R.drawable.circle_tra_dot, R.drawable.circle_tra_dot, R.drawable.circle_tra_dot};

        public ProductHolder(View view) {
            super(view);
            iv_car = view.findViewById(R.id.iv_car);
            tv_product = view.findViewById(R.id.tv_product);
            tv_product_des = view.findViewById(R.id.tv_product_des);
            car_collect = view.findViewById(R.id.car_collect);
            tv_carShort = view.findViewById(R.id.tv_carShort);
            // Set once here because this text does not depend on the bound record.
            tv_carShort.setText(StringUtils.getString(R.string.Str_stock_shortage));
            tv_is_warehousing = view.findViewById(R.id.tv_is_warehousing);
            ll_service = view.findViewById(R.id.ll_service);
            ll_tags = view.findViewById(R.id.ll_tags);
            tv_tagMore = view.findViewById(R.id.tv_tagMore);
            ll_discounts = view.findViewById(R.id.ll_discounts);
            viewLine = view.findViewById(R.id.viewLine);
            tv_price = view.findViewById(R.id.tv_price);
            view.setOnLongClickListener(this);
            RxView.setOnClickListeners(this, view);
            // Runs after every layout pass of ll_tags, so tv_tagMore follows the children's
            // visibility as laid out, not as set in setData. For example, four tags with the
            // fourth one GONE make tv_tagMore visible, and all four visible hide it.
            ll_tags.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int childCount = ll_tags.getChildCount();
                    boolean flag = false;
                    for (int i = 0; i < childCount; i++) {
                        View childAt = ll_tags.getChildAt(i);
                        if (childAt.getVisibility() == View.GONE) {
                            flag = true;
                            break;
                        }
                    }
                    tv_tagMore.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void setData(Record data, int pos) {
            mData = data;

            // Sent on every bind, so a recycled row that scrolls back into view reports its
            // impression again.
            EventManager.getInstance().sendShowEvent(mData.impressionUrl);

            // The width from getCarWidth is appended after the "w/" segment as the requested
            // width.
            String url = data.product.productPicture + "?imageView2/2/w/" + ContextUtils.getCarWidth(iv_car);
            // Tied to the application context, so the request does not follow the lifecycle of the
            // hosting screen.
            GlideApp.with(AppApplication.getInstance())
                    .load(url).placeholder(R.mipmap.car_pic)
                    .into(iv_car);
            tv_product_des.setTypeface(typeFountPingfang);
            tv_product.setTypeface(typeFountPingfang);
            // This call replaces the typeface set on the line above, so the title shows in the
            // default bold face.
            tv_product.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            //车
            int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            // A language of 1, or 0 and below, uses productName. A language of 2 or 3 prefers
            // productNameEn and falls back to productName when it is empty. Values above 3 match
            // no case and keep whatever text a previous bind left.
            if (language > 0) {
                switch (language) {
                    case 1:
                        tv_product.setText(mData.product.productName);
                        break;
                    case 2:
                    case 3:
                        if (CheckUtil.isNotEmpty(mData.product.productNameEn)) {
                            tv_product.setText(mData.product.productNameEn);
                        } else {
                            tv_product.setText(mData.product.productName);
                        }
                        break;
                }
            } else {
                tv_product.setText(mData.product.productName);
            }
            tv_product_des.setText(mData.product.description);
            tv_is_warehousing.setText(StringUtils.getString(R.string.Str_is_warehousing));
            tv_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
            tv_price.setBeforeText(StringUtils.moeyGen(mData.product.dailyAvePrice, true));

            //库存不足
            tv_carShort.setVisibility(mData.product.saleable == 1 ? View.GONE : View.VISIBLE);

            //收藏
            car_collect.setVisibility(mData.product.collected == 2 ? View.VISIBLE : View.GONE);
            // A collected value of 2 shows both the collect marker and the warehousing label; any
            // other value hides both.
            tv_is_warehousing.setVisibility(mData.product.collected == 2 ? View.VISIBLE : View.GONE);

            //标签
            List<Car.Tag> tags = mData.product.tags;
            // Hiding the section leaves the old tag views in ll_tags; they are only cleared on the
            // next bind that has tags.
            if (tags == null || tags.size() == 0) {
                ll_service.setVisibility(View.GONE);
            } else {
                // Cleared first because holders are recycled; without this, tags from earlier
                // records would pile up.
                ll_tags.removeAllViews();
                // Set visible here only for now; the layout listener recomputes it once ll_tags is
                // laid out.
                tv_tagMore.setVisibility(View.VISIBLE);
                ll_service.setVisibility(View.VISIBLE);
                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    YLEllipsisTextView linearLayout = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout.activity_car_select_list_item2_tag, ll_tags, false);
                    Drawable drawable = resources.getDrawable(draws[i % 3]);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    linearLayout.setCompoundDrawables(drawable, null, drawable, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first tag keeps its inflated params. Each later tag gets new
                    // WRAP_CONTENT params with a 15dp left margin.
                    if (i != 0) {
                        layoutParams.leftMargin = ContextUtils.dpToPx(15.0F);
                        linearLayout.setLayoutParams(layoutParams);
                    }
                    String tagName = tags.get(i).tagName;
                    linearLayout.setmCount(tagName.length());
                    linearLayout.setText(tagName);
                    ll_tags.addView(linearLayout);
                }
            }

            //优惠与活动
            List<Car.Discount> activities = mData.product.activities;
            // With no activities, both the discount row and its divider line are hidden.
            if (activities == null || activities.size() == 0) {
                ll_discounts.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                int size = activities.size();
                // Cleared before refilling, for the same recycling reason as the tag row.
                ll_discounts.removeAllViews();
                viewLine.setVisibility(View.VISIBLE);
                ll_discounts.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    YLEllipsisTextView linearLayout = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout.activity_car_select_list_item2_discount, ll_discounts, false);
                    // Only the first discount has its inflated left margin forced to 0; the others
                    // keep the margin from the layout.
                    if (i == 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        linearLayout.setLayoutParams(layoutParams);
                    }
                    // Declared final so that each view's listener captures its own discount and
                    // opens that one's dialog.
                    final Car.Discount discount = activities.get(i);
                    linearLayout.setText(discount.activityName);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showDiscountsDialog(context, discount, null);
                        }
                    });
                    ll_discounts.addView(linearLayout);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The record is forwarded only when a long-click listener is set.
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(mData);
            }
            // Returning true consumes the long press, so no click follows when the finger is
            // released.
            return true;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the click is neither reported nor forwarded.
            if (mOnClickListener != null) {
                EventManager.getInstance().sendClickEvent(mData.clickUrl);
                mOnClickListener.onClick(mData);
            }
        }
    }

    /**
     * Desc : 图片
     */
    public class ImageHolder extends BaseHolder<Record> implements RxView.Action1 {

        ImageView iv_image;

        private Record mData;

        public ImageHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            RxView.setOnClickListeners(this, view);
        }

        @Override
        public void setData(Record data, int pos) {
            // Cached so onClick can report and forward the record bound most recently.
            mData = data;

            // 发送曝光事件
            EventManager.getInstance().sendShowEvent(mData.impressionUrl);

            // Image rows always ask for width 720, unlike product rows, which use the measured
            // width of the view.
            GlideApp.with(AppApplication.getInstance())
                    .load(data.imageMaterial.imageUrl + "?imageView2/2/w/720")
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_image);
        }

        @Override
        public void onClick(View v) {
            // As in ProductHolder, the click event is sent only when a listener is present, and
            // before forwarding.
            if (mOnClickListener != null) {
                // 发送点击事件
                EventManager.getInstance().sendClickEvent(mData.clickUrl);

                mOnClickListener.onClick(mData);
            }
        }
    }
}
