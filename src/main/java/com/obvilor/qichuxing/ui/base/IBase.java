/*
 * Declares what a presenter-backed screen provides: a layout resource id, view creation from an
 * inflater, its presenter of type T, and a bindView step for setting up views.
 */
package com.obvilor.qichuxing.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBase<T> {

    View getView();

    /**
     * 开始创建视图
     */
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    T getPresenter();

    /**
     * view initialization after data loading
     */
    void bindView(Bundle savedInstanceState);

    /**
     * 获取页面布局
     * @return int
     */
    int getContentLayout();
}
