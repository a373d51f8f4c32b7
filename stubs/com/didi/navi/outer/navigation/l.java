// Stand-in for the navigation SDK's route (its engine is not here): the route's id and points.
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class l {
    private final String routeId;
    private final List<LatLng> points;

    public l(String routeId, List<LatLng> points) {
        this.routeId = routeId;
        this.points = points == null ? new ArrayList<LatLng>() : points;
    }

    public String getRouteId() {
        return routeId;
    }

    /** 路线的点。 */
    public List<LatLng> J() {
        return points;
    }
}
