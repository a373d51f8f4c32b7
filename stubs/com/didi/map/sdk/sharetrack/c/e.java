// Stand-in for the share-track SDK's passenger (its route engine is not here), short-named as its
// callers use it: it builds the order's route request, reads the route service's answer (route,
// driver position, time and distance left, pass points), draws the route as a line and the car as a
// marker on the map, hands the route to its callbacks and fits the camera; nothing is animated.
package com.didi.map.sdk.sharetrack.c;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.OrderInfo;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteReq;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.sharetrack.a.b_2;
import com.didi.map.sdk.sharetrack.a.c;
import com.didi.map.sdk.sharetrack.a.d;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class e {
    private static final String ROUTE_TAG = "share_track_route_line";
    private static final String CAR_TAG = "share_track_car_marker";

    private final Context context;
    private final Map map;
    private final String passengerPhone;
    private PsgOrderProperty orderProperty;
    private c passPointCallback;
    private d routeChangeCallback;
    private b_2 carLocationCallback;
    private BitmapDescriptor carBitmap;
    private MapMarker carMarker;
    private boolean shown;
    private boolean autoZoomToNaviRoute = true;
    private boolean autoZoomToLeftRoute = true;
    private boolean allowAutoBestView = true;
    private boolean driverArrived;
    private int parseRet = -1;
    private long currentRouteId;
    private int leftEta;
    private int leftDistance;
    private List<LatLng> routePoints = new ArrayList<>();
    private List<LatLng> zoomPoints;
    private List<MapElement> zoomElements;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private String clientVersion;

    e(Context context, Map map, String passengerPhone) {
        this.context = context;
        this.map = map;
        this.passengerPhone = passengerPhone;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setRoutePassPointInfoCallback(c callback) {
        passPointCallback = callback;
    }

    public void setRouteChangeCallback(d callback) {
        routeChangeCallback = callback;
    }

    public void setCarLocationCallback(b_2 callback) {
        carLocationCallback = callback;
    }

    public void showRouteName(boolean show) {
    }

    public void setDebug(boolean debug) {
    }

    public void setEraseHistoryTrack(boolean erase) {
    }

    public void setRouteTexture(String texture, int width) {
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    public void setOrderProperty(PsgOrderProperty orderProperty) {
        this.orderProperty = orderProperty;
    }

    public int getOrderStage() {
        return orderProperty != null ? orderProperty.orderStage : -1;
    }

    public void onDriverArrived() {
        driverArrived = true;
    }

    public void handleBusinessMsg(PsgBusinessMsgType type) {
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        carBitmap = bitmap;
        if (carMarker != null && bitmap != null) {
            carMarker.setIcon(context, bitmap);
        }
    }

    public MapMarker getCarMarker() {
        return carMarker;
    }

    public void show() {
        shown = true;
        draw();
    }

    public void hide() {
        shown = false;
        map.removeElementsByTag(ROUTE_TAG);
        map.removeElementsByTag(CAR_TAG);
        carMarker = null;
    }

    public boolean isShown() {
        return shown;
    }

    public void destroy() {
        hide();
        passPointCallback = null;
        routeChangeCallback = null;
        carLocationCallback = null;
    }

    public void onPause() {
    }

    public void onResume() {
        draw();
    }

    /**
     * The order route request: the order (stage, pick-up or get-on point, destination, driver) and
     * the passenger asking; null until an order property is set.
     */
    public byte[] getOrderRouteRequest() {
        if (orderProperty == null) {
            return null;
        }
        LatLng pickup = orderProperty.getOnPosition != null ? orderProperty.getOnPosition : orderProperty.startPosition;
        OrderInfo order = new OrderInfo.Builder()
                .orderId(orderProperty.orderId)
                .passengerId(orderProperty.userId)
                .driverId(String.valueOf(orderProperty.driverId))
                .bizType(orderProperty.bizType)
                .pickupEndPoint(toPoint(pickup))
                .orderEndPoint(toPoint(orderProperty.destPosition))
                .orderStage(orderProperty.orderStage)
                .build();
        VisitorInfo visitor = new VisitorInfo.Builder()
                .token(orderProperty.token)
                .phoneNum(passengerPhone)
                .didiVersion(clientVersion)
                .timeStampSec(System.currentTimeMillis() / 1000)
                .build();
        return new PassengerMultiRouteReq.Builder().orderInfo(order).visitorInfo(visitor).build().toByteArray();
    }

    /**
     * Reads the route service's answer. A non-zero ret (30051: the route is not ready yet) keeps
     * the route drawn before; otherwise the current route, the car and the time and distance left
     * are taken from it, drawn, and handed to the callbacks.
     */
    public void setOrderRouteResponse(byte[] data) {
        MapPassengeOrderRouteResV2 res;
        try {
            res = new Wire().parseFrom(data, MapPassengeOrderRouteResV2.class);
        } catch (Exception e) {
            parseRet = -1;
            return;
        }
        parseRet = res.ret != null ? res.ret : -1;
        if (parseRet != 0 || res.RouteDetailList == null || res.RouteDetailList.isEmpty()) {
            return;
        }
        RouteDetail route = res.RouteDetailList.get(0);
        for (RouteDetail detail : res.RouteDetailList) {
            if (detail != null && detail.routeId != null && res.curRouteId != null
                    && detail.routeId.longValue() == res.curRouteId.longValue()) {
                route = detail;
            }
        }
        currentRouteId = route.routeId != null ? route.routeId : 0;
        leftEta = route.eta != null && route.eta > 0 ? route.eta : 0;
        leftDistance = route.distance != null && route.distance > 0 ? route.distance : 0;
        routePoints = decode(route.routePoints);
        LatLng driver = res.driverPoint != null && res.driverPoint.lat != null
                ? new LatLng(res.driverPoint.lat, res.driverPoint.lng)
                : (routePoints.isEmpty() ? null : routePoints.get(0));

        List<PassPointInfo> passPoints = new ArrayList<>();
        PassPointInfo endPassPoint = null;
        if (route.odPoints != null) {
            int index = 0;
            for (OdPoint point : route.odPoints) {
                if (point == null || point.point == null || point.point.lat == null) {
                    continue;
                }
                PassPointInfo info = new PassPointInfo(point.point.lat, point.point.lng,
                        point.pointType != null ? point.pointType : 0, index++, point.point.name);
                passPoints.add(info);
                endPassPoint = info;
            }
        }
        draw();
        if (driver != null && carLocationCallback != null) {
            carLocationCallback.a(driver);
        }
        if (routeChangeCallback != null && !routePoints.isEmpty()) {
            routeChangeCallback.a(driver, routePoints.get(routePoints.size() - 1), routePoints.get(0), endPassPoint);
        }
        if (passPointCallback != null) {
            passPointCallback.a(passPoints);
        }
        if (autoZoomToNaviRoute && allowAutoBestView) {
            zoomToNaviRoute(zoomPoints, zoomElements);
        }
    }

    public int getOrderRouteParseRet() {
        return parseRet;
    }

    public long getCurrentRouteId() {
        return currentRouteId;
    }

    public int getLeftEta() {
        return leftEta;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public String getSubBubbleInfo() {
        return "";
    }

    public SyncDepartureBubbleModel getDepartureBubble() {
        return null;
    }

    public void setAutoZoomToNaviRoute(boolean auto) {
        autoZoomToNaviRoute = auto;
    }

    public boolean isAutoZoomToNaviRoute() {
        return autoZoomToNaviRoute;
    }

    public void setAutoZoomToLeftRoute(boolean auto) {
        autoZoomToLeftRoute = auto;
    }

    public void setAllowAutoBestView(boolean allowed) {
        allowAutoBestView = allowed;
    }

    public void setZoomPointsElements(List<LatLng> points, List<MapElement> elements) {
        zoomPoints = points;
        zoomElements = elements;
    }

    /**
     * Fits the camera to the route left, the given points and the given elements' positions.
     */
    public void zoomToNaviRoute(List<LatLng> points, List<MapElement> elements) {
        if (!shown) {
            return;
        }
        List<LatLng> all = new ArrayList<>();
        if (autoZoomToLeftRoute) {
            all.addAll(routePoints);
        }
        if (points != null) {
            all.addAll(points);
        }
        if (elements != null) {
            for (MapElement element : elements) {
                if (element instanceof MapMarker && ((MapMarker) element).getPosition() != null) {
                    all.add(((MapMarker) element).getPosition());
                }
            }
        }
        if (!all.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newBoundsOfPoints(all, marginLeft, marginTop, marginRight, marginBottom));
        }
    }

    private void draw() {
        if (!shown || routePoints.isEmpty()) {
            return;
        }
        map.removeElementsByTag(ROUTE_TAG);
        map.addLineWithTag(ROUTE_TAG, new LineOptions().setPoints(routePoints).width(12).color(Color.rgb(0x2F, 0x80, 0xED)));
        LatLng car = routePoints.get(0);
        if (carMarker == null) {
            MarkerOptions options = new MarkerOptions().position(car).anchor(0.5f, 0.5f);
            if (carBitmap != null) {
                options.icon(carBitmap);
            }
            carMarker = map.addMarkerWithTag(CAR_TAG, options);
        } else {
            carMarker.setPosition(car);
        }
    }

    private static DoublePoint toPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new DoublePoint.Builder().lat((float) latLng.latitude).lng((float) latLng.longitude).build();
    }

    /**
     * The base point is in 1e-5 degrees and each step in 1e-7 degrees, as the route chooser reads it.
     */
    private static List<LatLng> decode(DiffGeoPoints points) {
        List<LatLng> result = new ArrayList<>();
        if (points == null || points.base == null) {
            return result;
        }
        double lat = points.base.lat;
        double lng = points.base.lng;
        result.add(new LatLng(lat / 100000.0, lng / 100000.0));
        if (points.dlats != null && points.dlngs != null && points.dlats.size() == points.dlngs.size()) {
            for (int i = 0; i < points.dlats.size(); i++) {
                lat += points.dlats.get(i) / 100.0;
                lng += points.dlngs.get(i) / 100.0;
                result.add(new LatLng(lat / 100000.0, lng / 100000.0));
            }
        }
        return result;
    }
}
