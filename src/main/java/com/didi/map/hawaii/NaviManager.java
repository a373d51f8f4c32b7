/*
 * Wraps a navigation engine obtained from NavigatorFactory and drives it from an Android map
 * screen. Display settings are kept in fields and replayed by syncNaviState whenever the engine is
 * not yet initialized, so they can be set before or after it starts. Engine events pass through
 * internalListener to one external NavEventCallback, and arrival also resets the map centre and
 * clears the route. Driver locations go through handleLocationChange, which picks the car marker
 * and triggers auto-zoom. The gesture listener and zoomToRouteRunnable together hold off automatic
 * zooming until the user has stopped touching the map.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.hawaii.log.NavLogger;
import com.didi.map.outer.map.CameraUpdates;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.travel.Navigator;
import com.didi.map.travel.callback.NavEventCallback;
import com.didi.map.travel.callback.RouteSearchCallback;
import com.didi.map.travel.callback.SearchOffCallback;
import com.didi.map.travel.callback.StartNaviCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavigatorFactory;
import com.didi.navi.outer.download.RouteDownloader;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavErrorCallback;
import com.didi.navi.outer.navigation.NavErrorHandler;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NavigationListener;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OrderInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a local copy of most settings passed to the navigator, because the navigator may be
 * initialized lazily and syncNaviState must re-apply them afterwards.
 */
public class NaviManager {

