/*
 * Draws a dashed two-point line on the map from a start point to an end point and moves the start
 * to the device's location as fixes arrive. setRoute must run first, because location updates are
 * ignored until a line exists. startLocating and stopLocating register and unregister the location
 * listener. The tracking flag, set by drawing and cleared by removal or destroy, decides whether
 * incoming fixes are used, and destroy unregisters the listener and removes the line.
 */
package com.sdk.address.address.confirm.departure;

import android.graphics.PointF;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.LineOptions;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class  WalkRouteHelper {
    private MapView mapView;
    private LatLng startPoint;
    private LatLng endPoint;
    private PolylineWrapper routeLine;
    /**
     * Set to true by every drawRoute and to false by removeRoute and destroy; the listener ignores
     * fixes while it is false.
     */
    private boolean tracking = true;
    private LocationListener locationListener;
    private DIDILocationUpdateOption locationOption;

    /**
     * The listener and the update option, tagged with sessionId plus "walkroute", are built here,
     * but nothing is registered until startLocating.
     */
    public WalkRouteHelper(MapView mapView, String sessionId) {
        this.mapView = mapView;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                if (tracking && didiLocation != null) {
                    LatLng newStartPoint = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                    onLocationMoved(newStartPoint);
                }
            }
            @Override
            public void onLocationError(int errorCode, LocErrorInfo locErrorInfo) {}
            @Override
            public void onStatusUpdate(String name, int status, String description) {}
        };
        locationOption = DIDILocationManager.getInstance(mapView.getContext()).createUpdateOption();
        locationOption.setTag(sessionId + "walkroute");
    }

    /**
     * If a line already exists, its points are replaced in place and no second line is added.
     */
    public void setRoute(LatLng startPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        drawRoute(endPoint);
    }

    /**
     * Also drops the line reference, so the next setRoute adds a new line to the map.
     */
    public void clearRoute() {
        removeRoute();
        routeLine = null;
    }

    /**
     * Compares projected screen positions, so the same ground distance passes or fails depending
     * on zoom. For example, old (100,100) and new (103,104) are 5.0 px apart and cause no redraw,
     * while (104,104) is about 5.66 px away and redraws.
     */
    void onLocationMoved(LatLng newLocation) {
        if (routeLine == null || mapView == null || mapView.getMap() == null || mapView.getMap().getProjection2() == null) return;

        PointF oldPoint = mapView.getMap().getProjection2().toScreenLocation(this.startPoint);
        PointF newPoint = mapView.getMap().getProjection2().toScreenLocation(newLocation);
        double distance = Math.sqrt(Math.pow(oldPoint.x - newPoint.x, 2) + Math.pow(oldPoint.y - newPoint.y, 2));

        // 屏幕距离超过5个像素时才更新起点并重绘
        if (distance > 5) {
            this.startPoint = newLocation;
            this.drawRoute(this.endPoint);
        }
    }

    public void startLocating() {
        DIDILocationManager.getInstance(mapView.getContext()).requestLocationUpdates(locationListener, locationOption);
    }

    public void stopLocating() {
        DIDILocationManager.getInstance(mapView.getContext()).removeLocationUpdates(locationListener);
    }

    /**
     * Clears tracking first, so a fix that arrives late is ignored.
     */
    public void destroy() {
        tracking = false;
        if (locationListener != null) {
            DIDILocationManager.getInstance(mapView.getContext()).removeLocationUpdates(locationListener);
            locationListener = null;
        }
        if (routeLine != null) {
            clearRoute();
            routeLine = null;
        }
    }

    private void drawRoute(LatLng end) {
        tracking = true;
        if (routeLine == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.setLineType(2);
            List<LatLng> pointList = new ArrayList<>(2);
            pointList.add(startPoint);
            pointList.add(end);
            lineOptions.setPoints(pointList);
            lineOptions.setZIndex(ZIndexUtil.getZIndex(8));
            lineOptions.setLineStyle(1);
            lineOptions.setDashed(true);
            lineOptions.setWidth(20.0);
            lineOptions.setSpacing(5.f);
            routeLine = mapView.getMap().addLine(lineOptions);
        } else {
            List<LatLng> pointList = new ArrayList<>(2);
            pointList.add(startPoint);
            pointList.add(end);
            routeLine.setPoints(pointList);
        }
    }

    /**
     * Removes the line from the map but keeps the reference; clearRoute is what nulls it.
     */
    private void removeRoute() {
        if (routeLine != null) {
            tracking = false;
            mapView.getMap().removeElement(routeLine);
        }
    }
    /**
     * Returns a one-element list, or null when no line exists, so callers must check for null.
     */
    public List<MapElement> getRoutePolylines() {
        if (routeLine != null) {
            return Arrays.asList(routeLine);
        }
        return null;
    }
}
