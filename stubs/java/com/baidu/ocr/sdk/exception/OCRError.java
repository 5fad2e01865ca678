/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): why an OCR call failed.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    /** No access token: initAccessToken has not answered yet. */
    public static final int ACCESS_TOKEN_NOT_INIT = 110;
    /** The image file cannot be read. */
    public static final int IMAGE_UNREADABLE = 216200;
    /** The image carries none of the fields asked for. */
    public static final int RECOGNIZE_ERROR = 216630;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
