/*
 * Writes sync-trip log lines through one logger named "sync_trip", skipping any message that is
 * null or empty; info and warning text goes in as the argument to a fixed "%s" pattern, while
 * errors pass the message and throwable straight through.
 */
package com.didi.map.synctrip.sdk.log;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class SyncTripLogger {

    private static final Logger LOGGER = LoggerFactory.getLogger("sync_trip");

    public static void logInfoFormat(String format, Object... args) {
        // Formatting happens before the emptiness check, so a format whose expansion is empty is
        // dropped like an empty message.
        String message = String.format(format, args);
        if (!TextUtils.isEmpty(message)) {
            LOGGER.info("%s", message);
        }
    }

    public static void logInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            LOGGER.info("%s", message);
        }
    }

    public static void logWarn(String message) {
        if (!TextUtils.isEmpty(message)) {
            LOGGER.warn("%s", message);
        }
    }

    public static void logError(String message, Throwable throwable) {
        if (!TextUtils.isEmpty(message)) {
            LOGGER.error(message, throwable);
        }
    }
}
