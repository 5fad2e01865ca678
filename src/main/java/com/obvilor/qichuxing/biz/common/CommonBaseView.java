/*
 * Callbacks a view offers to presenters: loading dialogs by text or string resource, failure and
 * server-error reports, and permission requests.
 */
package com.obvilor.qichuxing.biz.common;

public interface CommonBaseView {

    void showDialog(String title);

    void showResDialog(int resTitle);

    void dismissDialog();

    void onFailure(String error);

    void onError(ErrorBean netBean);

    //请求权限
    void requitPermission(String[] value, int requestCode);

}
