/*
 * Shows a placed rental order, either as a pending payment with the amount due and a pay deadline,
 * or as a payment result. The order comes from an OrderDetail intent extra, or is fetched through
 * the presenter by order number when no extra was passed. Either way it reaches onOrderDetail,
 * which fills the views, keeps the order in mOrderDetail and only then registers the click
 * listeners. onClick reads that stored order to open the payment, charge-detail or order-detail
 * screen. bindView depends on getIntentValue having already set mOrderDetail and mOrderNo.
 */
package com.obvilor.qichuxing.ui.main.home.success;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Locale;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.charge.ChargeActivity;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class PlaceSuccessActivity extends BaseActivity<PlaceSuccessContract.Presenter> implements RxView.Action1, PlaceSuccessContract.View {

    ImageView iv_car;
    RelativeLayout rl_charge;
    private TextView tv_orderno;
    private TextView tv_product;
    private TextView tv_product_des;
    private TextView tv_driver;
    private TextView tv_get_time;
    private TextView tv_return_time;
    private TextView tv_get_location;
    private TextView tv_return_location;
    private TextView tv_pay_money;
    private ViewSwitcher vs_pay_status;
    private TextView tv_plan_time;
    private TextView tv_title;
    //显示 保险、 里程费 等费用合计 抵扣优惠
    private TextView tvTotalOrderPrice, tvOrderInfoLabe, tvPayMoneyTXT;
    private TextView tv_details_of_charges;
    private TextView tv_detail, payContinue;
    private LinearLayout llParContinue, llPayMoney;
    /**
     * Set from the intent extra or by a successful onOrderDetail; onClick builds its intents from
     * it.
     */
    private OrderDetail mOrderDetail;
    private YLDiscolorTextView yl_car_price;


    @Override
    public PlaceSuccessContract.Presenter getPresenter() {
        return new PlaceSuccessPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // The extra keys "OrderDetail" and "orderNo" must match the ones the starting screen puts
        // on the intent.
        mOrderDetail = (OrderDetail) getIntent().getSerializableExtra("OrderDetail");
        mOrderNo = getIntent().getStringExtra("orderNo");
    }

    /**
     * Read only when no OrderDetail extra was passed, as the key for a network fetch.
     */
    private String mOrderNo;

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.icon_main_back_black);
        // The back arrow behaves exactly like the system back button.
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, iv_back);
        tv_details_of_charges = (TextView) findViewById(R.id.tv_Details_of_Charges);
        tv_details_of_charges.setText(StringUtils.getString(R.string.Str_Tv_Details_of_Charges));
        yl_car_price = (YLDiscolorTextView) findViewById(R.id.yl_car_price);
        yl_car_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Yuan_Day));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(StringUtils.getString(R.string.Str_Order_Detail));
        tvOrderInfoLabe = (TextView) findViewById(R.id.tvOrderInfoLabe);
        tvOrderInfoLabe.setText(StringUtils.getString(R.string.Str_Order_Detail));
        tvPayMoneyTXT = (TextView) findViewById(R.id.tvPayMoneyTXT);
        tvPayMoneyTXT.setText(StringUtils.getString(R.string.Str_tvPayMoneyTXT));
        tv_orderno = ((TextView) findViewById(R.id.tv_orderno));
        iv_car = ((ImageView) findViewById(R.id.iv_car));
        tv_product = ((TextView) findViewById(R.id.tv_product));
        tv_product_des = ((TextView) findViewById(R.id.tv_product_des));
        tv_driver = ((TextView) findViewById(R.id.tv_driver));
        tv_get_time = ((TextView) findViewById(R.id.tv_get_time));
        tv_return_time = ((TextView) findViewById(R.id.tv_return_time));
        tv_get_location = ((TextView) findViewById(R.id.tv_get_location));
        tv_return_location = ((TextView) findViewById(R.id.tv_return_location));
        tv_pay_money = ((TextView) findViewById(R.id.tv_pay_money));
        vs_pay_status = ((ViewSwitcher) findViewById(R.id.vs_pay_status));
        tv_plan_time = ((TextView) findViewById(R.id.tv_plan_time));
        rl_charge = (RelativeLayout) findViewById(R.id.rl_charge);
        //合计 抵扣 优惠
        tvTotalOrderPrice = (TextView) findViewById(R.id.tvTotalOrderPrice);
        //支付明细
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        //任然支付
        payContinue = (TextView) findViewById(R.id.payContinue);
        //任然支付
        llParContinue = (LinearLayout) findViewById(R.id.llParContinue);
        //总共需要支付的金额 上面薄荷色部分显示：
        llPayMoney = (LinearLayout) findViewById(R.id.llPayMoney);
        TextView tvWarnTitle = (TextView) findViewById(R.id.tv_warnTitle);
        tvWarnTitle.setText(StringUtils.getString(R.string.Str_tv_warnTitle));
        TextView tv_warn = (TextView) findViewById(R.id.tv_warn);
        tv_warn.setText(StringUtils.getString(R.string.Str_bring_things));
        // A passed-in order is rendered at once with a made-up success result and no request is
        // made. With neither an order nor a non-empty order number, the views keep their layout
        // defaults and no click listeners are ever registered.
        if (mOrderDetail != null) {
            onOrderDetail(mOrderDetail, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
        } else {
            if (!TextUtils.isEmpty(mOrderNo)) {
                mPresenter.getOrderDetail(mOrderNo);
            }
        }
    }

    /**
     * Anything but STATE_SUCCESS is ignored, so an error leaves the screen as it was and never
     * touches orderDetail, which may be null in that case.
     */
    @Override
    public void onOrderDetail(OrderDetail orderDetail, LoadingResult loadingResult) {
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mOrderDetail = orderDetail;
            tv_orderno.setText(StringUtils.getString(R.string.Str_Order_Number) + "  " + orderDetail.orderInfo.orderNo);
            yl_car_price.setBeforeText(StringUtils.formatAve(orderDetail.orderInfo.dailyAvePrice));
            // Html.fromHtml draws only the label in dark grey, and the three spaces separate it
            // from the value in the default colour. The same pattern is used for the other
            // labelled rows.
            tv_get_time.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Get_Time_style_two) + "</font>   " + DateUtils.formatOrderDetail(orderDetail.orderInfo.getTime)));
            tv_return_time.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Return_Time_style_two) + "</font>   " + DateUtils.formatOrderDetail(orderDetail.orderInfo.returnTime)));
            tv_get_location.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Get_Site_Style_two) + "</font>   " + orderDetail.orderInfo.getLocation));
            tv_return_location.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Return_Site) + "</font>   " + orderDetail.orderInfo.returnLocation));
            // Status 1 keeps the pending-payment layout. Every other status is treated as paid and
            // shows the result layout.
            if (orderDetail.orderInfo.status == 1) {//待支付

                //待支付的正常显示
                long totalFee =
                        orderDetail.orderInfo.actualAmount == 0 ? orderDetail.orderInfo.totalFee : orderDetail.orderInfo.actualAmount;
                // Two decimals from cents, e.g. 12345 gives "¥ 123.45". String.format uses
                // Locale.US, so the separator is always ".".
                String feeStr = "¥ " + String.format(Locale.US, "%.2f", (totalFee / 100.0d));
                // The total row uses gold for the amount and dark grey for its label.
                tvTotalOrderPrice.setText(Html.fromHtml("<font color='#0B0B0C'>"
                        + StringUtils.getString(R.string.Str_Tv_TotalOrderPrice) + "</font>   "
                        + "<font color='#CBB47C'>" + feeStr + "</font>   "));

                // With "¥ 123.45", indexOf(".") is 5. The first span covers indices 1 to 6, the
                // space, "123" and the dot. The second covers 6 to 8, the "45". Both are 14dp, so
                // only the "¥" at index 0 keeps the TextView's own size. The "%.2f" format
                // guarantees a dot, so indexOf never returns -1 here.
                SpannableString s = new SpannableString(feeStr);
                s.setSpan(new AbsoluteSizeSpan(14, true), 1,
                        feeStr.indexOf(".") + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                s.setSpan(new AbsoluteSizeSpan(14, true),
                        feeStr.indexOf(".") + 1,
                        feeStr.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tv_pay_money.setText(s);

                // Builds the deadline sentence from two string resources around the formatted
                // planPayTime.
                tv_plan_time.setText(StringUtils.getString(R.string.Str_Please_Before)
                        + DateUtils.formatHomeTime(orderDetail.orderInfo.planPayTime)
                        + StringUtils.getString(R.string.Str_Complete_Payment));

            } else {

                // The title changes from order detail to payment result for any status other than
                // 1.
                tv_title.setText(StringUtils.getString(R.string.Str_Payment_Results));
                // showNext moves on from whichever child is current, so this assumes the switcher
                // still shows its first, pending child.
                vs_pay_status.showNext();
                // The pay-continue button and the amount-due block apply only to unpaid orders.
                llParContinue.setVisibility(View.GONE);
                llPayMoney.setVisibility(View.GONE);
                // The order total, as the unpaid branch shows it.
                String feeStr = "¥ " + String.format("%.2f",
                        ((orderDetail.orderInfo.actualAmount == 0 ? orderDetail.orderInfo.totalFee : orderDetail.orderInfo.actualAmount) / 100.0d));
                tvTotalOrderPrice.setText(Html.fromHtml("<font color='#0B0B0C'>"
                        + StringUtils.getString(R.string.Str_Tv_TotalOrderPrice) + "</font>   "
                        + "<font color='#CBB47C'>" + feeStr + "</font>   "
                ));
            }
            // The picture URL gets a width from ContextUtils.getCarWidth(iv_car) appended as a
            // query suffix. car_pic is shown until the image loads.
            GlideApp.with(this).load(orderDetail.product.productPicture + "?imageView2/2/w/" + ContextUtils.getCarWidth(iv_car)).placeholder(R.mipmap.car_pic).into(iv_car);
            // A language of 0 or below, or 1, shows productName. 2 and 3 prefer productNameEn. Any
            // other positive value matches no case and leaves tv_product unchanged.
            int type = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (type > 0) {
                switch (type) {
                    case 1:
                        tv_product.setText(orderDetail.product.productName);
                        break;
                    case 2:
                    case 3:
                        // The English name is used only when it is not blank; otherwise the
                        // default name is shown.
                        if (CheckUtil.isNotEmpty(orderDetail.product.productNameEn)) {
                            tv_product.setText(orderDetail.product.productNameEn);
                        } else {
                            tv_product.setText(orderDetail.product.productName);
                        }
                        break;
                }
            } else {
                tv_product.setText(orderDetail.product.productName);
            }
            tv_product_des.setText(orderDetail.product.description);
            tv_driver.setText(Html.fromHtml("<font color='#0B0B0C'>" + StringUtils.getString(R.string.Str_Tv_Driver) + "</font>   " + orderDetail.driver.name));
            // The listeners are attached only after a successful load, so the five views do
            // nothing until then. This Activity handles all of them in onClick.
            RxView.setOnClickListeners(this, tv_detail, payContinue, tv_orderno, tv_details_of_charges, rl_charge);
        }
    }


    /**
     * Dispatches on the clicked view's id. Both the charge row and its label open the charge
     * screen, and both the details link and the order number open the order detail screen.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.payContinue://去支付
                intent = new Intent(this, PayActivity.class);
                // PayActivity gets only orderInfo, and isFromPlace is false because this screen is
                // not the order-placing flow.
                intent.putExtra("Order", mOrderDetail.orderInfo);//把订单实体类传递到支付界面 用于调取支付接口
                intent.putExtra("isFromPlace", false);
                startActivity(intent);
                break;
            case R.id.tv_Details_of_Charges:// 费用详情点击事件
            case R.id.rl_charge:
                // Returns without navigating when no order has been loaded.
                if (null == mOrderDetail) {
                    return;
                }
                intent = new Intent(this, ChargeActivity.class);
                // The charge screen gets the whole OrderDetail and is told it was opened from the
                // place-order flow.
                intent.putExtra("orderDetail", mOrderDetail);
                intent.putExtra("isFromPlaceOrder", true);
                startActivity(intent);
                break;
            case R.id.tv_detail://查看支付明细支付情况
            case R.id.tv_orderno:
                intent = new Intent(this, OrderDetailActivity.class);
                // Only the order number is passed to the order detail screen.
                intent.putExtra("orderNo", mOrderDetail.orderInfo.orderNo);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace_success;
    }

}
