/*
 * Runs turn-by-turn navigation as one object per process. It stores the start, the destination,
 * the way points and the routing options, runs route searches on background tasks, and gives each
 * chosen route to the NaviEngine and, when overlays are enabled, to a NaviOverlay drawn on the
 * attached MapView. Location fixes come in through onLocationChanged and go to the engine, and
 * engine events come back through naviEventListener to the registered TencentNaviCallback. When
 * the engine reports leaving the route, offRouteSearchRunnable starts an OffRouteSearchTask and
 * reschedules it after each failure until the retry limit is passed. Callers attach a map view,
 * set positions, call calculateRoute or setNaviRoute, then startNavi, and finish with stopNavi or
 * onDestroy.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.VoiceData;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.travel.DriverProperty;
import com.tencent.map.travel.SameRouteAdapter;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviStrings;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteResult;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviLocationHolder;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all navigation state in instance fields. These fields are shared by the public methods, by
 * the Handler runnables on the constructing thread's looper, and by the AsyncTask background
 * threads.
 */
public class TencentNavigationManager {
    /**
     * Created on the first getInstance call. Later calls ignore their context argument and return
     * this same object.
     */
    private static TencentNavigationManager instance = null;

    private MapView mapView = null;
    private NaviEngine naviEngine = null;
    private NaviOverlay naviOverlay = null;
    private NaviRoute naviRoute = null;
    private GpsLocation startLocation = null;
    private GpsLocation lastLocation = null;
    private LatLng destination = null;
    private Context context = null;
    private boolean useDefaultRes = true;
    private boolean navOverlayVisible = true;
    /**
     * When false, a planning search only reports its routes and does not display the first one.
     * Reroutes display their first route whatever this value is.
     */
    private boolean autoChooseNaviRoute = true;
    /**
     * The reroute task in flight, or null. offRouteSearchRunnable starts a new task only while
     * this is null, and the task's onPostExecute sets it back to null under searchLock.
     */
    private OffRouteSearchTask offRouteSearchTask = null;
    /**
     * A zero-length array used only as a monitor around offRouteSearchTask. cancelOffRouteSearch,
     * offRouteSearchRunnable and onPostExecute all synchronize on it.
     */
    private byte[] searchLock = new byte[0];
    private SearchOffRouteCallback offRouteCallback = null;
    private SearchRouteCallback routeSearchCallback = null;
    /**
     * Runs the reroute retry and map-restore runnables on the looper of the thread that
     * constructed the manager. cancelOffRouteSearch removes queued retries from it.
     */
    private Handler handler = new Handler();
    /**
     * Compared with offRouteRetryCount after each reroute that returns null. setConfig overwrites
     * it together with the two delays below.
     */
    private int retryCount = 180; //偏航重算：最多重试次数
    /**
     * Milliseconds passed to postDelayed between reroute attempts. The first three retries use
     * 1000 ms instead.
     */
    private int reTryDelayTime = 5000; //偏航重算的重试间隔
    /**
     * Milliseconds after the last drag event or compass click before car-following is restored.
     */
    private int mapRecoverAfterTouch = 5000;
    /**
     * Reset to 0 by each off-route event and incremented each time offRouteSearchRunnable starts a
     * task, so the first attempt counts as 1.
     */
    private int offRouteRetryCount = 0;

    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN. The touch listener treats more than
     * two as a drag.
     */
    private int touchCount = 0;
    /**
     * Whether car-following was on when a drag or compass click began. restoreMapRunnable turns
     * following back on only when this is true.
     */
    private boolean savedMapState = false;

    /**
     * Passed as the multiple-route flag to planning searches started by calculateRoute.
     */
    private boolean multipleRoutes = true;    //是否是多条路线模式
    private boolean avoidHighway = false;     //是否不走高速
    private boolean avoidToll = false;     //是否不走收费路段
    private boolean shortestTime = true;   //true时为最快优先，false时为最短路径优先， 默认是true。
    private String vehicle = "";          //车辆类型
    private boolean offRouteEnable = true;
    private List<LatLng> wayPoints = null;    //途经点

    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private boolean markerVisible = true;
    /**
     * Marks that margins were set explicitly. showNaviOverlay and setNaviRoute4Sctx then pass them
     * to a newly created overlay; without the flag the zero defaults are never pushed.
     */
    private boolean navigationLineMarginSet = false;

    private int naviBarHigh = 0;
    private int naviBarBottom = 0;
    private int navigationLineWidth = 0;
    /**
     * Same role as navigationLineMarginSet, for the bar height and bottom given to a newly created
     * overlay.
     */
    private boolean naviBarSet = false;

    /**
     * Screen-center proportions applied to the map during 3D and 2D navigation. The
     * setNaviFixingProportion methods clamp new values into 0..1 before storing them.
     */
    float proportionX3D = 0.5f;
    float proportionY3D = 0.75f;
    float proportionX2D = 0.5f;
    float proportionY2D = 0.5f;


    final float defaultProportion = 0.5f;

    /**
     * Read from the global map mode once at construction and again by startNavi. set3D and
     * setMapNaviShowMode change it, and stopNavi forces it to true when leaving modes 2 or 3.
     */
    private boolean is3D = GlobalNavConfig.curNaviMapMODE == 1;
    /**
     * Set by simulateNavi and startNavi, and cleared by stopNavi and on arrival. While it is
     * false, setMapNaviShowMode refuses changes and getMapNaviShowMode returns -1.
     */
    private boolean naviStarted = false;
    /**
     * When false, routes go straight to the engine and no NaviOverlay is created. simulateNavi
     * then also skips its check that the overlay has not started.
     */
    private boolean overlayEnabled = true;
    /**
     * Decides whether a drag schedules restoreMapRunnable. simulateNavi and startNavi set it back
     * to true.
     */
    private boolean autoSetNaviMode = true;

    /**
     * The prePointIndex of the car's last valid attachment, updated in onUpdateMapView. The value
     * -1 means no attachment yet, and getPassedWayPoints then returns null.
     */
    private int lastPointIndex = -1;

    /**
     * Stores the application context globally and wires the engine's event and off-route
     * listeners. Field initializers run before the constructor body, so the engine receives the
     * listener objects already built.
     */
    private TencentNavigationManager(Context context) {
        this.context = context;
        Global.context = context.getApplicationContext();

        naviEngine = new NaviEngine(this.context);
        naviEngine.setNaviEventListener(naviEventListener);
        naviEngine.setOffRouteListener(offRouteListener);
    }

