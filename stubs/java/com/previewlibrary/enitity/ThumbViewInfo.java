/*
 * Stand-in for previewlibrary (ZoomPreviewPicture, com.previewlibrary, not served): the stock
 * preview entry, just the image's URL.
 */
package com.previewlibrary.enitity;

import android.os.Parcel;

/**
 * Holds only the URL; the library's ThumbViewInfo also keeps the thumbnail's bounds for the zoom
 * transition.
 */
public class ThumbViewInfo implements IThumbViewInfo {

    private final String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    protected ThumbViewInfo(Parcel in) {
        url = in.readString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            return new ThumbViewInfo(source);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
