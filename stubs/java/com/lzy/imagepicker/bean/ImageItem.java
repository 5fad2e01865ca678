/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker, not served): one picked image, returned in
 * an ArrayList under ImagePicker.EXTRA_RESULT_ITEMS; path is the image file on the device.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** File name. */
    public String name;
    /** Absolute path of the image file. */
    public String path;
    /** Size in bytes. */
    public long size;
    /** MIME type, e.g. image/png. */
    public String mimeType;
    /** When the file was added or last modified, in ms. */
    public long addTime;
}
