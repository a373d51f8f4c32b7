/*
 * Keeps the first non-null context it is given, preferring that context's application context.
 * Later calls change nothing, and getContext returns null until a context arrives.
 */
package com.didi.hawaii.basic;

import android.content.Context;

/**
 * 地图与导航 SDK 使用的应用上下文，第一次拿到上下文时记下。
 */
public final class HWContextProvider {

    private static Context context;

    private HWContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContextIfNecessary(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
