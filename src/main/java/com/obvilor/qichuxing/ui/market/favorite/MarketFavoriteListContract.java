package com.obvilor.qichuxing.ui.market.favorite;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.ArrayList;

/**
 * description：车市-我的收藏 契约类
 * Ties the favourites list view, presenter and model together: paged loading of the liked cars and
 * removing a like.
 */
public interface MarketFavoriteListContract {

    interface View extends BaseView {
        /**
         * Result of page 1; the list is null on errors.
         */
        void onRefreshSuccess(ArrayList<MarketFavoriteListEntity> list, LoadingResult result);

        /**
         * Result of any other page; the list is null on errors and may be empty at the end.
         */
        void onLoadMoreSuccess(ArrayList<MarketFavoriteListEntity> list, LoadingResult result);

        /**
         * json is the server's data on success and null on any failure. result.mLoadingState tells
         * the two apart.
         */
        void doLikeSuccess(String json, LoadingResult result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * index is the page number as a decimal string, starting at 1.
         */
        public abstract void getFavoriteList(String userId, String index, String size);

        /**
         * isLike 0 removes the like, 1 adds it.
         */
        public abstract void doLike(String goodId, String userId, int isLike);
    }

    interface Model extends BaseModel {
        /**
         * index and size go to the server as strings. The reply's data is one page of liked cars.
         */
        void getFavoriteList(String userId, String index, String size, Callback<HttpResult<ArrayList<MarketFavoriteListEntity>>> callback);

        /**
         * isLike has the same 0 and 1 meaning as in Presenter.doLike.
         */
        void doLike(String goodId, String userId, int isLike, Callback<HttpResult<String>> callback);
    }
}
