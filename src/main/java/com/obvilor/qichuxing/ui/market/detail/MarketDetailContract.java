/*
 * Declares the three roles of the market detail screen. The Presenter takes requests by goods id
 * together with a user or city id and passes them to the Model. The Model reports each reply
 * through a Callback carrying an HttpResult, and the View receives the unwrapped result along with
 * a LoadingResult.
 */
package com.obvilor.qichuxing.ui.market.detail;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorBackEntity;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface MarketDetailContract {

    interface View extends BaseView {

        void getDetailSuccess(MarketDetailEntity entity, LoadingResult result);

        void doLikeSuccess(String json, LoadingResult result);

        void loadSeriesSuccess(MarketCalculatorBackEntity entity, LoadingResult result);
    }

    /**
     * Presenter is an abstract class rather than an interface so it can extend BasePresenter,
     * parameterised with this contract's View and Model.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getDetail(String goodsId, String userId);

        public abstract void doLike(String goodsId, String userId, int isLike);

        public abstract void getProceeds(String goodsId, String cityId);

    }

    interface Model extends BaseModel {

        void getDetail(String goodsId, String userId, Callback<HttpResult<MarketDetailEntity>> callback);

        void doLike(String goodsId, String userId, int isLike, Callback<HttpResult<String>> callback);

        void getProceeds(String goodsId, String cityId, Callback<HttpResult<MarketCalculatorBackEntity>> callback);
    }
}
