/*
 * Defines the view, model and presenter roles for the market screen so the three can be wired
 * together by type. The presenter drives each request: it calls the matching model method with the
 * same query values plus a callback. The model's result then reaches the view through the matching
 * success method, with the decoded entity and a loading result. The banner, image and feed calls
 * differ only in that the feed also passes a page size.
 */
package com.obvilor.qichuxing.ui.market;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface MarketContract {
    interface View extends BaseView {

        void getFirstGoodsBannerSuccess(MarketRootNoScrollGVEntity data, LoadingResult result);

        void getFirstGoodsImgSuccess(MarketRootNoScrollGVEntity data, LoadingResult result);

        void getFirstGoodsFeedSuccess(MarketRootNoScrollGVEntity data, LoadingResult result);
    }

    interface Model extends BaseModel {


        void getFirstGoodsBanner(String cityId, int index, String userId, String slotId, Callback<HttpResult<MarketRootNoScrollGVEntity>> callback);

        void getFirstGoodsImg(String cityId, int index, String userId, String slotId, Callback<HttpResult<MarketRootNoScrollGVEntity>> callback);

        void getFirstGoodsFeed(String cityId, int index, String userId, String slotId, int pageSize, Callback<HttpResult<MarketRootNoScrollGVEntity>> callback);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getFirstGoodsBanner(String cityId, int index, String userId, String slotId);

        public abstract void getFirstGoodsImg(String cityId, int index, String userId, String slotId);

        public abstract void getFirstGoodsFeed(String cityId, int index, String userId, String slotId, int pageSize);


    }
}
