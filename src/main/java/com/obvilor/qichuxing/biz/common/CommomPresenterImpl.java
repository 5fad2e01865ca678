/*
 * Connects a CommonView to a CommomModelImpl: each commonPresenter call forwards the request code
 * and map to the model, and routes the three listener outcomes to the matching view methods. When
 * isReqLoading is true, a loading dialog is shown before the request and dismissed in every
 * outcome before the view is told, so each show has a dismiss.
 */
package com.obvilor.qichuxing.biz.common;

import android.content.Context;
import android.util.Log;

import com.obvilor.qichuxing.R;

import java.util.HashMap;

public class CommomPresenterImpl implements CommonContract.CommonPresenter {

    private CommonContract.CommonModel commonModel;
    private CommonContract.CommonView commonView;
    private Context context;

    public CommomPresenterImpl(Context mContext, CommonContract.CommonView mView) {
        context = mContext;
        commonView = mView;
        // The presenter creates its own model and passes it the same context.
        commonModel = new CommomModelImpl(context);
    }


    @Override
    public void commonPresenter(String requestCode, HashMap<String,String> map, final boolean isReqLoading) {
        if (isReqLoading) {
            commonView.showResDialog(R.string.loading_loading);
        }
        commonModel.commonModel(requestCode, map, new DataListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (isReqLoading) {
                    commonView.dismissDialog();
                }
                commonView.commonView(data);
            }

            @Override
            public void onError(ErrorBean netBean) {
                if (isReqLoading) {
                    commonView.dismissDialog();
                }
                commonView.onError(netBean);
            }

            @Override
            public void onFailure(String error) {
                if (isReqLoading) {
                    commonView.dismissDialog();
                }
                commonView.onFailure(error);
                // Failures are also logged under the tag "msg" after the view has been told.
                Log.e("msg", "commonPresenter: "+error );
            }
        });

    }
}
