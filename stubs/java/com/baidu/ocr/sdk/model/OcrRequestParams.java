/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): a general recognition request (used
 * for the driving licence): the image file and request options.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OcrRequestParams {

    /** Request options such as detect_direction; fields are read, not pixels, so none changes the answer. */
    private final Map<String, Object> params = new HashMap<>();
    private File imageFile;

    public void putParam(String key, boolean value) {
        params.put(key, value);
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
