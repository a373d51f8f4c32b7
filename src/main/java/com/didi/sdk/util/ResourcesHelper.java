/*
 * Reads strings and colours from a context's resources, and gives "" or colour 0 for a null
 * context instead of throwing.
 */
package com.didi.sdk.util;

import android.content.Context;

/**
 * 取资源；context 为 null 时返回空串。
 */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getResources().getString(resId);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        // formatArgs fill the string's placeholders as String.format does, e.g. "%1$d km" with 5
        // gives "5 km".
        return context == null ? "" : context.getResources().getString(resId, formatArgs);
    }

    public static int getColor(Context context, int resId) {
        // As an ARGB colour, 0 is fully transparent.
        return context == null ? 0 : context.getResources().getColor(resId);
    }
}
