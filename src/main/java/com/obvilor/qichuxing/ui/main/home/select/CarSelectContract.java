/*
 * Defines the model-view-presenter contract for the car list. The model fetches a page described
 * by a SearchBean and reports through a callback, the presenter starts that fetch, and the view
 * gets the outcome as onRefresh for the first page or onLoadMore for later ones, each with a
 * LoadingResult.
 */
package com.obvilor.qichuxing.ui.main.home.select;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface CarSelectContract
{
    interface Model extends BaseModel
    {
		void getCarSelectList(SearchBean searchBean, Callback<HttpResult<CarData>> callback);
    }

    interface View extends BaseView
    {
		/**
		 * Data can be null when the request failed.
		 */
		void onRefresh(CarData data, LoadingResult result);

		void onLoadMore(CarData data, LoadingResult result);
    }

    abstract class Presenter extends BasePresenter<View, Model>
    {
		abstract void getCarSelectList(SearchBean searchBean);

    }
}
