/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): a general recognition answer; the app
 * parses getJsonRes() (OcrLicenceResult extends this class).
 */
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {

    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    @Override
    public String toString() {
        return String.valueOf(jsonRes);
    }
}
