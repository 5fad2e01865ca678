/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android),
 * which pays through the Alipay app or Alipay's servers (billing) this host lacks.
 *
 * payV2 answers unpaid: resultStatus "6001" (the user cancelled) with its memo, or "4000" (order
 * payment failed) when the order string is empty. Only a test may make the next call answer
 * otherwise, through setNextResultForTest, which is TEST-ONLY: nothing in the app, the
 * Application or the start may call it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sNextResultForTest;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * TEST-ONLY: the next payV2 call (from any thread) answers this result instead of "6001",
     * e.g. ("9000", "", "{...}") for paid. Used once, then cleared.
     */
    public static synchronized void setNextResultForTest(String resultStatus, String memo, String result) {
        Map<String, String> next = new HashMap<>();
        next.put("resultStatus", resultStatus);
        next.put("memo", memo == null ? "" : memo);
        next.put("result", result == null ? "" : result);
        sNextResultForTest = next;
    }

    /** Keys resultStatus, memo and result, as the SDK answers. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Unlike the SDK, no loading view ever shows: isShowPayLoading and the activity go unused.
        Map<String, String> forTest = takeNextResultForTest();
        if (forTest != null) {
            return forTest;
        }
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }

    private static synchronized Map<String, String> takeNextResultForTest() {
        Map<String, String> next = sNextResultForTest;
        sNextResultForTest = null;
        return next;
    }
}
