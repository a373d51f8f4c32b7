package com.didichuxing.es.comp.map;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;

/**
 * Empty default implementations, so subclasses override only the callbacks they need. Info window
 * lookups return null and onMarkerClick returns false.
 */
public abstract class MapAdapter
        implements
                Map.InfoWindowAdapter,
                Map.k,
                Map.w,
                Map.x {

    @Override
    public void a(int paddingLeft, int paddingTop, int paddingRight,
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
    public void a(MapMarker mapMarker) {
    }

    @Override
    public boolean onMarkerClick(MapMarker mapMarker) {
        return false;
    }

    @Override
    public void b(MapMarker mapMarker) {
    }

    @Override
    public void c(MapMarker mapMarker) {
    }

    @Override
    public void d(MapMarker mapMarker) {
    }

}
