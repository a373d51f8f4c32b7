// Stand-in for the device-info collector SDK's short-named facade: plain values from the Android APIs.
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class m {
    private static String uuid;

    /** Initialises the collector with the application context. */
    public static void a(Context context) {
        SafeCollector.init(context);
    }

    /** The package name. */
    public static String d(Context context) {
        return SafeCollector.getPackageName(context);
    }

    /** The version code. */
    public static int e(Context context) {
        return SafeCollector.getVersionCode(context);
    }

    /** The version name. */
    public static String f(Context context) {
        return SafeCollector.getAppVersion(context);
    }

    /** The IMEI: not readable by apps, so empty. */
    public static String g() {
        return "";
    }

    /** The MAC address: not readable by apps, so empty. */
    public static String h() {
        return "";
    }

    /** The serial number as the system reports it. */
    public static String i() {
        return Build.SERIAL;
    }

    public static String j() {
        return Build.MODEL;
    }

    /** The device model. */
    public static String j(Context context) {
        return Build.MODEL;
    }

    /** The brand. */
    public static String k(Context context) {
        return Build.BRAND;
    }

    /** The CPU's ABI. */
    public static String l(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** A random id for this install, made once a process. */
    public static synchronized String t(Context context) {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /** The current time in milliseconds. */
    public static long H(Context context) {
        return System.currentTimeMillis();
    }
}
