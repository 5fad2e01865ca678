/*
 * Defines the welcome screen's contract: the presenter exposes two requests, the model runs them
 * with callbacks, and the view receives the results. For the startup ad this is the list of HotCar
 * entries plus a LoadingResult. For the clock check it is a server timestamp.
 */
package com.obvilor.qichuxing.ui.welcome;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.HotCar;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;
import java.util.Map;

public interface WelcomeContract {
    interface View extends BaseView {
        void onStartUp(List<HotCar> hotCars, LoadingResult result);

        /**
         * Receives the server time in milliseconds, or 0 when it was not available.
         */
        void onTime(Long currentTime);
    }

    abstract class Presenter extends BasePresenter<WelcomeContract.View, WelcomeContract.Model> {
        public abstract void startUp(String uuid, String cityCode);

        public abstract void getSystemTime();
    }

    interface Model extends BaseModel {
        /**
         * The network result comes back through the callback, not as a return value.
         */
        void startUp(String uuid, String cityCode, Callback<HttpResult<List<HotCar>>> callback);

        void getSystemTime(Callback<HttpResult<Map<String, Long>>> callback);
    }
}
