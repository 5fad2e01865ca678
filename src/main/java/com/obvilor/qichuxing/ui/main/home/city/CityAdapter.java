/*
 * Binds the flat city list as two kinds of row. A row with isHot set becomes a three-column grid
 * of hot cities; every other row shows one city name. Both kinds pass the tapped City to the
 * adapter's mOnClickListener.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;

import java.util.List;

public class CityAdapter extends BaseAdapter<City, BaseHolder> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HOT = 1;

    @Override
    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder;

        // viewType comes from getItemViewType, so TYPE_HOT is chosen exactly for rows whose isHot
        // is true.
        if (viewType == TYPE_HOT) {
            View inflate = ContextUtils.inflate(parent.getContext(), R.layout.activity_city_list_hot_item);
            holder = new HotCityHolder(inflate);
        } else {
            View inflate = ContextUtils.inflate(parent.getContext(), R.layout.activity_city_list_normal_item);
            holder = new NormalCityHolder(inflate);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        City city = mList.get(position);
        // Only the synthetic row built by the presenter sets isHot.
        if (city.isHot) {
            return TYPE_HOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Wraps a nested RecyclerView laid out as a three-column grid; nested scrolling is off so the
     * outer list handles the scroll.
     */
    public class HotCityHolder extends BaseHolder<City> {
        private RecyclerView mRecyclerView;

        public HotCityHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.mRecyclerView);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRecyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(City city, int position) {
            // Each bind makes a new HotCityAdapter over the row's mCities. The listener is copied
            // over so that hot-city taps reach the same handler as normal rows.
            HotCityAdapter hotCityAdapter = new HotCityAdapter(city.mCities);
            if (mOnClickListener != null) {
                hotCityAdapter.setOnClickListener(mOnClickListener);
            }
            mRecyclerView.setAdapter(hotCityAdapter);
            List<City> mCities = city.mCities;

        }
    }

    public class NormalCityHolder extends BaseHolder<City> implements RxView.Action1 {
        private TextView tv_city;
        private City mCity;

        public NormalCityHolder(View itemView) {
            super(itemView);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            // The whole row is clickable; onClick hands over mCity, the city last bound by
            // setData.
            RxView.setOnClickListeners(this, itemView);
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
