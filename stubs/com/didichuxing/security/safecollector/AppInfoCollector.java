// Stand-in for the device-info collector SDK's app info: read from the package manager.
package com.didichuxing.security.safecollector;

import android.content.Context;

public class AppInfoCollector {
    public static String getPackageName(Context context) {
        return SafeCollector.getPackageName(context);
    }

    public static String getVersionName(Context context) {
        return SafeCollector.getAppVersion(context);
    }

    public static String getAppVersion(Context context) {
        return SafeCollector.getAppVersion(context);
    }

    /** The app's id is its package name. */
    public static String getAppId(Context context) {
        return SafeCollector.getPackageName(context);
    }
}
