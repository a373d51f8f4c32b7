// Part of the stand-in for the DiDi map SDK's renderer: the image layer keeps its bitmap and bounds.
package com.didi.map.outer.model;

import android.graphics.Bitmap;

/**
 * 地图上的图片图层。
 */
public class Icon extends Overlay {

    private Bitmap bitmap;
    private LatLngBounds bounds;

    public Icon(IconOptions options) {
        super("icon_");
        this.bitmap = options.getBitmap();
        this.bounds = options.getBounds();
        setZIndex(options.getZIndex());
    }

    public void setBitmap(Bitmap bitmap, LatLngBounds bounds) {
        this.bitmap = bitmap;
        if (bounds != null) {
            this.bounds = bounds;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
