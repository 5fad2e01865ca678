/*
 * Defines the roles for the market search screen. The Model makes the network calls and reports
 * through callbacks. The Presenter exposes the same calls without callbacks and turns their
 * results into View calls. The View receives refresh, load-more, like and brand-list results. All
 * search filters travel as strings, and paging is carried by index and size.
 */
package com.obvilor.qichuxing.ui.market.search;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.ArrayList;

public interface MarketSearchListContract {
    interface Model extends BaseModel {

        /**
         * Every filter is a string, and the model drops blank ones. A caller passes null or an
         * empty string for a filter it does not use.
         */
        void getSearchList(String cityID, String brandID, String seriesID, String start, String end, String keyWord, String moneyStart, String moneyEnd, String bidderID, String isDesc, String index, String size, Callback<HttpResult<MarketSearchEntity>> callback);

        void doLike(String goodId, String userId, int isLike, Callback<HttpResult<String>> callback);

        void loadBrand(boolean isShowPop, Callback<HttpResult<ArrayList<NetDataListDataEntity>>> retrofitCallback);



    }

    interface View extends BaseView {
        void onRefreshSuccess(MarketSearchEntity data, LoadingResult result);

        void onLoadMoreSuccess(MarketSearchEntity data, LoadingResult result);

        void doLikeSuccess(String data, LoadingResult loadingResult);

        void loadBrandSuccess(boolean isShowPop, ArrayList<NetDataListDataEntity> data);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * The presenter parses index as an integer to choose between refresh and load-more. It
         * must therefore hold a decimal number, even though it is typed as a string.
         */
        public abstract void getSearchList(String cityID, String brandID, String seriesID, String start, String end, String keyWord, String moneyStart, String moneyEnd, String bidderID, String isDesc, String index, String size);

        public abstract void doLike(String goodId, String userId, int isLike);

        public abstract void loadBrand(boolean isShowPop);

    }

}
