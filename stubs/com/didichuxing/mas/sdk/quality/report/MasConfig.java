// Stands in for the MAS quality SDK's settings: where it reads the user, the device and the times
// it puts on its crash and performance reports.
package com.didichuxing.mas.sdk.quality.report;

public final class MasConfig {

    public static boolean logEnabled;

    private MasConfig() {
    }

    public interface IGetString {
        String get();
    }

    public interface IGetInt {
        int get();
    }

    public interface IGetBoolean {
        boolean get();
    }

    public interface TimeOffsetGetter {
        long get();
    }

    public interface HotpatchVersionGetter {
        long get();
    }
}
