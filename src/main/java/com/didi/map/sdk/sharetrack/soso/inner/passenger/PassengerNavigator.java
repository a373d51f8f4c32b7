/*
 * Wraps a TravelController so a passenger-side map can show a driver's route and car and keep the
 * camera on them. Route responses go through setRouteDataWithCarPoint, which decodes points,
 * traffic, lights and road names into a TravelRouteData, parses it into the current NavRoute and
 * can draw it at once through showNaviOverlay. Location updates flow through onLocationChanged,
 * which either feeds the controller while navigating or moves a default position marker. Display
 * settings are cached in fields and replayed by addNaviOverlay whenever a new overlay is created.
 * Camera fitting is driven by zoomToRoute and zoomToCarRoute, gated by allowAutoBestView and by a
 * touch-delay timer armed from the gesture listener.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.hawaii.log.LogListener;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.CameraUpdates;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.RoadNameItem;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.sdk.sharetrack.common.ContextInitializer;
import com.didi.map.sdk.sharetrack.common.TrackConfig;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.log.PassengerLogger;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.tracking.TrackingHelper;
import com.didi.map.travel.TravelController;
import com.didi.map.travel.TravelRouteData;
import com.didi.map.travel.TravelTrafficItem;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.OrderParamsProvider;
import com.didi.navi.outer.navigation.AttachListener;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengerNavigator {
    /**
     * Horizontal screen-centre proportion used for every setMapScreenCenterProportion call in
     * startNavi and stopNavi.
     */
    private static final float CENTER_X_PROPORTION = (float) 0.5;

    /**
     * Vertical screen-centre proportion used by startNavi only when is3dMode is set, placing the
     * centre lower on screen than the 0.5 used otherwise.
     */
    private static final float CENTER_Y_PROPORTION_3D = (float) 0.75;

    private static final float ROUTE_FOCUS_PROPORTION = (float) 0.5;
    /**
     * Threshold for shouldZoomToRoute: an automatic zoom is wanted when the controller's
     * out-of-view ratio for the stored route exceeds this value.
     */
    private static final float ROUTE_FOCUS_PROPORTION_2 = (float) 0.5;
    private static final float ROUTE_FOCUS_PROPORTION_3 = (float) 0.5;
    /**
     * Kept for posting debug toasts from onLocationChanged; the constructor passes only its
     * application context to the global initialisers.
     */
    private Context context;
    private MapView mapView = null;
    private TravelController travelController;
    /**
     * Last route accepted by setRouteDataWithCarPoint; it stays null until a parse succeeds and is
     * left unchanged when a later parse fails.
     */
    private NavRoute currentRoute = null;
    private boolean smoothCarEnabled = false;

    private PsgSyncTripType tripType;

    /**
     * Order state read by setRouteDataWithCarPoint; the car point is only drawn while its
     * orderStage equals 4.
     */
    private OrderInfo2 naviState;

    /**
     * Mirrors the controller's setting so setUseDefaultRes can skip unchanged values and
     * addNaviOverlay can replay it onto a new overlay.
     */
    private boolean useDefaultRes = true;

    private boolean navOverlayVisible = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the navigator; it only carries the delayed zoomToLeftRunnable.
     */
    private Handler handler = new Handler();
    /**
     * The four padding values are replayed by addNaviOverlay only once paddingSet is true, so an
     * overlay created before any setPadding call keeps the controller's own padding.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private boolean eraseLine = false;
    private boolean paddingSet = false;
    /**
     * Gates road names in setRouteDataWithCarPoint; volatile because it may be set from another
     * thread than the one that decodes routes.
     */
    private volatile boolean trackingEnabled = true;
    private int rotationAngle = 0;
    private int markerOffset = 0;

    /**
     * Zero means no mode was set, so addNaviOverlay does not push it to a new overlay.
     */
    private int mapMode;

    /**
     * Read once at construction from the global vehicle mode; later changes to
     * NavConfig.vehicleMode do not update it.
     */
    private boolean is3dMode = NavConfig.vehicleMode == 1;
    /**
     * When false, showNaviOverlay only hands the current route to the controller and skips overlay
     * creation, default markers, drawing and zooming.
     */
    private boolean defaultPositionEnabled = true;
    private BitmapDescriptor2 carMarkerBitmap = null;
    private LogListener logger = null;
    /**
     * Route points and map elements from the last zoomToRoute or setRouteLists call; every
     * automatic or forced re-zoom reuses them.
     */
    private List<LatLng> routePoints = null;
    private List<MapElement> routeTrafficList = null;
    private boolean autoZoomToRoute = true;
    private TrackingHelper trackingHelper;
    /**
     * Created with the navigator and given to the controller in the constructor, so setOrderId can
     * update it any time afterwards.
     */
    private OrderIdParams orderIdParams = new OrderIdParams();
    private volatile boolean overlayEnabled = true;
    private volatile boolean customCarPointEnabled = false;
    private RouteDataProvider routeDataProvider;

    /**
     * 起点，优化地图初始聚焦显示
     */
    private LatLng orderStartPosition;

    /**
     * Posts to the main thread, so the debug toasts in onLocationChanged can be shown from
     * whatever thread delivers locations.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 是否允许地图自动调整最佳视野
    private boolean allowAutoBestView = true;

    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
    }

    /**
     * Pushes the controller's current numeric route id back to it as a decimal string.
     */
    public void reportRouteId() {
        if (travelController != null) {
            travelController.updateRouteId(String.valueOf(travelController.getCurrentRouteId()));
        }
    }

    public void setTripType(PsgSyncTripType tripType) {
        this.tripType = tripType;
    }

    public void setOrderId(String orderId) {
        if (orderIdParams != null) {
            orderIdParams.setOrderId(orderId);
        }
    }

    public void setAutoZoomToRoute(boolean autoZoomToRoute) {
        this.autoZoomToRoute = autoZoomToRoute;
    }

    public boolean isAutoZoomToRoute() {
        return autoZoomToRoute;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void feedTrackData(byte[] srcData) {
        if (travelController != null) {
            travelController.feedTrackData(srcData);
        }
    }


    public void releaseMap() {
        if (travelController != null) {
            travelController.releaseMap();
        }
    }

    private static class OrderIdParams implements OrderParamsProvider {
        /**
         * Volatile so getOrderParams, called by the controller, sees the latest id written by
         * setOrderId from another thread.
         */
        private volatile String orderId = "";

        void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public HashMap<String, Object> getOrderParams() {
            // A new map is built on every call, so callers never share or alter one instance; its
            // only key is order_id.
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", orderId);
            return map;
        }
    }

    public PassengerNavigator(Context context) {
        this.context = context;
        // Global initialisers get the application context so they do not hold on to an activity
        // passed in here.
        ContextInitializer.init(context.getApplicationContext());

        DeviceInfo.appContext = context.getApplicationContext();
        // The controller is created here and never reassigned, so the methods that call it without
        // a null check rely on this line.
        travelController = NaviManagerFactory.create(this.context);
        travelController.setOrderParamsProvider(orderIdParams);

        trackingHelper = new TrackingHelper(context);
        // The data source is read lazily: route points come from the live controller and route
        // data from whatever provider is set at that moment, so setRouteDataProvider may be called
        // after construction.
        trackingHelper.setDataSource(new TrackingHelper.DataSource() {
            @Override
            public List<DoublePoint> getRoutePoints() {
                return travelController != null ? travelController.getRoutePointList() : null;
            }

            @Override
            public TrackingHelper.RouteData getRouteData() {
                return routeDataProvider != null ? routeDataProvider.getRouteData() : null;
            }

        });

    }

    /**
     * Package-private; the state stored here is only read when the next route is decoded, so it
     * should be set before setRouteDataWithCarPoint.
     */
    void setNaviState(OrderInfo2 state) {
        this.naviState = state;
    }

    /**
     * The controller gets the view first; many methods later read this.mapView to reach the
     * DidiMap.
     */
    public void setMapView(MapView mapView) {
        travelController.setMapView(mapView);
        this.mapView = mapView;
    }

    public void attachMap(DidiMap map, boolean isNotifyChange) {
        if (travelController != null) {
            travelController.attachMap(map, isNotifyChange);
        }
    }

    /**
     * Cached as well as forwarded so addNaviOverlay can reapply a non-zero mode to an overlay
     * created later.
     */
    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
        travelController.setMapMode(mapMode);
    }

    public boolean startNavi() {
        logMessage("navigationer startNavi");
        // The screen centre is only moved when a map exists and the vehicle mode is not 2; with
        // mode 2 the map's centre is left as it is.
        if (mapView != null && mapView.getMap() != null) {
            if (NavConfig.vehicleMode != 2) {
                if (is3dMode) {
                    logOnly("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_X_PROPORTION, CENTER_Y_PROPORTION_3D);
                } else {
                    logOnly("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_X_PROPORTION, ROUTE_FOCUS_PROPORTION);
                }
            }
        }

        // Navigation starts even if no map is attached, and tracking starts after it; the method
        // returns true in every case.
        travelController.startNavi();
        if (trackingHelper != null) {
            trackingHelper.start();
        }

        return true;
    }

    public void stopNavi() {
        logMessage("navigationer stopNavi");
        // Resets the centre to the 2D value before tracking and navigation stop, undoing the 3D
        // proportion startNavi may have set.
        if (mapView != null && NavConfig.vehicleMode != 2) {
            DidiMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(CENTER_X_PROPORTION, ROUTE_FOCUS_PROPORTION);
            }
        }
        if (trackingHelper != null) {
            trackingHelper.stop();
        }

        travelController.stopNavi();
    }

    public void addGestureListener() {
        // Call only after setMapView with a non-null view, since the view is dereferenced here
        // directly; the same holds for removeGestureListener.
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            // The listener's onUp records touch times and arms the delayed zoom, so without this
            // call tryZoomToRoute never sees a touch and the delayed forced zoom never runs.
            didiMap.addOnMapGestureListener(mapGestureListener);
        }
    }

    public void removeGestureListener() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.removeOnMapGestureListener(mapGestureListener);
        }
    }

    public boolean setRouteData(MapPassengeOrderRouteRes route) {
        // This one-argument form passes true for as2d, so the route is drawn immediately through
        // showNaviOverlay.
        return setRouteDataWithCarPoint(route, true, null);
    }

    public boolean setRouteData(MapPassengeOrderRouteRes route, boolean as2d) {
        return setRouteDataWithCarPoint(route, as2d, null);
    }

    /**
     * Returns false without touching currentRoute when the input is null, has no points or
     * mismatched point arrays, or fails to parse; when as2d is true a successful parse is drawn at
     * once.
     */
    public boolean setRouteDataWithCarPoint(MapPassengeOrderRouteRes routeData, boolean as2d, RouteOdPoint routeOdPoint) {
        if (routeData == null) {
            return false;
        }
        logMessage("navigationer setRouteData");

        //引导路路线
        DiffGeoPoints pointsData = routeData.routePoints;
        logMessage("navigationer pointsData:" + (pointsData == null));
        if (pointsData == null) {
            return false;
        }
        // Requiring at least one delta means the decoded list below always holds at least one
        // point, which the custom car point branch relies on when it reads the last element.
        if (pointsData.dlats.size() <= 0) {
            return false;
        }
        if (pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }
        //获取引导路点
        ArrayList<LatLng> route_pointsList = new ArrayList<LatLng>();
        com.didi.map.sdk.proto.passenger.DoublePoint base = pointsData.base;
        // lat and lng accumulate in units of 1e-5 degree and are divided by 100000 for each output
        // point; with no base they start from zero, so the deltas alone build the path.
        double lat = 0;
        double lng = 0;
        if (base != null) {
            lat = pointsData.base.lat.floatValue();
            lng = pointsData.base.lng.floatValue();
            route_pointsList.add(new LatLng(lat / 100000d, lng / 100000d));
        }
        if (pointsData.dlats != null && pointsData.dlngs != null
                && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); ++i) {
                // Each delta is in hundredths of a unit: base lat 3990000 gives 39.9, then a delta
                // of 150 adds 1.5 to reach 3990001.5, i.e. 39.900015.
                lat += (pointsData.dlats.get(i).intValue() / 100d);
                lng += (pointsData.dlngs.get(i).intValue() / 100d);
                route_pointsList.add(new LatLng(lat / 100000d, lng / 100000d));
            }
        }
        //获取路况信息
        List<TrafficItem> traffic = routeData.traffic;
        ArrayList<TravelTrafficItem> routeTraffic = new ArrayList<TravelTrafficItem>();
        if (traffic != null && !traffic.isEmpty()) {
            // Null elements are skipped instead of producing an empty item; start and end points
            // are copied as given, without the 1e-5 scaling used for route points.
            for (TrafficItem it : traffic) {
                TravelTrafficItem routeTrafficItem = new TravelTrafficItem();
                if (it != null) {
                    routeTrafficItem.status = it.status;
                    routeTrafficItem.startIndex = it.startIndex;
                    routeTrafficItem.endIndex = it.endIndex;
                    routeTrafficItem.startPoint = new LatLng(it.startPoint.lat.floatValue(), it.startPoint.lng.floatValue());
                    routeTrafficItem.endPoint = new LatLng(it.endPoint.lat.floatValue(), it.endPoint.lng.floatValue());
                    // Ratios are only copied when present, so absent ones keep TravelTrafficItem's
                    // defaults.
                    if (it.startRatio != null) {
                        routeTrafficItem.startRatio = it.startRatio;
                    }
                    if (it.endRatio != null) {
                        routeTrafficItem.endRatio = it.endRatio;
                    }
                    routeTraffic.add(routeTrafficItem);
                }
            }
        }

        //获取红绿灯
        RouteFeature rf = routeData.rf;
        ArrayList<LatLng> routeFTraffic = new ArrayList<LatLng>();
        if (rf != null) {
            List<TrafficLighInfo> trafficLights = rf.trafficLights;
            if (trafficLights != null && !trafficLights.isEmpty()) {
                for (TrafficLighInfo it : trafficLights) {
                    // Lights with no point are dropped, so the resulting list may be shorter than
                    // the input.
                    if (it != null && it.point != null) {
                        routeFTraffic.add(new LatLng(it.point.lat.floatValue(), it.point.lng.floatValue()));
                    }
                }
            }
        }

        List<RoadNameItem> roadNameData = routeData.roadName;
        ArrayList<RouteSectionWithName> routeSectionWithName = new ArrayList<RouteSectionWithName>();
        if (roadNameData != null && !roadNameData.isEmpty()) {
            for (RoadNameItem it : roadNameData) {
                RouteSectionWithName rs = new RouteSectionWithName();
                if (it != null) {
                    rs.startNum = it.startIndex;
                    rs.endNum = it.endIndex;
                    // The name is encoded with String.getBytes() and so uses the platform's
                    // default charset.
                    rs.roadName = it.roadName.getBytes();
                    routeSectionWithName.add(rs);
                }
            }
        }

        TravelRouteData routeData2 = new TravelRouteData();
        routeData2.routePoints = route_pointsList;
        // The controller receives the route id as a decimal string; parseRouteData must return a
        // non-empty id for the route to be accepted below.
        routeData2.routeId = Long.toString(routeData.routeId);
        routeData2.eta = routeData.eta;
        routeData2.trafficItems = routeTraffic;

        // Road names are attached only when tracking is on, at least one section was decoded and
        // the remote config allows them.
        if (trackingEnabled && !routeSectionWithName.isEmpty() && PassengerRouteConfig.isRoadNameEnabled()) {
            routeData2.roadNames = routeSectionWithName;
        }

        if (PassengerRouteConfig.isTrafficLightEnabled()) {
            routeData2.trafficLights = routeFTraffic;
            routeData2.showTrafficLights = true;
        }

        PsgSyncTripType tripType1 = tripType;
        // A car point is drawn only for the cheaper-carpool trip type with overlays enabled and an
        // order at stage 4; otherwise carPointIndex is -1.
        if (tripType1 != null && tripType1 == PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP
                && overlayEnabled && naviState != null && naviState.orderStage == 4) {
            routeData2.carPointBgColor = Color.parseColor("#28FD9152");
            routeData2.carPointColor = Color.parseColor("#FD9152");

            // An explicit RouteOdPoint wins: its car position is converted when present, and its
            // index is used even if the position is null.
            if (routeOdPoint != null) {
                com.didi.common.map.model.LatLng car = routeOdPoint.getCarPosition();

                if (car != null) {
                    routeData2.carPoint = MapDataConverter.convert(car);
                }

                routeData2.carPointIndex = routeOdPoint.getCarIndex();
            } else if (customCarPointEnabled) {
                // With no OD point, the custom car point is the last route point shifted by 0.001
                // degree in both latitude and longitude.
                routeData2.carPoint = new LatLng(route_pointsList.get(route_pointsList.size() - 1).latitude + 0.001, route_pointsList.get(route_pointsList.size() - 1).longitude + 0.001);
                // Integer division puts the index near four fifths of the route: 11 points give 11
                // / 5 = 2, times 4 = 8.
                routeData2.carPointIndex = route_pointsList.size() / 5 * 4;

            } else {
                routeData2.carPointIndex = -1;
            }
        } else {
            routeData2.carPointIndex = -1;
        }


        NavRoute navRoute = travelController.parseRouteData(routeData2);

        // The parsed route must have a non-empty id and a point list; otherwise both messages are
        // reported and the previous currentRoute stays in place.
        if ((navRoute == null) || TextUtils.isEmpty(navRoute.getRouteId())
                || navRoute.getRoutePoints() == null) {
            logAndReport("navigationer setRouteData error return", true);
            logAndReport("parseRouteData error, routeid(" + routeData.routeId + "), eta(" + routeData.eta + ")", true);
            return false;
        }
        currentRoute = navRoute;
        if (as2d) {
            showNaviOverlay(false);
        }
        return true;
    }

    public void setRouteSearchInfo(RouteSearchInfo searchInfo) {
        if (travelController != null) {
            travelController.setRouteSearchInfo(searchInfo);
        }
    }

    public LatLng getRouteFirstPoint() {
        // Unlike getRouteStartPoint, this also rejects a route whose id is empty, with a separate
        // log for an empty point list.
        if (currentRoute == null || TextUtils.isEmpty(currentRoute.getRouteId())
                || currentRoute.getRoutePoints() == null) {
            logMessage("navigationer getRouteFirstPoint return error 1");
            return null;
        }

        List<LatLng> listPoint = currentRoute.getRoutePoints();
        if (listPoint == null || listPoint.size() == 0) {
            logMessage("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return listPoint.get(0);
    }

    public LatLng getRouteStartPoint() {
        if (currentRoute != null && currentRoute.getRoutePoints() != null
                && currentRoute.getRoutePoints().size() > 0) {
            return currentRoute.getRoutePoints().get(0);
        }
        logMessage("navigationer getRouteStartPoint error");
        return null;
    }

    public LatLng getRouteDestPoint() {
        if (currentRoute != null && currentRoute.getRoutePoints() != null
                && currentRoute.getRoutePoints().size() > 0) {
            // Returns the last decoded point, or null when there is no route or it has no points.
            return currentRoute.getRoutePoints().get(currentRoute.getRoutePoints().size() - 1);
        }
        logMessage("navigationer getRouteDestPoint error");
        return null;
    }

    public void setUseDefaultRes(boolean bodefault) {
        logMessage("navigationer setUseDefaultRes bodefault :" + bodefault);
        // Unchanged values are ignored, so the first call with true, the initial value, reaches no
        // controller.
        if (bodefault == useDefaultRes) {
            return;
        }
        useDefaultRes = bodefault;
        travelController.setUseDefaultRes(bodefault);
    }

    public void setCarSmoothEnabled(boolean boSmoothCar) {
        logMessage("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        smoothCarEnabled = boSmoothCar;
        travelController.setCarSmoothEnabled(boSmoothCar);
    }

    public void setMapStyle(String styleName) {
        travelController.setMapStyle(styleName);
    }

    public void applyNaviState(OrderInfo2 orderInfo) {
        travelController.setOrderInfo(orderInfo);
    }

    public void setNavOverlayVisible(boolean visible) {
        logMessage("navigationer setNavOverlayVisible visible:" + visible);
        // Skips unchanged values; addNaviOverlay pushes the cached value to each new overlay, so
        // this can be called before one exists.
        if (visible == navOverlayVisible) {
            return;
        }
        navOverlayVisible = visible;
        travelController.setNavOverlayVisible(visible);
    }

    /**
     * 在显示默认位置时，优化考虑起点位置
     */
    public void setOrderStartPosition(LatLng point) {
        logAndReport("navigationer setOrderStartPosition, position =" + (point != null ? point.toString() : "point = null"), true);
        this.orderStartPosition = point;

        // The marker is only placed here while an overlay exists and no route has been parsed;
        // otherwise showNaviOverlay uses the stored start later.
        if (travelController.hasOverlay() && currentRoute == null && mapView != null && orderStartPosition != null) {
            showDefaultPosition(orderStartPosition, 0);
        }
    }

    public void showNaviOverlay(boolean isOffRoute) {

        // With default positions disabled the route is only handed to the controller; nothing is
        // drawn or zoomed here.
        if (!defaultPositionEnabled) {
            travelController.setRoute(currentRoute, isOffRoute);
            return;
        }
        // Creates the overlay lazily and reapplies any car bitmap set before it existed, since
        // setCarMarkerBitmap may have reached no overlay.
        if (!travelController.hasOverlay()) {
            logAndReport("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            if (carMarkerBitmap != null) {
                logAndReport("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                travelController.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        MapView mapView1 = mapView;
        if (mapView1 == null) {
            logAndReport("mapview == null ,return", true);
            return;
        }
        NavRoute navRoute = currentRoute;
        // Without a route, the stored order start is preferred over the last location; both go
        // through the two-argument showDefaultPosition, which leaves the marker hidden.
        if (navRoute == null) {
            logAndReport("navigationer showNaviOverlay special", true);
            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);
            } else if (lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
            }
            return;
        }
        travelController.setRoute(navRoute, isOffRoute);
        // Exceptions from adding to the map are only reported, so the zoom and paint refresh below
        // still run.
        try {
            travelController.addToMap(mapView1.getMap(), isOffRoute);
        } catch (Exception e) {
            logAndReport("navigationer addToMap exception e:" + e.getMessage(), true);
        }
        logAndReport("Pnavigationer showNaviOverlay isoffroute=" + isOffRoute, true);
        // Zooms to the lists stored by the last zoomToRoute or setRouteLists, not to the new
        // route's own points.
        zoomToRoute(routePoints, routeTrafficList);

        travelController.refreshRoutePaints(FeatureFlags.isEraseLine);
        logAndReport("PassengerController history and current routes paints refreshing, IsEraseLine(" + FeatureFlags.isEraseLine + ")", true);
    }

    public long getRouteId() {
        return travelController.getCurrentRouteId();
    }

    public NavRoute getRoute() {
        return currentRoute;
    }

    public void resetOverlay() {
        travelController.resetOverlay();
    }

    public void zoomToRoute(List<LatLng> route, List<MapElement> wayPoints) {
        // allowAutoBestView blocks every route zoom, including forced ones from handleZoomToRoute
        // and the delayed runnable.
        if (!allowAutoBestView) {
            logMessage("Pnavigationer zoomToLeftNaviRoute--isAllowAutoBestView==false");
            return;
        }
        if (handler != null) {
            // Cancels a pending delayed forced zoom, since the camera is being fitted now.
            handler.removeCallbacks(zoomToLeftRunnable);
        }
        logMessage("Pnavigationer zoomToLeftNaviRoute");
        // Stored so later automatic and forced zooms reuse the same lists.
        this.routePoints = route;
        this.routeTrafficList = wayPoints;
        travelController.zoomToRoute(route, wayPoints);
    }

    public void setRouteLists(List<LatLng> points, List<MapElement> wayPoints) {
        this.routePoints = points;
        this.routeTrafficList = wayPoints;
    }

    public void zoomToCarRoute() {
        if (!allowAutoBestView) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(zoomToLeftRunnable);
        }
        // Uses the stored route points; a pending delayed forced zoom is cancelled first, as in
        // zoomToRoute.
        travelController.zoomToCarRoute(routePoints);
    }


    public void resetDisplay() {
        travelController.resetDisplay();
    }

    public void setEraseLine(boolean enabled) {
        // Cached for addNaviOverlay, which pushes it to each new overlay.
        eraseLine = enabled;
        travelController.setEraseLine(enabled);
    }


    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        // Marks the padding as explicit so addNaviOverlay replays it onto later overlays.
        paddingSet = true;
        travelController.setPadding(left, top, right, bottom);
    }

    public int getRouteDuration() {
        if (currentRoute == null) {
            // -1 means no route has been parsed yet; otherwise the route's own duration is
            // returned.
            return -1;
        }

        return currentRoute.getDuration();
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        travelController.setRotationAngle(rotationAngle);
    }

    public void setMarkerOffset(int markerOffset) {
        this.markerOffset = markerOffset;
        travelController.setMarkerOffset(markerOffset);
    }

    public void moveToCarPosition() {
        // Each missing piece, whether overlay, view, map or car position, makes this a silent
        // no-op; the camera is never moved when the vehicle mode is 2.
        if (!travelController.hasOverlay()) {
            return;
        }
        MapView mapView1 = mapView;
        if (mapView1 == null) {
            return;
        }
        DidiMap map = mapView1.getMap();
        if (map == null) {
            return;
        }
        LatLng point = travelController.getCarPosition();
        if (point == null) {
            return;
        }
        if (NavConfig.vehicleMode != 2) {
            mapView.getMap().moveCamera(CameraUpdates.newLatLng(point));
        }
    }

    public LatLng getCarPosition() {
        return travelController.getCarPosition();
    }

    /**
     * Last location shown as a default marker while not navigating by GPS; showNaviOverlay falls
     * back to it when there is no order start, and a GPS update while navigating clears it.
     */
    private DriverLocation lastLocation;

    /**
     * wallType and wallImageUrl reach the controller only on the raw GPS path; mapType and version
     * only on the car point path.
     */
    public void onLocationChanged(DriverLocation location, int wallType, String wallImageUrl, int mapType, int version) {


        if (location == null) {
            logAndReport("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
            return;
        }
        // Before navigation starts, each location ensures an overlay and shows a visible default
        // marker, provided a map view is set.
        if (!travelController.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                logAndReport("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
                lastLocation = location;
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing(), true);
                tryZoomToRoute();
            }
        } else if (location.isFromGps()) {
            if (travelController != null) {
                travelController.onGpsLocation();
                logAndReport("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                // A mapType of -1 or a disabled config sends the raw location instead of the
                // precomputed car point.
                if (mapType != -1 && TrackConfig.isCarPointEnabled()) {
                    LatLng p = new LatLng(location.carLatitude, location.carLongitude);
                    if (TrackConfig.isDebugToastEnabled()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context != null)
                                    Toast.makeText(context, "自车点数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    travelController.updateCarPoint(p, mapType, version, location.carPointInfo);
                } else {
                    if (TrackConfig.isDebugToastEnabled()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context != null)
                                    Toast.makeText(context, "原始数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    travelController.onLocationChanged(location, wallType, wallImageUrl);
                }
            }
            tryZoomToRoute();
            // Cleared so showNaviOverlay will not fall back to a marker position older than this
            // GPS fix.
            lastLocation = null;
        } else {
            addNaviOverlay();
            if (mapView != null) {
                lastLocation = location;
                logAndReport("--DidiPassengerNavigationer-onLocationChanged4--", true);
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing(), true);
            }
            tryZoomToRoute();
        }
    }

    /**
     * Two-argument form hides the marker, so positions shown from showNaviOverlay or
     * setOrderStartPosition are placed but not visible.
     */
    private void showDefaultPosition(LatLng position, float bearing) {
        showDefaultPosition(position, bearing, false);
    }

    private void showDefaultPosition(LatLng position, float bearing, boolean visible) {
        // Creates the marker on first use and moves the existing one afterwards, passing 500 to
        // updateDefaultPosition.
        CarMarker defaultPosition = travelController.getDefaultPositionMarker();

        if (defaultPosition == null) {
            logAndReport("navigationer showDefaultPosition1,position =" + (position != null ? position.toString() : " null "), true);
            travelController.showDefaultPosition(mapView.getMap(), position, bearing);
        } else {
            logAndReport("navigationer updateDefaultPosition2,position =" + (position != null ? position.toString() : " null "), true);
            travelController.updateDefaultPosition(position, bearing, 500);
        }

        // Read again because the marker may have just been created above; visibility is applied on
        // both paths.
        defaultPosition = travelController.getDefaultPositionMarker();
        if (defaultPosition != null) {
            defaultPosition.setVisible(visible);
        }
    }

    // 距上次触摸地图超过延时后才自动调整视野
    private void tryZoomToRoute() {
        // Automatic zooms on location updates only happen when FeatureFlags.isEraseLine is set.
        if (!FeatureFlags.isEraseLine) {
            return;
        }
        // Waits one second past the configured delay since the last touch: with bestViewDelay
        // 3000, more than 4000 ms must have passed before an automatic zoom.
        if (System.currentTimeMillis() - lastTouchTime > FeatureFlags.bestViewDelay + 1000) {
            handleZoomToRoute(false);
        } else {
            logMessage("Pnavigationer handleZoomToRoute2");
        }
    }

    private long lastTouchTime = 0;
    /**
     * Posted after a touch ends and runs a forced zoom, so the view returns to the route once the
     * user stops moving the map.
     */
    private Runnable zoomToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            logMessage("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRoute(true);
        }
    };
    private MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Only the end of a touch is tracked; every gesture callback returns false, so none
            // consumes the event.
            updateLastTouch();
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        private void updateLastTouch() {
            lastTouchTime = System.currentTimeMillis();
            // Each touch restarts the delay; with no delay or the flag off, any pending forced
            // zoom is cancelled instead.
            if (FeatureFlags.bestViewDelay > 0 && FeatureFlags.isEraseLine) {
                if (handler != null) {
                    handler.removeCallbacks(zoomToLeftRunnable);
                    handler.postDelayed(zoomToLeftRunnable, FeatureFlags.bestViewDelay);
                }
            } else {
                if (handler != null) {
                    handler.removeCallbacks(zoomToLeftRunnable);
                }
            }
        }
    };

    /**
     * Returns without zooming when mapView is null or has no map. A forced zoom ignores
     * autoZoomToRoute, while an automatic one needs it.
     */
    public void handleZoomToRoute(boolean forceZoomToRoute) {
        MapView mapView1 = mapView;

        // Besides a missing view or map, the method also returns when the controller has no
        // overlay yet.
        if (mapView1 == null || mapView1.getMap() == null || !travelController.hasOverlay()) {
            logMessage("Pnavigationer handleZoomToRoute");
            return;

        }

        // In car-zoom mode a zoom is wanted when forced, when the car is out of view or when the
        // controller asks for a best view.
        if (travelController.isZoomToCarMode()) {
            if (forceZoomToRoute || travelController.isCarOutOfView(getCarPosition()) || travelController.needsBestView()) {
                logMessage("Pnavigationer handleZoomToRoute zoomToCar");
                // A forced zoom always proceeds; an automatic one also needs autoZoomToRoute, and
                // both still pass the allowAutoBestView check.
                if (forceZoomToRoute) {
                    zoomToCarRoute();
                } else if (autoZoomToRoute) {
                    zoomToCarRoute();
                }
            }
        } else {
            // In route mode the same forced or automatic rules apply, with shouldZoomToRoute
            // deciding the automatic case.
            if (forceZoomToRoute || shouldZoomToRoute()) {
                logMessage("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (forceZoomToRoute) {
                    zoomToRoute(routePoints, routeTrafficList);
                } else if (autoZoomToRoute) {
                    zoomToRoute(routePoints, routeTrafficList);
                }
            }
        }
    }

    private boolean shouldZoomToRoute() {
        // A best-view request from the controller wins even before the overlay check.
        if (travelController.needsBestView()) {
            return true;
        }
        if (!travelController.hasOverlay()) {
            return false;
        }
        return travelController.getRouteOutOfViewRatio(routePoints, routeTrafficList) > ROUTE_FOCUS_PROPORTION_2;
    }

    private void addNaviOverlay() {
        // Returns early so an existing overlay keeps its current settings; a new overlay gets
        // every cached setting in the lines below.
        if (travelController.hasOverlay()) {
            logAndReport("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        }
        logAndReport("--DidiPassengerNavigationer-addNaviOverlay2--", true);
        travelController.addOverlay();

        travelController.setNavOverlayVisible(navOverlayVisible);
        travelController.setCarSmoothEnabled(smoothCarEnabled);
        travelController.setUseDefaultRes(useDefaultRes);
        travelController.setEraseLine(eraseLine);
        travelController.setOverlayShowing(true);
        // Mode and padding are only pushed when explicitly set; the remaining settings are always
        // pushed.
        if (mapMode != 0) {
            travelController.setMapMode(mapMode);
        }
        travelController.set3dMode(is3dMode);
        if (paddingSet) {
            travelController.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }


    public void resetAll() {
        // Order matters: the display is reset and navigation with tracking stopped before the
        // travel view is released.
        resetDisplay();
        stopNavi();
        releaseTravelView();
    }

    public void releaseTravelView() {
        if (travelController != null) {
            travelController.releaseTravelView();
        }
    }

    public void setDefaultPositionEnabled(boolean enabled) {
        // Affects only later showNaviOverlay calls; nothing already drawn changes.
        defaultPositionEnabled = enabled;
    }

    public CarMarker getDefaultPosition() {
        return travelController != null ? travelController.getDefaultPositionMarker() : null;
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        logMessage("navigationer setCarMarkerBitmap");
        // Cached so showNaviOverlay can apply it again to an overlay created after this call.
        this.carMarkerBitmap = bitmap;
        travelController.setCarMarkerBitmap(bitmap);
    }

    public void setLogger(LogListener logger) {
        this.logger = logger;
    }

    public void logToLogger(String s) {
        if (logger != null) {
            logger.log(s);
        }
    }

    public void logMessage(String s) {
        // Goes to the local logger only; logAndReport with true also sends the message through
        // PassengerLogger.
        logAndReport(s, false);
    }

    public void logAndReport(String s, boolean reportToHawaii) {
        logToLogger(s);
        if (reportToHawaii) {
            PassengerLogger.report(s);
        }
    }

    public void logOnly(String s) {
        logToLogger(s);
    }

    public void destroyNavi() {
        if (travelController != null) {
            travelController.destroyNavi();
        }
    }

    /**
     * Package-private; forwards the listener to the controller unchanged.
     */
    void setNaviCallback(AttachListener clearCallback) {
        if (travelController != null) {
            travelController.setAttachListener(clearCallback);
        }
    }

    void setCustomCarPointEnabled(boolean enabled) {
        // Takes effect on the next route decode, and only when no RouteOdPoint is passed.
        customCarPointEnabled = enabled;
    }

    public void setRouteDataProvider(RouteDataProvider provider) {
        this.routeDataProvider = provider;
    }

    public interface RouteDataProvider {
        /**
         * Queried by the tracking helper each time it needs route data, through the data source
         * built in the constructor.
         */
        TrackingHelper.RouteData getRouteData();
    }

    void showRouteTip(String msg, int minutes) {
        if (travelController != null) {
            travelController.showRouteTip(msg, minutes);
        }
    }

    public void setAllowAutoBestView(boolean allowAutoBestView) {
        // When false, zoomToRoute and zoomToCarRoute do nothing, whatever the caller or the forced
        // flag.
        this.allowAutoBestView = allowAutoBestView;
    }

}
