/*
 * Reads package, device, display and network facts, mostly through Android system services.
 * Overloads without a Context take the application from ActivityTracker, so that tracker must
 * already hold the application when they run. Failed lookups of the package record, channel or
 * device id come back as "" or 0 rather than throwing.
 */
package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.Locale;

/**
 * Facts about the installed app, the device and its network, as the requests report them.
 */
public class AppInfoUtil {

    /**
     * The overloads without a Context read through this, so they need ActivityTracker to hold the
     * application.
     */
    private static Context context() {
        return ActivityTracker.getInstance().getApplication();
    }

    public static String getPackageName() {
        return getPackageName(context());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Flags of 0 ask only for the basic package record; a missing package gives null, which
     * getVersionName turns into "" and getVersionCode into 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName can be absent from the manifest, so null is mapped to "" too.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion() {
        return getVersionName(context());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The distribution channel from the manifest's "channel" meta-data, or "" without one. */
    public static String getChannel() {
        return getChannel(context());
    }

    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA the metaData bundle stays null and the channel would always
            // read as "".
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                // A numeric manifest value comes back as a number, so String.valueOf turns it to
                // text, e.g. 1001 becomes "1001".
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data to read
        }
        return "";
    }

    /** The device's Android id; it identifies the device to the servers. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and null becomes "" so callers can put it straight into a
        // request.
        return id == null ? "" : id;
    }

    /** The device fingerprint sent as "ddfp": the device id. */
    public static String getDdfp() {
        return getDeviceId();
    }

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Screen size in pixels, "width*height". */
    public static String getPixels() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        // The numbers follow the current orientation: a screen 1080 wide and 2340 high gives
        // "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The app's locale as a language tag, such as "zh-CN". */
    public static String getLocaleName(Context context) {
        // The first entry of the configuration's locale list is the preferred one.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toLanguageTag();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network, the same as no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the app can reach its servers now. */
    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** The checks that open with the home page (upgrade, agreements) need the network. */
    public static boolean needsPrivacyCheck(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAppForeground(Context context) {
        // The context is not read; the answer comes from ActivityTracker's background state.
        return !ActivityTracker.getInstance().isAppInBackground();
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile kind, or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A disconnected or missing network gives "NONE" before any type is checked.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is decided by type alone; every other connected network reaches the subtype
        // switch, so a mobile link on HSPA gives "3G" and any unlisted subtype, even on a
        // non-mobile link, gives "MOBILE".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
