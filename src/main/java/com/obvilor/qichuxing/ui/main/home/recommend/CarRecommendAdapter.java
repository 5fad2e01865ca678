/*
 * Binds Car records into rows of the recommendation list. Each CarHolder finds its views once and
 * adds a layout listener to the tag row. After every layout, that listener shows the "more" label
 * if any tag child is GONE and hides it otherwise. On each bind, setData fills in the picture, the
 * name for the chosen language, the description, the price and the status markers. It also clears
 * and rebuilds the tag chips and the discount chips, because holders are reused across rows, and
 * each discount chip opens a dialog for its own discount.
 */
package com.obvilor.qichuxing.ui.main.home.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseRecyclerAdapter;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.YLEllipsisTextView;

import java.util.List;

public class CarRecommendAdapter extends BaseRecyclerAdapter<Car> {
    /**
     * Used to inflate rows and chips and to open the discount dialog.
     */
    private Context context;
    private Resources resources;

    public CarRecommendAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = ContextUtils.inflate(context,
                R.layout.activity_car_select_list_item3);
        return new CarHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Car mDateInfo) {
        CarHolder mHolder = (CarHolder) holder;
        mHolder.setData(mDateInfo, RealPosition);
    }

    public class CarHolder extends Holder {

        ImageView iv_car;
        TextView tv_product;
        TextView tv_product_des;
        LinearLayout car_collect;
        YLDiscolorTextView tv_price;
        TextView tv_carShort;
        LinearLayout ll_service;
        LinearLayout ll_tags;
        TextView tv_tagMore;
        /**
         * Tag i gets draws[i % 3], so the dots cycle red, green, blue, and the fourth tag (i = 3)
         * is red again.
         */
        int[] draws = {R.mipmap.circle_red_dot, R.mipmap.circle_green_dot, R.mipmap.circle_blue_dot};
        LinearLayout ll_discounts;

        public CarHolder(View itemView) {
            super(itemView);
            iv_car = (ImageView) itemView.findViewById(R.id.iv_car);
            tv_product = (TextView) itemView.findViewById(R.id.tv_product);
            tv_product_des = (TextView) itemView.findViewById(R.id.tv_product_des);
            car_collect = (LinearLayout) itemView.findViewById(R.id.car_collect);
            tv_carShort = (TextView) itemView.findViewById(R.id.tv_carShort);
            ll_service = (LinearLayout) itemView.findViewById(R.id.ll_service);
            ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
            tv_tagMore = (TextView) itemView.findViewById(R.id.tv_tagMore);
            ll_discounts = (LinearLayout) itemView.findViewById(R.id.ll_discounts);
            tv_price = (YLDiscolorTextView) itemView.findViewById(R.id.tv_price);
            tv_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
            // The check runs after layout, so it sees any tag chip whose visibility became GONE
            // while being laid out; it also corrects the VISIBLE state that setData sets before
            // layout.
            ll_tags.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    boolean hasHidden = false;
                    final int childCount = ll_tags.getChildCount();
                    View childAt;
                    for (int i = 0; i < childCount; i++) {
                        childAt = ll_tags.getChildAt(i);
                        if (childAt.getVisibility() == View.GONE) {
                            hasHidden = true;
                            break;
                        }
                    }
                    if (hasHidden) {
                        tv_tagMore.setVisibility(View.VISIBLE);
                    } else {
                        tv_tagMore.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * The impression URL is handed to EventManager on every bind, and binds repeat as rows
         * are recycled; EventManager sends each URL once.
         */
        public void setData(Car mDateInfo, int position) {
            //展示事件
            EventManager.getInstance().sendShowEvent(mDateInfo.impressionUrl);

            // Glide is given the application context, so this load follows the application's
            // lifecycle rather than the row's activity.
            GlideApp.with(AppApplication.getInstance())
                    .load(mDateInfo.productPicture + "?imageView2/2/w/"+ ContextUtils.getCarWidth(iv_car))
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_car);
            tv_product.setText(mDateInfo.productName);
            // Language 1 and values of 0 or below use productName; 2 and 3 use productNameEn when it
            // is not blank, else productName; other values leave the name set above.
            int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (language > 0) {
                switch (language) {
                    case 1:
                        tv_product.setText(mDateInfo.productName);
                        break;
                    case 2:
                    case 3:
                        if (CheckUtil.isNotEmpty(mDateInfo.productNameEn)) {
                            tv_product.setText(mDateInfo.productNameEn);
                        } else {
                            tv_product.setText(mDateInfo.productName);
                        }
                        break;
                }
            } else {
                tv_product.setText(mDateInfo.productName);
            }
            tv_product_des.setText(mDateInfo.description);
            // The constructor sets the after-text suffix once, so each bind only replaces the
            // price before it.
            tv_price.setBeforeText(StringUtils.moeyGen(mDateInfo.dailyAvePrice, true));
            // The short marker is shown for every saleable value except 1.
            tv_carShort.setVisibility(mDateInfo.saleable == 1 ? View.GONE : View.VISIBLE);
            // The collect marker is shown only when collected == 2.
            car_collect.setVisibility(mDateInfo.collected == 2 ? View.VISIBLE : View.GONE);


            final List<Car.Tag> tags = mDateInfo.tags;


            if (tags == null || tags.size() == 0) {
                // The old chips stay in ll_tags here, but they are hidden with the service row.
                ll_service.setVisibility(View.GONE);
            } else {
                // A reused holder still has the previous row's chips, so they are removed before
                // new ones are added.
                ll_tags.removeAllViews();
                tv_tagMore.setVisibility(View.VISIBLE);
                ll_service.setVisibility(View.VISIBLE);

                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    YLEllipsisTextView tag = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout.activity_car_select_list_item2_tag, ll_tags, false);
                    Drawable drawable = resources.getDrawable(draws[i % draws.length]);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tag.setCompoundDrawables(drawable, null, null, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first chip keeps the layout params it was inflated with; every later
                    // chip gets new WRAP_CONTENT params with a 15 dp left margin, which replace
                    // those.
                    if (i != 0) {
                        params.leftMargin = ContextUtils.dpToPx(15);
                        tag.setLayoutParams(params);
                    }
                    ll_tags.addView(tag);
                    String tagName = tags.get(i).tagName;

                    // A null or empty name becomes a single space, so setmCount gets at least 1.
                    tagName = TextUtils.isEmpty(tagName) ? " " : tagName;
                    tag.setmCount(tagName.length());
                    tag.setText(tagName);
                }
            }

            final List<Car.Discount> activities = mDateInfo.activities;
            if (activities == null || activities.size() == 0) {
                // As with the tags, old discount chips are left in place and hidden with the row.
                ll_discounts.setVisibility(View.GONE);
            } else {
                int size = activities.size();
                ll_discounts.removeAllViews();
                ll_discounts.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    YLEllipsisTextView discount = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout.activity_car_select_list_item2_discount, ll_discounts, false);
                    if (i == 0) {
                        // Inflating with ll_discounts as the parent gives
                        // LinearLayout.LayoutParams, which makes this cast hold; only the first
                        // chip loses its left margin.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) discount.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        discount.setLayoutParams(layoutParams);
                    }
                    // A final copy for each chip, so every click listener opens the discount of
                    // its own chip.
                    final Car.Discount discount1 = activities.get(i);
                    discount.setText(discount1.activityName);
                    discount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showDiscountsDialog(context, discount1, null);
                        }
                    });
                    ll_discounts.addView(discount);
                }
            }
        }
    }
}
