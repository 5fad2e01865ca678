package com.obvilor.qichuxing.util;

import android.os.SystemClock;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 校验工具类
 */
public final class CheckUtil {

    private static long sLastClickTime;
    private static boolean sClicked;

    private CheckUtil() {
    }

    /**
     * True when the value has content (e.g. {@code isNotEmpty(list) && list.size() > 0}): false
     * for null, for a blank text, an empty collection, map or array; true for any other value,
     * including 0 and false.
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        return true;
    }

    /**
     * True when the previous accepted click was less than intervalMs ago; otherwise the click is
     * recorded and false is returned.
     */
    public static synchronized boolean isDoubleClick(int intervalMs) {
        // elapsedRealtime is monotonic, so a change to the wall clock cannot shorten or stretch
        // the interval.
        long now = SystemClock.elapsedRealtime();
        // sClicked covers the first call. sLastClickTime starts at 0, and elapsed time shortly
        // after boot could still fall inside the interval.
        if (sClicked && now - sLastClickTime < intervalMs) {
            return true;
        }
        sClicked = true;
        sLastClickTime = now;
        return false;
    }
}
