package com.obvilor.qichuxing.ui.market.contact;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

/**
 * Forwards the form values to the model and reports only success back to the view; a failure
 * is shown as a toast and the form stays open.
 */
public class MarketContactSellerPresenter extends MarketContactSellerContract.Presenter {

    public MarketContactSellerPresenter() {
        // The model is fixed to the network implementation when the presenter is constructed.
        mModel = new MarketContactSellerModel();
    }

    @Override
    public void loadSeries(String goodId,String userId, String buyTel, String buyServiceAreas, String garanteeYear, String buySurname, String buyName, String email, String remark) {
        mModel.loadSeries(goodId,userId, buyTel, buyServiceAreas, garanteeYear, buySurname, buyName, email, remark,new Callback<HttpResult<String>>() {
            @Override
            public void show() {
            }

            @Override
            public RetrofitThrowable onStart() {
                // Returning null here adds nothing when the request starts.
                return null;
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void onError(RetrofitThrowable e) {
                ToastUtils.showSingle(e.getMessage());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(HttpResult<String> result) {
                // Only code 200 counts as success; any other code shows the server's message.
                if (result.getCode() == 200) {
                    String data = result.getData();
                    // mView is a reference to the view; get() is called without a null check.
                    mView.get().loadSeriesSuccess(data,new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    ToastUtils.showSingle(result.getMsg());
                }
            }
        });
    }
}
