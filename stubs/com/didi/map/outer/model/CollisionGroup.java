// Part of the stand-in for the DiDi map SDK's renderer: the group keeps its markers, routes and
// padding; no collision layout is computed.
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组彼此避让的 Marker，并避开加入的路线。
 */
public class CollisionGroup extends Overlay {

    private final List<CollisionMarker> markers = new ArrayList<>();
    private final List<List<LatLng>> routes = new ArrayList<>();
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public CollisionGroup(CollisionGroupOption option) {
        super("collision_group_");
        if (option != null) {
            setPadding(option.paddingLeft, option.paddingTop, option.paddingRight, option.paddingBottom);
        }
    }

    public CollisionMarker addCollisionOverlay(CollisionMarkerOption option) {
        CollisionMarker marker = new CollisionMarker(option);
        markers.add(marker);
        return marker;
    }

    public List<CollisionMarker> getMarkers() {
        return markers;
    }

    public void addRoute4Collision(List<LatLng> points) {
        if (points != null) {
            routes.add(new ArrayList<>(points));
        }
    }

    public void clearRoute4Collision() {
        routes.clear();
    }

    public List<List<LatLng>> getRoutes() {
        return routes;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public void remove() {
        for (CollisionMarker marker : markers) {
            marker.remove();
        }
        markers.clear();
        routes.clear();
        super.remove();
    }
}
