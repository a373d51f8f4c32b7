// Stand-in for the common navigation SDK's route (not served): a route found, read through its delegate.
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class NaviRoute {
    private final NaviRouteDelegate delegate;

    public NaviRoute(NaviRouteDelegate delegate) {
        this.delegate = delegate;
    }

    public List<LatLng> getRoutePoints() {
        return delegate.getRoutePoints();
    }

    public LatLng getStartPoint() {
        return delegate.getRouteStartPoint();
    }

    public LatLng getEndPoint() {
        return delegate.getRouteDestPoint();
    }

    public int getSegmentCount() {
        return delegate.getSegmentSize();
    }

    public int getSegmentDistance(int index) {
        return delegate.getSegmentDistance(index);
    }
}