    private MapView mapView = null;
    private Navigator navigator = null;
    private Context context = null;
    private int naviMode;
    private boolean carSmoothEnabled = false;
    private boolean useDefaultRes = true;
    private boolean navOverlayVisible = true;
    /**
     * new Handler() binds to the Looper of the constructing thread, so an instance must be created
     * on a thread that has a Looper; it schedules zoomToRouteRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Always posts to the main thread; used for the delayed zoom that follows a route change.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Timestamp of the last zoom zoomToNaviRoute actually performed; zero lets the next call
     * through regardless of the 1500 ms throttle.
     */
    private long lastRouteZoomTime;
    /**
     * Padding values are kept so syncNaviState can replay them; paddingSet tells it whether
     * setNaviPreference was ever called.
     */
    private int paddingLeft = 0, paddingTop = 0;
    private int paddingRight = 0, paddingBottom = 0;
    private boolean autoRefresh = false;
    /**
     * These flags distinguish "never set" from a zero value, so syncNaviState only replays padding
     * and offset that were explicitly given.
     */
    private boolean paddingSet = false, offsetSet = false;
    private int offsetX = 0, offsetY = 0;
    private int mapZoom = 0;
    private LatLng orderStartPosition;
    /**
     * Screen-centre fractions used while navigating; the 3D default of 0.75 puts the car three
     * quarters of the way down the screen, the 2D default centres it.
     */
    float center3dX = 0.5f, center3dY = 0.75f;
    float center2dX = 0.5f, center2dY = 0.5f;
    final float defaultProportion = 0.5f;
    /**
     * One-shot flag set by setNaviRouteForSctx; showNaviOverlay consumes it and delays the next
     * route zoom by 1000 ms instead of zooming at once.
     */
    private boolean pendingRouteZoom = false;
    /**
     * Initial mode comes from the static NavConfig.mapMode; setNavi3D changes it later.
     */
    private boolean is3D = (NavConfig.mapMode == 1);
    private boolean naviStarted = false;
    private boolean arrived = false;
    private boolean stateCheckEnabled = true;
    /**
     * Last location shown while not navigating or while the location was invalid; showNaviOverlay
     * uses it to place the marker when there is no route, and a valid navigating fix resets it to
     * null.
     */
    private DriverLocation lastLocation;
    /**
     * Marker chosen for valid locations; showNaviOverlay re-applies it after lazy initialization.
     */
    private BitmapDescriptor2 carMarker = null;
    /**
     * Marker used instead of carMarker when the location reports itself invalid; it is only used
     * if set.
     */
    private BitmapDescriptor2 backupCarMarker = null;
    private NavEventCallback naviListener = null;
    private NavErrorCallback errorListener = null;
    /**
     * Cached route geometry for the zoom methods; zoomToNaviRoute overwrites it even when its
     * throttle skips the zoom.
     */
    private List<LatLng> routePoints = null;
    private List<MapElement> routeLines = null;
    private boolean autoZoomEnabled = true;
    /**
     * Relays engine events to naviListener, null-checking it on every call so the external
     * listener can be set or cleared at any time. Callbacks with empty bodies are dropped and not
     * passed on.
     */
    private NavEventCallback internalListener = new NavEventCallback() {

        @Override
        public void onRemainDistanceUpdate(int paramInt) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRemainDistanceUpdate(paramInt);
            }
        }

        @Override
        public void onTurnProgressUpdate(int paramInt, int state, float progress) {
        }

        @Override
        public void onSegmentUpdate(int paramInt, int paramInt2, long paramInt3) {
        }

        @Override
        public void onRouteIdsUpdate(int paramInt, long[] paramArrayOfLong) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRouteIdsUpdate(paramInt, paramArrayOfLong);
            }
        }

        @Override
        public void onEventMessage(int paramInt, String type) {
        }

        // Marks arrival, informs the external listener first, resets the map centre to the middle
        // except in mapMode 2, and clears naviStarted. When the navigator is initialized and route
        // zooming is enabled, it also stops navigation and clears the route by passing a null
        // route. notifyArrived also ends up here.
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo i) {
            NaviManager.this.logInfo("navigationer onArriveDestination");
            NaviManager.this.arrived = true;
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onArriveDestination(i);
            }
            if ((NaviManager.this.mapView != null) && (NaviManager.this.mapView.getMap() != null) && (NavConfig.mapMode != 2)) {
                NaviManager.this.logInfo("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                NaviManager.this.mapView.getMap().setMapScreenCenterProportion(0.5F, 0.5F);
            }

            NaviManager.this.naviStarted = false;
            NaviManager.this.navigator.onArriveDestination();
            if ((NaviManager.this.navigator.isInitialized()) && (ZoomConfig.zoomToRouteEnabled)) {

                NaviManager.this.navigator.stopNavigation();
                NaviManager.this.navigator.setNaviRoute((NavRoute) null, false);
            }
        }

        @Override
        public void onNavStatusUpdate(NavStatusInfo paramPassengeStatusInfo) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onNavStatusUpdate(paramPassengeStatusInfo);
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult trafficResult) {
        }

        @Override
        public void onNaviStarted() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onNaviStarted();
            }
        }


        @Override
        public void onNaviStopped() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onNaviStopped();
            }
        }

        @Override
        public void onGpsStatusChanged(boolean success) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onGpsStatusChanged(success);
            }
        }

        @Override
        public void onRouteSearchFinished(boolean success) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRouteSearchFinished(success);
            }
        }


        @Override
        public void onRemainTimeUpdate(int paramInt) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRemainTimeUpdate(paramInt);
            }
        }

        @Override
        public void onRoadNameUpdate(String paramString) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRoadNameUpdate(paramString);
            }
        }

        @Override
        public void onOffRoute() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onOffRoute();
            }
        }


        @Override
        public void onRecalculateFinished(boolean paramBoolean) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRecalculateFinished(paramBoolean);
            }
        }

        @Override
        public void onRecalculateStarted() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRecalculateStarted();
            }
        }

        @Override
        public void onNightModeChanged(boolean paramBoolean) {
        }

        @Override
        public void onNaviTypeChanged(int type) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onNaviTypeChanged(type);
            }
        }

        @Override
        public void onShowEnlargeMap(String paramString, Drawable paramDrawable) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onShowEnlargeMap(paramString, paramDrawable);
            }
        }

        @Override
        public void onShowEnlargeMapWithType(String paramString, Drawable paramDrawable, int paramInt) {
        }

        @Override
        public void onNoticeUpdate(String noticeId, NavDetail detail) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onNoticeUpdate(noticeId, detail);
            }
        }

        @Override
        public void onHideEnlargeMap() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onHideEnlargeMap();
            }
        }

        @Override
        public void onHideLaneInfo() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onHideLaneInfo();
            }
        }

        @Override
        public void onAttachResult(String paramString, AttachResult paramAttachResult, NavPathParam f) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onAttachResult(paramString, paramAttachResult, f);
            }
        }

        @Override
        public void onVoiceBroadcast(String paramString) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onVoiceBroadcast(paramString);
            }
        }

        @Override
        public void onDirectionUpdate(String paramString) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onDirectionUpdate(paramString);
            }
        }

        @Override
        public void onTipUpdate(String paramString) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onTipUpdate(paramString);
            }
        }

        @Override
        public void onErrorMessage(String paramString) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onErrorMessage(paramString);
            }
        }

        @Override
        public void onArriveWayPoint(String paramString, NavArrivedEventBackInfo i) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onArriveWayPoint(paramString, i);
            }
        }

        @Override
        public void onHideCamera() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onHideCamera();
            }
        }

        @Override
        public void onHideServiceArea() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onHideServiceArea();
            }
        }

        @Override
        public void onGpsWeak() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onGpsWeak();
            }
        }

        @Override
        public void onGpsRecovered() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onGpsRecovered();
            }
        }

        @Override
        public void onRouteRefreshed() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onRouteRefreshed();
            }
        }

        @Override
        public void onNaviReset() {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onNaviReset();
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distanceToNextEvent) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onSetDistanceToNextEvent(distanceToNextEvent);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
        }

        @Override
        public void onCarPositionUpdate(LatLng paramLatLng) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onCarPositionUpdate(paramLatLng);
            }
        }

        @Override
        public void onCamerasUpdate(ArrayList<Integer> paramArrayList, ArrayList<LatLng> paramArrayList1) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onCamerasUpdate(paramArrayList, paramArrayList1);
            }
        }

        @Override
        public void onExploreCamerasUpdate(String paramString, ArrayList<ExploreCameraInfo> paramArrayList) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onExploreCamerasUpdate(paramString, paramArrayList);
            }
        }

        @Override
        public void onRoutePointsUpdate(String paramString, List<LatLng> paramList) {
        }

        @Override
        public void onMultiRouteChanged(boolean result) {

        }

        @Override
        public void onParallelRoadChanged(boolean result) {

        }

        @Override
        public void onTrafficUpdateFinished(boolean paramBoolean) {
            if (NaviManager.this.naviListener != null) {
                NaviManager.this.naviListener.onTrafficUpdateFinished(paramBoolean);
            }
        }

    };
    /**
     * Time of the last finger lift on the map; handleZoomToRoute compares against it to avoid
     * zooming while the user is interacting.
     */
    private long lastActionTime = 0;

    /**
     * Clears the zoom throttle before forcing a zoom, so the scheduled zoom cannot be swallowed by
     * the 1500 ms limit in zoomToNaviRoute.
     */
    private Runnable zoomToRouteRunnable = new Runnable() {
        @Override
        public void run() {
            NaviManager.this.logInfo("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            NaviManager.this.resetRouteZoomTime();
            NaviManager.this.zoomToRouteOrCenter(true);
        }
    };

    /**
     * Every gesture callback returns false so the map still handles the gesture; only onUp has an
     * effect, recording the interaction time.
     */
    private MapGestureListener touchListener = new MapGestureListener() {

        @Override
        public boolean onDoubleTap(float paramFloat1, float paramFloat2) {
            return false;
        }

        @Override
        public boolean onDown(float paramFloat1, float paramFloat2) {
            return false;
        }

        @Override
        public boolean onUp(float paramFloat1, float paramFloat2) {
            updateActionTime();
            return false;
        }

        @Override
        public boolean onFling(float paramFloat1, float paramFloat2) {
            return false;
        }

        @Override
        public boolean onLongPress(float paramFloat1, float paramFloat2) {
            return false;
        }

        @Override
        public boolean onScroll(float paramFloat1, float paramFloat2) {
            return false;
        }

        @Override
        public boolean onSingleTap(float paramFloat1, float paramFloat2) {
            return false;
        }

        @Override
        public void onMapStable() {
        }

        // Debounces the automatic zoom: each lift cancels the pending runnable and reposts it.
        // Example: with autoZoomDelay 5000, lifts at t=0 and t=3000 give a single zoom at t=8000.
        // When the delay is not positive or route zooming is off, the pending zoom is only
        // cancelled.
        private void updateActionTime() {
            NaviManager.this.logInfo("navigationer updateActionTime");
            NaviManager.this.lastActionTime = System.currentTimeMillis();

            if ((ZoomConfig.autoZoomDelay > 0L) && (ZoomConfig.zoomToRouteEnabled)) {
                if (NaviManager.this.handler != null) {
                    NaviManager.this.handler.removeCallbacks(NaviManager.this.zoomToRouteRunnable);
                    NaviManager.this.handler.postDelayed(NaviManager.this.zoomToRouteRunnable, ZoomConfig.autoZoomDelay);
                }
            } else if (NaviManager.this.handler != null) {
                NaviManager.this.handler.removeCallbacks(NaviManager.this.zoomToRouteRunnable);
            }
        }

    };

    /**
     * On a route change the overlay is redrawn at once, with the engine's flag as the auto-zoom
     * argument, and a forced zoom is queued 600 ms later on the main thread. The sctxActive flag
     * is read when the runnable runs, not when it is posted.
     */
    private Navigator.NavStateListener navStateListener = new Navigator.NavStateListener() {

        @Override
        public void onRouteChanged(boolean paramBoolean, NavRoute l) {
            if (NaviManager.this.mainHandler != null) {
                NaviManager.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DidiSCTXRouteDriver.sctxActive) {
                            NaviManager.this.zoomToRouteOrCenter(true);
                        }
                    }
                }, 600L);
            }

            NaviManager.this.showNaviOverlay(l, paramBoolean);
        }
    };

    /**
     * Redraws the overlay without auto-zoom whenever the engine reports a new route after start;
     * startNavi registers it and stopNavi clears it.
     */
    private StartNaviCallback startListener = new StartNaviCallback() {
        @Override
        public void onRouteUpdate(NavRoute l) {
            showNaviOverlay(l, false);
        }
    };

    /**
     * Publishes the application context through the static DeviceInfo.appContext before creating
     * the navigator, then wires the two internal listeners. No display settings are sent here;
     * they wait for the setters or for syncNaviState.
     */
    public NaviManager(Context ctx) {
        this.context = ctx;
        DeviceInfo.appContext = ctx.getApplicationContext();
        this.navigator = NavigatorFactory.create(this.context);
        this.navigator.setNavEventCallback(this.internalListener);
        this.navigator.setNavStateListener(this.navStateListener);
    }

    /**
     * Makes the next zoomToNaviRoute call run regardless of when the last zoom happened.
     */
    public void resetRouteZoomTime() {
        lastRouteZoomTime = 0;
    }

    public void setAutoZoomEnabled(boolean enabled) {
        autoZoomEnabled = enabled;
    }

    public void stopNavigation() {
        if (navigator != null) {
            navigator.stopNavigation();
        }
    }

    /**
     * setMapView must precede addTouchListener, removeTouchListener and zoomToRouteOrCenter, which
     * dereference mapView without a null check.
     */
    public void setMapView(MapView mv) {
        this.navigator.setMapView(mv);
        this.mapView = mv;
    }

    /**
     * Stored so syncNaviState can replay it, though it replays only a non-zero mode.
     */
    public void setNaviMode(int mode) {
        this.naviMode = mode;
        this.navigator.setNaviMode(this.naviMode);
    }

    /**
     * The three setNaviEventListener overloads act differently: this one and the DriverLocation
     * one hand their argument straight to the navigator, while the NavEventCallback one only
     * stores the relay target.
     */
    public void setNaviEventListener(NavigationListener l) {
        this.navigator.setNavigationListener(l);
    }

    public void setNaviEventListener(DriverLocation l) {
        this.navigator.setDriverLocation(l);
    }


    public void setCarPosition(LatLng point) {
        this.navigator.setCarPosition(point);
    }

    /**
     * 仿真导航
     *
     * @return
     */
    public boolean startSimulateNavi() {
        // With state checks on, it returns false without changing anything if the navigator is not
        // initialized or is already navigating. Otherwise it sets the 3D or 2D screen centre
        // (skipped in mapMode 2), starts the simulation and clears the arrival flag.
        logInfo("navigationer simulateNavi");
        if (stateCheckEnabled) {
            if (!navigator.isInitialized()) {
                return false;
            }
            if (navigator.isNavigating()) {
                return false;
            }
        }

        if ((mapView != null) && (mapView.getMap() != null) && (NavConfig.mapMode != 2)) {
            if (is3D) {
                logError("navigationer simulateNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(center3dX, center3dY);
            } else {
                logError("navigationer simulateNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(center2dX, center2dY);
            }
        }
        this.navigator.startSimulateNavi();
        naviStarted = true;
        arrived = false;
        return true;
    }

    /**
     * 停止仿真导航
     */
    public void stopSimulateNavi() {
        // naviStarted is left as set by startSimulateNavi; only stopNavi or arrival clears it.
        logInfo("navigationer stopSimulateNavi");
        this.navigator.stopSimulateNavi();
    }

    /**
     * startNavi
     */
    public boolean startNavi() {
        // Unlike startSimulateNavi, this performs no state checks and always returns true; the
        // start callback is registered after the engine is started.
        logInfo("navigationer startNavi");

        if ((mapView != null) && (mapView.getMap() != null) && (NavConfig.mapMode != 2)) {
            if (is3D) {
                logError("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(center3dX, center3dY);
            } else {
                logError("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(center2dX, center2dY);
            }
        }

        this.navigator.startNavi();
        naviStarted = true;
        arrived = false;

        registerStartListener();

        return true;
    }

    public void resetArrived() {
        arrived = false;
    }


    /**
     * stopNavi
     */
    public void stopNavi() {
        // Recentres the map before stopping and unregisters the start callback; the arrival flag
        // is left unchanged.
        logInfo("navigationer stopNavi");
        if ((mapView != null) && (NavConfig.mapMode != 2)) {
            DidiMap didiMap = mapView.getMap();
            if (didiMap != null) {
                didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }
        this.navigator.stopNavi();
        naviStarted = false;
        clearNaviListener();
    }

    /**
     * Registers the same touchListener instance that removeTouchListener later removes, so
     * removing works without keeping a separate reference.
     */
    public void addTouchListener() {
        DidiMap map = this.mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(this.touchListener);
        }
    }

    public void removeTouchListener() {
        DidiMap map = this.mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(this.touchListener);
        }
    }

    public boolean isNaviStarted() {
        return naviStarted;
    }

    public boolean hasArrived() {
        return arrived;
    }


    /**
     * Arms the one-shot delayed zoom before redrawing, so the route zoom happens 1000 ms later on
     * the main thread instead of at once.
     */
    public void setNaviRouteForSctx(NavRoute route) {
        logError("navigationer setNaviRoute4Sctx boCancelTask=false");
        if (navigator != null) {
            navigator.resetCancelTask();
        }
        pendingRouteZoom = true;
        showNaviOverlay(route, false);
    }


    /**
     * Passes false so setting the route never auto-zooms; zooming is left to the zoom methods.
     */
    public void setNaviRoute(NavRoute route) {
        if (navigator != null) {
            navigator.setNaviRoute(route, false);
        }
    }


    /**
     * Returns null when there is no current route, its route id is empty, or its point list is
     * null or empty; otherwise the first point of the list.
     */
    public LatLng getRouteFirstPoint() {
        if ((this.navigator.getCurrentRoute() == null) ||
                (StringUtil.isEmpty(this.navigator.getCurrentRoute().getRouteId())) ||
                (this.navigator.getCurrentRoute().getRoutePoints() == null)) {
            logInfo("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List points = this.navigator.getCurrentRoute().getRoutePoints();
        if ((points == null) || (points.size() == 0)) {
            logInfo("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        LatLng point = (LatLng) points.get(0);
        return point;
    }

    public LatLng getRouteStartPoint() {
        if (this.navigator.getCurrentRoute() == null) {
            logInfo("navigationer getRouteStartPoint error");
            return null;
        }
        return this.navigator.getCurrentRoute().getStartPoint();
    }

    public LatLng getRouteDestPoint() {
        if (this.navigator.getCurrentRoute() == null) {
            logInfo("navigationer getRouteDestPoint error");
            return null;
        }
        return this.navigator.getCurrentRoute().getDestPoint();
    }


    public void recenterToCar() {
        this.navigator.recenterToCar();
    }

    public void setSearchOffCallback(SearchOffCallback cb) {
        this.navigator.setSearchOffCallback(cb);
    }

    public void setRouteSearchCallback(RouteSearchCallback listener) {
        this.navigator.setRouteSearchCallback(listener);
    }

    /**
     * Sets the external target of internalListener; passing null silences all relayed events.
     */
    public void setNaviEventListener(NavEventCallback listener) {
        this.naviListener = listener;
    }

    public void setRouteDownloader(RouteDownloader d) {
        this.navigator.setRouteDownloader(d);
    }

    /**
     * Skips the call when the value is unchanged; since the field starts true, an early call with
     * true never reaches the navigator, but syncNaviState sends the field on initialization
     * anyway.
     */
    public void setUseDefaultRes(boolean bodefault) {
        logInfo("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == this.useDefaultRes) {
            return;
        }
        this.useDefaultRes = bodefault;
        this.navigator.setUseDefaultRes(this.useDefaultRes);
    }

    /**
     * Always forwarded, and also stored for replay by syncNaviState.
     */
    public void setCarSmoothEnable(boolean boSmoothCar) {
        logInfo("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        this.carSmoothEnabled = boSmoothCar;
        this.navigator.setCarSmoothEnable(this.carSmoothEnabled);
    }

    public void setNaviStyle(String bodefault) {
        this.navigator.setNaviStyle(bodefault);
    }

    public void setNaviParamListener(OrderInfo2 li) {
        this.navigator.setNaviParamListener(li);
    }

    public boolean calculateRoute() {
        logInfo("navigationer calculateRoute");
        return this.navigator.calculateRoute();
    }

    /**
     * Like setUseDefaultRes, an unchanged value is not forwarded; the stored value is replayed on
     * initialization.
     */
    public void setNavOverlayVisible(boolean visible) {
        logInfo("navigationer setNavOverlayVisible visible:" + visible);

        if (visible == this.navOverlayVisible) {
            return;
        }
        this.navOverlayVisible = visible;
        this.navigator.setNavOverlayVisible(navOverlayVisible);
    }

    /**
     * 设置用户起始点
     *
     * @param position
     */
    public void setOrderStartPosition(LatLng position) {
        // The marker is drawn at once, with bearing 0, only if the navigator is initialized, has
        // no route yet and a map view exists; otherwise the position is kept for showNaviOverlay
        // to use later.
        logInfo("navigationer setOrderStartPosition");
        orderStartPosition = position;
        if (this.navigator.isInitialized()
                && this.navigator.getCurrentRoute() == null
                && mapView != null
                && orderStartPosition != null) {
            showDefaultPosition(position, 0);
        }
    }

    /**
     * When state checks are off, the given route goes straight to the navigator and nothing else
     * happens. Otherwise the route argument is not used: the navigator is initialized if needed,
     * and either the car marker is placed (no current route) or the current route is re-set, drawn
     * and zoomed to.
     */
    public void showNaviOverlay(NavRoute route, boolean boAutoZoom) {

        if (!stateCheckEnabled) {
            this.navigator.setNaviRoute(route, boAutoZoom);
            return;
        }

        // A freshly initialized navigator has not seen the custom car bitmap, so it is applied
        // again here.
        if (!this.navigator.isInitialized()) {
            syncNaviState();
            if (carMarker != null) {
                this.navigator.setCarMarkerBitmap(carMarker);
            }
        }

        if (mapView == null) {
            return;
        }

        // Without a route only the car marker is shown. The order start position takes precedence
        // over lastLocation; with lastLocation the backup marker is used only for an invalid
        // location, then carMarker, then the default one.
        if (this.navigator.getCurrentRoute() == null) {
            logInfo("navigationer showNaviOverlay special");

            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);
            } else if (this.lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
                if ((backupCarMarker != null) && (!lastLocation.isValid())) {
                    navigator.switchCarMarker(backupCarMarker);
                } else if (carMarker != null) {
                    navigator.switchCarMarker(carMarker);
                } else {
                    navigator.useDefaultCarMarker();
                }
            }

            return;
        }

        this.navigator.setNaviRoute(this.navigator.getCurrentRoute(), boAutoZoom);

        // Drawing happens only when auto-zoom is off; an exception from addToMap is logged and
        // swallowed so the zoom steps below still run.
        if (!boAutoZoom) {
            try {
                this.navigator.addToMap(mapView.getMap(), boAutoZoom);
            } catch (Exception e) {
                logInfo("navigationer addToMap exception e:" + e.getMessage());
            }
        }

        logInfo("navigationer showNaviOverlay zoomToRoute");
        // The delayed zoom uses routePoints and routeLines as they are when the runnable runs, and
        // still goes through the 1500 ms throttle in zoomToNaviRoute.
        if (pendingRouteZoom) {
            pendingRouteZoom = false;

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DidiSCTXRouteDriver.sctxActive) {
                        zoomToNaviRoute(routePoints, routeLines);
                    }
                }
            }, 1000);
        } else {
            zoomToNaviRoute(routePoints, routeLines);
        }

        logInfo("navigationer showNaviOverlay setIsEraseLine true --- " + this.navigator.isNavigating());
        // Line erasing is tied to the same ZoomConfig switch that controls route zooming.
        this.navigator.setIsEraseLine(ZoomConfig.zoomToRouteEnabled);

    }

    public long getRemainDistance() {
        return this.navigator.getRemainDistance();
    }

    public NavRoute getCurrentRoute() {
        return this.navigator.getCurrentRoute();
    }

    public long getRemainTime() {
        return this.navigator.getRemainTime();
    }

    public void clearRouteOverlay() {
        this.navigator.clearRouteOverlay();
    }

    /**
     * Cancels any pending debounced zoom, caches the geometry, then zooms only if more than 1500
     * ms passed since the last real zoom. Example: zooms at t=10000 and t=11600 run, a call at
     * t=11000 only updates the cache.
     */
    public void zoomToNaviRoute(List<LatLng> points, List<MapElement> lines) {
        if (handler != null) {
            handler.removeCallbacks(this.zoomToRouteRunnable);
        }

        routePoints = points;
        routeLines = lines;

        logInfo("navigationer zoomToLeftNaviRoute");

        if (System.currentTimeMillis() - lastRouteZoomTime > 1500) {
            lastRouteZoomTime = System.currentTimeMillis();
            if (this.navigator != null) {
                this.navigator.zoomToNaviRoute(routePoints, routeLines);
            }
        }
    }


    public void setRoutePoints(List<LatLng> points) {
        routePoints = points;
    }

    /**
     * Only caches the geometry; nothing is zoomed until one of the zoom methods runs.
     */
    public void setRouteData(List<LatLng> points, List<MapElement> lines) {
        routePoints = points;
        routeLines = lines;
    }

    /**
     * Not throttled, unlike zoomToNaviRoute, and uses only the cached points, not the cached
     * lines.
     */
    public void zoomToRouteFull() {
        if (handler != null) {
            handler.removeCallbacks(this.zoomToRouteRunnable);
        }

        this.navigator.zoomToRouteFull(routePoints);
    }

    public void setTrafficEnabled(boolean enable) {
        this.navigator.setTrafficEnabled(enable);
    }

    public void resetNaviState() {
        this.navigator.resetNaviState();
    }

    /**
     * Stored as autoRefresh so syncNaviState can replay it.
     */
    public void setRouteDetailEnabled(boolean enable) {
        this.autoRefresh = enable;
        this.navigator.setRouteDetailEnabled(enable);
    }

    public int getRouteCount() {
        return this.navigator.getRouteCount();
    }


    /**
     * Parameters are left, top, right, bottom padding, in that order; they are stored and marked
     * for replay on initialization.
     */
    public void setNaviPreference(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        this.paddingLeft = paramInt1;
        this.paddingTop = paramInt2;
        this.paddingRight = paramInt3;
        this.paddingBottom = paramInt4;
        paddingSet = true;
        this.navigator.setNaviPreference(paramInt1, paramInt2, paramInt3, paramInt4);
    }


    public void setPassPoints(List<LatLng> points) {
        this.navigator.setPassPoints(points);
    }


    public void setNaviReservedFlag(String orderID) {
        this.navigator.setNaviReservedFlag(orderID);
    }


    public String getRouteId() {
        return this.navigator.getRouteId();
    }

    /**
     * The navigator's index is narrowed with an int cast; 0 is returned when there is no
     * navigator.
     */
    public int getCurrentSegmentIndex() {
        if (this.navigator != null) {
            return (int) this.navigator.getCurrentSegmentIndex();
        } else {
            return 0;
        }
    }

    public void setNaviOption(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setNaviOption(enabled);
        }
    }

    /**
     * Returns -1 when there is no current route.
     */
    public int getRouteIndex() {
        if (this.navigator.getCurrentRoute() == null) {
            return -1;
        }

        return this.navigator.getCurrentRoute().getRouteIndex();
    }


    /**
     * Stored and marked for replay, so the offset survives a later lazy initialization.
     */
    public void setMapOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        offsetSet = true;
        this.navigator.setMapOffset(offsetX, offsetY);
    }

    public void setMapZoom(int zoom) {
        this.mapZoom = zoom;
        this.navigator.setMapZoom(zoom);
    }


    /**
     * Returns silently if the navigator is not initialized, the map is missing or the car has no
     * position; the camera is not moved in mapMode 2.
     */
    public void moveCameraToCar() {
        if (!this.navigator.isInitialized()) {
            return;
        }

        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }

        LatLng carPosition = this.navigator.getCarPosition();
        if (carPosition == null) {
            return;
        }

        if (NavConfig.mapMode != 2) {
            mapView.getMap().moveCamera(CameraUpdates.newLatLng(carPosition));
        }
    }


    public void setNavErrorCallback(NavErrorHandler c) {
        if (this.navigator != null) {
            this.navigator.setNavErrorCallback(c);
        }
    }

    public LatLng getCarPosition() {
        return this.navigator.getCarPosition();
    }


    public void setCarMarkerVisible(boolean visible) {
        if (this.navigator != null) {
            this.navigator.setCarMarkerVisible(visible);
        }
    }

    public void setRouteVisible(boolean visible) {
        if (this.navigator != null) {
            this.navigator.setRouteVisible(visible);
        }
    }

    public void updateNaviStatus(String orderId, int status, String productid) {
        if (this.navigator != null) {
            this.navigator.onStatusUpdate(orderId, status, productid);
        }
    }

    /**
     * Three cases: not navigating, navigating with a valid fix, and navigating with an invalid
     * fix. Only the valid navigating case feeds the location to the navigator; the other two just
     * move the car marker. Every case that gets that far ends with a possible auto-zoom, and a
     * null location is ignored.
     */
    public void handleLocationChange(DriverLocation info, int localPos, String gpsProvider) {

        if (info == null) {
            return;
        }
        // Before navigation starts the navigator is initialized lazily and the location is
        // remembered so showNaviOverlay can reuse it when no route exists yet.
        if (!naviStarted) {
            syncNaviState();

            if (mapView != null) {
                logInfoWithFile("navigationer onLocationChanged boIsNavigation = false", false);
                lastLocation = info;
                showDefaultPosition(new LatLng(info.getLatitude(), info.getLongitude()), info.getBearing());

                // Marker choice: backup marker for an invalid fix when one is set, otherwise the
                // custom marker, otherwise the default.
                if ((backupCarMarker != null) && (!info.isValid())) {
                    navigator.switchCarMarker(backupCarMarker);
                } else if (carMarker != null) {
                    navigator.switchCarMarker(carMarker);
                } else {
                    navigator.useDefaultCarMarker();
                }
                handleZoomToRoute();
            }
        } else {
            // A valid fix restores the normal marker, which may replace a backup shown earlier for
            // an invalid fix.
            if (info.isValid()) {
                logInfoWithFile("navigationer onLocationChanged 1", false);
                if (carMarker != null) {
                    navigator.switchCarMarker(carMarker);
                } else {
                    navigator.useDefaultCarMarker();
                }
                if (this.navigator != null) {
                    this.navigator.onLocationChanged(info, localPos, gpsProvider);
                }
                handleZoomToRoute();
                // Cleared so a later showNaviOverlay without a route does not fall back to a
                // position older than this fix.
                lastLocation = null;
            } else {
                // An invalid fix during navigation is not given to the navigator; it only moves
                // the marker and switches to the backup marker if one is set.
                logInfoWithFile("navigationer onLocationChanged 2", false);
                syncNaviState();
                if (mapView != null) {
                    lastLocation = info;
                    showDefaultPosition(new LatLng(info.getLatitude(), info.getLongitude()), info.getBearing());
                }

                if (backupCarMarker != null) {
                    navigator.switchCarMarker(backupCarMarker);
                }
                handleZoomToRoute();
            }
        }

    }

    /**
     * Creates the car marker at the point when none exists. An existing marker is moved here only
     * after arrival; before that its position is left to the navigator.
     */
    private void showDefaultPosition(LatLng point, float bearing) {
        logInfoWithFile("navigationer showDefaultPosition", false);
        CarMarker marker = navigator.getCarOverlay();
        if (marker == null) {
            logInfoWithFile("navigationer showDefaultPosition1", false);
            navigator.showCarMarker(mapView.getMap(), point, bearing);
        } else {
            logInfoWithFile("navigationer showDefaultPosition2", false);
            if (arrived) {
                navigator.updateCarMarker(point, bearing);
            }
        }
    }

    /**
     * Zooms only if more than autoZoomDelay plus 1000 ms passed since the last finger lift and
     * auto-zoom is enabled. Example: delay 5000 and a lift at t=0 allow zooming from just after
     * t=6000.
     */
    private void handleZoomToRoute() {
        if (!ZoomConfig.zoomToRouteEnabled)
            return;

        if (System.currentTimeMillis() - lastActionTime > ZoomConfig.autoZoomDelay + 1000) {
            if (autoZoomEnabled) {
                zoomToRouteOrCenter(false);
            }
        } else {
            logInfo("navigationer handleZoomToRoute2");
        }
    }

    /**
     * Requires a map view to be set. Returns early if the car has no position or sits exactly at
     * (0, 0). While navigating it zooms to the full route when forced or when the navigator asks
     * for it; otherwise it zooms to the cached route when forced or when shouldZoomToRoute agrees.
     */
    public void zoomToRouteOrCenter(boolean force) {
        if ((this.mapView.getMap() == null) || (!this.navigator.isInitialized())) {
            logInfo("navigationer zoomToRouteOrCenter-1");
            return;
        }

        LatLng position = getCarPosition();
        if ((position == null) || ((position.latitude == 0.0D) && (position.longitude == 0.0D))) {
            return;
        }

        if (this.navigator.isNavigating()) {
            if (force || this.navigator.shouldZoomToCar(getCarPosition())) {
                logInfo("navigationer zoomToRouteOrCenter-2: zoomToCar");
                zoomToRouteFull();
            } else {
                logInfoWithFile("navigationer zoomToRouteOrCenter3", false);
            }
        } else {
            logInfoWithFile("navigationer zoomToRouteOrCenter4", false);
            if ((force) || (shouldZoomToRoute())) {
                logInfoWithFile("navigationer zoomToRouteOrCenter will zoomToRoute", false);
                zoomToNaviRoute(routePoints, routeLines);
            }
        }
    }

    /**
     * True if the navigator asks for a route zoom or more than 0.3 of the route lies off screen.
     * Example: 0.25 gives false, 0.4 gives true.
     */
    private boolean shouldZoomToRoute() {
        if (!this.navigator.isInitialized()) {
            return false;
        }

        if (this.navigator.shouldZoomToRoute()) {
            return true;
        }

        double distance = this.navigator.getRouteOutOfScreenRatio(routePoints, routeLines);
        if (distance > 0.3D) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing once the navigator is initialized, so it may be called on every location
     * update. On first use it initializes the navigator and replays the stored settings; mode,
     * offset and padding are replayed only when they were set.
     */
    private void syncNaviState() {
        if (this.navigator.isInitialized()) {
            return;
        }

        this.navigator.initialize();

        this.navigator.setMapZoom(10);

        this.navigator.setNavOverlayVisible(navOverlayVisible);
        this.navigator.setCarSmoothEnable(carSmoothEnabled);
        this.navigator.setUseDefaultRes(useDefaultRes);
        this.navigator.setRouteDetailEnabled(autoRefresh);
        this.navigator.setOverlayEnabled(true);


        if (this.naviMode != 0) {
            this.navigator.setNaviMode(this.naviMode);
        }

        if (offsetSet) {
            this.navigator.setMapOffset(offsetX, offsetY);
        }

        this.navigator.set3D(is3D);

        if (paddingSet) {
            this.navigator.setNaviPreference(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }


    /**
     * The screen centre changes only while navigation is running and not in mapMode 2. Switching
     * to 2D also rotates the camera back to 0, 0 even when not navigating.
     */
    public void setNavi3D(boolean is3D) {
        this.is3D = is3D;
        this.navigator.set3D(is3D);
        if (naviStarted && (mapView != null) && (mapView.getMap() != null) && (NavConfig.mapMode != 2)) {
            if (this.is3D) {
                logError("navigationer set3D setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(center3dX, center3dY);
            } else {
                logError("navigationer set3D setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(center2dX, center2dY);
            }
        }
        if ((!this.is3D) && (this.mapView != null) && (this.mapView.getMap() != null) && (NavConfig.mapMode != 2)) {
            mapView.getMap().moveCamera(CameraUpdates.rotateTo(0, 0));
        }
    }

    /**
     * Each value is clamped to 0..1, so (1.2, -0.1) becomes (1.0, 0.0). The map is not updated
     * here; the values take effect at the next start or setNavi3D call.
     */
    public void set3DCenterProportion(float proportionX, float proportionY) {
        if (proportionX < 0.0F) {
            proportionX = 0.0F;
        } else if (proportionX > 1.0F) {
            proportionX = 1.0F;
        }
        if (proportionY < 0.0F) {
            proportionY = 0.0F;
        } else if (proportionY > 1.0F) {
            proportionY = 1.0F;
        }
        this.center3dX = proportionX;
        this.center3dY = proportionY;
    }

    /**
     * Same clamping as the 3D version; used when the map is not in 3D.
     */
    public void set2DCenterProportion(float proportionX, float proportionY) {
        if (proportionX < 0.0F) {
            proportionX = 0.0F;
        } else if (proportionX > 1.0F) {
            proportionX = 1.0F;
        }
        if (proportionY < 0.0F) {
            proportionY = 0.0F;
        } else if (proportionY > 1.0F) {
            proportionY = 1.0F;
        }
        this.center2dX = proportionX;
        this.center2dY = proportionY;
    }

    /**
     * Order: recentre, reset engine state, stop simulation, stop navigation (which also resets the
     * map centre and unregisters the start callback), then clear the overlay.
     */
    public void destroy2() {
        recenterToCar();
        resetNaviState();
        stopSimulateNavi();
        stopNavi();
        clearNaviOverlay();
    }

    public void clearNaviOverlay() {
        if (this.navigator != null) {
            this.navigator.clearNaviOverlay();
        }
    }

    /**
     * Sets the local flag that gates the checks in startSimulateNavi and the full path of
     * showNaviOverlay.
     */
    public void setNavAutoRecalc(boolean autoRecalc) {
        stateCheckEnabled = autoRecalc;
    }

    /**
     * Only forwards to the navigator; the local stateCheckEnabled flag is not changed.
     */
    public void setStateCheckEnabled(boolean enabled) {
        this.navigator.setStateCheckEnabled(enabled);
    }

    public CarMarker getCarOverlay() {
        return this.navigator.getCarOverlay();
    }


    /**
     * Kept so showNaviOverlay and the location handling can re-apply it after initialization or
     * after a backup marker was shown.
     */
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        logInfo("navigationer setCarMarkerBitmap");
        carMarker = bitmap;
        navigator.setCarMarkerBitmap(carMarker);
    }

    /**
     * Only stored; it is applied when a location reports itself invalid.
     */
    public void setBackupCarMarker(BitmapDescriptor2 bitmapDescriptor) {
        logInfo("navigationer setCarMarkerBitmap");
        backupCarMarker = bitmapDescriptor;
    }


    public void setErrorListener(NavErrorCallback listener) {
        this.errorListener = listener;
    }

    /**
     * Levels used in this class are 1 for info and 2 for errors; messages are dropped when no
     * listener is set.
     */
    public void notifyListener(int level, String message) {
        if (this.errorListener != null) {
            this.errorListener.onMessage(level, message);
        }
    }

    public void logInfo(String message) {
        logInfoWithFile(message, true);
    }

    /**
     * Every message goes to the error listener, but only toFile messages reach NavLogger; logError
     * never writes to the file.
     */
    public void logInfoWithFile(String message, boolean toFile) {
        notifyListener(1, message);
        if (toFile) {
            NavLogger.writeLog(message);
        }
    }

    public void logError(String message) {
        notifyListener(2, message);
    }

    public void setNaviSpeedMode(int mode) {
        this.navigator.setNaviSpeedMode(mode);
    }


    /**
     * Synthesizes an arrival with an empty info object, so the same arrival handling runs as for
     * an engine event.
     */
    public void notifyArrived() {
        if (this.internalListener != null) {
            this.internalListener.onArriveDestination(new NavArrivedEventBackInfo());
        }
    }


    public void registerStartListener() {
        this.navigator.setStartNaviCallback(startListener);
    }


    public void clearNaviListener() {
        this.navigator.clearStartNaviCallback();
    }

    public void setRouteStrategy(int strategy) {
        this.navigator.setRouteStrategy(strategy);
    }

    /**
     * Returns false when there is no navigator.
     */
    public boolean isRouteReady() {
        if (navigator != null) {
            return navigator.isRouteReady();
        }
        return false;
    }

    // Intentionally empty.
    public void onResume() {
    }

    // Intentionally empty.
    public void onPause() {
    }

    // Intentionally empty.
    public void setDisplayMode(int mode) {
    }

    // Intentionally empty.
    public void setDisplayEnabled(boolean enabled) {
    }
}
