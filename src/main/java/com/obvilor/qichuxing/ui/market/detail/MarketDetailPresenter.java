/*
 * Forwards three requests of the market detail screen to MarketDetailModel and turns each reply
 * into a call on the view with a LoadingResult. A detail reply reaches the view only on success,
 * and a failed one becomes a toast. For like and yield replies, every path calls the view; the
 * payload is null and the state is an error when the code is not 200 or the request failed. The
 * model is created in the constructor, so mModel is ready before any request.
 */
package com.obvilor.qichuxing.ui.market.detail;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorBackEntity;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

/**
 * Loads the goods detail, its yield table and the like state for the market detail screen.
 */
public class MarketDetailPresenter extends MarketDetailContract.Presenter {

    public MarketDetailPresenter() {
        mModel = new MarketDetailModel();
    }

    @Override
    public void getDetail(String goodsId, String userId) {
        mModel.getDetail(goodsId, userId, new RetrofitCallback<HttpResult<MarketDetailEntity>>() {
            @Override
            public void onNext(HttpResult<MarketDetailEntity> result) {
                // The view reads the entity without a null check, so it is told only when a
                // detail came back; any other reply is shown as a message.
                if (result.getCode() == 200 && result.getData() != null) {
                    mView.get().getDetailSuccess(result.getData(), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    ToastUtils.showSingle(result.getMsg());
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // A failed detail request only shows the error text, and the view keeps whatever
                // it showed before.
                ToastUtils.showSingle(throwable.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * isLike is passed through unchanged. The result reaches the view through doLikeSuccess
     * whether or not the request worked.
     */
    @Override
    public void doLike(String goodsId, String userId, int isLike) {
        mModel.doLike(goodsId, userId, isLike, new RetrofitCallback<HttpResult<String>>() {
            @Override
            public void onNext(HttpResult<String> result) {
                if (result.getCode() == 200) {
                    mView.get().doLikeSuccess(result.getData(), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().doLikeSuccess(null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // The throwable supplies its own loading state, so the view can tell kinds of
                // failure apart. getProceeds below always reports STATE_ERROR instead.
                mView.get().doLikeSuccess(null, new LoadingResult(throwable.getmLoadingState(), throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * cityId is sent with goodsId to the model, and the reply is the table of yield periods.
     */
    @Override
    public void getProceeds(String goodsId, String cityId) {
        mModel.getProceeds(goodsId, cityId, new RetrofitCallback<HttpResult<MarketCalculatorBackEntity>>() {
            @Override
            public void onNext(HttpResult<MarketCalculatorBackEntity> result) {
                // A table without periods cannot be shown, so it is reported as an error and the
                // view hides the calculator.
                if (result.getCode() == 200 && result.getData() != null && result.getData().getList() != null) {
                    mView.get().loadSeriesSuccess(result.getData(), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().loadSeriesSuccess(null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().loadSeriesSuccess(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
