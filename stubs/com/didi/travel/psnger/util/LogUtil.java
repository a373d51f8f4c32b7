// Stand-in for the passenger travel SDK's debug log.
package com.didi.travel.psnger.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "TravelSDK";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
