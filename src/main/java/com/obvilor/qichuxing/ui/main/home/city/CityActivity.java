/*
 * Shows a city picker. bindView wires up the header, a field for typing the current city, an index
 * bar and a RecyclerView, then asks the presenter for cities without a dialog. The presenter
 * answers through onCities, which fills the adapter and keeps cityList, and through setNavigator,
 * which fills the index bar. Tapping a row, a hot city or the current-city label ends in convert,
 * which saves the city name in preferences and returns the city to the caller with result code
 * 1000 before finishing. After a failed load, the retry view reloads with a dialog.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.SPUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.IndexBar;
import com.obvilor.qichuxing.widget.IndexItemDecoration;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;

public class CityActivity extends BaseActivity<CityContract.Presenter> implements CityContract.View, IndexBar.OnIndexTouchedChangedListener, BaseAdapter.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private View ll_retry;

    private EditText etEditCurrentCity;
    private TextView tvSetCurrentCity;
    private RelativeLayout rlSetCurrentCity;

    private IndexBar mIndexBar;
    private TextView tv_current_city;
    /**
     * Text of the located or typed city; wantSelectCurrentCity matches list entries against it by
     * substring.
     */
    private String currentCity;
    /**
     * Last successful list, with the hot row at index 0; stays null until onCities succeeds.
     */
    private List<City> cityList;
    /**
     * City being returned by convert; it is set just before the result intent is built.
     */
    private City mTempCity;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutmanager;
    protected CityAdapter mRecycleAdapter;

    @Override
    public CityContract.Presenter getPresenter() {
        return new CityPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, iv_back);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Choosing_the_City));

        rlSetCurrentCity = (RelativeLayout) findViewById(R.id.rlSetCurrentCity);
        etEditCurrentCity = (EditText) findViewById(R.id.etEditCurrentCity);
        tvSetCurrentCity = (TextView) findViewById(R.id.tvSetCurrentCity);
        tvSetCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text replaces currentCity only when it is not blank. The
                // label is then rebuilt with the same HTML colour markup as the initial text.
                String current_city = etEditCurrentCity.getText().toString().trim();
                if (CheckUtil.isNotEmpty(current_city)) {
                    currentCity = current_city;
                    tv_current_city.setText(Html.fromHtml(StringUtils.getString(R.string.Str_Current_positioning_of_cities) + " <font color='#CBB47C'>" + currentCity + "</font>"));
                }
            }
        });

        mIndexBar = (IndexBar) findViewById(R.id.mIndexBar);
        mIndexBar.setOnIndexChangedListener(this);

        tv_current_city = (TextView) findViewById(R.id.tv_current_city);
        // The first geocoded address picks the source: country code CN reads the city from
        // MyLocationManager, any other code from MyGoogleLocationManager; with no address
        // MyLocationManager is used.
        List<Address> mAddress = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(mAddress) && mAddress.size() > 0) {
                Address address = mAddress.get(0);
                //国内高德
                if(address.getCountryCode().equals("CN")){
                    currentCity = MyLocationManager.getInstance().getCurrentCity();
                }else {
                    currentCity = MyGoogleLocationManager.getInstance().getCurrentCity();
                }
        }else {
            currentCity = MyLocationManager.getInstance().getCurrentCity();
        }

        tv_current_city.setText(Html.fromHtml(StringUtils.getString(R.string.Str_Current_positioning_of_cities) + " <font color='#CBB47C'>" +currentCity + "</font>"));
        ll_retry = findViewById(R.id.ll_retry);

        // Tapping the label picks the first list city whose name appears inside currentCity;
        // nothing happens before the list loads or when no name matches.
        tv_current_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantSelectCurrentCity();
            }
        });
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                // Retry reloads with the loading dialog shown, unlike the silent first load in
                // refresh.
                mPresenter.getCities(true);
            }
        }, ll_retry);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);

        mRecycleAdapter = new CityAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);

        // 为RecyclerView添加自定义的边框样式，注意这个是边框样式，通过它我们可以获取每个字母的内容
        IndexItemDecoration indexItemDecoration = new IndexItemDecoration(this, new IndexItemDecoration.ObtainTextCallback() {
            @Override
            public String getText(int position) {
                // Returns null when the adapter has no item at that position, so the decoration
                // gets no text for it.
                if (mRecycleAdapter != null && mRecycleAdapter.getData(position) != null) {
                    return mRecycleAdapter.getData(position).cityPrefix;
                }

                return null;
            }
        });
        mRecyclerView.addItemDecoration(indexItemDecoration);

        mRecycleAdapter.setOnClickListener(this);

        // Runs after the adapter is attached, so onCities has an adapter to fill.
        refresh();
    }

    /**
     * Linear scan in list order. For example, currentCity "Shanghai Pudong" matches an entry whose
     * city is "Shanghai". The first match wins. The hot row at index 0 never gets a city value
     * from the presenter, so the null check skips it.
     */
    private void wantSelectCurrentCity() {

        if (CheckUtil.isNotEmpty(cityList) && cityList.size() > 0) {
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).city != null && currentCity != null && currentCity.contains(cityList.get(i).city)) {
                    convert(cityList.get(i));
                    return;
                }
            }
        }

    }

    protected void refresh() {
        mPresenter.getCities(false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    public void onCities(List<City> list, LoadingResult loadingResult) {
        // On failure the earlier list and adapter data stay in place; only the retry view is
        // shown.
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            cityList = list;
            mRecycleAdapter.setData(cityList);
            ll_retry.setVisibility(View.GONE);
        } else {
            ll_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNavigator(List<String> list) {
        mIndexBar.setNavigators(list);
    }

    /**
     * Scrolls the first row whose cityPrefix equals the touched index text to the top; position is
     * not used. The presenter sends rows grouped by key, so the first match is the start of the
     * group.
     */
    @Override
    public void onIndexChanged(String s, int position) {
        for (int i = 0; i < mRecycleAdapter.getData().size(); i++) {
            if (mRecycleAdapter.getData(i).cityPrefix.equals(s)) {
                mLayoutmanager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Receives clicks from normal rows and, through HotCityAdapter, from hot cities; both pass a
     * City.
     */
    @Override
    public void onClick(Object obj) {
        convert((City) obj);
    }


    /**
     * 设置输出城市
     */
    private void convert(City city) {
        if(city == null) return;
        mTempCity = city;
        if (mTempCity == null) return;

        // location is overwritten with address, so the receiver sees the address through
        // getLocation, which falls back to the default text when the address is empty.
        mTempCity.location = mTempCity.address;

        // 设置到其它地方
        Intent data = new Intent();
        // City is Serializable, which lets it go into the intent extra under key "city".
        data.putExtra("city", mTempCity);

        // The chosen city name is saved under current_city_name before the result is set and the
        // activity finishes.
        SPUtils.saveString("current_city_name", mTempCity.city);
        // The caller must check result code 1000 to read the city extra.
        setResult(1000, data);
        finish();
    }
    /**
     * Geocode callbacks are declared for GeocodeSearch but left empty; no search is started in
     * this activity.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

}
