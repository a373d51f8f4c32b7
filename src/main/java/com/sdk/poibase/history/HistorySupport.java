/*
 * Keeps two flags in a private SharedPreferences file: whether the user's search history is
 * switched on, and whether the server supports cloud history. The setters use apply, so getters in
 * this process see the new value at once while the disk write happens later. Both isHistoryClosed
 * and isSearchRecordDisabled are simply the inverse of the sync flag.
 */
package com.sdk.poibase.history;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 搜索记录的两个开关，存在本地：
 * 同步开关（用户是否开启搜索记录，关闭即“搜索记录已关闭”，默认开启）；
 * 服务端是否支持云端历史（由推荐与搜索的响应写入，默认不支持，此时历史存在本地库）。
 */
public final class HistorySupport {

    private static final String PREFS = "poi_history_support";
    private static final String KEY_SYNC = "sync_enabled";
    private static final String KEY_SUPPORT = "support_history";

    private HistorySupport() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSyncEnabled(Context context) {
        // With no context the flag counts as on, the same as the stored default of true.
        return context == null || prefs(context).getBoolean(KEY_SYNC, true);
    }

    public static void setSyncEnabled(Context context, boolean enabled) {
        // Writes are skipped without a context, so the stored value stays as it was.
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_SYNC, enabled).apply();
        }
    }

    public static boolean isHistoryClosed(Context context) {
        return !isSyncEnabled(context);
    }

    public static boolean isSearchRecordDisabled(Context context) {
        return !isSyncEnabled(context);
    }

    public static boolean isSupportHistory(Context context) {
        // With no context, support counts as false, the same as the stored default, so history
        // stays local.
        return context != null && prefs(context).getBoolean(KEY_SUPPORT, false);
    }

    public static void setSupportHistory(Context context, boolean support) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_SUPPORT, support).apply();
        }
    }
}
