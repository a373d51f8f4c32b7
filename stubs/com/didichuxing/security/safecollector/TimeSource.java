// Stand-in for the device-info collector SDK's clock: the device time.
package com.didichuxing.security.safecollector;

import android.content.Context;

public class TimeSource {
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }
}
