/*
 * Four corner points of a quadrilateral plus their enclosing LatLngBounds2, built once in the
 * constructor.
 */
package com.didi.common.map.model;

/**
 * 用四个经纬度点去包围一个四边形
 *
 */

public final class LatLngQuad {

    public LatLng topRight;
    public LatLng topLeft;
    public LatLng bottomRight;
    public LatLng bottomLeft;

    private LatLngBounds2 bounds;

    /**
     * Parameters map to corners by position: top becomes topLeft, right becomes topRight, bottom
     * becomes bottomRight and left becomes bottomLeft.
     */
    public LatLngQuad(LatLng topLatLng, LatLng leftLatLng, LatLng rightLatLng, LatLng bottomLatLng) {
        topRight = rightLatLng;
        topLeft = topLatLng;
        bottomRight = bottomLatLng;
        bottomLeft = leftLatLng;

        LatLngBounds2.LatLngBoundsBuilder builder = new LatLngBounds2.LatLngBoundsBuilder();
        builder.include(rightLatLng);
        builder.include(topLatLng);
        builder.include(bottomLatLng);
        builder.include(leftLatLng);
        this.bounds = builder.build();
    }

    /**
     * Rebuilds only while bounds is null; reassigning a public corner field later does not refresh
     * bounds that were already built.
     */
    public LatLngBounds2 getBounds() {
        if (bounds == null) {
            LatLngBounds2.LatLngBoundsBuilder builder = new LatLngBounds2.LatLngBoundsBuilder();
            builder.include(topRight);
            builder.include(topLeft);
            builder.include(bottomRight);
            builder.include(bottomLeft);
            this.bounds = builder.build();
        }
        return bounds;
    }
}
