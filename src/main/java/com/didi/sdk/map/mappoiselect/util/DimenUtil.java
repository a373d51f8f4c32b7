/*
 * Converts dp to whole pixels by screen density. For example, 10dp at density 2.75 gives 27.5 +
 * 0.5, which truncates to 28.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
