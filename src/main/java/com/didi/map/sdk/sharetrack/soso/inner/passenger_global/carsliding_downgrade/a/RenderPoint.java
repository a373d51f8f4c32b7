package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a;

import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.CoordinatePoint;

/**
 * One point the car passes: where, whether the map follows it zoomed in, its heading and how long
 * the move to it takes (ms).
 */
public class RenderPoint {
    public final CoordinatePoint point;
    public final boolean zoomIn;
    public final float angle;
    public final int duration;

    public RenderPoint(CoordinatePoint point, boolean zoomIn, float angle, int duration) {
        this.point = point;
        this.zoomIn = zoomIn;
        this.angle = angle;
        this.duration = duration;
    }
}
