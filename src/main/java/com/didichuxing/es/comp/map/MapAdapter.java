package com.didichuxing.es.comp.map;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.w;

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
    public View[] getInfoWindow(w mapMarker, Position position) {
        return null;
    }

    @Override
    public View getInfoContents(w mapMarker, Position position) {
        return null;
    }

    @Override
    public void a(w mapMarker) {
    }

    @Override
    public boolean onMarkerClick(w mapMarker) {
        return false;
    }

    @Override
    public void b(w mapMarker) {
    }

    @Override
    public void c(w mapMarker) {
    }

    @Override
    public void d(w mapMarker) {
    }

}
