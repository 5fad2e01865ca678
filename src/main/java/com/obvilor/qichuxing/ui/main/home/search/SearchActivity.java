/*
 * Lets the user type a keyword and lists matching points of interest from the AMap POI search,
 * limited to the city code passed in the launching intent. Each text change stores the trimmed
 * keyword, toggles the clear icon and restarts a 600 ms delayed message. When that message fires,
 * an empty keyword clears the list and any other keyword runs refresh() for page 1. Results come
 * back in onPoiSearched, are turned into Point objects, and the shared page field decides whether
 * they replace the list or are appended. Pull-to-refresh and load-more start disabled, and
 * onRefresh turns load-more on only after a full page of 20.
 */
package com.obvilor.qichuxing.ui.main.home.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener
{
	private EditText et_keyword;
	private View iv_del;
	private TextView tv_cancle;

	private RefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutmanager;
	private SearchAdapter mRecycleAdapter;

	private String mCityCode;
	private String keyword;
	private int page=1;

	/**
	 * Handles message 200 posted by onTextChanged; it reads the keyword field when it fires, so
	 * the search uses the latest text rather than the text at posting time.
	 */
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (TextUtils.isEmpty(keyword))
			{
				onRefresh(new ArrayList<Point>());
			}
			else
			{
				refresh();
			}
		}
	};

	@Override
	protected void getIntentValue()
	{
		super.getIntentValue();
		// The city code is passed to every query built in refresh() and loadMore().
		mCityCode=getIntent().getStringExtra("CityCode");
	}

	@Override
	public int getContentLayout()
	{
		return R.layout.activity_search;
	}

	@Override
	public void bindView(Bundle savedInstanceState)
	{
		tv_cancle = findViewById(R.id.tv_cancle);
		iv_del = findViewById(R.id.iv_del);
		RxView.setOnClickListeners(new RxView.Action1()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		}, tv_cancle);

		et_keyword = findViewById(R.id.et_keyword);
		RxView.setOnClickListeners(new RxView.Action1()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the text also triggers onTextChanged, which schedules the debounced
				// message, and the empty keyword then clears the list.
				et_keyword.setText("");
				iv_del.setVisibility(View.GONE);
			}
		}, iv_del);

		/**
		 * 列表
		 */
		mRefreshLayout = findViewById(R.id.mRefreshLayout);
		mRecyclerView = findViewById(R.id.mRecyclerView);

		mLayoutmanager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutmanager);

		addItemDecoration(mRecyclerView);

		mRecycleAdapter = new SearchAdapter(this);
		mRecyclerView.setAdapter(mRecycleAdapter);

		initPullRefresh();
		// The watcher is added last, so iv_del and the adapter already exist when the first
		// callback arrives.
		et_keyword.addTextChangedListener(this);
	}

	/**
	 * Resets page to 1 before querying, so onPoiSearched takes the replace branch; the page size
	 * of 20 matches the full-page checks in onRefresh and onLoadmore.
	 */
	protected void refresh()
	{
		PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCityCode);
		query.setPageSize(20);
		page = 1;
		query.setPageNum(page);
		PoiSearch poiSearch = new PoiSearch(SearchActivity.this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

    private void initPullRefresh()
    {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                refresh();
            }
        });

		// Both gestures start disabled, so searches come only from text changes until onRefresh
		// enables load-more after a full page.
		mRefreshLayout.setEnableLoadMore(false);
		mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                loadMore();
            }
        });
    }

	protected void addItemDecoration(RecyclerView recyclerView)
	{
		DividerItemDecoration itemDecoration=new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_line_diveider));
		recyclerView.addItemDecoration(itemDecoration);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The keyword is trimmed, so text made only of spaces counts as empty and clears the list
		// instead of searching.
		keyword = s.toString().trim();
		if (TextUtils.isEmpty(keyword))
		{
			iv_del.setVisibility(View.GONE);
		}
		else
		{
			iv_del.setVisibility(View.VISIBLE);
		}

		// debounce: search only after typing pauses
		if(mHandler.hasMessages(200))
		{
			mHandler.removeMessages(200);
		}
		// Example: typing "a" then "b" 100 ms later removes the first pending message and reposts,
		// so only one search runs, 600 ms after the "b".
		mHandler.sendEmptyMessageDelayed(200, 600);
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}


	@Override
	public Object getPresenter()
	{
		return null;
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode)
	{
		// On failure only a load-more (page above 1) is rolled back, so the next loadMore asks for
		// the same page again; a failed page-1 search leaves the list as it was.
		if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null)
		{
			if (page > 1)
			{
				page--;
				mRefreshLayout.finishLoadMore(false);
			}
			return;
		}
		// Each POI is copied into a Point with its title, coordinates and snippet, which
		// SearchAdapter shows in a row.
		List<Point> pointList = new ArrayList<>();
		for (PoiItem poiItem : result.getPois())
		{
			Point point = new Point();
			point.title = poiItem.getTitle();
			point.lat = poiItem.getLatLonPoint().getLatitude();
			point.lng = poiItem.getLatLonPoint().getLongitude();
			point.snippet = poiItem.getSnippet();
			pointList.add(point);
		}
		// refresh sets page 1 and replaces the list; loadMore's later pages are appended.
		if(page==1)
		{
			onRefresh(pointList);
		}
		else
		{
			onLoadmore(pointList);
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i)
	{

	}

	/**
	 * A full page of 20 leaves load-more open; fewer marks the end, e.g. 7 results mean no more
	 * data.
	 */
	private void onLoadmore(List<Point> pointList)
	{
		if(pointList.size()>=20)
		{
			mRefreshLayout.finishLoadMore(true);
		}
		else
		{
			mRefreshLayout.finishLoadMoreWithNoMoreData();
		}
		mRecycleAdapter.addData(pointList);
	}

	/**
	 * Called with search results and, from the handler, with an empty list; it clears the no-more
	 * flag and enables load-more only when 20 or more points came back, then replaces the adapter
	 * data.
	 */
	public void onRefresh(List<Point> pointList)
	{
		mRefreshLayout.setNoMoreData(false);
		if(pointList.size()<20)
		{
			mRefreshLayout.setEnableLoadMore(false);
		}
		else
		{
			mRefreshLayout.setEnableLoadMore(true);
		}
		mRecycleAdapter.setData(pointList);
	}

	/**
	 * Increments page before querying so onPoiSearched appends; on failure it decrements page
	 * again.
	 */
	protected void loadMore()
	{
		PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCityCode);
		query.setPageSize(20);
		page++;
		query.setPageNum(page);
		PoiSearch poiSearch = new PoiSearch(SearchActivity.this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onGetInputtips(List<Tip> tips, int rCode)
	{
		// Input tips are mapped to Points the same way as POIs, and the current page value decides
		// between replacing and appending.
		List<Point> pointList = new ArrayList<>();
		for (Tip tip : tips)
		{
			Point point = new Point();
			point.title = tip.getName();
			point.lat = tip.getPoint().getLatitude();
			point.lng = tip.getPoint().getLongitude();
			point.snippet = tip.getAddress();
			pointList.add(point);
		}
		if(page==1)
		{
			onRefresh(pointList);
		}
		else
		{
			onLoadmore(pointList);
		}
	}
}
