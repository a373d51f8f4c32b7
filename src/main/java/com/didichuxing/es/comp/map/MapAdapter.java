/*
 * Supplies empty default implementations of the map library's info-window, info-window-click,
 * marker-click and marker-drag callbacks, so a subclass overrides only the ones it needs. Both
 * info-window methods return null and onMarkerClick returns false; every other callback does
 * nothing.
 */
package com.didichuxing.es.comp.map;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;

public abstract class MapAdapter
        implements
                Map.InfoWindowAdapter,
                Map.InfoWindowClickListener,
                Map.MarkerClickListener,
                Map.MarkerDragListener {

    @Override
    public void onInfoWindowClickLocation(int paddingLeft, int paddingTop, int paddingRight,
                                     int paddingBottom) {
    }

    @Override
    public View[] getInfoWindow(MapMarker mapMarker, Position position) {
        return null;
    }

    @Override
    public View getInfoContents(MapMarker mapMarker, Position position) {
        return null;
    }

    @Override
    public void onInfoWindowClick(MapMarker mapMarker) {
    }

    @Override
    public boolean onMarkerClick(MapMarker mapMarker) {
        return false;
    }

    @Override
    public void onMarkerDragStart(MapMarker mapMarker) {
    }

    @Override
    public void onMarkerDrag(MapMarker mapMarker) {
    }

    @Override
    public void onMarkerDragEnd(MapMarker mapMarker) {
    }

}
