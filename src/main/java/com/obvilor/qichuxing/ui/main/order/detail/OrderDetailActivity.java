/*
 * Shows one rental order's details. The order number from the launching intent goes to the
 * presenter, and onOrderDetail fills the car, timeline, keeper, pricing, service and driver views
 * from the returned OrderDetail, keeping it in mOrderDetail. Clicks arrive in onClick, which dials
 * keepers, opens the state, charge or payment screens with mOrderDetail, or starts cancellation.
 * Cancellation is a round trip: the listener given to the cancel dialog asks the presenter for
 * cancel info, onCancleInfo cancels at once or first shows a fee notice, and onCancleOrder reloads
 * the detail. OrderStepHolder draws one timeline row from the step markers that onOrderDetail
 * writes.
 */
package com.obvilor.qichuxing.ui.main.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;
import com.obvilor.qichuxing.ui.main.order.charge.ChargeActivity;
import com.obvilor.qichuxing.ui.main.order.state.OrderStatesActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.CustomDialog;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.YLJustifyTextView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.ServiceItemPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Acts both as the presenter's view, receiving the detail, cancel-info and cancel results, and as
 * the single click handler for every view registered through RxView.setOnClickListeners(this,
 * ...).
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View, RxView.Action1 {
    private LinearLayout ll_parent;
    private ImageView iv_car;
    private TextView tv_product, tv_order_type;
    private YLDiscolorTextView yl_car_price;
    private TextView tvOrderInfo, tvDetailsOfCharges, tv_car_parameter;
    private YLDiscolorTextView yl_getCar_time, yl_returnCar_time;
    private TextView tv_order_id;
    private LinearLayout ll_order;
    private LinearLayout ll_invite_code;
    private TextView tv_invite_code;
    private TextView tv_order_curState;
    private TextView tv_orderTime;
    private TextView tv_order_moreState;
    private TextView tv_get_kepper;
    private TextView tv_get_kepper_phone;
    private TextView tv_get_kepper_info;
    private TextView tv_get_car_time;
    private TextView tv_get_car_location;
    private TextView tv_get_car_location_info;
    private TextView tv_return_kepper;
    private TextView tv_return_kepper_phone;
    private TextView tv_return_kepper_info;
    private TextView tv_return_car_time;
    private TextView tv_return_car_location;
    private TextView tv_return_car_location_info;
    private LinearLayout ll_car_ensure;
    private TextView tv_car_driver_name_value, tv_car_driver_phone_value, tv_car_driver_idcard_value, tv_car_driver_licence_value;

    private YLJustifyTextView yl_order_tenancy_term_time_days, yl_order_dailyAvePrice, yl_order_poundage, yl_order_totalFee;

    private ConstraintLayout cl_order_service;
    private LinearLayout ll_order_service_list;
    private TextView tv_order_server_price;
    private YLJustifyTextView yl_discountAmount, yl_activityAmount, yl_actualAmount, yl_payChannel, yl_carDeposit, yl_violationDeposit;
    private TextView tv_cancle_order;
    private RelativeLayout ll_opt, rlOrderMoreState;
    private TextView tv_pay;

    private String mOrderNo;
    /**
     * Phase labels resolved once at construction; onOrderDetail reads them with phase minus one,
     * so index 0, 1, 2 match phases 1, 2, 3.
     */
    private String[] mPhases = {StringUtils.getString(R.string.Str_Ing), StringUtils.getString(R.string.Str_Completed), StringUtils.getString(R.string.Str_Cancelled)};
    //状态更多dialog
    private CustomDialog mMoreStateDialog;
    /**
     * Last successfully loaded detail. It stays null until the first successful load, and the
     * click handlers and OrderStepHolder read it.
     */
    private OrderDetail mOrderDetail;

    @Override
    public OrderDetailContract.Presenter getPresenter() {
        // Supplies the presenter that the rest of the class uses as mPresenter for loading, cancel
        // info and cancelling.
        return new OrderDetailPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Key "orderNo". If it is missing, mOrderNo stays null and bindView skips the initial
        // load.
        mOrderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        //返回按钮
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        //toolbar的标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Order_Detail));
        //根布局
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        //刷新布局，暂无实际功能
        SmartRefreshLayout mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mRefreshLayout);
        // Both pull gestures are turned off, so the refresh layout only hosts the scrolling
        // content and never triggers a reload.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        //汽车的图片
        iv_car = (ImageView) findViewById(R.id.iv_car);
        //汽车名字
        tv_product = (TextView) findViewById(R.id.tv_product);
        //订单阶段（如进行中，已完成，已取消）
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        //汽车价格
        yl_car_price = (YLDiscolorTextView) findViewById(R.id.yl_car_price);
        // Only the per-day suffix is set here; onOrderDetail sets the price prefix from
        // dailyAvePrice once data arrives.
        yl_car_price.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
        //汽车规格
        tv_car_parameter = (TextView) findViewById(R.id.tv_car_parameter);
        //   订单信息            费用详情
        tvOrderInfo = (TextView) findViewById(R.id.tvOrderInfo);
        tvOrderInfo.setText(StringUtils.getString(R.string.Str_Order_Detail));
        tvDetailsOfCharges = (TextView) findViewById(R.id.tvDetailsOfCharges);
        tvDetailsOfCharges.setText(StringUtils.getString(R.string.Str_Details_of_Charges));
        //状态更多

        rlOrderMoreState = (RelativeLayout)

                findViewById(R.id.rlOrderMoreState);

        ((TextView)

                findViewById(R.id.tv_get_car)).

                setText(StringUtils.getString(R.string.Str_Tv_Get_only_qiqi));

        ((TextView)

                findViewById(R.id.tv_return_car)).

                setText(StringUtils.getString(R.string.Str_Tv_Return_only_qiqi));

        ((TextView)

                findViewById(R.id.tv_car_ensure)).

                setText(StringUtils.getString(R.string.Str_Tv_Car_Rental_Guarantee));

        ((TextView)

                findViewById(R.id.tv_car_driver)).

                setText(StringUtils.getString(R.string.Str_Tv_Driver_Information));

        ((TextView)

                findViewById(R.id.tv_car_driver_name_title)).

                setText(StringUtils.getString(R.string.Str_Tv_Driver_name_qiqi));

        ((TextView)

                findViewById(R.id.tv_car_driver_phone_title)).

                setText(StringUtils.getString(R.string.Str_Tv_Driver_Phone_qiqi));

        ((TextView)

                findViewById(R.id.tv_car_driver_idcard_title)).
                setText(StringUtils.getString(R.string.Str_Tv_Driver_ID_Card));

        ((TextView)

                findViewById(R.id.tv_car_driver_licence_title)).
                setText(StringUtils.getString(R.string.Str_Tv_Driver_license));

        ((TextView)

                findViewById(R.id.tv_Order_details)).
                setText(StringUtils.getString(R.string.Str_Tv_Order_details));

        yl_getCar_time = (YLDiscolorTextView)

                findViewById(R.id.yl_getCar_time);

        yl_getCar_time.setBeforeText(StringUtils.getString(R.string.Str_Tv_Get));
        yl_returnCar_time = (YLDiscolorTextView)

                findViewById(R.id.yl_returnCar_time);

        yl_returnCar_time.setBeforeText(StringUtils.getString(R.string.Str_Tv_Return));
        //订单号
        tv_order_id = (TextView)

                findViewById(R.id.tv_order_id);
        //订单布局
        ll_order = (LinearLayout)

                findViewById(R.id.ll_order);
        //邀请码
        ll_invite_code = (LinearLayout)

                findViewById(R.id.ll_invite_code);
        tv_invite_code = (TextView)

                findViewById(R.id.tv_invite_code);
        //订单当前状态
        tv_order_curState = (TextView)

                findViewById(R.id.tv_order_curState);
        //下单时间
        tv_orderTime = (TextView)

                findViewById(R.id.tv_orderTime);
        //所有订单状态
        tv_order_moreState = (TextView)

                findViewById(R.id.tv_order_moreState);
        //取车管家
        tv_get_kepper = (TextView)

                findViewById(R.id.tv_get_kepper);
        //取车管家电话
        tv_get_kepper_phone = (TextView)

                findViewById(R.id.tv_get_kepper_phone);

        // setFlags replaces the whole paint flag set with underline alone, which clears
        // anti-aliasing; the next line turns it back on, so the two calls must stay in this order.
        tv_get_kepper_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tv_get_kepper_phone.getPaint().setAntiAlias(true); //去除锯齿

        tv_get_kepper_info = (TextView)

                findViewById(R.id.tv_get_kepper_info);
        //取车时间
        tv_get_car_time = (TextView)

                findViewById(R.id.tv_get_car_time);
        //取车地点
        tv_get_car_location = (TextView)

                findViewById(R.id.tv_get_car_location);
        //取车地点详情
        tv_get_car_location_info = (TextView)

                findViewById(R.id.tv_get_car_location_info);
        //还车管家
        tv_return_kepper = (TextView)

                findViewById(R.id.tv_return_kepper);
        //还车管家电话
        tv_return_kepper_phone = (TextView)

                findViewById(R.id.tv_return_kepper_phone);

        tv_return_kepper_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tv_return_kepper_phone.getPaint().setAntiAlias(true); //去除锯齿

        tv_return_kepper_info = (TextView)

                findViewById(R.id.tv_return_kepper_info);
        //还车时间
        tv_return_car_time = (TextView)

                findViewById(R.id.tv_return_car_time);
        //还车地点
        tv_return_car_location = (TextView)

                findViewById(R.id.tv_return_car_location);
        //还车地点详情
        tv_return_car_location_info = (TextView)

                findViewById(R.id.tv_return_car_location_info);
        //租车保障布局
        ll_car_ensure = (LinearLayout)

                findViewById(R.id.ll_car_ensure);
        tv_car_driver_name_value = (TextView)

                findViewById(R.id.tv_car_driver_name_value);
        tv_car_driver_phone_value = (TextView)

                findViewById(R.id.tv_car_driver_phone_value);
        tv_car_driver_idcard_value = (TextView)

                findViewById(R.id.tv_car_driver_idcard_value);
        tv_car_driver_licence_value = (TextView)

                findViewById(R.id.tv_car_driver_licence_value);
        //租期
        yl_order_tenancy_term_time_days = (YLJustifyTextView)

                findViewById(R.id.yl_order_tenancy_term_time_days);
        yl_order_tenancy_term_time_days.setLeftText(StringUtils.getString(R.string.Str_Tv_Lease_term_only));
        //日均租金
        yl_order_dailyAvePrice = (YLJustifyTextView)

                findViewById(R.id.yl_order_dailyAvePrice);
        //手续费
        yl_order_poundage = (YLJustifyTextView)

                findViewById(R.id.yl_order_poundage);
        yl_order_poundage.setLeftText(StringUtils.getString(R.string.Str_Tv_Service_Charge));
        //订单总价
        yl_order_totalFee = (YLJustifyTextView)

                findViewById(R.id.yl_order_totalFee);
        yl_order_totalFee.setLeftText(StringUtils.getString(R.string.Str_Tv_Total_Order_Price));

        ((TextView)

                findViewById(R.id.tv_estimated_cost)).

                setText(StringUtils.getString(R.string.Str_Tv_estimated_cost));
        //增值服务
        cl_order_service = (ConstraintLayout)

                findViewById(R.id.cl_order_service);
        ll_order_service_list = (LinearLayout)

                findViewById(R.id.ll_order_service_list);
        //增值服务价格
        tv_order_server_price = (TextView)

                findViewById(R.id.tv_order_server_price);
        //优惠金额
        yl_discountAmount = (YLJustifyTextView)

                findViewById(R.id.yl_discountAmount);
        yl_discountAmount.setLeftText(StringUtils.getString(R.string.Str_Tv_Preferential_amount));
        //已减免
        yl_activityAmount = (YLJustifyTextView)

                findViewById(R.id.yl_activityAmount);
        yl_activityAmount.setLeftText(StringUtils.getString(R.string.Str_Tv_Activity_relief));
        //在线支付
        yl_actualAmount = (YLJustifyTextView)

                findViewById(R.id.yl_actualAmount);
        yl_actualAmount.setLeftText(StringUtils.getString(R.string.Str_Tv_Online_Payment));
        //支付方式
        yl_payChannel = (YLJustifyTextView)

                findViewById(R.id.yl_payChannel);
        yl_payChannel.setLeftText(StringUtils.getString(R.string.Str_Tv_Payment_method));
        //租车押金
        yl_carDeposit = (YLJustifyTextView)

                findViewById(R.id.yl_carDeposit);
        yl_carDeposit.setLeftText(StringUtils.getString(R.string.Str_Tv_Car_rental_deposit));
        //违章押金
        yl_violationDeposit = (YLJustifyTextView)

                findViewById(R.id.yl_violationDeposit);
        yl_violationDeposit.setLeftText(StringUtils.getString(R.string.Str_Tv_Violation_deposit));
        //取消订单
        tv_cancle_order = (TextView)

                findViewById(R.id.tv_cancle_order);
        tv_cancle_order.setText(StringUtils.getString(R.string.Str_Tv_Cancellation_of_order));

        ll_opt = (RelativeLayout)

                findViewById(R.id.ll_opt);

        tv_pay = (TextView)

                findViewById(R.id.tv_pay);

        tv_pay.setText(StringUtils.getString(R.string.Str_Tv_Immediate_payment));
        // onClick dispatches these views by id. The keeper phone views are registered separately,
        // after data loads.
        RxView.setOnClickListeners(this, iv_back, tv_cancle_order, rlOrderMoreState, tv_pay, tvDetailsOfCharges, tv_order_moreState);
        // The detail is requested only for a non-empty order number; otherwise the screen keeps
        // its layout defaults and nothing calls onOrderDetail.
        if (!TextUtils.isEmpty(mOrderNo)) {
            mPresenter.getOrderDetail(mOrderNo);
        }
    }

    @Override
    public void onCancleOrder(Order order, LoadingResult loadingResult) {
        // On success the detail is reloaded and the server message is shown in a dialog. On the
        // empty state a local success toast is shown and the detail reloaded. Any other state
        // leaves the screen unchanged with no feedback.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mPresenter.getOrderDetail(mOrderNo);
            DialogUtils.showCancleInfo(this, loadingResult.getMessage());
        } else if (loadingResult.mLoadingState == LoadingState.STATE_EMPTY) {
            ToastUtils.showSingle(StringUtils.getString(R.string.Str_cancellation_success));
            mPresenter.getOrderDetail(mOrderNo);
        }
    }

    @Override
    public void onOrderDetail(OrderDetail orderDetail, LoadingResult loadingResult) {
        // Both a success state and a non-null body are required; any other combination only shows
        // the result message as a toast.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS && orderDetail != null) {
            mOrderDetail = orderDetail;
            if (orderDetail.product != null) {
                // Language 1 always uses productName. Languages 2 and 3 prefer productNameEn and
                // fall back to productName when it is empty. Zero or negative uses productName.
                // Any other positive value leaves the title unchanged.
                int languageType = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
                if (languageType > 0) {
                    switch (languageType) {
                        case 1:
                            tv_product.setText(orderDetail.product.productName);
                            break;
                        case 2:
                        case 3:
                            if (CheckUtil.isNotEmpty(orderDetail.product.productNameEn))
                                tv_product.setText(orderDetail.product.productNameEn);
                            else
                                tv_product.setText(orderDetail.product.productName);
                            break;
                    }
                } else {
                    tv_product.setText(orderDetail.product.productName);
                }
                tv_car_parameter.setText(orderDetail.product.description);
                // The image URL carries a query suffix with the target width taken from iv_car,
                // and the placeholder shows until it loads.
                GlideApp.with(this).load(orderDetail.product.productPicture + "?imageView2/2/w/" + ContextUtils.getCarWidth(iv_car)).placeholder(R.mipmap.car_pic).into(iv_car);
            }
            if (orderDetail.orderInfo != null) {
                yl_getCar_time.setAfterText(DateUtils.formatMM_DD(orderDetail.orderInfo.getTime));
                yl_returnCar_time.setAfterText(DateUtils.formatMM_DD(orderDetail.orderInfo.returnTime));
                // Relies on phase being 1 to 3. For example, phase 2 reads mPhases[1], the
                // completed label; a value outside that range would index past the array.
                tv_order_type.setText(mPhases[orderDetail.orderInfo.phase.intValue() - 1]);
                // All three known phases get the same white-on-golden label; any other value keeps
                // the layout's styling.
                switch (orderDetail.orderInfo.phase) {
                    case 1://进行中
                    case 2://已完成
                    case 3://已取消
                        tv_order_type.setTextColor(getResources().getColor(R.color.white));
                        tv_order_type.setBackgroundResource(R.mipmap.icon_label_golden);
                        break;
                }
                tv_order_id.setText(StringUtils.getString(R.string.Str_Tv_Order_Number_qiqi) + orderDetail.orderInfo.orderNo);
                // The invite row is only ever made visible here. With an empty code its existing
                // visibility is left as it is.
                if (!TextUtils.isEmpty(orderDetail.orderInfo.firstOrderInvitationCode)) {
                    ll_invite_code.setVisibility(View.VISIBLE);
                    tv_invite_code.setText(orderDetail.orderInfo.firstOrderInvitationCode);
                }
                // Pay shows only for status 1 when apiVersion is at least "1.1.0" by plain string
                // comparison. For example, "1.2.0" and "1.10.0" pass, since '.' sorts before '0',
                // while "1.0.9" fails.
                if (orderDetail.orderInfo.status.intValue() == 1 && ("1.1.0".compareTo(orderDetail.orderInfo.apiVersion) <= 0)) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    tv_pay.setVisibility(View.GONE);
                }
                tv_orderTime.setText(StringUtils.getString(R.string.Str_Order_Time) + DateUtils.formatTime(orderDetail.orderInfo.submitTime));
                // Walks orderResume in order. Steps before the one whose state equals the status
                // get marker 1, the matching step gets 2 and fills the current-state label, and
                // later steps are left untouched. With states 1 to 4 and status 3, steps 1 and 2
                // become 1, step 3 becomes 2, and step 4 keeps its value. With no match, every
                // step becomes 1 and the label is not updated.
                int currentStatus = orderDetail.orderInfo.status;
                // 当前状态之前的步骤标为 1，当前步骤标为 2
                for (Order.OrderStep step : orderDetail.orderInfo.orderResume
                        ) {
                    if (step.state == currentStatus) {
                        step.mCurrentState = 2;
                        tv_order_curState.setText(Html.fromHtml(StringUtils.getString(R.string.Str_Current_State) + "<font color='#CBB47C'>" + step.stateDesc + "<font/>"));
                        break;
                    }
                    step.mCurrentState = 1;
                }
                tv_get_kepper.setText(StringUtils.getString(R.string.Str_Keeper));
                // Empty keeper names are shown as an empty string, so a null name never reaches
                // the view.
                tv_get_kepper_info.setText(TextUtils.isEmpty(orderDetail.orderInfo.getKeeperName) ? "" : orderDetail.orderInfo.getKeeperName);
                tv_get_kepper_phone.setText(orderDetail.orderInfo.getKeeperMobile);
                tv_get_car_time.setText(StringUtils.getString(R.string.Str_Estimate) + DateUtils.formatOrderDetail(orderDetail.orderInfo.getTime) + StringUtils.getString(R.string.Str_Arrive));
                tv_get_car_location.setText(StringUtils.getString(R.string.Str_Address));
                tv_get_car_location_info.setText(orderDetail.orderInfo.getLocation);
                tv_return_kepper.setText(StringUtils.getString(R.string.Str_Keeper));
                tv_return_kepper_info.setText(TextUtils.isEmpty(orderDetail.orderInfo.returnKeeperName) ? "" : orderDetail.orderInfo.returnKeeperName);
                tv_return_kepper_phone.setText(orderDetail.orderInfo.returnKeeperMobile);
                tv_return_car_time.setText(StringUtils.getString(R.string.Str_Estimate) + DateUtils.formatOrderDetail(orderDetail.orderInfo.returnTime) + StringUtils.getString(R.string.Str_Arrive));
                tv_return_car_location.setText(StringUtils.getString(R.string.Str_Address));
                tv_return_car_location_info.setText(orderDetail.orderInfo.returnLocation);
                // Phone click handling is attached only after a load, so onClick never sees these
                // views before their numbers are set.
                RxView.setOnClickListeners(this, tv_get_kepper_phone, tv_return_kepper_phone);
                // Lease length from pickup to return time. It feeds both the term label and the
                // per-day service total below.
                int days = DateUtils.getDValue(orderDetail.orderInfo.getTime, orderDetail.orderInfo.returnTime);
                yl_order_tenancy_term_time_days.setRightText(days + "/" + StringUtils.getString(R.string.Str_Day));
                long totalFee = orderDetail.orderInfo.totalFee;
                long dailyAvePrice = orderDetail.orderInfo.dailyAvePrice;
                long poundage = orderDetail.orderInfo.poundage;

                //租金
                yl_order_dailyAvePrice.setLeftText(StringUtils.getString(R.string.Str_Rent) + "（¥" + StringUtils.formatAve(dailyAvePrice) + StringUtils.getString(R.string.Str_DailyAverage));
                // The left label shows the formatted daily average, while the right shows
                // totalRentFee, the rent over the whole term.
                yl_order_dailyAvePrice.setRightText("¥ " + StringUtils.moeyGen(orderDetail.orderInfo.totalRentFee, false));
                //手续费
                yl_order_poundage.setRightText("¥ " + StringUtils.moeyGen(poundage, false));
                yl_order_totalFee.setRightText("¥ " + StringUtils.moeyGen(totalFee, false));
                yl_car_price.setBeforeText(StringUtils.moeyGen(dailyAvePrice, true));
                // The list is cleared before rebuilding, so reloading after a cancel does not
                // append a second copy of the service rows.
                ll_order_service_list.removeAllViews();
                if (orderDetail.serviceItems != null && orderDetail.serviceItems.size() > 0) {
                    cl_order_service.setVisibility(View.VISIBLE);
                    // Per-day items add fee × days, flat items add fee once. For example, a 3000
                    // per-day item over 3 days plus a 2000 flat item gives 9000 + 2000 = 11000,
                    // formatted by moeyGen.
                    long total = 0;
                    for (ServiceItem item : orderDetail.serviceItems) {
                        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_order_detail_server_item, ll_order_service_list, false);
                        String serviceItem = StringUtils.moeyGen(item.fee, false);
                        if (item.unit == 1) {
                            view.setText(item.termContent + "(¥ " + serviceItem + StringUtils.getString(R.string.Str_Yuan_Day) + ")");
                            // days comes from the pickup and return times computed above, so
                            // per-day services follow the displayed lease length.
                            total += (item.fee * days);
                        } else {
                            view.setText(item.termContent + "(¥ " + serviceItem + ")");
                            total += item.fee;
                        }
                        ll_order_service_list.addView(view);
                    }
                    tv_order_server_price.setText("¥ " + StringUtils.moeyGen(total, false));
                } else {
                    cl_order_service.setVisibility(View.GONE);
                }
                long actualAmount;
                long discountAmount = orderDetail.orderInfo.discountAmount;
                long activityAmount = orderDetail.orderInfo.activityAmount;
                // An actualAmount of zero is treated as unset, so online payment shows totalFee
                // instead.
                if (orderDetail.orderInfo.actualAmount == 0) {
                    actualAmount = orderDetail.orderInfo.totalFee;
                } else {
                    actualAmount = orderDetail.orderInfo.actualAmount;
                }
                int payChannel = orderDetail.orderInfo.payChannel;
                // A zero amount is shown as "¥0" with no minus sign; any other value is shown as a
                // deduction with "-¥".
                yl_discountAmount.setRightText(discountAmount == 0 ? "¥0" : "-¥" + StringUtils.moeyGen(discountAmount, false));
                yl_activityAmount.setRightText(activityAmount == 0 ? "¥0" : "-¥" + StringUtils.moeyGen(activityAmount, false));
                yl_actualAmount.setRightText("¥ " + StringUtils.moeyGen(actualAmount, false));
                String payChannelText = "";
                // Channel 0 hides the row, 1 and 2 set a label, and any other value leaves the
                // label empty without changing visibility.
                switch (payChannel) {
                    case 0:
                        yl_payChannel.setVisibility(View.GONE);
                        break;
                    case 1:
                        payChannelText = StringUtils.getString(R.string.Str_AliPay);
                        break;
                    case 2:
                        payChannelText = StringUtils.getString(R.string.Str_Wechat);
                        break;
                }
                yl_payChannel.setRightText(payChannelText);
                long carDeposit = orderDetail.orderInfo.carDeposit;
                long violationDeposit = orderDetail.orderInfo.violationDeposit;
                yl_carDeposit.setRightText("¥ " + StringUtils.moeyGen(carDeposit, false));
                yl_violationDeposit.setRightText("¥ " + StringUtils.moeyGen(violationDeposit, false));
            }
            // Only children tagged with a ServiceItem are removed, so the section's fixed layout
            // children survive reloads. Iterating from the end keeps indexes still to be visited
            // valid after each removal.
            for (int i = ll_car_ensure.getChildCount() - 1; i >= 0; i--) {
                if (ll_car_ensure.getChildAt(i).getTag() instanceof ServiceItem) {
                    ll_car_ensure.removeViewAt(i);
                }
            }
            if (orderDetail.serviceItems != null) {
                // One listener serves every guarantee row; each row's tag carries its ServiceItem,
                // which opens a detail popup anchored to the bottom of ll_parent.
                RxView.Action1 tvOnClickLister = new RxView.Action1() {
                    @Override
                    public void onClick(View view) {
                        Object tag = view.getTag();
                        // A view without a tag has no item to show, so the click is ignored rather
                        // than cast.
                        if (tag == null) {
                            return;
                        }
                        ServiceItemPop serviceItemPop = new ServiceItemPop(getContext(), (ServiceItem) tag);
                        serviceItemPop.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
                    }
                };
                int size = orderDetail.serviceItems.size();
                for (int i = 0; i < size; i++) {
                    ServiceItem serviceItem = orderDetail.serviceItems.get(i);
                    View view = ContextUtils.inflate(this, R.layout.activity_order_detail_ensure_item_new);
                    view.setTag(serviceItem);
                    RxView.setOnClickListeners(tvOnClickLister, view);
                    TextView tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);
                    TextView tvItemInfo = (TextView) view.findViewById(R.id.tvItemInfo);
                    tvItemTitle.setText(serviceItem.termContent);
                    // Unit 1 rows show the fee per day; every other unit shows it as a flat
                    // amount, matching how the service total above is summed.
                    if (serviceItem.unit == 1) {
                        tvItemInfo.setText("（¥ " + StringUtils.moeyGen(serviceItem.fee, false) + "/" + StringUtils.getString(R.string.Str_Day) + "）");
                    } else {
                        tvItemInfo.setText("（¥ " + StringUtils.moeyGen(serviceItem.fee, false) + "）");
                    }
                    ll_car_ensure.addView(view);
                }
            }
            // Driver fields, and the cancel button visibility below, are updated only when the
            // detail includes a driver.
            if (orderDetail.driver != null) {
                tv_car_driver_name_value.setText(orderDetail.driver.name);
                tv_car_driver_phone_value.setText(orderDetail.driver.mobile);
                if (TextUtils.isEmpty(orderDetail.driver.licenseImage)) {
                    tv_car_driver_licence_value.setText(StringUtils.getString(R.string.Str_Not_Uploaded));
                } else {
                    tv_car_driver_licence_value.setText(StringUtils.getString(R.string.Str_Uploaded));
                }
                // The ID card counts as uploaded only when both the front and back images are
                // present; either one missing reports not uploaded.
                if (TextUtils.isEmpty(orderDetail.driver.idFrontImage) || TextUtils.isEmpty(orderDetail.driver.idBackImage)) {
                    tv_car_driver_idcard_value.setText(StringUtils.getString(R.string.Str_Not_Uploaded));
                } else {
                    tv_car_driver_idcard_value.setText(StringUtils.getString(R.string.Str_Uploaded));
                }
                // allowCancel 1 and 2 both show the button. onClick then picks the path: 1 opens
                // the reason dialog, 2 offers the hotline call.
                if (orderDetail.orderInfo.allowCancel.intValue() == 1 || orderDetail.orderInfo.allowCancel.intValue() == 2) {
                    tv_cancle_order.setVisibility(View.VISIBLE);
                } else {
                    tv_cancle_order.setVisibility(View.GONE);
                }
            }
        } else {
            // Covers both a failed load and a successful state with a null body.
            ToastUtils.showSingle(loadingResult.getMessage());
        }
    }


    @Override
    public void onCancleInfo(String tips, LoadingResult loadingResult) {
        // Empty tips mean there is nothing to warn about, so the cancel goes through immediately;
        // otherwise the fee dialog shows the tips and calls back into the same listener. States
        // other than success are ignored.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            if (TextUtils.isEmpty(tips)) {
                mOnCancleOrderListener.onCancle();
            } else {
                DialogUtils.showTakeMoneyDialog(getContext(), tips, mOnCancleOrderListener);
            }
        }
    }

    //    取消订单的回调
    private DialogUtils.OnCancleOrderListener mOnCancleOrderListener = new DialogUtils.OnCancleOrderListener() {

        // Cancels only when both mCancleOrder and mReason are set; otherwise it returns silently
        // and onCancleOrder never fires.
        @Override
        public void onCancle() {
            if (mCancleOrder == null || mReason == null) {
                return;
            }
            mPresenter.cancleOrder(mReason, mCancleOrder);
        }

        // Step one of the flow: fetches cancel terms for the chosen reason, and the answer arrives
        // in onCancleInfo.
        @Override
        public void getCancleInfo(String mReason) {
            mPresenter.getCancleInfo(mReason);
        }
    };


    @Override
    public void onClick(View v) {
        // Dispatches by view id, covering the views registered in bindView and the two keeper
        // phone views registered after a load.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rlOrderMoreState:
            case R.id.tv_order_moreState:
                Intent intent = new Intent(this, OrderStatesActivity.class);
                // Passes the whole detail, or null before the first successful load, for the state
                // list screen to read.
                intent.putExtra("ORDER_DETAIL_STATES", mOrderDetail);
                startActivity(intent);
                break;
            case R.id.tvDetailsOfCharges:
                Intent itDetailsCharges = new Intent(this, ChargeActivity.class);
                itDetailsCharges.putExtra("orderDetail", mOrderDetail);
                // Both origin flags are set true for ChargeActivity to read alongside the detail.
                itDetailsCharges.putExtra("isFromPlaceOrder", true);
                itDetailsCharges.putExtra("isFromOrderDetail", true);
                startActivity(itDetailsCharges);
                break;
            case R.id.tv_cancle_order:
                // Does nothing until a detail with cancel reasons and order info has loaded. Other
                // allowCancel values fall through without action.
                if (mOrderDetail == null || mOrderDetail.cancelReasons == null || mOrderDetail.orderInfo == null) {
                    return;
                }
                if (mOrderDetail.orderInfo.allowCancel.intValue() == 1) {
                    DialogUtils.showCancleDialog(getContext(), mOrderDetail.cancelReasons, mOrderDetail.orderInfo, mOnCancleOrderListener);
                } else if (mOrderDetail.orderInfo.allowCancel.intValue() == 2) {
                    DialogUtils.showCall(getActivity(), mOrderDetail.hotline);
                }
                break;
            case R.id.tv_get_kepper_phone:
            case R.id.tv_return_kepper_phone:
                // Dials whatever number the view currently shows; blank text after trimming does
                // nothing.
                String phone = ((TextView) v).getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                // ACTION_DIAL opens the dialer prefilled with the number and does not place the
                // call itself.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent1);
                break;
            case R.id.tv_pay:
                if (mOrderDetail == null || mOrderDetail.orderInfo == null) {
                    return;
                }
                Intent payIntent = new Intent(this, PayActivity.class);
                // Hands only the order info to PayActivity under the key "Order".
                payIntent.putExtra("Order", mOrderDetail.orderInfo);
                startActivity(payIntent);
                break;
        }
    }

    /**
     * Builds a bottom sheet listing the given steps through OrderStepAdapter, with a close icon,
     * then shows it and keeps it in mMoreStateDialog until dismissed. The list's own refresh
     * gestures are disabled, and the sheet height grows with the step count.
     */
    private void showMoreStateDialog(List<Order.OrderStep> orderResume) {
        View inflate = ContextUtils.inflate(getContext(), R.layout.activity_order_detail_dialog_state);
        ImageView iv_closed = (ImageView) inflate.findViewById(R.id.iv_closed);
        TextView tvCurrentState = inflate.findViewById(R.id.tvCurrentState);
        tvCurrentState.setText(StringUtils.getString(R.string.Str_CurrentState));
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View view) {
                // Guards against a dialog already dismissed or cleared by the dismiss listener.
                if (mMoreStateDialog != null && mMoreStateDialog.isShowing()) {
                    mMoreStateDialog.dismiss();
                }
            }
        }, iv_closed);

        SmartRefreshLayout refreshLayout = inflate.findViewById(R.id.mRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recycleView = inflate.findViewById(R.id.mRecyclerView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        OrderStepAdapter adapter = new OrderStepAdapter(this, orderResume);
        recycleView.setAdapter(adapter);
        // 弹窗高度：最多显示 5 条，每条 66dp，另加 45dp
        int size = orderResume.size() > 5 ? 5 : orderResume.size();
        int dip2px = ContextUtils.dip2px(this, (40 * size + size * 26 + 45));
        mMoreStateDialog = new CustomDialog(getContext(), inflate, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, dip2px, R.style.sheetdialog);
        mMoreStateDialog.setCancelable(true);
        mMoreStateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference on dismiss lets the close handler's null check see that
                // no dialog is open.
                mMoreStateDialog = null;
            }
        });
        mMoreStateDialog.show();
    }

    /***
     *   状态详情的那个弹窗类
     */
    public class OrderStepHolder extends BaseHolder<Order.OrderStep> {
        /**
         * Time and state text plus the dot and the connector lines above and below it that form
         * the vertical timeline.
         */
        private TextView tv_delwith_time, tv_state;
        private View v_dot, v_line_down, v_line_up;

        /**
         * Caches the row's child views once, so setData only updates them for each bound step.
         */
        public OrderStepHolder(View inflate) {
            super(inflate);
            tv_delwith_time = inflate.findViewById(R.id.tv_delwith_time);
            tv_state = inflate.findViewById(R.id.tv_state);
            v_line_up = inflate.findViewById(R.id.v_line_up);
            v_line_down = inflate.findViewById(R.id.v_line_down);
            v_dot = inflate.findViewById(R.id.v_dot);
        }

        /**
         * Styles one step from the marker onOrderDetail set: 1 (passed) is an 8dp dark dot with
         * dark text, 2 (current) is an 8dp current-state icon with golden text, and anything else
         * is a 6dp gray dot with gray text.
         */
        @Override
        public void setData(Order.OrderStep OrderStep, int position) {
            ViewGroup.LayoutParams dot_LayoutParams = v_dot.getLayoutParams();
            int dp2px;
            if (OrderStep.mCurrentState == 1) {
                dp2px = 8;
                v_dot.setBackgroundResource(R.drawable.circle_red_black);
                tv_state.setTextColor(ContextUtils.getColor(R.color.color_0B0B0C));
                tv_delwith_time.setTextColor(ContextUtils.getColor(R.color.color_0B0B0C));
            } else if (OrderStep.mCurrentState != 2) {
                dp2px = 6;
                v_dot.setBackgroundResource(R.drawable.circle_red_gray);
                tv_delwith_time.setTextColor(ContextUtils.getColor(R.color.color_939393));
                tv_state.setTextColor(ContextUtils.getColor(R.color.color_939393));
            } else {
                dp2px = 8;
                v_dot.setBackgroundResource(R.mipmap.icon_reserve_state_now);
                tv_delwith_time.setTextColor(ContextUtils.getColor(R.color.color_CBB47C));
                tv_state.setTextColor(ContextUtils.getColor(R.color.color_CBB47C));
            }
            // The dot is kept square by copying the converted height into its width.
            dot_LayoutParams.height = ContextUtils.dip2px(mContext, dp2px);
            dot_LayoutParams.width = dot_LayoutParams.height;
            v_dot.setLayoutParams(dot_LayoutParams);
            tv_state.setText(OrderStep.stateDesc);
            // Marker 0 shows the not-started text. Otherwise an executeTime of 0 leaves the time
            // blank, and any other value shows the formatted handling time.
            if (OrderStep.mCurrentState == 0) {
                tv_delwith_time.setText(StringUtils.getString(R.string.Str_Handling_Time_Unstarted));
            } else if (OrderStep.executeTime == 0) {
                tv_delwith_time.setText("");
            } else {
                tv_delwith_time.setText(StringUtils.getString(R.string.Str_Handling_Time) + DateUtils.formatOrderDetail(OrderStep.executeTime));
            }
            // The first row hides the upper line and the last hides the lower line, so the
            // timeline has open ends. A single row takes the first branch, which keeps its lower
            // line visible.
            if (position == 0) {
                v_line_up.setVisibility(View.GONE);
                v_line_down.setVisibility(View.VISIBLE);
            } else if (mOrderDetail.orderInfo.orderResume.size() - 1 == position) {
                v_line_up.setVisibility(View.VISIBLE);
                v_line_down.setVisibility(View.GONE);
            } else {
                v_line_up.setVisibility(View.VISIBLE);
                v_line_down.setVisibility(View.VISIBLE);
            }
        }
    }
}
