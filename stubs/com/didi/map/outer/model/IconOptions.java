// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import android.graphics.Bitmap;

/**
 * 添加图片图层的选项：图片及其覆盖的经纬度范围。
 */
public class IconOptions {

    private Bitmap bitmap;
    private LatLngBounds bounds;
    private float zIndex;

    public IconOptions bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public IconOptions bounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public IconOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getZIndex() {
        return zIndex;
    }
}
