/*
 * Requests the garage city list by building the API observable and handing it to RetrofitManager,
 * whose CatchSubscriber passes the reply or the failure to the given callback.
 */
package com.obvilor.qichuxing.ui.main.garage;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

public class GarageModel implements GarageContract.Model {
    @Override
    public void getMyCity(Callback<HttpResult<GarageCity>> callback) {
        Observable< HttpResult<GarageCity> > observable = RetrofitManager.getInstance().getApiService().getMyCity();
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
