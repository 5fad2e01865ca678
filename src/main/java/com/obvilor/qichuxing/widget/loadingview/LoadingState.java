package com.obvilor.qichuxing.widget.loadingview;

/**
 * States a loading view can show; STATE_NO_NET and STATE_ERROR are separate failure cases.
 */
public enum LoadingState {

    STATE_SUCCESS,//加载成功
    STATE_LOADING,//加载中
    STATE_EMPTY,//加载空数据
    STATE_NO_NET,//网络连接错误，请稍后再试
    STATE_ERROR;//网络异常
}
