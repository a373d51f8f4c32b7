/*
 * Drives the camera and overlays of the order map through collaborators injected by setters: the
 * route controller, marker manager, route helper and handler. Any of these may be absent, and its
 * step is then skipped. The gesture listener sets cameraMoved. locateOrder, showOrderPoints and
 * reset clear it again. While cameraMoved is set, the waiting refresh and real-time updates of any
 * type but 2 leave the camera where the passenger put it. onTrip, set by showOnTripOverlays, stops
 * refreshWaiting, and a destination from setDestination becomes the second point framed with the
 * car. destroy resets this state and unregisters the listener.
 */
package com.didi.biz.map.presenter;

import android.app.Activity;
import android.os.Handler;

import com.didi.biz.map.helper.MapMarkerManager;
import com.didi.biz.map.helper.RouteMapHelper;
import com.didi.biz.sctx.RouteController;
import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.es.location.LocationHelper;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.garvidor.didi.protobuf.ESLocationDetail;
import com.garvidor.didi.protobuf.ESRealTimeInfoReq;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of an order being served: its points, the driver coming and the trip under way. The
 * camera follows the order until the passenger moves the map.
 */
public class MapPresenter {

    /**
     * Margin applied on every side when several points are framed; updateRealTime adds the
     * caller's top padding to it at the top.
     */
    private static final int PADDING = 150;
    /**
     * Zoom used when only one point is to be shown, because a single point gives no area to fit.
     */
    private static final float DEFAULT_ZOOM = 16F;

    private final MapView mapView;
    private RouteController routeController;
    private MapMarkerManager markerManager;
    private RouteMapHelper routeMapHelper;
    private Handler handler;
    private LatLng destination;
    private boolean cameraMoved;
    private boolean onTrip;

    /**
     * Only double tap, fling and scroll set cameraMoved. Presses, single taps and long presses
     * leave it alone, so tapping the map does not stop the camera from following the order.
     */
    private final Map.MapGestureListener gestureListener = new Map.MapGestureListener() {
        @Override public boolean onDown(float x, float y) { return false; }
        @Override public boolean onUp(float x, float y) { return false; }
        @Override public boolean onSingleTap(float x, float y) { return false; }
        @Override public boolean onDoubleTap(float x, float y) { cameraMoved = true; return false; }
        @Override public boolean onLongPress(float x, float y) { return false; }
        @Override public boolean onFling(float velocityX, float velocityY) { cameraMoved = true; return false; }
        @Override public boolean onScroll(float distanceX, float distanceY) { cameraMoved = true; return false; }
        @Override public void onMapStable() { }
    };

    public MapPresenter(MapView mapView) {
        this.mapView = mapView;
        // The listener is added only if the map exists at construction. A map that appears later
        // never gets it, so passenger gestures would then never set cameraMoved.
        Map map = map();
        if (map != null) {
            map.addMapGestureListener(gestureListener);
        }
    }

    private Map map() {
        return mapView == null ? null : mapView.getMap();
    }

