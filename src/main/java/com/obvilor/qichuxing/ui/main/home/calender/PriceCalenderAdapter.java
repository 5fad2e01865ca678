/*
 * Binds each Month to a card that lays out its days in a fixed grid of six week rows by seven
 * columns. onCreateViewHolder inflates the card, MonthHolder resolves all 48 row and cell views
 * once, and onBindViewHolder passes the month at that position to MonthHolder.setData. setData
 * writes the header, shows only as many rows as the month has full weeks, then styles each cell by
 * its Date status: blank slot, greyed out, today highlighted with its price, or selectable with
 * its price.
 */
package com.obvilor.qichuxing.ui.main.home.calender;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;

import java.util.List;

/**
 * Uses BaseAdapter's mList field as the data source; the activity reads items back through
 * getData.
 */
public class PriceCalenderAdapter extends BaseAdapter<Month, PriceCalenderAdapter.MonthHolder> {

    public PriceCalenderAdapter(List<Month> mList) {
        // Keeps the caller's list reference, so the activity and the adapter see the same months.
        this.mList = mList;
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself; the parent is still
        // passed so the root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_schedules_list_item, parent, false);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        // Each bind fully rewrites the header and the row visibility, since holders are reused for
        // other months.
        holder.setData(mList.get(position));
    }

    /**
     * Caches the card's header, row containers and day cells so that binding need not look them up
     * again.
     */
    class MonthHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        /**
         * One container per week row, top to bottom; rows beyond the month's week count are
         * hidden.
         */
        private View[] mLinearlayouts = new View[6];
        /**
         * Day cells in row-major order, with index = row * 7 + column counting from zero; for
         * example, ll_3_2 is row 2, column 1, index 15.
         */
        private View[] mdates = new View[6 * 7];

