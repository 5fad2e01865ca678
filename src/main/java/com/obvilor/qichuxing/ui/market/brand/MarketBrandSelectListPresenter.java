/*
 * Starts the brand load through its model and passes the list to the view only when the response
 * code is 200. Other codes produce no call to the view, and errors are only logged.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.util.Log;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.ArrayList;

public class MarketBrandSelectListPresenter extends MarketBrandSelectListContract.Presenter {

    public MarketBrandSelectListPresenter() {
        // The model is fixed at construction, so loadBrand always goes through
        // MarketBrandSelectListModel.
        mModel = new MarketBrandSelectListModel();
    }

    @Override
    public void loadBrand() {
        mModel.loadBrand(new Callback<HttpResult<ArrayList<MarketBrandSelectListEntity>>>() {
            @Override
            public void dismiss() {

            }

            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                Log.e("出错啦", throwable.getMessage());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<ArrayList<MarketBrandSelectListEntity>> response) {
                if (response.getCode() == 200) {
                    ArrayList<MarketBrandSelectListEntity> result = response.getData();
                    // The data list is handed over as it is; the view then inserts its "All" entry
                    // into this same list.
                    mView.get().loadBrandSuccess(result);
                }
            }

            @Override
            public void show() {

            }
        });
    }

}
