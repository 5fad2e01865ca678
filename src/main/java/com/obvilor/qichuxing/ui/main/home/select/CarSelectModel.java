/*
 * Fetches one page of car listings: the API service builds an observable from the SearchBean, and
 * RetrofitManager subscribes it with a CatchSubscriber that passes every outcome on to the
 * caller's callback.
 */
package com.obvilor.qichuxing.ui.main.home.select;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;

import io.reactivex.Observable;

public class CarSelectModel implements CarSelectContract.Model
{
	@Override
	public void getCarSelectList(SearchBean searchBean, Callback<HttpResult<CarData>> callback)
	{
		Observable<HttpResult<CarData>> observable = RetrofitManager.getInstance().getApiService().getCarSelectList(searchBean);
		CatchSubscriber<HttpResult<CarData>> subscriber=new CatchSubscriber<>(callback);
		RetrofitManager.getInstance().load(observable,subscriber);
	}
}
