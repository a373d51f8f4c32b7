/*
 * Converts dp to whole pixels using the system display density, and passes a z level straight
 * through as the z-index.
 */
package com.didi.map.flow.utils;

import android.content.res.Resources;

/**
 * 地图流程的尺寸与层级换算。
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /** dp 换算成像素（按屏幕密度）。 */
    public static int dp(float dp) {
        // For example, 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    /** 地图元素的层级：级别越高越靠上。 */
    public static int getZIndex(int level) {
        return level;
    }
}
