/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): the answer of an OCR call, delivered
 * on the main thread.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
