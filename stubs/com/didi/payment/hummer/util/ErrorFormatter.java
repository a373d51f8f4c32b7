// Stand-in for com.didi.payment.hummer.util.ErrorFormatter, outside code that the first commit's files call: an exception as one line of text.
package com.didi.payment.hummer.util;

public class ErrorFormatter {
    public static String format(Throwable e) {
        if (e == null) {
            return "";
        }
        StackTraceElement[] trace = e.getStackTrace();
        return e + (trace.length > 0 ? " at " + trace[0] : "");
    }
}
