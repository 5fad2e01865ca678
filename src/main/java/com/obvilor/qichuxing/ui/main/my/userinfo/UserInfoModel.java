/*
 * Builds the network requests for the profile screen and hands each one to RetrofitManager, with a
 * CatchSubscriber wrapping the caller's callback, so results come back through that callback.
 */
package com.obvilor.qichuxing.ui.main.my.userinfo;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.ImagePath;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoModel implements UserInfoContract.Model {

    @Override
    public void uploadFile(String path, String filepath, Callback<HttpResult<ImagePath>> callback) {
        // 创建 RequestBody，用于封闭 文件类型 和 File
        File file = new File(path);
        // The file at the given local path is sent as a multipart part named "file" under its own
        // file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part ， 文件名称
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The second argument, despite its name, is sent as a plain text part next to the file;
        // the activity passes a fixed code here.
        RequestBody uploadtype = RequestBody.create(
                MediaType.parse("multipart/form-data"), filepath);
        Observable<HttpResult<ImagePath>> observable = RetrofitManager.getInstance().getApiService().uploadFile(body,uploadtype);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void updateProfile(String path, Callback<HttpResult> callback) {
        Map<String,String> params=new HashMap();
        // The server path from a finished upload is sent under the key "img".
        params.put("img",path);
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().updateProfile(params);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void updateInfo(String newNickName, Callback<HttpResult> callback) {
        Map<String,String> params=new HashMap();
        // The model does no checking of its own, so empty nicknames are filtered out earlier by
        // the activity.
        params.put("nickname",newNickName);
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().updateInfo(params);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