        public MonthHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mLinearlayouts[0] = itemView.findViewById(R.id.ll_1);
            mLinearlayouts[1] = itemView.findViewById(R.id.ll_2);
            mLinearlayouts[2] = itemView.findViewById(R.id.ll_3);
            mLinearlayouts[3] = itemView.findViewById(R.id.ll_4);
            mLinearlayouts[4] = itemView.findViewById(R.id.ll_5);
            mLinearlayouts[5] = itemView.findViewById(R.id.ll_6);
            mdates[0] = itemView.findViewById(R.id.ll_1_1);
            mdates[1] = itemView.findViewById(R.id.ll_1_2);
            mdates[2] = itemView.findViewById(R.id.ll_1_3);
            mdates[3] = itemView.findViewById(R.id.ll_1_4);
            mdates[4] = itemView.findViewById(R.id.ll_1_5);
            mdates[5] = itemView.findViewById(R.id.ll_1_6);
            mdates[6] = itemView.findViewById(R.id.ll_1_7);
            mdates[7] = itemView.findViewById(R.id.ll_2_1);
            mdates[8] = itemView.findViewById(R.id.ll_2_2);
            mdates[9] = itemView.findViewById(R.id.ll_2_3);
            mdates[10] = itemView.findViewById(R.id.ll_2_4);
            mdates[11] = itemView.findViewById(R.id.ll_2_5);
            mdates[12] = itemView.findViewById(R.id.ll_2_6);
            mdates[13] = itemView.findViewById(R.id.ll_2_7);
            mdates[14] = itemView.findViewById(R.id.ll_3_1);
            mdates[15] = itemView.findViewById(R.id.ll_3_2);
            mdates[16] = itemView.findViewById(R.id.ll_3_3);
            mdates[17] = itemView.findViewById(R.id.ll_3_4);
            mdates[18] = itemView.findViewById(R.id.ll_3_5);
            mdates[19] = itemView.findViewById(R.id.ll_3_6);
            mdates[20] = itemView.findViewById(R.id.ll_3_7);
            mdates[21] = itemView.findViewById(R.id.ll_4_1);
            mdates[22] = itemView.findViewById(R.id.ll_4_2);
            mdates[23] = itemView.findViewById(R.id.ll_4_3);
            mdates[24] = itemView.findViewById(R.id.ll_4_4);
            mdates[25] = itemView.findViewById(R.id.ll_4_5);
            mdates[26] = itemView.findViewById(R.id.ll_4_6);
            mdates[27] = itemView.findViewById(R.id.ll_4_7);
            mdates[28] = itemView.findViewById(R.id.ll_5_1);
            mdates[29] = itemView.findViewById(R.id.ll_5_2);
            mdates[30] = itemView.findViewById(R.id.ll_5_3);
            mdates[31] = itemView.findViewById(R.id.ll_5_4);
            mdates[32] = itemView.findViewById(R.id.ll_5_5);
            mdates[33] = itemView.findViewById(R.id.ll_5_6);
            mdates[34] = itemView.findViewById(R.id.ll_5_7);
            mdates[35] = itemView.findViewById(R.id.ll_6_1);
            mdates[36] = itemView.findViewById(R.id.ll_6_2);
            mdates[37] = itemView.findViewById(R.id.ll_6_3);
            mdates[38] = itemView.findViewById(R.id.ll_6_4);
            mdates[39] = itemView.findViewById(R.id.ll_6_5);
            mdates[40] = itemView.findViewById(R.id.ll_6_6);
            mdates[41] = itemView.findViewById(R.id.ll_6_7);
        }

        /**
         * Called from onBindViewHolder with the month at that position; it must run on the main
         * thread because it changes views.
         */
        public void setData(Month mDatas) {
            // The header text follows the same language rules as the activity's scroll header:
            // code 1, or 0 and below, gives the localized year and month suffix form, 2 and 3 give
            // an English abbreviation, and other positive codes leave the recycled text unchanged.
            int selectLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
            if (selectLanguage > 0) {
                switch (selectLanguage) {
                    case 1:
                        tv_time.setText(mDatas.year + StringUtils.getString(R.string.str_market_calculator_year) + (mDatas.monthInYear + 1) + StringUtils.getString(R.string.Str_Month));
                        break;
                    case 2:
                    case 3:
                        switch ((mDatas.monthInYear + 1)) {
                            case 1:
                                tv_time.setText("Jan  " + mDatas.year);
                                break;
                            case 2:
                                tv_time.setText("Feb  " + mDatas.year);
                                break;
                            case 3:
                                tv_time.setText("Mar  " + mDatas.year);
                                break;
                            case 4:
                                tv_time.setText("Apr  " + mDatas.year);
                                break;
                            case 5:
                                tv_time.setText("May  " + mDatas.year);
                                break;
                            case 6:
                                tv_time.setText("June  " + mDatas.year);
                                break;
                            case 7:
                                tv_time.setText("July  " + mDatas.year);
                                break;
                            case 8:
                                tv_time.setText("Aug  " + mDatas.year);
                                break;
                            case 9:
                                tv_time.setText("Sep  " + mDatas.year);
                                break;
                            case 10:
                                tv_time.setText("Oct  " + mDatas.year);
                                break;
                            case 11:
                                tv_time.setText("Nov  " + mDatas.year);
                                break;
                            case 12:
                                tv_time.setText("Dec  " + mDatas.year);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                tv_time.setText(mDatas.year + StringUtils.getString(R.string.str_market_calculator_year) + (mDatas.monthInYear + 1) + StringUtils.getString(R.string.Str_Month));
            }

            // The number of visible week rows is the cell count divided by 7 with the remainder
            // dropped; for example, 35 cells give 5 rows and hide the sixth, while 38 cells would
            // still show only 5.
            int size = mDatas.mDatas.size() / 7;
            for (int i = 0; i < mLinearlayouts.length; i++) {
                if (i < size) {
                    mLinearlayouts[i].setVisibility(View.VISIBLE);
                } else {
                    mLinearlayouts[i].setVisibility(View.GONE);
                }
            }
            // Cells are filled in list order, so the list must have at most 42 entries or mdates
            // runs out of bounds.
            for (int i = 0; i < mDatas.mDatas.size(); i++) {
                // The inner views are looked up inside each cell on every bind because all cells
                // share the same child ids.
                TextView tv_date = mdates[i].findViewById(R.id.tv_date);
                TextView tv_status = mdates[i].findViewById(R.id.tv_status);
                RelativeLayout rlBgDayMony = mdates[i].findViewById(R.id.rlBgDayMony);
                Date data = mDatas.mDatas.get(i);
                // A dayInMonth of 0 marks an empty grid slot; it is blanked and loses its
                // background.
                if (data.dayInMonth == 0) {
                    tv_date.setVisibility(View.INVISIBLE);
                    tv_status.setVisibility(View.INVISIBLE);
                    rlBgDayMony.setBackground(null);
                } else {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_date.setText(String.valueOf(data.dayInMonth));
                    // The status text is cleared first so that a recycled cell does not keep the
                    // previous month's price.
                    tv_status.setText("");
                    // Status -1 is an unselectable day, shown in grey with no price and no
                    // background.
                    if (data.status == -1) {
                        //不可选择
                        tv_status.setVisibility(View.INVISIBLE);
                        rlBgDayMony.setBackground(null);
                        tv_date.setTextColor(ContextUtils.getColor(R.color.gray_99));
                    } else if (data.status == 0) {
                        tv_status.setVisibility(View.VISIBLE);
                        //当天
                        tv_date.setText(StringUtils.getString(R.string.Str_Today));
                        tv_date.setTextColor(ContextUtils.getColor(R.color.white));
                        // StringUtils.moeyGen formats the integer price for display; its second
                        // argument is passed as true here and for status 1.
                        tv_status.setText("¥ " + StringUtils.moeyGen(data.price, true));
                        tv_status.setTextColor(ContextUtils.getColor(R.color.white));
                        rlBgDayMony.setBackground(AppApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.btn_pop_search_true));
                    } else if (data.status == 1) {
                        tv_status.setVisibility(View.VISIBLE);
                        tv_date.setTextColor(ContextUtils.getColor(R.color.color_0B0B0C));
                        tv_status.setText("¥ " + StringUtils.moeyGen(data.price, true));
                        tv_status.setTextColor(ContextUtils.getColor(R.color.color_0B0B0C));
                        rlBgDayMony.setBackground(AppApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.bg_login_keyboard_false));
                    }
                }
            }
        }
    }
}
