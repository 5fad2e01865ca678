/*
 * Shows a list of rows in a RecyclerView, with an optional header view at adapter position 0 that
 * pushes every data row down by one. getItemCount, getItemViewType, getRealPosition and the grid
 * span lookup all check mHeaderView, so setting or clearing the header changes how every position
 * is read. onCreateViewHolder wraps the header in a plain Holder and passes all other view types
 * to the subclass's onCreate. onBindViewHolder skips the header, calls onBind with the data index
 * and item, and then sets the row's click listener.
 */
package com.obvilor.qichuxing.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter with an optional header view at position 0.
 * <p>
 * Subclasses create and bind the data rows (onCreate / onBind get the position in the data list,
 * without the header); a click on a row goes to the OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from the default getItemViewType; while a header is set, onCreateViewHolder
     * treats type 0 as the header, so subclass types should not use 0.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * setData and addData copy rows into this list, but getData hands it out live, so a change
     * made through getData needs its own notify call.
     */
    private final List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener<T> mListener;

    public BaseRecyclerAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        // The before and after states pick the notification: a header cleared removes position 0,
        // a header replaced changes it, a header added inserts it; null to null sends nothing.
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        if (hadHeader && headerView == null) {
            notifyItemRemoved(0);
        } else if (hadHeader) {
            notifyItemChanged(0);
        } else if (headerView != null) {
            notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Replaces the rows (a null list clears them).
     */
    public void setData(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the current ones.
     */
    public void addData(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // getItemCount already counts the header, so with a header and 3 rows the new rows start
        // at adapter position 4.
        int start = getItemCount();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // A view can have only one parent, so the shared header view is detached from any
            // earlier parent before it is wrapped again.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The index and item are captured at bind time, and the click reports them as they were
        // when the row was bound.
        final int realPosition = getRealPosition(viewHolder);
        final T data = mDatas.get(realPosition);
        onBind(viewHolder, realPosition, data);

        if (mListener != null) {
            // The listener is replaced on every bind, so a recycled view reports its new row and
            // not the one it showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    /**
     * A grid gives the header a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header takes both spans and every other row
                    // takes one.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Position of the holder's row in the data list.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, minus one for a header; for example, layout position 3 under a
        // header is data row 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, when there is one.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Called for every view type except the header.
     */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, final int viewType);

    /**
     * realPosition already has the header taken off and indexes the data list directly.
     */
    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
