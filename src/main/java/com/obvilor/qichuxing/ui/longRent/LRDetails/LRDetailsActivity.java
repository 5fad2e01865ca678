/*
 * Shows one long-rent product and collects a booking request for it. bindView reads the product
 * number and city id from the launching intent, asks the presenter for details and wires the
 * clicks. backDetails later stores the returned entity, and the grid (through onPosition) and the
 * end item pick an entry of it through selectPositon. The pickup time comes from a picker chosen
 * by the saved language setting or the device locale. commitSer checks the form before passing
 * trimmed values to the presenter, whose answer arrives in backCommit, while scrolling fades the
 * title bar in.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.base.wb.PositionListener;
import com.obvilor.qichuxing.ui.longRent.LR.LRListEntity;
import com.obvilor.qichuxing.ui.main.home.OnTimeListener;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.widget.MyScrollView;
import com.obvilor.qichuxing.widget.NoSlideGridView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LRDetailsActivity extends BaseActivity<LRDetailsContract.Presenter>
    implements LRDetailsContract.View, PositionListener<LRDetailsListEntity> {
  @BindView(R.id.myScrollView)
  MyScrollView myScrollView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.ivTitleBack)
  ImageView ivTitleBack;
  @BindView(R.id.tvTitleTxt)
  TextView tvTitleTxt;
  @BindView(R.id.tv_Tag)
  TextView tvTag;
  @BindView(R.id.rl_title)
  RelativeLayout rlTitle;
  @BindView(R.id.tvName)
  TextView tvName;
  @BindView(R.id.tvPrice)
  TextView tvPrice;
  @BindView(R.id.tvUseCarInformation)
  TextView tvUseCarInformation;
  @BindView(R.id.rlGetTime)
  RelativeLayout rlGetTime;
  @BindView(R.id.tvGetTimeTime)
  TextView tvGetTimeTime;
  @BindView(R.id.tvGetTimeContent)
  TextView tvGetTimeContent;
  @BindView(R.id.tvGetAddrAddr)
  TextView tvGetAddrAddr;
  @BindView(R.id.etGetAddrAddrContent)
  EditText etGetAddrAddrContent;
  @BindView(R.id.tvGetContactTitle)
  TextView tvGetContactTitle;
  @BindView(R.id.etGetContactContent)
  EditText etGetContactContent;
  @BindView(R.id.tvGetContactPhoneTitle)
  TextView tvGetContactPhoneTitle;
  @BindView(R.id.tvGetContactPhoneContact)
  EditText tvGetContactPhoneContact;
  @BindView(R.id.tvSpareTitle)
  TextView tvSpareTitle;
  @BindView(R.id.etSpareContent)
  EditText etSpareContent;
  @BindView(R.id.tvWarning)
  TextView tvWarning;
  @BindView(R.id.tvCommit)
  TextView tvCommit;
  @BindView(R.id.btnCommit)
  RelativeLayout btnCommit;
  @BindView(R.id.noSlideGrideView)
  NoSlideGridView noSlideGrideView;
  @BindView(R.id.tvPriceYLDiscolor)
  YLDiscolorTextView tvPriceYLDiscolor;
  @BindView(R.id.ivContactPeriod)
  ImageView ivContactPeriod;
  @BindView(R.id.llEndItem)
  LinearLayout llEndItem;
  @BindView(R.id.ivShowImg)
  ImageView ivShowImg;
  /**
   * Tomorrow at 10:00 in milliseconds; showPop recomputes it each time a picker opens and uses it
   * as the picker's starting point.
   */
  private long curTime;

  /**
   * Details from the presenter; null until backDetails runs, so the end item, onPosition and
   * commitSer depend on that callback having arrived.
   */
  private LRDetailsEntity dataList;
  private LRDetailsAdapter lrDetailsAdapter;
  /**
   * Index into dataList.getLists() of the chosen rental option; commitSer reads the rent type from
   * this entry.
   */
  private int selectPositon;
  /**
   * Identifies the product both for the details request and for the commit.
   */
  private String productNo;
  /**
   * City id from the intent extras, passed unchanged to the commit request.
   */
  private String cityNo;


  @Override
  public LRDetailsContract.Presenter getPresenter() {
    return new LRDetailsPresenter();
  }

  @Override
  public void bindView(Bundle savedInstanceState) {
    // The intent must carry the list entry as a parcelable; a missing bundle or entry makes the
    // following lines throw.
    Bundle bundle = getIntent().getExtras();
    LRListEntity data = bundle.getParcelable("long_rent_list_to_detail");
    cityNo = bundle.getString("long_rent_list_to_detail_cityID");
    productNo = data.getProductNo();
    setTitleBg();
    setViewInfo();
    textChangeListener();
    // Grid taps come back through onPosition because this activity is the adapter's
    // PositionListener; the adapter is attached to the grid only once details arrive.
    lrDetailsAdapter = new LRDetailsAdapter(LRDetailsActivity.this);
    lrDetailsAdapter.setListener(this);
    // Asynchronous; the grid is filled in backDetails, which also hides the end item again.
    mPresenter.getDetails(productNo);
    llEndItem.setVisibility(View.GONE);
    llEndItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Choosing the end item makes the last list entry the one submitted and gives the end item
        // the selected background, the reverse of what onPosition does.
        selectPositon = dataList.getLists().size() - 1;
        lrDetailsAdapter.resData(dataList.getLists(), dataList.getLists().size());
        llEndItem.setBackground(getResources().getDrawable(R.mipmap.bg_ebean_sel));
      }
    });


    // Both the row and its value text open the same time picker.
    rlGetTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPop(v);
      }
    });
    tvGetTimeContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPop(v);
      }
    });
    btnCommit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only taps that CheckUtil.isDoubleClick(1500) does not flag reach commitSer.
        if (!CheckUtil.isDoubleClick(1500)) {
          commitSer();
        }
      }
    });
    ivTitleBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * The commit button starts disabled in setViewInfo; typing in the remark or phone field enables
   * it, while typing in the address or contact field does not.
   */
  private void textChangeListener() {
    etSpareContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        btnCommit.setEnabled(true);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    tvGetContactPhoneContact.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        btnCommit.setEnabled(true);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Checks run in the order time, address, contact, phone; the first missing value shows its hint
   * as a toast and stops the commit. The time counts as missing while it still shows the
   * placeholder set in setViewInfo, because choosing a time replaces that text.
   */
  private void commitSer() {
    if (!CheckUtil.isNotEmpty(tvGetTimeContent.getText().toString()) || tvGetTimeContent.getText()
        .toString().equals(StringUtils.getString(R.string.StrLongRentCarTimeEdit))) {
      ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarTimeEdit));
      return;
    }

    if (!CheckUtil.isNotEmpty(etGetAddrAddrContent.getText().toString())) {
      ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarAddrEdit));
      return;
    }

    if (!CheckUtil.isNotEmpty(etGetContactContent.getText().toString())) {
      ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarContactEdit));
      return;
    }

    if (!CheckUtil.isNotEmpty(tvGetContactPhoneContact.getText().toString())) {
      ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarPhoneEdit));
      return;
    }
    // The rent type of the selected entry, as a string; this needs dataList loaded and
    // selectPositon to be a valid index.
    String carType = String.valueOf(dataList.getLists().get(selectPositon).getRentType());
    // Values are trimmed only here; the emptiness checks above test the untrimmed text.
    mPresenter.commitSer(productNo, carType, cityNo,
        etGetAddrAddrContent.getText().toString().trim(), etGetContactContent.getText().toString()
            .trim(), tvGetContactPhoneContact.getText().toString().trim(), tvGetTimeContent
            .getText().toString().trim(), etSpareContent.getText().toString().trim());
  }

  /**
   * Opens the pickup time picker; whichever branch runs, a chosen time is written to
   * tvGetTimeContent and the dropdown icon turns from golden back to gray.
   */
  private void showPop(final View v) {
    ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_golden);
    // Only the hour and minute are reset, so the current seconds and milliseconds remain: at
    // 15:42:17 today, curTime becomes tomorrow at 10:00:17.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 10);
    calendar.set(Calendar.MINUTE, 0);
    calendar.add(Calendar.DATE, 1);
    curTime = calendar.getTimeInMillis();
    // A saved value of 1 uses the wheel picker, 2 and 3 the English text picker, and 0 or less
    // falls back to the device locale; any other positive value matches no case and opens nothing.
    int type = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
    if (type > 0) {
      switch (type) {
        case 1:
          // Passes curTime, a bound half of Constant.HOUR later, and that bound plus three times
          // Constant.YEAR; the choice arrives in OnTimeSelectListener. This branch titles the
          // dialog Str_Get_Time, the others Str_Return_Time.
          DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time),
              curTime,
              curTime + (Constant.HOUR / 2),
              curTime + (Constant.HOUR / 2) + 3 * Constant.YEAR,
              new OnTimeSelectListener(v));
          break;
        case 2:
        case 3:
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          // The starting time is given as text in the same "yyyy-MM-dd HH:mm" pattern that the
          // callback parses back.
          String initData = simpleDateFormat.format(curTime);
          DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time),
              initData,
              new DialogUtils.EnDateSelectedClickListener() {
                @Override
                public void back(String time) {
                  // The chosen text is parsed to a Date and shown reformatted through
                  // DateUtils.formatOrderDetail.
                  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                  Date todayDate = null;
                  try {
                    todayDate = simpleDateFormat.parse(time);
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                  Calendar c = Calendar.getInstance();
                  c.setTime(todayDate);
                  c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) * 30);
                  c.set(Calendar.SECOND, 0);
                  String startTime = DateUtils.formatOrderDetail(todayDate.getTime());
                  ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
                  tvGetTimeContent.setText(startTime);
                  tvGetTimeContent.setTextColor(getResources().getColor(R.color.color_0B0B0C));
                }
              });
          break;
      }
    } else {
      // With no saved language, a Chinese device locale gets the wheel picker and every other
      // locale the English picker.
      if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
        DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time),
            curTime,
            curTime + (Constant.HOUR / 2),
            curTime + (Constant.HOUR / 2) + 3 * Constant.YEAR,
            new OnTimeSelectListener(v));
      } else {
        // Same flow as the language 2 and 3 branch above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String initData = simpleDateFormat.format(curTime);
        DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time),
            initData,
            new DialogUtils.EnDateSelectedClickListener() {
              @Override
              public void back(String time) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date todayDate = null;
                try {
                  todayDate = simpleDateFormat.parse(time);
                } catch (ParseException e) {
                  e.printStackTrace();
                }
                Calendar c = Calendar.getInstance();
                c.setTime(todayDate);
                c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) * 30);
                c.set(Calendar.SECOND, 0);
                String startTime = DateUtils.formatOrderDetail(todayDate.getTime());
                tvGetTimeContent.setText(startTime);
                ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
                tvGetTimeContent.setTextColor(getResources().getColor(R.color.color_0B0B0C));
              }
            });
      }
    }
  }

  /**
   * Receives the wheel picker's choice and writes it as "yyyy-MM-dd HH:mm", leaving the same icon
   * and text color as the English callbacks; super(v) keeps the view that opened the picker.
   */
  private class OnTimeSelectListener extends OnTimeListener {
    public OnTimeSelectListener(View v) {
      super(v);
    }

    @Override
    public void onTimeSelect(Calendar date) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      tvGetTimeContent.setText(format.format(date.getTime()));
      ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
      tvGetTimeContent.setTextColor(getResources().getColor(R.color.color_0B0B0C));
    }
  }

  /**
   * Called by the adapter on a grid tap; the adapter redraws with the tapped position highlighted
   * and the end item returns to its unselected background.
   */
  @Override
  public void onPosition(LRDetailsListEntity bean, int position) {
    selectPositon = position;
    lrDetailsAdapter.resData(dataList.getLists(), position);
    llEndItem.setBackground(getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
  }

  /**
   * The parameter shadows the field, hence this.dataList. The first entry is selected by default,
   * so a commit without any tap still has a rent type; that requires a non-empty list.
   */
  @Override
  public void backDetails(LRDetailsEntity dataList, LoadingResult loadingResult) {
    this.dataList = dataList;
    // Falls back to the banner image when the product picture fails to load.
    GlideApp
        .with(this).load(dataList.getProductPicture())
        .error(R.mipmap.pic_longrent_banner)
        .into(ivShowImg);
    noSlideGrideView.setAdapter(lrDetailsAdapter);
    lrDetailsAdapter.resData(dataList.getLists(), 0);
    selectPositon = 0;
    llEndItem.setBackground(getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
    llEndItem.setVisibility(View.GONE);
  }

  /**
   * On success the response data, cast to String, is shown and the screen closes; on error the
   * server message is shown and the form stays open for another try; any other state does nothing.
   */
  @Override
  public void backCommit(HttpResult result, LoadingResult loadingResult) {
    if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
      ToastUtils.showSingle((String) result.data);
      finish();
    } else if (loadingResult.mLoadingState == LoadingState.STATE_ERROR) {
      ToastUtils.showSingle(result.msg);
    }
  }

  private void setViewInfo() {
    tvUseCarInformation.setText(StringUtils.getString(R.string.StrLongRentCarInfo));
    tvGetTimeTime.setText(StringUtils.getString(R.string.StrLongRentCarTime));
    // This placeholder text is also what commitSer treats as "no time chosen".
    tvGetTimeContent.setText(StringUtils.getString(R.string.StrLongRentCarTimeEdit));  // 办理时间
    tvGetAddrAddr.setText(StringUtils.getString(R.string.StrLongRentCarAddr));  // 办理地址
    etGetAddrAddrContent.setHint(StringUtils.getString(R.string.StrLongRentCarAddrEdit));      // 办理地址
    tvGetContactTitle.setText(StringUtils.getString(R.string.StrLongRentCarContact));  // 联系人
    tvGetContactPhoneTitle.setText(StringUtils.getString(R.string.StrLongRentCarPhone));  // 联系人电话
    tvGetContactPhoneContact.setHint(StringUtils.getString(R.string.StrLongRentCarPhoneEdit));      // 联系人电话
    tvSpareTitle.setText(StringUtils.getString(R.string.StrLongRentCarSpare));  // 备注
    etSpareContent.setHint(StringUtils.getString(R.string.StrLongRentCarSpareEdit));      // 备注
    tvWarning.setText(StringUtils.getString(R.string.StrLongRentCarWaring));  // 温馨提示：
    tvCommit.setText(StringUtils.getString(R.string.str_market_seller_contact_commit));  // 提交
    // Stays disabled until a text watcher from textChangeListener enables it.
    btnCommit.setEnabled(false);
  }

  @Override
  public int getContentLayout() {
    return R.layout.activity_long_rent_detail;
  }

  /**
   * One drawable instance is reused and its alpha changed on every scroll event, driven by the
   * toolbar's measured height.
   */
  private void setTitleBg() {
    final Drawable mDrawable = ContextCompat
        .getDrawable(getActivity(), R.drawable.bg_market_tab_all_new_normal);
    mDrawable.setAlpha(255);
    myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
      @Override
      public void onScroll(int scrollY) {
        int height = toolbar.getMeasuredHeight();
        // With a toolbar height of 100: scrollY 50 clears the background and makes the title text
        // transparent; 175 gives alpha (75 / 150) * 255 = 127 after truncation; 250 or more is
        // fully opaque with a dark title. In the middle band the title keeps whatever color an
        // outer band last set.
        if (scrollY >= height * 2.5) {
          // 如果滑动距离达到2.5倍高度，则设置为不透明
          mDrawable.setAlpha(255);
          rlTitle.setBackgroundDrawable(mDrawable);
          tvTitleTxt.setText(StringUtils.getString(R.string.Str_Long_rent_concessions));
          tvTitleTxt.setTextColor(getResources().getColor(R.color.color_0B0B0C));
        } else if (scrollY >= height) {
          // 如果滑动距离介于1倍高度到2.5倍高度，则设置透明度在0到255之间，实现渐变效果
          int alpha = ((int) ((scrollY - height) / (float) (height * 1.5) * 255));
          mDrawable.setAlpha(alpha);
          rlTitle.setBackgroundDrawable(mDrawable);
        } else {
          // 该情况scrollY < toolbarHeight
          rlTitle.setBackgroundDrawable(null);
          tvTitleTxt.setText(StringUtils.getString(R.string.Str_Long_rent_concessions));
          tvTitleTxt.setTextColor(getResources().getColor(R.color.transparent));
        }
      }
    });
  }
}
