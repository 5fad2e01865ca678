/*
 * Declares the three roles for this screen: the View receives CarData with a LoadingResult, the
 * Presenter starts the request, and the Model fetches it and reports back through a Callback of
 * HttpResult<CarData>.
 */
package com.obvilor.qichuxing.ui.main.home.recommend;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.select.CarData;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface CarRecommendContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * Package-private, so only classes in this package can call it.
         */
        abstract void getCarRecommendList(SearchBean searchBean);


    }

    interface View extends BaseView {

        void onCarRecommendList(CarData carData, LoadingResult result);

    }

    interface Model extends BaseModel {

        void getCarRecommendList(SearchBean searchBean, Callback<HttpResult<CarData>> callback);

    }
}
