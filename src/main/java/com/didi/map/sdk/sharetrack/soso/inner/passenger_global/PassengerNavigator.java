/*
 * Drives a passenger-side map view of a trip through a PassengerController. Route responses are
 * decoded into coordinates, traffic segments and traffic lights, then handed to the controller to
 * draw route and car overlays. Before navigation, and for non-GPS fixes, onLocationChanged places
 * the car at a default position; GPS fixes during navigation go to the controller. Display
 * settings are cached in fields so addNaviOverlay can replay them whenever the overlay is created
 * lazily. A Handler posts a delayed return-to-route zoom after map gestures, and
 * lastUserActionTime suppresses automatic zooms during that delay.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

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
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.sdk.sharetrack.util.ContextInitializer;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.common.FeatureToggles;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.common.LogUtils;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.SharedDataTransInfo;
import com.didi.map.travel.TrafficSegment;
import com.didi.hawaii.log.LogListener;
import com.didi.navi.outer.ExtraParamsProvider;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.route.RouteSearchInfo;
import com.didi.navi.outer.navigation.AttachListener;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 乘客端导航类
 */
public class PassengerNavigator {

    private Context context = null;
    private MapView mapView = null;
    private PassengerController controller = null;
    /**
     * Replaced only when setRouteData gets a route with a non-empty id and points. While null,
     * showNaviOverlay shows just a car at a fallback position.
     */
    private NavRoute currentRoute = null;
    private ArrayList<LatLng> cachedPoints = null;

    /**
     * Preferred over lastLocation as the car's position while no route exists.
     */
    private LatLng orderStartPosition;
    /**
     * Holds the latest location shown as a default position. GPS fixes during navigation reset it
     * to null.
     */
    private DriverLocation lastLocation;

    private int naviStyle;
    private boolean carSmoothEnable = false;
    private boolean useDefaultRes = true;
    private boolean navOverlayVisible = true;

    private static final float HALF_RATIO_1 = 0.5f;
    private static final float HALF_RATIO_2 = 0.5f;
    private static final float HALF_RATIO_3 = 0.5f;
    private static final float CENTER_X_RATIO = HALF_RATIO_1;
    /**
     * Evaluates to 0.75, so in 3D mode the screen center proportion becomes 0.5 x 0.75 instead of
     * 0.5 x 0.5.
     */
    private static final float CENTER_Y_RATIO_3D = HALF_RATIO_1 * 1.5f;

    /**
     * Bound to the looper of the thread that constructs the navigator; zoomToRouteRunnable is
     * posted and cancelled here.
     */
    private Handler handler = new Handler();

    /**
     * 地图padding
     */
    private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;

    /**
     * 路况开关
     */
    private boolean trafficVisible = false;

    /**
     * 是否设置过padding
     */
    private boolean paddingSet = false;

    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Read once from NavConfig.mapMode at construction, so later changes to mapMode do not switch
     * this instance's mode.
     */
    private boolean threeDMode = NavConfig.mapMode == 1;

    /**
     * Per-instance switch, separate from NavigationConfig.zoomToRouteEnabled. When false,
     * showNaviOverlay only updates the route and skips overlay creation and zooming.
     */
    private boolean zoomToRouteEnabled = true;
    /**
     * Remembered so an overlay created later in showNaviOverlay still gets the custom car icon.
     */
    private BitmapDescriptor2 carMarkerBitmap = null;
    private LogListener logger = null;
    /**
     * Last route points and map elements used for zoom-to-route. They stay null until
     * showRouteOverlay or setRouteOverlayData supplies them.
     */
    private List<LatLng> routeLatLngs = null;
    private List<MapElement> routeMarkers = null;
    private boolean autoZoom = true;
    private OrderParams orderParams = new OrderParams();
    /**
     * Supplies an "order_id" entry to the controller's requests. The field is volatile so a value
     * set on one thread is visible to whichever thread builds the map; it is empty until
     * setOrderId is called.
     */
    private static class OrderParams implements ExtraParamsProvider {
        private volatile String orderId = "";
        void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Builds a fresh map on each call, so callers never share or mutate a previous result.
         */
        @Override public HashMap<String, Object> getExtraParams() {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("order_id", orderId);
            return hashMap;
        }
    }

