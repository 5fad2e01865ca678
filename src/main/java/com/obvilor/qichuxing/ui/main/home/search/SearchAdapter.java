/*
 * Shows Point results as list rows and, when a row is tapped, returns that row's point to the
 * activity that opened the search and closes it. Each holder listens for its own clicks and
 * remembers the point it last bound, so a tap always returns the point currently on screen. The
 * context given to the constructor must be an Activity, because the click handler casts it in
 * order to set the result and finish.
 */
package com.obvilor.qichuxing.ui.main.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.main.home.map.Point;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class SearchAdapter extends BaseAdapter<Point, SearchAdapter.SearchHolder>
{
	private Context mContext;

	public SearchAdapter(Context context)
	{
		this.mContext = context;
	}

	@NonNull
	@Override
	public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Rows use the same item layout as the map list.
		View view = ContextUtils.inflate(parent.getContext(), R.layout.activity_map_list_item);
		SearchHolder holder = new SearchHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull SearchHolder holder, int position)
	{
		// mList is the data list kept by the base adapter.
		holder.setData(mList.get(position));
	}

	class SearchHolder extends RecyclerView.ViewHolder implements RxView.Action1
	{
		private Point mData;
		private TextView tv_title, tv_snippet;
		private View iv_checked;

		/**
		 * The holder registers itself as the click listener, so onClick returns whichever mData
		 * setData stored last.
		 */
		public SearchHolder(View itemView)
		{
			super(itemView);
			RxView.setOnClickListeners(this, itemView);
			tv_title = itemView.findViewById(R.id.tv_title);
			tv_snippet = itemView.findViewById(R.id.tv_snippet);
			iv_checked=itemView.findViewById(R.id.iv_checked);
		}

		public void setData(Point data)
		{
			mData = data;
			// The checkmark is always hidden in this list.
			iv_checked.setVisibility(View.GONE);
			tv_title.setText(data.title);
			tv_snippet.setText(data.snippet);
			// An empty snippet hides the second line instead of leaving a blank row.
			if (TextUtils.isEmpty(data.snippet))
			{
				tv_snippet.setVisibility(View.GONE);
			}
			else
			{
				tv_snippet.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v)
		{
			// return the chosen point to the calling activity
			Intent intent = new Intent();
			// The caller reads the point under the key "point" together with result code 200.
			intent.putExtra("point", mData);
			// The cast only holds when the adapter was built with an Activity, as SearchActivity
			// does by passing itself.
			Activity activity = (Activity) mContext;
			activity.setResult(200, intent);
			activity.finish();
		}
	}
}
