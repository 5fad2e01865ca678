/*
 * Fetches the brand list from the API service and hands the response to the callback through a
 * CatchSubscriber wrapper.
 */
package com.obvilor.qichuxing.ui.market.screening;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 市场筛选
 */
public class MarketScreeningModel implements MarketScreeningContract.Model {

  @Override
  public void loadBrand(Callback<HttpResult<ArrayList<NetDataListDataEntity>>> callback) {
    // The raw Observable is subscribed through RetrofitManager.load rather than here.
    Observable observable = RetrofitManager.getInstance().getApiService().loadBrand();
    RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
  }
}
