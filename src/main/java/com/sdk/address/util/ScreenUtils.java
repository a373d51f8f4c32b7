/*
 * Reads the screen width, rate-limits taps and page launches with a shared 500 ms window, and
 * checks whether recommendation or search results came back empty. The two timestamps are static,
 * and the methods that touch them are synchronized on the class, so every caller shares one window
 * per kind.
 */
package com.sdk.address.util;

import android.content.Context;
import android.os.SystemClock;

import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 地址页的小工具：屏宽、连点拦截、推荐和搜索结果是否为空。
 */
public final class ScreenUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;
    private static long lastLaunchTime;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 距上次点击不足 500 毫秒时为 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time, even a rejected one, so for taps at 1000, 1300 and 1600
        // both later taps are fast. A zero timestamp means there was no earlier tap.
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }

    /**
     * 距上次打开地址页不足 500 毫秒时拦下这次打开
     */
    public static synchronized boolean isLaunchBlocked() {
        long now = SystemClock.elapsedRealtime();
        // Only an allowed launch records its time, so for launches at 1000, 1300 and 1600 only the
        // second is blocked: 1600 is 600 ms after 1000.
        boolean blocked = lastLaunchTime != 0 && now - lastLaunchTime < MIN_INTERVAL_MS;
        if (!blocked) {
            lastLaunchTime = now;
        }
        return blocked;
    }

    public static boolean isEmptyResult(RpcRecSug recSug) {
        // Reads the list from getResultList(), while isEmptySug below reads the result field; in
        // both, a null anywhere counts as empty.
        return recSug == null || recSug.getResultList() == null || recSug.getResultList().isEmpty();
    }

    public static boolean isEmptySug(RpcRecSug recSug) {
        return recSug == null || recSug.result == null || recSug.result.isEmpty();
    }
}
