/*
 * Checks for an app update. It asks MainModel for the version list, picks the entry with the
 * highest code and passes it to the view. A failure is only logged.
 */
package com.obvilor.qichuxing.ui.main;

import android.util.Log;

import com.obvilor.qichuxing.network.RetrofitThrowable;

import java.util.List;

public class MainPresenter extends MainContract.Presenter {

    public MainPresenter() {
        // The model is created here, so checkVersion can use it as soon as the presenter exists.
        mModel = new MainModel();
    }

    @Override
    public void checkVersion() {
        mModel.checkVersion(new RetrofitCallback<List<VersionInfo>>() {
            @Override
            public void onNext(List<VersionInfo> versionInfos) {
                // An empty or missing list ends the check without calling the view.
                if (versionInfos == null || versionInfos.isEmpty()) {
                    return;
                }
                // The file may list several versions; the one with the highest code is the
                // newest.
                VersionInfo newest = null;
                for (VersionInfo info : versionInfos) {
                    // Null entries are skipped. The strict comparison keeps the first of equal
                    // codes. Example: codes 5, 7, null, 6 give the entry with 7.
                    if (info != null && (newest == null || info.newVersionCode > newest.newVersionCode)) {
                        newest = info;
                    }
                }
                if (newest != null) {
                    mView.get().onCheckVersion(newest);
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // A failed check only means no update is offered this time.
                Log.e("MainPresenter", "checkVersion: " + throwable.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
