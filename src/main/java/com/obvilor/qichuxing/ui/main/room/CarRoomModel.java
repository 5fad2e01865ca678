/*
 * Builds the request parameters for the room list and for adding or removing a favorite. It hands
 * each Retrofit observable to RetrofitManager.load, with the caller's callback wrapped in a
 * CatchSubscriber. The three methods differ only in their parameter maps and API calls.
 */
package com.obvilor.qichuxing.ui.main.room;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CarRoomModel implements CarRoomContract.Model {

    @Override
    public void getResources(String cityNo, int pageNo, int pageSize, Callback<HttpResult<RecordData>> callback) {

    	// pageNo is sent unchanged. The presenter treats 1 as the first page, so the numbering
    	// starts at 1.
    	Map<String, Object> param = new HashMap<>();
        param.put("cityNo", cityNo);                  //城市编号
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        Observable<HttpResult<RecordData>> observable = RetrofitManager.getInstance().getApiService().getResources(param);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void addCollection(int productId, Callback<HttpResult> callback) {

        Map<String, Object> param = new HashMap<>();
        // Add and remove send the same single productId key and differ only in the API method
        // called.
        param.put("productId", productId); 
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().addCollection(param);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void delCollection(int productId, Callback<HttpResult> callback) {

        Map<String, Object> param = new HashMap<>();
        param.put("productId", productId);
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().delCollection(param);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
