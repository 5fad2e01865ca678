/*
 * Sends the contact request. loadSeries puts the nine values into a map under the server's field
 * names, serialises the map to a JSON request body and passes the marketSeries call to
 * RetrofitManager, where a CatchSubscriber reports the result to the given callback.
 * buyServiceAreas is sent as flagId and garanteeYear as flagName, and the activity fills these
 * with the status index and the status text.
 */
package com.obvilor.qichuxing.ui.market.contact;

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

public class MarketContactSellerModel implements MarketContactSellerContract.Model {
    @Override
    public void loadSeries(String goodId,String userId, String buyTel, String buyServiceAreas, String garanteeYear, String buySurname, String buyName, String email, String remark, Callback<HttpResult<String>> callback) {
        // In the JSON, keys follow the HashMap's iteration order, not the order in which they are
        // put here.
        Map<String, String> params = new HashMap<>();
        params.put("goodId", goodId);
        params.put("userId", userId);
        params.put("tel", buyTel);
        params.put("flagId", buyServiceAreas);
        params.put("flagName", garanteeYear);
        params.put("buySurname", buySurname);
        params.put("buyName", buyName);
        params.put("email", email);
        params.put("remark", remark);
        String strEntity = new Gson().toJson(params);
        // The body is declared as UTF-8 JSON, so non-ASCII names and notes travel as UTF-8.
        RequestBody bodyEntity = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Observable<HttpResult<String>> observable = RetrofitManager.getInstance().getApiService().marketSeries(bodyEntity);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
