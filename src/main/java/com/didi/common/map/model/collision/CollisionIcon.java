/*
 * Candidate image for an avoidance bubble; CollisionMarker.setIcons replaces an option's list of
 * these.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * 避让气泡的一张候选图。
 */
public class CollisionIcon extends AnchorBitmap {

    public CollisionIcon(BitmapDescriptor bitmap, float anchorX, float anchorY) {
        super(bitmap, anchorX, anchorY);
    }
}
