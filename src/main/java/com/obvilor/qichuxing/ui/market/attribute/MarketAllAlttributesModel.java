/*
 * Loads one model's attributes over the network: it builds the API request for the id and hands it
 * to the shared RetrofitManager, with a CatchSubscriber around the caller's callback.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

public class MarketAllAlttributesModel implements MarketAllAlttributesContract.Model {

    @Override
    public void loadAllAlttributes(String modelId, Callback<HttpResult<MarketAllAlttributesEntity>> response) {
        Observable<HttpResult<MarketAllAlttributesEntity>> observable = RetrofitManager.getInstance().getApiService().marketAlttributes(modelId);
        // Nothing is returned; the result reaches the caller only through the callback.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(response));
    }
}
