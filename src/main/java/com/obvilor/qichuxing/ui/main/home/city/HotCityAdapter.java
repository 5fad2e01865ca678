/*
 * Shows the hot cities of one hot row in the nested grid. Each cell displays a city name and, when
 * a listener is set, passes its City on tap.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;

import java.util.List;

public class HotCityAdapter extends BaseAdapter<City, BaseHolder> {
    /**
     * Uses the given list directly as mList; CityAdapter passes the hot row's mCities.
     */
    HotCityAdapter(List<City> list) {
        mList = list;
    }

    @Override
    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = ContextUtils.inflate(parent.getContext(), R.layout.activity_city_list_hotcity_item);

        return new HotCityItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }

    public class HotCityItemHolder extends BaseHolder<City> implements RxView.Action1 {
        private TextView tv_city;
        private City mCity;

        public HotCityItemHolder(View itemView) {
            super(itemView);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            // Only the name text is clickable here, while in normal rows the whole item is; a tap
            // passes the City last bound by setData.
            RxView.setOnClickListeners(this, tv_city);
        }

        @Override
        public void setData(City city, int position) {
            mCity = city;
            tv_city.setText(mCity.city);
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(mCity);
            }
        }
    }
}
