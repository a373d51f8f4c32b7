package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.PolylineWrapper;

/**
 * A car route component that draws its route as one line; the waiting scene replays the route
 * along that line's points.
 */
public interface CarMultiRouteComponent {
    PolylineWrapper getPolyline();
}
