/*
 * Connects CarRoomFragment to CarRoomModel. It turns each HTTP reply or error into a LoadingResult
 * and calls the matching view method. List replies are sorted by page number into refresh or
 * load-more results. Favorite replies go to onAddCollection or onDelCollection. The view is read
 * through mView.get() inside each callback.
 */
package com.obvilor.qichuxing.ui.main.room;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class CarRoomPresenter extends CarRoomContract.Presenter {

    public CarRoomPresenter() {
        mModel = new CarRoomModel();
    }


    /**
     * The page number is the only thing that separates a refresh reply from a load-more reply: 1
     * goes to onRefresh, and any other value goes to onLoadMore.
     */
    private void onResult(int pageNo, RecordData data, LoadingResult loadingResult) {

        if (pageNo == 1) {
            mView.get().onRefresh(data, loadingResult);
        } else {
            mView.get().onLoadMore(data, loadingResult);
        }
    }


    @Override
    void getResources(String cityNo, final int pageNo, int pageSize) {
        mModel.getResources(cityNo, pageNo, pageSize, new RetrofitCallback<HttpResult<RecordData>>() {
            @Override
            public void onError(RetrofitThrowable t) {
                // Network and conversion failures pass null data, with the state and message taken
                // from the throwable.
                onResult(pageNo, null, new LoadingResult(t.getmLoadingState(), t.getMessage()));
            }

            @Override
            public void onNext(HttpResult<RecordData> response) {

                if (response.getCode() == 200) {
                    // An empty result on page 1 becomes STATE_EMPTY. On a later page it becomes
                    // STATE_SUCCESS, so the fragment keeps its rows and does not roll back pageNo.
                    // For example, page 3 with zero records reaches onLoadMore as a success.
                    if (response.data == null || response.data.records == null || response.data.records.size() == 0) { //暂无可售车
                        onResult(pageNo, response.data, new LoadingResult(pageNo == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                    } else {
                        onResult(pageNo, response.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    // Any code other than 200 is an error, with a null page and the server's
                    // message.
                    onResult(pageNo, null, new LoadingResult(LoadingState.STATE_ERROR, response.getMsg()));
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    void addCollection(int productId) {
        // A code of 200 counts as success. The fragment then updates the stored record's collected
        // flag.
        mModel.addCollection(productId, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onError(RetrofitThrowable t) {
                mView.get().onAddCollection(new LoadingResult(LoadingState.STATE_ERROR, t.getMessage()));
            }

            @Override
            public void onNext(HttpResult response) {

                if (response.code == 200) {
                    mView.get().onAddCollection(new LoadingResult(LoadingState.STATE_SUCCESS, response.getMsg()));
                } else {
                    mView.get().onAddCollection(new LoadingResult(LoadingState.STATE_ERROR, response.getMsg()));
                }
            }

            @Override
            public void onCompleted() {
            }

        });
    }

    @Override
    void delCollection(int productId) {
        mModel.delCollection(productId, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onError(RetrofitThrowable t) {
                mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, t.getMessage()));
            }

            @Override
            public void onNext(HttpResult response) {

                if (response.code == 200) {
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_SUCCESS, response.getMsg()));
                } else {
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, response.getMsg()));
                }
            }

            @Override
            public void onCompleted() {
            }

        });
    }
}
