// Stand-in for the device-info collector SDK's device facts.
package com.didichuxing.security.safecollector;

import android.content.res.Resources;
import android.os.Build;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
