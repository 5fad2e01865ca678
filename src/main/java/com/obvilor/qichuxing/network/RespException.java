/*
 * Turns a failed network response into an unchecked exception and decides how the app reacts to
 * it. handleError reads respCode: for 401 or 432 it shows any message, clears the stored user and
 * opens the login screen; every other code is only logged.
 */
package com.obvilor.qichuxing.network;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.util.ActivityStackManager;
import com.obvilor.qichuxing.util.ToastUtils;

public class RespException extends RuntimeException {

    public int code;
    public String message;
    public int respCode;

    public void handleError() {

        if (respCode == 401 || respCode == 432) {

            if(!TextUtils.isEmpty(message)) {
                ToastUtils.showSingle(message);
            }

            UserManager.getInstance().clear();

            // Returning here avoids stacking a second login screen on top of the one already
            // showing.
            if(ActivityStackManager.getInstance().isTopActivity(LoginActivity.class)){
                return;
            }

            Intent intent = new Intent(AppApplication.getInstance(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK set above is
            // needed for this start.
            AppApplication.getInstance().startActivity(intent);
            return;
        }

            Log.d("handleError", String.valueOf(message));
    }
}
