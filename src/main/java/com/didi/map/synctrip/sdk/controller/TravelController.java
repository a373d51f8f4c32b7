/*
 * Drives a live trip-sharing map view for one order by feeding order data to a share-track
 * controller and fetching its route data. Route data arrives over HTTP, over push, or through a
 * separate loop that a broadcast switches on and off. Each reply goes through a main-looper
 * handler, which drops stale replies by timestamp before it updates the car info window, markers,
 * parking lines and camera. Order-stage changes (3 and 4) come through setSyncTripOrderProperty.
 * That method compares the new stage with the stored one, so currentOrderStage changes only at its
 * end. The volatile stopped flag is checked by nearly every worker, callback and delayed runnable.
 * setSyncTripOrderProperty must run before startSyncTrip, and stopSyncTrip or onDestroy undo what
 * start set up.
 */
package com.didi.map.synctrip.sdk.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerSettings;
import com.didi.map.hawaii.NetUtil;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteNotifyReq;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.api.ISyncTripController;
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.synctrip.sdk.mapelements.MapElementConflictResolver;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor2;
import com.didi.map.synctrip.sdk.mapelements.SyncTripAnimator;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.routedata.Callback;
import com.didi.map.synctrip.sdk.routedata.HttpErrorReporter;
import com.didi.map.synctrip.sdk.routedata.HttpLoopController;
import com.didi.map.synctrip.sdk.routedata.RouteDataProcessor;
import com.didi.map.synctrip.sdk.routedata.ViewProvider;
import com.didi.map.synctrip.sdk.routedata.callback.OrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.routedata.api.RouteApiUrls;
import com.didi.map.synctrip.sdk.startpoint.StartPointProvider;
import com.didi.map.synctrip.sdk.util.IconUtil;
import com.didi.map.synctrip.sdk.util.ParkingLineFactory;
import com.didi.map.synctrip.sdk.util.SyncTripConfig;
import com.didi.map.synctrip.sdk.util.SyncTripMapUtils;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the public sync-trip controller and as a map gesture listener. Of the gesture callbacks
 * only onMapStable does real work; the others return false so the map keeps handling touches. Most
 * methods guard on shareTrackController being non-null, so an instance whose constructor got a
 * null argument quietly does nothing.
 */
