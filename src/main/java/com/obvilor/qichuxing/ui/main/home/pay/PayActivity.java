/*
 * Shows the amount due and the payment deadline for one order and lets the user pay it with Alipay
 * or WeChat. The order and an isFromPlace flag arrive through the intent. Choosing a row sets
 * PAY_TYPE. The pay button asks the presenter for payment parameters, which come back to onAliPay
 * or onWxPay and are handed to the matching payment manager. Leaving with back or the back icon
 * goes through a confirmation dialog, and when the screen was opened from order placing, leaving
 * opens the placement success screen for the same order number.
 */
package com.obvilor.qichuxing.ui.main.home.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.pay.ali.AliPayManager;
import com.obvilor.qichuxing.pay.wx.WxPayManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Locale;
import java.util.Map;

public class PayActivity extends BaseActivity<PayContract.Presenter> implements RxView.Action1, PayContract.View {

    private ImageView iv_alipay, iv_wechat, iv_back;
    private LinearLayout ll_alipay, ll_wechat;
    private TextView tv_pay_money, tv_plan_time, tv_pay;
    private SmartRefreshLayout mSmartRefreshLayout;

    public final int PAY_BY_ALIPAY = 1;
    public final int PAY_BY_WECHAT = 2;
    /**
     * Starts as Alipay to match iv_alipay being selected in bindView; the field and the two
     * selected states must change together, as onClick does.
     */
    private int PAY_TYPE = PAY_BY_ALIPAY;
    private Order mOrder;
    /**
     * Boxed, and unboxed in onBackPressed; getIntentValue fills it with false when the extra is
     * absent.
     */
    private Boolean isFromPlace;


    @Override
    public PayContract.Presenter getPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        Intent intent = getIntent();
        // bindView and the click and result handlers dereference mOrder with no null check, so the
        // Order extra is required.
        mOrder = (Order) getIntent().getSerializableExtra("Order");
        isFromPlace = intent.getBooleanExtra("isFromPlace",false);
    }

    @Override
    public void bindView(Bundle bundle) {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Payment_Method));
        TextView tv_AliPay=findViewById(R.id.tv_AliPay);
        tv_AliPay.setText(StringUtils.getString(R.string.Str_Tv_AliPay));
        TextView tv_Wechat=findViewById(R.id.tv_Wechat);
        tv_Wechat.setText(StringUtils.getString(R.string.Str_Tv_Wechat));
        TextView tv_pay_status=findViewById(R.id.tv_pay_status);
        tv_pay_status.setText(StringUtils.getString(R.string.Str_Tv_To_be_paid));

        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        iv_alipay = findViewById(R.id.iv_alipay);
        iv_alipay.setSelected(true);
        iv_wechat = findViewById(R.id.iv_wechat);

        ll_alipay = findViewById(R.id.ll_alipay);
        ll_wechat = findViewById(R.id.ll_wechat);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setText(StringUtils.getString(R.string.Str_Tv_Pay));
        tv_plan_time = findViewById(R.id.tv_plan_time);
        tv_plan_time.setText(StringUtils.getString(R.string.Str_Please_Before) +
                DateUtils.formatHomeTime(mOrder.planPayTime) + StringUtils.getString(R.string.Str_Complete_Payment));

        // Amounts are in cents: actualAmount is used unless it is zero, in which case totalFee is
        // used; for example actualAmount 0 and totalFee 12345 give 123.45.
        double pays = 0.0;
        if (mOrder.actualAmount == 0) {
            pays = mOrder.totalFee / 100.0;
        } else {
            pays = mOrder.actualAmount / 100.0;
        }

        // the spans below split the amount at '.', so the decimal separator must not depend on the locale
        String payMoney = "¥ " + String.format(Locale.US, "%.2f", pays);

        SpannableString ss = new SpannableString(payMoney);
        // For "¥ 123.45" the dot is at index 5, so the 30dp span covers indices 1 to 5 (the space,
        // the integer digits and the dot) and the 25dp span covers the two decimals; the currency
        // sign at index 0 keeps the view's own size.
        ss.setSpan(new AbsoluteSizeSpan(30, true), 1, payMoney.indexOf(".") + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(25, true), payMoney.indexOf(".") + 1, payMoney.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_pay_money.setText(ss);


        // The WeChat row is hidden when the app is not installed, so PAY_TYPE can then stay only
        // on Alipay.
        if (!WxPayManager.getInstance().getWxapi().isWXAppInstalled()) {
            ll_wechat.setVisibility(View.GONE);
        }
        RxView.setOnClickListeners(this, ll_alipay, ll_wechat, tv_pay,iv_back);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes through the overridden onBackPressed, so the leave confirmation shows here
                // too.
                onBackPressed();
                break;
            case R.id.ll_alipay:
                PAY_TYPE = PAY_BY_ALIPAY;
                iv_wechat.setSelected(false);
                iv_alipay.setSelected(true);
                break;
            case R.id.ll_wechat:
                PAY_TYPE = PAY_BY_WECHAT;
                iv_alipay.setSelected(false);
                iv_wechat.setSelected(true);
                break;
            case R.id.tv_pay:

                // Only asks for payment parameters; the payment itself starts in onAliPay or
                // onWxPay once the presenter answers.
                if (PAY_TYPE == PAY_BY_ALIPAY) {
                    mPresenter.getAliPay(mOrder.orderNo);
                } else if (PAY_TYPE == PAY_BY_WECHAT) {
                    mPresenter.getWxPay(mOrder.orderNo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAliPay(Map<String, String> orderInfo, LoadingResult loadingResult) {
        // Only a success state starts payment. The order number is added to the server's map
        // before it reaches the Alipay manager, so the map must accept new entries.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            orderInfo.put("orderNo", mOrder.orderNo);
            AliPayManager.getInstance().pay(this, orderInfo);
        }
    }

    @Override
    public void onWxPay(Map<String, String> orderInfo, LoadingResult loadingResult) {
        // Same as onAliPay, but the parameters go to the WeChat manager, which takes no activity.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            orderInfo.put("orderNo", mOrder.orderNo);
            WxPayManager.getInstance().pay(orderInfo);
        }
    }

    @Override
    public void onGetPayError(String message) {
        // The dialog cannot be cancelled, so the user must confirm, and confirming leaves the
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(StringUtils.getString(R.string.Str_Sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass directly, since this class's onBackPressed would open the
                // leave confirmation again.
                PayActivity.super.onBackPressed();
            }
        });
        Button btnPositive = builder.show().getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a choice: the negative button leaves the screen,
        // while the positive button has no listener and only closes the dialog, so the user stays
        // to pay.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(StringUtils.getString(R.string.Str_sure_leave));
        builder.setCancelable(false);
        builder.setNegativeButton(StringUtils.getString(R.string.Str_Destination_decided), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the success screen before this one finishes, so the user lands there
                // rather than on the previous screen.
                if (isFromPlace){
                    Intent intent = new Intent(PayActivity.this, PlaceSuccessActivity.class);
                    intent.putExtra("orderNo",mOrder.orderNo);
                    startActivity(intent);
                }
                PayActivity.super.onBackPressed();
            }
        });
        builder.setPositiveButton(StringUtils.getString(R.string.Str_Continue_to_pay), null);
        AlertDialog dialog = builder.show();
        // Colours are applied after show(), because getButton returns the buttons only once the
        // dialog has been shown.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPositive.setTextColor(getResources().getColor(R.color.gray_24));
        Button btnPnegative = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPnegative.setTextColor(getResources().getColor(R.color.common_blue));
    }
}
