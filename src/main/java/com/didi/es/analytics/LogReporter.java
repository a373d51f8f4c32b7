package com.didi.es.analytics;

import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * Writes out what the app logged so far, when the home page goes to the background.
 */
public class LogReporter {

    public static void flush() {
        AppLogger.log("LogReporter", "flush");
        System.out.flush();
    }
}
