/*
 * True only when the system font scale is above 1.0; exactly 1.0 counts as normal.
 */
package com.sdk.poibase;

import android.content.res.Resources;

/**
 * 系统是否开了大字体
 */
public final class FontScaleHelper {

    private FontScaleHelper() {
    }

    public static boolean isLargeFontEnabled() {
        return Resources.getSystem().getConfiguration().fontScale > 1.0f;
    }
}
