/*
 * Builds a device id by hashing the Android ID, IMEI and CPU serial with MD5, and keeps the result
 * in a static once an Android ID was available.
 */
package com.didi.sdk.util;

/**
 * 设备的安全 UUID（ddfp）：由 Android ID、IMEI 与 CPU 序列号算出，同一台设备始终相同。
 */
public class SUUIDHelper {

    private static volatile String sSUUID;

    /**
     * 32 位大写十六进制；SystemUtil.init 之前算出的只含 CPU 序列号，不缓存
     */
    public static String getDiDiSUUID() {
        // Reading the volatile field once into a local keeps the null check and the return on the
        // same value.
        String suuid = sSUUID;
        if (suuid != null) {
            return suuid;
        }
        String androidId = SystemUtil.getAndroidID();
        suuid = MD5.toMD5("1_" + androidId + "2_" + SystemUtil.getIMEI() + "3_" + SystemUtil.getCPUSerialno());
        // The Android ID is empty before SystemUtil.init or when the system has none, so that
        // result is returned but a later call computes it again.
        if (!androidId.isEmpty()) {
            sSUUID = suuid;
        }
        return suuid;
    }
}
