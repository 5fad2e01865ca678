/*
 * Declares the three roles of the long-rent detail screen. The Model sends the detail and order
 * requests and reports through a Callback, and the Presenter turns those replies into calls on the
 * View. The View receives the entity or commit result with a LoadingResult giving the success or
 * error state.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface LRDetailsContract {

    public interface View extends BaseView {

        /**
         * data is null when the detail request itself fails.
         */
        void backDetails(LRDetailsEntity data, LoadingResult loadingResult);

        void backCommit(HttpResult data, LoadingResult loadingResult);
    }

    interface Model extends BaseModel {
        void getDetails(String productNo, Callback<HttpResult<LRDetailsEntity>> callback);

        void commitSer(String productNo, String rentType, String cityId, String carLocation, String contactPerson,
                       String contactPhone, String carTime, String remark, Callback<HttpResult> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDetails(String productNo);

        public abstract void commitSer(String productNo, String rentType, String cityId, String carLocation,
                                          String contactPerson, String contactPhone, String carTime, String remark);
    }
}
