/*
 * Writes route chooser trace messages through one logger created with the tag "PsgChooseRoute",
 * prefixing each message with "[ChooseRoute]: ".
 */
package com.didi.sdk.psgroutechooser.utils;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class RCTraceLog {

    private static final String ROUTE_CHOOSER_LOG_TAG = "PsgChooseRoute";

    private static final Logger mSyncTripLooger = LoggerFactory.getLogger(ROUTE_CHOOSER_LOG_TAG);

    public static void i(String log) {
        // Empty or null messages are dropped, and so is every call if the factory returned no
        // logger.
        if (!TextUtils.isEmpty(log) && mSyncTripLooger != null) {
            mSyncTripLooger.info("[%s]: %s", "ChooseRoute", log);
        }
    }
}