    public void setRouteController(RouteController routeController) {
        this.routeController = routeController;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMarkerManager(MapMarkerManager markerManager) {
        this.markerManager = markerManager;
    }

    public void setRouteMapHelper(RouteMapHelper routeMapHelper) {
        this.routeMapHelper = routeMapHelper;
    }

    /** Whether the passenger moved the map since the presenter last placed the camera. */
    public boolean isCameraMoved() {
        return cameraMoved;
    }

    public void showMyLocation() {
        if (markerManager != null) {
            LocationHelper location = LocationHelper.getInstance();
            // Does nothing without a marker manager; the coordinates are whatever the shared
            // location helper holds at the time of the call.
            markerManager.showCenterPoint(location.getLatitude(), location.getLongitude(), false);
        }
    }

    /** Back to the order's own view: the start, and the car when the route has placed it. */
    public void locateOrder(EOrderInfoModel order) {
        if (order == null || !order.orderDetailAvaliable()) {
            return;
        }
        // Cleared before framing, because locating the order means following it again; later
        // refreshes and pushes will then move the camera once more.
        cameraMoved = false;
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom()));
        // The driver marker exists only after the route controller has placed the car. Until then
        // only the start is framed, centred at DEFAULT_ZOOM.
        if (routeController != null && routeController.getDriverMarker() != null) {
            points.add(routeController.getDriverMarker().getPosition());
        }
        zoomToPoints(points);
    }

    /** The start and end of the order, with the camera on both. */
    public void showOrderPoints(EOrderInfoModel order) {
        if (order == null || !order.orderDetailAvaliable() || markerManager == null) {
            return;
        }
        EOrderInfoModel.OrderDetail detail = order.getOrderDetail();
        markerManager.showStartMarker(detail.getLatFrom(), detail.getLngFrom());
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(detail.getLatFrom(), detail.getLngFrom()));
        // An end of exactly 0, 0 counts as none, and then only the start is framed. An end of 0,
        // 116.3 still counts, because only both coordinates being zero skips it.
        if (detail.getLatTo() != 0 || detail.getLngTo() != 0) {
            LatLng end = new LatLng(detail.getLatTo(), detail.getLngTo());
            markerManager.showEndMarker(end);
            points.add(end);
        }
        cameraMoved = false;
        zoomToPoints(points);
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
        if (markerManager != null && destination != null) {
            markerManager.showEndMarker(destination);
        }
    }

    /** The end point with the time left on its title; etaSeconds is the ETA in seconds. */
    public void showDestinationBubble(LatLng end, Activity activity, String etaSeconds) {
        setDestination(end);
        // The ETA bubble is shown on the driver marker, so without that marker or an activity only
        // the end marker is updated.
        if (routeController != null && routeController.getDriverMarker() != null && activity != null) {
            int minutes = 0;
            try {
                // ceil rounds any part of a minute up: "90" gives 1.5, shown as 2; "59" gives 1;
                // "0" gives 0. A null or non-numeric string throws NumberFormatException, which
                // leaves 0 minutes on the title.
                minutes = (int) Math.ceil(Integer.parseInt(etaSeconds) / 60D);
            } catch (NumberFormatException ignored) {
                // no time to show
            }
            routeController.getDriverMarker().setTitle(activity.getString(R.string.biz_map_eta_minutes, minutes));
            routeController.getDriverMarker().showInfoWindow();
        }
    }

    /**
     * Shows the car where the real-time push puts it. type 1 is a push, type 2 the trip view
     * opening (the camera always follows then). Returns the info now held.
     */
    public ESRealTimeInfoReq updateRealTime(EOrderInfoModel order, ESRealTimeInfoReq info, int type, int topPadding) {
        if (info == null || info.location == null || info.location.isEmpty()) {
            return info;
        }
        // Only the last entry of the pushed locations is used as the car's position.
        ESLocationDetail car = info.location.get(info.location.size() - 1);
        // The coordinates are objects that may be missing; the camera then stays put, but info is
        // still returned unchanged.
        if (car.lat == null || car.lng == null) {
            return info;
        }
        LatLng carLatLng = new LatLng(car.lat, car.lng);
        Map map = map();
        // Type 2 frames the car even after the passenger moved the map; other types frame it only
        // while cameraMoved is false. cameraMoved is not cleared here.
        if (map != null && (type == 2 || !cameraMoved)) {
            List<LatLng> points = new ArrayList<>();
            points.add(carLatLng);
            // A destination set on the presenter wins over the order's own end. The order's end is
            // used only when its latitude is non-zero.
            if (destination != null) {
                points.add(destination);
            } else if (order != null && order.orderDetailAvaliable() && (order.getOrderDetail().getLatTo() != 0)) {
                points.add(new LatLng(order.getOrderDetail().getLatTo(), order.getOrderDetail().getLngTo()));
            }
            if (points.size() > 1) {
                // The top margin grows by topPadding: with topPadding 200, the frame keeps 350 at
                // the top and 150 on the other sides.
                map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, PADDING, topPadding + PADDING, PADDING, PADDING));
            } else {
                // With only the car known, the camera centres on it rather than fitting bounds.
                map.animateCamera(CameraUpdateFactory.newCenter(carLatLng));
            }
        }
        return info;
    }

    /** Runs on the page's handler when it has one, so the camera moves after the views' layout. */
    public void zoomToPoints(final List<LatLng> points) {
        // Posting moves the camera on a later turn of the handler's queue, and the list is read
        // only then. A caller that changes the list after this call changes what gets framed.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    moveToPoints(points);
                }
            });
        } else {
            moveToPoints(points);
        }
    }

    private void moveToPoints(List<LatLng> points) {
        Map map = map();
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        // One point has no area to fit, so it is centred at DEFAULT_ZOOM; two or more are fitted
        // with PADDING on every side.
        if (points.size() == 1) {
            map.animateCamera(CameraUpdateFactory.newCenterZoom(points.get(0), DEFAULT_ZOOM));
        } else {
            map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, PADDING, PADDING, PADDING, PADDING));
        }
    }

    /** Takes in the points with the camera centred on center. */
    public void zoomToPointsWithCenter(List<LatLng> points, LatLng center) {
        Map map = map();
        if (map == null || center == null) {
            return;
        }
        // The points are passed on without any check; only a missing map or center stops the call.
        map.animateCamera(CameraUpdateFactory.newBoundsOrCenter(points, center, PADDING, PADDING, PADDING, PADDING));
    }

    /**
     * While the driver comes: the start with the time (minutes) and distance (metres) left, and
     * the camera on the start and the car.
     */
    public void refreshWaiting(EOrderInfoModel order, int etaMinutes, int edaMeters) {
        // Once onTrip is set, the waiting bubble stops refreshing until reset clears the flag.
        if (order == null || !order.orderDetailAvaliable() || markerManager == null || onTrip) {
            return;
        }
        EOrderInfoModel.OrderDetail detail = order.getOrderDetail();
        // The distance reaches the string in kilometres: 2350 metres becomes 2.35.
        String desc = mapView.getContext().getString(R.string.biz_map_driver_coming, etaMinutes, edaMeters / 1000D);
        markerManager.showStartBubble(detail.getLatFrom(), detail.getLngFrom(), desc);
        // The start bubble text is refreshed on every call, but the camera is framed again only
        // while the passenger has not moved the map.
        if (!cameraMoved) {
            locateOrder(order);
        }
    }

    public void hideWaitingOverlays() {
        if (markerManager != null) {
            // Removes the waiting overlays. destination and onTrip are kept, so showOnTripOverlays
            // can put the end marker back afterwards.
            markerManager.clear();
        }
        if (routeMapHelper != null) {
            routeMapHelper.clear();
        }
    }

    public void showOnTripOverlays() {
        // Set first, so a refreshWaiting arriving after this call no longer redraws the waiting
        // bubble.
        onTrip = true;
        if (markerManager != null && destination != null) {
            markerManager.showEndMarker(destination);
        }
    }

    /** Shows the order's route while a driver serves it. */
    public void updateRoute(EOrderInfoModel order) {
        if (routeController == null || order == null) {
            return;
        }
        int status = order.getStatus();
        // The route controller runs only for these six status values. Every other value, including
        // ones not known here, stops it, so passing each status change through here keeps the
        // controller in step.
        if (status == 3 || status == 4 || status == 5 || status == 10 || status == 11 || status == 12) {
            routeController.start();
        } else {
            routeController.stop();
        }
    }

    public void reset() {
        cameraMoved = false;
        // Clears the follow-off flag, the trip flag and the destination so the next order starts
        // fresh. The overlays on the map are not touched here.
        onTrip = false;
        destination = null;
    }

    public void destroy() {
        reset();
        Map map = map();
        if (map != null) {
            // Unregisters the listener added in the constructor; the injected collaborators stay
            // referenced.
            map.removeMapGestureListener(gestureListener);
        }
    }
}
