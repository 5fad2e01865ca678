/*
 * Shows a list of promotions, lets the user pick one and hands the chosen one back to the caller
 * as an activity result. startDiscountActivityForResult stores the list, the preselected promotion
 * and the request code in static fields before launching, and bindView reads them, so the starter
 * must be called first. bindView puts a "no promotion" entry at the head of the list, finds the
 * preselected entry's index and hands both to DiscountAdapter. A row click reaches onItemClick,
 * which either confirms at once or asks through a dialog, and onImmediateClick records the choice
 * and returns it.
 */
package com.obvilor.qichuxing.ui.main.home.discount;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.YLItemDecoration;

import java.util.List;

public class DiscountActivity extends BaseActivity implements RxView.Action1, DiscountAdapter.OnItemClickListener, DialogUtils.OnImmediateClickListener {

    private static List<Car.Discount> mList;//优惠券集合
    private RecyclerView recyclerView;
    private int curSelect;//当前选中
    private static Car.Discount mOptimalActivity;//最优优惠券
    private DiscountAdapter discountAdapter;
    private static int mRequestCode;
    private TextView tv_title;
    private AppCompatImageView iv_back;

    /**
     * Stores references rather than copies, so the entry that bindView inserts also ends up in the
     * caller's list.
     */
    public static void startDiscountActivityForResult(AppCompatActivity activity, int requestCode, List<Car.Discount> discountList, Car.Discount optimalActivity) {
        mList = discountList;
        mOptimalActivity = optimalActivity;
        mRequestCode = requestCode;
        Intent intent = new Intent(activity, DiscountActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_discount;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv_title.setText(StringUtils.getString(R.string.Str_Promotions));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Requires a non-empty list and compares by display name. A list already headed by the
        // no-promotion entry from an earlier visit is left as is, so the entry is not added twice.
        if (!StringUtils.getString(R.string.Str_No_Preferential_Activities).equals(mList.get(0).activityName)) {//第一个优惠券不是无优惠活动（activityId==-1）
            Car.Discount discount = new Car.Discount();
            discount.activityName = StringUtils.getString(R.string.Str_No_Preferential_Activities);
            discount.activityId = -1;
            mList.add(0, discount);//添加无优惠券
        }
        int size = mList.size();
        // Matches by activityName and stops at the first hit. With no match, curSelect keeps its
        // previous value, which is 0 on a fresh instance. Example: the caller passes [A, B] with B
        // as optimal, the list becomes [none, A, B] and curSelect is 2.
        for (int i = 0; i < size; i++) {
            if (mOptimalActivity.activityName.equals(mList.get(i).activityName)) {
                curSelect = i;//获得最优优惠券对应在集合中的位置
                break;
            }
        }

        discountAdapter = new DiscountAdapter(this, mList, curSelect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Adds the 10dp divider only once, even if bindView runs again on the same view.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new YLItemDecoration.Builder().setBottomDP(10).setColor(R.color._F2F2F2).build());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(discountAdapter);
        RxView.setOnClickListeners(this, iv_back);
        discountAdapter.setOnItemSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {//返回上一页面时带回当前选择的优惠券
            initResult();
        }
    }

    private void initResult() {
        // Only request code 100 produces a result, with result code 301. For any other code the
        // back button neither sets a result nor finishes.
        if (mRequestCode == 100) {//返回选中的优惠券
            Intent intent = new Intent();
            intent.putExtra(OrderPlaceActivity.selectDiscount, mOptimalActivity);
            setResult(301, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {//优惠活动的item点击事件
        curSelect = position;
        // Index 0 is always the no-promotion entry ensured by bindView, so it is applied without
        // the confirmation dialog.
        if (position == 0) {//点击选择无优惠活动
            onImmediateClick(view);
        } else {
            // Passes this activity as the dialog's listener, so confirming leads to
            // onImmediateClick with curSelect already set to this row.
            DialogUtils.showDiscountsDialog(this, mList.get(position), this);
        }
    }

    @Override
    public void onImmediateClick(View view) {//提示对话框“确定”事件
        // curSelect was set in onItemClick before any dialog opened, so this picks the clicked
        // row. The refresh redraws every checkbox before the result is sent.
        mOptimalActivity = mList.get(curSelect);
        discountAdapter.notifyDataSetChanged();
        initResult();
    }
}
