/*
 * Uploads a picked image through IdCardModel and turns the response into a single
 * View.onUploadFile call carrying the path and a LoadingResult state.
 */
package com.obvilor.qichuxing.ui.main.home.idcard;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class IdCardPresenter extends IdCardContract.Presenter {
    @Override
    void uploadFile(String filePath, String type) {

        mModel.uploadFile(filePath, type, new RetrofitCallback<HttpResult<ImagePath>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // A transport failure passes a null path and the error message.
                mView.get().onUploadFile(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult<ImagePath> showsHttpResult) {
                // Only code 200 counts as success; any other code still passes data along, with
                // the server message as an error result.
                if (showsHttpResult.code == 200) {
                    mView.get().onUploadFile(showsHttpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }else {
                    mView.get().onUploadFile(showsHttpResult.data, new LoadingResult(LoadingState.STATE_ERROR, showsHttpResult.getMsg()));
                }
            }
        });
    }

    public IdCardPresenter() {
        mModel = new IdCardModel();
    }
}
