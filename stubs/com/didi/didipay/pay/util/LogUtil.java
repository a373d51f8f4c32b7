// Stand-in for com.didi.didipay.pay.util.LogUtil, outside code that the first commit's files call (its package holds no
// first-commit file): the payment SDK's log, written to the system log.
package com.didi.didipay.pay.util;

import android.util.Log;

public class LogUtil {

    public static void log(String message) {
        Log.d("Didipay", message);
    }
}
