/*
 * Lets the user pick a nearby place on a Google map and hands it back to the caller only if it
 * lies in the expected city. bindView wires up the list, the pull-to-refresh layout, the map and
 * the place search box. Once the map is ready, refreshGoogle asks the Places Nearby Search service
 * for places around the start coordinates and fills the list. Choosing a search suggestion
 * re-centres the map and reruns that search. Tapping the right toolbar button takes the checked
 * list entry, reverse-geocodes it in getDeviceLocation and, when its locality matches the one
 * passed in, returns it with result code 1000.
 */
package com.obvilor.qichuxing.ui.main.home.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteFragment;
import com.google.android.libraries.places.compat.ui.PlaceSelectionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.network.net.EglobalLoading;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {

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

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Null until onMapReady runs; the place-selection handler draws on it, so a place can only be
     * handled once the map is ready.
     */
    private GoogleMap mMap;
    private LinearLayoutManager mLayoutmanager;
    private BaseAdapter mRecycleAdapter;

    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * City name from the launching intent; a picked point is accepted only when its geocoded
     * locality equals it or is empty.
     */
    private String localityCome;
    /**
     * Start coordinates, read once in getIntentValue and used as the first search centre and
     * marker position.
     */
    private double lat;
    private double lng;

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String RESULT_KEY_DATA = "results";
    private static final String RESULT_KEY_status = "status";


    /**
     * Only read in refreshGoogle and not changed by the code here, so with its value 1 each search
     * response replaces the list through onRefresh.
     */
    private int page = 1;
    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Missing extras fall back: locality becomes null and the coordinates take the defaults
        // given here. A null locality makes every non-empty geocoded city fail the check in
        // getDeviceLocation.
        localityCome = getIntent().getStringExtra("locality");
        lat = getIntent().getDoubleExtra("lat",39.894036);
        lng = getIntent().getDoubleExtra("lng",116.475638);

    }

    /**
     * Both ids are tied to this method by the generated view binding, which forwards each click
     * here.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                makeSure();
                break;
        }
    }

    /**
     * Takes the first checked entry in list order and stops there; if no entry is checked the tap
     * does nothing.
     */
    private void makeSure() {
        List<Point> result = mRecycleAdapter.getData();
        for (Point point : result) {
            if (point.isChecked) {
                getDeviceLocation(point);
                return;
            }
        }
    }

    /**
     * Reverse-geocodes the chosen point through the Geocoding web service and decides from the
     * reply whether to return it to the caller.
     */
    private void getDeviceLocation(final Point mPoint) {
        double lat = mPoint.lat;
        double lng = mPoint.lng;
        Map<String, String> header = new HashMap<>(1);
        header.put(HEADER_CONTENT_TYPE, "application/json; charset=utf-8");
        Map<String, String> params = new HashMap<>();
        // The service expects a "lat,lng" pair; for example lat 10.5 and lng 20.25 give
        // "10.5,20.25".
        params.put("latlng", String.valueOf(lat) + "," + String.valueOf(lng));
        params.put("result_type ", "");
        params.put("key", getString(R.string.google_maps_key));

        EglobalLoading loading = EglobalLoading.getInstance(AppApplication.getInstance());
        loading.get("https://maps.googleapis.com/maps/api/geocode/json", "", params,new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // The reply is JSON with a "status" string and a "results" array; only "OK" is
                // handled, and any other status leaves the screen unchanged.
                JSONObject jsonObject = JSONObject.parseObject(response);
                String status = jsonObject.getString(RESULT_KEY_status);
                String results = jsonObject.getString(RESULT_KEY_DATA);
                // The results array text is wrapped in a one-element list, so list.get(0) below is
                // the whole array that Gson parses.
                String[] str = new String[]{results};
                List<String> list = new ArrayList<>(Arrays.asList(str));

                if (status.equals("OK")) {
                    Gson gson = new Gson();
                    ArrayList<GoogleMapGeoEntity> listMingGoogleMapGeo = gson.fromJson(list.get(0), new TypeToken<ArrayList<GoogleMapGeoEntity>>() {
                    }.getType());
                    // Walks the results, then their address components, then each component's
                    // types. The first component tagged "locality" decides the outcome, and both
                    // branches return, so later results are never looked at. If no component
                    // carries that type, nothing happens.
                    for (int i = 0; i < listMingGoogleMapGeo.size(); i++) {

                        for (int j = 0;j < listMingGoogleMapGeo.get(i).getAddress_components().size();j++){
                            for (int k = 0;k<listMingGoogleMapGeo.get(i).getAddress_components().get(j).getTypes().size();k++){
                                if (listMingGoogleMapGeo.get(i).getAddress_components().get(j).getTypes().get(k).equals("locality")){

                                    String googleMapCity = listMingGoogleMapGeo.get(i).getAddress_components().get(j).getLong_name();
                                    // Example: with localityCome "A", a locality named "B" shows
                                    // the try-another-address toast, while "A" or an empty name
                                    // returns the point.
                                    if (!TextUtils.isEmpty(googleMapCity)&&!googleMapCity.equals(localityCome)){
                                        ToastUtils.showSingle(StringUtils.getString(R.string.Str_try_another_address));
                                        return;
                                    }else{
                                        Intent intent = new Intent();
                                        intent.putExtra("point", mPoint);
                                        // The caller receives the Point under the "point" extra
                                        // with result code 1000, and this screen closes.
                                        setResult(1000, intent);
                                        finish();
                                        return;

                                    }

                                }
                            }
                        }


                    }



                }
            }

        });
    }

    @Override
    public int getContentLayout() { // 布局
        return R.layout.activity_search_google_map;
    }

    @Override
    public Object getPresenter() { // P层对象
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);
        addItemDecoration(mRecyclerView);

        mRecycleAdapter = new PointAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);

        initPullRefresh();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        setupAutoCompleteFragment();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The search starts here, before mMap is assigned; its callback only touches the list, not
        // the map.
        refreshGoogle(String.valueOf(lat)+","+String.valueOf(lng));
        mMap = googleMap;

        LatLng sydney = new LatLng(lat, lng);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney").icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_cars_map_location)));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        // The camera moves to the start point first, then animates the zoom to level 15 around it.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        mMap.animateCamera(zoom);
        //GoogleMap的一些设置
        UiSettings settings = mMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setZoomControlsEnabled(true);
        settings.setRotateGesturesEnabled(true);
        // The Maps SDK throws a SecurityException here unless location permission has already been
        // granted.
        mMap.setMyLocationEnabled(true);

        mMap.setOnMyLocationClickListener(new GoogleMap.OnMyLocationClickListener() {
            @Override
            public void onMyLocationClick(@NonNull Location location) {
            }
        });

        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                double lat = cameraPosition.target.latitude;
                double lon = cameraPosition.target.longitude;
            }


        });

    }

    private void setupAutoCompleteFragment() {
        // The autocomplete widget is a framework fragment, so it is found through
        // getFragmentManager rather than the support manager used for the map.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        // Reads the fragment's searchIcon and input fields directly to restyle them. Padding and
        // margins here are in pixels; setTextSize(13) is in sp.
        ImageView backBtn = ((ImageView) autocompleteFragment.searchIcon);
        backBtn.setPadding(8,0,4,0);
        EditText input = autocompleteFragment.input;
        input.setTextSize(13);
        input.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(3, 0, 0, 0);
        input.setLayoutParams(layoutParams);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // Each selection adds a new marker without removing earlier ones, zooms to level
                // 18 and reruns the nearby search around the chosen place.
                LatLng latlng = place.getLatLng();
                final MarkerOptions markerOptions = new MarkerOptions().position(latlng).title("You are Here").icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_cars_map_location));
                mMap.addMarker(markerOptions);

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));

                String str = String.valueOf(latlng.latitude) + "," + String.valueOf(latlng.longitude);
                refreshGoogle(str);
            }

            @Override
            public void onError(Status status) {
                Toast.makeText(GoogleMapActivity.this, "Failed search", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries Places Nearby Search for places within 1500 metres of str, a "lat,lng" string, and
     * turns each result into a list Point.
     */
    private void refreshGoogle(String str){

        Map<String, String> header = new HashMap<>(1);
        header.put(HEADER_CONTENT_TYPE, "application/json; charset=utf-8");

        Map<String, String> params = new HashMap<>();
        params.put("location", str);
        params.put("radius", "1500");
        params.put("type", "");
        params.put("keyword", "");
        params.put("key", getString(R.string.google_maps_key));

        EglobalLoading loading = EglobalLoading.getInstance(this);
        loading.get("https://maps.googleapis.com/maps/api/place/nearbysearch/json", "", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // A status other than "OK", including "ZERO_RESULTS", leaves the current list
                // unchanged.
                JSONObject jsonObject = JSONObject.parseObject(response);
                String status = jsonObject.getString(RESULT_KEY_status);
                String results = jsonObject.getString(RESULT_KEY_DATA);

                if (status.equals("OK")) {
                    Gson gson = new Gson();
                    ArrayList<GoogleMapPOIResultsListEntity> listMingGoogleMapPOIList = gson.fromJson(results, new TypeToken<ArrayList<GoogleMapPOIResultsListEntity>>() {
                    }.getType());
                    double lat = listMingGoogleMapPOIList.get(0).getGeometry().getLocation().getLat();
                    double lng = listMingGoogleMapPOIList.get(0).getGeometry().getLocation().getLng();


                    List<Point> dataList = new ArrayList<>();
                    for (GoogleMapPOIResultsListEntity entity : listMingGoogleMapPOIList)
                    {
                        // Each Point takes the place name as its title, the result's geometry
                        // coordinates, and the vicinity text as its snippet.
                        Point mPoint = new Point();
                        mPoint.title = entity.getName();
                        mPoint.lat = entity.getGeometry().getLocation().getLat();
                        mPoint.lng = entity.getGeometry().getLocation().getLng();
                        mPoint.snippet = entity.getVicinity();
                        dataList.add(mPoint);
                    }
                    if (page == 1) {
                        onRefresh(dataList);
                    } else {
                        onLoadmore(dataList);
                    }
                }
            }



        });
    }
    /**
     * Draws the divider drawable between rows of the vertical list.
     */
    protected void addItemDecoration(RecyclerView recyclerView) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_line_diveider));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Pull-to-refresh is switched off, and load-more only ends its own animation without
     * requesting anything; the list changes only through refreshGoogle.
     */
    private void initPullRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });


        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    private void refresh() {
        mRefreshLayout.finishRefresh();
    }

    private void loadMore() {
        mRefreshLayout.finishLoadMore(true);
    }

    /**
     * Replaces the whole list. Nearby Search returns at most 20 results per page, so fewer than 20
     * turns load-more off; for example, 12 results disable it and 20 enable it.
     */
    public void onRefresh(List<Point> list) {
        if (list.size() < 20) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        mRecycleAdapter.removeAllData();
        mRecycleAdapter.setData(list);
    }

    /**
     * Appends to the list; a page shorter than 20 marks the footer as having no more data, while a
     * full page just ends the loading state.
     */
    private void onLoadmore(List<Point> list) {
        if (list.size() < 20) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore(true);
        }
        mRecycleAdapter.addData(list);
    }
}
