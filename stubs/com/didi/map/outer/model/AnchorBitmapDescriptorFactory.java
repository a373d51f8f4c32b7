// Stand-in for the map renderer's factory of anchored icons (the renderer is not here).
package com.didi.map.outer.model;

import android.graphics.Bitmap;

/**
 * 带锚点图标的工厂。
 */
public final class AnchorBitmapDescriptorFactory {

    private AnchorBitmapDescriptorFactory() {
    }

    public static AnchorBitmapDescriptor fromBitmap(Bitmap bitmap, float anchorX, float anchorY) {
        return new AnchorBitmapDescriptor(bitmap, anchorX, anchorY);
    }
}
