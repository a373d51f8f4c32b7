/*
 * Small app helpers: version name and network state passed on to SystemUtil and NetUtil, a
 * debuggable check, and a process-wide double-click guard kept in one static timestamp.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

/**
 * 应用信息、网络与防重复点击。
 */
public final class Utils {

    /**
     * 两次点击间隔小于此值算作重复点击
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Time of the last click in elapsedRealtime milliseconds; 0 means no click yet. It is shared
     * by all callers, so a click on any view counts against the next one anywhere.
     */
    private static long lastClickTime;

    private Utils() {
    }

    /**
     * 应用的版本名，取不到时为空串
     */
    public static String getCurrentVersion(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static boolean isDebug(Context context) {
        // FLAG_DEBUGGABLE is set when the package is built debuggable; a null context gives false.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtil.isAvailable(context);
    }

    /**
     * 与上次点击相隔不到 500ms 时返回 true；每次调用都记下这次点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot and ignores wall-clock changes. Clicks at 1000 and 1300
        // are 300 apart, under 500, so the second is fast. The first call is never fast because
        // lastClickTime is still 0.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
