/*
 * Base RecyclerView adapter that owns the backing list and pairs each list change with the
 * matching notify call, so subclasses only bind rows. setData keeps the caller's list itself, and
 * a null list becomes an empty one. The click listeners are only stored here, for subclasses to
 * invoke.
 */
package com.obvilor.qichuxing.ui.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter的基类,用于统一处理一些相同的操作,
 * 比如清空数据,插入数据,删除数据,统一处理事件等
 *
 */
public abstract class BaseAdapter<K, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected List<K> mList;
    protected OnLongClickListener mOnLongClickListener;
    protected OnClickListener mOnClickListener;

    public BaseAdapter() {
        this.mList = new ArrayList<>();
    }

    /**
     * 返回数据
     */
    public List<K> getData() {
        return mList;
    }

    /**
     * 设置数据
     */
    public void setData(List<K> mList) {
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, so changes made to it later outside this
            // adapter are not reported to the view.
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    /**
     * 返回索引对应的数据
     */
    public K getData(int position) {
        // A position out of range is caught, and the method returns null instead of throwing.
        try {
            return this.mList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Boolean isEmpty() {
        return this.mList == null || this.mList.size() == 0;
    }

    /**
     * 清空数据
     */
    public void removeAllData() {
        // Clears without any notify call, so the caller has to refresh the view afterwards.
        this.mList.clear();
    }

    /**
     * 插入数据
     * Notify:自动调用notifyItemRangeInserted(int, int)
     */
    public void addData(List<K> mList) {
        this.mList.addAll(mList);
        // The start index is the old size: with 5 rows and 3 added, the size becomes 8 and rows 5
        // to 7 are reported.
        notifyItemRangeInserted(this.mList.size() - mList.size(), mList.size());
    }

    /**
     * 更新数据
     * Notify:调用notifyItemChanged(int)
     */
    public void upDataItem(int pos, K obj) {
        // Replaces the item in place, by a remove followed by an add, so its index stays the same;
        // pos must be inside the list.
        this.mList.remove(pos);
        this.mList.add(pos, obj);
        notifyItemChanged(pos);
    }

    /**
     * 插入数据
     * Notify:自动调用notifyItemRangeInserted(int, int)
     */
    public void addData(int position, List<K> mList) {
        // On an empty list the items are appended and the whole set is refreshed, whatever
        // position is passed.
        if (!this.mList.isEmpty()) {
            this.mList.addAll(position, mList);
            notifyItemRangeInserted(position, mList.size());
        } else {
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }
    }

    public void removeAll(List<K> mList) {
        this.mList.removeAll(mList);
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void removeData(K item) {
        if (this.mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (null == mList) {
            return 0;
        }
        return this.mList.size();
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnLongClickListener {
        void onLongClick(Object data);
    }

    public interface OnClickListener {
        void onClick(Object data);
    }

}
