package com.obvilor.qichuxing.ui.main;

import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.List;

/**
 * Contract of the main screen, which only asks the server for the newest app version.
 */
public interface MainContract {

    interface View extends BaseView {
        /**
         * Receives the newest entry of the update file; not called when the file could not be
         * read or lists nothing.
         */
        void onCheckVersion(VersionInfo versionInfo);
    }

    /**
     * The model only reports to the callback and never touches the view.
     */
    interface Model extends BaseModel {
        /**
         * The update file is a bare JSON array, not wrapped in HttpResult.
         */
        void checkVersion(Callback<List<VersionInfo>> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * A request leads to at most one onCheckVersion call on the view.
         */
        public abstract void checkVersion();
    }
}
