/*
 * Loads message pages from MsgModel and turns each server reply into a LoadingResult for the view.
 * onResult routes page 1 to onRefresh and later pages to onLoadMore. setMsgRead asks the model to
 * mark a message read, then tells the view to open it.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class MsgPresenter extends MsgContract.Presenter {

    public MsgPresenter() {
        mModel = new MsgModel();
    }

    /**
     * The page number alone picks the view callback, so a caller must pass 1 for a refresh.
     */
    private void onResult(int pageNumber, MsgData msgData, LoadingResult loadingResult) {
        if (pageNumber == 1) {
            mView.get().onRefresh(msgData, loadingResult);
        } else {
            mView.get().onLoadMore(msgData, loadingResult);
        }
    }

    @Override
    public void getMessages(final int pageNumber, int pageSize) {
        mModel.getMessages(pageNumber, pageSize, new RetrofitCallback<HttpResult<MsgData>>() {

            @Override
            public void onNext(HttpResult<MsgData> result) {
                if (result.getCode() == 200) {
                    // An empty page counts as STATE_EMPTY only on page 1 and as success on later
                    // pages, so the list keeps its rows; page 3 with no records, for example,
                    // gives STATE_SUCCESS and adds no rows.
                    if (result.data == null || result.data.records == null || result.data.records.size() == 0) {
                        onResult(pageNumber, result.data, new LoadingResult(pageNumber == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                        return;
                    }
                    onResult(pageNumber, result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    // A non-200 code passes null data and uses the server's message as the error
                    // text.
                    onResult(pageNumber, null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // Failures from the callback carry the loading state chosen by the throwable, with
                // null data.
                onResult(pageNumber, null, new LoadingResult(throwable.getmLoadingState(), throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void setMsgRead(final Message msg) {
        // onMsgRead runs on both success and error, so the order opens even when marking the
        // message read fails.
        mModel.setMsgRead(msg, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onNext(HttpResult result) {
                mView.get().onMsgRead(msg);
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onMsgRead(msg);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
