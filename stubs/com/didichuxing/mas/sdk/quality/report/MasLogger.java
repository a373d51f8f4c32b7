// Stands in for the MAS quality SDK's log sink: the SDK hands each of its log lines to delegate.
package com.didichuxing.mas.sdk.quality.report;

public final class MasLogger {

    public static Delegate delegate;

    private MasLogger() {
    }

    public interface Delegate {
        void log(int level, String message, Throwable throwable);
    }

    public static void log(int level, String message, Throwable throwable) {
        Delegate d = delegate;
        if (MasConfig.logEnabled && d != null) {
            d.log(level, message, throwable);
        }
    }
}
