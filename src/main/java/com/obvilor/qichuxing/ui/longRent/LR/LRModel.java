/*
 * Fetches one page of long-rent products: getList puts its three arguments into a map, serializes
 * it with Gson into a JSON request body, and hands the service call to RetrofitManager. The
 * callback is wrapped in a CatchSubscriber, which delivers the reply.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import com.google.gson.Gson;
import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LRModel implements LRContract.Model {
    public LRModel() {
    }
    /**
     * 获取长租品牌列表
     *
     * @param cityNo
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void getList(String cityNo, String pageNo, String pageSize,Callback<HttpResult<LREntity>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cityNo", cityNo);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // All three values go out as JSON strings, e.g. "pageNo":"1", not as numbers.
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<HttpResult<LREntity>> observable = RetrofitManager.getInstance().getApiService().getLongRentProductList(requestBody);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber(callback));
    }
}
