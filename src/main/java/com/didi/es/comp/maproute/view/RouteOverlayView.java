/*
 * Draws a route as a single polyline overlay on the host's map view and removes it on demand. Only
 * one overlay exists at a time because each draw clears the previous one, and after destroy no
 * further route is drawn.
 */
package com.didi.es.comp.maproute.view;

import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.maproute.presenter.RoutePresenter;
import com.didichuxing.es.comp.map.overlay.PolylineOverlay;

import java.util.List;

public class RouteOverlayView implements RouteView {

    private static final int ROUTE_WIDTH = 30;

    private MapView mapView;
    private PolylineOverlay routePainter;
    private boolean destroyed = false;
    private RoutePresenter presenter;
    private ComponentContext host;

    @Override
    public void setPresenter(RoutePresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * With a null context the map view stays null, so drawRoute draws nothing.
     */
    public RouteOverlayView(ComponentContext context) {
        if (null != context) {
            mapView = context.getMapView();
            host = context;
        }

    }

    /**
     * 绘制路线
     *
     * @param points the points of route
     */
    @Override
    public void drawRoute(List<LatLng> points) {
        // Cleared even after destroy, so a stale overlay is still removed.
        clearRoute();
        if (destroyed) {
            return;
        }
        if (null != mapView) {
            // Overlay type passed to PolylineOverlay: 5 by default, 0 when the host's businessId
            // is 1015.
            int type = 5;
            if (host != null && 1015 == host.businessId) {
                type = 0;
            }
            routePainter = new PolylineOverlay(points, ROUTE_WIDTH, type);
            routePainter.setMapView(mapView);
        }

    }

    @Override
    public void clearRoute() {
        if (null != routePainter) {
            routePainter.removeFromMap();
            routePainter = null;
        }
    }

    /**
     * stop drawing and clear route
     */
    @Override
    public void destroy() {
        destroyed = true;
        clearRoute();
    }

    public void bindPresenter(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns null because the route is drawn onto the map, not into a view of its own.
     */
    @Override
    public View getView() {
        return null;
    }
}
