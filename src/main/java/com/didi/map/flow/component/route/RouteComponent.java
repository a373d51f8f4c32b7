/*
 * setConfig always clears first, so only the latest config is drawn: one line and at most one
 * marker. Both the line and the marker carry TAG, and clear later removes them through the
 * references kept here. getType reads nothing but whether a marker was kept.
 */
package com.didi.map.flow.component.route;

import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolylineWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the main page's route (RouteConfig) on the map: the line through its points, and a marker
 * at its start position when it has one. Type 2 = line with markers, 1 = line only.
 */
public class RouteComponent {
    private static final String TAG = "main_page_route";
    private final MapView mapView;
    private PolylineWrapper line;
    private final List<MapElement> markers = new ArrayList<>();

    public RouteComponent(MapView mapView) {
        this.mapView = mapView;
    }

    public void setConfig(RouteConfig config) {
        clear();
        Map map = mapView == null ? null : mapView.getMap();
        // Nothing is drawn when the map, config or route is missing or the route is empty; since
        // clear already ran, getType then reports 1.
        if (map == null || config == null || config.route == null || config.route.isEmpty()) {
            return;
        }
        // Every route point goes into this one line, in the order the list holds them.
        line = map.addLineWithTag(TAG, new LineOptions().addAll(config.route).width(8).color(Color.parseColor("#FF219E81")));
        if (config.position != null) {
            // Anchor 0.5, 0.5 centres the marker's icon on the start position.
            MapMarker marker = map.addMarkerWithTag(TAG, new MarkerOptions().position(config.position).anchor(0.5F, 0.5F));
            // A marker the map failed to add is not kept, so getType stays 1 for a drawn route.
            if (marker != null) {
                markers.add(marker);
            }
        }
    }

    public int getType() {
        return markers.isEmpty() ? 1 : 2;
    }

    /**
     * The live list is returned, not a copy, so a later clear or setConfig changes what a caller
     * holds.
     */
    public List<MapElement> getMarkers() {
        return markers;
    }

    public void clear() {
        Map map = mapView == null ? null : mapView.getMap();
        if (map != null) {
            if (line != null) {
                map.removeElement(line);
            }
            for (MapElement marker : markers) {
                map.removeElement(marker);
            }
        }
        // Both references are dropped even when the map is gone.
        line = null;
        markers.clear();
    }
}
