/*
 * Connects the favorites view with MarketFavoriteListModel and turns each network response into a
 * view call that carries a LoadingResult state. getFavoriteList sends every page result through
 * onResult, which calls onRefreshSuccess for page 1 and onLoadMoreSuccess for any other page.
 * doLike passes only successful responses on to doLikeSuccess. mModel and mView come from the
 * contract base class, and the view is looked up through mView.get() each time a result arrives.
 */
package com.obvilor.qichuxing.ui.market.favorite;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.ArrayList;

/**
 * description：车市-我的收藏 presenter层
 */
public class MarketFavoriteListPresenter extends MarketFavoriteListContract.Presenter {
    /**
     * The presenter creates its own model, so every presenter instance has a separate
     * MarketFavoriteListModel.
     */
    public MarketFavoriteListPresenter() {
        mModel = new MarketFavoriteListModel();
    }

    @Override
    public void getFavoriteList(String userId, String index, String size) {
        // Start, show and dismiss are ignored; an error reports STATE_ERROR with a null list to
        // the view.
        mModel.getFavoriteList(userId, index, size, new Callback<HttpResult<ArrayList<MarketFavoriteListEntity>>>() {
            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                // The index String is parsed here, when the result arrives, so a non-numeric index
                // throws NumberFormatException inside the callback rather than when the request is
                // sent.
                onResult(Integer.parseInt(index), null, new LoadingResult(LoadingState.STATE_ERROR, "error"));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<ArrayList<MarketFavoriteListEntity>> stringHttpResult) {
                // Only code 200 counts as success. Any other code reports STATE_ERROR with the
                // server's message and a null list.
                if (stringHttpResult.getCode() == 200) {
                    if (stringHttpResult.getData() != null) {
                        if (stringHttpResult.getData() != null && stringHttpResult.getData().size() != 0) {
                            // A non-empty list is always reported as STATE_SUCCESS.
                            onResult(Integer.parseInt(index), stringHttpResult.getData(), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                        } else {
                            // An empty list gives STATE_EMPTY only when index is "0" and otherwise
                            // gives STATE_SUCCESS with the message "empty". For example, index "3"
                            // with an empty list calls onLoadMoreSuccess with STATE_SUCCESS.
                            onResult(Integer.parseInt(index), stringHttpResult.getData(), new LoadingResult(
                                    Integer.parseInt(index) == 0 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                        }
                    } else {
                        // A null data list takes the same path as an empty one, and the null is
                        // passed to the view as the list.
                        onResult(Integer.parseInt(index), stringHttpResult.getData(), new LoadingResult(
                                Integer.parseInt(index) == 0 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                    }
                } else {
                    onResult(Integer.parseInt(index), null, new LoadingResult(LoadingState.STATE_ERROR, stringHttpResult.getMsg()));
                }
            }
        });
    }

    /**
     * Only a page value of exactly 1 counts as a refresh; every other value, including 0 and 2,
     * goes to onLoadMoreSuccess.
     */
    private void onResult(int page, ArrayList<MarketFavoriteListEntity> entityList, LoadingResult loadingResult) {
        if (page == 1) {
            mView.get().onRefreshSuccess(entityList, loadingResult);
        } else {
            mView.get().onLoadMoreSuccess(entityList, loadingResult);
        }
    }

    @Override
    public void doLike(String goodId, String userId, int isLike) {
        mModel.doLike(goodId, userId, isLike, new Callback<HttpResult<String>>() {
            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<String> stringHttpResult) {
                // Non-200 codes and errors produce no view call; the data String is passed to
                // doLikeSuccess unchanged, even when it is null.
                if (stringHttpResult.getCode() == 200) {
                    String s = stringHttpResult.getData();
                    mView.get().doLikeSuccess(s, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }
            }
        });
    }
}
