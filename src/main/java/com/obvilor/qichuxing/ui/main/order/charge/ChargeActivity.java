/*
 * Shows the charge breakdown of one order: rental period, rent, selected service fees, handling
 * fee, total, deposits, discount and how it was paid. getIntentValue reads the OrderDetail and two
 * flags from the Intent. bindView looks up the views, sets the static labels, picks the first
 * visibility from the flags and then calls setData when an order is present. setData fills in the
 * values and can override, by payChannel, the visibility the flags chose. bindView depends on the
 * fields set by getIntentValue, so that method must run before it.
 */
package com.obvilor.qichuxing.ui.main.order.charge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChargeActivity extends BaseActivity{

    private LinearLayout ll_ensure;
    private TextView tv_get_time;
    private TextView tv_duration;
    private TextView tv_return_time;
    private TextView tv_dailyAvePrice;
    private TextView tv_rentfee;
    private TextView tv_total_service_charge;
    private TextView tv_poundage;
    private TextView tv_total_fee;
    private TextView tv_carDeposit;
    private TextView tv_violationDeposit;
    private LinearLayout ll_deposit;
    /**
     * Order shown by this screen, read once from the Intent; null when the extra is absent.
     */
    private OrderDetail mOrderDetail;
    private TextView tv_pay_type;
    private RelativeLayout rl_pay;
    /**
     * True when opened from placing an order: the bottom amount is labelled as a total and the
     * payment row starts hidden.
     */
    private boolean isFromPlaceOrder;
    private TextView tv_discount;
    private TextView tv_actual;
    private RelativeLayout rl_activity;

    private LinearLayout llRentGuaranteeInfo,llPayInfo;
    private TextView tvPayCharge,tvActivityReliefCharge,tvPaymentMethod,tvPayInfoRentfeeUnit,tvPayInfoRentfee,tvServiceChargesUnit,tvActivityReliefChargeUnit,tv_pay_typeUnit;
    private TextView tv_actual_left;
    private RelativeLayout rlPayCoupn;
    /**
     * True when opened from an order's detail screen: the paid breakdown block llPayInfo starts
     * visible.
     */
    private boolean isFromOrderDetail;

    /**
     * Separators shown and hidden together with the discount rows in setData.
     */
    private View line1, vCouponLine1;

    @Override
    public int getContentLayout() {
        return R.layout.activity_charge;
    }

    @Override
    public Object getPresenter() {
        // No presenter: the screen renders only the OrderDetail passed in.
        return null;
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // When this extra is missing, bindView skips setData and the value views stay as the
        // layout defines them.
        mOrderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        isFromPlaceOrder = getIntent().getBooleanExtra("isFromPlaceOrder", false);
        // Both flags default to false, which gives the online-payment label, a visible payment row
        // and a hidden paid block.
        isFromOrderDetail = getIntent().getBooleanExtra("isFromOrderDetail", false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        // The back icon is made visible and routes to onBackPressed, the same path as the system
        // back key.
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, iv_back);
        TextView tv_titleName = (TextView) findViewById(R.id.tv_title);
        tv_titleName.setText(StringUtils.getString(R.string.Str_Details_of_Charges));
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        // The refresh layout serves only as a container, so both pull gestures are switched off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        TextView tv_orderInfo=(TextView)findViewById(R.id.tvOrderInfoTXT);
        tv_orderInfo.setText(StringUtils.getString(R.string.Str_Tv_Order_details));

        TextView tv_Lease_term=(TextView) findViewById(R.id.tv_Lease_term);
        tv_Lease_term.setText(StringUtils.getString(R.string.Str_Tv_Lease_term));
        TextView tv_Rent=(TextView) findViewById(R.id.tv_Rent);
        tv_Rent.setText(StringUtils.getString(R.string.Str_Tv_Rent));

        TextView tv_Rent_Guarantee=(TextView) findViewById(R.id.tv_Rent_Guarantee);
        tv_Rent_Guarantee.setText(StringUtils.getString(R.string.Str_Tv_Rent_Guarantee_Service));

        TextView tv_Service_Charge=(TextView) findViewById(R.id.tv_Service_Charge);
        tv_Service_Charge.setText(StringUtils.getString(R.string.Str_Tv_Service_Charge));

        TextView tv_Total_Order_Price=(TextView) findViewById(R.id.tv_Total_Order_Price);
        tv_Total_Order_Price.setText(StringUtils.getString(R.string.Str_Tv_Total_Order_Price));
        TextView tv_estimated_cost=(TextView) findViewById(R.id.tv_estimated_cost);
        tv_estimated_cost.setText(StringUtils.getString(R.string.Str_Tv_estimated_cost));

        TextView tv_Activity_relief=(TextView) findViewById(R.id.tv_Activity_relief);
        tv_Activity_relief.setText(StringUtils.getString(R.string.Str_Tv_Activity_relief_Charge));
        tv_actual_left=(TextView) findViewById(R.id.tv_actual_left);
        tv_actual_left.setText(StringUtils.getString(R.string.Str_Tv_Online_Payment_Charge));

        TextView tv_Car_rental_deposit=(TextView) findViewById(R.id.tv_Car_rental_deposit);
        tv_Car_rental_deposit.setText(StringUtils.getString(R.string.Str_Tv_Car_rental_deposit));

        TextView tv_Violation_deposit=(TextView) findViewById(R.id.tv_Violation_deposit);
        tv_Violation_deposit.setText(StringUtils.getString(R.string.Str_Tv_Violation_deposit_));

        tv_get_time = (TextView) findViewById(R.id.tv_get_time);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_return_time = (TextView) findViewById(R.id.tv_return_time);
        tv_dailyAvePrice = (TextView) findViewById(R.id.tv_dailyAvePrice);
        tv_rentfee = (TextView) findViewById(R.id.tv_rentfee);
        tv_total_service_charge = (TextView) findViewById(R.id.tv_total_service_charge);
        ll_ensure = (LinearLayout) findViewById(R.id.ll_ensure);
        tv_poundage = (TextView) findViewById(R.id.tv_poundage);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_carDeposit = (TextView) findViewById(R.id.tv_carDeposit);
        tv_violationDeposit = (TextView) findViewById(R.id.tv_violationDeposit);
        ll_deposit = (LinearLayout) findViewById(R.id.ll_deposit);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_actual = (TextView) findViewById(R.id.tv_actual);
        // This is only a first choice: setData later shows or hides rl_pay by payChannel. For
        // example, isFromPlaceOrder true hides it here, but payChannel 1 shows it again.
        if(isFromPlaceOrder){
            tv_actual_left.setText(StringUtils.getString(R.string.Str_Total));
            rl_pay.setVisibility(View.GONE);
        }else {
            tv_actual_left.setText(StringUtils.getString(R.string.Str_Online_Payment));
            rl_pay.setVisibility(View.VISIBLE);
        }

        //Info
        llPayInfo = ((LinearLayout) findViewById(R.id.llPayInfo));
        tvPayCharge = ((TextView) findViewById(R.id.tvPayCharge));
        tvPayCharge.setText(StringUtils.getString(R.string.Str_Tv_Online_pay_Charge));

        TextView tvPayInfoRent=(TextView) findViewById(R.id.tvPayInfoRent);
        tvPayInfoRent.setText(StringUtils.getString(R.string.Str_Tv_Rent));
        TextView tvRentGuarantee=(TextView) findViewById(R.id.tvRentGuarantee);
        tvRentGuarantee.setText(StringUtils.getString(R.string.Str_Tv_Rent_Guarantee_Service));
        TextView tvServiceCharges=(TextView) findViewById(R.id.tvServiceCharges);
        tvServiceCharges.setText(StringUtils.getString(R.string.Str_Tv_Online_Service_Charge));

        rl_activity = (RelativeLayout) findViewById(R.id.rl_activity);

        rlPayCoupn = (RelativeLayout) findViewById(R.id.rlPayCoupn);
        vCouponLine1 = findViewById(R.id.vCouponLine1);

        tvActivityReliefCharge=(TextView) findViewById(R.id.tvActivityReliefCharge);
        tvActivityReliefCharge.setText(StringUtils.getString(R.string.Str_Tv_Activity_relief_Charge));

        tvPaymentMethod=(TextView) findViewById(R.id.tvPaymentMethod);
        tvPaymentMethod.setText(StringUtils.getString(R.string.Str_Tv_Payment_method));

        llRentGuaranteeInfo = ((LinearLayout) findViewById(R.id.llRentGuaranteeInfo));

        //unit
        tvPayInfoRentfeeUnit = ((TextView) findViewById(R.id.tvPayInfoRentfeeUnit));
        tvPayInfoRentfee = ((TextView) findViewById(R.id.tvPayInfoRentfee));
        tvServiceChargesUnit = ((TextView) findViewById(R.id.tvServiceChargesUnit));
        tvActivityReliefChargeUnit = ((TextView) findViewById(R.id.tvActivityReliefChargeUnit));
        tv_pay_typeUnit = ((TextView) findViewById(R.id.tv_pay_typeUnit));
        line1 = findViewById(R.id.line1);

        // This is also a first choice: setData shows llPayInfo for payChannel 1 or 2 and hides it
        // for 0, so only other channel values keep this setting.
        if(isFromOrderDetail){
            llPayInfo.setVisibility(View.VISIBLE);
        }else{
            llPayInfo.setVisibility(View.GONE);
        }
        // Both checks are needed because setData dereferences orderInfo on its first line.
        if(mOrderDetail!=null&&mOrderDetail.orderInfo!=null){
            setData();
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void setData() {
        tv_get_time.setText(DateUtils.formatOrderDetail(mOrderDetail.orderInfo.getTime));
        tv_return_time.setText(DateUtils.formatOrderDetail(mOrderDetail.orderInfo.returnTime));
        // Day count between the pick-up and return times, taken from DateUtils. It is shown as the
        // duration and multiplies every per-day fee and the average-price line.
        int dValue = DateUtils.getDValue(mOrderDetail.orderInfo.getTime, mOrderDetail.orderInfo.returnTime);
        // Joins the day count with the localized day label, e.g. 3 followed by that label.
        tv_duration.setText(dValue + StringUtils.getString(R.string.Str_Day));
        tv_dailyAvePrice.setText("(¥ " + StringUtils.formatAve(mOrderDetail.orderInfo.dailyAvePrice) + StringUtils.getString(R.string.Str_DailyAverage));
        tv_rentfee.setText("¥ "+StringUtils.moeyGen(mOrderDetail.orderInfo.totalRentFee,false));

        // A zero discount hides both discount rows and their separators; any non-zero amount, even
        // a negative one, shows them.
        if (mOrderDetail.orderInfo.discountAmount==0) {
            rl_activity.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

            rlPayCoupn.setVisibility(View.GONE);
            vCouponLine1.setVisibility(View.GONE);

        } else {
            line1.setVisibility(View.VISIBLE);

            rl_activity.setVisibility(View.VISIBLE);

            rlPayCoupn.setVisibility(View.VISIBLE);
            vCouponLine1.setVisibility(View.VISIBLE);
            // In this branch discountAmount is non-zero, so the text always takes the minus form:
            // -¥ followed by the formatted amount.
            tv_discount.setText(mOrderDetail.orderInfo.discountAmount == 0 ? "¥ 0" : "-¥ " + StringUtils.moeyGen(mOrderDetail.orderInfo.discountAmount,false));
        }

        // A zero actualAmount falls back to totalFee, e.g. actualAmount 0 with totalFee 30000
        // formats 30000; any other value is shown as is.
        tv_actual.setText("¥ "+StringUtils.moeyGen(mOrderDetail.orderInfo.actualAmount==0? mOrderDetail.orderInfo.totalFee:mOrderDetail.orderInfo.actualAmount,false));
        // 0 hides the payment row and the paid block, while 1 and 2 show them with the channel
        // name. Other values leave the visibility set in bindView and leave tv_pay_type unchanged.
        if (mOrderDetail.orderInfo.payChannel==0){
            rl_pay.setVisibility(View.GONE);
            llPayInfo.setVisibility(View.GONE);
        }else if(mOrderDetail.orderInfo.payChannel==1){
            rl_pay.setVisibility(View.VISIBLE);
            llPayInfo.setVisibility(View.VISIBLE);
            tv_pay_type.setText("(" + StringUtils.getString(R.string.Str_AliPay) + ")");
        }else if(mOrderDetail.orderInfo.payChannel==2){
            rl_pay.setVisibility(View.VISIBLE);
            llPayInfo.setVisibility(View.VISIBLE);
            tv_pay_type.setText("(" + StringUtils.getString(R.string.Str_Wechat) + ")");
        }
        // Sum of the service fees shown in the summary; it stays zero when serviceItems is null or
        // empty.
        long total_service_charge = 0;
        if (mOrderDetail.serviceItems != null) {
            for (ServiceItem serviceItem : mOrderDetail.serviceItems) {
                View serviceChargeItem = ContextUtils.inflate(this,R.layout.activity_order_charge_ensure_item);
                TextView tv_ensure_content = (TextView) serviceChargeItem.findViewById(R.id.tv_ensure_content);
                TextView tv_ensure_charge = (TextView) serviceChargeItem.findViewById(R.id.tv_ensure_charge);
                String formatFee = StringUtils.moeyGen(serviceItem.fee,false);
                // Unit 1 is charged per day: fee 2000 with dValue 3 displays and adds 6000. Any
                // other unit is a one-off fee added once.
                if(serviceItem.unit==1){
                    tv_ensure_content.setText(serviceItem.termContent + "(" + "¥ " + formatFee + "/" + StringUtils.getString(R.string.Str_Day) + ")");
                    tv_ensure_charge.setText("¥ "+StringUtils.moeyGen(serviceItem.fee*dValue,false));
                    total_service_charge +=serviceItem.fee*dValue;
                }else{
                    tv_ensure_content.setText(serviceItem.termContent + "(" + formatFee + ")");
                    tv_ensure_charge.setText("¥ " + formatFee );
                    total_service_charge +=serviceItem.fee;
                }

                // Rows are appended after any already in ll_ensure.
                ll_ensure.addView(serviceChargeItem);
            }
        }

        tv_total_service_charge.setText("¥ " + StringUtils.moeyGen(total_service_charge,false));
        tv_poundage.setText("¥ "+StringUtils.moeyGen(mOrderDetail.orderInfo.poundage,false));
        // The total is wrapped in a font tag so that Html.fromHtml renders it in a fixed colour.
        tv_total_fee.setText(Html.fromHtml("<font color='#0B0B0C'>¥" + StringUtils.moeyGen(mOrderDetail.orderInfo.totalFee,false)+"</font>" ));
        // The deposit block is hidden only when both deposits are zero. If just one is non-zero,
        // both amounts are still shown, the other one formatted from zero.
        if (mOrderDetail.orderInfo.carDeposit == 0 && mOrderDetail.orderInfo.violationDeposit == 0) {
            ll_deposit.setVisibility(View.GONE);
        } else {
            tv_carDeposit.setText("¥ " + StringUtils.moeyGen(mOrderDetail.orderInfo.carDeposit,false));
            tv_violationDeposit.setText("¥ " + StringUtils.moeyGen(mOrderDetail.orderInfo.violationDeposit,false));
        }

        // Any positive channel fills the paid breakdown, including values other than 1 and 2,
        // whose block visibility then comes from isFromOrderDetail.
        if (mOrderDetail.orderInfo.payChannel > 0) {
            // The daily average price, shown times the number of days.
            tvPayInfoRentfeeUnit.setText("¥ " + StringUtils.formatAve(mOrderDetail.orderInfo.dailyAvePrice)+"*" +dValue);
            tvPayInfoRentfee.setText("¥ " + StringUtils.moeyGen(mOrderDetail.orderInfo.totalRentFee,false));
            tvServiceChargesUnit.setText("¥ "+StringUtils.moeyGen(mOrderDetail.orderInfo.poundage,false));
            // Same actualAmount-or-totalFee fallback as tv_actual.
            tv_pay_typeUnit.setText("¥ "+StringUtils.moeyGen(mOrderDetail.orderInfo.actualAmount==0? mOrderDetail.orderInfo.totalFee:mOrderDetail.orderInfo.actualAmount,false));

            // Zero shows ¥0 without a space, unlike the other amounts.
            tvActivityReliefChargeUnit.setText(mOrderDetail.orderInfo.discountAmount == 0 ? "¥" + 0 : "-¥" + StringUtils.moeyGen(mOrderDetail.orderInfo.discountAmount,false));

            // A second pass over the same items with the paid-row layout, which shows the
            // fee-times-days expression apart from the product. For example, fee 2000 and dValue 3
            // give the formatted fee followed by *3, then the formatted 6000.
            if (mOrderDetail.serviceItems != null) {
                for (ServiceItem serviceItem : mOrderDetail.serviceItems) {
                    View rentGuaranteeItem = ContextUtils.inflate(this, R.layout.activity_order_charge_ensure_item_payed);
                    TextView tv_ensure_content = (TextView) rentGuaranteeItem.findViewById(R.id.tv_ensure_content);
                    TextView tv_ensure_charge = (TextView) rentGuaranteeItem.findViewById(R.id.tv_ensure_charge);
                    TextView tv_ensure_chargeUnit = (TextView) rentGuaranteeItem.findViewById(R.id.tv_ensure_chargeUnit);

                    String formatFee =  StringUtils.moeyGen(serviceItem.fee,false);
                    if(serviceItem.unit==1){
                        tv_ensure_content.setText(serviceItem.termContent);
                        tv_ensure_chargeUnit.setText("¥ " + formatFee + "*" + dValue);
                        tv_ensure_charge.setText("¥ " + StringUtils.moeyGen(serviceItem.fee*dValue,false));
                        total_service_charge = serviceItem.fee;
                    }else{
                        tv_ensure_content.setText(serviceItem.termContent);
                        tv_ensure_chargeUnit.setText("¥ " + formatFee );
                        tv_ensure_charge.setText("¥ " + formatFee );
                        total_service_charge = serviceItem.fee;
                    }

                    // Appended to llRentGuaranteeInfo after any rows it already holds.
                    llRentGuaranteeInfo.addView(rentGuaranteeItem);
                }
            }

        }
    }
}
