/*
 * Declares the three layers of the profile screen: the view receives results, the presenter turns
 * view requests into model calls, and the model runs the network requests and answers through
 * callbacks.
 */
package com.obvilor.qichuxing.ui.main.my.userinfo;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface UserInfoContract {
    interface View extends BaseView {
        void onUploadFile(ImagePath path,LoadingResult result);
        void onUpdateProfile(ImagePath path,LoadingResult result);
        /**
         * isClosed comes back unchanged so the view knows whether to leave the screen after
         * saving.
         */
        void onUpdateInfo(boolean isClosed,LoadingResult result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void uploadFile(String path,String filepath);
        abstract void updateProfile(ImagePath path);
        abstract void updateInfo(String newNickName,boolean isClosed);
    }

    /**
     * Each call reports through a callback that carries the raw HttpResult.
     */
    interface Model extends BaseModel {
        void uploadFile(String path,String filepath,Callback<HttpResult<ImagePath>> callback);
        void updateProfile(String path,Callback<HttpResult> callback);
        void updateInfo(String newNickName,Callback<HttpResult> callback);
    }
}
