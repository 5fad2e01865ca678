/*
 * Builds its own LicenceModel and turns the model's upload callback into onUploadFile calls on the
 * view.
 */
package com.obvilor.qichuxing.ui.main.home.licence;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class LicencePresenter extends LicenceContract.Presenter {
    public LicencePresenter() {
        mModel = new LicenceModel();
    }


    @Override
    void uploadFile(String filePath,String fileType) {
        mModel.uploadFile(filePath, fileType, new RetrofitCallback<HttpResult<ImagePath>>() {
            @Override
            public void onError(RetrofitThrowable throwable) {
                // A transport error reports a null path with the throwable's message.
                mView.get().onUploadFile(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult<ImagePath> httpResult) {
                // Only code 200 counts as success; any other code is reported as an error carrying
                // the server's message and whatever data came back.
                if (httpResult.code == 200) {
                    mView.get().onUploadFile(httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onUploadFile(httpResult.data, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
