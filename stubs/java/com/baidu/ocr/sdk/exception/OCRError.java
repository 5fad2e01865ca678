/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): why an OCR call failed; the message
 * starts with the error code in brackets.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    /** No access token: initAccessToken has not been called. */
    public static final int ACCESS_TOKEN_NOT_INIT = 110;
    /** The image file cannot be read. */
    public static final int IMAGE_UNREADABLE = 216200;
    /** The image carries none of the fields asked for. */
    public static final int RECOGNIZE_ERROR = 216630;

    /**
     * Unlike the SDK's OCRError, there is no getErrorCode(); the code is only in the message.
     */
    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
    }
}
