/*
 * Stand-in for com.umeng.message.IUmengRegisterCallback of the Umeng push SDK
 * (com.umeng.umsdk:push), which needs native libraries and Umeng's push servers this host lacks.
 * Result of PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
