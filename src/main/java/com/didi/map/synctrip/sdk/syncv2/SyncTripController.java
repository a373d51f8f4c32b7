/*
 * Drives a passenger's live trip view on a map: it fetches route data by HTTP polling or by push,
 * applies it on the main thread, and keeps the markers, parking lines, fences, walk lines and
 * camera in step with the order stage. Route bytes come from requestRouteData (loop thread or a
 * new thread) or from onReceivePushData, and go through SyncTripHandler into
 * PassengerRouteController. The pass-point, route-coming and driver-location listeners then redraw
 * elements through MapElementsProcessor2 and notify registered callbacks. setSyncTripOrderProperty
 * must be called before startSyncTrip, and it drives every stage transition. stopSyncTrip and
 * onDestroy tear the work down, and the volatile stopped flag is checked at each step so late
 * results are dropped.
 */
package com.didi.map.synctrip.sdk.syncv2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerSettings;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.navigation.data.RouteResult;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.ParkLineModel;
import com.didi.map.hawaii.NetUtil;
import com.didi.map.sdk.proto.passenger.CommonAsyncReq;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteNotifyReq;
import com.didi.map.sdk.sharetrack.callback.DriverLocationListener;
import com.didi.map.synctrip.sdk.syncv2.PassPointListener;
import com.didi.map.synctrip.sdk.syncv2.RouteComingListener;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.OdPointInfo;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.core.SyncTripCore;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.synctrip.sdk.mapelements.MapElementConflictResolver;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor2;
import com.didi.map.synctrip.sdk.mapelements.SyncTripAnimator;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.routedata.HttpErrorReporter;
import com.didi.map.synctrip.sdk.routedata.HttpLoopController;
import com.didi.map.synctrip.sdk.routedata.Callback;
import com.didi.map.synctrip.sdk.routedata.RouteDataProcessor;
import com.didi.map.synctrip.sdk.routedata.ViewProvider;
import com.didi.map.synctrip.sdk.routedata.api.RouteApiUrls;
import com.didi.map.synctrip.sdk.routedata.callback.OrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.startpoint.StartPointProvider;
import com.didi.map.synctrip.sdk.syncv2.base.bestview.BestViewController;
import com.didi.map.synctrip.sdk.syncv2.base.bestview.BestViewListener;
import com.didi.map.synctrip.sdk.syncv2.base.callback.SyncV2CommonCallback;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.PassengerRouteController;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.TrafficEventListener;
import com.didi.map.synctrip.sdk.util.IconUtil;
import com.didi.map.synctrip.sdk.util.ParkingLineFactory;
import com.didi.map.synctrip.sdk.util.SyncTripConfig;
import com.didi.map.synctrip.sdk.util.SyncTripMapUtils;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback;
import com.didi.sdk.walknavigationline.WalkNavigationManager;
import com.didi.sdk.walknavigationline.WalkNavigationParams;
import com.didi.sdk.walknavigationline.model.WalkScene;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class SyncTripController extends com.didi.map.synctrip.sdk.base.SyncTripCore
        implements Map.MapGestureListener, SyncTripCore {
    /**
     * Set only in the constructor. It decides which id isRequiredParamAvailable demands, which
     * carpool branches run in the listeners, and which PsgSyncTripType is sent with the order
     * property.
     */
    private SyncTripType syncTripType;
    private Context context;
    private Map map;
    private SyncTripCommonInitInfo orderInfo;
    /**
     * The latest order property from setSyncTripOrderProperty. It stays null until the first call,
     * and while it is null startSyncTrip returns without starting anything.
     */
    private SyncTripOrderProperty orderStatus;
    private BestViewController bestViewController;
    private PassengerRouteController passengerRoute;
    /**
     * Supplied by setBestViewIncludes or updateBestViewIncludes. updateBestViewElements merges
     * these points and the elements below into each best-view request.
     */
    private List<LatLng> passPoints;
    private List<MapElement> extraMapElements;
    /**
     * Volatile because the HTTP loop, the ad-hoc request threads and the main thread all read it.
     * stopSyncTrip sets it true and startSyncTrip sets it false; almost every callback returns
     * early while it is true.
     */
    private volatile boolean stopped = false;
    /**
     * Both callback lists are filled by the add methods, which skip entries already present by
     * equals, and are emptied in onDestroy.
     */
    private List<SyncTripRoutePassPointInfoCallback> passPointInfoCallbacks = new ArrayList<>();
    private List<SyncTripRouteChangedCallback> routeChangedCallbacks = new ArrayList<>();
    /**
     * Used only to post the one delayed best-view refresh that follows the first route load.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //数据轮询控制器
    private RouteDataProcessor routeDataProcessor;

    private PoiSelectCallback poiSelectCallback;

    /**
     * Created lazily when the ETA/EDA control broadcast sends code 1. It is set back to null by
     * code 4 or by onDestroy.
     */
    private HttpLoopController httpLoopController;

    private OrderStageDelayedCallback orderStageDelayedCallback;
    /**
     * Stage from the previous setSyncTripOrderProperty call, 0 before the first one. Per the
     * code's own comments, 3 is waiting for pickup and 4 is on trip. Every transition test
     * compares it with the incoming stage.
     */
    private int lastOrderStage;
    /**
     * End point of the last route received in stage 3. It lets the route-coming listener skip
     * re-setting an unchanged pickup point.
     */
    private LatLng lastRouteComingPoint;
    /**
     * Pass-point info from the latest route. Its LatLng is the cheaper-carpool circle centre and
     * the target of the 300 m arrival check.
     */
    private PassPointInfo routeEndInfo;
    /**
     * Counts consecutive push-loop ticks with push disconnected, and is reset to 0 on the first
     * connected tick.
     */
    private int pushFailedCount = 0;
    /**
     * Wall-clock time of the last stage 3 to 4 transition. The handler drops route replies whose
     * request started at or before this moment.
     */
    private long lastStageChangeTime = 0L;
    /**
     * Set just before each push request is sent. The handler compares it with lastStageChangeTime
     * to judge whether push replies are stale.
     */
    private long lastPushRequestTime = 0L;

    /**
     * orderId, travelId and lastOrderId are copied from orderStatus in setSyncTripOrderProperty
     * and stay empty strings until then. isRequiredParamAvailable gates every request on them.
     */
    private String orderId = "";
    private String travelId = "";
    private String lastOrderId = "";

    private SyncMarkerDataModel syncMarkerDataModel;

    private Callback routeDataCallback;

    private MapElementsProcessor2 mapElementsProcessor;

    private ViewProvider viewProvider;

    private WalkNavigationManager walkNavigationManager;
    private IPushAbilityProvider pushAbilityProvider;

    private MapElementDrawScene parkLineScene;

    /**
     * Refreshed on the main thread after each route payload is applied. It is returned as-is by
     * getRouteSummary.
     */
    private String routeSummary = "";

    private EtaEdaRefreshReceiver etaEdaRefreshReceiver;

    /**
     * True until the first payload reaches routeDataCallback; that moment schedules one extra
     * best-view refresh.
     */
    private boolean firstRouteLoad = true;

    /**
     * Set true by handleCheaperCarpoolConfirm, and nothing in this class sets it back. Once true,
     * the driver-location check stops and handleRouteComing redraws the confirmed cheaper-carpool
     * elements.
     */
    private volatile boolean cheaperCarpoolConfirmed = false;
    /**
     * True from entering stage 3 with an old carpool station until resumeAfterStationArrival.
     * While it is true, modifyBestView does nothing and the handler may withhold
     * routeDataCallback.
     */
    private volatile boolean oldStationRouteLocked = false;
    /**
     * End of the latest route from the route-coming listener. It anchors the cheaper-carpool walk
     * line, the real-end marker and the end-side walk navigation.
     */
    private LatLng routeEndPoint;

    /**
     * Last margins given to setNavigationLineMargin, null until the first call. The traffic
     * listener overwrites its bottom in place; the best-view listener and the conflict resolver
     * read it.
     */
    private Padding2 currentPadding;
    /**
     * Previous pass-point list. When way-point optimisation is on, an equal list is skipped.
     */
    private List<PassPointInfo> lastPassPointInfos = null;
    private SyncTripHandler syncTripHandler;

    /**
     * The first three heights are the latest values from setMapViewDisplayHeight, kept so
     * onRestore can reapply them. The two last* fields hold the previous call's values for
     * crossing detection. minXpanelHeight keeps the last positive minimum.
     */
    private int mapViewHeight = 0;
    private int xpanelMinHeight = 0;
    private int currentXpanelHeight = 0;
    private int lastMapViewHeight = 0;
    private int lastXpanelHeight = 0;
    private int minXpanelHeight = 0;

    /**
     * Stores the margins before any early return, so a later restore or traffic resize starts from
     * the newest values even when applying them is skipped now. This method and
     * passengerRoute.setPadding take left, right, top, bottom; Padding2 and map.setPadding take
     * left, top, right, bottom.
     */
    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {

        currentPadding = new Padding2(left, top, right, bottom);
        // While the traffic dialog is open, or best-view changes are disabled, the padding is only
        // remembered and not applied.
        if (passengerRoute != null && passengerRoute.isTrafficDialogShowing()) {//交通弹层出，不能设置缩放比例
            SyncTripLogger.logInfo("TravelControllerV2-setNavigationLineMargin() traffic dialog opening...");
            return;
        }
        if (isModifyBestViewDisabled()) {
            SyncTripLogger.logInfo("TravelControllerV2-setNavigationLineMargin() isModifyBestViewDisable...");
            return;
        }
        if (passengerRoute != null) {
            passengerRoute.setPadding(left, right, top, bottom);
            if (map != null) {
                MapVendor mapVendor = map.getMapVendor();
                // The map's own padding is changed only on the DIDI vendor and outside the new
                // on-trip mode; otherwise only the route controller receives it.
                if (mapVendor != null && mapVendor == MapVendor.DIDI) {
                    if (!isOnTripNewStage()) {
                        map.setPadding(left, top, right, bottom);
                    }
                }
            }
        }
        SyncTripLogger.logInfo("TravelControllerV2-setNavigationLineMargin() is called:left=" + left + ",right=" + right + ",top=" + top + ",bottom=" + bottom);
    }

    /**
     * Collects the best-view inputs: caller pass points, pickup zoom points and the carpool marker
     * (stage 3 only), extra elements, stage markers and, for cheaper carpool, its markers. It
     * hands them to the route controller only while it is running. It does not move the camera;
     * modifyBestView calls doBestView afterwards.
     */
    private void updateBestViewElements() {
        List<LatLng> bestViewPoints = new ArrayList<>();
        List<MapElement> mapElements = new ArrayList<>();

        //添加途径点到最佳视野
        if (passPoints != null && passPoints.size() > 0) {
            bestViewPoints.addAll(passPoints);
        }
        //等待接驾阶段，将上车点加上
        if (lastOrderStage == 3 && startPointProvider != null) {
            List<LatLng> getOnLatLngs = startPointProvider.getZoomPoints();
            if (getOnLatLngs != null && getOnLatLngs.size() > 0) {
                bestViewPoints.addAll(getOnLatLngs);
            }
        }

        //添加拼车图标的Marker点到最佳视野
        if (lastOrderStage == 3 && syncMarkerDataModel != null && syncMarkerDataModel.syncMarkerLatLng != null) {
            bestViewPoints.add(syncMarkerDataModel.syncMarkerLatLng);

            if (mapElementsProcessor.getCarpoolMarker() != null) {
                mapElements.add(mapElementsProcessor.getCarpoolMarker());
            }
        }

        //添加其他的扩展元素到最佳视野
        if (extraMapElements != null && extraMapElements.size() > 0) {
            mapElements.addAll(extraMapElements);
        }

        if (mapElementsProcessor != null) {
            // Stage markers are always appended. If getStageMarkers returned null, addAll would
            // throw, so that method is expected to return a list.
            List<MapElement> stageMarkers = mapElementsProcessor.getStageMarkers(lastOrderStage);
            mapElements.addAll(stageMarkers);
        }

        if (syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && mapElementsProcessor != null) {
            List<MapElement> cheaperCarpoolMarkers = mapElementsProcessor.getCheaperCarpoolMarkers(lastOrderStage);
            mapElements.addAll(cheaperCarpoolMarkers);
        }

        // When the route is not running the lists built above are discarded, and the next
        // doBestView uses whatever elements were set earlier.
        if (passengerRoute != null && passengerRoute.isRunning()) {
            passengerRoute.modifyBestView(bestViewPoints, mapElements);
        }
    }

    /**
     * Order matters: the disabled check and the old-station lock come first, and only then are the
     * elements refreshed and the camera animated. During the old-station animation the camera is
     * therefore left alone.
     */
    @Override
    public void modifyBestView() {
        if (isModifyBestViewDisabled()) {
            SyncTripLogger.logInfo("TravelControllerV2-modifyBestView() isModifyBestViewDisable...");
            return;
        }
        if (oldStationRouteLocked) {
            return;
        }
        if (passengerRoute != null) {
            updateBestViewElements();
            SyncTripLogger.logInfo("TravelControllerV2 -modifyBestView() is called");
            doBestView(true);
        }
    }

    @Override
    public String getRouteSummary() {
        return routeSummary;
    }

    /**
     * Start and car markers that the carpool info bubble must avoid in onMapStable. Either entry
     * may be null when that marker does not exist yet.
     */
    private List<MapMarker> getOverlayMarkers() {
        List<MapMarker> overlayMarkers = new ArrayList<>();
        overlayMarkers.add(mapElementsProcessor.getStartMarker());
        overlayMarkers.add(getCarMarker());
        return overlayMarkers;
    }

    /**
     * Runs for each pass-point update. Markers are redrawn first, and external callbacks follow
     * only while the route is running; after stopSyncTrip nothing happens.
     */
    private PassPointListener passPointListener = new PassPointListener() {
        @Override
        public void onPassPointInfo(List<PassPointInfo> passPointInfo) {
            if (stopped) {
                return;
            }
            handlePassPointInfo(passPointInfo);

            if (passengerRoute != null && passengerRoute.isRunning() && passPointInfoCallbacks != null) {
                for (SyncTripRoutePassPointInfoCallback commonCallback : passPointInfoCallbacks) {
                    if (commonCallback != null) {
                        commonCallback.onPassPointInfoChanged(passPointInfo);
                    }
                }
            }
        }
    };

    /**
     * The parameter shadows the mapViewHeight field, so only the bottom padding changes here.
     * Non-positive heights are ignored, as are heights arriving before any margin was set.
     * currentPadding is mutated in place, so a later restore also uses the new bottom.
     */
    private TrafficEventListener trafficListener = new TrafficEventListener() {

        @Override
        public void onTrafficHeightChanged(int mapViewHeight) {

            if (mapViewHeight > 0 && currentPadding != null) {
                currentPadding.bottom = mapViewHeight;

                if (passengerRoute != null) {

                    passengerRoute.setPadding(currentPadding.left, currentPadding.right, currentPadding.top, currentPadding.bottom);

                    if (map != null) {
                        MapVendor mapVendor = map.getMapVendor();
                        if (mapVendor != null && mapVendor == MapVendor.DIDI) {
                            if (!isOnTripNewStage()) {
                                map.setPadding(currentPadding.left, currentPadding.top, currentPadding.right, currentPadding.bottom);
                            }
                        }
                    }
                }
                // Refits the camera with the new bottom padding. modifyBestView still honours the
                // disabled flag and the old-station lock.
                modifyBestView();
            }
        }
    };

    /**
     * Called with the route's receiver point, driver point, end point and end pass-point info.
     */
    private RouteComingListener routeComingListener = new RouteComingListener() {
        @Override
        public void onRouteComing(LatLng receiver, LatLng driver, LatLng end, PassPointInfo passPointInfo) {
            if (stopped) {
                return;
            }

            // In stage 3 the route end is the pickup point. The provider is updated only when it
            // differs from the last one seen, so repeated identical routes do not reset it.
            if (startPointProvider != null && lastOrderStage == 3) {
                if (!LatLngUtil.isSameLatLng(lastRouteComingPoint, end)) {
                    startPointProvider.setStartPoint(end);
                }
                lastRouteComingPoint = end;
            }
            SyncTripLogger.logInfo("TravelControllerV2-onRouteComing--latLng=" + receiver + "-latLng1=" + driver + "--latLng2=" + end + "-passPointInfo=" + passPointInfo);
            // Markers are updated before callbacks, and callbacks fire only while the route is
            // running.
            handleRouteComing(receiver, driver, end, passPointInfo);
            if (passengerRoute != null && passengerRoute.isRunning() && routeChangedCallbacks != null) {
                for (SyncTripRouteChangedCallback commonCallback : routeChangedCallbacks) {
                    if (commonCallback != null) {
                        commonCallback.onRouteChanged(receiver, driver, end);
                    }
                }
            }
        }
    };

    /**
     * Confirms the cheaper-carpool line locally once the on-trip driver is within 300 m of the
     * route end's pass point. For example, 250 m confirms and exactly 300 m does not, because the
     * comparison is strict. After confirmation the flag stops further checks.
     */
    private DriverLocationListener nearDestListener = new DriverLocationListener() {
        @Override
        public void onDriverLocationChanged(LatLng driverLatLng) {
            if (driverLatLng != null) {
                if (syncTripType != null && syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && !cheaperCarpoolConfirmed) {//特惠拼才判断
                    if (lastOrderStage == 4) {
                        if (routeEndInfo != null && routeEndInfo.getLatLng() != null) {
                            double distance = SyncTripMapUtils.distanceMeters(driverLatLng, routeEndInfo.getLatLng());
                            if (distance < 300.0) {//300m
                                handleCheaperCarpoolConfirm();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Kept here for the handler and the marker-change methods, and also forwarded to the route
     * controller.
     */
    @Override
    public void setRouteDataCallback(Callback callback) {
        this.routeDataCallback = callback;
        passengerRoute.setRouteDataCallback(callback);
    }

    @Override
    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider) {
        this.pushAbilityProvider = pushAbilityProvider;
    }

    /**
     * If activity, map or trip type is null, it logs and returns with every collaborator still
     * null. Field initialisers such as httpLoopTask and pushLoopTask run before this body even
     * though they appear later in the source, so RouteDataProcessor receives non-null runnables.
     */
    public SyncTripController(Activity activity, Map aMap, SyncTripType syncTripType, SyncTripCommonInitInfo orderInfo) {
        if (activity == null || aMap == null || syncTripType == null) {
            SyncTripLogger.logInfo("TravelControllerV2--error:required param is null ( ctx=" + (activity == null) + "map=" + (aMap == null) + "tripType=" + (syncTripType == null));
            return;
        }
        this.syncTripType = syncTripType;
        this.context = activity.getApplicationContext();
        poiSelectCallback = PoiHttpClient.create(context);
        // Replaces the field's default of 800 with the configured height converted from dp to px.
        // The default survives only when the early return is taken.
        routeBubbleThreshold = SyncTripMapUtils.dipToPx(context, SyncTripConfig.getMapDisplayHeightThreshold());
        map = aMap;
        this.orderInfo = orderInfo;
        String processName = SyncTripMapUtils.getAppProcessName(context);
        // The accKey is read from orderStatus, which falls back to an empty string whenever
        // orderStatus is null at this point.
        passengerRoute = new PassengerRouteController(activity, aMap, this.orderInfo, processName, orderStatus != null ? orderStatus.accKey : "");
        routeDataProcessor = new RouteDataProcessor(httpLoopTask, pushLoopTask);
        mapElementsProcessor = new MapElementsProcessor2(context, aMap);
        this.orderInfo = orderInfo;
        syncTripHandler = new SyncTripHandler(Looper.getMainLooper());

        // getPadding hands the controller the live currentPadding. onRestore reapplies the latest
        // heights and margins, which is why those values are stored even when applying them is
        // skipped.
        bestViewController = new BestViewController(passengerRoute, mapElementsProcessor, this.map, new BestViewListener() {
            @Override
            public Padding2 getPadding() {
                return currentPadding;
            }

            @Override
            public void onRestore() {
                setMapViewDisplayHeight(mapViewHeight, xpanelMinHeight, currentXpanelHeight);
                if (currentPadding != null) {
                    setNavigationLineMargin(currentPadding.left, currentPadding.right, currentPadding.top, currentPadding.bottom);
                }
            }
        });

        // Wires the four listeners above into the route controller; they are the only path by
        // which route results reach marker handling. Traffic display starts off.
        if (passengerRoute != null) {
            passengerRoute.setClientVersion(SyncTripMapUtils.getAppProcessName(context));
            passengerRoute.setRouteListCallback(passPointListener);
            passengerRoute.setRouteComingListener(routeComingListener);
            passengerRoute.setDriverLocationListener(nearDestListener);
            passengerRoute.setTrafficListener(trafficListener);
            passengerRoute.setNavigatorMode(orderInfo.isChinese());
            passengerRoute.setTrafficEnabled(false);
        }

        if (!NetUtil.isInit()) {
            NetUtil.init(context);
        }
        // A successful route selection switches the loop to stage 4 mode, and a failure sets the
        // select-route retry interval. Either way the HTTP loop is woken for an immediate request.
        passengerRoute.setRouteSelectCallback(new PassengerRouteController.RouteSelectCallback() {
            @Override
            public void onSelectResult(boolean success) {
                if (routeDataProcessor != null) {
                    if (success) {
                        routeDataProcessor.setOrderStage(4, shouldUsePushLoop());
                    } else {
                        routeDataProcessor.setLoopInterval(SyncTripConfig.getSelectRouteLoopInterval());
                    }
                    wakeUpHttpLoop();
                }
            }

            @Override
            public int getSelectedRouteId() {
                return minXpanelHeight;
            }
        });

        SyncTripLogger.logInfo("TravelControllerV2 init" + " finish" + " : SyncTripType=" + syncTripType + " | pn=" + orderInfo.getPassengerPhoneNum() + "--mRouteBubbleThreshold=" + routeBubbleThreshold);
    }

    //http轮询请求任务
    private Runnable httpLoopTask = new Runnable() {
        @Override
        public void run() {
            requestRouteData(true);
        }
    };

    /**
     * True only when init info exists and reports the new on-trip mode. In that mode map padding
     * and panel handling are left to BestViewController.
     */
    private boolean isOnTripNewStage() {
        return orderInfo != null && orderInfo.isOnTripNew();
    }

    private boolean isModifyBestViewDisabled() {
        return bestViewController != null && bestViewController.isBestViewDisabled();
    }

    private void wakeUpHttpLoop() {
        if (routeDataProcessor != null) {
            routeDataProcessor.wakeUpHttpLoop();
        }
    }

    //push轮询任务，连续3次以上push不可用时切回http轮询
    private Runnable pushLoopTask = new Runnable() {
        @Override
        public void run() {
            SyncTripLogger.logInfo("pushLoopTask---isPushConnected=" + isPushAvailable() + "--pushConnectedFailedCount=" + pushFailedCount);
            if (isPushAvailable()) {
                pushFailedCount = 0;
                sendPushRequest();
            } else {
                pushFailedCount++;
                if (pushFailedCount > 3) {
                    routeDataProcessor.stopPushLoop();
                    routeDataProcessor.setOrderStage(lastOrderStage, false);
                    wakeUpHttpLoop();
                }
            }
        }
    };

    /**
     * The timestamp is taken before building the request, so the handler's staleness test compares
     * the send time with the last stage change. The order route request is wrapped as a Multi
     * CommonAsyncReq and handed to the push provider; its reply arrives through onReceivePushData.
     */
    private void sendPushRequest() {
        if (pushAbilityProvider == null || passengerRoute == null || routeDataProcessor == null) {
            return;
        }
        if (stopped) {
            return;
        }

        lastPushRequestTime = System.currentTimeMillis();
        IconUtil.updateStartIcon(orderStatus, map);
        IconUtil.updateEndIcon(orderStatus, map);
        byte[] data = passengerRoute.buildOrderRouteRequest(true);
        if (data == null) {
            SyncTripLogger.logInfo("pushLoopTask---null==orderRouteRequest");
            return;
        }

        CommonAsyncReq.Builder builder = new CommonAsyncReq.Builder();

        builder.msg(ByteString.of(data)).type(CommonAsyncReq.Type.Multi);

        CommonAsyncReq xReq = builder.build();

        // Fire and forget: a failure here is not counted by pushFailedCount, which only tracks the
        // connection state.
        pushAbilityProvider.doPush(context, xReq.toByteArray());
    }

    private boolean isPushAvailable() {
        if (pushAbilityProvider != null) {
            return pushAbilityProvider.isPushConnected();
        }
        return false;
    }

    /**
     * Push replies are queued on the main-looper handler with the push source tag rather than
     * applied on the caller's thread. They are ignored once the HTTP loop is released or the trip
     * is stopped.
     */
    @Override
    public void onReceivePushData(byte[] data) {
        if (isRouteProcessorReleased() || stopped) {
            return;
        }
        Message message = Message.obtain();
        message.what = SyncTripHandler.MSG_ROUTE_DATA;
        message.arg1 = SyncTripHandler.LOOP_SOURCE_PUSH;
        message.obj = data;

        if (syncTripHandler != null) {
            syncTripHandler.sendMessage(message);
        }
    }

    /**
     * Map-view height in px that decides route bubble visibility in setMapViewDisplayHeight.
     */
    public int routeBubbleThreshold = 800;

    /**
     * Only two message types act; anything else, including any message after stop, is ignored.
     */
    @Override
    public void onReceivePushMessage(SyncTripPushMessage pushMessage) {
        if (pushMessage != null && pushMessage.getMessageType() != null) {
            if (!stopped) {
                switch (pushMessage.getMessageType()) {
                    case PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA:
                        handleRouteDataPush(pushMessage);
                        break;
                    case PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM:
                        handleCheaperCarpoolConfirm();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void setOrderStageDelayedCallback(OrderStageDelayedCallback delayedCallback) {
        this.orderStageDelayedCallback = delayedCallback;
    }

    /**
     * Acts only for cheaper carpool. The flag is set even when the end point or end info is still
     * unknown; in that case handleRouteComing draws the walk line, real end and circle centre once
     * a stage 4 route arrives.
     */
    private void handleCheaperCarpoolConfirm() {
        if (syncTripType != null && syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
            cheaperCarpoolConfirmed = true;
            if (passengerRoute != null) {
                passengerRoute.onBusinessMessage(PsgBusinessMsgType.MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM);
            }
            if (mapElementsProcessor != null) {
                if (routeEndPoint != null && routeEndInfo != null) {
                    mapElementsProcessor.showCheaperCarpoolWalkLine(routeEndPoint, routeEndInfo.getLatLng());
                    mapElementsProcessor.showCheaperCarpoolRealEnd(routeEndPoint);
                    mapElementsProcessor.showCheaperCarpoolCircleCenter(routeEndInfo.getLatLng());
                    mapElementsProcessor.onCheaperCarpoolConfirmed();
                    updateCheaperCarpoolEndName();
                }
            }
        }
    }

    /**
     * The route end's own name is preferred, then the order's end name with "附近" appended; with
     * neither no marker is added. For example, an empty route-end name and an order end name "A"
     * give "A附近".
     */
    private void updateCheaperCarpoolEndName() {
        String newEndAddress = "";
        String orderEndName = "";

        if (orderInfo != null) {
            if (!TextUtils.isEmpty(orderInfo.getOrderEndAddressName())) {
                orderEndName = orderInfo.getOrderEndAddressName();
            }
        }
        if (routeEndInfo != null && !TextUtils.isEmpty(routeEndInfo.getName())) {
            newEndAddress = routeEndInfo.getName();
        } else if (!TextUtils.isEmpty(orderEndName)) {
            newEndAddress = orderEndName + "附近";
        }
        if (!TextUtils.isEmpty(newEndAddress)) {
            mapElementsProcessor.addEndAddressMarker(routeEndPoint, newEndAddress, false);
        }
    }

    private boolean isLngLess(LatLng a, LatLng b) {
        if (a != null && b != null) {
            return (a.longitude - b.longitude) < 0;
        }
        return false;
    }

    /**
     * Parses the push payload with Wire. Notify type 1 means fetch the route again, which happens
     * on a new thread unless the pushed routeId equals the current one. Parse failures are only
     * logged.
     */
    private void handleRouteDataPush(SyncTripPushMessage pushMessage) {

        if (pushMessage != null) {
            byte[] dataBytes = pushMessage.getData();
            if (dataBytes != null && dataBytes.length > 0) {

                Wire wire = new Wire();
                try {
                    MapPassengeOrderRouteNotifyReq mapPassengeOrderRouteNotifyReq = wire.parseFrom(dataBytes, MapPassengeOrderRouteNotifyReq.class);
                    if (mapPassengeOrderRouteNotifyReq != null) {
                        Integer notifyType = mapPassengeOrderRouteNotifyReq.notifyType;
                        Long routeId = mapPassengeOrderRouteNotifyReq.routeId;

                        //1:此推送表示乘客端需要重新请求路线数据
                        if (notifyType != null && notifyType == 1) {
                            long currentRouteId = passengerRoute.getCurrentRouteId();
                            if (routeId != null) {
                                // routeId is a Long and currentRouteId a long, so the comparison
                                // unboxes and compares numerically rather than by reference.
                                if (routeId != currentRouteId) {
                                    SyncTripLogger.logInfo("handlePushRouteData()1--receive push msg, NewRouteId= " + routeId
                                            + " | CurrentRouteId=" + currentRouteId + " get new route data by http request now");
                                    requestRouteDataAsync();

                                } else {
                                    SyncTripLogger.logInfo("handlePushRouteData()2--receive push msg, NewRouteId= " + routeId
                                            + " | CurrentRouteId=" + currentRouteId + " but routeId is same as current route ,do nothing");
                                }
                            } else {
                                // With no routeId in the push, the route is always re-requested,
                                // whatever this log line says.
                                SyncTripLogger.logInfo("handlePushRouteData()3--receive push msg, NewRouteId= " + routeId
                                        + " | CurrentRouteId=" + currentRouteId + " but routeId is same as current route ,do nothing");
                                requestRouteDataAsync();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    SyncTripLogger.logInfo("handlePushRouteData()3--exception !");
                }
            } else {
                SyncTripLogger.logInfo("handlePushRouteData()4-- pushMessage.getData() is null !");
            }
        } else {
            SyncTripLogger.logInfo("handlePushRouteData()5-- pushMessage is null !");
        }
    }

    private boolean isRouteProcessorReleased() {
        return routeDataProcessor == null || routeDataProcessor.isHttpLoopReleased();
    }

    /**
     * A new thread per call, because NetUtil.doPost blocks. The reply is tagged
     * LOOP_SOURCE_HTTP_THREAD, which the handler never treats as stale. Nothing is sent unless the
     * route is running and the trip is not stopped.
     */
    private void requestRouteDataAsync() {
        if (passengerRoute != null && passengerRoute.isRunning() && !stopped) {

            new Thread() {
                @Override
                public void run() {
                    requestRouteData(false);
                }
            }.start();
        }
    }

    /**
     * Push polling needs both the config switch and a live push connection at the moment the stage
     * is set.
     */
    private boolean shouldUsePushLoop() {
        return SyncTripConfig.isPushLoopIntervalEnabled() && isPushAvailable();
    }

    /**
     * Every gesture callback returns false, so the map keeps its default handling. The listener is
     * added in startSyncTrip and removed in stopSyncTrip.
     */
    @Override
    public boolean onDown(float x, float y) {

        return false;
    }

    @Override
    public boolean onUp(float x, float y) {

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
    public void setCarMarkerBitmap(BitmapDescriptor carBitmap) {
        if (passengerRoute != null) {
            passengerRoute.setCarIcon(carBitmap);

            SyncTripLogger.logInfo("TravelControllerV2-setCarMarkerBitmap() is called");
        }

    }

    //司机车辆的marker
    @Override
    public MapMarker getCarMarker() {
        if (passengerRoute != null) {
            return passengerRoute.getCarMarker();
        }
        return null;
    }

    @Override
    public MapMarker getStartMarker() {
        if (mapElementsProcessor != null) {
            return mapElementsProcessor.getStartMarker();
        }
        return null;
    }

    @Override
    public void setBottomHeight(int contentBottomHeight) {
        if (bestViewController != null) {
            bestViewController.setBottomHeight(contentBottomHeight);
        }
    }

    /**
     * Returns 0 without a route controller; otherwise the controller's remaining ETA is logged and
     * returned.
     */
    @Override
    public int getLeftEta() {
        int time = 0;
        if (passengerRoute != null) {
            time = passengerRoute.getLeftEta();
            SyncTripLogger.logInfo("TravelControllerV2-getLeftEta() is called: eta = " + time);
        }
        return time;
    }

    @Override
    public SyncDepartureBubbleModel getDepartureBubbleModel() {
        SyncDepartureBubbleModel model = null;
        if (passengerRoute != null) {
            model = passengerRoute.getDepartureBubbleModel();
        }
        return model;
    }

    /**
     * Returns 0 without a route controller.
     */
    @Override
    public int getLeftDistance() {
        int distance = 0;
        if (passengerRoute != null) {
            distance = passengerRoute.getLeftDistance();
            SyncTripLogger.logInfo("TravelControllerV2-getLeftDistance() is called: distance = " + distance);
        }
        return distance;
    }

    /**
     * Returns 0 when there is no route controller. handleRouteDataPush compares pushed route ids
     * against this value.
     */
    @Override
    public long getCurrentRouteId() {
        if (passengerRoute != null) {
            return passengerRoute.getCurrentRouteId();
        }

        return 0L;
    }

    /**
     * Requires setSyncTripOrderProperty to have run first. The order is: start the route, clear
     * stopped, start HTTP polling, then push polling only if allowed, then register the gesture
     * listener and the ETA/EDA broadcast receiver.
     */
    @Override
    public void startSyncTrip() {

        if (passengerRoute == null || orderStatus == null) {
            return;
        }
        SyncTripLogger.logInfo("TravelControllerV2-startSyncTrip() is called －> start");
        passengerRoute.start();

        stopped = false;

        routeDataProcessor.startHttpLoop();
        if (routeDataProcessor.isPushAllowed()) {
            routeDataProcessor.startPushLoop();
        }
        map.addMapGestureListener(this);

        registerEtaEdaReceiver();

        SyncTripLogger.logInfo("TravelControllerV2-startSyncTrip() is called －> end");
    }

    /**
     * stopped is set first so in-flight threads and queued handler messages discard their results.
     * The route controller is then stopped and released, loops halted, markers and fence polygons
     * removed, and the receiver unregistered.
     */
    @Override
    public void stopSyncTrip() {

        SyncTripLogger.logInfo("TravelControllerV2-stopSyncTrip() is called -> start");

        stopped = true;

        if (passengerRoute != null) {
            passengerRoute.stop();
            passengerRoute.release();
        }
        if (routeDataProcessor != null) {
            routeDataProcessor.stopHttpLoop();
            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.stopPushLoop();
            }
        }

        if (mapElementsProcessor != null) {
            mapElementsProcessor.setTipsVisible(false);
            mapElementsProcessor.removePassPoints();
            mapElementsProcessor.clearAllMarkers();
            mapElementsProcessor.removeCarpoolMarker();
            mapElementsProcessor.clearApproachPoints();
        }
        map.removeMapGestureListener(this);
        map.removeElementsByTag(FENCE_POLYGON_TAG);
        unregisterEtaEdaReceiver();

        SyncTripLogger.logInfo("TravelControllerV2-stopSyncTrip() is called -> end");
    }

    /**
     * Stores and forwards the points without moving the camera. modifyBestView later merges them
     * via updateBestViewElements.
     */
    @Override
    public void setBestViewIncludes(List<LatLng> mTravelPointList, List<MapElement> otherMarkers) {
        passPoints = mTravelPointList;
        extraMapElements = otherMarkers;

        if (passengerRoute != null) {
            passengerRoute.setBestViewElements(passPoints, extraMapElements);
        }
    }

    /**
     * Unlike setBestViewIncludes, this asks the controller to refit immediately. It does not pass
     * through the disabled check or the old-station lock.
     */
    public void updateBestViewIncludes(List<LatLng> mTravelPointList, List<MapElement> otherMarkers) {
        passPoints = mTravelPointList;
        extraMapElements = otherMarkers;
        if (passengerRoute != null) {
            passengerRoute.modifyBestView(passPoints, extraMapElements);
        }
    }

    /**
     * contains uses equals, so registering the same listener twice has no effect. A null listener
     * may be stored once and is skipped during dispatch.
     */
    @Override
    public void addRouteChangedCallback(SyncTripRouteChangedCallback listener) {
        if (routeChangedCallbacks != null && !routeChangedCallbacks.contains(listener)) {
            routeChangedCallbacks.add(listener);
        }
    }

    @Override
    public void addPassPointInfoCallback(SyncTripRoutePassPointInfoCallback listener) {

        if (passPointInfoCallbacks != null && !passPointInfoCallbacks.contains(listener)) {
            passPointInfoCallbacks.add(listener);
        }
    }

    @Override
    public boolean isRunning() {
        if (passengerRoute != null) {
            return passengerRoute.isRunning();
        }
        return false;
    }

    /**
     * Returns -1 when there is no route controller.
     */
    @Override
    public int getRouteStatus() {
        if (passengerRoute != null) {
            return passengerRoute.getRouteStatus();
        }
        return -1;
    }

    @Override
    public void doBestView(boolean isNeedAnim) {
        if (passengerRoute != null) {
            passengerRoute.doBestView(isNeedAnim);
        }
    }

    @Override
    public boolean hasTrafficEvent() {
        if (passengerRoute != null) {
            return passengerRoute.hasTrafficEvent();
        }
        return false;
    }

    private StartPointProvider startPointProvider;

    @Override
    public void setStartPointProvider(StartPointProvider provider) {
        startPointProvider = provider;
    }

    @Override
    public void setTrafficEventEnabled(boolean enabled) {
        if (passengerRoute != null) {
            passengerRoute.setTrafficEventEnabled(enabled);
        }
    }

    //在onDestory()中回收资源
    @Override
    public void onDestroy() {
        lastPassPointInfos = null;
        if (parkLineScene != null) {
            parkLineScene.leave2();
        }
        if (passengerRoute != null) {
            passengerRoute.clearRoute();
        }

        if (routeDataProcessor != null) {
            routeDataProcessor.stopHttpLoop();
            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.stopPushLoop();
            }
        }

        if (syncTripHandler != null) {
            syncTripHandler.removeMessages(SyncTripHandler.MSG_ROUTE_DATA);
        }

        if (mapElementsProcessor != null) {
            mapElementsProcessor.removePassPoints();
            mapElementsProcessor.clearCheaperCarpool();
            mapElementsProcessor.clearAllMarkers();
            mapElementsProcessor.clearApproachPoints();
        }
        if (routeChangedCallbacks != null) {
            routeChangedCallbacks.clear();
        }
        if (passPointInfoCallbacks != null) {
            passPointInfoCallbacks.clear();
        }
        if (passengerRoute != null) {
            passengerRoute.destroy();
        }
        if (bestViewController != null) {
            bestViewController.destroy();
            bestViewController = null;
        }
        if (httpLoopController != null) {
            httpLoopController.stopLoop();
            httpLoopController = null;
        }
        SyncTripLogger.logInfo("TravelControllerV2-onDestory() is called");
    }

    /**
     * The receiver instance is reused across start cycles and registered on the application
     * context for the single refresh action.
     */
    private void registerEtaEdaReceiver() {
        if (context != null) {
            if (etaEdaRefreshReceiver == null) {
                etaEdaRefreshReceiver = new EtaEdaRefreshReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent_sync_trip_control_refresh_eta_eda");
            context.registerReceiver(etaEdaRefreshReceiver, intentFilter);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws on Android; the exception is caught,
     * and the reference is cleared only on success.
     */
    private void unregisterEtaEdaReceiver() {
        if (context != null && etaEdaRefreshReceiver != null) {
            try {
                context.unregisterReceiver(etaEdaRefreshReceiver);
                etaEdaRefreshReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Driven by HttpLoopController after control code 1. It posts an order route request, not the
     * multi-route one, and turns the reply into a handler message through
     * SyncTripMapUtils.parseEtaAndDistance.
     */
    private Runnable etaEdaRunnable = new Runnable() {
        @Override
        public void run() {
            requestEtaEda();
        }

        private void requestEtaEda() {
            if (passengerRoute == null) {
                return;
            }
            if (!isRequiredParamAvailable()) {
                return;
            }
            try {
                if (stopped) {
                    return;
                }
                byte[] request = passengerRoute.buildOrderRouteRequest(false);
                // This blocks on the network on the loop's thread. Failures are reported as
                // "orderroute" and the tick is skipped.
                handleEtaEdaResponse(NetUtil.doPost(RouteApiUrls.getOrderRouteUrl(), request));
            } catch (Exception e) {
                e.printStackTrace();
                HttpErrorReporter.reportHttpFailure("orderroute", false, -1, e);
                SyncTripLogger.logInfo("TravelControllerV2-psgRunnable－getEtaAndEda(): exception catch");
            }
        }

        private void handleEtaEdaResponse(byte[] data) {
            Message msg = SyncTripMapUtils.parseEtaAndDistance(data);
            if (msg != null && syncTripHandler != null) {
                syncTripHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Bound to the main looper, so all route payloads, ETA broadcasts and marker work are applied
     * on the UI thread, whichever thread fetched them.
     */
    private class SyncTripHandler extends Handler {

        /**
         * arg1 carries one of the LOOP_SOURCE values to say where a MSG_ROUTE_DATA payload came
         * from. HTTP messages also carry their request start time in the data bundle under the key
         * below.
         */
        private static final int MSG_ROUTE_DATA = 101;
        private static final int LOOP_SOURCE_HTTP = 1;
        private static final int LOOP_SOURCE_PUSH = 2;
        private static final int LOOP_SOURCE_HTTP_THREAD = 3;
        private static final String KEY_HTTP_REQ_START_TIME = "http_req_start_time";

        SyncTripHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // After stop, every message is ignored, including those already queued.
            if (msg != null && !stopped) {
                //ETA/EDA 数据广播出去
                if (msg.what == 201) {
                    Intent intent = new Intent();
                    intent.setAction("intent_sync_trip_publish_eta_eda_data");
                    intent.putExtra("sync_trip_publish_eta_name", msg.arg1);
                    intent.putExtra("sync_trip_publish_distance_name", msg.arg2);
                    if (context != null) {
                        context.sendBroadcast(intent);
                    }
                }
                if (msg.what == MSG_ROUTE_DATA) {
                    //丢弃订单阶段切换之前发出的请求结果
                    if (msg.arg1 == LOOP_SOURCE_HTTP) {
                        SyncTripLogger.logInfo("SyncTripHandler : data loop from http -> loop task");
                        Bundle bundle = msg.getData();
                        if (bundle != null && bundle.getLong(KEY_HTTP_REQ_START_TIME) <= lastStageChangeTime) {
                            SyncTripLogger.logInfo("SyncTripHandler : 过期的http请求,丢弃");
                            return;
                        }
                    } else if (msg.arg1 == LOOP_SOURCE_PUSH) {
                        SyncTripLogger.logInfo("SyncTripHandler : data loop from push");
                        // Push uses the last send time, not a per-reply time. Any push reply is
                        // dropped until a push request has been sent after the stage change.
                        if (lastPushRequestTime <= lastStageChangeTime) {
                            SyncTripLogger.logInfo("SyncTripHandler : 过期的push请求,丢弃");
                            return;
                        }

                    } else if (msg.arg1 == LOOP_SOURCE_HTTP_THREAD) {
                        SyncTripLogger.logInfo("SyncTripHandler : data loop from http -> getRouteDataByHttpInNewThread()");
                    }

                    byte[] data = (byte[]) msg.obj;

                    if (passengerRoute != null && data != null && !stopped) {

                        // The payload must be applied before the return code, summary, ETA and
                        // distance below are read, since they come from this data. A return code
                        // of 30051 fires the delayed-stage callback.
                        passengerRoute.setRouteData(data);
                        if (passengerRoute.getRetCode() == 30051 && orderStageDelayedCallback != null) {
                            orderStageDelayedCallback.onDelayed();
                        }

                        //当前路线的概述
                        routeSummary = passengerRoute.getRouteSummary();

                        // The car marker's info window is rebuilt from the view provider on each
                        // payload, using the fresh ETA and distance. The adapter returns that
                        // single view as the window and null as contents.
                        if (viewProvider != null) {
                            View infoView = viewProvider.obtainView(passengerRoute.getLeftEta(), passengerRoute.getLeftDistance());
                            if (infoView != null) {
                                Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                                    @Override
                                    public View[] getInfoWindow(MapMarker in, Map.InfoWindowAdapter.Position localPosition) {
                                        return new View[]{infoView};
                                    }

                                    @Override
                                    public View getInfoContents(MapMarker in, Map.InfoWindowAdapter.Position layoutParams) {
                                        return null;
                                    }
                                };

                                MapMarker marker = passengerRoute.getCarMarker();
                                if (marker != null && !stopped) {
                                    marker.setInfoWindowAdapter(infoWindowAdapter, map);
                                    marker.showInfoWindow();
                                }
                            }
                        }

                        boolean isNeedShareMinor = false;
                        if (syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP) {
                            isNeedShareMinor = true;
                        }

                        boolean isRouteComingOperate = false;
                        if (orderStatus.oldCarpoolStationPoint != null) {
                            isRouteComingOperate = true;
                        }

                        // routeDataCallback is withheld only when all three hold: a station or
                        // plain carpool trip, an old station point on the order, and the
                        // old-station animation still locked. If any one is false, the callback
                        // runs.
                        if ((!isNeedShareMinor || !isRouteComingOperate || !oldStationRouteLocked) && routeDataCallback != null) {
                            routeDataCallback.invoke();
                            // After the first delivered payload, the camera is refitted once 800
                            // ms later; the trip is checked for stop again when the runnable
                            // fires.
                            if (firstRouteLoad) {
                                firstRouteLoad = false;
                                if (mainHandler != null && !stopped) {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (stopped) {
                                                return;
                                            }
                                            modifyBestView();
                                        }
                                    }, 800);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocking multi-route fetch used by the loop (isActive true) and by requestRouteDataAsync
     * (false). The start time is captured before any check so the handler can compare it with
     * lastStageChangeTime. stopped is checked again after the network call, because the trip may
     * stop while it waits.
     */
    private void requestRouteData(boolean isActive) {

        long httpRequestStartTime = System.currentTimeMillis();
        if (passengerRoute == null) {
            return;
        }
        if (!isRequiredParamAvailable()) {

            SyncTripLogger.logInfo("TravelControllerV2-doHttp():isRequiredParamAvailable() return false, no need request server");
            return;
        }
        try {
            if (stopped) {
                SyncTripLogger.logInfo("TravelControllerV2******[ sync trip has stopped!!!!!! do not send this request, just return!!!!!! ] ******");
                return;
            }
            byte[] request = passengerRoute.buildOrderRouteRequest(false);
            IconUtil.updateStartIcon(orderStatus, map);
            IconUtil.updateEndIcon(orderStatus, map);
            // A null reply is dropped silently. Exceptions are reported as "multiroute" and the
            // next tick simply retries.
            byte[] data = NetUtil.doPost(RouteApiUrls.getMultiRouteUrl(), request);
            if (data == null) {
                return;
            }
            if (passengerRoute != null) {
                if (stopped) {
                    SyncTripLogger.logInfo("TravelControllerV2******[ sync trip has stopped!!!!!! do not set route data, just return!!!!!! ] ******");
                    return;
                }
                SyncTripLogger.logInfo("TravelControllerV2-doHttp(): response ok, dataLength = " + data.length);
                Message msg = Message.obtain();
                msg.what = SyncTripHandler.MSG_ROUTE_DATA;
                if (isActive) {
                    msg.arg1 = SyncTripHandler.LOOP_SOURCE_HTTP;
                } else {
                    msg.arg1 = SyncTripHandler.LOOP_SOURCE_HTTP_THREAD;
                }
                msg.obj = data;
                Bundle bundle = new Bundle();
                bundle.putLong(SyncTripHandler.KEY_HTTP_REQ_START_TIME, httpRequestStartTime);
                msg.setData(bundle);
                if (syncTripHandler != null) {
                    syncTripHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpErrorReporter.reportHttpFailure("multiroute", false, -1, e);
            SyncTripLogger.logInfo("TravelControllerV2-doHttp(): exception catch");
        }
    }

    /**
     * Per type: every carpool type needs travelId, and normal, platform, pass-point and no-end
     * trips need orderId. A continuous order needs lastOrderId only in stage 3, so stage 4 with an
     * empty lastOrderId passes. A null or unknown type blocks requests.
     */
    private boolean isRequiredParamAvailable() {
        if (syncTripType != null) {
            switch (syncTripType) {
                case CHEAPER_CARPOOL_SYNC_TRIP:
                    if (TextUtils.isEmpty(travelId)) {
                        SyncTripLogger.logInfo("TravelControllerV2-isRequiredParamAvailable(): cheaper carpool sctx travelId is empty , error");
                        return false;
                    }
                    return true;
                case STATION_CARPOOL_SYNC_TRIP:
                case CARPOOL_SYNC_TRIP:
                    if (TextUtils.isEmpty(travelId)) {
                        SyncTripLogger.logInfo("TravelControllerV2-isRequiredParamAvailable(): carpool sctx travelId is empty , error");
                        return false;
                    }
                    return true;
                case NORMAL_SYNC_TRIP:
                case NET_CAR_PLATFORM_SYNC_TRIP:
                case WITH_PASS_POINT_SYNC_TRIP:
                case DO_NOT_HAVE_END_POINT_SYNC_TRIP:
                    if (TextUtils.isEmpty(orderId)) {
                        SyncTripLogger.logInfo("TravelControllerV2-isRequiredParamAvailable(): normal sctx orderId is empty , error");
                        return false;
                    }
                    return true;
                case CONTINUOUS_ORDER_SYNC_TRIP:
                    if (TextUtils.isEmpty(lastOrderId) && lastOrderStage == 3) {
                        SyncTripLogger.logInfo("TravelControllerV2-isRequiredParamAvailable(): continuous order sctx lastOrderId is empty in wait pick stage , error");
                        return false;
                    }
                    return true;
                default:
                    SyncTripLogger.logInfo("TravelControllerV2-isRequiredParamAvailable(): unknown sctx type , error");
                    return false;
            }
        }
        return false;
    }

    /**
     * Whether the end moved is computed before routeEndPoint is overwritten, and changeEndMarker
     * uses it to decide whether to restart walk navigation.
     */
    private void handleRouteComing(LatLng receiver, LatLng driver, LatLng end, PassPointInfo passPointInfo) {
        boolean isRouteEndPointChange = !LatLngUtil.isSameLatLng(routeEndPoint, end);
        routeEndPoint = end;
        routeEndInfo = passPointInfo;
        if (end != null && mapElementsProcessor != null) {
            boolean isContainOldStation = (syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP)
                    && orderStatus.oldCarpoolStationPoint != null;
            // In stage 3 with an old carpool station, the station animation owns the pickup
            // marker, so the end marker is left alone.
            if (lastOrderStage == 3 && isContainOldStation) {
                return;
            }
            changeEndMarker(end, isRouteEndPointChange);
        }
        // For a confirmed cheaper carpool in stage 4, every route redraws the walk line, real end,
        // circle and end name, then returns. Before confirmation only the circle centre follows
        // the route.
        if (lastOrderStage == 4 && syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && mapElementsProcessor != null) {
            if (cheaperCarpoolConfirmed && routeEndInfo != null) {
                mapElementsProcessor.showCheaperCarpoolWalkLine(end, routeEndInfo.getLatLng());
                mapElementsProcessor.showCheaperCarpoolRealEnd(end);
                mapElementsProcessor.showCheaperCarpoolCircleCenter(routeEndInfo.getLatLng());
                mapElementsProcessor.onCheaperCarpoolConfirmed();
                updateCheaperCarpoolEndName();
                return;
            }
            if (routeEndInfo != null) {
                mapElementsProcessor.showCheaperCarpoolCircleCenter(routeEndInfo.getLatLng());
            }
        }
    }

    /**
     * In stage 3 it redraws the start parking line, then the start markers at the order's start
     * position with the start point's POI name. It does nothing once stopped.
     */
    private void changeStartMarker() {
        if (!stopped && mapElementsProcessor != null) {
            if (lastOrderStage == 3) {
                addParkingLineElements("start", 1);
            }
            SyncTripLogger.logInfo("changeStartMarker--OrderStartAddressName==" + orderInfo.getOrderStartAddressName());
            if (mapElementsProcessor != null && orderStatus != null && orderStatus.orderStartPoint != null) {
                mapElementsProcessor.showStartMarkers(orderStatus.orderStartPosition, orderInfo.getStartMarkerResId(), orderStatus.orderStartPoint.pointPoiName);
            }
            return;
        }
        SyncTripLogger.logInfo("TravelControllerV2 changeStartMarker--）--return");
    }

    /**
     * In stage 4 the end marker uses either the old style or the new route-end style, which also
     * restarts walk navigation when the end moved. The end parking line is added, and in stage 3
     * the route end becomes the pickup marker position. routeDataCallback runs for any stage.
     */
    private void changeEndMarker(LatLng routeEnd, boolean isRouteEndPointChange) {
        if (!stopped && routeEnd != null && mapElementsProcessor != null) {
            SyncTripLogger.logInfo("changeEndMarker---routeEndPoint=" + routeEnd + "--isRouteEndPointChange=" + isRouteEndPointChange);
            int startMarkerResId = orderInfo.getStartMarkerResId();
            if (lastOrderStage == 4) {
                if (!SyncTripConfig.isDestRevolutionNewStyle()) {
                    mapElementsProcessor.showOnTripEndMarkers(routeEnd, orderInfo.getEndMarkerResId(), false,
                            orderStatus.orderDestPoint != null ? orderStatus.orderDestPoint.pointPoiName : "");
                } else {
                    mapElementsProcessor.showRouteEndMarker(routeEnd);
                    if (isRouteEndPointChange) {
                        startWalkNavigation(routeEnd, orderStatus.orderDestPosition);
                    }
                }
                addParkingLineElements("end", 0);
            } else if (lastOrderStage == 3) {
                if (orderStatus != null && orderStatus.orderStartPoint != null) {
                    mapElementsProcessor.showStartMarkers(routeEnd, startMarkerResId, orderStatus.orderStartPoint.pointPoiName);
                }
            }
            if (routeDataCallback != null) {
                routeDataCallback.invoke();
            }
            return;
        }
        SyncTripLogger.logInfo("changeEndMarker---routeEndPoint=null return");
    }

    /**
     * With way-point optimisation on, an equal list is skipped but still recorded. For continuous
     * orders (lastOrderId set) only points of type 2 are drawn. Only WITH_PASS_POINT trips pass
     * the order property on for drawing.
     */
    private void handlePassPointInfo(List<PassPointInfo> passPointInfos) {
        if (passengerRoute != null && passengerRoute.isRunning() && passPointInfos != null && mapElementsProcessor != null) {
            if (SyncTripConfig.isWayPointUpdateOptimized()) {
                if (SyncTripMapUtils.isSamePassPoints(passPointInfos, lastPassPointInfos)) {
                    lastPassPointInfos = passPointInfos;
                    SyncTripLogger.logInfo("TravelController-innerPassPointInfoHandle 途经点信息相同，return...");
                    return;
                }
                lastPassPointInfos = passPointInfos;
            }
            if (!TextUtils.isEmpty(lastOrderId)) {
                List<PassPointInfo> filtered = new ArrayList<>();
                for (PassPointInfo info : passPointInfos) {
                    if (info.getPointType() == 2) {
                        filtered.add(info);
                    }
                }
                mapElementsProcessor.updatePassPoints(filtered, null, lastOrderId);
            } else if (syncTripType == SyncTripType.WITH_PASS_POINT_SYNC_TRIP) {
                mapElementsProcessor.updatePassPoints(passPointInfos, orderStatus, lastOrderId);
            } else {
                mapElementsProcessor.updatePassPoints(passPointInfos, null, lastOrderId);
            }
        }
    }

    /**
     * Skipped when parking lines are disabled. The scene is created once for the page tag, and
     * each call enters a new model built for the given side, labelled with the order id.
     */
    private void addParkingLineElements(String type, int zIndex) {

        if (!parkingLineSupported) {
            SyncTripLogger.logInfo("TravelControllerV2-getParkingLine isSupportParking=" + parkingLineSupported);
            return;
        }
        ParkLineModel model = new ParkLineModel();
        model.context = context;
        model.parkLineParam = ParkingLineFactory.createParkLineParam(type, orderStatus, map, orderInfo, zIndex);
        if (orderStatus != null) {
            model.text = orderStatus.orderId;
        }
        if (parkLineScene == null) {
            parkLineScene = new MapElementDrawScene(map, "passenger_share_track_page");
        }
        parkLineScene.enter(model);
    }

    /**
     * Control codes: 1 starts the ETA/EDA loop (creating it if needed), 2 pauses it, 3 resumes it,
     * 4 stops it and drops it. A missing code reads as -1 and, like any other value, is ignored.
     */
    private class EtaEdaRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("intent_sync_trip_control_refresh_eta_eda".equals(action)) {
                    int controlCode = intent.getIntExtra("sync_trip_refresh_control_code_name", -1);
                    SyncTripLogger.logInfo("TravelControllerV2-MEtaEdaRefreshControlReceiver-onReceive()-controlCode=" + controlCode);

                    switch (controlCode) {
                        case 1://开始
                            if (httpLoopController == null) {
                                httpLoopController = new HttpLoopController(etaEdaRunnable);
                            }
                            httpLoopController.startLoop();
                            break;
                        case 2://暂停
                            if (httpLoopController != null) {
                                httpLoopController.setPaused(true);
                            }
                            break;
                        case 3://恢复
                            if (httpLoopController != null) {
                                httpLoopController.setPaused(false);
                            }
                            break;
                        case 4://停止
                            if (httpLoopController != null) {
                                httpLoopController.stopLoop();
                                httpLoopController = null;
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    @Override
    public void setExtraParam(String param) {
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void setExtraTag(String tag) {
    }

    /**
     * Once the camera settles, the carpool marker's bubble side is chosen by
     * MapElementConflictResolver against the start and car markers within the current padding, and
     * reported to the marker model's listener.
     */
    @Override
    public void onMapStable() {
        if (syncMarkerDataModel != null && mapElementsProcessor.getCarpoolMarker() != null) {
            MapElementConflictResolver resolver = new MapElementConflictResolver();
            resolver.setPadding(currentPadding);
            resolver.setMarkerData(syncMarkerDataModel);
            resolver.setMarkers(getOverlayMarkers());
            resolver.setTargetMarker(mapElementsProcessor.getCarpoolMarker());
            Map.InfoWindowAdapter.Position position = resolver.getBestPosition();
            SyncTripLogger.logInfo("TravelControllerV2 modifyBestView()==(onInfoWidowShow)--position==" + position + "--mCurrentMapPadding=" + currentPadding);
            if (syncMarkerDataModel.getSyncMarkerListener() != null) {
                syncMarkerDataModel.getSyncMarkerListener().onPositionChanged(position);
            }
        }
    }

    /**
     * Pauses polling without setting stopped. Push is paused only if its loop is running.
     */
    @Override
    public void onPause() {
        if (routeDataProcessor != null) {
            routeDataProcessor.setHttpPaused(true);
            SyncTripLogger.logInfo("TravelControllerV2-onPause() is called, pause http loop");
            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.setPushPaused(true);
            }
        }
    }

    /**
     * Resumes the route, refits the camera for platform trips, fetches immediately on a new thread
     * so the screen is fresh, then unpauses the loops.
     */
    @Override
    public void onResume() {
        if (passengerRoute != null) {
            passengerRoute.onResume();
        }
        if (syncTripType == SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
            modifyBestView();
        }
        requestRouteDataAsync();
        if (routeDataProcessor != null) {
            routeDataProcessor.setHttpPaused(false);
            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.setPushPaused(false);
            }
            SyncTripLogger.logInfo("TravelControllerV2-onResume() is called, reStart http loop");
        }
    }

    /**
     * A model with a position shows the carpool marker, raises the car marker's distance limit to
     * 999 and refits the camera. A null model, or one without a position, removes the marker.
     */
    @Override
    public void setSyncMarkerDataModel(SyncMarkerDataModel syncMarkerDataModel) {
        this.syncMarkerDataModel = syncMarkerDataModel;
        SyncTripLogger.logInfo("TravelControllerV2 setSyncMarkerDataModel==(syncMarkerDataMode == null)=" + syncMarkerDataModel);
        if (syncMarkerDataModel != null && syncMarkerDataModel.syncMarkerLatLng != null) {
            mapElementsProcessor.showCarpoolMarker(syncMarkerDataModel.syncMarkerLatLng, syncMarkerDataModel.carPoolMarkerResId);
            if (getCarMarker() != null) {
                MarkerSettings markerSettings = new MarkerSettings();
                markerSettings.setDistanceLimit(999);
                getCarMarker().setConfig(markerSettings);
            }
            modifyBestView();

        } else {
            mapElementsProcessor.removeCarpoolMarker();
        }
    }

    /**
     * Returns -1 when there is no route controller.
     */
    @Override
    public int getRetCode() {
        if (passengerRoute != null) {
            return passengerRoute.getRetCode();
        }
        return -1;
    }

    /**
     * Tag under which fence polygons are added. It is used to remove them before each redraw and
     * in stopSyncTrip.
     */
    private static final String FENCE_POLYGON_TAG = "syncfencePolygon";

    /**
     * Asynchronous scene lookup. On success, any old fence is removed first; a new one is drawn
     * only when the scene has an AOI and the trip is still running. A null parameter skips the
     * lookup.
     */
    private void requestSceneInfo() {
        SceneInfoParam sceneInfoParam = SyncTripMapUtils.buildSceneParam(orderInfo, orderStatus, map);
        if (sceneInfoParam == null) {
            return;
        }

        poiSelectCallback.getSceneInfo(sceneInfoParam, new ModelCallback() {

            @Override
            public void onSuccess(Object model) {
                onSceneInfo((SceneDataInfo) model);
            }

            @Override
            public void onFail(IOException e) {
                SyncTripLogger.logInfo("getSceneInfo fail=" + (e == null ? "" : e.getCause()));
            }

            public void onSceneInfo(SceneDataInfo sceneData) {
                String searchId = sceneData != null ? sceneData.searchId : "";
                SyncTripLogger.logInfo("getSceneInfo success-searchId=" + searchId);
                if (map != null) {
                    map.removeElementsByTag(FENCE_POLYGON_TAG);
                }
                if (sceneData != null && sceneData.aoi != null && !stopped) {
                    drawFenceElement(sceneData.aoi);
                }
            }
        });
    }

    /**
     * Only a fence whose drawFence equals 1 is drawn.
     */
    private void drawFenceElement(FenceInfo fenceInfo) {
        if (fenceInfo == null || fenceInfo.drawFence != 1) {
            return;
        }
        if (map != null) {
            PolygonOptions fence = SyncTripMapUtils.buildFencePolygon(fenceInfo, context);
            map.addPolygonWithTag(FENCE_POLYGON_TAG, fence);
        }
    }

    /**
     * Central stage driver. The start and destination change flags are computed against the
     * previous property before it is replaced. Transitions compare the incoming stage with
     * lastOrderStage, which is updated only at the end. For example, a first call with stage 3
     * runs pickup entry; a later call with stage 4 runs on-trip entry, records the stage change
     * time and fetches at once.
     */
    @Override
    public void setSyncTripOrderProperty(SyncTripOrderProperty sharetrackOrderProperty) {
        boolean isStartAddressChage = SyncTripMapUtils.isStartPositionChanged(orderStatus, sharetrackOrderProperty);
        boolean isEndAddressChange = SyncTripMapUtils.isDestPositionChanged(orderStatus, sharetrackOrderProperty);

        orderStatus = sharetrackOrderProperty;
        SyncTripLogger.logInfo("TravelControllerV2-setSyncTripOrderProperty() is called: SyncTripOrderProperty =" + orderStatus + "--isStartAddressChage=" + isStartAddressChage);

        // When the driver has arrived and the start point provider has no zoom points, the
        // provider is seeded with the order's start position.
        if (sharetrackOrderProperty.orderStage == 3) {
            if (sharetrackOrderProperty.isDriverArrived) {
                if (passengerRoute != null) {
                    passengerRoute.onDriverArrived();
                }
                boolean isPointEmpty = startPointProvider == null;
                boolean isStartEmpty = (startPointProvider != null && CollectionUtil.isEmpty(startPointProvider.getZoomPoints()));
                if ((isPointEmpty || isStartEmpty) && sharetrackOrderProperty.orderStartPosition != null && startPointProvider != null) {
                    startPointProvider.setStartPoint(sharetrackOrderProperty.orderStartPosition);
                }
            }
        }

        int oldOrderStage = lastOrderStage;
        //进入等待接驾阶段
        if (oldOrderStage != 3 && sharetrackOrderProperty.orderStage == 3) {
            addParkingLineElements("start", 1);
            boolean isInitStart = true;
            boolean isContainOldStation = ((syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP) && sharetrackOrderProperty.oldCarpoolStationPoint != null);
            // With an old station, the route camera is locked and the old-station markers are
            // drawn. 700 ms later the camera fits both address-marker tags; 500 ms after that the
            // marker animates from the old station to the get-on point. If the passenger is
            // nearby, a walk animation follows, and resumeAfterStationArrival then unlocks
            // everything.
            if (isContainOldStation) {

                if (passengerRoute != null) {
                    oldStationRouteLocked = true;
                    passengerRoute.doBestView(false);
                }
                if (mapElementsProcessor != null) {
                    mapElementsProcessor.showOldStationStartMarkers(sharetrackOrderProperty.oldCarpoolStationPoint.pointLatLng, orderInfo.getStartMarkerResId(), sharetrackOrderProperty.oldCarpoolStationPoint.pointPoiName);
                }
                //老站点到上车点的动画
                Runnable innerDelayTask = new Runnable() {

                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        if (mapElementsProcessor != null) {
                            MapMarker mainMarker = mapElementsProcessor.getOldStationStartMarker();
                            AddressNameMarkerWrapper wrapper = mapElementsProcessor.getOldStationStartAddressMarker();
                            SyncTripAnimator marker = new SyncTripAnimator(map, mainMarker, wrapper);
                            ArrayList<MapElement> mainMarkers = map.getElementsByTag("sync_trip_start_address_marker");
                            ArrayList<MapElement> addMarkers = map.getElementsByTag("sync_trip_old_station_start_address_marker");
                            if (mainMarkers != null && addMarkers != null) {
                                mainMarkers.addAll(addMarkers);
                                Padding2 padding2 = new Padding2(40, 20, 40, 20);
                                marker.moveCameraToFit(map, true, mainMarkers, currentPadding, padding2);
                            }
                            syncTripHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
                                    // The location is read when the station animation starts, not
                                    // when it ends, and it may be null.
                                    final LatLng loc = location != null
                                            ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
                                    marker.startStationAnimation(sharetrackOrderProperty.oldCarpoolStationPoint.pointLatLng, sharetrackOrderProperty.orderGetOnPosition, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (!stopped) {
                                                super.onAnimationEnd(animation);
                                                if (SyncTripMapUtils.isNearby(loc, sharetrackOrderProperty.orderGetOnPosition)) {
                                                    marker.startWalkAnimation(loc, sharetrackOrderProperty.orderGetOnPosition, (Animator.AnimatorListener) new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            super.onAnimationEnd(animation);
                                                            resumeAfterStationArrival();
                                                        }
                                                    });
                                                } else {
                                                    resumeAfterStationArrival();
                                                }
                                            }
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
                };
                syncTripHandler.postDelayed(innerDelayTask, 700);
                // The pickup markers are then shown without the initial-start treatment, because
                // the animation brings in the real start.
                isInitStart = false;
            }
            if (mapElementsProcessor != null) {
                mapElementsProcessor.showWaitPickStageMarkers(orderInfo, orderStatus, isInitStart, isOnTripNewStage());
            }
            if (routeDataProcessor != null) {
                // The loop switches to stage 3 polling, using push only when shouldUsePushLoop
                // holds now.
                routeDataProcessor.setOrderStage(3, shouldUsePushLoop());
            }
        }
        // While still waiting for pickup, a moved start address redraws the start markers.
        if (oldOrderStage == 3 && isStartAddressChage) {
            changeStartMarker();
        }
        //进入行程中阶段
        if (oldOrderStage != 4 && sharetrackOrderProperty.orderStage == 4) {
            if (parkLineScene != null) {
                parkLineScene.leave2();
            }

            addParkingLineElements("end", 0);
            if (SyncTripConfig.isDestRevolutionNewStyle()) {
                requestSceneInfo();
            }

            if (mapElementsProcessor != null && isOnTripNewStage()) {
                mapElementsProcessor.clearWaitPickStageMarkers();
            }
            if (mapElementsProcessor != null) {
                mapElementsProcessor.showOnTripStageMarkers(orderInfo, orderStatus, SyncTripConfig.isDestRevolutionNewStyle());
            }

            if (passengerRoute != null) {
                passengerRoute.doBestView(true);
            }
            if (routeDataProcessor != null) {
                routeDataProcessor.setOrderStage(4, shouldUsePushLoop());
            }
        }

        // Only the direct 3 to 4 step in the new on-trip mode hands control to BestViewController.
        if (oldOrderStage == 3 && sharetrackOrderProperty.orderStage == 4 && isOnTripNewStage()) {
            if (passengerRoute != null && bestViewController != null) {
                bestViewController.onTripStarted(passengerRoute);
            }
        }

        // A destination change during the trip, in the new style, redraws the end marker at the
        // order's destination. When a route end is known it also restarts walk navigation and
        // refreshes the fence.
        if (oldOrderStage == 4 && sharetrackOrderProperty.orderStage == 4 && isEndAddressChange && SyncTripConfig.isDestRevolutionNewStyle()) {
            SyncTripLogger.logInfo("changeEndMarker--orderDestPoint=" + sharetrackOrderProperty.orderDestPoint + "--mCurrentRouteEndPoint=" + routeEndPoint);
            mapElementsProcessor.showOnTripEndMarkers(sharetrackOrderProperty.orderDestPosition, orderInfo.getEndMarkerResId(), true,
                    sharetrackOrderProperty.orderDestPoint != null ? sharetrackOrderProperty.orderDestPoint.pointPoiName : "");
            if (routeEndPoint != null) {
                startWalkNavigation(routeEndPoint, orderStatus.orderDestPosition);
                requestSceneInfo();
            }
        }
        if (passengerRoute != null) {
            if (orderStatus != null) {
                travelId = orderStatus.travelId;
                orderId = orderStatus.orderId;
                lastOrderId = orderStatus.lastOrderId;
                // travelId is withheld for NORMAL trips. lastOrderId is withheld when empty or on
                // trip. Only the cheaper-carpool and platform types map to a PsgSyncTripType; all
                // others send null.
                String realTravelId = orderStatus.travelId;
                if (syncTripType == SyncTripType.NORMAL_SYNC_TRIP) {
                    realTravelId = null;
                }

                String realLastOrderId = orderStatus.lastOrderId;
                if (TextUtils.isEmpty(lastOrderId) || orderStatus.orderStage == 4) {
                    realLastOrderId = null;
                }

                PsgSyncTripType sctxType = null;
                if (syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
                    sctxType = PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP;
                } else if (syncTripType == SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
                    sctxType = PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP;
                }

                PsgOrderProperty.Builder builder = new PsgOrderProperty.Builder()
                        .orderId(orderStatus.orderId)
                        .bizType(orderStatus.bizType)
                        .orderStage(orderStatus.orderStage)
                        .startPosition(orderStatus.orderStartPosition)
                        .getOnPosition(orderStatus.orderGetOnPosition)
                        .destPosition(orderStatus.orderDestPosition)
                        .token(orderStatus.token)
                        .driverId(orderStatus.driverId)
                        .travelId(realTravelId)
                        .lastOrderId(realLastOrderId)
                        .syncTripType(sctxType);
                if (orderStatus.orderStartPoint != null) {
                    builder = builder.startPoint(SyncTripMapUtils.toSharetrackEndpoint(orderStatus.orderStartPoint));
                }
                if (orderStatus.orderGetOnPoint != null) {
                    builder = builder.getOnPoint(SyncTripMapUtils.toSharetrackEndpoint(orderStatus.orderGetOnPoint));
                }
                if (orderStatus.orderDestPoint != null) {
                    builder = builder.destPoint(SyncTripMapUtils.toSharetrackEndpoint(orderStatus.orderDestPoint));
                }
                // Null entries in the approach point list are skipped, not converted.
                if (orderStatus.orderApproachPoints != null) {
                    List<SyncTripOdPoint> list = orderStatus.orderApproachPoints;
                    List<OdPointInfo> approachList = new ArrayList<>();
                    for (SyncTripOdPoint item : list) {
                        if (item != null) {
                            approachList.add(SyncTripMapUtils.toSharetrackEndpoint(item));
                        }
                    }
                    builder = builder.approachPoints(approachList);
                }
                builder = builder.policyInfo(orderStatus.policyInfo);
                builder = builder.userId(orderInfo.getUserId());
                passengerRoute.setOrderProperty(builder.build());

                // Recording the change time makes the handler drop loop replies requested under
                // stage 3. The immediate fetch is tagged as a thread request, so it is not
                // dropped.
                if (oldOrderStage == 3 && sharetrackOrderProperty.orderStage == 4) {
                    lastStageChangeTime = System.currentTimeMillis();
                    requestRouteDataAsync();
                }
                // Updated last, so every test above sees the previous stage. It is not updated
                // when the route controller or the property is missing.
                lastOrderStage = orderStatus.orderStage;
            }
        }
    }

    /**
     * Ends the old-station sequence: it unlocks the camera, refits, removes the walk animation
     * line and gives the provider the order. It then replaces the old-station markers with start
     * markers at the current route end and notifies routeDataCallback. It does nothing after stop.
     */
    private void resumeAfterStationArrival() {
        if (!stopped && map != null) {
            oldStationRouteLocked = false;
            passengerRoute.doBestView(true);
            map.removeElementsByTag("sync_trip_walk_line_animate");
            if (startPointProvider != null) {
                startPointProvider.setOrderProperty(orderStatus);
            }

            modifyBestView();
            if (mapElementsProcessor != null) {
                mapElementsProcessor.clearOldStationStart();
                mapElementsProcessor.showStartMarkers(routeEndPoint, orderInfo.getStartMarkerResId(), orderInfo.getOrderStartAddressName());
            }
            if (routeDataCallback != null) {
                routeDataCallback.invoke();
            }
        }
    }

    /**
     * Both callbacks remove the walk line only if the trip stopped while the request was pending.
     * The manager is created on the first call; each call, including the first, pushes the new
     * parameters through updateWalkNaviParam.
     */
    private void startWalkNavigation(LatLng start, LatLng end) {
        WalkNavigationLineCallback callback = new WalkNavigationLineCallback() {
            @Override
            public void onSuccess(RouteResult route, int destId) {
                if (stopped && walkNavigationManager != null) {
                    walkNavigationManager.removeWalkNavigationLine();
                }
            }

            @Override
            public void onFail(int destId) {
                if (stopped && walkNavigationManager != null) {
                    walkNavigationManager.removeWalkNavigationLine();
                }
            }
        };
        WalkNavigationParams params = new WalkNavigationParams(start, end, orderStatus.token, orderInfo.getUserId(), orderInfo.getProductId(),
                orderStatus.orderId, 4, orderStatus.passengerPhone, callback, false);
        params.setWalkScene(WalkScene.END);
        // Distance limits come from config, so whether a walk line appears depends on the
        // configured minimum and maximum distance.
        params.setMaxDistance(SyncTripConfig.getWalkNavigationDistance());
        params.setMinDistance(SyncTripConfig.getWalkNavigationDistanceMin());

        if (walkNavigationManager == null) {
            walkNavigationManager = new WalkNavigationManager(context, map, params, "on_trip");
        }
        walkNavigationManager.updateWalkNaviParam(params);
    }

    /**
     * Heights are stored before the disabled check so onRestore can reapply them, but the last*
     * values move only when the check passes. After a disabled period, crossings are therefore
     * judged against the values from before it.
     */
    public void setMapViewDisplayHeight(int mapViewHeight, int xpanelMinHeight, int currentXpanelHeight) {
        this.mapViewHeight = mapViewHeight;
        this.xpanelMinHeight = xpanelMinHeight;
        this.currentXpanelHeight = currentXpanelHeight;
        if (isModifyBestViewDisabled()) {
            return;
        }

        if (xpanelMinHeight > 0) {
            minXpanelHeight = xpanelMinHeight;
        }
        //地图可见高度从阈值以上降到阈值以下，隐藏路线气泡
        if (lastMapViewHeight > routeBubbleThreshold && mapViewHeight < routeBubbleThreshold) {
            if (passengerRoute != null) {
                passengerRoute.setRouteBubbleVisible(false);
            }
            handleXpanelState("xpanle-down -setRouteBubbleVisible(false)", currentXpanelHeight);
        }
        //地图可见高度从阈值以下升到阈值以上，显示路线气泡
        if (lastMapViewHeight < routeBubbleThreshold && mapViewHeight > routeBubbleThreshold) {
            if (passengerRoute != null) {
                passengerRoute.setRouteBubbleVisible(true);
            }
            handleXpanelState("xpanle-up-setRouteBubbleVisible true)", currentXpanelHeight);
        }

        // A panel resting at its minimum height reapplies the margins and refits the camera.
        if (xpanelMinHeight > 0 && currentXpanelHeight == xpanelMinHeight) {
            handleXpanelState("drap up xpanel and force close dialog", currentXpanelHeight);
        }

        //从最小高度上滑时关闭选路弹窗
        if (xpanelMinHeight > 0 && lastXpanelHeight == xpanelMinHeight && currentXpanelHeight > xpanelMinHeight) {
            if (passengerRoute != null) {
                passengerRoute.forceCloseRouteSelectDialog();
            }
            SyncTripLogger.logInfo("TravelControllerV2---forceCloseRouteSelectDialog()");
        }

        SyncTripLogger.logInfo("TravelControllerV2  setMapViewDisplayHeight-mapViewHeight==" + mapViewHeight + "--xpanelMinHeight=" + xpanelMinHeight
                + "--- currentXpanelHeight=" + currentXpanelHeight + "--mRouteBubbleThreshold=" + routeBubbleThreshold);

        lastMapViewHeight = mapViewHeight;
        lastXpanelHeight = currentXpanelHeight;
    }

    /**
     * Skipped in the new on-trip mode. Otherwise the current left, right and top margins are kept
     * (30 each if none were set yet), the bottom margin becomes the panel height, and the camera
     * refits.
     */
    private void handleXpanelState(String xPanelStatus, int currentXpanelHeight) {
        if (!isOnTripNewStage()) {
            SyncTripLogger.logInfo("TravelControllerV2  handleXpanelState-xpanelState-" + xPanelStatus + "--currentXpanelHeight=" + currentXpanelHeight);
            int left = 30;
            int right = 30;
            int top = 30;
            if (currentPadding != null) {
                left = currentPadding.left;
                right = currentPadding.right;
                top = currentPadding.top;
            }
            setNavigationLineMargin(left, right, top, currentXpanelHeight);

            modifyBestView();
        }
    }

    @Override
    public void setAddressMarkerVisible(boolean visible) {
        if (mapElementsProcessor != null) {
            mapElementsProcessor.setAddressMarkersEnabled(visible);
        }
    }

    /**
     * Defaults to true. When false, addParkingLineElements returns before building any model.
     */
    private boolean parkingLineSupported = true;

    @Override
    public void setParkingLineSupported(boolean supported) {
        parkingLineSupported = supported;
    }

    @Override
    public void setBubbleMessage(String message, int type) {
        if (passengerRoute != null) {
            passengerRoute.setBubbleMessage(message, type);
        }
    }

    public void setSyncV2Callback(SyncV2CommonCallback callback) {
        if (passengerRoute != null) {
            passengerRoute.setSyncV2Callback(callback);
        }
    }

    /**
     * Reflects stopSyncTrip, not onPause: it stays false while polling is paused.
     */
    @Override
    public boolean isPaused() {
        return stopped;
    }

    /**
     * Same as setBestViewIncludes: the points are stored and forwarded without moving the camera.
     */
    @Override
    public void setRoutePoints(List<LatLng> points, List<MapElement> elements) {
        setBestViewIncludes(points, elements);
    }

    /**
     * The route loop's interval (ms); the distance (1e-6 degrees) and angle are the movement the
     * driver must make before the multi-route sync asks again.
     */
    public void setSyncV2Options(int interval, int distanceE6, int angle) {
        // A zero or negative interval leaves the current loop interval unchanged.
        if (routeDataProcessor != null && interval > 0) {
            routeDataProcessor.setLoopInterval(interval);
        }
    }
}
