package com.obvilor.qichuxing.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obvilor.qichuxing.AppApplication;

/**
 * 与界面相关的常用方法
 */
public final class ContextUtils {

    /**
     * The application's resources; AppApplication sets it in onCreate.
     */
    public static Resources res;

    private ContextUtils() {
    }

    /**
     * Uses the application rather than an activity, so no activity context is held.
     */
    private static Resources appResources() {
        return AppApplication.getInstance().getResources();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 is 4.5 and becomes 5, not 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp to px with the application's display metrics.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * appResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates the layout with the layout params its root declares (a null parent would drop them).
     */
    public static View inflate(Context context, int layoutRes) {
        // The throwaway FrameLayout only supplies layout params. With attachToRoot false the view
        // is not added to it, so the caller must add it to its own parent.
        return LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppApplication.getInstance(), colorRes);
    }

    public static int getSreenWidth() {
        return appResources().getDisplayMetrics().widthPixels;
    }

    public static int getSreenHeight() {
        return appResources().getDisplayMetrics().heightPixels;
    }

    public static int getDpi() {
        return appResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Width in px the image is shown at: the laid-out width, else the width in its layout params,
     * else the screen width.
     */
    public static int getCarWidth(ImageView imageView) {
        int width = imageView.getWidth();
        // getWidth is 0 before the first layout pass. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // not positive either, so both fall through to the screen width.
        if (width <= 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null && params.width > 0) {
                width = params.width;
            }
        }
        if (width <= 0) {
            width = getSreenWidth();
        }
        return width;
    }

    /**
     * Height of the system status bar in px, 0 if the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looked up by name among the platform's own resources. The id is 0 when no such name
        // exists.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static <T extends View> T findViewById(View parent, int id) {
        // The generic return spares callers a cast. A wrong T fails with ClassCastException at the
        // caller.
        return parent.findViewById(id);
    }

    /**
     * Rounded background filled with the colour; radius in dp.
     */
    public static void setRadiusShape(View view, float radius, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dpToPx(radius));
        drawable.setColor(getColor(colorRes));
        view.setBackground(drawable);
    }

    /**
     * Rounded, unfilled outline in the colour; radius and stroke width in dp.
     */
    public static void setRadiusShape(View view, float radius, float strokeWidth, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dpToPx(radius));
        drawable.setColor(Color.TRANSPARENT);
        // At least 1 px, so a thin stroke still draws: 0.3dp at density 1 would otherwise round to
        // 0.
        drawable.setStroke(Math.max(1, dpToPx(strokeWidth)), getColor(colorRes));
        view.setBackground(drawable);
    }
}