    /**
     * 
     * @param autoZoom true:自动缩放至路线， false:不自动缩放
     */
    public void setAutoZoom(boolean autoZoom) {
        // Gates only passive zooms in handleZoomToRoute. Gesture-delayed zooms pass active=true
        // and run regardless of this flag.
        this.autoZoom = autoZoom;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    /**
     * Cancels any pending delayed zoom before destroying the controller, so the runnable cannot
     * fire against a destroyed controller. The gesture listener is left registered.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Updated on each gesture release. It starts at 0, so the first scheduleZoomToRoute check
     * always passes the delay test.
     */
    private long lastUserActionTime = 0;

    /**
     * Instantiates a new Passenger navigator.
     *
     * @param context the context
     */
    public PassengerNavigator(Context context) {
        // The application context is registered globally before the controller is created. The
        // order-id provider is attached immediately so the controller's requests can carry it.
        this.context = context;
        ContextInitializer.init(this.context.getApplicationContext());
        DeviceInfo.appContext = this.context.getApplicationContext();
        controller = NaviManagerFactory.createPassengerController(this.context);
        controller.setExtraParamsProvider(orderParams);
    }

    public void setOrderId(String orderId) {
        if (orderParams != null) {
            orderParams.setOrderId(orderId);
        }
    }

    // 绑定地图控件
    public void setMapView(MapView mapView) {
        // Must be called before startNavi, registerTouchListener, handleZoomToRoute and the
        // default-position paths, which read mapView.
        controller.setMapView(mapView);
        this.mapView = mapView;
    }

    public void attachToMap(DidiMap didiMap, boolean enable) {
        if (controller != null) {
            controller.attachToMap(didiMap, enable);
        }
    }

    // 样式
    public void setNaviStyle(int style) {
        // Cached so addNaviOverlay can replay it; there a value of 0 counts as unset and is not
        // resent.
        this.naviStyle = style;
        controller.setNaviStyle(style);
    }

    // 开始导航
    public boolean startNavi() {
        // Map mode 2 leaves the screen center untouched. The method always returns true whatever
        // the controller does.
        logDebug("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null) {
            if (NavConfig.mapMode != 2) {
                if (threeDMode) {
                    logInfo("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_3D);
                } else {
                    logInfo("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_X_RATIO, HALF_RATIO_2);
                }
            }
        }
        controller.startNavi();
        return true;
    }

    //结束导航
    public void stopNavi() {
        // Restores the centered 0.5 x 0.5 proportion set aside by startNavi, again except in map
        // mode 2.
        logDebug("navigationer stopNavi");
        if (mapView != null && NavConfig.mapMode != 2) {
            DidiMap didiMap = mapView.getMap();
            if (didiMap != null) {
                didiMap.setMapScreenCenterProportion(HALF_RATIO_3, HALF_RATIO_3);
            }
        }
        controller.stopNavi();
    }

    public void pauseNavi() {
        if (controller != null) {
            controller.pauseNavi();
        }
    }

    /**
     * Only onUp acts. Every callback returns false, so gestures are never consumed and normal map
     * panning continues.
     */
    private MapGestureListener mapTouchListener = new MapGestureListener() {
        @Override
        public void onMapStable() {}

        @Override
        public boolean onUp(float x, float y) {
            rescheduleZoomToRoute();
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        // With the default 15000 ms delay, releasing at time t posts the zoom for t+15000. A
        // second release at t+5000 cancels it and reposts for t+20000. With the delay at or below
        // 0, or the feature off, a pending zoom is only cancelled.
        private void rescheduleZoomToRoute() {
            lastUserActionTime = System.currentTimeMillis();
            if (NavigationConfig.zoomDelayMillis > 0 && NavigationConfig.zoomToRouteEnabled) {
                if (handler != null) { 
                    handler.removeCallbacks(zoomToRouteRunnable);
                    handler.postDelayed(zoomToRouteRunnable, NavigationConfig.zoomDelayMillis);
                }
            } else {
                if (handler != null) { 
                    handler.removeCallbacks(zoomToRouteRunnable);
                }
            }
        }
    };

    //---地图手势监听回调接口，尤其是onUp地方 可以考虑延迟回到行程路线
    public void registerTouchListener() {
        // mapView must already be set by setMapView; the same holds for unregisterTouchListener.
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.addMapGestureListener(mapTouchListener);
        }
    }

    public void unregisterTouchListener() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.removeMapGestureListener(mapTouchListener);
        }
    }

    /**
     * Adds the navigation overlay by default once the route is accepted.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes mapPassengeOrderRouteRes) {
        return setRouteData(mapPassengeOrderRouteRes, true);
    }

    public boolean setRouteData(MapPassengeOrderRouteRes mapPassengeOrderRouteRes,
                                boolean isAddOverlay) {
        // Returns false for a null response, missing or empty deltas, or delta lists of unequal
        // length, leaving currentRoute unchanged.
        if (mapPassengeOrderRouteRes == null) {
            return false;
        }
        logDebug("navigationer setRouteData");
        DiffGeoPoints diffGeoPoints = mapPassengeOrderRouteRes.routePoints; // 路线点集合。base为基点，以base做基础，累加 (dlats / 100.0d) 和 (dlngs / 100.0d)，再除以100000得到点信息
        logDebug("navigationer pointsData:" + (diffGeoPoints == null));
        if (diffGeoPoints != null && diffGeoPoints.dlats.size() > 0 && diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
            ArrayList<LatLng> lineArray = new ArrayList<LatLng>();
            double routeLat = 0;
            double routeLng = 0;

            // Example: base lat 3990000 yields 39.9; a following dlat of 150 adds 1.5, giving
            // 39.900015. Without a base, sums start at 0 and the list has one point per delta
            // instead of one extra.
            if (diffGeoPoints.base != null) {
                routeLat = diffGeoPoints.base.lat.floatValue();
                routeLng = diffGeoPoints.base.lng.floatValue();
                lineArray.add(new LatLng(routeLat / 100000, routeLng / 100000));
            }

            if (diffGeoPoints.dlats != null && diffGeoPoints.dlngs != null
                && diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                    double offsetLat = diffGeoPoints.dlats.get(i) / 100.0d;
                    double offsetLng = diffGeoPoints.dlngs.get(i) / 100.0d;
                    routeLat += offsetLat;
                    routeLng += offsetLng;
                    lineArray.add(new LatLng(routeLat / 100000, routeLng / 100000));
                }
            }

            List<TrafficItem> trafficItems = mapPassengeOrderRouteRes.traffic;
            ArrayList<TrafficSegment> tiListRet = new ArrayList<TrafficSegment>();
            if (trafficItems != null) {
                if (!trafficItems.isEmpty()) {
                    for (TrafficItem trafficItem : trafficItems) {
                        TrafficSegment item = new TrafficSegment();
                        if (trafficItem != null) {
                            item.status = trafficItem.status;
                            item.startIndex = trafficItem.startIndex;
                            item.endIndex = trafficItem.endIndex;
                            // Traffic endpoints are used as given, without the 1/100000 scaling
                            // applied to route points.
                            item.startPoint = new LatLng(trafficItem.startPoint.lat.floatValue(),
                                trafficItem.startPoint.lng.floatValue());
                            item.endPoint = new LatLng(trafficItem.endPoint.lat.floatValue(), trafficItem.endPoint.lng.floatValue());

                            // Ratios are copied only when present; otherwise the segment keeps
                            // TrafficSegment's own defaults.
                            if (trafficItem.startRatio != null) {
                                item.startRatio = trafficItem.startRatio;
                            }
                            if (trafficItem.endRatio != null) {
                                item.endRatio = trafficItem.endRatio;
                            }
                            tiListRet.add(item);
                        }
                    }
                }
            }

            RouteFeature rf = mapPassengeOrderRouteRes.rf; // 红绿灯信息
            ArrayList<LatLng> trafficLights = new ArrayList<LatLng>();
            if (rf != null) {
                List<TrafficLighInfo> tlis = rf.trafficLights;
                if (tlis != null && !tlis.isEmpty()) {
                    for (TrafficLighInfo tli : tlis) {
                        if (null != tli && null != tli.point) {
                            LatLng latLng = new LatLng(tli.point.lat.floatValue(),
                                tli.point.lng.floatValue());
                            trafficLights.add(latLng);
                        }
                    }
                }
            }

            SharedDataTransInfo sharedDataTransInfo = new SharedDataTransInfo();
            sharedDataTransInfo.routePoints = lineArray;
            sharedDataTransInfo.routeId = Long.toString(mapPassengeOrderRouteRes.routeId);
            sharedDataTransInfo.eta = mapPassengeOrderRouteRes.eta;
            sharedDataTransInfo.trafficItems = tiListRet;
            // Decoded traffic lights reach the controller only when the feature toggle is on;
            // otherwise they are dropped.
            if (FeatureToggles.isTrafficLightEnabled()) {
                sharedDataTransInfo.trafficLights = trafficLights;
                sharedDataTransInfo.trafficLightsEnabled = true;
            }
            NavRoute navRoute = controller.setRouteData(sharedDataTransInfo);

            // A route counts as accepted only with a non-empty id and non-null points. On
            // rejection the previous currentRoute stays in place and false is returned.
            if (navRoute != null && !TextUtils.isEmpty(navRoute.getRouteId()) && navRoute.getRoutePoints() != null) {
                currentRoute = navRoute;
                if (isAddOverlay) {
                    showNaviOverlay(false);
                }
                return true;
            } else {
                logMessage("navigationer setRouteData error return", true);
                logMessage("parseRouteData error, routeid("
                    + mapPassengeOrderRouteRes.routeId + "), eta(" + mapPassengeOrderRouteRes.eta
                    + ")", true);
                return false;
            }
        }
        return false;
    }

    public void setRouteSearchInfo(RouteSearchInfo routeSearchInfo) {
        if (controller != null) {
            controller.setRouteSearchInfo(routeSearchInfo);
        }
    }

    // 请在路线点有效也就是调用setRouteData后调用
    // 属于路线坐标点集合的第一个元素
    public LatLng getRouteFirstPoint() {
        // Stricter than getRouteStartPoint, because a route with an empty id is also rejected.
        if (currentRoute == null || TextUtils.isEmpty(currentRoute.getRouteId())
            || currentRoute.getRoutePoints() == null) {
            logDebug("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> latlngs = currentRoute.getRoutePoints();
        if (latlngs == null || latlngs.size() == 0) {
            logDebug("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return latlngs.get(0);
    }

    // 当前路线的第一个坐标点
    public LatLng getRouteStartPoint() {

        if (currentRoute == null || currentRoute.getRoutePoints() == null
            || currentRoute.getRoutePoints().size() <= 0) {
            logDebug("navigationer getRouteStartPoint error");
            return null;
        }
        return currentRoute.getRoutePoints().get(0);
    }

    // 当前路线坐标点的最后一个点
    public LatLng getRouteDestPoint() {
        if (currentRoute == null || currentRoute.getRoutePoints() == null
            || currentRoute.getRoutePoints().size() <= 0) {
            logDebug("navigationer getRouteDestPoint error");
            return null;
        }
        // Last point of the stored route, or null when there is no route or it has no points.
        return currentRoute.getRoutePoints().get(currentRoute.getRoutePoints().size() - 1);
    }

    public void setUseDefaultRes(final boolean boDefault) {
        logDebug("navigationer setUseDefaultRes bodefault :" + boDefault);
        // Skips the controller call when the value is unchanged. Since the default is true, an
        // initial call with true sends nothing.
        if (boDefault == useDefaultRes) {
            return;
        }
        useDefaultRes = boDefault;
        controller.setUseDefaultRes(boDefault);
    }

    // 默认false，开启后小车会平滑移动
    public void setCarSmoothEnable(final boolean boSmoothCar) {
        logDebug("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        // Always forwards, even when unchanged, and caches the value for addNaviOverlay.
        carSmoothEnable = boSmoothCar;
        controller.setCarSmoothEnable(boSmoothCar);
    }
    //---------------------地图样式修改 设置样式名字

    public void setMapStyleName(final String name) {
        controller.setMapStyleName(name);
    }

    // 设置引导回调接口
    public void setNaviCallback(final OrderInfo2 cb) {
        controller.setNaviCallback(cb);
    }

    public void setNavOverlayVisible(final boolean visible) {
        logDebug("navigationer setNavOverlayVisible visible:" + visible);
        // Same change-only forwarding as setUseDefaultRes; the cached value is replayed when an
        // overlay is created.
        if (visible == navOverlayVisible) {
            return;
        }
        navOverlayVisible = visible;
        controller.setNavOverlayVisible(visible);
    }

    public void setOrderStartPosition(final LatLng orderStartPosition) {
        logMessage("navigationer setOrderStartPosition, position ="
            + (orderStartPosition != null ? orderStartPosition.toString() : "point = null"), true);
        this.orderStartPosition = orderStartPosition;
        // Repositions the car immediately only when an overlay exists and no route is loaded;
        // otherwise the position waits for showNaviOverlay.
        if (controller.hasOverlay() && currentRoute == null) {
            if (mapView != null && this.orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);
            }
        }
    }

    public void showNaviOverlay(final boolean isOffRoute) {
        if (!zoomToRouteEnabled) {
            controller.updateRoute(currentRoute, isOffRoute);
            return;
        }

        // overlay没加入地图时先创建overlay，否则显示不出车位置
        if (!controller.hasOverlay()) {
            logMessage("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();

            // A newly created overlay needs the cached icon reapplied, or it would show the
            // default car.
            if (carMarkerBitmap != null) {
                logMessage("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                controller.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        if (mapView == null) {
            logMessage("mapview == null ,return", true);
            return;
        }

        // Without a route, the order start position is shown with bearing 0; failing that, the
        // last location is shown with its bearing. With neither, nothing is drawn.
        if (currentRoute == null) {
            logMessage("navigationer showNaviOverlay special", true);
            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);

            } else if (lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                    lastLocation.getBearing());
            }
            return;
        }

        controller.updateRoute(currentRoute, isOffRoute);

        // A failure here is logged and swallowed, so the zoom and erase-line steps below still
        // run.
        try {
            controller.addToMap(mapView.getMap(), isOffRoute);
        } catch (Exception e) {
            logMessage("navigationer addToMap exception e:" + e.getMessage(), true);
        }

        logMessage("Pnavigationer showNaviOverlay isoffroute=" + isOffRoute, true);

        // Zooms with whatever points and elements were last stored, which may still be null.
        showRouteOverlay(routeLatLngs, routeMarkers);

        // Follows the global NavigationConfig flag, not this instance's zoomToRouteEnabled.
        controller.setEraseLine(NavigationConfig.zoomToRouteEnabled);
        logMessage("PassengerController history and current routes paints refreshing, IsEraseLine("
            + NavigationConfig.zoomToRouteEnabled + ")", true);
    }

    public long getRemainingDistance() {
        return controller.getRemainingDistance();
    }

    public NavRoute getCurrentRoute() {
        return currentRoute;
    }

    public void clearRouteOverlay() {
        controller.clearRouteOverlay();
    }

    /**
     * Cancels any pending delayed zoom because a zoom happens now, and stores the lists so later
     * automatic zooms reuse them.
     */
    public void showRouteOverlay(List<LatLng> latLngs, List<MapElement> mapElements) {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        logDebug("Pnavigationer zoomToLeftNaviRoute");
        routeLatLngs = latLngs;
        routeMarkers = mapElements;
        controller.zoomToLeftNaviRoute(latLngs, mapElements);
    }

    /**
     * Stores the lists for later zooms without moving the camera.
     */
    public void setRouteOverlayData(List<LatLng> latLngs, List<MapElement> mapElements) {
        routeLatLngs = latLngs;
        routeMarkers = mapElements;
    }

    public void zoomToRoute() {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        // Passes only the stored route points; the stored map elements are not used here.
        controller.zoomToRoute(routeLatLngs);
    }

    public void resetRouteView() {
        controller.resetRouteView();
    }

    public void setTrafficVisible(boolean trafficVisible) {
        this.trafficVisible = trafficVisible;
        controller.setTrafficVisible(trafficVisible);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.paddingSet = true;

        controller.setPadding(left, top, right, bottom);
    }

    public int getRouteIndex() {
        // Returns -1 while no route has been accepted.
        return currentRoute == null ? -1 : currentRoute.getRouteIndex();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        controller.setOffsetX(offsetX);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        controller.setOffsetY(offsetY);
    }

    /**
     * Returns silently if the overlay, map view, map or car position is missing. In map mode 2 the
     * camera is never moved.
     */
    public void zoomToCar() {
        if (!controller.hasOverlay()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng latLng = controller.getCarPosition();
        if (latLng == null) {
            return;
        }
        if (NavConfig.mapMode != 2) {
            mapView.getMap().animateCamera(CameraUpdates.newLatLng(latLng));
        }
    }

    public LatLng getCarLatLng() {
        return controller.getCarPosition();
    }

    public void onLocationChanged(DriverLocation location, final int logicCode,
                                  final String apiKey) {
        if (location == null) {
            logMessage("--DDPassengerNavigator-onLocationChanged1--location == null,just return",
                true);
            return;
        }
        // Outside navigation, every location is shown as a default car position, creating the
        // overlay first if needed.
        if (!this.controller.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                logMessage("--DDPassengerNavigator-onLocationChanged2-isNavigation() is false",
                    true);
                // Stored so showNaviOverlay can fall back to it when no route and no order start
                // exist.
                lastLocation = location;
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                    lastLocation.getBearing());
                scheduleZoomToRoute();
            }
        } else {
            // During navigation only GPS fixes go to the controller's matching; other fixes just
            // move the default car marker.
            if (location.isFromGps()) {
                if (this.controller != null) {
                    this.controller.beforeLocationChanged();
                    logMessage(
                        "--DDPassengerNavigator-onLocationChanged3--location.isFromGps() is true--",
                        true);
                    this.controller.onLocationChanged(location, logicCode, apiKey);
                }
                scheduleZoomToRoute();
                // Cleared so the showNaviOverlay fallback never reuses a position the controller
                // has already taken over.
                lastLocation = null;
            } else {
                addNaviOverlay();
                if (mapView != null) {
                    lastLocation = location;
                    logMessage("--DDPassengerNavigator-onLocationChanged4--", true);
                    showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                        lastLocation.getBearing());
                }
                scheduleZoomToRoute();
            }
        }
    }

    /**
     * The first call creates the car marker on the map; later calls move the existing marker with
     * a duration argument of 500. mapView must be set beforehand.
     */
    private void showDefaultPosition(LatLng point, float angle) {
        CarMarker carMarker = controller.getCarMarker();
        if (carMarker == null) {
            logMessage("navigationer showDefaultPosition1,position ="
                + (point != null ? point.toString() : " null "), true);
            controller.showDefaultPosition(mapView.getMap(), point, angle);
        } else {
            logMessage("navigationer updateDefaultPosition2,position ="
                + (point != null ? point.toString() : " null "), true);
            controller.updateDefaultPosition(point, angle, 500);
        }
    }

    /**
     * Example: with a 15000 ms delay and the last gesture 10 s ago, 10000 <= 16000, so the zoom is
     * skipped. After 20 s it proceeds.
     */
    private void scheduleZoomToRoute() {
        if (!NavigationConfig.zoomToRouteEnabled) {
            return;
        }
        // 地图手势操作后，最后一次操作时间距现在小于延时时长（+1秒），则不回归。
        if (System.currentTimeMillis() - lastUserActionTime <= NavigationConfig.zoomDelayMillis + 1000) {
            logDebug("Pnavigationer handleZoomToRoute2");
            return;
        }
        handleZoomToRoute(false);
    }

    /**
     * active=true comes from the delayed runnable and bypasses autoZoom; active=false comes from
     * location updates and requires autoZoom. Returns early when there is no map or no overlay.
     */
    public void handleZoomToRoute(boolean active) {
        if (mapView.getMap() == null || !controller.hasOverlay()) {
            logDebug("Pnavigationer handleZoomToRoute");
            return;
        }
        // While following the car, a zoom to the route points happens when forced, when the car
        // leaves the view, or when the controller asks for a reset.
        if (controller.isFollowingCar()) {
            if (active || controller.isPointOutOfView(getCarLatLng())
                || controller.needsResetView()) {
                logDebug("Pnavigationer handleZoomToRoute zoomToCar");
                if (active) {
                    zoomToRoute();
                } else if (autoZoom) {
                    zoomToRoute();
                }
            }
        } else {
            // Otherwise the route overlay zoom runs when forced or when shouldZoomToRoute reports
            // the route too far out of view.
            if (active || shouldZoomToRoute()) {
                logDebug("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (active) {
                    showRouteOverlay(routeLatLngs, routeMarkers);
                } else if (autoZoom) {
                    showRouteOverlay(routeLatLngs, routeMarkers);
                }
                
            }
        }
    }

    /**
     * 如果路线需要回到路线提示超过0.5则自动回到路线
     */
    private boolean shouldZoomToRoute() {
        // A controller reset request wins. Otherwise, for example, an out-of-view ratio of 0.6
        // zooms while exactly 0.5 does not, because the comparison is strict.
        if (controller.needsResetView()) {
            return true;
        }
        if (!controller.hasOverlay()
            ) {
            return false;
        }

        return controller.getRouteOutOfViewRatio(routeLatLngs, routeMarkers) > 0.5;

    }

    /**
     * Does nothing if an overlay exists. Otherwise it creates one and replays every cached
     * setting, because the new overlay starts without them.
     */
    private void addNaviOverlay() {
        if (controller.hasOverlay()) {
            logMessage("--DDPassengerNavigator-addNaviOverlay1--hasOverlay is true,just return",
                true);
            return;
        }
        logMessage("--DDPassengerNavigator-addNaviOverlay2--", true);
        controller.createOverlay();

        controller.setNavOverlayVisible(navOverlayVisible);
        controller.setCarSmoothEnable(carSmoothEnable);
        controller.setUseDefaultRes(useDefaultRes);
        controller.setTrafficVisible(trafficVisible);
        controller.setPassengerStyle(true);

        if (naviStyle != 0) {
            controller.setNaviStyle(naviStyle);
        }
        controller.set3DMode(threeDMode);

        if (paddingSet) {
            controller.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Resets the view and stops navigation before detaching the overlay, so stopNavi can still
     * restore the map center first.
     */
    public void resetNavi() {
        resetRouteView();
        stopNavi();
        detachOverlay();
    }

    public void detachOverlay() {
        if (controller != null) {
            controller.detachOverlay();
        }
    }

    /**
     * Affects only showNaviOverlay; the gesture and location zoom paths read NavigationConfig
     * instead.
     */
    public void setZoomToRouteEnabled(boolean enabled) {
        this.zoomToRouteEnabled = enabled;
    }

    public CarMarker getCarOverlay() {
        if (controller != null) {
            return controller.getCarMarker();
        }
        return null;
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        logDebug("navigationer setCarMarkerBitmap");
        carMarkerBitmap = bitmap;
        // Cached as well as forwarded, so an overlay created later in showNaviOverlay gets the
        // same icon.
        controller.setCarMarkerBitmap(bitmap);
    }

    /**
     * Package-private, so only classes in this package can install the attach listener.
     */
    void setNavigationListener(AttachListener attachListener) {
        if (controller != null) {
            controller.setAttachListener(attachListener);
        }
    }

    /**
     * Runs on the handler's looper with active=true, so it ignores autoZoom and the out-of-view
     * ratio check.
     */
    private Runnable zoomToRouteRunnable = new Runnable() {
        @Override
        public void run() {
            logDebug("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRoute(true);
        }
    };

    public void setLogger(LogListener logger) {
        this.logger = logger;
    }

    public void writeLog(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }

    public void logDebug(String content) {
        logMessage(content, false);
    }

    /**
     * Every message goes to the optional listener; only messages flagged as errors are also passed
     * to LogUtils. logDebug and logInfo therefore reach the listener only.
     */
    public void logMessage(String content, boolean error) {
        writeLog(content);
        if (error) {
            LogUtils.log(content);
        }
    }

    public void logInfo(String content) {
        writeLog(content);
    }

}
