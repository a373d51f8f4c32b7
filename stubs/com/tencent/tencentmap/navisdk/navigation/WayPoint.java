// Stand-in for com.tencent.tencentmap.navisdk.navigation.WayPoint: the Tencent map and navigation SDK (outside code).
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A way point of a route: its index in the route's points and where it is.
 */
public class WayPoint {
    public int index;
    public LatLng point;
}
