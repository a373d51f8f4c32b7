// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import android.graphics.Bitmap;

/**
 * 地图上图标用的位图。
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
