/*
 * Turns the model's HTTP result into one onCarRecommendList call on the view. The constructor
 * creates the model, so getCarRecommendList can be called at once.
 */
package com.obvilor.qichuxing.ui.main.home.recommend;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.select.CarData;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class CarRecommendPresenter extends CarRecommendContract.Presenter {


    public CarRecommendPresenter() {
        mModel = new CarRecommendModel();
    }


    @Override
    void getCarRecommendList(SearchBean searchBean) {
        mModel.getCarRecommendList(searchBean, new RetrofitCallback<HttpResult<CarData>>() {

            @Override
            public void onError(RetrofitThrowable throwable) {
                // A failed request reaches the view as STATE_ERROR with no data, and the activity
                // ignores that state.
                mView.get().onCarRecommendList(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<CarData> carData) {
                // Only code 200 counts as success; any other code becomes STATE_ERROR carrying the
                // server's message.
                if (carData.getCode() == 200) {
                    // Null data, null records or zero records give STATE_EMPTY, and the data is
                    // still passed on, so it may be null.
                    if (carData.data == null || carData.data.records == null || carData.data.records.size() == 0) {
                        mView.get().onCarRecommendList(carData.data, new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onCarRecommendList(carData.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onCarRecommendList(null, new LoadingResult(LoadingState.STATE_ERROR, carData.getMsg()));
                }
            }


        });
    }
}
