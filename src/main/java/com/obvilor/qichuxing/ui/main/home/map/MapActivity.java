/*
 * Lets the user pick an address from points of interest near a spot on an AMap map, and returns it
 * to the caller. The map opens at coordinates taken from the intent. Each time the camera stops
 * moving, its center becomes the search center and page 1 of a 1000 m POI search is requested.
 * Load-more asks for later pages of the same search. The shared page field decides whether
 * onPoiSearched replaces the list or appends to it. Confirming returns the first checked Point
 * with result code 1000. The search screen's result only moves the camera, which in turn starts a
 * new search.
 */
package com.obvilor.qichuxing.ui.main.home.map;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.main.home.search.SearchActivity;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements RxView.Action1,
		PoiSearch.OnPoiSearchListener {

	/**
	 * Starting coordinates from the intent, falling back to fixed defaults when the extras are
	 * absent.
	 */
	private double lat, lng;
	private LinearLayoutManager mLayoutmanager;
	private AMap mAMap;
	private MapView mMapView;
	private ImageView iv_location;
	private TextView tv_right;
	private View rl_search;
	private RefreshLayout mRefreshLayout;
	/**
	 * Page of the request in flight; refresh resets it to 1 and loadMore increments it, and
	 * onPoiSearched reads it to pick replace or append.
	 */
	private int page = 1;
	private RecyclerView mRecyclerView;
	private BaseAdapter mRecycleAdapter;
	private TextView acTvSearch;
	/**
	 * Latest fix reported by the map's my-location listener; stays null until the first fix
	 * arrives.
	 */
	private Location mLocation;
	/**
	 * Center of the POI searches, updated whenever the camera stops, so refresh and loadMore
	 * always search around what the user sees.
	 */
	private LatLng mCenterLatLng;

	@Override
	protected void getIntentValue() {
		super.getIntentValue();
		lat = getIntent().getDoubleExtra("lat", 39.894036);
		lng = getIntent().getDoubleExtra("lng", 116.475638);
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		ImageView iv_back = findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_right = findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(StringUtils.getString(R.string.Str_make_sure));
		iv_location = findViewById(R.id.iv_location);
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(StringUtils.getString(R.string.Str_Location));
		mMapView = (MapView) findViewById(R.id.mMapView);
		// The MapView must receive onCreate with the saved state before getMap is used; the
		// lifecycle overrides below forward the rest of the lifecycle in the same way.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mAMap.setWorldVectorMapStyle("style_zh_cn");
		mAMap.accelerateNetworkInChinese(true);
		MyLocationStyle style = new MyLocationStyle();
		// Alpha 0 makes the accuracy circle's outline and fill fully transparent, so only the
		// location dot is drawn.
		style.strokeColor(Color.argb(0, 0, 0, 0));
		style.radiusFillColor(Color.argb(0, 0, 0, 0));
		style.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
		style.interval(2000);
		mAMap.setMyLocationStyle(style);
		UiSettings settings = mAMap.getUiSettings();
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setRotateGesturesEnabled(false);
		mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);
		mAMap.animateCamera(zoom);// 缩放
		mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
				// Only remembered here; the camera moves to this fix only when the location button
				// is tapped.
				mLocation = location;
			}
		});
		mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)
		));

		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				Log.i("MapActivity", "onCameraChange");
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				Log.i("MapActivity", "onCameraChangeFinish:" + cameraPosition.target.toString());
				// The finished camera target becomes the new search center, and refresh restarts
				// paging from page 1 around it.
				mCenterLatLng = cameraPosition.target;
				refresh();
			}
		});

		mRecyclerView = findViewById(R.id.mRecyclerView);
		mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
		rl_search = findViewById(R.id.rl_search);
		acTvSearch = findViewById(R.id.acTvSearch);
		acTvSearch.setText(StringUtils.getString(R.string.Str_Tv_Search_Site));
		mLayoutmanager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutmanager);
		addItemDecoration(mRecyclerView);
		mRecycleAdapter = new PointAdapter();
		mRecyclerView.setAdapter(mRecycleAdapter);
		initPullRefresh();
		RxView.setOnClickListeners(this, tv_right, iv_back, iv_location, rl_search);
		// Must be set before the first refresh, because refresh dereferences mCenterLatLng to
		// build the search bound.
		mCenterLatLng = new LatLng(lat,lng);
		refresh();
	}

	protected void refresh() {
		PoiSearch.Query query = new PoiSearch.Query("", "商务住宅", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiItem
		// Resetting page before the async call makes onPoiSearched treat the answer as a fresh
		// list rather than an extra page.
		page = 1;
		query.setPageNum(page);// 设置查第一页

		PoiSearch poiSearch = new PoiSearch(MapActivity.this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCenterLatLng.latitude,
				mCenterLatLng.longitude), 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	protected void loadMore() {
		// This query uses the same type as refresh(), so later pages continue the same result
		// set as page 1.
		PoiSearch.Query query = new PoiSearch.Query("", "商务住宅", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiItem
		// Incremented before the request, so right after a refresh the first load-more asks for
		// page 2, and its result is appended because page is no longer 1.
		page++;
		query.setPageNum(page);// 设置查下一页

		PoiSearch poiSearch = new PoiSearch(MapActivity.this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCenterLatLng.latitude,
				mCenterLatLng.longitude), 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_location: {
				// Before the first fix the button does nothing.
				if (mLocation != null) {
					Log.i("MapActivity", "lat:" + mLocation.getLatitude() + ",lng:" + mLocation.getLongitude());
					mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
				}
			}
			break;
			case R.id.tv_right: {
				List<Point> data = mRecycleAdapter.getData();
				// Only the first checked point is used; if none is checked the tap does nothing
				// and the screen stays open.
				for (Point point : data) {
					if (point.isChecked) {
						// The city check is skipped when the user is abroad or the POI has no city
						// code; otherwise a POI outside the selected city shows a toast and keeps
						// the screen open.
						if(!MyLocationManager.getInstance().isAbroad() && !TextUtils.isEmpty(point.cityCode)){
							if(!point.cityCode.equals(MyLocationManager.getInstance().getSelectCityCode())){
								ToastUtils.showSingle(StringUtils.getString(R.string.Str_try_another_address));
								return;
							}
						}
						Intent intent = new Intent();
						// Point is Serializable, which is what lets it travel as an intent extra.
						intent.putExtra("point", point);
						setResult(1000, intent);
						finish();
						return;
					}
				}
			}
			break;
			case R.id.rl_search: {
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra("CityCode", MyLocationManager.getInstance().getSelectCity());
				// The answer comes back through onActivityResult with request code 200.
				startActivityForResult(intent, 200);
			}
			break;
			case R.id.iv_back: {
				onBackPressed();
			}
			break;
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A missing result or POI list is treated as an empty page.
		List<PoiItem> pois = result != null && result.getPois() != null ? result.getPois() : new ArrayList<PoiItem>();
		List<Point> points = new ArrayList<>();
		for (PoiItem item : pois) {
			Point point = new Point();
			point.cityCode = item.getCityCode();
			point.title = item.getTitle();
			point.lat = item.getLatLonPoint().getLatitude();
			point.lng = item.getLatLonPoint().getLongitude();
			// When province and city names match, the city is left out so the name is not
			// repeated; province P, city P and district D give P + D + snippet, while province P,
			// city C give P + C + D + snippet.
			if (item.getProvinceName().equals(item.getCityName())) {
				point.snippet =item.getProvinceName() + item.getAdName() + item.getSnippet();
			} else {
				point.snippet = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
			}
			points.add(point);
		}

		// The page value set by the call that issued this search decides the branch: page 1
		// replaces the list and any later page is appended.
		if (page == 1) {
			onRefresh(points);
		} else {
			onLoadmore(points);
		}
	}

	private void onLoadmore(List<Point> points) {
		// 20 matches the page size requested: a full page of 20 means more may follow, while 13
		// items ends loading with no more data.
		if (points.size() >= 20) {
			//结束加载
			mRefreshLayout.finishLoadMore(true);
		} else {
			//更改状态->没有更多数据
			mRefreshLayout.finishLoadMoreWithNoMoreData();
		}
		mRecycleAdapter.addData(points);
	}

	public void onRefresh(List<Point> points) {
		// A first page shorter than the page size means there is nothing more to fetch, so
		// load-more is turned off; a full page of 20 turns it back on.
		if (points.size() < 20) {
			mRefreshLayout.setEnableLoadMore(false);
		} else {
			mRefreshLayout.setEnableLoadMore(true);
		}
		mRecycleAdapter.setData(points);
	}

	protected void addItemDecoration(RecyclerView recyclerview) {
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		Drawable dividerDrawable = ContextCompat.getDrawable(getContext(),
				R.drawable.recyclerview_line_diveider);
		dividerItemDecoration.setDrawable(dividerDrawable);
		recyclerview.addItemDecoration(dividerItemDecoration);
	}

	@Override
	public int getContentLayout() {
		return R.layout.activity_search_map;
	}

	@Override
	public Object getPresenter() {
		return null;
	}

	private void initPullRefresh() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				refresh();
			}
		});
		// Pull-to-refresh is turned off, so new searches come only from camera moves and the
		// initial call in bindView.
		mRefreshLayout.setEnableRefresh(false);//刷新
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadMore();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCode) {
			switch (requestCode) {
				case 200:
					if (data != null) {
						Point extra = (Point) data.getSerializableExtra("point");
						if (extra == null) {
							return;
						}
						// Only moves the camera; the resulting onCameraChangeFinish then updates
						// the search center and refreshes the list.
						mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(extra.lat, extra.lng)));
					}
					break;
			}
		}
	}
}
