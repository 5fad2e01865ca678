/*
 * Declares the view, presenter and model roles for the licence image upload. The presenter's
 * uploadFile forwards to the model's uploadFile with a callback, and the view learns the outcome
 * through onUploadFile as an image path plus a loading result.
 */
package com.obvilor.qichuxing.ui.main.home.licence;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface LicenceContract {

    interface View extends BaseView {
        void onUploadFile(ImagePath filePath, LoadingResult loadingResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void uploadFile(String filePath, String fileType);
    }

    interface Model extends BaseModel {
        void uploadFile(String filePath, String fileType, Callback<HttpResult<ImagePath>> callback);
    }
}
