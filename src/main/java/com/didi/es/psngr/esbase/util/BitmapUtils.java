/*
 * Returns the given bitmap unchanged; the context is not read.
 */
package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class BitmapUtils {

    /** 地图图标用的位图：资源解码出的位图原样使用。 */
    public static Bitmap loadBitmap(Context context, Bitmap bitmap) {
        return bitmap;
    }
}
