/*
 * Binds Car records to list rows that show a picture, a title chosen by the saved language, a
 * daily price, a stock line, a row of tag chips and a row of clickable discount chips.
 * onCreateViewHolder inflates one row layout, and CarHolder wires the clicks and a tag-overflow
 * check once per row view. setData then refills the views for each bound position, because holders
 * are reused across cars. Each bind also sends the car's impression URL to EventManager. Clicks
 * and long presses go back through the listeners held by BaseAdapter, with the bound Car as the
 * argument.
 */
package com.obvilor.qichuxing.ui.main.garage.city;

import android.content.Context;
import android.content.res.Resources;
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

public class CityAdapter extends BaseAdapter<Car, CityAdapter.CarHolder> {
    private Context context;
    /**
     * Resources are read once from the constructor's context and are used to load the tag
     * drawables on every bind.
     */
    private Resources resources;
    public CityAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    @NonNull
    @Override
    public CarHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Every row uses the same layout, so the position argument plays no part here.
        View view = ContextUtils.inflate(context, R.layout.activity_car_select_list_item2);
        return new CarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarHolder holder, int i) {
        // getData(i) reads BaseAdapter's list, and the index is passed on to setData together with
        // the car.
        holder.setData(getData(i), i);
    }

    /**
     * A holder is reused for many cars, which is why setData clears and rebuilds the tag and
     * discount rows on each bind.
     */
    public class CarHolder extends BaseHolder<Car> implements View.OnLongClickListener, RxView.Action1{
        ImageView iv_car;
        TextView tv_product;
        TextView tv_product_des;
        LinearLayout car_collect;
        TextView tv_carShort;
        LinearLayout ll_service;
        LinearLayout ll_tags;
        TextView tv_tagMore;
        LinearLayout ll_discounts;
        YLDiscolorTextView tv_price;
        private final TextView tv_is_warehousing;
        /**
         * The car last bound to this holder; the click and long-click handlers read it, so they
         * act on whatever setData stored most recently.
         */
        private Car mData;

        /**
         * Tag i gets the drawable at i % 3, so the fifth tag (i = 4) uses entry 1; the array must
         * keep at least three entries for that index to stay in range.
         */
        int[] draws = new int[]{
                R.drawable.circle_tra_dot,
                R.drawable.circle_tra_dot,
                R.drawable.circle_tra_dot};
        public CarHolder(View itemView) {
            super(itemView);
            iv_car = itemView.findViewById(R.id.iv_car);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_product_des = itemView.findViewById(R.id.tv_product_des);
            car_collect = itemView.findViewById(R.id.car_collect);
            tv_carShort = itemView.findViewById(R.id.tv_carShort);
            ll_service = itemView.findViewById(R.id.ll_service);
            ll_tags = itemView.findViewById(R.id.ll_tags);
            ll_discounts = itemView.findViewById(R.id.ll_discounts);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_tagMore = itemView.findViewById(R.id.tv_tagMore);
            tv_is_warehousing = itemView.findViewById(R.id.tv_is_warehousing);
            // The warehousing label is set once here because its text does not depend on the bound
            // car.
            tv_is_warehousing.setText(StringUtils.getString(R.string.Str_is_warehousing));


            // The holder itself is the click action for the whole row, and the row also reports
            // long presses to onLongClick.
            RxView.setOnClickListeners(this, itemView);
            itemView.setOnLongClickListener(this);

            // show the "more" hint whenever a tag had to be hidden
            ll_tags.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs after each layout of the tag row, so the hint follows whatever
                    // visibility the chips ended up with; a row with no GONE child, including an
                    // empty row, hides the hint.
                    int count = ll_tags.getChildCount();
                    boolean isHaveHide = false;
                    for(int i = 0; i < count; i++){
                        View view = ll_tags.getChildAt(i);
                        if(view.getVisibility() == View.GONE){
                            isHaveHide = true;
                            break;
                        }
                    }
                    tv_tagMore.setVisibility(isHaveHide == true ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void setData(Car data, int position) {
            // Stored first so that clicks arriving later refer to this car.
            mData = data;
            //发送展示埋点
            EventManager.getInstance().sendShowEvent(data.impressionUrl);
            // Loads through the application instance rather than the row, with the image view's
            // width appended to the picture URL as a query suffix; the car_pic placeholder shows
            // until the load finishes.
            GlideApp.with(AppApplication.getInstance())
                    .load(data.productPicture + "?imageView2/2/w/" + ContextUtils.getCarWidth(iv_car))
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_car);
            // Language codes: zero or less and 1 show productName, while 2 and 3 prefer
            // productNameEn; any other value matches no case and leaves tv_product unchanged by
            // this bind.
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (selectLanguage <= 0) {
                tv_product.setText(data.productName);
            } else {
                switch (selectLanguage) {
                    case 1:
                        tv_product.setText(data.productName);
                        break;
                    case 2:
                    case 3:
                        // fall back to productName when no English name is set
                        if (CheckUtil.isNotEmpty(data.productNameEn)) {
                            tv_product.setText(data.productNameEn);
                        } else {
                            tv_product.setText(data.productName);
                        }
                        break;
                }
            }

            tv_product_des.setText(data.description);
            // The price view has two parts: the formatted daily average price followed by a space,
            // and the per-day unit string after it.
            tv_price.setBeforeText(StringUtils.moeyGen(data.dailyAvePrice, true) + " ");
            tv_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));

            // Stock line cases: status 0, or any status other than 1, shows the gray rentable
            // text; status 1 with saleable 1 hides the line; status 1 with any other saleable
            // value, for example 2, shows the stock-shortage text in the _FFF color.
            if (data.productStatus == 0) {
                tv_carShort.setTextColor(context.getResources().getColor(R.color._666));
                tv_carShort.setText(StringUtils.getString(R.string.Str_rentable_this_time));
                tv_carShort.setVisibility(View.VISIBLE);
            } else {
                if (data.productStatus == 1) {
                    if (data.saleable == 1) {
                        tv_carShort.setVisibility(View.GONE);
                    } else {
                        tv_carShort.setTextColor(context.getResources().getColor(R.color._FFF));
                        tv_carShort.setText(StringUtils.getString(R.string.Str_stock_shortage));
                        tv_carShort.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_carShort.setTextColor(context.getResources().getColor(R.color._666));
                    tv_carShort.setText(StringUtils.getString(R.string.Str_rentable_this_time));
                    tv_carShort.setVisibility(View.VISIBLE);
                }
            }
            List<Car.Tag> tags = data.tags;
            if (tags != null && tags.size() != 0) {
                // Old chips are removed first because the holder may still carry the tags of an
                // earlier car.
                ll_tags.removeAllViews();
                // The hint is shown before the chips are added; the layout listener set up in the
                // constructor then decides its final visibility.
                tv_tagMore.setVisibility(View.VISIBLE);
                ll_service.setVisibility(View.VISIBLE);
                for (int i = 0, length = tags.size(); i < length; i++) {
                    YLEllipsisTextView itemLayout = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout.activity_car_select_list_item2_tag, ll_tags, false);
                    Drawable drawable = resources.getDrawable(draws[i % 3]);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemLayout.setCompoundDrawables(drawable, null, null, null);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); //创建LinearLayout容器的布局参数
                    // Only the chips after the first get new wrap-content params with a 15 dp left
                    // margin; the first keeps the params inflated from its layout. For example,
                    // three tags get the inflated margin, then 15 dp, then 15 dp.
                    if (i != 0) {
                        linearParams.leftMargin = ContextUtils.dpToPx(15.0F);
                        itemLayout.setLayoutParams(linearParams);
                    }
                    ll_tags.addView(itemLayout);
                    String content = tags.get(i).tagName;
                    // The chip receives its text length through setmCount before setText, and
                    // tagName must not be null because length() is read from it.
                    itemLayout.setmCount(content.length());
                    itemLayout.setText(content);
                }
            } else {
                // With null or empty tags, the whole service row is hidden.
                ll_service.setVisibility(View.GONE);
            }

            List<Car.Discount> disconts = data.activities;
            if (disconts != null && disconts.size() != 0) {
                final int len = disconts.size();
                // Cleared for the same reuse reason as the tag row.
                ll_discounts.removeAllViews();
                for (int i = 0; i < len; i++) {
                    YLEllipsisTextView itemLayout = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout.activity_car_select_list_item2_discount, ll_discounts, false);
                    // Only the first discount chip has its inflated left margin set to zero, so
                    // the row starts flush while later chips keep the layout's margin.
                    if (i == 0){
                        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) itemLayout.getLayoutParams(); //取控件textView当前的布局参数
                        linearParams.leftMargin = 0;
                        itemLayout.setLayoutParams(linearParams);
                    }
                    final Car.Discount discont = disconts.get(i);
                    itemLayout.setText(discont.activityName);
                    // Each listener captures its own Discount, so tapping a chip opens the dialog
                    // for that chip's activity, with null as the third argument.
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showDiscountsDialog(context, discont, null);
                        }
                    });
                    ll_discounts.addView(itemLayout);
                }
                // The discount row is shown only when at least one discount exists.
                ll_discounts.setVisibility(View.VISIBLE);
            } else {
                ll_discounts.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean onLongClick(View v) {
            // Long presses are forwarded whatever the product status is, unlike plain clicks.
            if (mOnLongClickListener != null){
                mOnLongClickListener.onLongClick(mData);
            }
            // Returning false reports the long press to the View system as not consumed.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null){
                // The click URL is sent for every row click while a listener is set, but the
                // listener itself is only told about cars whose productStatus is 1.
                EventManager.getInstance().sendClickEvent(mData.clickUrl);
                if (mData.productStatus == 1) {
                    mOnClickListener.onClick(mData);
                }
            }
        }
    }

}
