/*
 * Declares the long-rent list contract: the presenter's getList takes city, page and page size as
 * strings, and the model fetches that page asynchronously through a Callback. The view receives
 * the result through separate refresh and load-more callbacks, each with a LoadingResult.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface LRContract {
    interface View extends BaseView{
        void onRefreshSuccess(LREntity data, LoadingResult result);
        void onLoadMoreSuccess(LREntity data, LoadingResult result);
    }

    interface Model extends BaseModel{
        void getList(String cityNo, String pageNo, String pageSize, Callback<HttpResult<LREntity>> callback);
    }

   abstract class Presenter extends BasePresenter<View,Model> {
        abstract public void getList(String cityNo, String pageNo, String pageSize);
   }
}
