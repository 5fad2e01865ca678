/*
 * Wraps AndroidX permission checks and requests. Status checks compare ContextCompat results with
 * PERMISSION_GRANTED, requests go through ActivityCompat, and hasAllPermissionsGranted reads the
 * results the activity later receives in its permission callback.
 */
package com.obvilor.qichuxing.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManage {

    /**
     * @param context
     * @param permission
     * @return 检查是否有权限
     * 参数：上下文，权限
     */
    private static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            //有权限
            result = true;
        } else {
            //没有权限
            result = false;
        }
        return result;
    }

    //请求权限
    public static void permissionRequest(Context context, String permission) {
        // Asks only when the permission is missing. The context must be an Activity or the cast
        // throws, and the result comes back to that activity with request code 100.
        if (!checkPermission(context, permission)) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{permission}, 100);
        }
    }

    public static boolean isHasPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /***
     * 单个权限请求
     * @param activity
     * @param permission
     * @param requestCode
     */
    public static void getPermission(Activity activity, String permission, int requestCode) {
        // Requests without checking first; the given requestCode comes back in the activity's
        // result callback so it can tell requests apart.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /***
     * 多个权限请求
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void getPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * @param grantResults 是否允许权限
     */
    public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        boolean result = true;
        // Any denied entry makes the result false; an empty array yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = false;
            }
        }
        return result;

    }


}
