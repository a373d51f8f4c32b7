/*
 * Reports failed HTTP calls to Omega as one tracking event carrying the API name and a type code.
 * A call that reached the server reports its error code. Calls that did not reach it are typed 1
 * for network failures and 2 for anything else, judged from the exception's cause.
 */
package com.didi.map.synctrip.sdk.routedata;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class HttpErrorReporter {
    private static final String OMEGA_HTTP_ERROR_KEY = "tech_map_http_res_fail";

    public static void reportHttpFailure(String apiName, boolean isReach, int errCode, Exception e) {
        // A reached call with code 0 counts as success, so nothing is tracked.
        if (isReach && errCode == 0) return;

        Map<String, Object> map = new HashMap<>();
        map.put("name", apiName);
        if (isReach) {
            map.put("type", errCode);
        } else {
            map.put("type", isNetworkException(e) ? 1 : 2);
        }
        OmegaSDK.trackEvent(OMEGA_HTTP_ERROR_KEY, map);
    }

    public static boolean isNetworkException(Throwable ex) {
        if (ex != null) {
            // Only the cause is checked, by matching substrings in its toString text; an exception
            // without a cause counts as type 2.
            Throwable e = ex.getCause();
            if (e != null) {
                String txt = e.toString();
                if (!TextUtils.isEmpty(txt)) {
                    if (txt.contains("ConnectException")) return true;

                    if (txt.contains("SocketTimeoutException")) return true;

                    if (txt.contains("UnknownHostException")) return true;

                    if (txt.contains("SSLException")) return true;
                }
            }
        }
        return false;
    }
}
