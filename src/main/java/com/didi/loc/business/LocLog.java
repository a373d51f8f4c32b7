/*
 * Wraps a logger named "locbusiness" in static methods, so callers can log without holding a
 * logger and without failing when one cannot be created.
 */
package com.didi.loc.business;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LocLog {
    private static Logger logger = null;

    static {
        // Any Throwable from creating the logger is swallowed and leaves logger null. The methods
        // that log then check for null and drop the message quietly.
        try {
            logger = LoggerFactory.getLogger("locbusiness");
        } catch (Throwable e) {

        }
    }

    /**
     * Discards every call, so debug messages never reach the logger.
     */
    public static void debug(String msg, Object... args) {
        // debug output is disabled
    }

    public static void info(String msg, Object... args) {
        if (logger != null) {
            logger.info(msg, args);
        }
    }

    public static void warn(String msg, Object... args) {
        if (logger != null) {
            logger.warn(msg, args);
        }
    }

    public static void error(String msg, Object... args) {
        if (logger != null) {
            logger.error(msg, args);
        }
    }

    public static void trace(String msg, Object... args) {
        if (logger != null) {
            logger.trace(msg, args);
        }
    }
}
