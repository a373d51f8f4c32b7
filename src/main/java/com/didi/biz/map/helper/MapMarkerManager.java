package com.didi.biz.map.helper;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.Coordinate;
import com.didi.es.psngr.esbase.protobuf.DriverLocationInfo;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of an order's map: the cars near the start, the start and end points, the start's
 * bubble with the wait time, and the centre point.
 */
public class MapMarkerManager {

    private final MapView mapView;
    private final List<MapMarker> carMarkers = new ArrayList<>();
    private MapMarker startMarker;
    private MapMarker endMarker;
    private MapMarker centerMarker;

    public MapMarkerManager(MapView mapView) {
        this.mapView = mapView;
    }

    private Map map() {
        return mapView == null ? null : mapView.getMap();
    }

    private MapMarker addMarker(LatLng position, int iconRes) {
        Map map = map();
        if (map == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions().position(position).anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromResource(mapView.getContext(), iconRes));
        return map.addMarker(options);
    }

    private void remove(MapMarker marker) {
        Map map = map();
        if (map != null && marker != null) {
            map.removeElement(marker);
        }
    }

    /**
     * Shows the cars of the answer where they are now (a coordinate's y is its latitude). With
     * zoom, the camera takes in the cars and the start point.
     */
    public void showNearDrivers(GulfstreamPassengerDriverLocReq req, boolean zoom, double lat, double lng,
                                String mapIconUrl, int carIconRes) {
        for (MapMarker marker : carMarkers) {
            remove(marker);
        }
        carMarkers.clear();
        if (req == null || req.loc == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(lat, lng));
        for (DriverLocationInfo info : req.loc) {
            if (info.coords == null || info.coords.isEmpty()) {
                continue;
            }
            Coordinate c = info.coords.get(0);
            if (c.x == null || c.y == null) {
                continue;
            }
            LatLng position = new LatLng(c.y, c.x);
            MapMarker marker = addMarker(position, carIconRes);
            if (marker != null) {
                carMarkers.add(marker);
                points.add(position);
            }
        }
        Map map = map();
        if (zoom && map != null && points.size() > 1) {
            map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, 100, 100, 100, 100));
        }
    }

    public void showStartMarker(double lat, double lng) {
        remove(startMarker);
        startMarker = addMarker(new LatLng(lat, lng), R.drawable.point1);
    }

    public void showEndMarker(LatLng position) {
        remove(endMarker);
        endMarker = addMarker(position, R.drawable.point2);
    }

    /** The start point with a bubble telling where to get in. */
    public void showStartBubble(double lat, double lng, String desc) {
        showStartMarker(lat, lng);
        showBubble(desc);
    }

    /** The wait time on the start point's bubble, as "m:ss". */
    public void updateWaitTime(int minute, int second) {
        showBubble(minute + ":" + (second < 10 ? "0" : "") + second);
    }

    private void showBubble(String text) {
        if (startMarker != null && text != null && text.length() > 0) {
            startMarker.setTitle(text);
            startMarker.showInfoWindow();
        }
    }

    /** The point the map is about, optionally with the camera moved onto it. */
    public void showCenterPoint(double lat, double lng, boolean moveCamera) {
        remove(centerMarker);
        LatLng position = new LatLng(lat, lng);
        centerMarker = addMarker(position, R.drawable.biz_map_center_point);
        Map map = map();
        if (moveCamera && map != null) {
            map.animateCamera(CameraUpdateFactory.newCenter(position));
        }
    }

    public void clear() {
        for (MapMarker marker : carMarkers) {
            remove(marker);
        }
        carMarkers.clear();
        remove(startMarker);
        remove(endMarker);
        remove(centerMarker);
        startMarker = null;
        endMarker = null;
        centerMarker = null;
    }

    public void destroy() {
        clear();
    }
}
