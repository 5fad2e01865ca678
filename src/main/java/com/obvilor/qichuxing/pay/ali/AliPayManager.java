/*
 * Runs an Alipay payment and handles its result on the thread that owns mHandler. pay starts a new
 * thread that calls the blocking PayTask.payV2 with the order string, then posts the result map to
 * mHandler. On status 9000 the handler opens the success screen with the saved order number and
 * closes PayActivity; any other status is only logged. The order number lives in a field that the
 * worker thread writes and the handler reads.
 */
package com.obvilor.qichuxing.pay.ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.qichuxing.util.ActivityStackManager;

import java.util.Map;

public class AliPayManager {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static AliPayManager mInstance;

    private String orderNo;

    /**
     * Lazy singleton with no locking. mHandler is bound to the Looper of the thread that first
     * calls this, so that thread must have one, normally the main thread.
     */
    public static AliPayManager getInstance(){
        if(mInstance == null){
            mInstance = new AliPayManager();
        }
        return mInstance;
    }

    public void pay(Activity mActivity, Map<String,String> mPayStrs){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Saved before paying so the handler can pass it to the success screen; a second
                // pay started before the first ends replaces it.
                orderNo = mPayStrs.get("orderNo");
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the user leaves the Alipay flow, which is why it runs off the
                // main thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(mPayStrs.get("payStr"), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Alipay reports a completed payment with the resultStatus "9000".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.i("AliPay","支付成功"+payResult);
                        Intent intent = new Intent(AppApplication.getInstance(), PlaceSuccessActivity.class);
                        intent.putExtra("orderNo",orderNo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppApplication.getInstance().startActivity(intent);
                        ActivityStackManager.getInstance().finishActivity(PayActivity.class);
                    } else {
                        Log.i("AliPay","支付失败"+payResult);
                    }
                    break;
                case SDK_AUTH_FLAG:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus2 = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus2, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.i("AliPay","授权成功"+authResult);
                    } else {
                        // 其他状态值则为授权失败
                        Log.i("AliPay","授权失败"+authResult);
                    }
                    break;
                default:
                    break;
            }
        };
    };
}
