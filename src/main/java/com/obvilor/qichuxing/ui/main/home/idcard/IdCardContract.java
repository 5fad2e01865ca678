/*
 * Defines the view callback, the abstract presenter and the model used to upload an identity card
 * image and report the resulting ImagePath back to the screen.
 */
package com.obvilor.qichuxing.ui.main.home.idcard;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface IdCardContract {

    interface View extends BaseView {
        void onUploadFile(ImagePath path, LoadingResult mLoadingResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

         abstract void uploadFile(String filePath, String type);


    }


    interface Model extends BaseModel {

        /**
         * The model reports through mCallback; the presenter turns that into View.onUploadFile
         * calls.
         */
        void uploadFile(String filePath, String type, Callback<HttpResult<ImagePath>> mCallback);



    }
}
