/*
 * Sends the search to the recommend endpoint of the shared API service and hands the resulting
 * observable to RetrofitManager.load.
 */
package com.obvilor.qichuxing.ui.main.home.recommend;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.select.CarData;

import io.reactivex.Observable;

public class CarRecommendModel  implements CarRecommendContract.Model {


    @Override
    public void getCarRecommendList(SearchBean searchBean, Callback<HttpResult<CarData>> callback) {
        Observable<HttpResult<CarData>> observable = RetrofitManager.getInstance().getApiService().getCarRecommendList(searchBean);
        // CatchSubscriber wraps the presenter's callback, which is how results and errors reach
        // it.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
