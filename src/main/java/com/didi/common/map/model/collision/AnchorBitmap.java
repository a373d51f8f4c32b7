/*
 * One candidate image for an avoiding marker, paired with its anchor; all three values are final
 * and are set only by the constructor.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * 避让 Marker 的一张候选图：位图和锚点（相对图宽高的比例，可超出 0..1）。
 * 地图在几张候选图中选不与其他元素重叠的一张显示。
 */
public class AnchorBitmap {

    private final BitmapDescriptor bitmap;
    /**
     * Anchors are fractions of the image's width and height, and values outside 0..1 place the
     * anchor off the image.
     */
    private final float anchorX;
    private final float anchorY;

    public AnchorBitmap(BitmapDescriptor bitmap, float anchorX, float anchorY) {
        this.bitmap = bitmap;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public BitmapDescriptor getBitmap() {
        return bitmap;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
