package com.obvilor.qichuxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Image loader shared by the banners (com.youth.banner) and the image picker's grid
 * (com.lzy.imagepicker); both load through Glide.
 */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    /**
     * Application context of the last load, so clearMemoryCache can reach Glide.
     */
    private Context mAppContext;

    /**
     * Banner page: path is whatever the banner was given (here image URLs).
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Only the application context is kept, so holding it does not keep an activity alive.
        mAppContext = context.getApplicationContext();
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Picker grid cell: path is a local image file; width and height (px) bound the decoded
     * size. Local files are not copied into the disk cache.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        mAppContext = activity.getApplicationContext();
        RequestBuilder<Drawable> request = Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A zero or negative size leaves Glide to size the image from the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Before the first load there is no context, so nothing is cleared.
        if (mAppContext != null) {
            Glide.get(mAppContext).clearMemory();
        }
    }
}
