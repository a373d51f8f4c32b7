package com.didi.map.synctrip.sdk.mapelements.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