    public static TencentNavigationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentNavigationManager(context);
        }

        return instance;
    }

    /**
     * Moves the touch and compass listeners from the old map view to the new one. Both are
     * installed only when the new view has a SurfaceView child; otherwise neither is installed.
     */
    public void setMapView(MapView mapView) {
        if (this.mapView != null) {
            int count = this.mapView.getChildCount();
            View view = null;
            // Non-matching children reset view to null, so after the loop it holds the first
            // SurfaceView child or null.
            for (int index = 0; index < count; index++) {
                view = this.mapView.getChildAt(index);
                if (view instanceof SurfaceView) {
                    break;
                } else {
                    view = null;
                }
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }
        if (this.mapView != null && this.mapView.getMap() != null) {
            this.mapView.getMap().setOnCompassClickedListener(null);
        }

        // The overlay is taken off the old view, but the same NaviOverlay object is kept and is
        // added to the new view by the next showNaviOverlay.
        if (this.mapView != null && this.naviOverlay != null) {
            this.naviOverlay.removeFromMap(this.mapView);
            this.mapView = null;
        }

        this.mapView = mapView;

        if (this.mapView != null) {
            int count = this.mapView.getChildCount();
            View view = null;
            for (int index = 0; index < count; index++) {
                view = this.mapView.getChildAt(index);
                if (view instanceof SurfaceView) {
                    break;
                } else {
                    view = null;
                }
            }
            if (view != null) {
                view.setOnTouchListener(touchListener);
                this.mapView.getMap().setOnCompassClickedListener(compassListener);
            }
        } else {
            // Passing null while navigating is recorded as a statistic, not rejected.
            if (naviStarted) {
                NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setMapView,
                        "TencentNavigationManager setMapView = null");
            }
        }
    }

    public void setTtsListener(TtsListener listener) {
        if (naviEngine != null) {
            naviEngine.setTtsListener(listener);
        }
    }

    /**
     * Copies the six fields of value into a GpsLocation owned by the manager, so later changes by
     * the caller do not affect the stored start. Null is only logged and keeps any previous start.
     * A zero latitude or longitude is logged but still stored.
     */
    public void setStartPosition(GpsLocation value) {
        if (value == null) {
            NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setStartPoint,
                    "TencentNavigationManager setStartPoint null");
        } else {
            if (value.latitude == 0 || value.longitude == 0) {
                NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setStartPoint,
                        "TencentNavigationManager setStartPoint latitude=" + value.latitude +
                                ",longitude=" + value.longitude);
            }

            if (this.startLocation == null) {
                this.startLocation = new GpsLocation();
            }
            this.startLocation.latitude = value.latitude;
            this.startLocation.longitude = value.longitude;
            this.startLocation.accuracy = value.accuracy;
            this.startLocation.direction = value.direction;
            this.startLocation.time = value.time;
            this.startLocation.velocity = value.velocity;
        }
    }

    /**
     * Stores a new LatLng copy and tells the engine the destination changed. Null is only logged
     * and keeps the previous destination.
     */
    public void setDestinationPosition(LatLng value) {
        if (value == null) {
            NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setEndPoint,
                    "TencentNavigationManager setEndPoint null");
        } else {
            if (value.latitude == 0 || value.longitude == 0) {
                NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setEndPoint,
                        "TencentNavigationManager setEndPoint latitude=" + value.latitude +
                                ",longitude=" + value.longitude);
            }
            this.destination = new LatLng(value.latitude, value.longitude);
            if (naviEngine != null) {
                naviEngine.onDestinationChanged();
            }
        }
    }

    /**
     * Starts simulated driving only when overlays are disabled or an existing overlay has not
     * started. With overlays enabled but no overlay created yet, naviOverlay is null, so the
     * method returns false and nothing starts.
     */
    public boolean simulateNavi() {
        boolean started = false;

        autoSetNaviMode = true;

        if (!overlayEnabled || (naviOverlay != null && !naviOverlay.isNaviStarted())) {
            // The center proportion is skipped in mode 2, the mode that setMapNaviShowMode uses
            // for the overview.
            if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
                if (is3D) {
                    mapView.getMap().setMapScreenCenterProportion(proportionX3D, proportionY3D);
                } else {
                    mapView.getMap().setMapScreenCenterProportion(proportionX2D, proportionY2D);
                }
            }

            // A queued or running reroute is cancelled first. A late reroute result is then
            // discarded by shouldStop instead of replacing the route being simulated.
            cancelOffRouteSearch();
            if (naviEngine != null) {
                naviEngine.startSimulateNavi();
            }
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }

            naviStarted = true;
            started = true;
        }

        return started;
    }

    /**
     * Also removes a pending arrival runnable, so onArriveDestination does not reach the callback
     * after simulation stops.
     */
    public void stopSimulateNavi() {
        if (naviEngine != null) {
            naviEngine.stopSimulateNavi();
        }
        if (naviHandler != null && arriveDestinationRunnable != null) {
            naviHandler.removeCallbacks(arriveDestinationRunnable);
        }
    }

    /**
     * Always returns true. It cancels any reroute, re-reads the 3D flag from the global mode,
     * configures the map, starts the engine and overlay, records one usage count, and arms two
     * ten-second watchdog messages.
     */
    public boolean startNavi() {
        boolean started = true;

        cancelOffRouteSearch();

        autoSetNaviMode = true;

        is3D = GlobalNavConfig.curNaviMapMODE == 1;

        // Outside mode 2 the map gets the 3D or 2D center proportion, pillar style and map mode.
        // isTrafficEnabled chooses between two mode numbers in each case.
        if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE!=2) {
            if (is3D) {
                NaviLog.log("TencentNavigationManager startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(proportionX3D, proportionY3D);
                mapView.getMap().setDrawPillarWith2DStyle(true);
                mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 19 : 18);
            } else {
                NaviLog.log("TencentNavigationManager startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(proportionX2D, proportionY2D);
                mapView.getMap().setDrawPillarWith2DStyle(false);
                mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
            }
        } else {
            // Only a missing view or map is recorded. Being in mode 2 with a map present is not
            // recorded.
            if (mapView == null || mapView.getMap() == null) {
                NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.startNavi,
                        "TencentNavigationManager startNavi mapview or tencentmap is null");
            }
        }

        if (naviEngine != null) {
            naviEngine.startNavi();
            // In sctxMode the engine reports new routes through routeReadyListener, which shows
            // each one as a reroute overlay.
            if (NaviLog.sctxMode) {
                naviEngine.setRouteReadyListener(routeReadyListener);
            }
        }
        if (naviOverlay != null) {
            naviOverlay.startNavi();
        }

        naviStarted = true;

        //打一次DAU
        recordNaviDau();

        //发送延时消息，10s内没有定位点传入时记录统计
        try {
            // Messages 1 and 2 each record a statistic after 10 s unless onLocationChanged removes
            // them first. Any fix removes message 1; only a fix whose provider is gps removes
            // message 2.
            if (naviHandler != null) {
                naviHandler.sendEmptyMessageDelayed(1, 10000);
                naviHandler.sendEmptyMessageDelayed(2, 10000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return started;
    }

    /**
     * Leaving modes 2 or 3 sets the global mode back to 1 and forces 3D, so the next startNavi
     * begins in 3D. The map is then reset to the same center, pillar and map-mode values that
     * startNavi uses for 2D.
     */
    public void stopNavi() {

        if (GlobalNavConfig.curNaviMapMODE == 2 || GlobalNavConfig.curNaviMapMODE == 3) {
            is3D = true;
            if (naviOverlay != null) naviOverlay.set3D(true);
            GlobalNavConfig.curNaviMapMODE = 1;
        }

        if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE!=2) {
            TencentMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(0.5f, 0.5f);
                mapView.getMap().setDrawPillarWith2DStyle(false);
                mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
            }
        }
        cancelOffRouteSearch();
        if (naviEngine != null) {
            naviEngine.stopNavi();
            if (NaviLog.sctxMode) {
                naviEngine.stopBroadcast();
            }
        }
        if (this.naviOverlay != null) {
            this.naviOverlay.stopNavi();
        }

        naviStarted = false;

        // Removes the arrival runnable and both watchdog messages so none fire after stopping.
        // Removal is skipped when either the handler or the runnable field is null.
        try {
            if (naviHandler != null && arriveDestinationRunnable != null) {
                naviHandler.removeCallbacks(arriveDestinationRunnable);
                naviHandler.removeMessages(1);
                naviHandler.removeMessages(2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the usage category: same when NaviLog.traverId is non-empty, otherwise sctx or
     * normal according to NaviLog.sctxMode.
     */
    private void recordNaviDau() {
        if (NaviStrings.isEmpty(NaviLog.traverId)) {
            if (NaviLog.sctxMode) {
                NavUserDataManager.getInstance().accumulateRealNaviDau(NavUserDataManager.RealNaviScence.sctx, null);
            } else {
                NavUserDataManager.getInstance().accumulateRealNaviDau(NavUserDataManager.RealNaviScence.normal, null);
            }
        } else {
            NavUserDataManager.getInstance().accumulateRealNaviDau(NavUserDataManager.RealNaviScence.same, null);
        }
    }

    /**
     * Clears the shared stop flag, so tasks created later, and running tasks not cancelled one by
     * one, can deliver results again.
     */
    public void resumeCalcuteRouteTaskStatus() {
        calculateRouteStopped = false;
    }

    /**
     * Flags the tracked reroute as cancelled and sets the stop flag that every OffRouteSearchTask
     * checks. This includes a planning task from calculateRoute, which is not stored in
     * offRouteSearchTask. calculateRoute clears the flag again.
     */
    public void stopCalcuteRouteTask() {
        cancelOffRouteSearch();
        calculateRouteStopped = true;
    }

    /**
     * Under searchLock, marks the running reroute task as cancelled and drops any queued retry.
     * The task field is not cleared here; the task's own onPostExecute clears it, so no new
     * reroute can start until the old task has finished.
     */
    private void cancelOffRouteSearch() {
        synchronized (searchLock) {
            if (offRouteSearchTask != null) {
                offRouteSearchTask.cancelSearch();
            }
            if (handler != null) {
                handler.removeCallbacks(offRouteSearchRunnable);
            }
        }
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        offRouteCallback = callback;
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        routeSearchCallback = callback;
    }

    public void setRouteDownloader(RouteDataDownloader downloader) {

        if (naviEngine != null) {
            naviEngine.setRouteDownloader(downloader);
        }
    }

    public void setMultipleRoutes(boolean value) {
        this.multipleRoutes = value;
    }

    public void setNaviCallback(TencentNaviCallback callback) {
        this.naviCallback = callback;
    }

    public void setUseDefaultRes(boolean value) {
        if (value != useDefaultRes) {
            useDefaultRes = value;
            if (this.naviOverlay != null) {
                this.naviOverlay.setUseDefaultRes(useDefaultRes);
            }
        }
    }

    public void setDidiDriverPhoneNumber(String phoneNumber) {
        if (naviEngine != null) {
            naviEngine.setDriverPhoneNumber(phoneNumber);
        }
    }

    public void setDidiOrder(Order order) {
        if (naviEngine != null) {
            naviEngine.setOrder(order);
        }
    }

    /**
     * Starts a planning search when a destination exists or the vehicle is bus, and returns false
     * otherwise. It clears the old route and resets the stop flag first. The task searches from
     * startLocation with the stored options and way points, and reports through
     * routeSearchCallback.
     */
    public synchronized boolean calculateRoute() {
        boolean started = false;

        if (vehicle.equals("bus") || destination != null) {
            clearRoute();
            calculateRouteStopped = false;
            OffRouteSearchTask task = new OffRouteSearchTask();
            //路线规划
            task.setOffRoute(false);
            task.setWayPoints(wayPoints);
            task.execute();

            started = true;
        }

        return started;
    }

    /**
     * Drops the manager's route and tells the engine to clear its own. The overlay is left as it
     * is.
     */
    private void clearRoute() {
        naviRoute = null;
        if (naviEngine != null) {
            naviEngine.clearRoute();
        }
    }

    /**
     * Applied only when the value changes. An overlay created later picks up the stored value.
     */
    public void setNavOverlayVisible(boolean value) {
        if (value != this.navOverlayVisible) {
            this.navOverlayVisible = value;
            if (this.naviOverlay != null) {
                this.naviOverlay.setVisible(this.navOverlayVisible);
            }
        }
    }

    /**
     * Gives naviRoute to the engine and draws it. With overlays disabled, only the engine receives
     * the route. Otherwise a NaviOverlay is created once, seeded with every stored display
     * setting, and reused after that. When both view and route exist, the route is added to the
     * map; a new plan (isOffRoute false) also zooms to fit, while a reroute skips the zoom.
     */
    public void showNaviOverlay(boolean isOffRoute) {
        naviEngine.log("showNaviOverlay,isoffroute=" + isOffRoute);
        if (!overlayEnabled) {
            naviEngine.setRoute(naviRoute, isOffRoute);
        } else {
            if (naviOverlay == null) {
                naviOverlay = new NaviOverlay();
                naviOverlay.setVisible(navOverlayVisible);
                naviOverlay.setUseDefaultRes(useDefaultRes);
                naviOverlay.setMarkerVisible(this.markerVisible);
                naviOverlay.setNaviEngine(naviEngine);
                naviOverlay.setAutoAdjustEnabled(true);

                if (naviBarSet) {
                    naviOverlay.setNaviBarHighAndBom(naviBarHigh, naviBarBottom);
                }
                if (navigationLineWidth > 0) {
                    naviOverlay.setLineWidth(navigationLineWidth);
                }
                naviOverlay.set3D(is3D);
                if (navigationLineMarginSet) {
                    naviOverlay.setLineMargin(marginLeft, marginTop, marginRight, marginBottom);
                }
            }
            if (mapView != null && naviRoute != null) {
                naviEngine.setRoute(naviRoute, isOffRoute);
                // An exception while adding to the map is only logged, so the zoom and the
                // pending-refresh reset still run.
                try {
                    naviOverlay.addToMap(mapView.getMap(), isOffRoute);
                } catch (Exception ex) {
                    naviEngine.log("showNaviOverlay, addToMap exception e:" + ex.getMessage());
                }
                if (isOffRoute == false) {
                    naviOverlay.zoomToRoute();
                }
                naviOverlay.setRefreshPending(false);
            } else {

                // With no view or no route, the engine is not given the route either.
                NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setMapView,
                        "TencentNavigationManager showNaviOverlay mapView = null or route = null");
                naviEngine.log("showNaviOverlay, mapView == null");
            }
        }
    }

    /**
     * Overwrites the retry delay, touch recovery delay and retry limit together. Null leaves all
     * three unchanged.
     */
    public void setConfig(DidiConfig config) {
        if (config != null) {
            this.reTryDelayTime = config.reTryDelayTime;
            this.mapRecoverAfterTouch = config.mapRecoverAfterTouch;
            this.retryCount = config.retryCount;
        }
    }

    /**
     * Treats the given route as a fresh plan, so the overlay zooms to it.
     */
    public void setNaviRoute(NaviRoute route) {
        this.naviRoute = route;
        showNaviOverlay(false);
    }


    /**
     * Same setup as showNaviOverlay with isOffRoute false, except that it never zooms, never
     * resets the overlay's pending refresh, and records nothing when the view or route is missing.
     */
    public void setNaviRoute4Sctx(NaviRoute route) {
        this.naviRoute = route;

        if (!overlayEnabled) {
            naviEngine.setRoute(naviRoute, false);
        } else {
            if (naviOverlay == null) {
                naviOverlay = new NaviOverlay();
                naviOverlay.setVisible(navOverlayVisible);
                naviOverlay.setUseDefaultRes(useDefaultRes);
                naviOverlay.setMarkerVisible(this.markerVisible);
                naviOverlay.setNaviEngine(naviEngine);
                naviOverlay.setAutoAdjustEnabled(true);

                if (naviBarSet) {
                    naviOverlay.setNaviBarHighAndBom(naviBarHigh, naviBarBottom);
                }
                if (navigationLineWidth > 0) {
                    naviOverlay.setLineWidth(navigationLineWidth);
                }
                naviOverlay.set3D(is3D);
                if (navigationLineMarginSet) {
                    naviOverlay.setLineMargin(marginLeft, marginTop, marginRight, marginBottom);
                }
            }

            if (mapView != null && naviRoute != null) {
                naviEngine.setRoute(naviRoute, false);
                try {
                    naviOverlay.addToMap(mapView.getMap(), false);
                } catch (Exception ex) {
                    NaviLog.log("navigationer addToMap exception e:" + ex.getMessage());
                }
            }
        }
    }

    public NaviRoute getCurrentRoute() {
        return naviRoute;
    }

    /**
     * Returns 0 when there is no engine.
     */
    public long getNaviDestinationId() {
        return naviEngine != null ? naviEngine.getDestinationId() : 0;
    }

    /**
     * Runs an independent search whose result goes only to the given callback; naviRoute, the
     * overlay and the retry state stay untouched. Returns false without searching when the
     * callback or either point is null. The vehicle type comes from the manager; every other
     * option comes from the arguments.
     */
    public boolean startExtraRoutesearch(SearchRouteCallback callback,
                                         LatLng startPoint,
                                         LatLng endPoint,
                                         float startDirection,
                                         boolean avoidHighway,
                                         boolean avoidToll,
                                         boolean shortestTime,
                                         boolean bestOnly,
                                         List<LatLng> wayPoints) {
        boolean started = false;

        if (callback != null && startPoint != null && endPoint != null) {
            RouteSearchTask task = new RouteSearchTask();
            task.setCallback(callback);
            task.setRoute(startPoint, endPoint);
            task.setDirection(startDirection);
            task.setAvoidHighway(avoidHighway);
            task.setAvoidToll(avoidToll);
            task.setVehicle(vehicle);
            task.setShortestTime(shortestTime);
            task.setBestOnly(bestOnly);
            task.setWayPoints(wayPoints);
            task.execute();

            started = true;
        }

        return started;
    }

    public void setAutoChooseNaviRoute(boolean value) {
        autoChooseNaviRoute = value;
    }

    /**
     * Removes the overlay from the map but keeps the object, so a later showNaviOverlay reuses it.
     */
    public void removeNavigationOverlay() {
        if (this.naviOverlay != null) {
            this.naviOverlay.remove();
        }
    }

    /**
     * Stored even without an overlay, so an overlay created later starts with this visibility.
     */
    public void setMarkerOvelayVisible(boolean visible) {
        markerVisible = visible;
        if (this.naviOverlay != null) {
            this.naviOverlay.setMarkerVisible(markerVisible);
        }
    }

    /**
     * Returns 0 when no overlay exists.
     */
    public int getNaviBarHight() {
        return this.naviOverlay == null ? 0 : this.naviOverlay.getNaviBarHeight();
    }


    /**
     * Stored and flagged so a later-created overlay receives the same margins. An existing overlay
     * is updated at once.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        navigationLineMarginSet = true;

        if (this.naviOverlay != null) {
            this.naviOverlay.setLineMargin(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    /**
     * Collects the route way points whose index is at least lastPointIndex, as new LatLng copies,
     * for use in a reroute. Returns null when no way points were set, no valid attachment has
     * happened, or the route has none, and an empty list when every index is lower. Example: with
     * way point indexes 10, 40 and 90 and lastPointIndex 40, the result holds the second and third
     * points.
     */
    private List<LatLng> getPassedWayPoints() {
        List<LatLng> points = null;
        if (wayPoints != null && lastPointIndex >= 0 && naviRoute != null) {
            List<WayPoint> routeWayPoints = naviRoute.getWayPoints();
            if (routeWayPoints != null) {
                int wpSize = routeWayPoints.size();
                if (wpSize > 0) {
                    points = new ArrayList<LatLng>();
                    WayPoint wayPoint;
                    for (int i = 0; i < wpSize; i++) {
                        wayPoint = routeWayPoints.get(i);
                        if (wayPoint != null && wayPoint.index >= lastPointIndex) {
                            points.add(new LatLng(wayPoint.point.latitude, wayPoint.point.longitude));
                        }
                    }
                }
            }
        }
        return points;
    }

    /**
     * Kept by reference. It is read by the next calculateRoute, by reroutes through
     * getPassedWayPoints, and by setTraverId.
     */
    public void setWayPoints(List<LatLng> wps) {
        wayPoints = wps;
    }

    public void setAvoidHighway(boolean avoid) {
        avoidHighway = avoid;
    }

    public void setAvoidToll(boolean avoid) {
        avoidToll = avoid;
    }

    /**
     * The value bus lets calculateRoute and the planning search run without a destination or start
     * location. The string is also passed to every search.
     */
    public void setVehicle(String veh) {
        vehicle = veh;
    }

    public void setShortestTimeOrShortestDist(boolean shortest) {
        shortestTime = shortest;
    }

    public String getVersion() {
        return naviEngine == null ? null : naviEngine.getVersion();
    }

    /**
     * Narrowed to int. Returns 0 when there is no engine.
     */
    public int getRemainTime() {

        return naviEngine != null ? (int) naviEngine.getRemainTime() : 0;
    }

    public void setKeDaXunFei(boolean keda) {
        if (naviEngine != null) {
            naviEngine.setKeDaXunFei(keda);
        }
    }

    /**
     * Returns -1 when no route is held.
     */
    public int getNaviTime() {
        return naviRoute == null ? -1 : naviRoute.getTime();
    }

    public void setTrafficUpdateTimeInterval(int seconds) {
        if (naviEngine != null) {
            naviEngine.setTrafficUpdateTimeInterval(seconds);
        }
    }

    /**
     * Skipped when the global route type is 2, the same type that makes OffRouteSearchTask use
     * RouteSearcher.
     */
    public void startUpdateTraffic() {
        if (naviEngine != null && GlobalNavConfig.curRoutType != 2) {
            naviEngine.startUpdateTraffic();
        }
    }

    public void stopUpdateTraffic() {
        if (naviEngine != null) {
            naviEngine.stopUpdateTraffic();
        }
    }

    /**
     * Stored and flagged so an overlay created later gets the same values.
     */
    public void setNaviBarHighAndBom(int high, int bom) {
        naviBarHigh = high;
        naviBarBottom = bom;
        naviBarSet = true;

        if (this.naviOverlay != null) {
            this.naviOverlay.setNaviBarHighAndBom(naviBarHigh, naviBarBottom);
        }
    }

    /**
     * The width is always stored, but only a positive width reaches the overlay, either now or
     * when the overlay is created.
     */
    public void setNavigationLineWidth(int width) {
        navigationLineWidth = width;

        if (this.naviOverlay != null) {
            if (width > 0) {
                this.naviOverlay.setLineWidth(navigationLineWidth);
            }
        }
    }

    /**
     * Moves the camera only when an overlay, a map and a car position all exist and the mode is
     * not 2.
     */
    public void animateToCarPosition() {
        if (naviOverlay != null) {
            if (mapView != null && mapView.getMap() != null) {
                LatLng latlng = naviOverlay.getCarPosition();
                if (latlng != null && GlobalNavConfig.curNaviMapMODE!=2) {
                    mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(latlng));
                }
            }
        }
    }

    public void setGetLatestLocationListener(TencentLocationChangedListener listener) {
        if (naviEngine != null) {
            naviEngine.setLocationChangedListener(listener);
        }
    }

    public LatLng getCarPosition() {
        return this.naviOverlay == null ? null : this.naviOverlay.getCarPosition();
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (naviEngine != null) {
            naviEngine.setCrossingEnlargePictureEnable(enable);
        }
    }

    public void setElectriEyesPictureEnable(boolean enable) {
        if (naviEngine != null) {
            naviEngine.setElectriEyesPictureEnable(enable);
        }
    }

    public void onStatusUpdate(String provider, int status, String extras) {
        if (naviEngine != null) {
            naviEngine.onStatusUpdate(provider, status, extras);
        }
    }

    /**
     * Forwards each fix to the engine and keeps it as lastLocation, which is the start point of
     * engine-based reroutes. Without an engine the fix is neither forwarded nor stored, but the
     * watchdog messages are still updated.
     */
    public void onLocationChanged(GpsLocation gpsLocation, int satellites, String fixTime) {
        if (naviEngine != null) {
            // Logging has its own try block, so a failure while building the log text does not
            // stop the fix from reaching the engine.
            try {
                naviEngine.log("onLocationChanged,latitude=" + gpsLocation.getLatitude() +
                        ",longitude=" + gpsLocation.getLongitude() +
                        ",Altitude=" + gpsLocation.getAltitude() +
                        ",Accuracy=" + gpsLocation.getAccuracy() +
                        ",Bearing=" + gpsLocation.getBearing() +
                        ",Provider=" + gpsLocation.getProvider() +
                        ",Speed=" + gpsLocation.getSpeed() +
                        ",timespan=" + System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            naviEngine.onLocationChanged(gpsLocation, satellites, fixTime);
            this.lastLocation = gpsLocation;
        }

        // Any call cancels the no-location watchdog; only a fix from the gps provider cancels the
        // no-GPS watchdog. Exceptions here are printed and ignored.
        try {
            if (naviHandler != null) {
                naviHandler.removeMessages(1);
                if (gpsLocation != null && gpsLocation.getProvider().equalsIgnoreCase("gps")) {
                    naviHandler.removeMessages(2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Updates the overlay, applies the matching center proportion only while navigating, and in 2D
     * rotates the camera to 0, 0 even when not navigating. Mode 2 skips both map changes.
     */
    public void set3D(boolean value) {
        is3D = value;
        if (this.naviOverlay != null) {
            this.naviOverlay.set3D(is3D);
        }

        if (naviStarted && mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE!=2) {
            if (is3D) {
                mapView.getMap().setMapScreenCenterProportion(proportionX3D, proportionY3D);
            } else {
                mapView.getMap().setMapScreenCenterProportion(proportionX2D, proportionY2D);
            }
        }
        if (!is3D && mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE!=2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
        }
    }

    /**
     * Clamps both values into 0..1 and stores them for 3D; for example, (1.2, -0.1) becomes (1,
     * 0). The values take effect the next time navigation applies a center, not immediately.
     */
    public void setNaviFixingProportion(float proportionX, float proportionY) {
        if (proportionX < 0) {
            proportionX = 0;
        } else if (proportionX > 1) {
            proportionX = 1;
        }

        if (proportionY < 0) {
            proportionY = 0;
        } else if (proportionY > 1) {
            proportionY = 1;
        }

        proportionX3D = proportionX;
        proportionY3D = proportionY;
    }

    /**
     * Same clamping as the 3D setter, stored for the 2D center.
     */
    public void setNaviFixingProportion2D(float proportionX, float proportionY) {
        if (proportionX < 0) {
            proportionX = 0;
        } else if (proportionX > 1) {
            proportionX = 1;
        }

        if (proportionY < 0) {
            proportionY = 0;
        } else if (proportionY > 1) {
            proportionY = 1;
        }

        proportionX2D = proportionX;
        proportionY2D = proportionY;
    }

    public void setDebug(boolean debug) {
        if (naviEngine != null) {
            naviEngine.setDebug(debug);
        }
    }

    /**
     * Tears down in a fixed order: same-route state, searches, overlay, simulation, navigation and
     * route first, then the engine itself, and finally drops the view reference.
     */
    public void onDestroy() {

        NaviLog.log("TencentNavigationManager onDestroy");
        // The non-same-route branch of setTraverId removes the route downloader and destroys any
        // adapter objects.
        setTraverId(false, "", "", "", null);
        stopCalcuteRouteTask();
        removeNavigationOverlay();
        stopSimulateNavi();
        stopNavi();
        clearRoute();

        if (naviEngine != null) {
            naviEngine.destroy();
        }

        mapView = null;
    }

    /**
     * Read when a route is shown and by simulateNavi. An overlay that already exists is left in
     * place.
     */
    public void setNavigationOverlayEnable(boolean enable) {
        overlayEnabled = enable;
    }

    public void setBusUserPoints(List<LatLng> busPoints) {
        if (naviEngine != null) {
            naviEngine.setBusUserPoints(busPoints);
        }
    }

    public void setUserAttachPoints(List<GpsLocation> attachPoints) {
        if (naviEngine != null) {
            naviEngine.setUserAttachPoints(attachPoints);
        }
    }

    /**
     * When false, off-route events from the engine start no reroute.
     */
    public void setOffRouteEnable(boolean enable) {
        this.offRouteEnable = enable;
    }

    /**
     * Set when a same-route traver id is accepted and cleared when it is reset. It supplies the
     * route downloader and the route proxy attached to a single found route.
     */
    private SameRouteAdapter sameRouteAdapter;

    /**
     * Missing engine: the call is only logged. Not same-route, no driver property, or an empty id:
     * the engine's id and phone number are cleared, the downloader removed and the adapter
     * destroyed. An id equal to NaviLog.traverId is ignored as a repeat. Otherwise the adapter is
     * kept and the engine gets the id, phone number and a downloader built from the start,
     * destination and way points as they are at this call.
     */
    public void setTraverId(boolean isSameRoute, DriverProperty driverProperty, SameRouteAdapter adapter) {
        NaviLog.log("setTraverId isSameRoute:" + isSameRoute);
        if (naviEngine == null) {
            NaviLog.log("setTraverId null return");
            NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setTraverId,
                    "TencentNavigationManager setTraverId null return");
        } else if (!isSameRoute || driverProperty == null || (driverProperty != null && NaviStrings.isEmpty(driverProperty.traverId))) {
            naviEngine.setTraverId("");
            naviEngine.setDriverPhoneNumber("");
            setRouteDownloader(null);
            if (sameRouteAdapter != null) {
                sameRouteAdapter.destroyRouteDownloader();
                sameRouteAdapter.destroyNaviRouteProxy();
                sameRouteAdapter = null;
            }
        } else if (driverProperty != null && driverProperty.traverId != null && driverProperty.traverId.equals(NaviLog.traverId)) {
            NaviLog.log("setTraverId traverId duplicate return");
        } else {
            sameRouteAdapter = adapter;
            naviEngine.setTraverId(driverProperty.traverId);
            naviEngine.setDriverPhoneNumber(driverProperty.driverPhoneNumber);
            setRouteDownloader(sameRouteAdapter != null ? sameRouteAdapter.getRouteDownloader(startLocation, destination, wayPoints, driverProperty) : null);
        }
    }

    /**
     * Wraps the separate strings in a DriverProperty with driverId 0. When isSameRoute is false
     * the strings are ignored and null is passed, which leads to the clearing branch.
     */
    @Deprecated
    public void setTraverId(boolean isSameRoute, String traverId, String traverTicket, String driverPhoneNumber, SameRouteAdapter adapter) {

        if (!isSameRoute) {
            setTraverId(isSameRoute, null, adapter);
        } else {
            DriverProperty driverProperty = new DriverProperty();
            driverProperty.driverPhoneNumber = driverPhoneNumber;
            driverProperty.driverTicket = traverTicket;
            driverProperty.traverId = traverId;
            driverProperty.driverId = 0;

            setTraverId(isSameRoute, driverProperty, adapter);
        }
    }

    public void setNavLogger(NavLogger logger) {
        if (naviEngine != null) {
            naviEngine.setNavLogger(logger);
        }
    }

    /**
     * Returns null when no overlay exists.
     */
    public LatLngBounds getRouteBounds(List<LatLng> dimens) {
        return this.naviOverlay == null ? null : this.naviOverlay.getRouteBounds(dimens);
    }

    public void setZoomToRouteAnimEnable(boolean anim) {
        if (this.naviOverlay != null) {
            this.naviOverlay.setZoomToRouteAnimEnable(anim);
        }
    }

    public void setAutoSetNaviMode(boolean autoSetNaviMode) {
        this.autoSetNaviMode = autoSetNaviMode;
    }

    public void setOverSpeedListener(TriggerOverSpeedListener listener) {
        if (naviEngine != null) {
            naviEngine.setOverSpeedListener(listener);
        }
    }

    /**
     * Accepts modes 1, 2 and 3 only while navigating, and returns whether it did. Mode 1 is 3D;
     * modes 2 and 3 are 2D. The global mode is set before set3D, so set3D skips its map changes in
     * mode 2; this branch therefore applies the 2D center and rotation itself and switches the
     * overlay to overview with auto zoom off. Modes 1 and 3 leave overview and notify the engine.
     */
    public boolean setMapNaviShowMode(int mode) {
        boolean changed = false;

        if ((mode == 2 || mode == 3 || mode == 1) && naviStarted) {
            GlobalNavConfig.curNaviMapMODE = mode;
            set3D(mode == 1);
            if (mode == 2) {
                if (mapView != null && mapView.getMap() != null) {
                    mapView.getMap().setMapScreenCenterProportion(proportionX2D, proportionY2D);
                    mapView.getMap().moveCamera(CameraUpdateFactory.rotateTo(0, 0));
                }
                if (naviOverlay != null) {
                    naviOverlay.setOverviewMode(true);
                    naviOverlay.setAutoZoomEnabled(false);
                }
            } else {
                if (naviOverlay != null) {
                    naviOverlay.setOverviewMode(false);
                }
                if (naviEngine != null) {
                    naviEngine.onMapNaviShowModeChanged();
                }
            }
            changed = true;
        }

        return changed;
    }

    /**
     * Returns -1 when navigation is not running, otherwise the global mode.
     */
    public int getMapNaviShowMode() {
        return naviStarted == false ? -1 : GlobalNavConfig.curNaviMapMODE;
    }

    /**
     * Shared by every OffRouteSearchTask through shouldStop, unlike each task's own cancelled
     * flag.
     */
    private boolean calculateRouteStopped = false;  //计算线路任务是否终止
    private TencentNaviCallback naviCallback = null;
    /**
     * Created on the constructing thread's looper. It runs the delayed arrival runnable and
     * records the two ten-second watchdog statistics armed by startNavi.
     */
    private Handler naviHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.noLoc,
                                "startNavi 10s no location receviced");
                        break;
                    case 2:
                        NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.noGpsLoc,
                                "startNavi 10s no gpslocation receviced");
                        break;
                }
            }
        }
    };

    /**
     * Runs 5 s after arrival. It notifies the callback and recenters the map, except in mode 2.
     */
    private Runnable arriveDestinationRunnable = new Runnable() {
        @Override
        public void run() {
            if (naviCallback != null) {
                naviCallback.onArriveDestination();
            }
            if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE!=2) {
                NaviLog.log("tencent onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }
    };

    /**
     * Receives engine events and forwards most of them unchanged to naviCallback when one is set.
     * Arrival, map updates, road names and the events that carry text are adapted before
     * forwarding.
     */
    private NaviEventListener naviEventListener = new NaviEventListener() {
        @Override
        public void onArriveDestination() {
            // Arrival marks navigation stopped at once but tells the app only after 5 s. Calling
            // stopNavi or stopSimulateNavi within that window cancels the notice.
            naviHandler.postDelayed(arriveDestinationRunnable, 5000);
            naviStarted = false;
            if (naviEngine != null) {
                naviEngine.onArriveDestination();
            }
        }

        @Override
        public void onGpsStatusChanged(boolean enabled) {
            if (naviCallback != null) {
                naviCallback.onGpsStatusChanged(enabled);
            }
        }

        @Override
        public void onGpsSwitched(boolean isOn) {
            if (naviCallback != null) {
                naviCallback.onGpsSwitched(isOn);
            }
        }

        @Override
        public void onHideCamera() {
            if (naviCallback != null) {
                naviCallback.onHideCamera();
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideLanePicture() {
            if (naviCallback != null) {
                naviCallback.onHideLanePicture();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean result) {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteFinished(result);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onShowCameraEnlargement(String roadName, Drawable drawable) {
            if (naviCallback != null) {
                naviCallback.onShowCameraEnlargement(roadName, drawable);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String msg, Drawable drawable) {
            if (naviCallback != null) {
                naviCallback.onShowCrossingEnlargement(msg, drawable);
            }
        }

        @Override
        public void onShowLanePicture(String msg, LaneInfo info) {
            if (naviCallback != null) {
                naviCallback.onShowLanePicture(msg, info);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (naviCallback != null) {
                naviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (naviCallback != null) {
                naviCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateMapView(String roadName, AttachedPoint nearPointInfo, EventPoint trafficEvent) {
            if (naviCallback != null) {
                naviCallback.onUpdateMapView(roadName, nearPointInfo, trafficEvent);
            }
            // Only valid attachments move lastPointIndex, so a reroute keeps the last known
            // progress even when later fixes do not attach.
            if (nearPointInfo != null && nearPointInfo.isValidAttach) {
                lastPointIndex = nearPointInfo.prePointIndex;
            }
        }

        @Override
        public void onSetNextRoadName(String roadName, String drivingRoadName) {
            // Only the driving road name is passed on, and nothing is sent when it is null.
            // roadName is dropped.
            if (naviCallback != null && drivingRoadName != null) {
                naviCallback.onSetNextRoadName(drivingRoadName);
            }
        }

        // The message text is dropped; only the distance reaches the callback.
        @Override
        public void onSetDistanceTotalLeft(String msg, int distance) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceTotalLeft(distance);
            }
        }

        // As above, only the distance to the next event is forwarded.
        @Override
        public void onSetDistanceToNextEvent(String msg, int distance) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceToNextEvent(distance);
            }
        }

        // Only the numeric direction is forwarded.
        @Override
        public void onTurnDirection(String msg, int direction) {
            if (naviCallback != null) {
                naviCallback.onTurnDirection(direction);
            }
        }

        // Only the text reaches the callback. The return value is 0 whether or not a callback
        // exists.
        @Override
        public int onVoiceBroadcast(VoiceData voiceData) {
            if (naviCallback != null) {
                naviCallback.onVoiceBroadcast(voiceData.text);
            }
            return 0;
        }

        @Override
        public void onOffRoute() {
            if (naviCallback != null) {
                naviCallback.onOffRoute();
            }
        }

        @Override
        public void onUpdateTraffic(ArrayList<Integer> posArr, ArrayList<LatLng> dimenArr) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffc(posArr, dimenArr);
            }
        }

        @Override
        public void onShowServiceInfo(ServicePoint sp) {
            if (naviCallback != null) {
                naviCallback.onShowServiceInfo(sp);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (naviCallback != null) {
                naviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowCamera(String msg, ArrayList<ElectronicEye> list) {
            if (naviCallback != null) {
                naviCallback.onShowCamera(msg, list);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String route) {
            if (naviCallback != null) {
                naviCallback.onUpdateDrivingRoadName(route);
            }
        }
    };

    /**
     * From the third move of a gesture on, every touch event turns car-following off and
     * reschedules restoreMapRunnable, so following returns mapRecoverAfterTouch ms after the last
     * event. Returns false so the map still handles the touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }

            if (touchCount > 2 && naviOverlay != null) {
                // The follow state is saved only on the third move, because on later events it
                // would already be the false set by this listener.
                if (touchCount == 3) {
                    savedMapState = naviOverlay.isFollowCarEnabled();
                }
                naviOverlay.setFollowCarEnabled(false);

                handler.removeCallbacks(restoreMapRunnable);
                if (autoSetNaviMode) {
                    handler.postDelayed(restoreMapRunnable, mapRecoverAfterTouch);
                }
            }

            return false;
        }
    };
    /**
     * Restores following only if it was on before the interruption. In overview mode 2 it also
     * zooms back out to the whole route.
     */
    private Runnable restoreMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (naviOverlay != null && savedMapState) {
                naviOverlay.setFollowCarEnabled(true);
                if (GlobalNavConfig.curNaviMapMODE == 2) {
                    naviOverlay.zoomToRoute();
                }
            }
        }
    };

    /**
     * Starts a reroute unless one is already running, and counts the attempt. The way points from
     * getPassedWayPoints are attached only when the list is non-empty; otherwise the task keeps
     * its null way points.
     */
    private Runnable offRouteSearchRunnable = new Runnable() {
        @Override
        public void run() {
            NaviLog.log("tencentNavigationManager runOffRouteSearchRoute searchOffRouteTask:" + (offRouteSearchTask != null));
            synchronized (searchLock) {
                if (offRouteSearchTask == null) {
                    offRouteRetryCount++;
                    offRouteSearchTask = new OffRouteSearchTask();

                    //设置剩余途经点
                    if (wayPoints != null) {
                        List<LatLng> passedWayPoints = getPassedWayPoints();
                        if (passedWayPoints != null && passedWayPoints.size() > 0) {
                            offRouteSearchTask.setWayPoints(passedWayPoints);
                        }
                    }

                    offRouteSearchTask.setOffRoute(true);
                    offRouteSearchTask.execute();
                }
            }
        }
    };
    /**
     * Each off-route event resets the attempt count and replaces any queued retry with an
     * immediate run. A search already in progress is not restarted, because the runnable does
     * nothing while offRouteSearchTask is set.
     */
    private OffRouteListener offRouteListener = new OffRouteListener() {
        @Override
        public void onOffRoute() {
            NaviLog.log("tencentNavigationManager onOffRoute boOffRouteEnable:" + offRouteEnable);
            if (offRouteEnable) {
                //启动偏航重算
                offRouteRetryCount = 0;
                handler.removeCallbacks(offRouteSearchRunnable);
                handler.post(offRouteSearchRunnable);
            }
        }
    };

    /**
     * Saves the follow state and schedules restoration on every click, whatever autoSetNaviMode
     * is.
     */
    private TencentMap.OnCompassClickedListener compassListener = new TencentMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            if (naviOverlay != null) {
                savedMapState = naviOverlay.isFollowCarEnabled();
                naviOverlay.setFollowCarEnabled(false);

                handler.removeCallbacks(restoreMapRunnable);
                handler.postDelayed(restoreMapRunnable, mapRecoverAfterTouch);
            }
        }
    };

    /**
     * Installed only in sctxMode. Each ready route becomes naviRoute and is shown as a reroute;
     * any exception is swallowed.
     */
    private NaviEngine.RouteReadyListener routeReadyListener = new NaviEngine.RouteReadyListener() {
        @Override
        public void onRouteReady(NaviRoute route) {
            naviRoute = route;
            try {
                showNaviOverlay(true);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Searches on a background thread for either a first plan (offRoute false) or a reroute
     * (true). On the main thread it then decides whether to show the first result, reports to the
     * matching callback, and for a failed reroute schedules the next attempt.
     */
    class OffRouteSearchTask extends AsyncTask<Void, Object, ArrayList<NaviRoute>> {
        private boolean offRoute = true;
        private String errorMessage = "";
        private List<LatLng> wayPoints = null;
        private boolean cancelled = false;

        /**
         * 计算线路任务是否已终止或本次搜索已取消
         */
        private boolean shouldStop() {
            // Checked before the begin callback, before searching and again after the result, so a
            // cancel during the search discards whatever was found.
            return calculateRouteStopped || cancelled;
        }

        public void cancelSearch() {
            this.cancelled = true;
        }

        public void setWayPoints(List<LatLng> passedWayPoints) {
            this.wayPoints = passedWayPoints;
        }

        public synchronized void setOffRoute(boolean offRoute) {
            this.offRoute = offRoute;
        }

        /**
         * Starts from lastLocation for a reroute and from startLocation for a plan. If that
         * location is missing, the start point stays null and direction, accuracy and speed stay
         * 0. Returns null on any failure, so onPostExecute treats null as an error and an empty
         * list as an answer that has no route.
         */
        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params) {
            ArrayList<NaviRoute> routeList = null;
            if (!shouldStop()) {
                float startDirection = 0;
                LatLng startPoint = null;
                int startAccuracy = 0;
                float speed = 0;
                if (offRoute) {
                    if (lastLocation != null) {
                        startDirection = lastLocation.direction;
                        startPoint = new LatLng(lastLocation.latitude, lastLocation.longitude);
                        startAccuracy = (int) lastLocation.accuracy;
                        speed = lastLocation.velocity;
                    }
                } else {
                    if (startLocation != null) {
                        startDirection = startLocation.direction;
                        startPoint = new LatLng(startLocation.latitude, startLocation.longitude);
                        startAccuracy = (int) startLocation.accuracy;
                        speed = startLocation.velocity;
                    }
                }

                // Route type 2 searches through RouteSearcher with the engine's request
                // parameters. In this path a reroute starts from the location source's last fix,
                // not from lastLocation.
                if (GlobalNavConfig.curRoutType == 2) {
                    try {
                        LatLng offRouteStartPoint = offRoute ? new LatLng(NaviLocationHolder.getInstance().getLocationSource().getLastLocation().latitude,
                                NaviLocationHolder.getInstance().getLocationSource().getLastLocation().longitude) : new LatLng(startLocation.latitude,
                                startLocation.longitude);

                        RouteResult result = RouteSearcher.searchRoute(offRouteStartPoint,
                                destination,
                                offRoute,
                                naviEngine.routeRequestParams,
                                naviEngine.routeRequestExtras,
                                naviEngine.getRouteRequestContext());
                        if (result != null) {
                            errorMessage = result.errorMessage;
                            routeList = RouteParser.parse(result, offRoute);
                        }
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                    }
                } else {
                    // Other types reroute through the engine's searchOffRoute, and plan with the
                    // stored options only when the vehicle is bus or a start location exists.
                    if (offRoute) {
                        if (naviEngine != null) {
                            try {
                                SearchResult result = naviEngine.searchOffRoute();
                                routeList = result.routes;
                                errorMessage = result.errorMessage;
                            } catch (Exception ex) {
                                errorMessage = ex.getMessage();
                                ex.printStackTrace();
                            }
                        }
                    } else if (params != null && (vehicle.equals("bus") || startLocation != null)) {
                        // Planning searches pass the multipleRoutes setting as the multiple flag;
                        // the offRoute test forces it to false.
                        boolean multiple = multipleRoutes;
                        if (offRoute) {
                            multiple = false;
                        }
                        try {
                            SearchResult result = naviEngine.searchRoute(context, startPoint, destination, startDirection,
                                    avoidHighway, avoidToll, shortestTime, multiple, wayPoints, startAccuracy,
                                    speed, vehicle);
                            routeList = result.routes;
                            errorMessage = result.errorMessage;
                        } catch (Exception ex) {
                            errorMessage = ex.getMessage();
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return routeList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> routeList) {
            super.onPostExecute(routeList);
            // A stopped or cancelled task, plan or reroute, frees the slot and ends the engine's
            // reroute state without showing or reporting anything.
            if (shouldStop()) {
                NaviLog.log("TencentNavigationManager search route --- task is cancel");
                synchronized (searchLock) {
                    offRouteSearchTask = null;
                }
                naviEngine.finishOffRouteSearch();
            } else {
                // When exactly one route is found while a traver id is set, it gets the adapter's
                // route proxy, or null when there is no adapter.
                if (routeList != null &&
                        routeList.size() == 1 &&
                        routeList.get(0) != null &&
                        !NaviStrings.isEmpty(NaviLog.traverId)) {
                    routeList.get(0).setRouteProxy(sameRouteAdapter != null ? sameRouteAdapter.getNaviRouteProxy() : null);
                }

                //自动选择第一条路线并显示
                if ((autoChooseNaviRoute || offRoute)
                        && routeList != null
                        && routeList.size() != 0) {
                    // Reroutes always take the first route. Plans do so only when
                    // autoChooseNaviRoute is true; otherwise the app chooses from the list it
                    // receives in the callback.
                    naviRoute = routeList.get(0);

                    try {
                        showNaviOverlay(offRoute);
                    } catch (Exception ex) {
                    }
                }

                // Plans report to routeSearchCallback and are never retried. Reroutes free the
                // slot before reporting, so the callback can start another reroute.
                if (!offRoute) {
                    if (routeSearchCallback != null) {
                        routeSearchCallback.onFinishToSearch(routeList, errorMessage);
                    }
                } else {
                    synchronized (searchLock) {
                        offRouteSearchTask = null;
                    }

                    if (offRouteCallback != null) {
                        offRouteCallback.onFinishToSearch(routeList, errorMessage);
                        // An empty list from a successful reroute also triggers onNavigationFence.
                        if (routeList != null && routeList.size() == 0) {
                            offRouteCallback.onNavigationFence();
                        }
                    }

                    // An empty reroute result stops the current broadcast and speaks a fixed
                    // prompt through the engine.
                    if (routeList != null && routeList.size() == 0) {
                        NaviLog.log("TencentNavigationManager search route bound speek");
                        naviEngine.stopBroadcast();

                        VoiceData voice = new VoiceData();
                        voice.text = "请驶入规划路线";
                        naviEngine.speak(voice);
                    }

                    // Only a null result, meaning an error, is retried. With the limit at 180, a
                    // failure on attempts 1 to 180 schedules another try, and a failure on attempt
                    // 181 calls onOffRouteRetryFail. The first three retries wait 1000 ms; later
                    // ones wait reTryDelayTime.
                    if (routeList == null) {
                        boolean retry = offRouteRetryCount <= retryCount;
                        if (retry == false) {
                            if (offRouteCallback != null) {
                                offRouteCallback.onOffRouteRetryFail();
                            }
                            naviEngine.finishOffRouteSearch();
                        } else {
                            if (shouldStop()) {
                                naviEngine.finishOffRouteSearch();
                            } else {
                                int delayTm = reTryDelayTime;
                                if (offRouteRetryCount <= 3) {
                                    delayTm = 1000;
                                }
                                handler.removeCallbacks(offRouteSearchRunnable);
                                handler.postDelayed(offRouteSearchRunnable, delayTm);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Callbacks hear about the start only when the task is not already stopped or cancelled.
         */
        @Override
        protected void onPreExecute() {
            if (!shouldStop()) {
                if (offRoute) {
                    if (offRouteCallback != null) {
                        offRouteCallback.onBeginToSearch();
                    }
                } else {
                    if (routeSearchCallback != null) {
                        routeSearchCallback.onBeginToSearch();
                    }
                }
                super.onPreExecute();
            }
        }
    }
    /**
     * Performs one search with the options given to it, and reports the start and the result to
     * its own callback. It never touches the manager's route, overlay or retry state. Accuracy and
     * speed are sent as 0.
     */
    class RouteSearchTask extends AsyncTask<Void, Object, ArrayList<NaviRoute>> {
        private String errorMessage = null;
        private List<LatLng> wayPoints = null;
        private float direction = -1;
        private LatLng origin = null;
        private LatLng destination = null;
        private boolean bestOnly = false;
        private boolean avoidHighway = false;     //是否不走高速
        private boolean avoidToll = false;     //是否不走收费路段
        private String vehicle;          //车辆类型
        private boolean shortestTime = true;   //true时为最快优先，false时为最短路径优先， 默认是true。
        private SearchRouteCallback callback = null;

        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params) {
            ArrayList<NaviRoute> routeList = null;
            // execute() with no arguments passes an empty varargs array, not null, so the search
            // branch runs.
            if (params == null) {

            } else {
                try {
                    SearchResult result = naviEngine.searchRoute(context, origin,
                            destination,
                            direction,
                            avoidHighway,
                            avoidToll,
                            shortestTime,
                            bestOnly,
                            wayPoints,
                            0,
                            0,
                            vehicle);
                    routeList = result.routes;
                    errorMessage = result.errorMessage;
                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                }
            }

            return routeList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> routeList) {
            onSearchFinished(routeList);
        }

        public void setDirection(float direction) {
            this.direction = direction;
        }

        public void setRoute(LatLng origin, LatLng destination) {
            this.origin = origin;
            this.destination = destination;
        }

        public void setBestOnly(boolean bestOnly) {
            this.bestOnly = bestOnly;
        }

        public void setAvoidHighway(boolean avoidHighway) {
            this.avoidHighway = avoidHighway;
        }

        public void setAvoidToll(boolean avoidToll) {
            this.avoidToll = avoidToll;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public void setShortestTime(boolean shortestTime) {
            this.shortestTime = shortestTime;
        }

        public void setCallback(SearchRouteCallback callback) {
            this.callback = callback;
        }

        public void setWayPoints(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        /**
         * Called from onPostExecute. Forwards the list and error text, either of which can be
         * null.
         */
        protected void onSearchFinished(ArrayList<NaviRoute> routeList) {
            super.onPostExecute(routeList);
            if (callback != null) {
                callback.onFinishToSearch(routeList, errorMessage);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onBeginToSearch();
            }
        }
    }


    /**
     * Reroute notifications. onFinishToSearch follows every reroute that is not stopped,
     * onNavigationFence follows an empty result, and onOffRouteRetryFail comes once the retry
     * limit is passed.
     */
    public interface SearchOffRouteCallback {
        public void onBeginToSearch();

        public void onFinishToSearch(ArrayList<NaviRoute> naviRouteList, String errorMessage);

        public void onOffRouteRetryFail();

        public void onNavigationFence();
    }

    /**
     * Used for planning searches from calculateRoute and for each extra search. The list is null
     * when the search failed.
     */
    public interface SearchRouteCallback {
        public void onBeginToSearch();

        public void onFinishToSearch(ArrayList<NaviRoute> naviRouteList, String errorMessage);
    }

    /**
     * Values copied by setConfig. The retry default here is 10, while the manager starts at 180,
     * so passing a new object lowers the limit from 180 to 10.
     */
    public static class DidiConfig {
        public int reTryDelayTime = 5000;
        public int mapRecoverAfterTouch = 5000;
        public int retryCount = 10;
    }

    /**
     * Most methods mirror an engine event of the same name. The distance, direction and voice
     * methods receive only the number or the text, and onArriveDestination arrives 5 s after the
     * engine reports arrival.
     */
    public interface TencentNaviCallback {
        public void onArriveDestination();

        public void onHideCamera();

        public void onHideCameraEnlargement();

        public void onHideCrossingEnlargement();

        public void onHideLanePicture();

        public void onRecomputeRouteFinished(boolean success);

        public void onRecomputeRouteStarted();

        public void onShowCamera(String cameraName, ArrayList<ElectronicEye> eyeInfos);

        public void onShowCameraEnlargement(String distance, Drawable point);

        public void onShowCrossingEnlargement(String distance, Drawable point);

        public void onShowLanePicture(String distance, LaneInfo info);

        public void onTurnCompleted();

        public void onTurnStart();

        public void onUpdateMapView(String trafficInfo, AttachedPoint p, EventPoint point);

        public void onSetNextRoadName(String drivingRoadName);

        public void onSetDistanceTotalLeft(int left);

        public void onSetDistanceToNextEvent(int distance);

        public void onTurnDirection(int dir);

        public void onVoiceBroadcast(String msg);

        public void onOffRoute();

        public void onUpdateTraffc(ArrayList<Integer> posArr, ArrayList<LatLng> dimenArr);

        public void onShowServiceInfo(ServicePoint sp);

        public void onHideServiceInfo();

        public void onEnterMountainRoad();

        public void onExitMountainRoad();

        public void onSatelliteValidCountChanged(int count);

        public void onGpsStatusChanged(boolean isEnable);

        public void onGpsSwitched(boolean isOn);

        public void onUpdateDrivingRoadName(String nextRoadName);

        /***
         * 显示学校播报
         * @param position
         */
        public void onShowWarningSchool(LatLng position);

        /***
         * 隐藏学校播报
         */
        public void onHideWarningSchool();

        /**
         * 显示交通播报
         */
        @Deprecated
        public void showTrafficEvent();
    }
}
