/*
 * Answers two questions about the host app: which channel code its package name maps to, and
 * whether it holds the coarse-location permission.
 */
package com.didi.loc.business;

import android.content.Context;

import com.didichuxing.security.safecollector.AppInfoCollector;

public class LocUtil {

    public static String getChannel(Context context) {
        String packageName = AppInfoCollector.getPackageName(context.getApplicationContext());
        String channel;
        // Switches on the hash first and then compares names. A matching hash is not enough on its
        // own, so a different name with the same hash still falls through to "1". The two known
        // packages give "2" or "3", and every other package gives "1".
        switch (packageName.hashCode()) {
            case -702898867:
                if (packageName.equals("com.garvidor.didi.gsui")) {
                    channel = "2";
                    break;
                }
                channel = "1";
                break;
            case 1059424173:
                if (packageName.equals("com.didi.es.psngr")) {
                    channel = "3";
                    break;
                }
                channel = "1";
                break;
            default:
                channel = "1";
                break;
        }

        return channel;
    }

    public static boolean hasLocationPermission(Context context) {
        int ret = androidx.core.content.ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
        // checkSelfPermission returns 0 when the permission is granted. Only
        // ACCESS_COARSE_LOCATION is checked here.
        return (ret == 0);
    }
}
