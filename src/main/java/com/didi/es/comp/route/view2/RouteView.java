/*
 * Contract for a map view that draws a route polyline from points, and can stop and clear it.
 */
package com.didi.es.comp.route.view2;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.IView;
import com.didi.es.comp.route.presenter.RouteListeners;

import java.util.List;

public interface RouteView extends IView<RouteListeners> {
    void drawRoute(List<LatLng> latLngList);

    void stop();

    void clear();
}
