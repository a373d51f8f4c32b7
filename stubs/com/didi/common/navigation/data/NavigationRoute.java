// Stand-in for the common navigation SDK's route: the ride form keeps the routes it was shown; a
// route made from a route description reads its points and legs from it.
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class NavigationRoute extends RouteResult {
    private RouteInfo delegate;

    public NavigationRoute() {
    }

    public NavigationRoute(RouteInfo delegate) {
        this.delegate = delegate;
    }

    public LatLng getStartPoint() {
        List<LatLng> points = delegate == null ? null : delegate.getRoutePoints();
        return points == null || points.isEmpty() ? null : points.get(0);
    }

    public LatLng getEndPoint() {
        List<LatLng> points = delegate == null ? null : delegate.getRoutePoints();
        return points == null || points.isEmpty() ? null : points.get(points.size() - 1);
    }

    public int getLegCount() {
        return delegate == null ? 0 : delegate.getSegmentSize();
    }

    public int getLegDistance(int index) {
        return delegate.getSegmentDistance(index);
    }
}
