/*
 * Draws a route as a polyline overlay on the component's map view. Each draw removes the previous
 * overlay first, so the map holds at most one overlay at a time. Once stop is called the view
 * stays stopped, and later draws only clear.
 */
package com.didi.es.comp.route.view2;

import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.route.presenter.RouteListeners;
import com.didichuxing.es.comp.map.overlay.PolylineOverlay;

import java.util.List;

public class RouteViewImpl implements RouteView {

    /**
     * Spacing handed to the overlay, converted to a double when the overlay is built.
     */
    private static final int DEFAULT_SPACING = 30;

    private PolylineOverlay animator;
    private MapView mapView;
    private boolean stopped = false;
    private RouteListeners presenter;

    public RouteViewImpl(ComponentContext provider) {
        if (provider != null) {
            mapView = provider.getMapView();
        }
    }

    @Override
    public void drawRoute(List<LatLng> latLngList) {
        // Clearing before the stopped check means that a draw after stop still removes any
        // leftover overlay.
        clear();
        if (stopped) {
            return;
        }

        if (mapView != null) {
            // Without a map view no overlay is created, and clear then has nothing to remove.
            animator = new PolylineOverlay(latLngList, (double) DEFAULT_SPACING, 5);
            animator.setMapView(mapView);
        }
    }

    @Override
    public void clear() {
        if (animator != null) {
            animator.removeFromMap();
            animator = null;
        }
    }

    @Override
    public void stop() {
        stopped = true;
        clear();
    }

    public void bindPresenter(RouteListeners presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(RouteListeners presenter) {
        bindPresenter(presenter);
    }
}
