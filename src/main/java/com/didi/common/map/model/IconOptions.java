/*
 * Holds a bitmap and the LatLngBounds2 it should cover; each setter stores its argument without
 * checks and returns this for chaining.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

public class IconOptions {

    private Bitmap bitmap;
    private LatLngBounds2 bounds;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public IconOptions setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public LatLngBounds2 getBounds() {
        return this.bounds;
    }

    public IconOptions setBounds(LatLngBounds2 bounds) {
        this.bounds = bounds;
        return this;
    }
}
