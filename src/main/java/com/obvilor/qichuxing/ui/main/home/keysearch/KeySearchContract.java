/*
 * MVP contract for the keyword search screen: the model fetches hot words for a city through a
 * callback, the presenter exposes getHotWord(city), and the view receives the list together with a
 * LoadingResult marking success, empty or error.
 */
package com.obvilor.qichuxing.ui.main.home.keysearch;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;

public interface KeySearchContract {
	interface Model extends BaseModel {
		void getHotWord( String city, Callback<HttpResult<List<String>>> callback);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		abstract void getHotWord(String city);
	}

	interface View extends BaseView {
		void onHotWord(List<String> list, LoadingResult loadingResult);
	}
}