public class TravelController extends com.didi.map.synctrip.sdk.base.SyncTripCore
        implements Map.MapGestureListener, ISyncTripController {
    private Context appContext;
    private Map map;
    private SyncTripOrderProperty orderProperty;
    private SyncTripCommonInitInfo initInfo;
    private MapElementsProcessor2 mapElementsProcessor;
    private IPushAbilityProvider pushAbilityProvider;
    private LatLng currentLatLng;
    private com.didi.common.navigation.data.PassPointInfo naviRouteInfo;
    private List<MapElement> zoomElements;
    private List<LatLng> zoomLatLngs;
    private ViewProvider etaViewProvider;
    private Padding2 mapPadding;
    /**
     * Volatile because background HTTP threads and delayed runnables read it while the main thread
     * sets it. stopSyncTrip sets it and startSyncTrip clears it, and isPaused reports it.
     */
    private volatile boolean stopped = false;
    /**
     * Built with httpPollTask and etaRetryTask. The class starts, pauses, wakes and stops its HTTP
     * and push loops and switches its refresh setting per order stage.
     */
    private RouteDataProcessor loopController;
    private com.didi.map.sdk.sharetrack.c.e shareTrackController;
    private SyncTripType tripType;
    private List<SyncTripRoutePassPointInfoCallback> passPointListeners = new ArrayList<SyncTripRoutePassPointInfoCallback>();
    private List<SyncTripRouteChangedCallback> routeComingListeners = new ArrayList<SyncTripRouteChangedCallback>();
    private Callback routeDataListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copied from orderProperty in setSyncTripOrderProperty. isRequiredParamAvailable2 checks them
     * before any request. Because they start empty, requests that need them are refused until a
     * property with those ids has been set.
     */
    private String orderId = "", travelId = "", lastOrderId = "";
    /**
     * Counts consecutive etaRetryTask runs that found push disconnected. It goes back to zero only
     * when a run finds push connected.
     */
    private int etaRetryCount = 0;
    /**
     * Makes the delayed best-view zoom after a route reply happen only for the first accepted
     * reply of this instance.
     */
    private boolean firstDataPending = true;
    /**
     * Cut-off time for route replies. The handler drops HTTP replies whose request started at or
     * before it, and push replies when the last push request was sent at or before it. It is set
     * when the stage moves from 3 to 4.
     */
    private long lastRouteResetTime = 0;
    /**
     * Time the last push request was sent. The handler compares it with lastRouteResetTime to
     * accept or drop push replies.
     */
    private long lastPushTime = 0;
    private String subBubbleInfo = "";
    private EtaEdaRefreshReceiver etaEdaReceiver;
    /**
     * Set by handleCheaperCarpoolConfirm and never cleared in this class. Once set, the
     * car-distance check stops firing and onRouteComing draws the confirmed walk line on every
     * route update.
     */
    private volatile boolean cheaperConfirmed = false;
    /**
     * True while the old-station start animation runs. modifyBestView returns early, and the
     * route-reply handler skips the data listener for station and carpool trips. resumeAfterStart
     * clears it.
     */
    private volatile boolean autoZoomSuspended = false;
    private SyncMarkerDataModel syncMarkerData;
    private OrderStageDelayedCallback orderRouteErrorListener;
    private TravelHandler uiHandler;
    private com.didi.map.element.draw.MapElementDrawScene parkingLineDrawScene;
    /**
     * Set through setSupportParking. When false, drawParkingLine only logs and returns.
     */
    private boolean parkingLineSupported = true;
    /**
     * Pass-point list from the previous callback, used to skip redrawing when the list has not
     * changed. onDestroy clears it.
     */
    private List<com.didi.common.navigation.data.PassPointInfo> lastPassPoints = null;
    /**
     * Created lazily by broadcast control code 1 and dropped by code 4 or onDestroy. It runs
     * orderRouteTask and is separate from loopController.
     */
    private HttpLoopController routeDataLoop;
    private StartPointProvider passPointProvider;
    private int currentOrderStage;
    /**
     * Last passed point sent to passPointProvider in stage 3, so the provider is updated only when
     * the point moves.
     */
    private LatLng lastPassLatLng = null;

    /**
     * HTTP poll body handed to loopController. It passes true, so the reply is tagged SOURCE_HTTP
     * and checked against lastRouteResetTime by request start time.
     */
    private Runnable httpPollTask = new Runnable() {

        @Override
        public void run() {
            requestRouteByHttp(true);
        }
    };

    /**
     * Push-side task handed to loopController. Four disconnected runs in a row show the rule:
     * counts 1, 2 and 3 do nothing, and at 4 the count exceeds 3. The push loop is then stopped,
     * the stage is re-applied with ETA display off, and the HTTP loop is woken so HTTP takes over.
     * A connected run resets the count and sends the route request over push instead.
     */
    private Runnable etaRetryTask = new Runnable() {

        @Override
        public void run() {
            if (isPushConnected()) {
                etaRetryCount = 0;
                requestRouteByPush();
            } else {
                etaRetryCount++;
                if (etaRetryCount > 3) {
                    loopController.stopPushLoop();
                    loopController.setOrderStage(currentOrderStage, false);
                    resetLoop();
                }
            }
        }
    };

    /**
     * Body of the broadcast-controlled routeDataLoop. It posts the same route request as the main
     * HTTP path. The reply does not go to setOrderRouteResponse; it is parsed into an ETA and
     * distance message for uiHandler.
     */
    private Runnable orderRouteTask = new Runnable() {

        @Override
        public void run() {
            requestOrderRoute();
        }

        private void requestOrderRoute() {
            if (shareTrackController == null) {
                return;
            }
            // Uses the same per-trip-type id check as requestRouteByHttp, so no request goes out
            // before the needed ids are known.
            if (!isRequiredParamAvailable2()) {
                return;
            }
            try {
                // The check sits inside the try so that a stop between loop ticks still prevents
                // the request.
                if (stopped) {
                    return;
                }
                byte[] orderRouteRequest = shareTrackController.getOrderRouteRequest();
                // Any failure, including one from building the request, is caught below. It is
                // reported under the same "orderroute" tag as the main HTTP path, with -1 as the
                // code.
                dispatchRouteData(NetUtil.doPost(RouteApiUrls.getOrderRouteUrl(), orderRouteRequest));
            } catch (Exception e) {
                e.printStackTrace();
                HttpErrorReporter.reportHttpFailure("orderroute", false, -1, e);
                SyncTripLogger.logInfo("TravelController-psgRunnable－getEtaAndEda(): exception catch");
            }
        }

        private void dispatchRouteData(byte[] data) {
            // A null parse result is dropped. A non-null message goes to the main-looper handler,
            // which rebroadcasts it only when its what is 201.
            Message message = SyncTripMapUtils.parseEtaAndDistance(data);
            if (message != null && uiHandler != null) {
                uiHandler.sendMessage(message);
            }
        }
    };

    /**
     * Registered in startSyncTrip and unregistered in stopSyncTrip. The int extra controls
     * routeDataLoop: 1 creates it if needed and starts it, 2 pauses it, 3 resumes it, 4 stops it
     * and drops it. A missing extra (-1) or any other code is ignored.
     */
    private class EtaEdaRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && "intent_sync_trip_control_refresh_eta_eda".equals(intent.getAction())) {
                int code = intent.getIntExtra("sync_trip_refresh_control_code_name", -1);
                SyncTripLogger.logInfo("TravelController-MEtaEdaRefreshControlReceiver-onReceive()-controlCode=" + code);
                switch (code) {
                    case 1:
                        // Repeated code 1 broadcasts reuse the same loop instead of creating a
                        // second one.
                        if (null == routeDataLoop) {
                            routeDataLoop = new HttpLoopController(orderRouteTask);
                        }
                        routeDataLoop.startLoop();
                        break;
                    case 2:
                        if (routeDataLoop != null) {
                            routeDataLoop.setPaused(true);
                        }
                        break;
                    case 3:
                        if (routeDataLoop != null) {
                            routeDataLoop.setPaused(false);
                        }
                        break;
                    case 4:
                        if (routeDataLoop != null) {
                            routeDataLoop.stopLoop();
                            // Dropping the reference means the next code 1 builds a fresh loop.
                            routeDataLoop = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Bound to the main looper in the constructor. Replies fetched on worker threads are therefore
     * applied to the map and markers on the UI thread, in arrival order.
     */
    private class TravelHandler extends Handler {

        /**
         * arg1 of a route-data message is one of the three source tags below. The tag decides
         * which staleness check, if any, the handler applies.
         */
        private static final int MSG_ROUTE_DATA = 101;
        private static final int SOURCE_HTTP = 1;
        private static final int SOURCE_PUSH = 2;
        private static final int SOURCE_HTTP_NEW_THREAD = 3;
        /**
         * Bundle key for the time an HTTP request started. requestRouteByHttp writes it and the
         * handler reads it.
         */
        private static final String HTTP_REQ_START_TIME_KEY = "http_req_start_time";

        TravelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Nothing is handled after stop, including messages already queued before stopSyncTrip
            // ran.
            if (msg != null && !stopped) {
                if (msg.what == 201) {
                    // Rebroadcasts the message as an intent: arg1 goes out as the ETA extra and
                    // arg2 as the distance extra. Without an application context nothing is sent.
                    Intent mIntent = new Intent();
                    mIntent.setAction("intent_sync_trip_publish_eta_eda_data");

                    mIntent.putExtra("sync_trip_publish_eta_name", msg.arg1);
                    mIntent.putExtra("sync_trip_publish_distance_name", msg.arg2);
                    if (appContext != null) {
                        appContext.sendBroadcast(mIntent);
                    }
                }
                // 请求路径数据回包
                if (msg.what == MSG_ROUTE_DATA) {
                    // Example: if the route was reset at time 1000, a request that started at 990
                    // or at 1000 is dropped, and one that started at 1001 is applied. A message
                    // with no bundle skips the check.
                    if (msg.arg1 == SOURCE_HTTP) {
                        SyncTripLogger.logInfo("SyncTripHandler : data loop from http -> loop task");
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            long startTimeMillis = bundle.getLong(HTTP_REQ_START_TIME_KEY);
                            if (startTimeMillis <= lastRouteResetTime) {
                                SyncTripLogger.logInfo("SyncTripHandler : 过期的http请求,丢弃");
                                return;
                            }
                        }

                    } else if (msg.arg1 == SOURCE_PUSH) {
                        SyncTripLogger.logInfo("SyncTripHandler : data loop from push");
                        // The check uses the time of the last push request, not the time of this
                        // reply. After a reset, push replies are dropped until requestRouteByPush
                        // sends a new request.
                        if (lastPushTime <= lastRouteResetTime) {
                            SyncTripLogger.logInfo("SyncTripHandler : 过期的push请求,丢弃");
                            return;
                        }
                    } else if (msg.arg1 == SOURCE_HTTP_NEW_THREAD) {
                        SyncTripLogger.logInfo("SyncTripHandler : data loop from http -> getRouteDataByHttpInNewThread()");
                    }

                    byte[] dataResponse = (byte[]) msg.obj;
                    if (shareTrackController != null && null != dataResponse && !stopped) {
                        // The reply is handed over first; the parse result, bubble info, ETA and
                        // distance read below are all read after it.
                        shareTrackController.setOrderRouteResponse(dataResponse);
                        // Only this parse result (30051) triggers the delayed-stage listener.
                        // Other values go on to the normal update below.
                        if (shareTrackController.getOrderRouteParseRet() == 30051) {
                            if (orderRouteErrorListener != null) {
                                orderRouteErrorListener.onDelayed();
                            }
                        }
                        subBubbleInfo = shareTrackController.getSubBubbleInfo();
                        // The ETA view is rebuilt from the latest left ETA and distance on every
                        // accepted reply. A null provider or a null view leaves the car marker's
                        // info window as it was.
                        if (etaViewProvider != null) {
                            View etaView = etaViewProvider.obtainView(shareTrackController.getLeftEta(),
                                    shareTrackController.getLeftDistance());
                            if (etaView != null) {
                                // The adapter returns the same single view for every position and
                                // supplies no separate contents view.
                                Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                                    @Override
                                    public View[] getInfoWindow(MapMarker mapMarker,
                                            Map.InfoWindowAdapter.Position position) {
                                        return new View[] {etaView};
                                    }

                                    @Override
                                    public View getInfoContents(MapMarker mapMarker,
                                            Map.InfoWindowAdapter.Position position) {
                                        return null;
                                    }
                                };

                                MapMarker marker = shareTrackController.getCarMarker();
                                if (marker != null && !stopped) {
                                    marker.setInfoWindowAdapter(infoWindowAdapter, map);
                                    marker.showInfoWindow();
                                }
                            }
                        }

                        // The data listener and the first-reply zoom are skipped only when three
                        // things hold together: a station or carpool trip type, an old station
                        // point, and auto zoom suspended. In practice that is while the
                        // old-station animation runs.
                        boolean isStationOrCarpoolSyncTrip = (tripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP)
                                || tripType == SyncTripType.CARPOOL_SYNC_TRIP;
                        boolean isCarpoolWithOldStation = orderProperty.oldCarpoolStationPoint != null;

                        if (!isStationOrCarpoolSyncTrip || !isCarpoolWithOldStation
                                || !autoZoomSuspended) {
                            if (routeDataListener != null) {
                                routeDataListener.invoke();
                                // Only the first accepted reply schedules a best-view zoom, 800 ms
                                // later. The runnable checks stopped again because a stop can
                                // happen during the delay.
                                if (firstDataPending) {
                                    firstDataPending = false;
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
    }

    /**
     * With a null context, map or trip type the constructor only logs. Every field then stays
     * null, and later calls fall through their null guards.
     */
    public TravelController(Context context, Map map, SyncTripType tripType, final SyncTripCommonInitInfo initInfo) {
        if (context != null && map != null && tripType != null) {
            this.tripType = tripType;
            appContext = context.getApplicationContext();
            this.map = map;
            // The gesture listener is added here and again in startSyncTrip. stopSyncTrip removes
            // it.
            map.addMapGestureListener(this);
            this.initInfo = initInfo;
            shareTrackController = com.didi.map.sdk.sharetrack.c.a_2.a(context, map, initInfo.getPassengerPhoneNum(), false);
            // The processor gets the HTTP poll task and the push-side retry task. Everything this
            // class does with route loops goes through it.
            loopController = new RouteDataProcessor(httpPollTask, etaRetryTask);
            mapElementsProcessor = new MapElementsProcessor2(context, map);
            this.initInfo = initInfo;

            if (shareTrackController != null) {
                shareTrackController.setClientVersion(SyncTripMapUtils.getAppProcessName(appContext));
            }
            // Route replies from worker threads are posted here so they are applied on the main
            // thread.
            uiHandler = new TravelHandler(Looper.getMainLooper());

            if (shareTrackController != null) {
                // 设置回调
                shareTrackController.setRoutePassPointInfoCallback(new RoutePassPointCallback());
                shareTrackController.setRouteChangeCallback(new RouteChangeCallback());
                shareTrackController.setCarLocationCallback(new CarLocationCallback());

                // 设置settings
                shareTrackController.showRouteName(initInfo.isChinese());
                shareTrackController.setDebug(false);
            }
            // NetUtil is initialised once with the application context. Both HTTP paths here call
            // NetUtil.doPost.
            if (!NetUtil.isInit()) {
                NetUtil.init(appContext);
            }
            SyncTripLogger.logInfo("TravelController init finish : SyncTripType=" + tripType + " | pn="
                    + initInfo.getPassengerPhoneNum());
        } else {
            SyncTripLogger.logInfo("error:required param is null (" + " ctx=" + (context == null) + "map="
                    + (map == null) + "tripType=" + (tripType == null));
        }
    }

    @Override
    public void setSyncMarkerDataModel(SyncMarkerDataModel syncMarkerDataSctx) {
        syncMarkerData = syncMarkerDataSctx;
        SyncTripLogger.logInfo("TravelController setSyncMarkerDataModel==(syncMarkerDataMode == null)=" + syncMarkerDataSctx);
        if (null == syncMarkerData || null == syncMarkerData.syncMarkerLatLng) {
            mapElementsProcessor.removeCarpoolMarker();
            return;
        }
        mapElementsProcessor.showCarpoolMarker(syncMarkerData.syncMarkerLatLng, syncMarkerData.carPoolMarkerResId);
        if (getCarMarker() != null) {
            MarkerSettings markerSettings = new MarkerSettings();
            markerSettings.setDistanceLimit(999);
            getCarMarker().setConfig(markerSettings);
        }
        modifyBestView();
    }

    @Override
    public int getOrderRouteParseRet() {
        // Returns -1 when there is no share-track controller.
        return (shareTrackController != null) ? shareTrackController.getOrderRouteParseRet() : -1;
    }

    @Override
    public void setEraseHistoryTrack(boolean isEraseHistoryTrack) {
        if (shareTrackController != null) {
            shareTrackController.setEraseHistoryTrack(isEraseHistoryTrack);
            SyncTripLogger.logInfo("setEraseHistoryTrack() is called : isEraseHistoryTrack=" + isEraseHistoryTrack);
        }
    }

    @Override
    public void setNavigationLineMargin(int lMargin, int rMargin, int tMargin, int bMargin) {
        mapPadding = new Padding2(lMargin, tMargin, rMargin, bMargin);
        if (shareTrackController != null) {
            shareTrackController.setNavigationLineMargin(lMargin, rMargin, tMargin, bMargin);
            if (map != null) {
                MapVendor mapVendor = map.getMapVendor();
                if (mapVendor != null && mapVendor == MapVendor.DIDI) {
                    map.setPadding(lMargin, tMargin, rMargin, bMargin);
                }
            }
        }
        SyncTripLogger.logInfo("setNavigationLineMargin() is called:" + "left=" + lMargin + ",right=" + rMargin
                + ",top=" + tMargin + ",bottom=" + bMargin);
    }

    /**
     * Collects the points and elements the camera must fit, then asks the share-track controller
     * to zoom to the route. Stored zoom points are always included. In stage 3 the pass-point
     * provider's zoom points and the carpool marker location are added. Stored elements, the
     * current stage markers and, for cheaper carpool, its markers follow. Nothing happens unless
     * the controller is shown.
     */
    private void updateZoomToRoute() {
        List<LatLng> pointInfo = new ArrayList<LatLng>();
        List<MapElement> elementsAfterZoom = new ArrayList<MapElement>();
        if (zoomLatLngs != null && zoomLatLngs.size() > 0) {
            pointInfo.addAll(zoomLatLngs);
        }

        if (currentOrderStage == 3) {
            if (passPointProvider != null) {
                List<LatLng> passPointList = passPointProvider.getZoomPoints();
                if (null != passPointList && passPointList.size() > 0) {
                    pointInfo.addAll(passPointList);
                }
            }

        }
        if (currentOrderStage == 3) {
            if (null != syncMarkerData && null != syncMarkerData.syncMarkerLatLng) {
                pointInfo.add(syncMarkerData.syncMarkerLatLng);
                if (mapElementsProcessor.getCarpoolMarker() != null) {
                    elementsAfterZoom.add(mapElementsProcessor.getCarpoolMarker());
                }
            }
        }
        if (zoomElements != null && zoomElements.size() > 0) {
            elementsAfterZoom.addAll(zoomElements);
        }

        if (null != mapElementsProcessor) {
            List<MapElement> mapElementList = mapElementsProcessor.getStageMarkers(currentOrderStage);
            elementsAfterZoom.addAll(mapElementList);
        }

        if (tripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && mapElementsProcessor != null) {
            List<MapElement> cheaperCarpoolElements = mapElementsProcessor.getCheaperCarpoolMarkers(currentOrderStage);
            elementsAfterZoom.addAll(cheaperCarpoolElements);
        }
        if (shareTrackController != null && shareTrackController.isShown()) {
            shareTrackController.zoomToNaviRoute(pointInfo, elementsAfterZoom);
        }
    }

    @Override
    public String getSubBubbleInfo() {
        return subBubbleInfo;
    }

    @Override
    public void modifyBestView() {
        if (autoZoomSuspended) {
            return;
        }
        if (null != shareTrackController) {
            updateZoomToRoute();
            SyncTripLogger.logInfo("modifyBestView() is called");
            setAutoZoomToNaviRoute(true);
        }
    }

    /**
     * Start marker and car marker, used by onMapStable as the markers the carpool info window must
     * avoid.
     */
    private List<MapMarker> buildMarkerList() {
        List<MapMarker> visibleMarkers = new ArrayList<MapMarker>();
        visibleMarkers.add(mapElementsProcessor.getStartMarker());
        MapMarker carMarker = getCarMarker();
        visibleMarkers.add(carMarker);
        return visibleMarkers;
    }

    @Override
    public void setRouteDataCallback(Callback routeDataListener) {
        this.routeDataListener = routeDataListener;
    }

    @Override
    public void setViewProvider(ViewProvider etaViewProvider) {
        this.etaViewProvider = etaViewProvider;

    }

    @Override
    public void setPushAbilityProvider(IPushAbilityProvider provider) {
        this.pushAbilityProvider = provider;
    }

    /**
     * Ends the old-station animation sequence. autoZoomSuspended is cleared before modifyBestView,
     * because that call returns early while it is set. The walk-line animation elements are
     * removed, and the old-station start is replaced by normal start markers at the last passed
     * point. The data listener then runs once.
     */
    private void resumeAfterStart() {

        if (!stopped && null != map) {
            autoZoomSuspended = false;
            shareTrackController.setAutoZoomToNaviRoute(true);
            shareTrackController.setAutoZoomToLeftRoute(true);
            map.removeElementsByTag("sync_trip_walk_line_animate");

            if (null != passPointProvider) {
                passPointProvider.setOrderProperty(orderProperty);
            }
            modifyBestView();
            if (null != mapElementsProcessor) {
                mapElementsProcessor.clearOldStationStart();
                mapElementsProcessor.showStartMarkers(currentLatLng, initInfo.getStartMarkerResId(),
                        initInfo.getOrderStartAddressName());
            }
            if (routeDataListener != null) {
                routeDataListener.invoke();
            }
        }
    }

    @Override
    public void setSyncTripOrderProperty(final SyncTripOrderProperty syncTripOrderProperty) {
        // The comparison must happen before orderProperty is overwritten, or it would compare the
        // new property with itself.
        boolean isStartChanged = SyncTripMapUtils.isStartPositionChanged(orderProperty, syncTripOrderProperty);
        orderProperty = syncTripOrderProperty;
        // When the driver has arrived in stage 3, the share-track controller is told. The
        // provider's start point is set only if a provider exists and its zoom-point list is
        // empty, because the inner check also requires a provider.
        if (syncTripOrderProperty.orderStage == 3 && syncTripOrderProperty.isDriverArrived) {
            if (shareTrackController != null) {
                shareTrackController.onDriverArrived();
            }

            boolean tmpHasSetStartPoint = (passPointProvider == null);
            boolean tmpListEmpty = (passPointProvider != null && CollectionUtil.isEmpty(passPointProvider.getZoomPoints()));
            if (tmpHasSetStartPoint || tmpListEmpty) {
                if (syncTripOrderProperty.orderStartPosition != null && passPointProvider != null) {
                    passPointProvider.setStartPoint(syncTripOrderProperty.orderStartPosition);
                }
            }
        }
        // Runs on every move into stage 3 from any other stored stage, including the very first
        // property, whose stored stage is still 0.
        if (this.currentOrderStage != 3 && syncTripOrderProperty.orderStage == 3) {

            drawParkingLine("start", 1);

            // Passed to showWaitPickStageMarkers. It is false only when the old-station animation
            // below takes over the start markers.
            boolean isWaitPickAnimatingOrStop = true;
            boolean isStationOrCarpoolSyncTrip = this.tripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP
                    || this.tripType == SyncTripType.CARPOOL_SYNC_TRIP;
            boolean isCarpoolWithOldStation = syncTripOrderProperty.oldCarpoolStationPoint != null;

            // Timeline for a station or carpool trip with an old station point. Auto zoom is
            // suspended and old-station markers are shown at once. At 700 ms the camera fits both
            // start address markers. At 1200 ms a marker animation runs from the old station to
            // the get-on point. If the last known device location is near the get-on point, a
            // second animation runs from there. resumeAfterStart then restores the normal view.
            if (isStationOrCarpoolSyncTrip && isCarpoolWithOldStation) {
                isWaitPickAnimatingOrStop = false;
                // 屏蔽自动最佳视野
                if (shareTrackController != null) {
                    autoZoomSuspended = true;
                    shareTrackController.setAutoZoomToLeftRoute(false);
                    shareTrackController.setAutoZoomToNaviRoute(false);
                }

                if (null != mapElementsProcessor) {
                    mapElementsProcessor.showOldStationStartMarkers(syncTripOrderProperty.oldCarpoolStationPoint.pointLatLng,
                            initInfo.getStartMarkerResId(),
                            syncTripOrderProperty.oldCarpoolStationPoint.pointPoiName);
                }

                uiHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (stopped) {
                            return;
                        }
                        if (null != mapElementsProcessor) {
                            final MapMarker startMarker = mapElementsProcessor.getOldStationStartMarker();
                            final AddressNameMarkerWrapper addressMarker = mapElementsProcessor.getOldStationStartAddressMarker();
                            final SyncTripAnimator syncTripAnimator = new SyncTripAnimator(map, startMarker, addressMarker);
                            // The camera fit runs only if both tag lookups return lists. The
                            // old-station address markers are merged into the start list so one
                            // fit covers both.
                            List<MapElement> elementList = map.getElementsByTag("sync_trip_start_address_marker");
                            List<MapElement> addressList = map
                                    .getElementsByTag("sync_trip_old_station_start_address_marker");
                            if (elementList != null && addressList != null) {
                                elementList.addAll(addressList);
                                // Extra padding for the fit, on top of mapPadding from
                                // setNavigationLineMargin.
                                Padding2 animationPadding = new Padding2(40, 20, 40, 20);
                                syncTripAnimator.moveCameraToFit(map, true, elementList, mapPadding,
                                        animationPadding);
                            }

                            uiHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    // The location is read when the animation starts, not when the
                                    // stage changed. It stays null if there is no last known fix.
                                    DIDILocation location = DIDILocationManager.getInstance(appContext).getLastKnownLocation();
                                    LatLng location2 = null;
                                    if (null != location) {
                                        location2 = new LatLng(location.getLatitude(), location
                                                .getLongitude());
                                    }
                                    final LatLng driverLatLng = location2;
                                    syncTripAnimator.startStationAnimation(syncTripOrderProperty.oldCarpoolStationPoint.pointLatLng,
                                            syncTripOrderProperty.orderGetOnPosition,
                                            new AnimatorListenerAdapter() {

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                    // A stop during the first animation ends the
                                                    // sequence here, so resumeAfterStart does not run.
                                                    if (stopped) {
                                                        return;
                                                    }
                                                    super.onAnimationEnd(animation);
                                                    if (SyncTripMapUtils.isNearby(driverLatLng,
                                                            syncTripOrderProperty.orderGetOnPosition)) {
                                                        syncTripAnimator.startStationAnimation(driverLatLng,
                                                                syncTripOrderProperty.orderGetOnPosition,
                                                                new AnimatorListenerAdapter() {

                                                                    @Override
                                                                    public void onAnimationEnd(
                                                                            Animator animation) {
                                                                        super.onAnimationEnd(animation);
                                                                        resumeAfterStart();
                                                                    }
                                                                });
                                                    } else {
                                                        resumeAfterStart();
                                                    }
                                                }
                                            });
                                }
                            }, 500);

                        }
                    }
                }, 700);
            }

            // Stage-3 markers are shown in both cases. The flag only tells the processor whether
            // the animation path owns the start markers.
            if (mapElementsProcessor != null) {
                mapElementsProcessor.showWaitPickStageMarkers(initInfo, orderProperty, isWaitPickAnimatingOrStop, false);
            }
            // canShowEta is true only when the push-interval config switch is on and push is
            // connected.
            if (null != loopController) {
                // 更换刷新频率
                loopController.setOrderStage(3, canShowEta());
            }
        }

        // Uses the stored stage, so a start change on the same call that enters stage 3 is not
        // handled here; the stage-3 block above already draws the start.
        if (this.currentOrderStage == 3 && isStartChanged) {
            changeStartMarker();
        }

        // Entering stage 4 first leaves the start parking-line scene, then draws the end line.
        // Both use the same scene object.
        if (this.currentOrderStage != 4 && syncTripOrderProperty.orderStage == 4) {

            if (parkingLineDrawScene != null) {
                parkingLineDrawScene.leave2();
            }

            drawParkingLine("end", 0);

            if (mapElementsProcessor != null) {
                mapElementsProcessor.showOnTripStageMarkers(initInfo, orderProperty, false);
            }
            if (null != shareTrackController) {
                shareTrackController.setAutoZoomToNaviRoute(true);
            }
            if (null != loopController) {
                // 更换刷新频率
                loopController.setOrderStage(4, canShowEta());
            }
        }
        // Without a share-track controller none of this runs, and the stored stage is never
        // updated.
        if (shareTrackController != null && orderProperty != null) {
            travelId = orderProperty.travelId;
            orderId = orderProperty.orderId;
            lastOrderId = orderProperty.lastOrderId;

            // Normal trips send no travel id in the built property.
            String travelIdForFuseapi = orderProperty.travelId;
            if (tripType == SyncTripType.NORMAL_SYNC_TRIP) {
                travelIdForFuseapi = null;
            }
            String lastOrderIdForFuseapi = orderProperty.lastOrderId;
            // The last order id is sent only when it is non-empty and the new stage is not 4.
            if (TextUtils.isEmpty(lastOrderId) || orderProperty.orderStage == 4) {
                lastOrderIdForFuseapi = null;
            }

            // Only the cheaper-carpool and net-car-platform types map to a share-track trip type.
            // Every other type sends null.
            PsgSyncTripType sharetrackTripType = null;
            if (this.tripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
                sharetrackTripType = PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP;
            } else if (this.tripType == SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
                sharetrackTripType = PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP;
            }
            com.didi.map.sdk.sharetrack.entity.PsgOrderProperty.Builder b = new com.didi.map.sdk.sharetrack.entity.PsgOrderProperty.Builder();
            b.orderId(orderProperty.orderId).bizType(orderProperty.bizType)
                    .orderStage(orderProperty.orderStage).startPosition(orderProperty.orderStartPosition)
                    .getOnPosition(orderProperty.orderGetOnPosition).destPosition(orderProperty.orderDestPosition)
                    .token(orderProperty.token).driverId(orderProperty.driverId)
                    .travelId(travelIdForFuseapi).lastOrderId(lastOrderIdForFuseapi).syncTripType(sharetrackTripType);
            // Each optional end point is converted and set only when present, leaving the
            // builder's value untouched otherwise.
            if (orderProperty.orderStartPoint != null) {
                b = b.startPoint(SyncTripMapUtils.toSharetrackEndpoint(orderProperty.orderStartPoint));
            }
            if (orderProperty.orderGetOnPoint != null) {
                b = b.getOnPoint(SyncTripMapUtils.toSharetrackEndpoint(orderProperty.orderGetOnPoint));
            }
            if (orderProperty.orderDestPoint != null) {

                b = b.destPoint(SyncTripMapUtils.toSharetrackEndpoint(orderProperty.orderDestPoint));
            }
            if (null != orderProperty.orderApproachPoints) {
                List<SyncTripOdPoint> aPoints = orderProperty.orderApproachPoints;
                List<com.didi.map.sdk.sharetrack.entity.OdPointInfo> endPoints = new ArrayList<com.didi.map.sdk.sharetrack.entity.OdPointInfo>();
                // Null entries are skipped, so a list of only nulls still sets an empty approach
                // list.
                for (SyncTripOdPoint adPoint : aPoints) {
                    if (null != adPoint) {
                        endPoints.add(SyncTripMapUtils.toSharetrackEndpoint(adPoint));
                    }
                }
                b = b.approachPoints(endPoints);
            }
            com.didi.map.sdk.sharetrack.entity.PsgOrderProperty.Builder bd = b.policyInfo(orderProperty.policyInfo).userId(initInfo.getUserId());
            // 设置build参数
            shareTrackController.setOrderProperty(bd.build());

            // On the move from 3 to 4, replies to requests started before this moment are dropped
            // by the handler, and a fresh HTTP fetch is started at once. Its reply is tagged as
            // new-thread, so the reset does not drop it.
            if (this.currentOrderStage == 3
                    && syncTripOrderProperty.orderStage == 4) {
                lastRouteResetTime = System.currentTimeMillis();
                requestRouteByHttpInNewThread();
            }

            // Recorded last, so every transition check above sees the previous stage.
            this.currentOrderStage = orderProperty.orderStage;
            SyncTripLogger.logInfo("setSyncTripOrderProperty() is called: SyncTripOrderProperty ="
                    + orderProperty.toString());
        }
    }

    /**
     * Starts a new thread per call and skips it when the controller is not shown or the trip is
     * stopped. The reply bypasses the handler's staleness checks.
     */
    private void requestRouteByHttpInNewThread() {
        if (shareTrackController != null && shareTrackController.isShown() && !stopped) {
            new Thread() {
                @Override
                public void run() {
                    requestRouteByHttp(false);
                }
            }.start();
        }
    }

    /**
     * ETA display on the refresh loop needs both the push-interval config switch and a connected
     * push provider.
     */
    private boolean canShowEta() {
        return SyncTripConfig.isPushLoopIntervalEnabled() && isPushConnected();
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (null != shareTrackController) {
            shareTrackController.setCarMarkerBitmap(bitmap);
            SyncTripLogger.logInfo("setCarMarkerBitmap() is called");
        }
    }

    /**
     * Logs on every call and returns null when there is no share-track controller.
     */
    @Override
    public MapMarker getCarMarker() {

        if (null != shareTrackController) {
            SyncTripLogger.logInfo("getCarMarker() is called");
            return shareTrackController.getCarMarker();
        }
        return null;

    }

    @Override
    public MapMarker getStartMarker() {
        return mapElementsProcessor != null ? mapElementsProcessor.getStartMarker() : null;
    }

    /**
     * Returns 0 when there is no share-track controller.
     */
    @Override
    public int getLeftEta() {

        int eta = 0;
        if (null != shareTrackController) {
            eta = shareTrackController.getLeftEta();
            SyncTripLogger.logInfo("getLeftEta() is called: eta = " + eta);
        }
        return eta;
    }

    @Override
    public SyncDepartureBubbleModel getDepartureBubbleModel() {
        if (null != shareTrackController) {
            return shareTrackController.getDepartureBubble();
        }
        return null;
    }

    /**
     * Returns 0 when there is no share-track controller.
     */
    @Override
    public int getLeftDistance() {

        int distance = 0;
        if (null != shareTrackController) {
            distance = shareTrackController.getLeftDistance();
            SyncTripLogger.logInfo("getLeftDistance() is called: distance = " + distance);
        }
        return distance;
    }

    @Override
    public long getCurrentRouteId() {
        if (null != shareTrackController) {
            return shareTrackController.getCurrentRouteId();
        }
        return 0;
    }

    @Override
    public void startSyncTrip() {

        if (null != shareTrackController) {
            // 必须先设置数据
            if (orderProperty == null) {
                return;
            }
            SyncTripLogger.logInfo("startSyncTrip() is called －> start");
            shareTrackController.show();

            stopped = false;

            loopController.startHttpLoop();
            if (loopController.isPushAllowed()) {
                loopController.startPushLoop();
            }

            map.addMapGestureListener(this);
            registerEtaEdaReceiver();

            SyncTripLogger.logInfo("startSyncTrip() is called －> end");
        }
    }

    @Override
    public void stopSyncTrip() {

        SyncTripLogger.logInfo("stopSyncTrip() is called" + " -> start");
        stopped = true;

        if (null != shareTrackController) {
            shareTrackController.hide();
            shareTrackController.destroy();
        }
        if (null != loopController) {
            loopController.stopHttpLoop();
            if (loopController.isPushLoopRunning()) {
                loopController.stopPushLoop();
            }
        }
        if (null != mapElementsProcessor) {
            // stopped was set just above, so this always passes false and hides the tips.
            mapElementsProcessor.setTipsVisible(!stopped);
            mapElementsProcessor.clearAllMarkers();
            mapElementsProcessor.release();
            mapElementsProcessor.removeCarpoolMarker();
        }
        if (null != map) {
            map.removeMapGestureListener(this);
        }
        unregisterEtaEdaReceiver();
        SyncTripLogger.logInfo("stopSyncTrip() is called" + " -> end");
    }

    @Override
    public void setZoomPointsElements(List<LatLng> list, List<MapElement> elements) {
        this.zoomLatLngs = list;
        this.zoomElements = elements;
        if (null != shareTrackController) {
            shareTrackController.setZoomPointsElements(list, elements);
        }
    }

    /**
     * Stores the points and elements like setZoomPointsElements, then zooms to them at once.
     */
    public void zoomToNaviRoute(List<LatLng> list, List<MapElement> elements) {
        this.zoomLatLngs = list;
        this.zoomElements = elements;
        if (null != shareTrackController) {
            shareTrackController.zoomToNaviRoute(list, elements);
        }
    }

    @Override
    public void addRouteChangedCallback(SyncTripRouteChangedCallback callback) {

        // A callback already in the list is not added again; contains compares with equals.
        if (routeComingListeners != null && !routeComingListeners.contains(callback)) {
            routeComingListeners.add(callback);
        }
    }

    @Override
    public void addPassPointInfoCallback(SyncTripRoutePassPointInfoCallback callback) {

        // A callback already in the list is not added again; contains compares with equals.
        if (passPointListeners != null && !passPointListeners.contains(callback)) {
            passPointListeners.add(callback);
        }
    }

    @Override
    public boolean isShown() {

        // Returns false when there is no share-track controller.
        if (null != shareTrackController) {
            return shareTrackController.isShown();
        }

        return false;
    }

    @Override
    public int getOrderStage() {
        if (null != shareTrackController) {
            return shareTrackController.getOrderStage();
        }
        return -1;
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean zoomToNaviRout) {
        if (null != shareTrackController) {
            shareTrackController.setAutoZoomToNaviRoute(zoomToNaviRout);
        }
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        if (null != shareTrackController) {
            return shareTrackController.isAutoZoomToNaviRoute();
        }
        return false;
    }

    @Override
    public void setStartPointProvider(StartPointProvider passPointProvider) {
        this.passPointProvider = passPointProvider;
    }

    @Override
    public void setAllowAutoBestView(boolean allowed) {
        if (shareTrackController != null) {
            shareTrackController.setAllowAutoBestView(allowed);
        }
    }

    @Override
    public void onReceivePushData(byte[] data) {
        if (!isDataLoopStopped() && !stopped) {
            Message msg = Message.obtain();
            msg.what = TravelHandler.MSG_ROUTE_DATA;
            msg.arg1 = TravelHandler.SOURCE_PUSH;
            msg.obj = data;
            if (null != uiHandler) {
                uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public void onPause() {
        if (null != shareTrackController) {
            shareTrackController.onPause();
        }
        if (null != loopController) {
            loopController.setHttpPaused(true);
            SyncTripLogger.logInfo("TravelController-onPause() is called, pause http loop");
            if (loopController.isPushLoopRunning()) {
                loopController.setPushPaused(true);
            }
        }
    }

    @Override
    public void onResume() {
        if (null != shareTrackController) {
            shareTrackController.onResume();
        }
        if (tripType == SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
            modifyBestView();
        }
        requestRouteByHttpInNewThread();
        if (null != loopController) {
            loopController.setHttpPaused(false);
            if (loopController.isPushLoopRunning()) {
                loopController.setPushPaused(false);
            }
            SyncTripLogger.logInfo("TravelController-onResume() is called, reStart http loop");
        }
    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onMapStable() {
        if (null != syncMarkerData && null != mapElementsProcessor.getCarpoolMarker()) {
            MapElementConflictResolver conflictHandler = new MapElementConflictResolver();
            conflictHandler.setPadding(mapPadding);
            conflictHandler.setMarkerData(syncMarkerData);
            conflictHandler.setMarkers(buildMarkerList());
            conflictHandler.setTargetMarker(mapElementsProcessor.getCarpoolMarker());

            Map.InfoWindowAdapter.Position position = conflictHandler.getBestPosition();
            SyncTripLogger.logInfo("TravelController modifyBestView()==(onInfoWidowShow)--position=="
                    + position + "--mCurrentMapPadding=" + mapPadding);

            if (syncMarkerData.getSyncMarkerListener() != null) {
                syncMarkerData.getSyncMarkerListener().onPositionChanged(position);
            }
        }
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setTag(String tag) {
    }

    @Override
    public void setExtra(String extra) {
    }

    @Override
    public boolean onDoubleTap(float x, float y) {

        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {

        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {

        return false;
    }

    @Override
    public boolean onLongPress(float centerX, float centerY) {

        return false;
    }

    @Override
    public void onDestroy() {
        if (null != parkingLineDrawScene) {
            parkingLineDrawScene.leave2();
        }
        if (null != loopController) {
            loopController.stopHttpLoop();
            if (loopController.isPushLoopRunning()) {
                loopController.stopPushLoop();
            }
        }
        if (null != routeDataLoop) {
            routeDataLoop.stopLoop();
            routeDataLoop = null;
        }
        if (null != uiHandler) {
            uiHandler.removeMessages(TravelHandler.MSG_ROUTE_DATA);
        }
        if (null != mapElementsProcessor) {
            mapElementsProcessor.clearAllMarkers();
            mapElementsProcessor.clearCheaperCarpool();
            mapElementsProcessor.release();
        }
        if (null != routeComingListeners) {
            routeComingListeners.clear();
        }
        if (null != passPointListeners) {
            passPointListeners.clear();
        }
        lastPassPoints = null;
        SyncTripLogger.logInfo("TravelController-onDestory() is called");
    }

    /**
     * The same receiver instance is reused while it exists. It is registered for the
     * refresh-control action only.
     */
    private void registerEtaEdaReceiver() {
        if (null != appContext) {
            if (null == etaEdaReceiver) {
                etaEdaReceiver = new EtaEdaRefreshReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("intent_sync_trip_control_refresh_eta_eda");
            appContext.registerReceiver(etaEdaReceiver, filter);
        }
    }

    private void unregisterEtaEdaReceiver() {
        // If unregistering throws, the exception is printed and the receiver reference is kept.
        if (null != appContext && null != etaEdaReceiver) {
            try {
                appContext.unregisterReceiver(etaEdaReceiver);
                etaEdaReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The scene name and type are passed to ParkingLineFactory as given; the callers use "start"
     * with 1 and "end" with 0. The draw scene is created once and entered again on each call. The
     * order id is used as its text.
     */
    private void drawParkingLine(String scene, int type) {
        if (!parkingLineSupported) {
            SyncTripLogger.logInfo("TravelController-getParkingLine isSupportParking=" + parkingLineSupported);
            return;
        }
        com.didi.map.element.draw.model.ParkLineModel params = new com.didi.map.element.draw.model.ParkLineModel();
        params.context = appContext;
        params.parkLineParam = ParkingLineFactory.createParkLineParam(scene, orderProperty, map, initInfo, type);
        if (orderProperty != null) {
            params.text = orderProperty.orderId;
        }
        if (parkingLineDrawScene == null) {
            parkingLineDrawScene = new com.didi.map.element.draw.MapElementDrawScene(map, "passenger_share_track_page");
        }
        parkingLineDrawScene.enter(params);
    }

    @Override
    public void setShowAddressName(boolean show) {
        if (mapElementsProcessor != null) {
            mapElementsProcessor.setAddressMarkersEnabled(show);
        }
    }

    @Override
    public void setSupportParking(boolean supportParking) {
        parkingLineSupported = supportParking;
    }

    @Override
    public void setRouteTexture(String texture, int width) {
        if (shareTrackController != null) {
            shareTrackController.setRouteTexture(texture, width);
        }
    }

    /**
     * True when there is no processor or its HTTP loop has been released; push data is ignored
     * then.
     */
    private boolean isDataLoopStopped() {
        return (null == loopController || loopController.isHttpLoopReleased());
    }

    /**
     * Push counts as disconnected whenever no provider has been set.
     */
    private boolean isPushConnected() {
        if (null == pushAbilityProvider) {
            return false;
        }
        return pushAbilityProvider.isPushConnected();
    }

    /**
     * Wakes the HTTP loop; called when the retry task gives up on push.
     */
    private void resetLoop() {
        if (null != loopController) {
            loopController.wakeUpHttpLoop();
        }
    }

    /**
     * lastPushTime is stamped before the request is built. The handler then accepts push replies
     * to this request even right after a reset. Start and end icons are refreshed, and a null
     * request is not sent.
     */
    private void requestRouteByPush() {
        if (null == pushAbilityProvider) {
            return;
        }
        if (null == shareTrackController || null == loopController) {
            return;
        }
        if (stopped) {
            return;
        }
        lastPushTime = System.currentTimeMillis();
        IconUtil.updateStartIcon(orderProperty, map);
        IconUtil.updateEndIcon(orderProperty, map);
        byte[] endRequestParam = shareTrackController.getOrderRouteRequest();
        if (null != endRequestParam) {
            pushAbilityProvider.doPush(appContext, endRequestParam);
        }
    }

    /**
     * The start time is taken before any other work. The handler compares it with
     * lastRouteResetTime, so a request started before a reset is dropped even if its reply arrives
     * afterwards.
     */
    private void requestRouteByHttp(boolean changeLoop) {
        long startms = System.currentTimeMillis();

        if (null == shareTrackController) {
            return;
        }
        if (!isRequiredParamAvailable2()) {
            SyncTripLogger.logInfo("TravelController-doHttp():isRequiredParamAvailable() return false, no need request server");
            return;
        }
        try {
            if (stopped) {
                SyncTripLogger.logInfo("******[ sync trip has stopped!!!!!! do not send this request, just return!!!!!! ] ******");
                return;
            }

            byte[] endRequestParam = shareTrackController.getOrderRouteRequest();
            IconUtil.updateStartIcon(orderProperty, map);
            IconUtil.updateEndIcon(orderProperty, map);

            byte[] dataResponse = NetUtil.doPost(RouteApiUrls.getOrderRouteUrl(), endRequestParam);
            // A null reply is ignored without logging. Errors thrown during the request are
            // reported in the catch below.
            if (null != dataResponse && null != shareTrackController) {
                // 请求的过程中有可能已经stop了,判断一下，如果stop了，就不要setOrderRouteResponse了。
                if (stopped) {
                    SyncTripLogger.logInfo("******[ sync trip has stopped!!!!!! do not set route data, just return!!!!!! ] ******");
                    return;
                }
                SyncTripLogger.logInfo("TravelController-doHttp(): response ok, dataLength = "
                        + dataResponse.length);
                Message msg = Message.obtain();
                msg.what = TravelHandler.MSG_ROUTE_DATA;
                // The loop's calls are tagged for the staleness check. One-off calls are tagged so
                // the handler skips it.
                if (changeLoop) {
                    msg.arg1 = TravelHandler.SOURCE_HTTP;
                } else {
                    msg.arg1 = TravelHandler.SOURCE_HTTP_NEW_THREAD;
                }
                msg.obj = dataResponse;
                Bundle bundle = new Bundle();
                // 写时间标记,用于滤掉无效路径数据推送
                bundle.putLong(TravelHandler.HTTP_REQ_START_TIME_KEY, startms);
                msg.setData(bundle);
                if (null != uiHandler) {
                    uiHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpErrorReporter.reportHttpFailure("orderroute", false, -1, e);
            SyncTripLogger.logInfo("TravelController-doHttp(): exception catch");
        }
    }

    /**
     * True when the first point's longitude is smaller than the second's. For example, 116.3
     * against 116.4 gives -0.1, so true. False when either point is null.
     */
    private boolean isWestOf(LatLng driverLatLng, LatLng startLatLng) {
        return (driverLatLng != null && startLatLng != null)
                && (driverLatLng.longitude - startLatLng.longitude) < 0;
    }

    /**
     * Parses the push payload with Wire and acts only on notify type 1. A different route id, or
     * no route id, starts a one-off HTTP fetch; the same id does nothing. Empty data, a null
     * message and parse errors only log.
     */
    private void handlePushRouteData2(SyncTripPushMessage pushMessage) {
        if (pushMessage == null) {
            SyncTripLogger.logInfo("handlePushRouteData()5-- pushMessage is null !");
            return;
        }
        byte[] endData = pushMessage.getData();
        if (endData == null || endData.length <= 0) {
            SyncTripLogger.logInfo("handlePushRouteData()4-- pushMessage.getData() is null !");
            return;
        }
        Wire wire = new Wire();
        try {
            MapPassengeOrderRouteNotifyReq notifyRequest = wire.parseFrom(endData, MapPassengeOrderRouteNotifyReq.class);
            if (notifyRequest != null) {
                Integer notifyType = notifyRequest.notifyType;
                Long newRouteId = notifyRequest.routeId;
                if (notifyType != null && (notifyType == 1)) {
                    // notifyType:1是路径信息更新
                    long currentRouteId = shareTrackController.getCurrentRouteId();
                    if (newRouteId != null) {
                        // The boxed route id is unboxed and compared by value with the current id.
                        if (newRouteId != currentRouteId) {
                            SyncTripLogger.logInfo("handlePushRouteData()1--receive push msg, NewRouteId= "
                                    + newRouteId + " | CurrentRouteId=" + currentRouteId
                                    + " get new route data by http request now");
                            requestRouteByHttpInNewThread();
                        } else {
                            SyncTripLogger.logInfo("handlePushRouteData()2--receive push msg, NewRouteId= "
                                    + newRouteId + " | CurrentRouteId=" + currentRouteId
                                    + " but routeId is same as current route ,do nothing");
                        }
                    } else {
                        SyncTripLogger.logInfo("handlePushRouteData()3--receive push msg, NewRouteId= "
                                + newRouteId + " | CurrentRouteId=" + currentRouteId
                                + " but routeId is same as current route ,do nothing");
                        requestRouteByHttpInNewThread();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            SyncTripLogger.logInfo("handlePushRouteData()3--" + "exception !");
        }
    }

    /**
     * Records the passed point and navigation info for later drawing. The start or end markers
     * then move to the passed point, except during the stage-3 old-station case, where the
     * animation owns them. For cheaper carpool in stage 4, a confirmed trip redraws the walk line,
     * the circle, the real end and the end label on every update. An unconfirmed trip shows only
     * the real end.
     */
    private void onRouteComing(LatLng driverLatLng, LatLng endLatLng, LatLng passedLatLng,
                               com.didi.common.navigation.data.PassPointInfo naviRouteInfo) {

        this.currentLatLng = passedLatLng;
        this.naviRouteInfo = naviRouteInfo;
        if (null != passedLatLng && null != mapElementsProcessor) {
            boolean isStationOrCarpoolSyncTrip = (tripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP)
                    || tripType == SyncTripType.CARPOOL_SYNC_TRIP;
            boolean isCarpoolWithOldStation = orderProperty.oldCarpoolStationPoint != null;
            if (currentOrderStage == 3 && isStationOrCarpoolSyncTrip
                    && isCarpoolWithOldStation) {
                return;
            } else {
                updateMarkerAtPoint(passedLatLng);
            }
        }

        if (currentOrderStage == 4
                && tripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && mapElementsProcessor != null) {
            if (cheaperConfirmed && naviRouteInfo != null) {
                mapElementsProcessor.showCheaperCarpoolWalkLine(passedLatLng, naviRouteInfo.getLatLng());
                mapElementsProcessor.showCheaperCarpoolCircleCenter(passedLatLng);
                mapElementsProcessor.showCheaperCarpoolRealEnd(naviRouteInfo.getLatLng());
                mapElementsProcessor.onCheaperCarpoolConfirmed();
                updateEndAddressMarker();
            } else if (naviRouteInfo != null) {
                mapElementsProcessor.showCheaperCarpoolRealEnd(naviRouteInfo.getLatLng());
            }
        }
    }

    /**
     * Called when the start changes while in stage 3. It redraws the start parking line, then
     * places the start markers at the order's start position with the start point's POI name.
     * Nothing is drawn if the start point is missing.
     */
    private void changeStartMarker() {
        if (stopped || mapElementsProcessor == null) {
            SyncTripLogger.logInfo("changeStartMarker--+OrderStartAddressName--（isSctxStoped || null == mMapElementsProcessor）--return");
            return;
        }
        if (currentOrderStage == 3) {
            drawParkingLine("start", 1);
        }
        SyncTripLogger.logInfo("changeStartMarker--+OrderStartAddressName=="
                + initInfo.getOrderStartAddressName()
                + "-mSyncTripOrderProperty=="
                + (orderProperty != null && orderProperty.orderStartPoint != null ? orderProperty.orderStartPoint
                : "null"));

        if (null != mapElementsProcessor && null != orderProperty
                && null != orderProperty.orderStartPoint) {
            mapElementsProcessor.showStartMarkers(orderProperty.orderStartPosition,
                    initInfo.getStartMarkerResId(), orderProperty.orderStartPoint.pointPoiName);
        }
    }

    /**
     * Stage 4 shows end markers at the point and redraws the end parking line on every call. Stage
     * 3 shows start markers there when the order has a start point. In any stage that passes the
     * guard, the data listener is invoked.
     */
    private void updateMarkerAtPoint(LatLng latLng) {
        if (stopped || latLng == null || null == mapElementsProcessor) {
            return;
        }

        int endMarkerResId = initInfo.getStartMarkerResId();
        if (currentOrderStage == 4) {
            endMarkerResId = initInfo.getEndMarkerResId();
            mapElementsProcessor.showOnTripEndMarkers(latLng, endMarkerResId, false, "");

            drawParkingLine("end", 0);

        } else if (currentOrderStage == 3
                && orderProperty != null && orderProperty.orderStartPoint != null) {
            mapElementsProcessor.showStartMarkers(latLng, endMarkerResId, orderProperty.orderStartPoint.pointPoiName);
        }

        if (routeDataListener != null) {
            routeDataListener.invoke();
        }

    }

    /**
     * The label comes from the navigation point name if present. Otherwise it is the initial end
     * address plus a suffix, so "Airport" becomes "Airport" followed by that suffix. When both are
     * empty no label is added.
     */
    private void updateEndAddressMarker() {
        String initEndAddress = "";
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getOrderEndAddressName())) {
            initEndAddress = initInfo.getOrderEndAddressName();
        }
        String naviEndAddress = "";
        if (naviRouteInfo != null && !TextUtils.isEmpty(naviRouteInfo.getName())) {
            naviEndAddress = naviRouteInfo.getName();
        } else if (!TextUtils.isEmpty(initEndAddress)) {
            naviEndAddress = initEndAddress + "附近";
        }
        if (!TextUtils.isEmpty(naviEndAddress)) {
            mapElementsProcessor.addEndAddressMarker(currentLatLng, naviEndAddress, false);
        }
    }

    /**
     * Only cheaper-carpool trips react. The flag is set before the null checks, so if the walk
     * line cannot be drawn yet, onRouteComing draws it on the next route update.
     */
    private void handleCheaperCarpoolConfirm() {

        if (tripType == null || tripType != SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
            return;
        }
        cheaperConfirmed = true;

        if (shareTrackController != null) {
            shareTrackController.handleBusinessMsg(PsgBusinessMsgType.MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM);
        }
        if (null == mapElementsProcessor || null == currentLatLng || naviRouteInfo == null) {
            return;
        }
        mapElementsProcessor.showCheaperCarpoolWalkLine(currentLatLng, naviRouteInfo.getLatLng());
        mapElementsProcessor.showCheaperCarpoolCircleCenter(currentLatLng);
        mapElementsProcessor.showCheaperCarpoolRealEnd(naviRouteInfo.getLatLng());
        mapElementsProcessor.onCheaperCarpoolConfirmed();
        updateEndAddressMarker();
    }

    /**
     * Nothing happens unless the controller is shown. With the waypoint optimisation on, an
     * unchanged list is skipped. With a last order id, only points of type 2 with both coordinates
     * non-zero are kept. Otherwise the full list is used, and only pass-point trips also pass the
     * order property.
     */
    private void handlePassPointInfo(List<com.didi.common.navigation.data.PassPointInfo> passPointList) {
        if (null == shareTrackController || !shareTrackController.isShown()) {
            return;
        }
        if (passPointList != null && mapElementsProcessor != null) {
            if (SyncTripConfig.isWayPointUpdateOptimized()) {
                if (SyncTripMapUtils.isSamePassPoints(passPointList, lastPassPoints)) {
                    lastPassPoints = passPointList;
                    SyncTripLogger.logInfo("TravelController-innerPassPointInfoHandle 途经点信息相同，return...");
                    return;
                }
                lastPassPoints = passPointList;
            }
            if (!TextUtils.isEmpty(lastOrderId)) {
                List<com.didi.common.navigation.data.PassPointInfo> zoomPoints = new ArrayList<com.didi.common.navigation.data.PassPointInfo>();
                for (com.didi.common.navigation.data.PassPointInfo pass : passPointList) {
                    if (pass.getPointType() == 2) {
                        // A point is dropped if either coordinate is exactly 0.0; for example,
                        // (0.0, 116.4) is excluded.
                        if (!(Double.compare(pass.getLatitude(), 0.0) == 0 || Double.compare(
                                pass.getLongitude(), 0.0) == 0)) {
                            zoomPoints.add(pass);
                        }
                    }
                }
                mapElementsProcessor.updatePassPoints(zoomPoints, null, lastOrderId);
            } else if (tripType == SyncTripType.WITH_PASS_POINT_SYNC_TRIP) {
                mapElementsProcessor.updatePassPoints(passPointList, orderProperty, lastOrderId);
            } else {
                mapElementsProcessor.updatePassPoints(passPointList, null, lastOrderId);
            }
        }
    }

    /**
     * Decides which id a trip type needs before any request. Cheaper carpool, carpool and station
     * carpool need travelId. Normal, net-car-platform, pass-point and no-end-point trips need
     * orderId. Continuous orders need lastOrderId only in stage 3. Null or any other type is
     * refused.
     */
    private boolean isRequiredParamAvailable2() {

        if (null == tripType) {
            return false;
        }
        switch (tripType) {
            case CHEAPER_CARPOOL_SYNC_TRIP:
                if (TextUtils.isEmpty(travelId)) {
                    SyncTripLogger.logInfo("TravelController-isRequiredParamAvailable(): cheaper carpool sctx travelId is empty , error");
                    return false;
                }
                return true;
            case CARPOOL_SYNC_TRIP:
            case STATION_CARPOOL_SYNC_TRIP:
                if (TextUtils.isEmpty(travelId)) {
                    SyncTripLogger.logInfo("TravelController-isRequiredParamAvailable(): carpool sctx travelId is empty , error");
                    return false;
                }
                return true;
            case NORMAL_SYNC_TRIP:
            case NET_CAR_PLATFORM_SYNC_TRIP:
            case WITH_PASS_POINT_SYNC_TRIP:
            case DO_NOT_HAVE_END_POINT_SYNC_TRIP:
                if (TextUtils.isEmpty(orderId)) {
                    SyncTripLogger.logInfo("TravelController-isRequiredParamAvailable(): normal sctx orderId is empty , error");
                    return false;
                }
                return true;
            case CONTINUOUS_ORDER_SYNC_TRIP:
                // 连续单情况，仅在待接驾环境下不能为空
                if (TextUtils.isEmpty(lastOrderId) && currentOrderStage == 3) {
                    SyncTripLogger.logInfo("TravelController-isRequiredParamAvailable(): continuous order sctx lastOrderId is empty in wait pick stage , error");
                    return false;
                }
                return true;
            default:
                SyncTripLogger.logInfo("TravelController-isRequiredParamAvailable(): unknown sctx type , error");
                return false;
        }
    }

    @Override
    public void onReceivePushMessage(SyncTripPushMessage pushMessageSctx) {
        if (pushMessageSctx == null || pushMessageSctx.getMessageType() == null) {
            return;
        }
        if (stopped) {
            return;
        }
        switch (pushMessageSctx.getMessageType()) {
            case PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA:
                handlePushRouteData2(pushMessageSctx);
                break;
            case PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM:
                handleCheaperCarpoolConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void setOrderStageDelayedCallback(final OrderStageDelayedCallback listener) {
        this.orderRouteErrorListener = listener;
    }

    /**
     * Registered in the constructor. Markers are updated first; listeners are notified only while
     * the trip is running and the controller is shown.
     */
    private class RoutePassPointCallback implements com.didi.map.sdk.sharetrack.a.c {

        @Override
        public void a(List<com.didi.common.navigation.data.PassPointInfo> routePassPointList) {

            if (stopped) {
                return;
            }
            handlePassPointInfo(routePassPointList);

            if (null == shareTrackController || !shareTrackController.isShown()) {
                return;
            }
            if (passPointListeners != null) {
                for (SyncTripRoutePassPointInfoCallback callback : passPointListeners) {
                    if (callback != null) {
                        callback.onPassPointInfoChanged(routePassPointList);
                    }
                }
            }
        }
    }

    /**
     * Registered in the constructor. In stage 3 the provider's start point follows the passed
     * point, but only when that point has changed. Markers are updated next, and listeners are
     * told last, only while the controller is shown.
     */
    private class RouteChangeCallback implements com.didi.map.sdk.sharetrack.a.d {

        @Override
        public void a(LatLng driverLatLng, LatLng destLatLng, LatLng passedLatLng,
                      com.didi.common.navigation.data.PassPointInfo naviRouteInfo) {
            SyncTripLogger.logInfo("onRouteComing" + "--isSctxStoped=" + stopped
                    + "--mCurrentOrderStage=" + currentOrderStage + "--latLng2=" + passedLatLng);
            if (stopped) {
                return;
            }
            if (passPointProvider != null && currentOrderStage == 3) {
                if (!LatLngUtil.isSameLatLng(lastPassLatLng, passedLatLng)) {
                    passPointProvider.setStartPoint(passedLatLng);
                }
                lastPassLatLng = passedLatLng;
            }

            onRouteComing(driverLatLng, destLatLng, passedLatLng, naviRouteInfo);
            if (null == shareTrackController || !shareTrackController.isShown()) {
                return;
            }
            if (routeComingListeners != null) {
                for (SyncTripRouteChangedCallback listener : routeComingListeners) {
                    if (listener != null) {
                        listener.onRouteChanged(driverLatLng, destLatLng, passedLatLng);
                    }
                }
            }
        }
    }

    /**
     * Registered in the constructor. It acts only for a cheaper-carpool trip in stage 4 that is
     * not yet confirmed, and only once navigation info with a location is known.
     */
    private class CarLocationCallback implements com.didi.map.sdk.sharetrack.a.b_2 {

        @Override
        public void a(LatLng driverLatLng) {
            if (driverLatLng == null) {
                return;
            }
            if (tripType != null && tripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP
                    && !cheaperConfirmed && currentOrderStage == 4) {
                if (naviRouteInfo != null && naviRouteInfo.getLatLng() != null) {
                    double distance = SyncTripMapUtils.distanceMeters(driverLatLng,
                            naviRouteInfo.getLatLng());
                    // Auto-confirms once the car is under 300 m from naviRouteInfo.getLatLng(): 299 m
                    // confirms, 300 m does not. cheaperConfirmed then blocks this check, so it
                    // fires at most once per trip.
                    if (distance < 300) {
                        handleCheaperCarpoolConfirm();
                    }
                }
            }
        }
    }

    @Override
    public boolean isPaused() {
        return stopped;
    }

    @Override
    public int getRouteStatus() {
        return getOrderRouteParseRet();
    }

    @Override
    public void setRoutePoints(List<LatLng> points, List<MapElement> elements) {
        setZoomPointsElements(points, elements);
    }

    @Override
    public void setTextStyle(String style, int width) {
        super.setTextStyle(style, width);
        setRouteTexture(style, width);
    }
}
