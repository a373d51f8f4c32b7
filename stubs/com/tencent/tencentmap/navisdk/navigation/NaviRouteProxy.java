// Stand-in for com.tencent.tencentmap.navisdk.navigation.NaviRouteProxy: the Tencent map and navigation SDK (outside code).
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Gives a route's points and way points in place of the route's own data (same-route trips).
 */
public interface NaviRouteProxy {
    List<LatLng> getRoutePoints();

    List<WayPoint> getWayPoints();
}
