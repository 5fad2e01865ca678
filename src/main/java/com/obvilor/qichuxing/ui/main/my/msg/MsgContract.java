/*
 * Ties the message screen together: the presenter's getMessages and setMsgRead go to the model,
 * which reports an HttpResult through a Callback, and the view is answered through onRefresh,
 * onLoadMore or onMsgRead.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface MsgContract {

    interface Model extends BaseModel {
        void getMessages(int pageNumber, int pageSize, Callback<HttpResult<MsgData>> callback);
        void setMsgRead(Message message, Callback<HttpResult> callback);
    }

    interface View extends BaseView {
        /**
         * onRefresh and onLoadMore share one signature; MsgPresenter picks between them by page
         * number, with 1 meaning refresh.
         */
        void onRefresh(MsgData msgData, LoadingResult loadingResult);
        void onLoadMore(MsgData msgData, LoadingResult loadingResult);
        void onMsgRead(Message message);
    }

    abstract class Presenter extends BasePresenter<View , Model> {
        public abstract void getMessages(int pageNumber, int pageSize);
        public abstract void setMsgRead(Message message);
    }
}
