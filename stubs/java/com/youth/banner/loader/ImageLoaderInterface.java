/*
 * Stand-in for Banner 1.4.x (com.youth.banner, not served): how a banner page view is made and
 * how an image is shown in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    /** Shows the image given by path (a URL, file path, resource id...) in the page view. */
    void displayImage(Context context, Object path, T imageView);

    /** Makes the view for one banner page. */
    T createImageView(Context context);
}
