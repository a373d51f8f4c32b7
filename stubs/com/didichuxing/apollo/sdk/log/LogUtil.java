// Stand-in for the remote config (Apollo) SDK's logger.
package com.didichuxing.apollo.sdk.log;

import android.util.Log;

public class LogUtil {
    public static void log(String message) {
        Log.d("Apollo", message);
    }
}
