/*
 * Shows a long-rent product's details and takes a booking for it. bindView reads the product and
 * city from the intent extras, wires the fading title bar and the click handlers, and asks the
 * presenter for details. backDetails then fills the image and the option grid. The commit button
 * sends the chosen option's rent type with the entered time, address, contact, phone and remark
 * through the presenter, and backCommit closes the screen on success. dataList, selectPositon and
 * endItem together decide which option is chosen, and an odd option list longer than two has its
 * last entry moved out of the grid into llEndItem.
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

/**
 * Serves as the presenter's view, receiving backDetails and backCommit, and as the adapter's
 * position listener, so taps on grid cells arrive in onPosition.
 */
public class LRDetailsActivityEn extends BaseActivity<LRDetailsContract.Presenter> implements
        LRDetailsContract.View, PositionListener<LRDetailsListEntity> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlGetTime)
    RelativeLayout rlGetTime;
    @BindView(R.id.ivShowImg)
    ImageView ivShowImg;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvPriceYLDiscolor)
    YLDiscolorTextView tvPriceYLDiscolor;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.noSlideGrideView)
    NoSlideGridView noSlideGrideView;
    @BindView(R.id.llEndItem)
    LinearLayout llEndItem;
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
    @BindView(R.id.btnCommit)
    RelativeLayout btnCommit;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.myScrollView)
    MyScrollView myScrollView;
    @BindView(R.id.ivContactPeriod)
    ImageView ivContactPeriod;
    @BindView(R.id.tv_Tag)
    TextView tvTag;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvUseCarInformation)
    TextView tvUseCarInformation;


    /**
     * Start of the picker range, recomputed on every showPop as tomorrow at 10:00 local time.
     */
    private long curTime;
    private LRDetailsAdapterEn lrDetailsAdapter;
    private LRDetailsEntity dataList;
    /**
     * Index into the trimmed option list, or that list's size when the llEndItem option is chosen;
     * backDetails resets it to 0.
     */
    private int selectPositon;
    /**
     * The last option of an odd list longer than two, shown in llEndItem and taken out of the
     * grid's list; selectPositon equal to the list size means this one is chosen.
     */
    private LRDetailsListEntity endItem;
    private String productNo;
    private String cityNo;
    /**
     * Becomes true only in a picker callback; needed because setViewInfo writes a prompt string
     * into tvGetTimeContent, so non-empty text alone does not prove a time was picked.
     */
    private boolean tvGetTimeContentIsSet = false;

    @Override
    public LRDetailsContract.Presenter getPresenter() {
        return new LRDetailsPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_long_rent_detail_en;
    }

    @Override
    public void bindView(Bundle save) {
        //接值
        Bundle bundle = this.getIntent().getExtras();
        // Both extras are read without checks: a null bundle or a missing list item would throw
        // here or on the first use of item.
        LRListEntity item = bundle.getParcelable("long_rent_list_to_detail");
        // Passed unchanged to the commit call; it stays null if the extra is absent.
        cityNo = bundle.getString("long_rent_list_to_detail_cityID");

        //set data
        productNo = item.getProductNo();
        //set 标题设置
        setTitleBg();
        //set 文字设置
        setViewInfo();
        // The adapter must exist before the details request, because backDetails attaches it to
        // the grid and feeds it the list; taps come back through onPosition.
        lrDetailsAdapter = new LRDetailsAdapterEn(this);
        lrDetailsAdapter.setListener(this);
        //数据请求
        mPresenter.getDetails(productNo);
        //set llEndItem隐藏
        llEndItem.setVisibility(View.GONE);
        //setEditTextListener
        textChangeListener();
        //set 点击事件
        llEndItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中的是奇数
                selectPositon = dataList.getLists().size();
                // The list size is one past the last grid index, so it names the end item rather
                // than any grid entry; dataList is loaded here because only backDetails makes
                // llEndItem visible.
                lrDetailsAdapter.resData(dataList.getLists(), dataList.getLists().size());
                llEndItem.setBackground(getResources().getDrawable(R.mipmap.bg_ebean_sel));
            }
        });
        //时间选择
        rlGetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and its text field open the same picker, so either tap works.
                showPop(v);
            }
        });
        //取车时间选择
        tvGetTimeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(v);
            }
        });
        //提交订单
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitSer runs only when CheckUtil.isDoubleClick(1500) returns false, guarding
                // against repeated taps sending the order twice.
                if (!CheckUtil.isDoubleClick(1500))
                    commitSer();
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
     * Re-enables the commit button, which setViewInfo disables, as soon as the remark or the phone
     * field changes; the address and contact fields have no watcher.
     */
    private void textChangeListener(){
        etSpareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                btnCommit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvGetContactPhoneContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                btnCommit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }



    /**
     * Checks the fields in a fixed order (time, address, contact, phone) and toasts the prompt for
     * the first one missing; the order is sent only when all four pass, and the remark may be
     * empty.
     */
    private void commitSer() {
        if (CheckUtil.isNotEmpty(tvGetTimeContent.getText().toString().trim()) && tvGetTimeContentIsSet == true) {
            if (CheckUtil.isNotEmpty(etGetAddrAddrContent.getText().toString())) {
                if (CheckUtil.isNotEmpty(etGetContactContent.getText().toString())) {
                    if (CheckUtil.isNotEmpty(tvGetContactPhoneContact.getText().toString())) {
                        // selectPositon indexes the list after the odd-count trim; one past its
                        // end is the option shown in llEndItem. dataList is only set once
                        // backDetails has run, so committing before the details arrive would have
                        // no list to read.
                        LRDetailsListEntity chosen = selectPositon < dataList.getLists().size() ? dataList.getLists().get(selectPositon) : endItem;
                        String rentType = String.valueOf(chosen.getRentType());
                        // The time is sent as the text shown in tvGetTimeContent, so its format
                        // depends on which picker callback wrote it.
                        mPresenter.commitSer(productNo, rentType, cityNo, etGetAddrAddrContent.getText().toString().trim(), etGetContactContent.getText().toString().trim(),
                                tvGetContactPhoneContact.getText().toString().trim(), tvGetTimeContent.getText().toString().trim(), etSpareContent.getText().toString().trim());
                    } else {
                        ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarPhoneEdit));
                    }
                } else {
                    ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarContactEdit));
                }
            } else {
                ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarAddrEdit));
            }
        } else {
            ToastUtils.showSingle(StringUtils.getString(R.string.StrLongRentCarTimeEdit));
        }
    }

    /**
     * The language preference picks the picker: 1 gets the wheel picker, 2 or 3 the text-date
     * picker, any other positive value shows nothing, and zero or below falls back to the device
     * locale.
     */
    private void showPop(View v) {
        // A golden arrow marks the picker as open; each callback turns it gray again.
        ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_golden);
        Calendar ca = Calendar.getInstance();
        // Example: called at 15:20, this yields 10:00 on the next day; seconds and milliseconds
        // keep their current values, since only hour and minute are set.
        ca.set(Calendar.HOUR_OF_DAY, 10);
        ca.set(Calendar.MINUTE, 0);
        ca.add(Calendar.DAY_OF_YEAR, 1);//加一天
        curTime = ca.getTimeInMillis();

        int i = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (i > 0) {
            switch (i) {
                case 1:
                    // The wheel picker gets curTime, then curTime plus half of Constant.HOUR, then
                    // that value plus three times Constant.YEAR, and reports the choice through
                    // OnTimeSelectListener.
                    DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Get_Time), curTime, curTime + Constant.HOUR / 2L, curTime + Constant.HOUR / 2L + Constant.YEAR * 3L, new OnTimeSelectListener(v));
                    break;
                case 2:
                case 3:
                    // The text picker starts from curTime formatted as yyyy-MM-dd HH:mm, ending in
                    // 10:00.
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String str1 = dateFormat1.format(curTime);
                    DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), str1, new DialogUtils.EnDateSelectedClickListener() {
                        @Override
                        public void back(String time) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date d1 = null;
                            try {
                                // The picker's reply is parsed with the same yyyy-MM-dd HH:mm
                                // pattern that built its default.
                                d1 = formatter.parse(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar c1 = Calendar.getInstance();
                            c1.setTime(d1);
                            c1.set(Calendar.MINUTE, c1.get(Calendar.MINUTE) * 30);
                            c1.set(Calendar.SECOND, 0);
                            // The shown and later submitted text comes from
                            // DateUtils.formatOrderDetail, not the yyyy-MM-dd HH:mm form used by
                            // the wheel-picker path.
                            String backTime = DateUtils.formatOrderDetail(d1.getTime());
                            ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
                            tvGetTimeContent.setText(backTime);
                            // commitSer accepts the time only once this flag is set.
                            tvGetTimeContentIsSet = true;
                            ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
                            tvGetTimeContent.setTextColor(getResources().getColor(R.color.color_0B0B0C));
                        }
                    });
                    break;
            }
        } else {
            // Any locale language code containing zh gets the wheel picker; every other code gets
            // the text-date picker.
            if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                DialogUtils.showChooseTime(getContext(), StringUtils.getString(R.string.Str_Return_Time), curTime,
                        curTime + Constant.HOUR / 2L, curTime + Constant.HOUR / 2L + Constant.YEAR * 3L, new OnTimeSelectListener(v));
            } else {
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String str1 = dateFormat1.format(curTime);
                DialogUtils.showChooseTimeEn(getContext(), StringUtils.getString(R.string.Str_Return_Time), str1, new DialogUtils.EnDateSelectedClickListener() {
                    @Override
                    public void back(String time) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date d1 = null;
                        try {
                            d1 = formatter.parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar c1 = Calendar.getInstance();
                        c1.setTime(d1);
                        c1.set(Calendar.MINUTE, c1.get(Calendar.MINUTE) * 30);
                        c1.set(Calendar.SECOND, 0);
                        String backTime = DateUtils.formatOrderDetail(d1.getTime());
                        tvGetTimeContent.setText(backTime);
                        tvGetTimeContentIsSet = true;
                        ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
                        tvGetTimeContent.setTextColor(getResources().getColor(R.color.color_0B0B0C));
                    }
                });
            }
        }
    }

    @Override
    public void onPosition(LRDetailsListEntity obj, int position) {
        // Records the grid index and redraws with that cell marked; llEndItem goes back to its
        // unselected background, so the grid cell and the end item are never shown as chosen
        // together.
        selectPositon = position;
        lrDetailsAdapter.resData(dataList.getLists(), position);
        llEndItem.setBackground(getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
    }

    @Override
    public void backDetails(LRDetailsEntity rspData, LoadingResult loadingResult) {
        // Other handlers read the list through dataList; the odd-count branch below removes from
        // this same list, so afterwards dataList.getLists() is the trimmed list.
        dataList = rspData;
        // Falls back to the banner image if the product picture fails to load.
        GlideApp.with(this).load(rspData.getProductPicture()).error(R.mipmap.pic_longrent_banner).into(ivShowImg);
        noSlideGrideView.setAdapter(lrDetailsAdapter);
        // Examples: 4 options all go in the grid and llEndItem is hidden; 5 options put four in
        // the grid and the fifth in llEndItem; 2 or fewer stay in the grid. Each branch starts
        // with index 0 chosen.
        if (rspData.getLists().size() > 2) {
            if (rspData.getLists().size() % 2 == 0) {
                lrDetailsAdapter.resData(rspData.getLists(), 0);
                selectPositon = 0;
                llEndItem.setBackground(getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
                llEndItem.setVisibility(View.GONE);
            } else if (rspData.getLists().size() % 2 == 1) {
                LRDetailsListEntity current = rspData.getLists().get(rspData.getLists().size() - 1);
                endItem = current;
                llEndItem.setVisibility(View.VISIBLE);
                // The English name is preferred and the default name is used when it is empty.
                if (CheckUtil.isNotEmpty(current.getNameEn())) {
                    tvName.setText(current.getNameEn());
                } else {
                    tvName.setText(current.getName());
                }
                // Total price and day price are both formatted through StringUtils.moeyGen, and
                // the day price gets a per-day unit suffix.
                tvPrice.setText(StringUtils.moeyGen(String.valueOf(current.getPrice()), false));
                tvPriceYLDiscolor.setBeforeText(StringUtils.moeyGen(String.valueOf(current.getDayPrice()), false));
                tvPriceYLDiscolor.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
                // Removed only after its fields were read; endItem still holds it, so commitSer
                // can use it when selectPositon equals the new list size.
                rspData.getLists().remove(rspData.getLists().size() - 1);
                lrDetailsAdapter.resData(rspData.getLists(), 0);
                selectPositon = 0;
                llEndItem.setBackground(getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
            }
        } else {
            lrDetailsAdapter.resData(rspData.getLists(), 0);
            selectPositon = 0;
            llEndItem.setBackground(getResources().getDrawable(R.drawable.bg_select_car_f2f2f2));
            llEndItem.setVisibility(View.GONE);
        }
    }


    @Override
    public void backCommit(HttpResult rspData, LoadingResult loadingResult) {
        // Either way the server message in data is shown as a toast; only success closes the
        // screen, an error keeps the form for another try, and any other state does nothing.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle((String) rspData.data);
            finish();
        } else if (loadingResult.mLoadingState == LoadingState.STATE_ERROR) {
            ToastUtils.showSingle((String) rspData.data);
        }
    }

    //text设置
    private void setViewInfo() {
        tvUseCarInformation.setText(StringUtils.getString(R.string.StrLongRentCarInfo));
        tvGetTimeTime.setText(StringUtils.getString(R.string.StrLongRentCarTime));
        tvGetTimeContent.setText(StringUtils.getString(R.string.StrLongRentCarTimeEdit));
        tvGetAddrAddr.setText(StringUtils.getString(R.string.StrLongRentCarAddr));
        etGetAddrAddrContent.setHint(StringUtils.getString(R.string.StrLongRentCarAddrEdit));
        tvGetContactTitle.setText(StringUtils.getString(R.string.StrLongRentCarContact));
        etGetContactContent.setHint(StringUtils.getString(R.string.StrLongRentCarContactEdit));
        tvGetContactPhoneTitle.setText(StringUtils.getString(R.string.StrLongRentCarPhone));
        tvGetContactPhoneContact.setHint(StringUtils.getString(R.string.StrLongRentCarPhoneEdit));
        tvSpareTitle.setText(StringUtils.getString(R.string.StrLongRentCarSpare));
        etSpareContent.setHint(StringUtils.getString(R.string.StrLongRentCarSpareEdit));
        tvWarning.setText(StringUtils.getString(R.string.StrLongRentCarWaring));
        tvCommit.setText(StringUtils.getString(R.string.str_market_seller_contact_commit));
        // Commit starts disabled until the remark or phone field is edited.
        btnCommit.setEnabled(false);
    }


    /**
     * Fades the title bar with the scroll position using toolbar height h: below h it is clear and
     * the title text transparent, from h up to 2.5h its opacity rises linearly, and from 2.5h it
     * is opaque with dark title text.
     */
    private void setTitleBg() {
        //透明度
        final Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_market_tab_all_new_normal);
        // One drawable is shared by every scroll callback, so its alpha carries over between
        // calls.
        mDrawable.setAlpha(255);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int h = toolbar.getMeasuredHeight();
                if (scrollY >= h * 2.5) {
                    mDrawable.setAlpha(255);
                    rlTitle.setBackgroundDrawable(mDrawable);
                    tvTitleTxt.setText(StringUtils.getString(R.string.Str_Long_rent_concessions));
                    tvTitleTxt.setTextColor(getResources().getColor(R.color.color_0B0B0C));
                } else if (scrollY < h) {
                    // The title text is still set but given a transparent color, which hides it.
                    rlTitle.setBackgroundDrawable(null);
                    tvTitleTxt.setText(StringUtils.getString(R.string.Str_Long_rent_concessions));
                    tvTitleTxt.setTextColor(getResources().getColor(R.color.transparent));
                } else {
                    // Example: h = 100 and scrollY = 175 give scale 75 / 150 = 0.5 and alpha 127;
                    // the title text color is left as the previous band set it.
                    float scale = (float) (scrollY - h) / (h * 1.5f);
                    int alpha = (int) (scale * 255);
                    mDrawable.setAlpha(alpha);
                    rlTitle.setBackgroundDrawable(mDrawable);
                }

            }
        });
    }


    /**
     * Wheel-picker callback that writes the time as yyyy-MM-dd HH:mm, sets the flag commitSer
     * needs, and restores the gray arrow and dark text color.
     */
    private class OnTimeSelectListener extends OnTimeListener {

        public OnTimeSelectListener(View v) {
            super(v);
        }

        @Override
        public void onTimeSelect(Calendar calendar) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String str = dateFormat.format(calendar.getTime());
            tvGetTimeContent.setText(str);
            tvGetTimeContentIsSet = true;
            ivContactPeriod.setImageResource(R.mipmap.icon_malllist_dropdown_gray);
            tvGetTimeContent.setTextColor(getResources().getColor(R.color.color_0B0B0C));

        }

    }

}
