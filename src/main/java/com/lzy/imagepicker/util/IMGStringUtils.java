/*
 * Static helpers that turn cent amounts into display text and read Android string resources.
 */
package com.lzy.imagepicker.util;

import android.content.Context;

public class IMGStringUtils {

    public static String formatMoney(long cent) {
        // Whole amounts drop the decimals, so 300 gives "3", while 1250 gives "12.50", formatted
        // in the default locale.
        if (cent % 100 == 0) {
            return String.valueOf(cent / 100);
        } else {
            return String.format("%.2f", (double) cent / (double) 100);
        }
    }

    public static String formatAve(long cent) {
        return String.valueOf(Math.round(cent / 100.0));
    }

    public static String getString(Context mContext, int resId) {
        return mContext.getResources().getString(resId);
    }
}
