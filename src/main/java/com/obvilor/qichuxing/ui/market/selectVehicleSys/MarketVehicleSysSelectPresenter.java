/*
 * Builds its own model and, on loadSeries, passes the brand id to it with a callback. Only onNext
 * acts: a result with code 200 hands its data list to the view. Any other code, errors, and the
 * start, completion, show and dismiss hooks do nothing, so the screen is left as it was.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.ArrayList;

public class MarketVehicleSysSelectPresenter extends MarketVehicleSysSelectContract.Presenter {

    public MarketVehicleSysSelectPresenter() {
        mModel = new MarketVehicleSysSelectModel();
    }

    @Override
    public void loadSeries(int id) {
        mModel.loadSeries(id, new Callback<HttpResult<ArrayList<MarketVehicleSysSelectEntity>>>() {
            @Override
            public void onNext(HttpResult<ArrayList<MarketVehicleSysSelectEntity>> entityHttpResult) {
                if (entityHttpResult.getCode() == 200) {
                    ArrayList<MarketVehicleSysSelectEntity> data = entityHttpResult.getData();
                    // The view receives the server's list itself and then adds its "all" row at
                    // index 0.
                    mView.get().loadBrandSuccess(data);
                }
            }

            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }
        });
    }
}
