/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker, not served): how the picker's grid shows
 * an image file (the app passes its GlideImageLoader).
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
