/*
 * Feeds a grid of NetDataListDataEntity labels, one text cell per item, and passes each tap on a
 * row to one registered ClickListener along with that row's entity. Each holder draws the selected
 * state from the entity's selected flag, using white text when selected and color_0B0B0C
 * otherwise. It picks the label from the app's stored language setting, or from the device locale
 * when no positive setting is stored. For English display, a fixed set of Chinese range labels is
 * swapped for English text, and any other name is shown unchanged.
 */
package com.obvilor.qichuxing.ui.market.pop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class SelectTypeAdapter extends BaseAdapter<NetDataListDataEntity, BaseHolder> {

  /**
   * Only one listener is kept; while it is null, taps do nothing.
   */
  private ClickListener clickListener;

  /**
   * This field belongs to the adapter, so every holder shares it; it is only used as scratch space
   * inside a single setData call.
   */
  private String itemContentEn;

  @NonNull @Override
  public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View v = ContextUtils.inflate(viewGroup.getContext(), R.layout.item_select_type);
    ItemHolderMY viewHolder = new ItemHolderMY(v);
    // The holder is also stored as the row view's tag, so it can be found from the view.
    v.setTag(viewHolder);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseHolder baseHolder, int i) {
    // Drawing is handed to the holder, which receives the entity at position i from the adapter's
    // list.
    baseHolder.setData(mList.get(i), i);
  }

  /**
   * Setting a listener replaces any earlier one.
   */
  public void clickListener(ClickListener listener) {
    this.clickListener = listener;
  }

  public interface ClickListener {

    /**
     * Receives whatever entity the tapped row held when it was last bound.
     */
    void doCollect(NetDataListDataEntity itemData);
  }

  public class ItemHolderMY extends BaseHolder<NetDataListDataEntity> implements RxView.Action1 {

    private TextView tv_item;

    private NetDataListDataEntity itemData;

    public ItemHolderMY(View itemView) {
      super(itemView);
      tv_item = (TextView) findViewById(R.id.tv_item);
      // Taps on both the whole row and its text view go to onClick through RxView.
      RxView.setOnClickListeners(this, itemView, tv_item);
    }

    @Override
    public void onClick(View view) {
      if (clickListener != null) {
        clickListener.doCollect(itemData);
      }
    }

    @Override
    public void setData(NetDataListDataEntity data, int position) {
      // The entity is kept so onClick can report it; when data is null, the text and colour stay
      // as they were at the last bind.
      itemData = data;
      if (itemData != null) {
        // Only a flag that passes the CheckUtil test and is true gives the selected look. Every
        // other case resets to the unselected look, so a reused holder never keeps a previous
        // row's highlight.
        if (CheckUtil.isNotEmpty(data.isSelected())){
          if (itemData.isSelected() ) {
            tv_item.setSelected(itemData.isSelected());
            tv_item.setTextColor(mContext.getResources().getColor(R.color.white));
          } else {
            tv_item.setSelected(false);
            tv_item.setTextColor(mContext.getResources().getColor(R.color.color_0B0B0C));
          }
        }else {
          tv_item.setSelected(false);
          tv_item.setTextColor(mContext.getResources().getColor(R.color.color_0B0B0C));
        }

        // A value of 1 shows the name as is, and 2 or 3 use the English mapping. Any other
        // positive value leaves the text unchanged, and a value of zero or below falls back to the
        // device locale.
        int languageFlag = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (languageFlag > 0) {
          switch (languageFlag) {
            case 1:

              tv_item.setText(data.getBrandName());

              break;
            case 2:
            case 3:
              // getBrandName must not be null here, because equals is called on it. For example,
              // "1-3年" becomes "1-3 years".
              String name = data.getBrandName();
              if (name.equals("不限")) {
                itemContentEn = "Unlimited";
              } else if (name.equals("5-8万")) {
                itemContentEn = " 50K-80K";
              } else if (name.equals("8-15万")) {
                itemContentEn = "80K-150K";
              } else if (name.equals("15-20万")) {
                itemContentEn = "150K-200K";
              } else if (name.equals("20-30万")) {
                itemContentEn = "200K-300K";
              } else if (name.equals("30-50万")) {
                itemContentEn = "300K-500K";
              } else if (name.equals("50万以上")) {
                itemContentEn = "more than 500K";
              } else if (name.equals("小于1年")) {
                itemContentEn = "less than 1 year";
              } else if (name.equals("1-3年")) {
                itemContentEn = "1-3 years";
              } else if (name.equals("3-5年")) {
                itemContentEn = "3-5 years";
              } else if (name.equals("5-10年")) {
                itemContentEn = "5-10 years";
              } else if (name.equals("10年以上")) {
                itemContentEn = "more than 10 years";
              } else {
                itemContentEn = data.getBrandName();
              }
              tv_item.setText(itemContentEn);
              break;
          }
        } else {
          // Any locale language code containing "zh" shows the original name. Otherwise the same
          // table applies: with locale "en", "不限" shows as "Unlimited".
          if (mContext.getResources().getConfiguration().locale.getLanguage().contains("zh")) {
            tv_item.setText(data.getBrandName());
          } else {
            String name = data.getBrandName();
            if (name.equals("不限")) {
              itemContentEn = "Unlimited";
            } else if (name.equals("5-8万")) {
              itemContentEn = " 50K-80K";
            } else if (name.equals("8-15万")) {
              itemContentEn = "80K-150K";
            } else if (name.equals("15-20万")) {
              itemContentEn = "150K-200K";
            } else if (name.equals("20-30万")) {
              itemContentEn = "200K-300K";
            } else if (name.equals("30-50万")) {
              itemContentEn = "300K-500K";
            } else if (name.equals("50万以上")) {
              itemContentEn = "more than 500K";
            } else if (name.equals("小于1年")) {
              itemContentEn = "less than 1 year";
            } else if (name.equals("1-3年")) {
              itemContentEn = "1-3 years";
            } else if (name.equals("3-5年")) {
              itemContentEn = "3-5 years";
            } else if (name.equals("5-10年")) {
              itemContentEn = "5-10 years";
            } else if (name.equals("10年以上")) {
              itemContentEn = "more than 10 years";
            } else {
              itemContentEn = data.getBrandName();
            }
            tv_item.setText(itemContentEn);
          }
        }
      }
    }
  }
}
