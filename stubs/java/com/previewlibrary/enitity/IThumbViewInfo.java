/*
 * Stand-in for previewlibrary (ZoomPreviewPicture, com.previewlibrary, not served): an image
 * the preview screen shows; parcelled into the preview's intent.
 */
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    /** URL or path of the image. */
    String getUrl();
}
