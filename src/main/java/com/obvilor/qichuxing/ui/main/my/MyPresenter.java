package com.obvilor.qichuxing.ui.main.my;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;

import java.util.Map;

public class MyPresenter extends MyContract.Presenter {
    /**
     * Key of the count in the reply's data map, e.g. {"count":3}.
     */
    public static final String KEY_COUNT = "count";

    public MyPresenter() {
        mModel = new MyModel();
    }

    @Override
    public void getUnreadCount() {
        mModel.getUnreadCount(new RetrofitCallback<HttpResult<Map<String, Integer>>>() {
            @Override
            public void onNext(HttpResult<Map<String, Integer>> result) {
                // Any reply without a usable count shows 0: a code other than 200, a null data
                // map, or a map without the "count" key.
                int count = 0;
                if (result.getCode() == 200 && result.getData() != null) {
                    Integer value = result.getData().get(KEY_COUNT);
                    if (value != null) {
                        count = value;
                    }
                }
                mView.get().onUnreadCount(count);
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // A failed request shows 0 as well, so the view gets a count whichever way the
                // request ends.
                mView.get().onUnreadCount(0);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
