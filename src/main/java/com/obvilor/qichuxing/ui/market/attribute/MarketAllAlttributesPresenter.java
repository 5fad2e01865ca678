/*
 * Connects the attributes view to its model: the constructor creates the model, and
 * loadAllAlttributes passes the id on with a callback. Only onNext acts, and only when the
 * response code is 200; it then hands the data to the view with a success result. Other codes,
 * errors and the start, completion, show and dismiss hooks do nothing, so the view gets no call in
 * those cases.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class MarketAllAlttributesPresenter extends MarketAllAlttributesContract.Presenter {

    public MarketAllAlttributesPresenter() {
        mModel = new MarketAllAlttributesModel();
    }

    @Override
    public void loadAllAlttributes(String modelId) {
        mModel.loadAllAlttributes(modelId, new Callback<HttpResult<MarketAllAlttributesEntity>>() {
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
            public void onNext(HttpResult<MarketAllAlttributesEntity> t) {
                if (t.getCode() == 200) {
                    MarketAllAlttributesEntity backData = t.getData();

                    // The data goes to the view as received, and the view builds its adapter from
                    // it.
                    mView.get().loadAllAlttributesSuccess(backData, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }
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
