// Stand-in for com.garmetro.hyperlanesdk.DeviceUtils: the Hyperlane SDK's helpers (outside code).
package com.garmetro.hyperlanesdk;

import android.content.Context;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * The device fields of a Hyperlane event.
 */
class DeviceUtils {

    static String getAndroidUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Seconds east of UTC now, daylight saving included.
     */
    static int getUtcOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
