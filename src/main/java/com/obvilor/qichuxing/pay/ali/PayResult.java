package com.obvilor.qichuxing.pay.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果
 * Reads the map that PayTask.payV2 hands back: "resultStatus" (9000 means paid), "result" (the
 * signed reply of the payment) and "memo" (a message for the user).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map (the SDK gave nothing back) leaves every field null, which callers read as
        // "not paid".
        if (rawResult == null) {
            return;
        }
        // Missing keys read as null; resultStatus stays the SDK's string, e.g. "9000", and is not
        // parsed.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // A null or empty result prints as nothing; the other two fields print null as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
                + (TextUtils.isEmpty(result) ? "" : result) + "}";
    }
}
