/*
 * Builds a device identifier as the MD5 of the Android ID, IMEI and CPU serial, each prefixed by a
 * numbered label. It caches the result in a static field, so the system values are read only once
 * per process.
 */
package com.didi.kdlogin.c;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SystemUtil;

public class DeviceUtil {

    private static String deviceId;

    public static String getAndroidId(Context context) {
        return SystemUtil.getAndroidID();
    }

    public static String getDeviceId(Context context) {
        // An empty result is not cached, so the hash is computed again on the next call.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        String androidId = getAndroidId(context);
        String cpuSerialno = SystemUtil.getCPUSerialno();
        deviceId = MD5.toMD5("1_" + androidId + "2_" + SystemUtil.getIMEI() + "3_" + cpuSerialno);
        return deviceId;
    }

}
