package com.obvilor.qichuxing.biz.common;

import android.content.Context;

import java.util.HashMap;

/**
 * Model side of the common contract; commonModel has an empty body, so no listener callback is
 * ever invoked.
 */
public class CommomModelImpl implements CommonContract.CommonModel {
    private Context mContext;

    public CommomModelImpl(Context context) {
        mContext = context;
    }


    @Override
    public void commonModel(String requestCode, HashMap<String,String> map, DataListener<String> listener) {

    }
}
