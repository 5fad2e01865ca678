/*
 * Renders the home hot-car list: onCreate inflates a row into a HotCarHolder, and onBind hands
 * each HotCar to its setData. setData fills the title by language, the image, the price, the tag
 * chips and the discount chips. Holders are reused, so setData clears and refills every container
 * it fills. Clicks and long clicks go to listeners stored on the adapter and read at event time,
 * and each bind and each handled click reports a show or click event to EventManager.
 */
package com.obvilor.qichuxing.ui.main.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseRecyclerAdapter;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.YLEllipsisTextView;

import java.util.List;

/**
 * 首页
 */

public class HotCarAdapter extends BaseRecyclerAdapter<HotCar> {
    /**
     * Both listeners may stay null; the holder then ignores the event, and a click sends no click
     * event.
     */
    protected OnLongClickListener mOnLongClickListener;
    protected OnClickListener mOnClickListener;

    /**
     * Used for inflating tag and discount chips, loading drawables, reading the locale and showing
     * the discount dialog.
     */
    private Context mContext;

    public HotCarAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // The row is inflated from the parent's context, not from mContext.
        final View view = ContextUtils.inflate(parent.getContext(), R.layout.fragment_home_list_item);
        return new HotCarHolder(view);
    }

    /**
     * The cast holds because onCreate only returns HotCarHolder.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, HotCar hotCar) {
        ((HotCarHolder) holder).setData(hotCar, position);
    }

    /**
     * One list row; its view fields are looked up once here and refilled on each bind.
     */
    public class HotCarHolder extends Holder implements View.OnLongClickListener, RxView.Action1 {
        private ImageView iv_car;
        private TextView tv_product;
        private YLDiscolorTextView tv_price;
        private final LinearLayout ll_service;
        private final LinearLayout ll_tags;
        private TextView tv_tagMore;
        private HotCar mData;
        private final LinearLayout ll_discounts;
        private final FlexboxLayout flexTextBoxLayout;
        private final View viewLine;
        private final FlexboxLayout discountstBoxLayout;
        /**
         * All three entries are the same drawable; tag i uses draws[i % 3], so the fifth tag (i =
         * 4) reads index 1.
         */
        int[] draws = {R.drawable.circle_tra_dot, R.drawable.circle_tra_dot, R.drawable.circle_tra_dot};

        public HotCarHolder(View view) {
            super(view);

            iv_car = view.findViewById(R.id.iv_car);
            tv_product = view.findViewById(R.id.tv_product);
            tv_price = view.findViewById(R.id.tv_price);
            ll_service = view.findViewById(R.id.ll_service);
            ll_tags = view.findViewById(R.id.ll_tags);
            tv_tagMore = view.findViewById(R.id.tv_tagMore);
            ll_discounts = view.findViewById(R.id.ll_discounts);
            flexTextBoxLayout = view.findViewById(R.id.flexTextBoxLayout);

            viewLine = view.findViewById(R.id.viewLine);
            discountstBoxLayout = view.findViewById(R.id.discountstBoxLayout);

            // 有标签被隐藏时显示“更多”
            ll_tags.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // Runs after every layout of ll_tags, so the more label follows whatever
                // visibility the tag views end up with. For example, tags A, B (GONE) and C make
                // it visible, while all-visible tags hide it. Nothing in this listener hides a tag
                // itself.
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int childCount = ll_tags.getChildCount();
                    boolean ishava = false;
                    for (int i = 0; i < childCount; i++) {
                        if (ll_tags.getChildAt(i).getVisibility() == View.GONE) {
                            ishava = true;
                            break;
                        }
                    }
                    tv_tagMore.setVisibility(ishava ? View.VISIBLE : View.GONE);
                }
            });
        }

        public void setData(final HotCar hotCar, int position) {
            mData = hotCar;

            // Fires on every bind, so scrolling a row off screen and back reports it again.
            EventManager.getInstance().sendShowEvent(mData.pm);

            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            // A saved choice of 1 shows title, and 2 or 3 show titleEn with title as fallback. Any
            // other positive value matches no case and leaves the text from the previous bind.
            if (selectLanguage > 0) {
                switch (selectLanguage) {
                    case 1:
                        tv_product.setText(mData.title);
                        break;
                    case 2:
                    case 3:
                        if (CheckUtil.isNotEmpty(mData.titleEn)) {
                            tv_product.setText(mData.titleEn);
                        } else {
                            tv_product.setText(mData.title);
                        }
                        break;
                }
            } else {
                // 未选择语言时跟随系统
                String language = mContext.getResources().getConfiguration().locale.getLanguage();
                // Any locale whose language code contains zh uses title; for example, en shows
                // titleEn, or title when titleEn is empty.
                if (language.contains("zh")) {
                    //手机选择的是中文
                    tv_product.setText(mData.title);
                } else {
                    //手机选择的是其他语言
                    if (CheckUtil.isNotEmpty(mData.titleEn)) {
                        tv_product.setText(mData.titleEn);
                    } else {
                        tv_product.setText(mData.title);
                    }
                }
            }

            // Loads through the application instance rather than mContext, and the launcher icon
            // shows until the image arrives.
            GlideApp.with(AppApplication.getInstance())
                    .load(mData.img)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(iv_car);

            // bp goes through StringUtils.moeyGen as the amount, followed by the per-day unit
            // string.
            tv_price.setBeforeText(StringUtils.moeyGen(mData.bp, true));
            tv_price.setAfterText(StringUtils.getString(R.string.Str_Yuan_Day));

            List<HotCar.Tag> tags = mData.tags;

            // With no tags the whole service area is hidden, and old chips are left in the
            // containers but not seen.
            if (tags == null || tags.size() == 0) {
                ll_service.setVisibility(View.GONE);
            } else {
                ll_service.setVisibility(View.VISIBLE);

                // Cleared first because the holder may still hold chips from another car.
                ll_tags.removeAllViews();
                flexTextBoxLayout.removeAllViews();

                ll_service.setVisibility(View.VISIBLE);
                int size = tags.size();
                for (int i = 0; i < size; i++) {

                    // Inflated against ll_tags without attaching, then added by hand after the
                    // margins are set.
                    YLEllipsisTextView textView = (YLEllipsisTextView) LayoutInflater.from(mContext).inflate(R.layout.activity_car_select_list_item2_tag, ll_tags, false);
                    //黑点
                    Drawable draw = mContext.getResources().getDrawable(draws[i % 3]);
                    // Bounds are required for setCompoundDrawables to draw, and the same Drawable
                    // object is set on both sides of both chips.
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    textView.setCompoundDrawables(draw, null, draw, null);
                    textView.setMaxLines(1);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first chip keeps no left margin and later ones get 15dp, so three tags
                    // read chip, 15dp, chip, 15dp, chip.
                    if (i != 0) {
                        params.leftMargin = ContextUtils.dpToPx(15);
                        textView.setLayoutParams(params);
                    }
                    ll_tags.addView(textView);

                    String tagName = tags.get(i).tagName;
                    // setmCount receives the tag's character count before the text is set.
                    textView.setmCount(tagName.length());
                    textView.setText(tagName);

                    // Each tag is added twice: once to ll_tags and once to flexTextBoxLayout,
                    // where each copy gets a 12dp left margin and a 5dp bottom margin.
                    final YLEllipsisTextView textView2 = (YLEllipsisTextView) LayoutInflater.from(mContext).inflate(R.layout.activity_car_select_list_item2_tag, flexTextBoxLayout, false);

                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    textView2.setCompoundDrawables(draw, null, draw, null);
                    textView2.setMaxLines(1);
                    textView2.setmCount(tagName.length());
                    textView2.setText(tagName);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params2.leftMargin = ContextUtils.dpToPx(12);
                    params2.bottomMargin = ContextUtils.dpToPx(5);
                    textView2.setLayoutParams(params2);

                    flexTextBoxLayout.addView(textView2);
                }
            }
            List<HotCar.Discount> activities = mData.activities;

            // With no activities both discount containers are hidden; the divider line stays
            // visible in both branches.
            if (activities == null || activities.size() == 0) {

                ll_discounts.setVisibility(View.GONE);
                discountstBoxLayout.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
            } else {
                int size = activities.size();
                ll_discounts.removeAllViews();
                discountstBoxLayout.removeAllViews();
                viewLine.setVisibility(View.VISIBLE);
                // ll_discounts is cleared but kept hidden, and only discountstBoxLayout shows the
                // chips.
                ll_discounts.setVisibility(View.GONE);
                discountstBoxLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    //折扣view
                    final YLEllipsisTextView textView = (YLEllipsisTextView) LayoutInflater.from(mContext).inflate(R.layout.activity_car_select_list_item2_discount, discountstBoxLayout, false);
                    // Each discount chip gets a 12dp left margin and a 7dp top margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ContextUtils.dpToPx(12);
                    params.topMargin = ContextUtils.dpToPx(7);
                    textView.setLayoutParams(params);
                    textView.setMaxLines(1);

                    // Captured as final in each iteration, so each chip's dialog shows its own
                    // activity.
                    final HotCar.Discount discount = activities.get(i);
                    textView.setText(discount.activityName);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 活动弹窗
                            DialogUtils.showDiscountsDialogHotCar(mContext, discount, null);
                        }
                    });

                    discountstBoxLayout.addView(textView);
                }
            }
            // The holder itself is the listener and reads mData at event time, so rebinding to
            // another car retargets clicks without new listener objects.
            itemView.setOnLongClickListener(this);
            RxView.setOnClickListeners(this, itemView);
        }

        /**
         * Returns false, so the long press is not reported as consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(mData);
            }

            return false;
        }

        /**
         * The click event is sent with cm only when a listener is set.
         */
        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                EventManager.getInstance().sendClickEvent(mData.cm);
                mOnClickListener.onClick(mData);
            }
        }
    }

    /**
     * Holders read this field when the event happens, so setting it later also covers rows already
     * bound.
     */
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.mOnLongClickListener = longClickListener;
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    /**
     * Both listener interfaces receive the bound HotCar typed as Object, so callers must cast it
     * back.
     */
    public interface OnLongClickListener {
        void onLongClick(Object Object);
    }

    public interface OnClickListener {
        void onClick(Object Object);
    }

}
