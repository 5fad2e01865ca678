/*
 * The three outcomes of a model request: data, a server error, or a failure message.
 */
package com.obvilor.qichuxing.biz.common;

public interface DataListener<T> {
    void onSuccess(T data);
    void onError(ErrorBean netBean);
    void onFailure(String error);
}
