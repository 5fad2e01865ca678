/*
 * Stand-in for previewlibrary (ZoomPreviewPicture, com.previewlibrary, not served): starts the
 * preview screen (GPreviewActivity or a subclass) with the images, the first one to show and
 * the indicator type, all carried in the intent.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {

    static final String KEY_IMAGE_PATHS = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_SING_FLING = "isSingleFling";

    public enum IndicatorType {
        /** One dot per image. */
        Dot,
        /** "index/count" text. */
        Number
    }

    private final Activity mContext;
    private final Intent intent = new Intent();
    private Class<? extends GPreviewActivity> className;

    private GPreviewBuilder(Activity activity) {
        mContext = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The preview activity to start (GPreviewActivity or a subclass). */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> className) {
        this.className = className;
        intent.setClass(mContext, className);
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        intent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<>(imgUrls));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(KEY_POSITION, currentIndex);
        return this;
    }

    /** Whether one swipe moves exactly one image (the pager does so always). */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(KEY_SING_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    public void start() {
        if (className == null) {
            intent.setClass(mContext, GPreviewActivity.class);
        }
        mContext.startActivity(intent);
        mContext.overridePendingTransition(0, 0);
    }
}
