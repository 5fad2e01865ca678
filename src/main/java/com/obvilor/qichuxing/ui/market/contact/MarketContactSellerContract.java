/*
 * Declares the three roles of the contact-seller screen. The view receives the returned string
 * together with a loading state, the presenter takes the nine form values as strings, and the
 * model takes the same values plus a callback for the HTTP result. The activity implements View,
 * MarketContactSellerPresenter extends Presenter, and MarketContactSellerModel implements Model.
 */
package com.obvilor.qichuxing.ui.market.contact;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface MarketContactSellerContract {


    interface View extends BaseView {

        //loadSeriesSuccess数据返回
        void loadSeriesSuccess(String data,LoadingResult loadingResult);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadSeries(String goodId,String userId, String buyTel, String buyServiceAreas, String garanteeYear, String buySurname, String buyName, String email, String remark);
    }

    interface Model extends BaseModel {
        //loadSeries
        void loadSeries(String goodId,String userId, String buyTel, String buyServiceAreas, String garanteeYear, String buySurname, String buyName, String email, String remark, Callback<HttpResult<String>> callback);

    }
}
