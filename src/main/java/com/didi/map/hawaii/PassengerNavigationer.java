/*
 * Wraps a PassengerController created by NaviManagerFactory and connects a passenger order's route
 * and location updates to a MapView. setRouteData decodes the delta-encoded route, the traffic
 * sections and the optional traffic lights into NavRouteData. The controller parses that data into
 * mRoute, and showNaviOverlay then draws it. Display settings are cached in fields so that
 * addNaviOverlay can apply them again whenever the controller creates a fresh overlay. Automatic
 * zoom has two triggers: a finger-up posts a delayed zoomToRouteRunnable on the Handler created
 * with this object, and location updates zoom only once the touch delay plus one second has
 * passed. setMapView must run before the gesture, zoom and default-position calls, because they
 * read mapView.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.map.hawaii.log.NavLogger;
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
import com.didi.map.travel.NavRouteData;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.TrafficInfo;
import com.didi.navi.outer.HomeDataManager;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.navigation.AttachListener;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavErrorCallback;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengerNavigationer {

    private Context mContext = null;
    private MapView mapView = null;
    private PassengerController mController = null;
    private NavRoute mRoute = null;
    /**
     * Registered with the controller as its data manager, so the controller reads the order id
     * from here.
     */
    private OrderParamHolder mParams;
    /**
     * Used as the car-marker position while no route is set, and it takes priority over
     * lastLocation.
     */
    private LatLng orderStartPoint;// 乘客上车点为默认点
    /**
     * is3dMode is read once from NavConfig.mapMode at construction. When routeOverlayEnabled is
     * false, showNaviOverlay only forwards the route and skips overlay creation and map setup.
     */
    private boolean is3dMode, routeOverlayEnabled;
    /**
     * These and the following flags cache settings so that addNaviOverlay can apply them again to
     * a newly created overlay.
     */
    private boolean autoZoomToRoute = true, carSmoothEnabled;
    private boolean useDefaultRes = true, navOverlayVisible = true;
    /**
     * Bound to the looper of the thread that constructs this object, so zoomToRouteRunnable runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
    /**
     * paddingSet stays false until setOverlayPadding is called, and addNaviOverlay applies the
     * padding again only after that.
     */
    private boolean trafficVisible, paddingSet;
    private int overlayStyle, displayMode, routeLineStyle;
    /**
     * Route points and markers last passed to showRouteOverlay or cacheRouteData, which the
     * automatic zooms reuse.
     */
    private List<LatLng> routeLatLngs;
    private List<MapElement> routeMarkers;

    /**
     * Last location received before navigation or without GPS. It is cleared on a GPS update and
     * used as a fallback marker position.
     */
    private DriverLocation lastLocation;
    /**
     * Time of the last finger-up in milliseconds. It is 0 before any touch, so the first idle
     * check always passes.
     */
    private long lastTouchTime;
    /**
     * Kept so that an overlay created later in showNaviOverlay gets the custom car bitmap.
     */
    private BitmapDescriptor2 mBitmapVehicle;
    private NavErrorCallback naviEventListener;

    /**
     * Screen-centre proportions: in 3D the centre sits at 75% of the height, and in 2D at the
     * middle.
     */
    private static final float CENTER_RATIO_Y_3D = 0.75f;
    private static final float CENTER_RATIO_X = 0.5f;
    private static final float CENTER_RATIO_Y_2D = 0.5f;
    private static final float ROUTE_PADDING_RATIO = 0.5f;
    /**
     * A route whose view ratio from getRouteViewRatio is strictly above this 0.5 threshold
     * triggers an automatic zoom.
     */
    private static final float ROUTE_ZOOM_RATIO = ROUTE_PADDING_RATIO;
    private ArrayList<LatLng> mRoutePoints = null;

    public PassengerNavigationer(Context context) {
        mContext = context;
        // The application context goes to ContextHolder and DeviceInfo before the controller is
        // created, so the controller can find it there.
        ContextHolder.init(context.getApplicationContext());
        DeviceInfo.appContext = mContext.getApplicationContext();
        mController = NaviManagerFactory.create(mContext);
        mParams = new OrderParamHolder();
        mController.setDataManager(mParams);
        // Later changes to NavConfig.mapMode do not update this flag.
        is3dMode = NavConfig.mapMode == 1;
        routeOverlayEnabled = true;
        mBitmapVehicle = null;
        naviEventListener = null;
    }

    /**
     * The id goes into a volatile field, so getParams sees the latest value whichever thread calls
     * it.
     */
    public void setOrderId(String order_id) {
        if(mParams != null) {
            mParams.setOrderId(order_id);
        }
    }

    void setAttachListener(AttachListener listener)
    {
        if(mController != null) {
            mController.setAttachListener(listener);
        }
    }

    public void setAutoZoomToRoute(boolean auto) {
        autoZoomToRoute = auto;
    }

    public boolean isAutoZoomToRoute() {
        return autoZoomToRoute;
    }

    public void handleRawData(byte[] rawData){
        if (mController != null) {
            mController.handleRawData(rawData);
        }
    }

    /**
     * Each getParams call builds a new map with a single "order_id" entry holding the current id.
     */
    private static class OrderParamHolder implements HomeDataManager {
        volatile private String order_id = "";
        void setOrderId(String order_id) {
            this.order_id = order_id;
        }

        @Override
        public HashMap<String, Object> getParams() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("order_id", order_id);
            return map;
        }
    }


    public void release() {
        if (mController != null) {
            mController.release();
        }
    }

    /**
     * The controller is not null-checked here, and it must receive the view before it can draw on
     * it.
     */
    public void setMapView(MapView mapView) {
        mController.setMapView(mapView);
        this.mapView = mapView;
    }


    /**
     * Attach the navigation overlays to the map or detach them from it.
     * @param boAttach attach to or detach from the map
     */
    public void attachToMap(DidiMap map, boolean boAttach) {
        if (mController != null) {
            mController.attachToMap(map, boAttach);
        }
    }

    /**
     * Set the navi display mode.
     */
    public void setDisplayMode(int mode) {
        // Stored so that addNaviOverlay can forward non-zero modes to a newly created overlay.
        displayMode = mode;
        mController.setDisplayMode(mode);
    }

    /**
     * Start the navigation.
     */
    public boolean startNavi() {
        log("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null) {
            // When mapMode is 2 the screen centre is left as it is. Otherwise it is set to 75% of
            // the height in 3D or to the middle in 2D before navigation starts.
            if (NavConfig.mapMode != 2) {
                if (is3dMode) {
                    infoLog("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_RATIO_X, CENTER_RATIO_Y_3D);
                } else {
                    infoLog("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_RATIO_X, CENTER_RATIO_Y_2D);
                }
            }
        }

        mController.startNavi();

        // The result is always true, whether or not a map was available.
        return true;
    }

    /**
     * Stop the navigation.
     */
    public void stopNavi() {
        log("navigationer stopNavi");
        // Restores the middle screen centre that startNavi may have moved, unless mapMode is 2.
        if (mapView != null && NavConfig.mapMode != 2) {
            DidiMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(CENTER_RATIO_X, CENTER_RATIO_Y_2D);
            }
        }
        mController.stopNavi();
    }


    /**
     * Registers the gesture listener that delays the automatic zoom after a touch.
     */
    public void addGestureListener() {
        // mapView is dereferenced without a check, so setMapView must come first.
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(mapGestureListener);
        }
    }

    public void removeGestureListener() {
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(mapGestureListener);
        }
    }


    /**
     * Same as the two-argument form with visible set to true.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes data) {
        return setRouteData(data, true);
    }

    /**
     * Set NavRoute data
     * @param data
     * @param visible: set false if nothing should be displayed on the map.
     * @return
     */
    public boolean setRouteData(MapPassengeOrderRouteRes data, boolean visible) {
        if (data == null) {
            return false;
        }
        log("navigationer setRouteData");
        DiffGeoPoints pointsData = data.routePoints;
        log("navigationer pointsData:" + (pointsData == null));
        // Rejects a route with no deltas, or with latitude and longitude delta lists of different
        // lengths.
        if (pointsData == null || pointsData.dlats.size() <= 0 || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }

        // points are a base point followed by deltas, coordinates scaled by 100000
        List<LatLng> ptMainRoute = new ArrayList<LatLng>();
        // Without a base point, decoding starts from 0 and the route has one point per delta
        // instead of one extra.
        double lastlat = 0.0, lastlng = 0.0;
        if (pointsData.base != null) {
            lastlat = pointsData.base.lat;
            lastlng = pointsData.base.lng;
            // Base values are in 1/100000 of a degree: a base lat of 3990000 gives 39.9.
            ptMainRoute.add(new LatLng(lastlat / 100000.0, lastlng / 100000.0));
        }

        if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                // Deltas are in hundredths of a base unit and accumulate. Base lat 3990000 with
                // dlats [100, -50] gives 3990001.0, which is 39.90001, then 3990000.5, which is
                // 39.900005.
                lastlat += pointsData.dlats.get(i) / 100.0;
                lastlng += pointsData.dlngs.get(i) / 100.0;
                ptMainRoute.add(new LatLng(lastlat / 100000.0, lastlng / 100000.0));
            }
        }
        List<TrafficItem> traffic = data.traffic;
        ArrayList<TrafficInfo> trafficSections = new ArrayList<TrafficInfo>();
        if (traffic != null && !traffic.isEmpty()) {
            for (TrafficItem trafficItem : traffic) {
                // Null traffic items are skipped. Coordinates are copied as given, without the
                // 100000 scaling applied to route points.
                TrafficInfo info = new TrafficInfo();
                if (null != trafficItem) {
                    info.status = trafficItem.status;
                    info.startIndex = trafficItem.startIndex;
                    info.endIndex = trafficItem.endIndex;
                    info.startPoint = new LatLng(trafficItem.startPoint.lat, trafficItem.startPoint.lng);
                    info.endPoint = new LatLng(trafficItem.endPoint.lat, trafficItem.endPoint.lng);
                    trafficSections.add(info);
                }
            }
        }

        RouteFeature rf = data.rf;
        ArrayList<LatLng> hTrafficLightInfos = new ArrayList<LatLng>();
        if (rf != null) {
            List<TrafficLighInfo> trafficLighInfoList = rf.trafficLights;
            if (trafficLighInfoList != null && !trafficLighInfoList.isEmpty()) {
                for (TrafficLighInfo trafficLighInfo : trafficLighInfoList) {
                    // Lights without a point are skipped, and light coordinates are copied without
                    // scaling.
                    if (null != trafficLighInfo && null != trafficLighInfo.point) {
                        hTrafficLightInfos.add(new LatLng(trafficLighInfo.point.lat, trafficLighInfo.point.lng));
                    }
                }
            }
        }
        NavRouteData naviRouteData = new NavRouteData();
        naviRouteData.points = ptMainRoute;
        naviRouteData.routeId = Long.toString(data.routeId);
        naviRouteData.eta = data.eta;
        naviRouteData.trafficInfos = trafficSections;
        // Lights are attached only when orderStatus.isTrafficLightEnabled() returns true.
        // Otherwise the collected list is dropped.
        if (orderStatus.isTrafficLightEnabled()) {
            naviRouteData.trafficLights = hTrafficLightInfos;
            naviRouteData.trafficLightEnabled = true;
        }
        NavRoute route = mController.parseRouteData(naviRouteData);
        // A parse result with no route, an empty route id or no points is rejected, and mRoute
        // keeps its previous value.
        if (route == null || TextUtils.isEmpty(route.getRouteId()) || route.getRoutePoints() == null) {
            log("navigationer setRouteData error return", true);
            log("parseRouteData error, routeid(" + data.routeId + "), eta(" + data.eta + ")", true);
            return false;
        } else {
            mRoute = route;
            if (visible) {
                // The new route is drawn as an on-route display.
                this.showNaviOverlay(false);
            }
            return true;
        }
    }

    public void setOverlayListener(RouteSearchInfo ro) {
        if(mController != null) {
            mController.setRouteSearchInfo(ro);
        }
    }


    /**
     * Get routing start point
     * @return
     */
    public LatLng getRouteFirstPoint() {
        // Unlike getRouteStartPoint, this also fails when the route id is empty. It returns null,
        // with a log, in both failure cases.
        if (mRoute == null || TextUtils.isEmpty(mRoute.getRouteId()) || mRoute.getRoutePoints() == null) {
            log("navigationer getRouteFirstPoint return error 1");
            return null;
        } else {
            List<LatLng> rePoints = mRoute.getRoutePoints();
            if (rePoints != null && rePoints.size() != 0) {
                return rePoints.get(0);
            } else {
                log("navigationer getRouteFirstPoint return error 2");
                return null;
            }
        }
    }

    public LatLng getRouteStartPoint() {
        if (mRoute == null || mRoute.getRoutePoints() == null || mRoute.getRoutePoints().size() <= 0) {
            log("navigationer getRouteStartPoint error");
            return null;
        } else {
            return mRoute.getRoutePoints().get(0);
        }
    }

    public LatLng getRouteDestPoint() {
        if (mRoute == null || mRoute.getRoutePoints() == null || mRoute.getRoutePoints().size() <= 0) {
            log("navigationer getRouteDestPoint error");
            return null;
        } else {
            // The destination is the last decoded route point.
            return mRoute.getRoutePoints().get(mRoute.getRoutePoints().size() - 1);
        }
    }

    /**
     * 使用定制的车标和终点标，true使用，false不使用
     *
     * @param bodefault
     */
    public void setUseDefaultRes(boolean bodefault) {
        log("navigationer setUseDefaultRes bodefault :" + bodefault);
        // Repeated values do not reach the controller. Because the initial value is true, an early
        // call with true does nothing.
        if (bodefault == useDefaultRes) {
            return;
        }
        useDefaultRes = bodefault;
        mController.setUseDefaultRes(bodefault);
    }

    /**
     * 设置车标移动是否平滑，true平滑,false不平滑
     *
     * @param boSmoothCar
     */
    public void setCarSmoothEnable(boolean boSmoothCar) {
        log("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        // Stored so that addNaviOverlay applies it again to a new overlay.
        carSmoothEnabled = boSmoothCar;
        mController.setCarSmoothEnable(boSmoothCar);
    }

    public void setDisplayName(String nameName) {
        mController.setDisplayName(nameName);
    }

    public void setNaviCallback(OrderInfo2 orderInfo) {
        mController.setNaviCallback(orderInfo);
    }

    /**
     * 设置导航界面是否显示
     *
     * @param bShow
     */
    public void setNavOverlayVisible(boolean bShow) {
        log("navigationer setNavOverlayVisible visible:" + bShow);
        // Skipped when unchanged. The initial value is true, and addNaviOverlay applies the cached
        // value again.
        if (bShow == navOverlayVisible) {
            return;
        }
        navOverlayVisible = bShow;
        mController.setNavOverlayVisible(bShow);
    }

    /**
     * set order (passenger) upping point
     * @param orderpoint
     */
    public void setOrderStartPosition(LatLng orderpoint) {
        log("navigationer setOrderStartPosition, position =" + ((orderpoint != null) ? orderpoint.toString() : "point = null"), true);
        orderStartPoint = orderpoint;

        // The marker moves at once only when an overlay exists, no route is set yet and a map is
        // present. Otherwise showNaviOverlay uses the point later. The marker is placed hidden.
        if (mController.hasOverlay() && mRoute == null && mapView != null && orderStartPoint != null) {
            showDefaultPosition(orderpoint, 0);
        }
    }

    public void showNaviOverlay(boolean bIsOffRoute) {
        // With route overlays disabled, the route goes straight to the controller without overlay
        // creation, map setup or zooming.
        if (!routeOverlayEnabled) {
            mController.showNaviOverlay(mRoute, bIsOffRoute);
            return;
        }

        // Creates the overlay on demand and applies any custom car bitmap to it.
        if (!mController.hasOverlay()) {
            log("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            if (mBitmapVehicle != null) {
                log("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                mController.setCarMarkerBitmap(mBitmapVehicle);
            }
        }
        //显示路线之前，检查mapview是否存在
        if (mapView == null) {
            log("mapview == null ,return", true);
            return;
        }

        // With no route, the hidden marker is placed at the order start point with bearing 0. If
        // there is no start point, the last location and its bearing are used. If neither exists,
        // nothing is placed.
        if (mRoute == null) {
            log("navigationer showNaviOverlay special", true);
            if (orderStartPoint != null) {
                showDefaultPosition(orderStartPoint, 0);
            } else if (lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
            }
        } else {
            mController.showNaviOverlay(mRoute, bIsOffRoute);

            // An exception from addToMap is logged and swallowed, so the zoom and erase-line steps
            // still run.
            try {
                mController.addToMap(mapView.getMap(), bIsOffRoute);
            } catch (Exception ex) {
                log("navigationer addToMap exception e:" + ex.getMessage(), true);
            }
            log("Pnavigationer showNaviOverlay isoffroute=" + bIsOffRoute, true);
            // Re-zooms to the cached route lists, which may still be null if none were ever given.
            showRouteOverlay(routeLatLngs, routeMarkers);
            // Line erasing follows the global auto-zoom switch.
            mController.setEraseLine(ZoomConfig.autoZoomEnabled);
            log("PassengerController history and current routes paints refreshing, IsEraseLine(" + ZoomConfig.autoZoomEnabled + ")", true);
        }
    }

    /**
     * Get remaining time of the route
     *
     * @return
     */
    public long getRemainingTime() {
        return mController.getRemainingTime();
    }

    public NavRoute getNaviRoute() {
        return mRoute;
    }

    public void clearRouteOverlay() {
        mController.clearRouteOverlay();
    }

    public void showRouteOverlay(List<LatLng> routePoints, List<MapElement> paintMarkers) {
        // Cancels any pending delayed zoom so it does not repeat the zoom made here, then caches
        // the lists for later automatic zooms.
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        log("Pnavigationer zoomToLeftNaviRoute");
        routeLatLngs = routePoints;
        routeMarkers = paintMarkers;
        mController.zoomToLeftNaviRoute(routePoints, paintMarkers);
    }

    /**
     * Caches the lists without zooming, so that a later automatic zoom uses them.
     */
    public void cacheRouteData(List<LatLng> routePoints, List<MapElement> paintMarkers) {
        routeLatLngs = routePoints;
        routeMarkers = paintMarkers;
    }

    public void zoomToRoute() {
        // Cancels any pending delayed zoom before zooming to the cached route points.
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        mController.zoomToRoute(routeLatLngs);
    }

    public void hideNaviOverlay() {
        mController.hideNaviOverlay();
    }

    public void setTrafficVisible(boolean visible) {
      // Stored so that addNaviOverlay applies it again to a new overlay.
      this.trafficVisible  = visible;
        mController.setTrafficVisible(visible);
    }

    /**
     * Set padding for the overlay area
     */
    public void setOverlayPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        // From now on, every new overlay receives this padding.
        this.paddingSet = true;
        mController.setOverlayPadding(left, top, right, bottom);
    }

    public int getRouteRemainDistance() {
        // Returns -1 when no route has been parsed.
        if (mRoute == null)
            return -1;
        return mRoute.getRemainDistance();
    }

    public void setOverlayStyle(int style) {
        this.overlayStyle = style;
        mController.setOverlayStyle(style);
    }

    public void setRouteLineStyle(int style) {
        this.routeLineStyle = style;
        mController.setRouteLineStyle(style);
    }

    /**
     * center car position on the map
     */
    public void centerOnCar() {
        // Does nothing without an overlay, a map or a known car position. When mapMode is 2 the
        // camera is never moved.
        if (!mController.hasOverlay()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng point = mController.getCarPosition();
        if (point == null) {
            return;
        }

        if (NavConfig.mapMode != 2) {
            mapView.getMap().moveCamera(CameraUpdates.newLatLng(point));
        }
    }

    public LatLng getCarPosition() {
        return mController.getCarPosition();
    }

    /**
     * Receive a location update
     */
    public void onLocationChanged(DriverLocation location, int errMsgCode, String errMsg) {
        // Null locations are ignored before any state changes.
        if (location == null) {
            log("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
            return;
        }

        // Before navigation starts, the overlay is created if needed, the location is stored and
        // the marker is moved there and shown.
        if (!mController.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                log("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
                lastLocation = location;
                updateDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing(), true);
                handleZoomAfterIdle();
            }
        } else if (location.isFromGps()) {
            if (mController != null) {
                mController.onGpsLocation();
                log("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                mController.onLocationChanged(location, errMsgCode, errMsg);
            }
            handleZoomAfterIdle();
            lastLocation = null;
        } else {
            // A non-GPS fix while navigating is handled like a pre-navigation update: the marker
            // moves to the raw location and is shown.
            addNaviOverlay();
            if (mapView != null) {
                lastLocation = location;
                log("--DidiPassengerNavigationer-onLocationChanged4--", true);
                updateDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing(), true);
            }
            handleZoomAfterIdle();
        }
    }

    private void showDefaultPosition(LatLng pt, float bearing) {
        updateDefaultPosition(pt, bearing, false);
    }

    /**
     * The first call creates the marker on the map, so mapView must be set. Later calls move the
     * existing marker.
     */
    private void updateDefaultPosition(LatLng pt, float bearing, boolean boNeedShow) {
        CarMarker carMarker = mController.getCarMarker();
        if (carMarker == null) {
            log("navigationer showDefaultPosition1,position =" + ((pt != null) ? pt.toString() : " null "), true);
            mController.showDefaultPosition(mapView.getMap(), pt, bearing);
        } else {
            log("navigationer updateDefaultPosition2,position =" + ((pt != null) ? pt.toString() : " null "), true);
            mController.updateDefaultPosition(pt, bearing);
        }

        // Read again because the first branch may have just created the marker. Its visibility
        // then follows boNeedShow.
        carMarker = mController.getCarMarker();
        if (carMarker != null) {
            carMarker.setVisible(boNeedShow);
        }
    }

    /**
     * Posted by handleUp after the touch delay, and runs a forced zoom.
     */
    private Runnable zoomToRouteRunnable = new Runnable() {
        @Override
        public void run() {
            log("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRoute(true);
        }
    };

    private void handleZoomAfterIdle() {
        // With delayMillis at 15000, zooming needs more than 16000 ms since the last finger-up. A
        // fix 10000 ms after a touch does not zoom, because the delayed runnable zooms at 15000
        // ms. A fix at 17000 ms does zoom.
        if (!ZoomConfig.autoZoomEnabled) {
            return;
        }
        if (System.currentTimeMillis() - lastTouchTime > ZoomConfig.delayMillis + 1000) {
            handleZoomToRoute(false);
        } else {
            log("Pnavigationer handleZoomToRoute2");
        }
    }

    /**
     * force comes from the delayed runnable and skips both the need checks and autoZoomToRoute;
     * nothing happens while mapView is null.
     */
    public void handleZoomToRoute(boolean force) {
        // With no map or overlay, the call only logs.
        if (mapView == null || mapView.getMap() == null || !mController.hasOverlay()) {
            log("Pnavigationer handleZoomToRoute");
        } else if (mController.isZoomToCarMode()) {
            if (force || mController.needsZoomToCar(getCarPosition()) || mController.needsZoom()) {
                log("Pnavigationer handleZoomToRoute zoomToCar");
                if (force) {
                    zoomToRoute();
                } else if (autoZoomToRoute) {
                    zoomToRoute();
                }
            }
        } else {
            if (force || shouldZoomToRoute()) {
                log("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (force) {
                    showRouteOverlay(routeLatLngs, routeMarkers);
                } else if (autoZoomToRoute) {
                    showRouteOverlay(routeLatLngs, routeMarkers);
                }
            }
        }
    }

    private boolean shouldZoomToRoute() {
        boolean zoom = false;
        // A zoom requested by the controller wins. Otherwise an existing overlay is zoomed only if
        // its ratio is above 0.5: 0.6 zooms and 0.5 does not.
        if (mController.needsZoom()) {
            zoom = true;
        } else if (!mController.hasOverlay()) {
            zoom = false;
        } else {
            double ratio = mController.getRouteViewRatio(routeLatLngs, routeMarkers);
            if (ratio > ROUTE_ZOOM_RATIO) {
                zoom = true;
            }
        }
        return zoom;
    }

    private void addNaviOverlay() {
        // Idempotent. A new overlay gets the cached settings in this order before use.
        if (mController.hasOverlay()) {
            log("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        } else {
            log("--DidiPassengerNavigationer-addNaviOverlay2--", true);
            mController.addOverlay();
            mController.setNavOverlayVisible(navOverlayVisible);
            mController.setCarSmoothEnable(carSmoothEnabled);
            mController.setUseDefaultRes(useDefaultRes);
            mController.setTrafficVisible(trafficVisible);
            mController.setOverlayEnabled(true);
            // A display mode of 0 is not forwarded, so the overlay keeps its own default.
            if (displayMode != 0) {
                mController.setDisplayMode(displayMode);
            }
            mController.set3dMode(is3dMode);
            if (paddingSet) {
                mController.setOverlayPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * 取消导航，释放资源，包括停止导航
     */
    public void resetNavigation() {
        // Hides first, then stops navigation, then frees the overlay.
        hideNaviOverlay();
        stopNavi();
        releaseOverlay();
    }

    public void releaseOverlay() {
        if (mController != null) {
            mController.releaseOverlay();
        }
    }

    public void setRouteOverlayEnabled(boolean enable) {
        // Affects only later showNaviOverlay calls.
        routeOverlayEnabled = enable;
    }

    public CarMarker getCarMarker() {
        if (mController != null) {
            return mController.getCarMarker();
        }
        return null;
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        log("navigationer setCarMarkerBitmap");
        // Kept so that a later overlay created by showNaviOverlay gets the same bitmap.
        mBitmapVehicle = bitmap;
        mController.setCarMarkerBitmap(bitmap);
    }

    public void setNaviEventListener(NavErrorCallback listener) {
        this.naviEventListener = listener;
    }

    public void dispatchEvent(int level, String msg) {
        // Messages are dropped silently when no listener is set. Levels use the NaviEventListener
        // constants.
        if (this.naviEventListener != null) {
            this.naviEventListener.onEvent(level, msg);
        }
    }

    public void log(String msg) {
        log(msg, false);
    }

    public void log(String msg, boolean forece) {
        // Every message reaches the listener at debug level, and forced messages are also written
        // to NavLogger.
        dispatchEvent(NaviEventListener.LEVEL_DEBUG, msg);
        if (forece)
            NavLogger.write(msg);
    }

    public void infoLog(String msg) {
        dispatchEvent(NaviEventListener.LEVEL_INFO, msg);
    }

    public void pauseNavi() {
        if (mController != null) {
            mController.pauseNavi();
        }
    }

    /**
     * Every callback returns false, so the map still handles its gestures. Only a finger-up
     * triggers any action.
     */
    private MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            handleUp();
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        // after a touch, postpone the automatic zoom to the route
        private void handleUp() {
            // Each finger-up restarts the delay. The pending zoom is removed before posting, so
            // only one is pending and it fires delayMillis after the last touch. With the delay at
            // 0 or auto-zoom off, the pending zoom is only cancelled.
            lastTouchTime = System.currentTimeMillis();
            if (ZoomConfig.delayMillis > 0 && ZoomConfig.autoZoomEnabled) {
                if (handler != null) {
                    handler.removeCallbacks(zoomToRouteRunnable);
                    handler.postDelayed(zoomToRouteRunnable, ZoomConfig.delayMillis);
                }
            } else if (handler != null) {
                handler.removeCallbacks(zoomToRouteRunnable);
            }
        }

    };

}
