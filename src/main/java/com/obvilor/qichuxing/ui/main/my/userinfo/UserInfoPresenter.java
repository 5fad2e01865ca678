/*
 * Turns the view's requests into model calls and converts each HttpResult into a LoadingResult for
 * the view. A response code of 200 counts as success; any other code becomes an error carrying the
 * server message, and onError becomes an error carrying the throwable's message. Every outcome is
 * reported to the matching view callback, which decides what happens next.
 */
package com.obvilor.qichuxing.ui.main.my.userinfo;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class UserInfoPresenter extends UserInfoContract.Presenter {

    public UserInfoPresenter() {
        // The model is created here, so mModel is set before any request method runs.
        mModel = new UserInfoModel();
    }

    @Override
    void uploadFile(String path, String filepath) {
        // Upload and nickname requests build their callback with the view's activity and true,
        // while updateProfile uses the no-argument constructor.
        mModel.uploadFile(path, filepath, new RetrofitCallback<HttpResult<ImagePath>>(mView.get().getActivity(), true) {
            @Override
            public void onError(RetrofitThrowable throwable) {
                // No data comes back on failure, so the view must not read the path unless the
                // state is success.
                mView.get().onUploadFile(null,
                        new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult<ImagePath> result) {
                if (result.code == 200) {
                    mView.get().onUploadFile(result.data,
                            new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onUploadFile(result.data,
                            new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    void updateProfile(ImagePath imagePath) {
        // The server-side path goes to the model, and the same ImagePath object is handed back to
        // the view so it can show its image URL.
        mModel.updateProfile(imagePath.imagePath, new RetrofitCallback<HttpResult>() {
            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onUpdateProfile(null,
                        new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult result) {
                if (result.code == 200) {
                    mView.get().onUpdateProfile(imagePath,
                            new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onUpdateProfile(imagePath,
                            new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    void updateInfo(String newNickName,boolean isClosed) {
        mModel.updateInfo(newNickName, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onError(RetrofitThrowable throwable) {
                // isClosed is passed through on every outcome so the activity can close after a
                // failed save as well.
                mView.get().onUpdateInfo(isClosed,
                        new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult result) {
                if (result.code == 200) {
                    mView.get().onUpdateInfo(isClosed,
                            new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onUpdateInfo(isClosed,
                            new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
