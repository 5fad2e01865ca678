/*
 * Binds Car records into list rows. Each bind sends the impression link to EventManager, loads the
 * picture through Glide with a width parameter, picks the name by the stored language setting, and
 * sets the price, stock label and collected marker. It then rebuilds the tag row with cycling
 * colored dots and the discount row with chips that open a discount dialog. A layout listener on
 * the tag row, added once per holder, shows the "more" hint whenever a tag child is hidden.
 */
package com.obvilor.qichuxing.ui.main.home.select;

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
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.YLEllipsisTextView;

import java.util.List;

public class CarAdapter extends BaseRecyclerAdapter<Car>
{
	private Context context;
	private Resources resources;

	public CarAdapter(Context context)
	{
		this.context = context;
		// Resources are cached once for the drawable lookups done for every tag.
		resources = context.getResources();
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType)
	{
		View view = ContextUtils.inflate(context, R.layout.activity_car_select_list_item2);
		return new CarHolder(view);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int position, Car data)
	{
		CarHolder holder = (CarHolder) viewHolder;
		holder.setData(data, position);
	}

	public class CarHolder extends Holder
	{
		ImageView iv_car;
		TextView tv_product, tv_product_des;
		LinearLayout car_collect;
		TextView tv_carShort;
		LinearLayout ll_service;
		LinearLayout ll_tags;
		TextView tv_tagMore;
		LinearLayout ll_discounts;
		YLDiscolorTextView tv_price;//每天xx元

		/**
		 * Tags take these dots by index modulo 3: tag 0 red, 1 green, 2 blue, and tag 3 red again.
		 */
		int[] draws = new int[]
		{R.mipmap.circle_red_dot, R.mipmap.circle_green_dot, R.mipmap.circle_blue_dot};

		public CarHolder(View itemView)
		{
			super(itemView);
			iv_car = itemView.findViewById(R.id.iv_car);
			tv_product = itemView.findViewById(R.id.tv_product);
			tv_product_des = itemView.findViewById(R.id.tv_product_des);
			car_collect = itemView.findViewById(R.id.car_collect);
			tv_carShort = itemView.findViewById(R.id.tv_carShort);
			// Constant texts are set once here because they are the same for every row.
			tv_carShort.setText(StringUtils.getString(R.string.Str_stock_shortage));
			ll_service = itemView.findViewById(R.id.ll_service);
			ll_tags = itemView.findViewById(R.id.ll_tags);
			tv_tagMore = itemView.findViewById(R.id.tv_tagMore);
			ll_discounts = itemView.findViewById(R.id.ll_discounts);
			tv_price = itemView.findViewById(R.id.tv_price);
			tv_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
			// show the "more" hint when some tags were hidden for lack of space
			ll_tags.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					// Runs after every layout pass of the tag row, so the hint follows the
					// children's visibility as it is after layout, not at bind time.
					int size = ll_tags.getChildCount();
					boolean existGo = false;
					for (int i = 0; i < size; i++)
					{
						View child = ll_tags.getChildAt(i);
						if (child.getVisibility() == View.GONE)
						{
							existGo = true;
							break;
						}
					}

					if(existGo)
					{
						tv_tagMore.setVisibility(View.VISIBLE);
					}
					else
					{
						tv_tagMore.setVisibility(View.GONE);
					}
				}
			});
		}

		public void setData(Car data, int i)
		{
			//打点曝光
			EventManager.getInstance().sendShowEvent(data.impressionUrl);

			// The picture URL gets a resize query built from the image view width, and the car
			// placeholder is shown until loading finishes.
			GlideApp.with(AppApplication.getInstance()).load(data.productPicture + "?imageView2/2/w/" + ContextUtils
					.getCarWidth(iv_car)).placeholder(R.mipmap.car_pic).into(iv_car);

			// A value of 0 or less and 1 both use productName; 2 and 3 prefer productNameEn and
			// fall back to productName when it is empty.
			int lan = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
			if(lan > 0)
			{
				switch(lan)
				{
					case 1:
						tv_product.setText(data.productName);
						break;
					case 2:
					case 3:
						if(CheckUtil.isNotEmpty(data.productNameEn))
						{
							tv_product.setText(data.productNameEn);
						}
						else
						{
							tv_product.setText(data.productName);
						}
						break;
				}
			}
			else
			{
				tv_product.setText(data.productName);
			}

			tv_product_des.setText(data.description);
			// The price goes before the per-day suffix set in the constructor.
			tv_price.setBeforeText(StringUtils.moeyGen(data.dailyAvePrice, true));
			// Any value other than 1 shows the shortage label.
			tv_carShort.setVisibility(data.saleable == 1 ? View.GONE : View.VISIBLE);
			car_collect.setVisibility(data.collected == 2 ? View.VISIBLE : View.GONE);

			List<Car.Tag> tagList = data.tags;
			if (tagList != null && tagList.size() != 0)
			{
				// Old tags are removed first because holders are reused; otherwise tags from
				// earlier cars would pile up.
				ll_tags.removeAllViews();
				int size = tagList.size();
				// The hint is shown at first, and the layout listener settles it once the row has
				// been laid out.
				tv_tagMore.setVisibility(View.VISIBLE);
				ll_service.setVisibility(View.VISIBLE);
				for (int j = 0; j < size; j++)
				{
					YLEllipsisTextView service = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R.layout
									.activity_car_select_list_item2_tag, ll_tags,
							false);
					Drawable drawable = resources.getDrawable(draws[j % 3]);
					// setCompoundDrawables draws with the bounds as they are set, so they are
					// sized to the drawable's minimum size or the dot would not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					service.setCompoundDrawables(drawable, null, null, null);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The first tag keeps its inflated layout params; later tags get new
					// WRAP_CONTENT params with a 15 dp left margin for spacing.
					if (j != 0)
					{
						layoutParams.leftMargin = ContextUtils.dpToPx(15);
						service.setLayoutParams(layoutParams);
					}
					ll_tags.addView(service);
					String serviceText = tagList.get(j).tagName;
					if (TextUtils.isEmpty(serviceText))
					{
						// An empty tag name becomes one space, so setmCount receives 1 instead of
						// 0.
						serviceText = " ";
					}
					service.setmCount(serviceText.length());
					service.setText(serviceText);
				}

			}
			else
			{
				ll_service.setVisibility(View.GONE);
			}

			List<Car.Discount> activityList = data.activities;
			if (activityList == null || activityList.size() == 0)
				ll_discounts.setVisibility(View.GONE);
			else
			{
				int size = activityList.size();
				// Cleared for the same reason as the tag row, because holders are reused.
				ll_discounts.removeAllViews();
				ll_discounts.setVisibility(View.VISIBLE);
				for (int k = 0; k < size; k++)
				{
					YLEllipsisTextView discountView = (YLEllipsisTextView) LayoutInflater.from(context).inflate(R
									.layout.activity_car_select_list_item2_discount,
							ll_discounts, false);
					if (k == 0)
					{
						// Inflating with the parent but without attaching gives LinearLayout
						// params, so the cast holds; only the first chip has its left margin set
						// to 0.
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) discountView.getLayoutParams();
						lp.leftMargin = 0;
						discountView.setLayoutParams(lp);
					}
					Car.Discount discount = activityList.get(k);
					discountView.setText(discount.activityName);
					discountView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Each listener captures its own discount, so every chip opens the
							// dialog for its own activity.
							DialogUtils.showDiscountsDialog(context, discount,null);
						}
					});
					ll_discounts.addView(discountView);
				}
			}
		}
	}
}
