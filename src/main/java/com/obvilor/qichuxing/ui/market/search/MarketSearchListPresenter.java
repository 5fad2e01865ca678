/*
 * Drives the market search screen. Each public call forwards to MarketSearchListModel with an
 * anonymous callback that checks the result code and reports to the view through mView. Search
 * results are routed by page index, and each carries a LoadingResult state. Like and brand results
 * reach the view only when the code is 200. Failures of those two calls produce no view callback.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.util.Log;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.ArrayList;

public class MarketSearchListPresenter  extends MarketSearchListContract.Presenter{

    public MarketSearchListPresenter(){
        // Each presenter owns its own instance of the stateless model.
        mModel = new MarketSearchListModel();
    }
    /**
     * 搜索车辆列表，index 为 0 时刷新，否则加载更多
     */
    @Override
    public void getSearchList(String cityID, String brandID, String seriesID, String start, String end, String keyWord, String moneyStart, String moneyEnd, String bidderID, String isDesc, String index, String size) {
        mModel.getSearchList(cityID, brandID, seriesID, start, end, keyWord, moneyStart, moneyEnd, bidderID, isDesc, index, size, new Callback<HttpResult<MarketSearchEntity>>() {
            @Override
            public void onError(RetrofitThrowable throwable) {
                // A failed request reports an error state with an empty message and no data.
                onResult(Integer.parseInt(index), null, new LoadingResult(LoadingState.STATE_ERROR, ""));
            }

            @Override
            public void onNext(HttpResult<MarketSearchEntity> result) {
                // Only code 200 counts as success. Any other code becomes an error state carrying
                // the server's message.
                if (result.getCode() == 200) {
                    if (result.data != null && result.data.getList() != null && result.data.getList().size() != 0) {
                        onResult(Integer.parseInt(index), result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    } else {
                        // A missing or empty list on page 0 is shown as STATE_EMPTY. On a later
                        // page it stays STATE_SUCCESS with the message "empty". For example, index
                        // "2" with an empty list calls onLoadMoreSuccess with STATE_SUCCESS.
                        onResult(Integer.parseInt(index), result.data, new LoadingResult(Integer.parseInt(index) == 0 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                    }
                } else {
                    onResult(Integer.parseInt(index), null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));


                }
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void show() {
            }
        });
    }

    /**
     * Any non-zero index, including a negative one, goes to onLoadMoreSuccess.
     */
    private void onResult(int index, MarketSearchEntity data, LoadingResult result) {
        if (index == 0) {
            mView.get().onRefreshSuccess(data,result );
        } else {
            mView.get().onLoadMoreSuccess(data,result);

        }
    }

    @Override
    public void doLike(String goodId, String userId, int isLike) {
        mModel.doLike(goodId, userId, isLike, new Callback<HttpResult<String>>() {
            @Override
            public void onError(RetrofitThrowable throwable) {

            }

            @Override
            public void onNext(HttpResult<String> result) {

                // Non-200 codes are ignored, so the view hears only of accepted likes, along with
                // the server's data string.
                if (result.getCode() == 200) {
                    String data = result.getData();
                    mView.get().doLikeSuccess( data,new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void show() {
            }
        });
    }


    /**
     * 加载品牌
     * @param isShowPop
     */
    @Override
    public void loadBrand(boolean isShowPop) {
        mModel.loadBrand(isShowPop, new RetrofitCallback<HttpResult<ArrayList<NetDataListDataEntity>>>() {
            @Override
            public void onNext(HttpResult<ArrayList<NetDataListDataEntity>> result) {
                if (result.getCode() == 200) {
                    ArrayList<NetDataListDataEntity> data = result.getData();
                        // The isShowPop flag captured from the call is passed back unchanged, so
                        // the view can tell how its request wanted the list shown.
                        mView.get().loadBrandSuccess(isShowPop, data);
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // Errors are only logged under this tag, and the view gets no callback.
                Log.e("出错啦", throwable.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

}
