package com.obvilor.qichuxing.ui.main.home.idcard;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.ImagePath;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the ID card side image through RetrofitManager; the result reaches the presenter only through the
 * callback.
 */
public class IdCardModel implements IdCardContract.Model {

    @Override
    public void uploadFile(String filePath, String type, Callback<HttpResult<ImagePath>> callback) {
        // The file's existence is not checked here; a missing or unreadable file fails only when
        // OkHttp writes the request body.
        File file = new File(filePath);
        // The whole file is sent as the body of one multipart part named "file".
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // file.getName() becomes the filename in this part's Content-Disposition header; the rest
        // of the path is not sent.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The type goes as its own plain part "pathType" beside the file part.
        RequestBody pathType = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        Observable<HttpResult<ImagePath>> observable = RetrofitManager.getInstance().getApiService().uploadFile(body, pathType);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
