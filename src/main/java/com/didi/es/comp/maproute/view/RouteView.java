package com.didi.es.comp.maproute.view;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.IView;

import com.didi.es.comp.maproute.presenter.RoutePresenter;

import java.util.List;

/**
 * Drawing surface for a route; after destroy, implementations ignore later drawRoute calls.
 */
public interface RouteView extends IView<RoutePresenter> {
    /**
     * draw route
     *
     * @param points The points of line
     */
    void drawRoute(List<LatLng> points);

    /**
     * clear route
     */
    void clearRoute();

    /**
     * stop drawing and clear route
     */
    void destroy();

}
