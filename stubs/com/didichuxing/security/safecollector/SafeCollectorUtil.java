// Stand-in for the device-info collector SDK's package-name helper.
package com.didichuxing.security.safecollector;

import android.content.Context;

public class SafeCollectorUtil {
    public static String getPackageName(Context context) {
        return SafeCollector.getPackageName(context);
    }
}
