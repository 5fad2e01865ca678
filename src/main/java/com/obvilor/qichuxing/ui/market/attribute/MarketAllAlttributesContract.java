/*
 * Defines the three roles of the attributes screen. The model fetches data for a model id and
 * reports through a Callback. The presenter, typed over both the view and the model, offers the
 * single load call. The view receives the loaded entity along with a loading result.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface MarketAllAlttributesContract {

    interface View extends BaseView {
        void loadAllAlttributesSuccess(MarketAllAlttributesEntity backData, LoadingResult loadingResult);
    }

    interface Model extends BaseModel {
        void loadAllAlttributes(String modelId, Callback<HttpResult<MarketAllAlttributesEntity>> response);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadAllAlttributes(String modelId);
    }
}
