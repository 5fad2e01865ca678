/*
 * Sends message requests through RetrofitManager's API service and hands each result to the
 * caller's Callback, wrapped in a CatchSubscriber.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgModel implements MsgContract.Model {

    @Override
    public void getMessages(int pageNumber, int pageSize, Callback<HttpResult<MsgData>> callback) {
        Observable observable = RetrofitManager.getInstance().getApiService().getMessages(pageNumber, pageSize);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void setMsgRead(Message message, Callback<HttpResult> callback) {
        // The read request takes a map with the single key msgIds, whose list holds only this
        // message's id; msgId 42, for example, gives msgIds mapped to [42].
        Map<String, List<Integer>> msgIds = new HashMap<>();
        List<Integer> ids = new ArrayList<>();
        ids.add(message.msgId);
        msgIds.put("msgIds", ids);

        Observable observable = RetrofitManager.getInstance().getApiService().setMessageRead(msgIds);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
