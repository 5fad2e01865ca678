/*
 * Fetches the brand list. It takes the list request from the shared API service and passes it to
 * RetrofitManager.load with a CatchSubscriber that wraps the caller's callback.
 */
package com.obvilor.qichuxing.ui.market.brand;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.ArrayList;

public class MarketBrandSelectListModel implements MarketBrandSelectListContract.Model {

    @Override
    public void loadBrand(Callback<HttpResult<ArrayList<MarketBrandSelectListEntity>>> callback) {
        Observable<HttpResult<ArrayList<MarketBrandSelectListEntity>>> oProject = RetrofitManager.getInstance().getApiService().loadBrandList();
        RetrofitManager.getInstance().load(oProject, new CatchSubscriber<>(callback));
    }

}
