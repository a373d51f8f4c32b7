package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a;

import java.util.List;

/**
 * Moves one car marker along the points of its track.
 */
public interface RouteRenderer {
    void render(RenderOptions options, RenderPoint start);

    void render(RenderPoint point, boolean animate);

    void render(List<RenderPoint> points);

    void clear();
}
