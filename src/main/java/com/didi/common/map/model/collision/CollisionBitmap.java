/*
 * Candidate image type for traffic-note bubbles; it adds nothing beyond AnchorBitmap's bitmap and
 * anchor.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * 路况说明气泡的一张候选图。
 */
public class CollisionBitmap extends AnchorBitmap {

    public CollisionBitmap(BitmapDescriptor bitmap, float anchorX, float anchorY) {
        super(bitmap, anchorX, anchorY);
    }
}
