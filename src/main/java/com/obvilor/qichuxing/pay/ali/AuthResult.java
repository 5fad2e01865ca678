/*
 * Parses the map of an Alipay auth call into read-only fields. The constructor copies the three
 * raw entries as they are, then splits the '&'-joined result string once to fill result_code,
 * auth_code and alipay_open_id. The getters only read what the constructor set, since no method
 * changes a field afterwards.
 */
package com.obvilor.qichuxing.pay.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果
 * Reads the map of an auth call: "resultStatus", "memo" and "result", where result is a list of
 * key=value pairs joined by '&' (result_code, auth_code, alipay_open_id, user_id ...).
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets true when the values in result are quoted ("..."), so the quotes are
     *                       stripped from each value
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null. An empty or missing result leaves the three parsed
        // fields null while the raw entries stay set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");

        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair is cut at its first '=', so a later '=' stays in the value: "k=a=b" gives key
        // k and value "a=b". A pair with no '=' (index -1) or an empty key (index 0, as in "=x")
        // is skipped. A key seen twice keeps its last value, and keys other than the three below,
        // such as user_id, are dropped.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeQuotes(value);
            }
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Strips one quote from each end only when both are there: "\"abc\"" becomes abc, while
     * "\"abc" and a lone quote (length 1) come back unchanged.
     */
    private static String removeQuotes(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    /**
     * Leaves out resultCode and alipayOpenId.
     */
    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
