// Stand-in for the device-info collector SDK's device number: the Android id.
package com.didichuxing.security.safecollector;

import android.content.Context;

public class DeviceInfoProvider {
    public static String getDeviceNo(Context context) {
        return SafeCollector.getAndroidId(context);
    }
}
