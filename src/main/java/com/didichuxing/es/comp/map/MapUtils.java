/*
 * Static helpers that move the camera of a MapView's map and measure great-circle distances. Each
 * camera helper gets the map through mapOf and returns without effect when the view or its map is
 * null. Centring keeps the current zoom unless a zoom is passed. distance applies the haversine
 * formula on a sphere of radius 6,371 km.
 */
package com.didichuxing.es.comp.map;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Camera moves of a page's map and distances between points.
 */
public class MapUtils {

    /**
     * Mean earth radius in metres, which is why distance returns metres.
     */
    private static final double EARTH_RADIUS_METERS = 6371000D;

    private static Map mapOf(MapView mapView) {
        return mapView == null ? null : mapView.getMap();
    }

    /** Centres the map on the point with an animation, keeping the zoom. */
    public static void moveCamera(MapView mapView, double lat, double lng) {
        moveCamera(mapView, lat, lng, true);
    }

    public static void moveCamera(MapView mapView, double lat, double lng, boolean animate) {
        Map map = mapOf(mapView);
        if (map == null) {
            return;
        }
        if (animate) {
            map.animateCamera(CameraUpdateFactory.newCenter(new LatLng(lat, lng)));
        } else {
            map.moveCamera(CameraUpdateFactory.newCenter(new LatLng(lat, lng)));
        }
    }

    public static void moveCamera(MapView mapView, double lat, double lng, float zoom) {
        Map map = mapOf(mapView);
        if (map != null) {
            // This overload always animates, moving centre and zoom in one camera update.
            map.animateCamera(CameraUpdateFactory.newCenterZoom(new LatLng(lat, lng), zoom));
        }
    }

    /** Centres the map on the point, then shifts it by offsetY pixels (positive moves the point up). */
    public static void moveTo(MapView mapView, double lat, double lng, int offsetY) {
        Map map = mapOf(mapView);
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newCenter(new LatLng(lat, lng)));
            if (offsetY != 0) {
                // Applied as a second, non-animated move after centring, so the shift is measured
                // from the centred position.
                map.moveCamera(CameraUpdateFactory.scrollBy(0F, -offsetY));
            }
        }
    }

    public static void zoomTo(MapView mapView, float zoom) {
        Map map = mapOf(mapView);
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /** Shows all the points, keeping the given pixel paddings free. */
    public static void zoomToFit(MapView mapView, List<LatLng> points, int left, int top, int right, int bottom) {
        Map map = mapOf(mapView);
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        if (points.size() == 1) {
            // A single point has no extent to fit, so the map is only centred on it, keeps its
            // zoom and ignores the paddings.
            map.animateCamera(CameraUpdateFactory.newCenter(points.get(0)));
        } else {
            // With two or more points the camera fits their bounds, keeping the given pixel
            // paddings free.
            map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, left, top, right, bottom));
        }
    }

    /** Metres between two points on the earth. */
    public static float distance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // a is the haversine term sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlng/2). For one degree
        // of latitude along a meridian, the result is about 111,195 m.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
