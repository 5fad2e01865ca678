/*
 * Collects a buyer's given name, surname, email, phone, a usage status picked from a list and a
 * free-text note for one goods item, then sends them to the seller through the presenter. bindView
 * fills the labels and hints, then reads the goods id from the intent's MarketDetailEntity along
 * with the current user id. Clicks on back, the status row and the commit button all arrive in
 * onViewClicked. commit checks the fields in a fixed order and passes nine strings to the
 * presenter's loadSeries; the screen closes only when loadSeriesSuccess reports a success state.
 * The status picker writes the chosen text into tvStatusContent and a one-based index into
 * statusPosition, and commit reads both.
 */
package com.obvilor.qichuxing.ui.market.contact;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailEntity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.SuggestTextViewContent;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.ArrayList;

public class MarketContactSellerActivity extends BaseActivity<MarketContactSellerContract.Presenter> implements MarketContactSellerContract.View {

    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;
    @BindView(R.id.tvTitleTxt)
    TextView tvTitleTxt;
    @BindView(R.id.itemNameFirstTitle)
    TextView itemNameFirstTitle;
    @BindView(R.id.itemNameFirstET)
    EditText itemNameFirstET;
    @BindView(R.id.itemNameFirst)
    LinearLayout itemNameFirst;
    @BindView(R.id.itemNameSecondTitle)
    TextView itemNameSecondTitle;
    @BindView(R.id.itemNameSecondET)
    EditText itemNameSecondET;
    @BindView(R.id.itemNameSecond)
    LinearLayout itemNameSecond;
    @BindView(R.id.itemMailTitle)
    TextView itemMailTitle;
    @BindView(R.id.itemMailET)
    EditText itemMailET;
    @BindView(R.id.itemMail)
    LinearLayout itemMail;
    @BindView(R.id.itemPhoneTitle)
    TextView itemPhoneTitle;
    @BindView(R.id.itemPhoneET)
    EditText itemPhoneET;
    @BindView(R.id.itemPhone)
    LinearLayout itemPhone;
    @BindView(R.id.tvStatusTitle)
    TextView tvStatusTitle;
    @BindView(R.id.tvStatusContent)
    TextView tvStatusContent;
    @BindView(R.id.ivContactPeriod)
    ImageView ivContactPeriod;
    @BindView(R.id.itemStatus)
    RelativeLayout itemStatus;
    @BindView(R.id.itemSpare)
    OptionItemView itemSpare;
    @BindView(R.id.etSparecontent)
    SuggestTextViewContent etSparecontent;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.btnCommit)
    RelativeLayout btnCommit;
    /**
     * Labels for the status picker, loaded from the marketContactSeller string array resource;
     * their order decides the index stored in statusPosition.
     */
    @BindArray(R.array.marketContactSeller)
    String[] marketContactSeller;
    /**
     * Kept as a field so the custom layout's submit and cancel listeners, which run after the
     * picker is built, can reach the current picker.
     */
    private OptionsPickerView<String> pvCustomOptions;//商品使用情况
    private ArrayList<String> marketSellerList;//商品使用情况
    /**
     * One-based index of the chosen status: picking the first entry (options1 = 0) stores 1. It
     * stays 0 until a choice is confirmed, and commit sends it as text either way.
     */
    private int statusPosition;//商品使用情况状态
    /**
     * Read from the intent in bindView; stays 0 when the activity starts with no extras.
     */
    private int goodsId;
    private String userId;

    /**
     * Returns a new MarketContactSellerPresenter, which builds its own MarketContactSellerModel.
     */
    @Override
    public MarketContactSellerContract.Presenter getPresenter() {
        return new MarketContactSellerPresenter();
    }

    /**
     * Single entry point for the three clickable views; the view id picks the action, and a status
     * tap builds and shows a fresh picker each time.
     */
    @OnClick({R.id.ivTitleBack, R.id.itemStatus, R.id.btnCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.itemStatus:
                initCustomOptionPicker();
                break;
            case R.id.btnCommit:
                commit();
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_seller_contact;
    }

    /**
     * Labels are set first, then the goods id is read; the user id comes from UserManager and is
     * set only when the intent carries extras.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one the sending screen uses when it puts its
            // MarketDetailEntity into the extras.
            MarketDetailEntity marketDetailEntity = bundle.getParcelable("market_detail_to_seller");
            goodsId = marketDetailEntity.getGoodsId();
            userId = UserManager.getInstance().getUid();
        }
    }

    /**
     * Sets every label and hint from string resources. The status text starts as a prompt, and
     * commit sends that prompt as the status name if nothing has been picked.
     */
    private void initView() {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_seller_contact));
        itemNameFirstTitle.setText(StringUtils.getString(R.string.str_market_seller_contact_name_first));
        itemNameFirstET.setHint(StringUtils.getString(R.string.str_market_seller_contact_name_first_input));
        itemNameSecondTitle.setText(StringUtils.getString(R.string.str_market_seller_contact_name_secone));
        itemNameSecondET.setHint(StringUtils.getString(R.string.str_market_seller_contact_name_secone_input));
        itemMailTitle.setText(StringUtils.getString(R.string.str_market_seller_contact_email));
        itemMailET.setHint(StringUtils.getString(R.string.str_market_seller_contact_email_input));
        itemPhoneTitle.setText(StringUtils.getString(R.string.str_market_seller_contact_phone_no));
        itemPhoneET.setHint(StringUtils.getString(R.string.str_market_seller_contact_phone_no_input));
        tvStatusTitle.setText(StringUtils.getString(R.string.str_market_seller_contact_query_status));
        tvStatusContent.setText(StringUtils.getString(R.string.str_market_seller_contact_usaeable_check_first));
        itemSpare.setTitle(StringUtils.getString(R.string.str_market_seller_contact_spare));
        etSparecontent.setHint(StringUtils.getString(R.string.str_market_seller_contact_spare_info));
        tvCommit.setText(StringUtils.getString(R.string.str_market_seller_contact_commit));
    }

    ///----------------------------提交---------------------------

    private void commit() {
        //名验证
        if (!CheckUtil.isNotEmpty(itemNameFirstET.getText().toString().trim())) {
            // Fields are checked in the order given name, surname, email, phone, note. The first
            // one that is blank after trimming shows its own input hint as a toast, and the return
            // stops before any request is sent.
            ToastUtils.showSingle(StringUtils.getString(R.string.str_market_seller_contact_name_first_input));
            return;
        }
        //姓验证
        if (!CheckUtil.isNotEmpty(itemNameSecondET.getText().toString().trim())) {
            // The second name field feeds buySurname and the first feeds buyName in the request
            // that commit sends.
            ToastUtils.showSingle(StringUtils.getString(R.string.str_market_seller_contact_name_secone_input));
            return;
        }
        //邮箱验证
        if (!CheckUtil.isNotEmpty(itemMailET.getText().toString().trim())) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_market_seller_contact_email_input));
            return;
        }
        //电话验证
        if (!CheckUtil.isNotEmpty(itemPhoneET.getText().toString().trim())) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_market_seller_contact_phone_no_input));
            return;
        }
        //其他验证
        if (!CheckUtil.isNotEmpty(etSparecontent.getText().toString().trim())) {
            // The note is required as well, so an empty note blocks the request even when every
            // other field is filled.
            ToastUtils.showSingle(StringUtils.getString(R.string.str_market_seller_contact_spare_info));
            return;
        }
        //提交
        mPresenter.loadSeries(String.valueOf(goodsId), String.valueOf(userId), itemPhoneET.getText().toString().trim(),
                String.valueOf(statusPosition), tvStatusContent.getText().toString().trim(), itemNameSecondET.getText().toString().trim(),
                itemNameFirstET.getText().toString().trim(), itemMailET.getText().toString().trim(),
                etSparecontent.getText().toString().trim());
    }

    /**
     * Toasts the string the server returned and closes the screen; any other loading state leaves
     * the form open. The presenter calls this only for result code 200.
     */
    @Override
    public void loadSeriesSuccess(String data, LoadingResult loadingResult) {
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle(data);
            finish();
        }
    }


    //---------------------------选择使用情况---------------------------
    private void initCustomOptionPicker() {
        //设置选项
        marketSellerList = new ArrayList<>();
        // A new list is built from the resource array on every tap, so the picker rows match
        // marketContactSeller one to one.
        for (String market : marketContactSeller) {
            marketSellerList.add(market);
        }
        // Runs when the picker returns data, which the custom submit button triggers through
        // returnData; only the first column is used.
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The label goes into tvStatusContent, which commit sends as the status name.
                tvStatusContent.setText("" + marketSellerList.get(options1));
                statusPosition = options1 + 1;
            }
        };
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, listener);
        //确定取消键的文本
        pickerBuilder.setSubmitText(StringUtils.getString(R.string.str_market_screening_commit));
        pickerBuilder.setCancelText(StringUtils.getString(R.string.Str_Cancel));
        //取消键的颜色
        pickerBuilder.setCancelColor(getResources().getColor(R.color.color_800B0B0C));
        //确定键的颜色
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.color_CBB47C));
        // The field is reassigned on each tap so the button listeners set up below act on this
        // picker and not on one from an earlier tap.
        OptionsPickerView<String> pickerView = pvCustomOptions = pickerBuilder.build();
        pickerBuilder.setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        pickerBuilder.setLayoutRes(R.layout.dialot_custom_market_status_picker, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                tvSubmit.setTextColor(getResources().getColor(R.color.color_CBB47C));
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                tvCancel.setTextColor(getResources().getColor(R.color.color_D2D2D2));

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData triggers the select listener above, which updates the status
                        // text and statusPosition before the picker closes.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the picker without calling the listener, so the previous
                        // status text and statusPosition are kept.
                        pvCustomOptions.dismiss();
                    }
                });

            }
        });
        // The picker rows are the copied labels, so the index the listener receives maps back into
        // the same list.
        pickerView.setPicker(marketSellerList);
        pickerView.show();
    }
}
