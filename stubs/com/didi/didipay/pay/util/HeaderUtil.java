// Stand-in for com.didi.didipay.pay.util.HeaderUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.didipay.pay.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers every payment SDK request carries: the platform and the device.
 */
public class HeaderUtil {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("didipay-os", "android");
        headers.put("didipay-os-version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        headers.put("didipay-model", Build.MODEL == null ? "" : Build.MODEL);
        return headers;
    }
}
