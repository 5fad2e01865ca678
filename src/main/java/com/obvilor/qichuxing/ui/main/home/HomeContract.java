/*
 * Declares the home screen's presenter, model and view contract. Each of the three presenter
 * requests has a matching model call that reports a raw HttpResult through a Callback. Each also
 * has a matching view method that receives the unwrapped data together with a LoadingResult
 * describing the outcome.
 */
package com.obvilor.qichuxing.ui.main.home;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;

/**
 * 首页
 */

public interface HomeContract {

    /**
     * Subclasses get the typed view and model from BasePresenter, and HomePresenter fills the
     * model in its constructor.
     */
    abstract class Presenter extends BasePresenter<HomeContract.View, HomeContract.Model> {

        public abstract void getNotice();

        public abstract void getFocusList(String type, String cityNo);

        public abstract void getHotCars(String type, String cityNo);
    }

    interface Model extends BaseModel {

        void getNotice(Callback<HttpResult<NoticeData>> callback);

        void getFocusList(String type, String cityNo, Callback<HttpResult<List<HotCar>>> callback);

        void getHotCars(String type, String cityNo, Callback<HttpResult<List<HotCar>>> callback);
    }

    interface View extends BaseView {

        void onNotice(NoticeData result, LoadingResult loadingResult);

        void onFocusList(List<HotCar> result, LoadingResult loadingResult);

        void onHotCars(List<HotCar> result, LoadingResult loadingResult);
    }
}
