/*
 * Turns the model's hot word response into a call to the view's onHotWord, pairing the list with a
 * LoadingResult that states the outcome.
 */
package com.obvilor.qichuxing.ui.main.home.keysearch;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;

public class KeySearchPresenter extends KeySearchContract.Presenter {
    public KeySearchPresenter() {
        mModel = new KeySearchModel();
    }

	@Override
	void getHotWord(String city) {
		mModel.getHotWord(city, new RetrofitCallback<HttpResult<List<String>>>() {
			@Override
			public void onError(RetrofitThrowable error) {
				// Network failures pass a null list and the throwable's message.
				mView.get().onHotWord(null,new LoadingResult(LoadingState.STATE_ERROR,error.getMessage()));
			}

			@Override
			public void onNext(HttpResult<List<String>> result) {
				// Only code 200 counts as success; within it, a null or empty data list is
				// reported as STATE_EMPTY, and any other code becomes STATE_ERROR with the server
				// message and a null list.
				if (result.code == 200) {
					if (result.data == null || result.data.isEmpty()) {
						mView.get().onHotWord(result.data,new LoadingResult(LoadingState.STATE_EMPTY,"empty"));
					} else {
						mView.get().onHotWord(result.data,new LoadingResult(LoadingState.STATE_SUCCESS,"success"));
					}
				}else {
					mView.get().onHotWord(null,new LoadingResult(LoadingState.STATE_ERROR,result.getMsg()));
				}
			}

			@Override
			public void onCompleted() {

			}
		});
	}
}
