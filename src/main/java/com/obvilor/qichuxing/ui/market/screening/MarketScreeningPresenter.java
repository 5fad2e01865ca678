/*
 * Loads the brand list for the screening screen. The constructor creates the model, and loadBrand
 * asks it for brands and passes the returned list to the view's loadBrandSuccess. Only a result
 * with code 200 reaches the view; other codes are ignored and errors are only logged.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.util.Log;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;

import java.util.ArrayList;

public class MarketScreeningPresenter extends MarketScreeningContract.Presenter {

    public MarketScreeningPresenter() {
        mModel = new MarketScreeningModel();
    }

    @Override
    public void loadBrand() {
        mModel.loadBrand(new RetrofitCallback<HttpResult<ArrayList<NetDataListDataEntity>>>() {
            @Override
            public void onError(RetrofitThrowable throwable) {
                Log.e("出错啦",throwable.getMessage());
            }

            @Override
            public void onNext(HttpResult<ArrayList<NetDataListDataEntity>> arrayListHttpResult) {
                if (arrayListHttpResult.getCode() == 200) {
                    ArrayList<NetDataListDataEntity> data = arrayListHttpResult.getData();
                    mView.get().loadBrandSuccess(data);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
