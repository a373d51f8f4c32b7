/*
 * Converts dp to pixels with the system display density and maps element levels to map zIndex
 * values.
 */
package com.didi.map.synctrip.sdk.mapelements.util;

import android.content.res.Resources;

import com.didichuxing.carsliding.util.ZIndexUtil;

/**
 * 屏幕尺寸换算
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 地图元素层级对应的 zIndex，层级高的盖在上面
     */
    public static int zIndexOf(int level) {
        return ZIndexUtil.getZIndex(level);
    }
}
