/*
 * Shows a vertically scrolling price calendar, one card per month, built from the Month list
 * passed in the launching Intent. getIntentValue reads that list, and bindView, which must run
 * afterwards, hands it to PriceCalenderAdapter and sets up the title bar and back button. A scroll
 * listener keeps a separate header label showing the year and month of the first visible card,
 * formatted by the language stored in SPUtil.
 */
package com.obvilor.qichuxing.ui.main.home.calender;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PriceCalenderActivity extends BaseActivity {

    private View iv_back;
    private TextView tv_title;
    protected SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutmanager;
    private PriceCalenderAdapter mSchedulesAdapter;
    private TextView tv_month;


    /**
     * Month data from the Intent; the adapter is given this same reference in bindView.
     */
    private List<Month> mDates;

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Expects the "months" extra to be an ArrayList of Month; the raw cast is unchecked, so a
        // wrong element type shows up only later, when a month is read.
        mDates = (ArrayList) getIntent().getSerializableExtra("months");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void bindView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // The layout's refresh container serves only as a wrapper here: both pull-to-refresh and
        // load-more are switched off.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        iv_back = findViewById(R.id.iv_back);
        tv_month = (TextView) findViewById(R.id.tv_month);
        iv_back.setVisibility(View.VISIBLE);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View view) {
                PriceCalenderActivity.this.onBackPressed();
            }
        }, iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Price_Calendar));
        //初始化列表
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mLayoutmanager = new LinearLayoutManager(this);
        mLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutmanager);
        // Nested scrolling is off so the RecyclerView does not pass its scroll deltas to the
        // refresh layout around it.
        mRecyclerView.setNestedScrollingEnabled(false);
        mSchedulesAdapter = new PriceCalenderAdapter(mDates);
        mRecyclerView.setAdapter(mSchedulesAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Moves the list 36 dp at start; when the list can move, RecyclerView calls onScrolled,
        // which fills the month header before the user scrolls.
        mRecyclerView.scrollBy(0, ContextUtils.dip2px(getActivity(), 36));
    }

    /**
     * Updates the month header whenever the list moves, based on the first fully or partly visible
     * card.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The header's tag holds the monthInYear last written, so repeated scroll events
            // inside the same month skip the text work.
            Object lastY = tv_month.getTag();
            int firstItemPosition = mLayoutmanager.findFirstVisibleItemPosition();
            Month month = mSchedulesAdapter.getData(firstItemPosition);
            // Example: while March (monthInYear 2) stays first, each call returns here; once April
            // (3) becomes first, the tag and the text are rewritten.
            if (lastY != null && month.monthInYear == (int) lastY)
                return;
            // Position -1 means no item is visible, as with an empty list.
            if (firstItemPosition == -1)
                return;
            tv_month.setTag(month.monthInYear);
            // Language codes: 1, and any value of 0 or below, use the localized year and month
            // suffix strings with a one-based month; 2 and 3 use an English abbreviation; other
            // positive values leave the text as it was, even though the tag has already been
            // updated.
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (selectLanguage > 0) {
                switch (selectLanguage) {
                    case 1:
                        tv_month.setText(month.year + StringUtils.getString(R.string.str_market_calculator_year) + (month.monthInYear + 1) + StringUtils.getString(R.string.Str_Month));
                        break;
                    case 2:
                    case 3:
                        // monthInYear is zero-based, so monthInYear 0 becomes case 1 and shows
                        // "Jan  " followed by the year.
                        switch ((month.monthInYear + 1)) {
                            case 1:
                                tv_month.setText("Jan  " + month.year);
                                break;
                            case 2:
                                tv_month.setText("Feb  " + month.year);
                                break;
                            case 3:
                                tv_month.setText("Mar  " + month.year);
                                break;
                            case 4:
                                tv_month.setText("Apr  " + month.year);
                                break;
                            case 5:
                                tv_month.setText("May  " + month.year);
                                break;
                            case 6:
                                tv_month.setText("June  " + month.year);
                                break;
                            case 7:
                                tv_month.setText("July  " + month.year);
                                break;
                            case 8:
                                tv_month.setText("Aug  " + month.year);
                                break;
                            case 9:
                                tv_month.setText("Sep  " + month.year);
                                break;
                            case 10:
                                tv_month.setText("Oct  " + month.year);
                                break;
                            case 11:
                                tv_month.setText("Nov  " + month.year);
                                break;
                            case 12:
                                tv_month.setText("Dec  " + month.year);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                tv_month.setText(month.year + StringUtils.getString(R.string.str_market_calculator_year) + (month.monthInYear + 1) + StringUtils.getString(R.string.Str_Month));
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_schedules;
    }


    @Override
    public Object getPresenter() {
        // No presenter is attached to this screen.
        return null;
    }
}
