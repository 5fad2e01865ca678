/*
 * Shows a return estimate for a market item. bindView pulls two parcelables from the launching
 * intent's extras, and initView fills the labels from the first rate entry. Tapping the period row
 * builds and shows a picker that lists each entry's years. Choosing an entry recomputes the yield,
 * period and total from it, where the total is price times rate percent times years. The item
 * detail and the rate list are shared fields read by both initView and the picker listener, so
 * bindView must run before either.
 */
package com.obvilor.qichuxing.ui.market.calculator;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailEntity;
import com.obvilor.qichuxing.util.StringUtils;

import java.util.ArrayList;

/**
 * The view contract it implements declares no methods, so the presenter link carries no callbacks
 * into this screen.
 */
public class MarketCalculatorActivity extends BaseActivity<MarketCalculatorContract.Presenter>
        implements MarketCalculatorContract.View {
    @BindView(R.id.ivTitleBack)
    ImageView ivTitleBack;//返回
    @BindView(R.id.tvTitleTxt)TextView tvTitleTxt;//标题
    @BindView(R.id.tvCalculatorValue)
    TextView tvCalculatorValue;//价值
    @BindView(R.id.tvCalculatorYield)
    TextView tvCalculatorYield;//参考回报率
    @BindView(R.id.tvCalculatorPeriod)
    TextView tvCalculatorPeriod;//预期期限
    @BindView(R.id.rlCalulatorPeriod)
    RelativeLayout rlCalulatorPeriod;
    @BindView(R.id.tvCalculatorTotal)
    TextView tvCalculatorTotal;//预计金额

    @BindView(R.id.tvCalculatorTitle)
    TextView tvCalculatorTitle;
    @BindView(R.id.tvCalculatorYieldTitle)
    TextView tvCalculatorYieldTitle;
    @BindView(R.id.tvCalculatorPeriodTitle)
    TextView tvCalculatorPeriodTitle;
    @BindView(R.id.tvCalculatorTotalTitle)
    TextView tvCalculatorTotalTitle;


    /**
     * Item detail from the launching screen; it supplies the price and the money unit label used
     * in every amount shown.
     */
    private MarketDetailEntity itemDetailData;
    /**
     * Rate options, where each list entry pairs a year count with a percentage; index 0 gives the
     * defaults shown before any picker choice.
     */
    private MarketCalculatorBackEntity dataResouse;
    /**
     * Picker labels, rebuilt on each period tap with one label per rate entry in the same order,
     * so a picker index maps straight back into the rate list.
     */
    private ArrayList<String> marketSellerList;
    /**
     * Selected picker index plus one, so the first entry stores 1; it stays 0 until a selection is
     * made.
     */
    private int statusPosition;
    /**
     * Item price cached by initView so the picker listener can recompute totals from it.
     */
    private int showPrice;
    /**
     * Latest built picker, kept so the custom layout's buttons, which run after the building
     * method returns, can reach it.
     */
    private OptionsPickerView<String> pvCustomOptions;


    /**
     * Both the back icon and the period row route here; the period row builds a new picker on
     * every tap.
     */
    @OnClick({R.id.ivTitleBack, R.id.rlCalulatorPeriod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.rlCalulatorPeriod:
                initCustomOptionPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public MarketCalculatorContract.Presenter getPresenter() {
        return new MarketCalculatorPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_market_calculator;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Both parcelables must be supplied under these keys, because initView reads them without
        // a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            itemDetailData = bundle.getParcelable("market_detail_to_calculator");
            dataResouse = bundle.getParcelable("market_detail_to_calculator_data");
        }
        initView();
    }

    private void initView() {
        tvTitleTxt.setText(StringUtils.getString(R.string.str_market_calculator));
        tvCalculatorTitle.setText(StringUtils.getString(R.string.str_market_calculator_Value));
        tvCalculatorYieldTitle.setText(StringUtils.getString(R.string.str_market_calculator_Yield));
        tvCalculatorPeriodTitle.setText(StringUtils.getString(R.string.str_market_calculator_Period));
        tvCalculatorTotalTitle.setText(StringUtils.getString(R.string.str_market_calculator_Totla));
        //计算
        showPrice = itemDetailData.getShowPrice();
        tvCalculatorValue.setText(itemDetailData.getMoneyUnitName()+ "  " + showPrice);
        // Entry 0 supplies the defaults, so the rate list must hold at least one entry.
        tvCalculatorYield.setText(dataResouse.getList().get(0).getProceeds() + "%");
        tvCalculatorPeriod.setText(dataResouse.getList().get(0).getYear() + StringUtils.getString(R.string.str_market_calculator_year));
        //计算总价值
        float total = (showPrice * dataResouse.getList().get(0).getProceeds() / 100.0F) * dataResouse.getList().get(0).getYear();
        tvCalculatorTotal.setText(itemDetailData.getMoneyUnitName()+ "  " + total);


    }

    /**
     * 创建期限选择器
     */
    private void initCustomOptionPicker() {
        // Labels are added in rate-list order so that options1 in the listener indexes the same
        // entry in dataResouse.
        marketSellerList = new ArrayList<>();
        for (MarketCalculatorEntity item : dataResouse.getList()) {
            marketSellerList.add(item.getYear() + StringUtils.getString(R.string.str_market_calculator_year));
        }
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the single column of labels, and so the rate list; only one
                // column is supplied, so the other two indices carry nothing.
                tvCalculatorYield.setText(dataResouse.getList().get(options1).getProceeds() + "%");
                tvCalculatorPeriod.setText(dataResouse.getList().get(options1).getYear() + StringUtils.getString(R.string.str_market_calculator_year));
                //计算总价值
                double total = (showPrice * dataResouse.getList().get(options1).getProceeds() / 100.0F) * dataResouse.getList().get(options1).getYear();
                tvCalculatorTotal.setText(itemDetailData.getMoneyUnitName()+ "  " + total);
                statusPosition = options1+1;
            }
        };
        // The listener fires when the picker hands back its current selection.
        OptionsPickerBuilder pvCustomOptionsBuilder = new OptionsPickerBuilder(this, listener);
        pvCustomOptionsBuilder
                .setSubmitText(StringUtils.getString(R.string.str_market_screening_commit))
                .setCancelText(StringUtils.getString(R.string.Str_Cancel))
                .setCancelColor(getResources().getColor(R.color.color_800B0B0C))
                .setSubmitColor(getResources().getColor(R.color.color_CBB47C));
        // The field gets the built picker so the button handlers below can call it later.
        OptionsPickerView<String> pickerView = pvCustomOptions = pvCustomOptionsBuilder.build();
        pvCustomOptionsBuilder.setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        pvCustomOptionsBuilder.setLayoutRes(R.layout.dialot_custom_market_status_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                tvFinish.setText(StringUtils.getString(R.string.Str_Complete));
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                tvCancel.setText(StringUtils.getString(R.string.Str_Cancel));
                // Finish first pushes the current wheel position to the listener through
                // returnData and then closes; cancel only closes and leaves the labels unchanged.
                tvFinish.setOnClickListener(new View.OnClickListener() {//完成
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {//取消
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        });
        // Options are set as a single column from the labels, then the picker is shown.
        pickerView.setPicker(marketSellerList);
        pickerView.show();
    }
}
