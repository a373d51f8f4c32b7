// Stand-in for the device-info collector SDK's app and network facts.
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceInfoCollector {
    public static String getVersionName(Context context) {
        return SafeCollector.getAppVersion(context);
    }

    /** "WIFI", "MOBILE" or "NONE", from the active network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
