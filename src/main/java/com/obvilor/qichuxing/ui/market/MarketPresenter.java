/*
 * Connects the market view to MarketModel. Each public method forwards its query values to the
 * model together with an anonymous Callback. When a response arrives, the callback passes the
 * decoded entity to the view's matching success method. Only onNext does any work: onStart,
 * onError, onCompleted, show and dismiss are empty, so the view hears nothing unless a response
 * carries code 200. The constructor creates the model, so each presenter has its own MarketModel.
 */
package com.obvilor.qichuxing.ui.market;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class MarketPresenter extends MarketContract.Presenter {
    /**
     * mModel is declared by BasePresenter, so each request method casts it back to
     * MarketContract.Model before calling it.
     */
    public MarketPresenter() {
        mModel = new MarketModel();
    }

    @Override
    public void getFirstGoodsBanner(String cityId, int index, String userId, String slotId) {
        MarketContract.Model model = (MarketContract.Model) mModel;
        model.getFirstGoodsBanner(cityId, index, userId, slotId, new Callback<HttpResult<MarketRootNoScrollGVEntity>>() {
            @Override
            public RetrofitThrowable onStart() {

                return null;
            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void onNext(HttpResult<MarketRootNoScrollGVEntity> marketRootEntityHttpResult) {
                // Dispatch is on the code inside the response body; any code other than 200 falls
                // to default and is ignored.
                switch (marketRootEntityHttpResult.getCode()) {
                    case 200:
                        MarketRootNoScrollGVEntity data = marketRootEntityHttpResult.getData();
                        // The entity is delivered together with a LoadingResult in STATE_SUCCESS,
                        // which the view receives alongside the data.
                        mView.get().getFirstGoodsBannerSuccess(data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same flow as the banner call, except that success is reported through
     * getFirstGoodsImgSuccess.
     */
    @Override
    public void getFirstGoodsImg(String cityId, int index, String userId, String slotId) {
        MarketContract.Model model = (MarketContract.Model) mModel;
        model.getFirstGoodsImg(cityId, index, userId, slotId, new Callback<HttpResult<MarketRootNoScrollGVEntity>>() {
            @Override
            public RetrofitThrowable onStart() {

                return null;
            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void onNext(HttpResult<MarketRootNoScrollGVEntity> marketRootEntityHttpResult) {
                switch (marketRootEntityHttpResult.getCode()) {
                    case 200:

                        MarketRootNoScrollGVEntity data = marketRootEntityHttpResult.getData();
                        mView.get().getFirstGoodsImgSuccess(data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * pageSize is passed to the model unchanged, and success is reported through
     * getFirstGoodsFeedSuccess.
     */
    @Override
    public void getFirstGoodsFeed(String cityId, int index, String userId, String slotId, int pageSize) {
        MarketContract.Model model = (MarketContract.Model) mModel;
        model.getFirstGoodsFeed(cityId, index, userId, slotId, pageSize, new Callback<HttpResult<MarketRootNoScrollGVEntity>>() {
            @Override
            public RetrofitThrowable onStart() {

                return null;
            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void onNext(HttpResult<MarketRootNoScrollGVEntity> marketRootEntityHttpResult) {

                // As in the other callbacks, only code 200 reaches the view; other codes are
                // dropped.
                switch (marketRootEntityHttpResult.getCode()) {
                    case 200:
                        MarketRootNoScrollGVEntity data = marketRootEntityHttpResult.getData();
                        mView.get().getFirstGoodsFeedSuccess(data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
