/*
 * Draws one straight line between two points on the map of the given view, and animates the camera
 * so both ends fit inside paddings the caller supplies. The line is kept in route, so drawRoute
 * can take the previous line off through clear before adding a new one. hasRoute reports whether a
 * line is held. When the view or its map is absent, drawRoute does nothing and clear only forgets
 * the line.
 */
package com.didi.biz.map.helper;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The line from an order's start to its end, with the camera taking in both.
 */
public class RouteMapHelper {

    private static final int ROUTE_COLOR = 0xFF2F80ED;
    private static final double ROUTE_WIDTH = 12D;

    private final MapView mapView;
    private PolylineWrapper route;

    public RouteMapHelper(MapView mapView) {
        this.mapView = mapView;
    }

    public boolean hasRoute() {
        return route != null;
    }

    /**
     * Draws the route, replacing the one shown, and fits the camera to it inside the paddings.
     */
    public void drawRoute(double latFrom, double lngFrom, double latTo, double lngTo,
                          int left, int top, int right, int bottom) {
        // This returns before clear is called, so a missing map leaves any held line and its
        // reference as they were.
        Map map = mapView == null ? null : mapView.getMap();
        if (map == null) {
            return;
        }
        clear();
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(latFrom, lngFrom));
        points.add(new LatLng(latTo, lngTo));
        route = map.addLine(new LineOptions().points(points).width(ROUTE_WIDTH).color(ROUTE_COLOR));
        map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, left, top, right, bottom));
    }

    public void clear() {
        Map map = mapView == null ? null : mapView.getMap();
        if (map != null && route != null) {
            map.removeElement(route);
        }
        // The reference is dropped even when the map is gone, so hasRoute turns false after every
        // clear.
        route = null;
    }
}
