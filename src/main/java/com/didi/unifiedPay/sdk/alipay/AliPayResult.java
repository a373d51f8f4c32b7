/*
 * Splits a result string at semicolons and keeps the braced values of resultStatus and result,
 * ignoring every other part. An empty or null input leaves both values null.
 */
package com.didi.unifiedPay.sdk.alipay;

import android.text.TextUtils;

/**
 * Alipay's answer to a payment, "resultStatus={9000};memo={...};result={...}", read by key.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with result; the other order
            // would store it under result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    /**
     * For "resultStatus={9000}" the prefix "resultStatus={" has 14 characters, so the value runs
     * from index 14 to the last brace, giving "9000".
     */
    private static String value(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
