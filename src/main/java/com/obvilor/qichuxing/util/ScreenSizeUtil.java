/*
 * Returns the display width in pixels from the given context's resources.
 */
package com.obvilor.qichuxing.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenSizeUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
