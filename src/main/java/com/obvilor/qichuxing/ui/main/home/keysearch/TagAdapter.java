/*
 * Adapter that turns a list of keyword strings into tag views for FlowTagView. Tapping a tag saves
 * it to history. When a SearchBean has been set through setExtras, the tap also starts
 * CarSelectActivity from the KeySearchActivity found on the activity stack and finishes that
 * activity.
 */
package com.obvilor.qichuxing.ui.main.home.keysearch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.main.home.select.CarSelectActivity;
import com.obvilor.qichuxing.util.ActivityStackManager;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.HistoryKeywordManager;
import com.obvilor.qichuxing.util.rxjava.RxView;

import java.util.List;

public class TagAdapter extends BaseAdapter {
	private List<String> mList;
	private SearchBean mSearchBean;
	public TagAdapter(List<String> list){
		mList=list;
	}

	public TagAdapter() {
	}

	public void setExtras(SearchBean searchBean){
		mSearchBean = searchBean;
	}

	@Override
	public int getCount() {
		// A null list, as left by the no-argument constructor, yields zero tags.
		if(mList == null){
			return 0;
		}
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated from the application context and reused when recycled; the click
		// listener and text are reset on every bind, so a reused view acts on its current
		// position's keyword.
		if(convertView == null){
			convertView = ContextUtils.inflate(AppApplication.getInstance(), R.layout.activity_keyword_search_tag);
		}
		TextView tv_content = (TextView) ContextUtils.findViewById(convertView,R.id.tv_content);
		final String mKey = mList.get(position);
		RxView.setOnClickListeners(new RxView.Action1() {
			@Override
			public void onClick(View v) {
				HistoryKeywordManager.getInstance().saveHistory(mKey);
				// History is saved even when no SearchBean or KeySearchActivity is available; only
				// the navigation is skipped.
				if(mSearchBean== null){
					return;
				}
				Activity activity  = ActivityStackManager.getInstance().getActivity(KeySearchActivity.class);
				if(activity==null){
					return;
				}

				mSearchBean.keyword = mKey;
				Intent intent  = new Intent(activity, CarSelectActivity.class);
				intent.putExtra("SearchBean",mSearchBean);
				activity.startActivity(intent);
				activity.finish();
			}
		},tv_content);
		tv_content.setText(mKey);

		return convertView;
	}
}
