/*
 * Gives device and app facts read through one static application context that init sets. The
 * screen size methods throw before init, while the ID, channel and version code methods check or
 * catch and return "" or 0 instead.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备与应用信息。init 在应用启动时传入 Context，其余方法读它。
 */
public final class SystemUtil {

    /**
     * Set only by init and never cleared; null until then.
     */
    private static Context appContext;

    private SystemUtil() {
    }

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context, which lives as long as the process, so the static
            // field does not hold an activity alive. Falls back to the given context when it has
            // none.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * There is no null check, so calling the screen size methods before init throws
     * NullPointerException.
     */
    private static DisplayMetrics metrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidID() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 设备 IMEI；没有权限或没有电话模块时为空串
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Before init appContext is null. That NullPointerException is caught below and gives
            // "", as is the SecurityException thrown without phone permission.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * /proc/cpuinfo 中的 Serial；没有时为空串
     */
    public static String getCPUSerialno() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Takes the first line that starts with Serial and returns the text after its
                // first colon, trimmed. For "Serial : 00ab" that is "00ab"; a Serial line with no
                // colon gives "".
                if (line.startsWith("Serial")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        } finally {
            // The reader is closed here on every path, including the early return inside the loop;
            // a failing close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    /**
     * 渠道号：应用 meta-data "CHANNEL" 的值，没有时为空串
     */
    public static String getChannelId() {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values can be numbers as well as text, so String.valueOf turns an integer
            // 1001 into "1001".
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the static context, so before init the lookup fails inside packageInfo and the result
     * is 0.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo(appContext);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Unlike the other methods this takes its own context. A null context or a missing version
     * name gives "".
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Returns null instead of throwing for any failure, including a null context, so callers need
     * only a null check.
     */
    @SuppressWarnings("deprecation")
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
