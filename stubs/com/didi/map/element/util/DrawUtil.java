// Stand-in for com.didi.map.element.util.DrawUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.element.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 地图元素绘制的小工具。服务端下发的图按 3 倍图给出，低于 xxhdpi 的屏幕缩到 2/3 用。
 */
public class DrawUtil {

    private static final float HIGH_DENSITY = 3.0f;

    /**
     * 屏幕密度是否达到 xxhdpi（density >= 3）。
     */
    public static boolean isHighDensity(Context context) {
        return context.getResources().getDisplayMetrics().density >= HIGH_DENSITY;
    }

    public static boolean isHighResolution(Context context) {
        return isHighDensity(context);
    }

    /**
     * 缩放到给定宽高；宽或高不为正时原图返回。
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
