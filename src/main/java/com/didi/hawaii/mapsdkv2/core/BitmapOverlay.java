/*
 * Extends BitmapOverlay2 with public placement data for a bitmap: an anchor point, a rotation and
 * a scale set at construction, and a bounds rectangle that the constructor leaves null.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapOverlay extends BitmapOverlay2 {
    public int anchorX;
    public int anchorY;
    public float rotation;
    public float scale;
    public Rect bounds;

    public BitmapOverlay(LayerManager layerManager, Bitmap bitmap, int anchorX, int anchorY, float rotation, float scale) {
        super(layerManager, bitmap);

        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.rotation = rotation;
        this.scale = scale;
    }
}
