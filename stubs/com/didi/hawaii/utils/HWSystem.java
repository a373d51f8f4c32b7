// Stand-in for com.didi.hawaii.utils.HWSystem, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.hawaii.basic.HWContextProvider;

/**
 * 系统信息：当前时间、包名、网络类型、系统版本。
 */
public final class HWSystem {

    private HWSystem() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String getPackageName() {
        Context context = HWContextProvider.getContext();
        return context == null ? null : context.getPackageName();
    }

    /**
     * 当前网络："wifi"、"mobile"，没有网络时为 "none"，拿不到上下文时为 null。
     */
    public static String getNetworkType() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
