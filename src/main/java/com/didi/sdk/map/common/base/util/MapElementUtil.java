/*
 * Thin wrappers around DrawUtil for choosing the 3x image and resizing bitmaps.
 */
package com.didi.sdk.map.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.element.util.DrawUtil;

/**
 * 地图元素的图片工具：服务端的图按 3 倍图给出，低于 xxhdpi 的屏幕缩小后用（见 DrawUtil）。
 */
public class MapElementUtil {

    public static boolean isUseResolution3xUrl(Context context) {
        // The result comes only from DrawUtil.isHighDensity.
        return DrawUtil.isHighDensity(context);
    }

    public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
        // Scaling is done entirely by DrawUtil.scaleBitmap.
        return DrawUtil.scaleBitmap(bitmap, newWidth, newHeight);
    }
}
