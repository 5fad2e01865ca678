/*
 * Turns each home-screen response into one view callback with a LoadingState. A server code of 200
 * with usable data gives STATE_SUCCESS, and 200 with no data gives STATE_EMPTY. Any other code
 * gives STATE_ERROR with the server message, and a delivered failure gives STATE_ERROR with the
 * throwable's message. The view is reached through mView.get() from BasePresenter, and onCompleted
 * does nothing.
 */
package com.obvilor.qichuxing.ui.main.home;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;

/**
 * 首页
 */

public class HomePresenter extends HomeContract.Presenter {
    /**
     * Creates its own HomeModel, so the model is set before any request method can run.
     */
    public HomePresenter() {
        mModel = new HomeModel();
    }

    @Override
    public void getNotice() {
        mModel.getNotice(new RetrofitCallback<HttpResult<NoticeData>>() {
            @Override
            public void onNext(HttpResult<NoticeData> result) {
                // Only code 200 counts as success; for example, a 500 response goes to the error
                // branch and the view gets null data even if data was sent.
                if (result.code == 200) {
                    // Only a null object counts as empty here, so a NoticeData whose lists are
                    // both empty still reports STATE_SUCCESS.
                    if (result.data == null) {
                        mView.get().onNotice(result.data,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onNotice(result.data,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onNotice(null,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // The view receives null data here just as for a non-200 code, so it can tell the
                // two apart only by the message.
                mView.get().onNotice(null,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getFocusList(String type, String cityNo) {
        mModel.getFocusList(type, cityNo, new RetrofitCallback<HttpResult<List<HotCar>>>() {
            @Override
            public void onNext(HttpResult<List<HotCar>> result) {
                if (result.code == 200) {
                    // Unlike getNotice, an empty list also counts as empty, and the list itself
                    // (null or size 0) is still passed on, so the view must accept either.
                    if (result.data == null||result.data.size()==0) {
                        mView.get().onFocusList(result.data,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onFocusList(result.data,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onFocusList(null,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onFocusList(null,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getHotCars(String type, String cityNo) {
        // Uses the same state rules as getFocusList, reported through onHotCars.
        mModel.getHotCars(type, cityNo, new RetrofitCallback<HttpResult<List<HotCar>>>() {
            @Override
            public void onNext(HttpResult<List<HotCar>> result) {
                if (result.code == 200) {
                    if (result.data == null||result.data.size()==0) {
                        mView.get().onHotCars(result.data,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onHotCars(result.data,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onHotCars(null,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onHotCars(null,new com.obvilor.qichuxing.widget.loadingview.LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

}
