/*
 * Converts dp to pixels and adds a missing leading hash to color strings.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 地址列表的尺寸与颜色小工具。
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 服务端的颜色可能不带 #，补上后交给 parseColor
     */
    public static String formatColor(String color) {
        // Null or empty input is returned unchanged, and so is a value that already has the
        // prefix; "FF0000" becomes "#FF0000".
        if (TextUtils.isEmpty(color) || color.startsWith("#")) {
            return color;
        }
        return "#" + color;
    }
}
