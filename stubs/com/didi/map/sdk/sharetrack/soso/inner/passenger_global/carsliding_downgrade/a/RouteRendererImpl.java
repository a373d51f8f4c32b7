package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;

import java.util.List;

/**
 * Plain stand-in for the renderer's car sliding: the marker is set to each point's position and
 * heading at once (the renderer draws no animation here). clear() stops further moves.
 */
public class RouteRendererImpl implements RouteRenderer {
    private final CarMarker marker;
    private boolean cleared;

    public RouteRendererImpl(DidiMap map, CarMarker marker) {
        this.marker = marker;
    }

    @Override
    public void render(RenderOptions options, RenderPoint start) {
        cleared = false;
        marker.setPosition(options.position);
        marker.setRotation(options.angle);
    }

    @Override
    public void render(RenderPoint point, boolean animate) {
        moveTo(point);
    }

    @Override
    public void render(List<RenderPoint> points) {
        for (RenderPoint point : points) {
            moveTo(point);
        }
    }

    @Override
    public void clear() {
        cleared = true;
    }

    private void moveTo(RenderPoint point) {
        if (cleared || point == null || point.point == null) {
            return;
        }
        marker.setPosition(new LatLng(point.point.getLatitude(), point.point.getLongitude()));
        marker.setRotation(point.zoomIn ? point.angle : 0);
    }
}
