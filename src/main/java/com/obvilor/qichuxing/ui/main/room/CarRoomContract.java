/*
 * Declares the MVP contract for the room resource list. The Presenter's methods mirror the
 * Model's: paged resource fetches plus adding and removing a collection by productId. The Model
 * returns HttpResult payloads through Callback, and the View receives each outcome with a
 * LoadingResult.
 */
package com.obvilor.qichuxing.ui.main.room;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface CarRoomContract {

    interface View extends BaseView {// MVP中的V

        void onRefresh(RecordData recordData, LoadingResult result);

        void onLoadMore(RecordData recordData, LoadingResult result);

        void onAddCollection(LoadingResult result);

        void onDelCollection(LoadingResult result);

    }

    interface Model extends BaseModel {// MVP中的M

        /**
         * Fetches one page of RecordData for a room, selected by pageNumber and pageSize.
         */
        void getResources(String room, int pageNumber, int pageSize, Callback<HttpResult<RecordData>> cb);

        void addCollection(int productId, Callback<HttpResult> cb);

        void delCollection(int productId, Callback<HttpResult> cb);

    }

    abstract class Presenter extends BasePresenter<View, Model> {// MVP中的P

        abstract void getResources(String room, int pageNumber, int pageSize);

        abstract void addCollection(int productId);

        abstract void delCollection(int productId);

    }
}
