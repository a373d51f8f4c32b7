package com.didi.es.analytics;

/**
 * The app logger under the name the company-car screens use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class DebugLog extends com.didi.es.psngr.esbase.log.AppLogger {

    /** An error of the event in the tagged class. */
    public static void error(String tag, String event, String msg) {
        log(tag, event, "error", msg);
    }

    /** An event of the given page (its class name is the tag). */
    public static void log(Object page, String event, String msg) {
        log(page == null ? "" : page.getClass().getSimpleName(), event, msg);
    }

    /** A report of what went wrong where: the tag, the problem, the step and details. */
    public static void report(String tag, String problem, String step, String msg) {
        log(tag, step, problem, msg);
    }

    /** An error report: the tag, the problem, the step and details. */
    public static void logError(String tag, String problem, String step, String msg) {
        report(tag, problem, step, msg);
    }
}
