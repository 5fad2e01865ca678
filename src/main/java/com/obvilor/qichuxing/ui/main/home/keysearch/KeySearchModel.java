/*
 * Requests the hot words for a city from the Retrofit API service and hands the observable to
 * RetrofitManager.load, with a CatchSubscriber that relays the response or error to the caller's
 * callback.
 */
package com.obvilor.qichuxing.ui.main.home.keysearch;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.List;

public class KeySearchModel implements KeySearchContract.Model {
	@Override
	public void getHotWord(String city, Callback<HttpResult<List<String>>> callback) {
		Observable<HttpResult<List<String>>> observable = RetrofitManager.getInstance().getApiService().getHotWord(city);
		RetrofitManager.getInstance().load(observable,new CatchSubscriber<HttpResult<List<String>>>(callback));
	}
}
