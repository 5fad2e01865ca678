/*
 * Shows Points as rows whose title and snippet are colored by the isChecked flag, and lets a tap
 * select a row. Selecting writes the flag straight into the shared Point objects, which
 * MapActivity later scans to find the chosen address, so the list keeps at most one checked point
 * as long as it starts with at most one.
 */
package com.obvilor.qichuxing.ui.main.home.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class PointAdapter extends BaseAdapter<Point, PointAdapter.PointHolder> {

    @NonNull
    @Override
    public PointHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = ContextUtils.inflate(parent.getContext(), R.layout.activity_map_list_item);
        return new PointHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointHolder viewHolder, int i) {
        // mList is the list the BaseAdapter holds, the same objects MapActivity reads through
        // getData.
        viewHolder.setData(mList.get(i));
    }

    class PointHolder extends RecyclerView.ViewHolder implements RxView.Action1 {

        private Point mData;
        private TextView tv_title, tv_snippet;
        private View iv_checked;

        public PointHolder(View itemView) {
            super(itemView);
            RxView.setOnClickListeners(this, itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_snippet = itemView.findViewById(R.id.tv_snippet);
            iv_checked = itemView.findViewById(R.id.iv_checked);
        }

        /**
         * Rows are recycled, so both colors are set on every bind; otherwise a reused row could
         * keep the highlight of an earlier item.
         */
        public void setData(Point mData) {
            this.mData = mData;
            tv_title.setText(mData.title);
            tv_snippet.setText(mData.snippet);
            if (mData.isChecked) {
                tv_title.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_CBB47C));
                tv_snippet.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_CBB47C));
            } else {
                tv_title.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_0B0B0C));
                tv_snippet.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_0B0B0C));
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the already selected row changes nothing.
            if (mData.isChecked) {
                return;
            }
            mData.isChecked = true;
            // The tapped row is recolored directly rather than through a notify call, since its
            // holder is already on screen.
            tv_title.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_CBB47C));
            tv_snippet.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_CBB47C));
            for (Point point : mList) {
                // Only one other checked point is cleared, then the loop stops, relying on the
                // single-selection rule; the row it clears is redrawn through notifyItemChanged at
                // that point's index.
                if (point.isChecked && point != mData) {
                    point.isChecked = false;
                    notifyItemChanged(mList.indexOf(point));
                    break;
                }
            }
        }

    }

}
