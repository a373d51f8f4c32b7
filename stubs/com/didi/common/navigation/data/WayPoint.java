// Stand-in for the common navigation SDK's way point of a route (not served).
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

public class WayPoint {
    public LatLng point;
}
