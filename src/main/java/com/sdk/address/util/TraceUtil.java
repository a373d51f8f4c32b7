/*
 * Logs a numbered trace point with the time since boot, so the gaps between points show how long
 * each step took.
 */
package com.sdk.address.util;

import android.os.SystemClock;

/**
 * 选点流程的打点：记下点位编号与时间（开机后毫秒），用于看各步耗时
 */
public final class TraceUtil {

    private static final String TAG = "TraceUtil";

    private TraceUtil() {
    }

    public static void trace(int point) {
        // elapsedRealtime keeps counting through deep sleep and is not changed by wall-clock
        // adjustments.
        AddressLog.log(TAG, "trace point=" + point + " time=" + SystemClock.elapsedRealtime());
    }
}
