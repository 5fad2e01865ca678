/*
 * List adapter base that keeps items in an in-memory list and lets subclasses build rows with the
 * shared inflater. Its update overloads append, insert, remove or replace items, and every
 * overload ends with notifyDataSetChanged, even when nothing changed.
 */
package com.obvilor.qichuxing.ui.base.wb;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAbsAdapter<T> extends BaseAdapter{
    /**
     * Starts non-null; incoming lists are copied in element by element, and the list object itself
     * is not kept.
     */
    protected List<T> mDataSource = new ArrayList<T>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PositionListener positionListener;

    public BaseAbsAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void update(List<T> datas) {
        if (datas != null) {
            mDataSource.addAll(datas);
        }
        this.notifyDataSetChanged();
    }

    /**
     * needToClear is a Boolean that gets unboxed, so it must not be null; clearing notifies once
     * and the final add notifies again.
     */
    public void update(List<T> datas, Boolean needToClear) {
        if (needToClear) {
            clear();
        }
        if (datas != null) {
            mDataSource.addAll(datas);
        }
        this.notifyDataSetChanged();
    }
    public void update(T bean, Boolean needToClear) {
        if (needToClear) {
            clear();
        }
        if (bean != null) {
            mDataSource.add(bean);
        }
        this.notifyDataSetChanged();
    }
    /**
     * pos must lie in 0..size or add throws IndexOutOfBoundsException.
     */
    public void update(T bean, int pos) {
        if (bean != null) {
            mDataSource.add(pos,bean);
        }
        this.notifyDataSetChanged();
    }
    public void update(T bean) {
        if (bean != null) {
            mDataSource.add(bean);
        }
        this.notifyDataSetChanged();
    }

    public void update(int pos,T bean,boolean isAdd) {
        if (bean != null) {
            if (isAdd){
                mDataSource.add(pos,bean);
            }else{
                // On removal pos is ignored; the first element equal to bean is removed, and
                // nothing happens if none matches.
                mDataSource.remove(bean);
            }
        }
        this.notifyDataSetChanged();
    }


    public void clear() {
        mDataSource.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever an item is inserted or removed.
        return position;
    }

}
