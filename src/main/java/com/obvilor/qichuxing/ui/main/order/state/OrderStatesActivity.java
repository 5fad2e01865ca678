/*
 * Shows a read-only order status page built from an OrderDetail passed in the launching intent.
 * getIntentValue pulls out the detail and its step list. bindView fills the car summary, price and
 * pick-up and return dates, and addView turns each order step into a timeline row inside llConsta.
 * The activity implements the order-detail view contract, but nothing here calls the presenter, so
 * the contract callbacks and the click action stay empty.
 */
package com.obvilor.qichuxing.ui.main.order.state;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailContract;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailPresenter;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;

public class OrderStatesActivity extends BaseActivity<OrderDetailContract.Presenter>
        implements OrderDetailContract.View, RxView.Action1 {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toptop)
    LinearLayout toptop;
    @BindView(R.id.toolbar_img_title)
    TextView toolbarImgTitle;
    @BindView(R.id.toolbar_img)
    Toolbar toolbarImg;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_car_parameter)
    TextView tvCarParameter;
    @BindView(R.id.yl_car_price)
    YLDiscolorTextView ylCarPrice;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;
    @BindView(R.id.yl_getCar_time)
    YLDiscolorTextView ylGetCarTime;
    @BindView(R.id.yl_returnCar_time)
    YLDiscolorTextView ylReturnCarTime;
    @BindView(R.id.cl_car_info_body)
    ConstraintLayout clCarInfoBody;
    @BindView(R.id.rl_car_info)
    RelativeLayout rlCarInfo;
    @BindView(R.id.llConsta)
    LinearLayout llConsta;
    @BindView(R.id.tvCurrentState)
    TextView tvCurrentState;
    /**
     * Read by bindView and addView; when it is null the car section is left unfilled.
     */
    private OrderDetail mOrderDetail;
    /**
     * addView builds one timeline row per entry; a null or empty list leaves the timeline empty.
     */
    private List<Order.OrderStep> orderResume;


    @Override
    public OrderDetailContract.Presenter getPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // The order detail arrives serialized in the intent; a missing extra or a null orderInfo
        // leaves orderResume null.
        mOrderDetail = (OrderDetail) getIntent().getSerializableExtra("ORDER_DETAIL_STATES");
        if (mOrderDetail != null && mOrderDetail.orderInfo != null) {
            orderResume = mOrderDetail.orderInfo.orderResume;
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Titles are set even without a detail, so the page still opens, just with an empty
        // timeline.
        tvTitle.setText(StringUtils.getString(R.string.StrTvOrderStates));
        tvCurrentState.setText(StringUtils.getString(R.string.Str_CurrentState));
        if (mOrderDetail != null) {

            if (mOrderDetail.product != null) {
                // The unit suffix is set only when a product exists, while the number before it
                // comes from orderInfo below, so either half can be missing.
                ylCarPrice.setAfterText(StringUtils.getString(R.string.Str_Tv_Xml_Yuan_Day));
                tvProduct.setText(mOrderDetail.product.productName);
                tvCarParameter.setText(mOrderDetail.product.description);
                // The picture URL gets a query string ending in the width from
                // ContextUtils.getCarWidth(ivCar); car_pic is shown until the image loads.
                GlideApp.with(this)
                        .load(mOrderDetail.product.productPicture + "?imageView2/2/w/" + ContextUtils.getCarWidth(ivCar))
                        .placeholder(R.mipmap.car_pic)
                        .into(ivCar);
            }

            if (mOrderDetail.orderInfo != null) {
                long dailyAvePrice = mOrderDetail.orderInfo.dailyAvePrice;
                ylCarPrice.setBeforeText(StringUtils.moeyGen(dailyAvePrice, true));
                ylGetCarTime.setAfterText(DateUtils.formatMM_DD(mOrderDetail.orderInfo.getTime));
                ylReturnCarTime.setAfterText(DateUtils.formatMM_DD(mOrderDetail.orderInfo.returnTime));
            }
        }
        // Runs whether or not a detail was passed; addView skips its loop for a null or empty step
        // list.
        addView();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onCancleOrder(Order order, LoadingResult loadingResult) {

    }

    @Override
    public void onOrderDetail(OrderDetail orderDetail, LoadingResult loadingResult) {

    }

    @Override
    public void onCancleInfo(String cancleInf, LoadingResult loadingResult) {

    }

    /**
     * Back-arrow clicks go to the listener set in bindView, not here.
     */
    @Override
    public void onClick(View view) {
    }

    //根据不同状态 添加需要展示的View
    private void addView() {
        // Cleared first, so calling addView again rebuilds the timeline instead of appending a
        // second copy.
        llConsta.removeAllViews();
        int size = 0;
        if (CheckUtil.isNotEmpty(orderResume) && orderResume.size() > 0) {
            for (Order.OrderStep step : orderResume) {
                // size counts rows built so far starting at 1 and is compared with the list size
                // below to find the first and last rows.
                size++;
                View view = ContextUtils.inflate(this, R.layout.activity_order_detail_dialog_state_item);
                TextView txDate = view.findViewById(R.id.tv_delwith_time);
                TextView state = view.findViewById(R.id.tv_state);
                View vLineUp = view.findViewById(R.id.v_line_up);
                View vLineDown = view.findViewById(R.id.v_line_down);
                View vDOt = view.findViewById(R.id.v_dot);

                int stateZoom;
                ViewGroup.LayoutParams layoutParams = vDOt.getLayoutParams();
                // Only state 2 gets the larger 16dp marker. State 1 and every other value use 6dp
                // and differ only in drawable and text color.
                if (step.mCurrentState == 1) {
                    vDOt.setBackgroundResource(R.drawable.circle_red_black);
                    state.setTextColor(ContextUtils.getColor(R.color.color_0B0B0C));
                    txDate.setTextColor(ContextUtils.getColor(R.color.color_0B0B0C));
                    stateZoom = 6;

                } else if (step.mCurrentState == 2) {
                    vDOt.setBackgroundResource(R.mipmap.icon_reserve_state_now);
                    txDate.setTextColor(ContextUtils.getColor(R.color.color_CBB47C));
                    state.setTextColor(ContextUtils.getColor(R.color.color_CBB47C));
                    stateZoom = 16;
                } else {
                    vDOt.setBackgroundResource(R.drawable.circle_red_gray);
                    txDate.setTextColor(ContextUtils.getColor(R.color.color_939393));
                    state.setTextColor(ContextUtils.getColor(R.color.color_939393));
                    stateZoom = 6;
                }

                // The width copies the pixel height from dip2px, so the marker is square at both
                // 6dp and 16dp.
                layoutParams.height = ContextUtils.dip2px(this, stateZoom);
                layoutParams.width = layoutParams.height;

                vDOt.setLayoutParams(layoutParams);

                state.setText(step.stateDesc);
                // State 0 always shows the not-started label, even if an executeTime is set. For
                // other states a zero executeTime leaves the time blank; otherwise the label
                // prefix is joined with the formatted time.
                if (step.mCurrentState == 0) {
                    txDate.setText(StringUtils.getString(R.string.Str_Handling_Time_Unstarted));
                } else if (step.executeTime == 0) {
                    txDate.setText("");
                } else {
                    txDate.setText(StringUtils.getString(R.string.Str_Handling_Time) + DateUtils.formatOrderDetail(step.executeTime));
                }
                // Connector lines with three steps: row 1 hides the upper line, row 2 shows both,
                // row 3 hides the lower line. With a single step the size == 1 branch wins, so
                // only the lower line shows.
                if (size == 1) {
                    vLineUp.setVisibility(View.GONE);
                    vLineDown.setVisibility(View.VISIBLE);
                } else if (mOrderDetail.orderInfo.orderResume.size() == size) {
                    vLineUp.setVisibility(View.VISIBLE);
                    vLineDown.setVisibility(View.GONE);
                } else {
                    vLineUp.setVisibility(View.VISIBLE);
                    vLineDown.setVisibility(View.VISIBLE);
                }

                llConsta.addView(view);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs after super.onCreate and resolves every @BindView field from the
        // window's decor view, throwing if an id is missing.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayout() {
        // This layout must contain every id referenced by the @BindView fields above.
        return R.layout.activity_order_states_qiqi;
    }
}
