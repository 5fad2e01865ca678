/*
 * Base RecyclerView view holder that caches the item view's Context and leaves binding a row's
 * item and position to subclasses through setData.
 */
package com.obvilor.qichuxing.ui.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public Context mContext;

    /**
     * 简化findViewById的操作
     * 这里不必进行强制类型转换
     * 此过程在编译过程中进行类型推断
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public BaseHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public abstract void setData(T data, int position);
}
