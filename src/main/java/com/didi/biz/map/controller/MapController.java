package com.didi.biz.map.controller;

import com.didi.biz.map.helper.MapMarkerManager;
import com.didi.common.map.model.LatLng;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;

/**
 * The camera of the order map, which follows the pickup; the page's markers stay with the marker
 * manager it is built with.
 */
public class MapController {

    private final MapView mapView;

    public MapController(MapView mapView, MapMarkerManager markerManager) {
        this.mapView = mapView;
    }

    public void moveToLocation(LatLng latLng, boolean animate) {
        if (latLng != null) {
            MapUtils.moveCamera(mapView, latLng.latitude, latLng.longitude, animate);
        }
    }
}
