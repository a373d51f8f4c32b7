/*
 * Immutable camera snapshot: all four fields are final and set once in the constructor, and
 * toString prints them under the name CameraPosition.
 */
package com.didi.common.map.model;

/**
 * 地图视角：中心点、缩放级别、倾斜角与旋转角（度）。
 */
public final class CameraPosition2 {

    public final LatLng target;
    public final double zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition2(LatLng target, double zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
