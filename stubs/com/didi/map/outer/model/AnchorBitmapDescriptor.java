// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import android.graphics.Bitmap;

/**
 * 带锚点的图标：避让 Marker 的候选图标之一，锚点为图标内的比例位置（0..1）。
 */
public class AnchorBitmapDescriptor extends BitmapDescriptor {

    private final float anchorX;
    private final float anchorY;

    public AnchorBitmapDescriptor(Bitmap bitmap, float anchorX, float anchorY) {
        super(bitmap);
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
