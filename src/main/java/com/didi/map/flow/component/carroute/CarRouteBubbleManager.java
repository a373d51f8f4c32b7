/*
 * Fetches alternative car routes for an estimate id from the bubblepage endpoint as protobuf and
 * draws them on the map. It also draws their label icons, text bubbles, an optional carpool hint
 * bubble, the end-point AOI fence and the end marker. Control runs from onRouteIdChanged or
 * refresh through requestRouteIfNeeded and reloadRoutes, which throttles and checks the cache.
 * fetchRoutes then does the network call on a single-thread executor and posts the parsed routes
 * to the main-thread handler, where drawRoutes calls addRoute for each route. The route list and
 * last route id are static, so every instance shares them. attach must run before any request,
 * because it creates the executor, the POI client and the bubble timer. onDestroy sets a flag that
 * the worker and the posted drawing code check before touching the map.
 */
package com.didi.map.flow.component.carroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.TrafficStyle;
import com.didi.common.map.model.collision.CollisionBitmap;
import com.didi.common.map.model.collision.CollisionGroup2;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionOption;
import com.didi.map.element.util.DrawUtil;
import com.didi.map.flow.R;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.net.NetConfig2;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.flow.scene.order.confirm.routerSetting.RouteSettingPresenter;
import com.didi.map.flow.utils.DimenUtils;
import com.didi.map.flow.utils.FlowUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.flow.widget.RouteTrafficFutureNormalView;
import com.didi.map.hawaii.NetUtil;
import com.didi.map.sdk.proto.passenger.BubblePageReq;
import com.didi.map.sdk.proto.passenger.BubblePageRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.EpfOrderType;
import com.didi.map.sdk.proto.passenger.EstimatedPriceRoute;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.synctrip.sdk.routedata.HttpErrorReporter;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.security.safecollector.SafeCollector;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the car-route component for the order-confirm flow. Route selection state lives in
 * the shared cachedRoutes list, and line clicks change it and redraw from that list.
 */
public class CarRouteBubbleManager implements CarRouteComponent<OrderConfirmRouteData> {
    /**
     * Log tag prefix shared by every PoiLog call in this class.
     */
    private static final String logTag = "MapFlowView_" + CarRouteBubbleManager.class.getSimpleName();
    /**
     * Host segment used only when the debug host switch is on and no debug host has been
     * configured.
     */
    private static final String defaultHost      = "203.0.113.21:10086";
    private static final String bubblePagePath   = "bubblepage/";
    /**
     * Production request URL, computed once at class load from the network config base URL plus
     * the bubblepage path.
     */
    private static final String defaultUrl       = NetConfig2.Companion.getBaseUrl() + "/" + bubblePagePath;
    /**
     * Debug base URL that updateRequestUrl joins with a host segment and the bubblepage path when
     * the debug switch is on.
     */
    private static final String baseUrl          = NetConfig2.Companion.getDebugBaseUrl();

    /**
     * Map element tags group everything this class adds, so clearMapLayers and setShowBubble can
     * remove each kind in one call.
     */
    private static final String routeTag         = "mapflow_carRoute_route_tag";
    private static final String routeLabelMarkerTag = "mapflow_carRoute_route_label_marker_tag";
    private static final String routeBubbleMarkerTag = "mapflow_carRoute_route_bubble_marker_tag";
    private static final String multiRouteBubbleMarkerTag = "mapflow_carpool_multi_route_bubble_marker_tag";

    /**
     * Public tags for the end AOI polygon and the end marker; both are made visible only when the
     * camera zoom is at least 16 at the moment they are drawn.
     */
    public static final String endAoiTag = "BUBBLE_END_AOI_ZOOM_OVER_16";
    public static final String endMarkerTag = "BUBBLE_END_MARKER_ZOOM_OVER_16";


    private MapView mapView;
    /**
     * Time of the previous reloadRoutes call, used for the 200 ms throttle; volatile because calls
     * may come from different threads.
     */
    private volatile long lastRequestTime;
    /**
     * Single-thread executor, so route fetches run one at a time in submission order; created in
     * attach, shut down in onDestroy, recreated lazily by reloadRoutes.
     */
    private ExecutorService executor;
    /**
     * Read by the worker thread before the network call and by the main-thread drawing code, which
     * both stop once it is true.
     */
    private volatile boolean destroyed;
    private String requestUrl = defaultUrl;
    /**
     * Last estimate id received from onRouteIdChanged; -1 means none yet, and refresh then does
     * nothing.
     */
    private long estimateRouteId = -1;
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile int pendingState = -1;
    private String sceneId;
    private PoiSelectCallback poiInfoManager;
    private CarRouteComponent.RouteSelectListener routeListener;
    /**
     * Cleared on the first line click; after that the carpool multi-route hint bubble is never
     * drawn again by this instance.
     */
    private boolean autoShowRoutes = true;
    /**
     * True on screens that are not high resolution; label icons are then scaled to two thirds of
     * their loaded size.
     */
    private boolean compactMode = false;
    /**
     * Destination text waiting for delivery through onDestBubbleText; reset to "" after each
     * delivery attempt so it is sent at most once.
     */
    private String bubbleDestText = "";
    private boolean showBubble = true;
    private SceneUserInfo currentScene;
    private OrderTypeEnum orderType = OrderTypeEnum.DEFAULT_ORDER;
    /**
     * Chooses the requested routeType: 2 when true, 0 when false.
     */
    private boolean routeTypeFlag = false;
    /**
     * POI id of the end point whose AOI fence is currently drawn; reset to "" when the scene-info
     * request fails so the next draw fetches again.
     */
    public String lastPoiId = "";

    private OrderConfirmRouteData sceneParam;
    /**
     * Static, so all instances share one route list; it is replaced wholesale on the main thread
     * and its selected flags are changed in place when a line is clicked.
     */
    private static volatile List<CarRouteData> cachedRoutes;
    /**
     * Static id of the last route set requested; compared in reloadRoutes to skip redundant draws,
     * and reset by clearRouteCache.
     */
    private static volatile long lastRouteId = -1;
    /**
     * Per-instance id of the last request that passed the throttle, compared only when two calls
     * arrive within 200 ms.
     */
    private volatile long lastRouteIdReq = -1;
    private CarRouteComponent.RouteBubbleListener sceneListener;
    /**
     * Bubble shown around a WillNormal label icon, created through collisionGroup and hidden when
     * the 8-second timer finishes.
     */
    private CollisionMarker collisionMarker;
    private CollisionGroup2 collisionGroup;
    private CountDownTimer countDownTimer;
    /**
     * Label marker whose icon type is WillNormal and that carries bubble text; its width offsets
     * the four collision bubbles away from the icon.
     */
    private MapMarker trafficExplainMarker;

    /**
     * compactMode is fixed at construction from the screen resolution of the map view's context.
     */
    public CarRouteBubbleManager(MapView mapView, String sceneId) {
        this.sceneId = sceneId;
        this.mapView = mapView;
        destroyed = false;
        compactMode = !DrawUtil.isHighResolution(mapView.getContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public String getSceneName() {
        return "CAR_MULTI_ROUTE_ID";
    }

    /**
     * Must be called before any route request: it sets up the POI client used by showEndAoi, the
     * executor and the timer used by startCollisionTimer.
     */
    @Override
    public boolean attach(OrderConfirmRouteData orderConfirmSceneParam) {
        this.sceneParam = orderConfirmSceneParam;
        poiInfoManager = PoiHttpClient.getInstance(mapView.getContext());
        executor = Executors.newSingleThreadExecutor();
        // 8000 ms total with 1000 ms ticks; only onFinish matters, and it hides the bubble rather
        // than removing it, so startCollisionTimer can show it again.
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (collisionMarker != null) {
                    PoiLog.info(logTag, "8秒时间到，结束气泡展示");
                    collisionMarker.setVisible(false);
                }
            }
        };
        return true;
    }

    @Override
    public void updateSceneParam(OrderConfirmRouteData sceneParam) {
        this.sceneParam = sceneParam;
    }

    /**
     * The flag is set first so a fetch already running, or a result already posted to the handler,
     * returns before drawing on a map being torn down.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        clearRoutes();
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts the running fetch and drops queued ones; the field is nulled
            // so reloadRoutes builds a fresh executor if used again.
            executor.shutdownNow();
            executor = null;
        }
        if (collisionGroup != null) {
            collisionGroup.destroy();
        }
        countDownTimer.cancel();
    }

    @Override
    public void onShow() {


    }

    @Override
    public void onHide() {

    }

    /**
     * 估价id变化通知
     */
    @Override
    public void onRouteIdChanged(SceneUserInfo sceneUserInfo, RpcPoiBaseInfo rpcStartPoi, RpcPoiBaseInfo endPoi, long estimateId) {
        // The id is stored even when the route mode causes no request, so a later refresh can
        // retry with it.
        estimateRouteId = estimateId;
        requestRouteIfNeeded(sceneUserInfo, estimateId);
    }

    @Override
    public void refresh() {
        // Replays the last estimate id with the current user info; nothing happens before the
        // first onRouteIdChanged.
        if (sceneParam != null && sceneParam.userInfo != null && estimateRouteId != -1) {
            requestRouteIfNeeded(sceneParam.userInfo, estimateRouteId);
        }
    }

    @Override
    public void setOrderType(OrderTypeEnum type, boolean flag) {
        this.orderType = type;
        this.routeTypeFlag = flag;
    }

    /**
     * Route mode 2 loads and draws routes, mode 0 clears them, and any other mode leaves the map
     * as it is.
     */
    private void requestRouteIfNeeded(final SceneUserInfo sceneUserInfo, final long newRouteId) {
        if (sceneParam != null && sceneParam.routeCallback != null) {
            if (sceneParam.routeCallback.getRouteMode() == 2) {
                reloadRoutes(sceneUserInfo, newRouteId);
            } else if (sceneParam.routeCallback.getRouteMode() == 0) {
                clearRoutes();
            }
        }
    }

    /**
     * Synchronized on the instance, so the throttle and id checks are not run by two threads at
     * the same time.
     */
    private synchronized void reloadRoutes(final SceneUserInfo sceneUserInfo, final long routeId) {
        currentScene = sceneUserInfo;
        long currentTime = System.currentTimeMillis();
        long requestSpan = currentTime - lastRequestTime;
        // The timestamp updates even when the call is dropped; for example calls with id 5 at 0,
        // 150 and 300 ms are each within 200 ms of the previous one, so the second and third are
        // dropped.
        lastRequestTime = currentTime;
        PoiLog.info(logTag, "< 业务线触发重新绘制路线 routeId = " + routeId + "，请求间隔 : " + requestSpan + " ms | MultiCarRoute：" + this + " | Thread:" + Thread.currentThread().getName());
        // Within 200 ms only a repeat of the same id is dropped; a different id, say 6 after 5,
        // still goes through.
        if (requestSpan < 200) {
            if (lastRouteIdReq == routeId) {
                PoiLog.info(logTag, "< 请求间隔 < 200 毫秒 ！！！， 重复 routeId，过滤本次请求 ！>");
                return;
            } else {
                PoiLog.info(logTag, "< 请求间隔 < 200 毫秒 ！！！， 可用 routeId，放行 >");
            }
        }
        lastRouteIdReq = routeId;
        // Because lastRouteId is static, a matching id is enough only when route lines are
        // actually on the map; otherwise the code falls through to the cache or a new request.
        if (lastRouteId == routeId) {//API重复的请求，过滤掉
            ArrayList<MapElement> routes = mapView.getMap().getElementsByTag(routeTag);
            if (routes != null && routes.size() > 0) {
                PoiLog.info(logTag, "< routeId 相等，mLastUse2ReqRouteId ＝ " + lastRouteId + " | newRouteId = " + routeId + "  底图上存在路线，直接 return ！>");
                return;
            }
        } else {
            PoiLog.info(logTag, "< routeId 不相等，mLastUse2ReqRouteId ＝  " + lastRouteId + " | newRouteId = " + routeId + ">");
        }

        lastRouteId = routeId;//当前最新的routeId
        // On a cache hit the cached list is redrawn as is, so whichever route the user last
        // selected stays selected instead of going back to the first one.
        if (hasCachedRoute(routeId)) {

            if (cachedRoutes != null) {

                drawRoutes(cachedRoutes, true);
                lastRouteId = routeId;
                PoiLog.info(logTag, "< 命中缓存！，刷新路线高亮状态，然后 return ！");
                return;
            }
        } else {
            PoiLog.info(logTag, "< 未命中缓存！，需要重新请求路线 ！");
        }
        lastRouteId = routeId;
        // Recreated here because onDestroy nulls it; a call after destroy still submits work, and
        // fetchRoutes then returns before the network call.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty debug route id replaces the real one; a non-numeric value makes
                    // Long.valueOf throw, and the catch below only logs it.
                    String debugRouteId = MapConstants.getDebugRouteId();
                    if (!TextUtils.isEmpty(debugRouteId)) {
                        fetchRoutes(Long.valueOf(debugRouteId), sceneUserInfo, true);
                    } else {
                        fetchRoutes(routeId, sceneUserInfo, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Linear scan of the shared list for any entry with the same route id; an empty or null cache
     * counts as a miss.
     */
    private boolean hasCachedRoute(long routeId) {
        if (cachedRoutes != null && cachedRoutes.size() > 0) {
            for (CarRouteData carRouteData : cachedRoutes) {
                if (carRouteData != null && carRouteData.getRouteId() == routeId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputed on every fetch, so a change to the debug switch or debug host applies from the
     * next request.
     */
    private void updateRequestUrl() {
        if (MapConstants.isDebugHostEnabled()) {
            String host = MapConstants.getDebugHost();
            if (!TextUtils.isEmpty(host)) {
                // For example, with the debug switch on and host "h", the URL is baseUrl +
                // "/h/bubblepage/".
                requestUrl = baseUrl + "/" + host + "/" + bubblePagePath;
            } else {
                requestUrl = baseUrl + "/" + defaultHost + "/" + bubblePagePath;
            }
        } else {
            requestUrl = defaultUrl;
        }
    }

    /**
     * Runs on the executor thread. It builds the request, posts it synchronously, parses the reply
     * with Wire and, when ret is 0, converts each route to CarRouteData. The list is then handed
     * to the main-thread handler for caching, callbacks and drawing. useCache is only passed on to
     * drawRoutes.
     */
    private void fetchRoutes(final long estimateId, final SceneUserInfo sceneUserInfo, final boolean useCache) {
        PoiLog.info(logTag, "< ------ 请求 ORA 获取路线 ------ >");
        updateRequestUrl();
        VisitorInfo.Builder visitor = new VisitorInfo.Builder();
        // IMEI and phone number are always sent empty.
        visitor.imei = "";
        if (sceneUserInfo != null) {
            visitor.token = sceneUserInfo.getToken();
        }
        visitor.phoneNum = "";
        visitor.OS = enumOSType.Android;
        // Request timestamp in whole seconds.
        visitor.timeStampSec = System.currentTimeMillis() / 1000;
        visitor.didiVersion = SafeCollector.getAppVersion(mapView.getContext().getApplicationContext());
        VisitorInfo visitorInfo = visitor.build();

        BubblePageReq.Builder builder = new BubblePageReq.Builder();
        builder.estimateRouteID = estimateId;
        builder.visitorInfo = visitorInfo;
        if (sceneUserInfo != null) {
            // An empty passenger id from sceneUserInfo becomes 0; the value may then be replaced
            // below by the id from sceneParam.userInfo.
            builder.passengerID(TextUtils.isEmpty(sceneUserInfo.getPassengerId()) ? 0 : Long.parseLong(sceneUserInfo.getPassengerId()));
        }
        builder.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        if(routeTypeFlag){
            builder.routeType = 2;
        } else {
            builder.routeType = 0;
        }
        // Only the default and advance order types are mapped; any other type leaves orderType
        // unset on the request.
        if (orderType != null) {
            if (orderType == OrderTypeEnum.DEFAULT_ORDER) {
                builder.orderType = EpfOrderType.NormalType;
            } else if (orderType == OrderTypeEnum.ADVANCE_ORDER) {
                builder.orderType = EpfOrderType.Appointed;
            }
        }
        if (sceneParam != null) {
            if (sceneParam.userInfo != null) {
                String pid = sceneParam.userInfo.getPassengerId();
                if (!TextUtils.isEmpty(pid)) {
                    try {
                        // Takes precedence over the id set from sceneUserInfo; a non-numeric id is
                        // logged and the earlier value stays.
                        builder.passengerID = Long.valueOf(pid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sceneParam.bizInfo != null) {
                builder.bizType = sceneParam.bizInfo.getProductId();
            }

            if (sceneParam.startEndModel != null) {
                StartEndMarkerModel startEndMarkerModel = sceneParam.startEndModel;
                if (startEndMarkerModel.startPoi != null) {
                    builder.startCityID = startEndMarkerModel.startPoi.city_id;
                }
                if (startEndMarkerModel.endPoi != null) {
                    builder.endCityID = startEndMarkerModel.endPoi.city_id;
                }
            }
        }

        BubblePageReq request = builder.build();
        byte[] responseData = null;
        BubblePageRes response = null;
        try {
            if (!NetUtil.isInit()) {
                NetUtil.init(mapView.getContext());
            }
            // Checked just before the network call, so no request is sent once onDestroy has run.
            if (destroyed) {
                return;
            }
            // A blocking POST of the encoded request; on IOException the failure is reported with
            // code -1, response stays null and nothing is drawn.
            responseData = NetUtil.doPost(requestUrl, request.toByteArray());
            response = new Wire().parseFrom(responseData, BubblePageRes.class);
        } catch (IOException e) {
            e.printStackTrace();
            HttpErrorReporter.reportHttpFailure("bubblepage", false, -1, e);
        }
        try {

            BubblePageRes bubblePageRes = response;
            // A non-zero ret is reported as a server-side failure; drawing below happens only when
            // ret is exactly 0.
            if (bubblePageRes != null && bubblePageRes.ret != null && bubblePageRes.ret != 0) {
                HttpErrorReporter.reportHttpFailure("bubblepage", true, bubblePageRes.ret, null);
            }


            //流程正常
            if (response != null && response.ret != null && response.ret == 0 && response.estimateInfo != null) {
                List<EstimatedPriceRoute> estimatedPriceRouteList = response.estimateInfo.route;
                // preferSingleRoute and forceSingleRoute both cut the list to the first route when
                // there is more than one; subList is a view over the response's list.
                if (sceneParam.preferSingleRoute && !CollectionUtil.isEmpty(response.estimateInfo.route) && response.estimateInfo.route.size() > 1) {
                    estimatedPriceRouteList = estimatedPriceRouteList.subList(0, 1);
                }
                if (sceneParam.forceSingleRoute && !CollectionUtil.isEmpty(response.estimateInfo.route) && response.estimateInfo.route.size() > 1) {
                    estimatedPriceRouteList = estimatedPriceRouteList.subList(0, 1);
                }

                if (estimatedPriceRouteList != null && estimatedPriceRouteList.size() > 0) {
                    final List<CarRouteData> routeList = new ArrayList<>();
                    for (int i = 0; i < estimatedPriceRouteList.size(); i++) {
                        EstimatedPriceRoute estimatedPriceRoute = estimatedPriceRouteList.get(i);
                        CarRouteData carRouteData = new CarRouteData();

                        List<DoublePoint> doublePoints = estimatedPriceRoute.geo;
                        //路线
                        if (doublePoints != null && doublePoints.size() > 0) {
                            List<LatLng> latLngArrayList = new ArrayList<>();
                            // Null geo points are skipped, so label geoIdx values index into this
                            // filtered list rather than the raw geo list.
                            for (DoublePoint doublePoint : doublePoints) {
                                if (doublePoint != null) {
                                    LatLng latLng = new LatLng(doublePoint.lat.floatValue(), doublePoint.lng.floatValue());
                                    latLngArrayList.add(latLng);
                                }
                            }
                            carRouteData.setPoints(latLngArrayList);
                        }

                        //eta
                        if (estimatedPriceRoute.ETASec != null) {
                            carRouteData.setEta(estimatedPriceRoute.ETASec);
                        }
                        //eda
                        if (estimatedPriceRoute.EDAMeter != null) {
                            carRouteData.setDistance(estimatedPriceRoute.EDAMeter);
                        }
                        //路线标签
                        carRouteData.setRouteLabel(estimatedPriceRoute.routeLabel);

                        //轨迹串
                        carRouteData.setTraceId(estimatedPriceRoute.rbTraceId);

                        //routeId
                        carRouteData.setRouteId(estimatedPriceRoute.routeID);

                        //是否可选
                        carRouteData.setSelectable(estimatedPriceRoute.isSelectable == null ? false : estimatedPriceRoute.isSelectable);

                        //是否isExplainable
                        carRouteData.setExplainable(estimatedPriceRoute.isExplainable == null ? false : estimatedPriceRoute.isExplainable);

                        //路线类型
                        carRouteData.setDrawingType(estimatedPriceRoute.dtype);

                        //其他label
                        carRouteData.setLabels(estimatedPriceRoute.label);

                        //实时路况
                        carRouteData.setTraffic(estimatedPriceRoute.traffic);

                        //预约路径
                        carRouteData.setAppointedDetail(estimatedPriceRoute.appointedDetail);

                        // The first route is selected by default; drawRoutes later relies on this
                        // flag to pick the route drawn on top.
                        carRouteData.setSelected(i == 0); //默认选中第一条

                        carRouteData.setUniqueRoutes(estimatedPriceRoute.uniqueRoutes);

                        routeList.add(carRouteData);
                    }
                    final String destText = response.estimateInfo.bubbleDestPoiText;
                    final BubblePageRes bubblePageRes1 = response;
                    // Results go to the main looper because map drawing and business callbacks
                    // happen there; the class-level lock serializes replacement of the shared
                    // static cache.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CarRouteBubbleManager.class) {
                                // Drops results that arrive after onDestroy.
                                if (destroyed) {
                                    return;
                                }
                                // The cache is replaced before the callbacks, so listeners and
                                // click handlers that read cachedRoutes see the new list.
                                cachedRoutes = routeList;
                                if (sceneParam.routeCallback != null) {
                                    if (!CollectionUtil.isEmpty(cachedRoutes)) {
                                        PoiLog.info(logTag, "< ORA 路线数据返回成功，通知业务线，routes.size() = " + cachedRoutes.size() + " >");
                                        //路线回调
                                        sceneParam.routeCallback.onRoutesLoaded(cachedRoutes);

                                        CarRouteData defaultRouteData = cachedRoutes.get(0);
                                        // The pending destination text is delivered only when the
                                        // first route is selectable; it is cleared either way when
                                        // a route callback exists.
                                        if (defaultRouteData != null && defaultRouteData.isSelectable() && !TextUtils.isEmpty(bubbleDestText)) {
                                            sceneParam.routeCallback.onDestBubbleText(bubbleDestText);
                                        }
                                    } else {
                                        PoiLog.info(logTag, "< ORA 无路线数据返回，通知业务线，routes.size() = 0 >");
                                    }

                                    bubbleDestText = "";
                                }
                                if (sceneListener != null && RouteSettingPresenter.Companion.canUseRouteSetting()) {
                                    // Passes the server's preference toast to the bubble listener,
                                    // only when route settings are enabled.
                                    sceneListener.onSettingTipChanged(bubblePageRes1.estimateInfo.preferMarkedToast);
                                }


                                //触发结束气泡显示
                                if (sceneParam instanceof OrderConfirmSceneParam && ((OrderConfirmSceneParam) sceneParam).bubbleInfoListener != null && FlowUtils.isEndBubbleEnabled()) {
                                    ((OrderConfirmSceneParam) sceneParam).bubbleInfoListener.onBubbleInfo(OrderConfirmSceneParam.BubbleInfoType.END, destText == null ? "" : destText);
                                }
                                // Drawing happens last, after the callbacks, with the freshly
                                // built list that is now also the cache.
                                drawRoutes(routeList, useCache);

                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PoiLog.info(logTag, "添加路线发生意外，已退出");
        }
    }

    /**
     * Draws the AOI fence for the order's end POI. It is skipped when the fence for the same POI
     * id is already on the map. Otherwise it removes the old fence and requests scene info
     * asynchronously, then draws the fence from the returned AOI.
     */
    private void showEndAoi(){
        if (!FlowUtils.isEndBubbleEnabled()) {
            return;
        }
        if (!(sceneParam instanceof OrderConfirmSceneParam)) {
            return;
        }
        RpcPoiBaseInfo endPoi = ((OrderConfirmSceneParam) sceneParam).startEndModel.endPoi;
        if (mapView != null && mapView.getMap() != null) {

            // The lastPoiId match alone is not enough; polygons with the AOI tag must still be
            // present, since they may have been removed elsewhere.
            if (TextUtils.equals(lastPoiId, endPoi.poi_id) && mapView.getMap().getElementsByTag(endAoiTag) != null && !mapView.getMap().getElementsByTag(endAoiTag).isEmpty()) {
                PoiLog.info(logTag, "终点aoi展示命中缓存");
                return;
            }
            mapView.getMap().removeElementsByTag(endAoiTag);
            SceneInfoParam param = FlowUtils.buildSceneInfoParam((OrderConfirmSceneParam) sceneParam, endPoi, mapView);
            poiInfoManager.getSceneInfo(param, new ModelCallback() {
                @Override
                public void onSuccess(Object model) {
                    showAoi((SceneDataInfo) model);
                }

                public void showAoi(SceneDataInfo sceneDataInfo) {
                    PoiLog.info(logTag, "终点aoi展示请求成功");
                    // Recorded only after a successful response, so the cache check above can
                    // match on the next draw.
                    lastPoiId = endPoi.poi_id;
                    drawFence(sceneDataInfo.aoi);
                }

                @Override
                public void onFail(IOException e) {
                    lastPoiId = "";
                    PoiLog.info(logTag, "终点aoi展示失败："+e.getMessage());
                }
            });
        }
    }

    //绘制终点aoi围栏
    private void drawFence(FenceInfo fenceInfo) {
        // Only fences whose drawFence flag equals 1 are drawn.
        if (fenceInfo == null || fenceInfo.drawFence != 1) {
            return;
        }
        if (mapView == null) {
            return;
        }
        Map map = mapView.getMap();
        if (map != null) {
            //绘制围栏
            if (fenceInfo.polygon != null && !fenceInfo.polygon.isEmpty()) {
                List<LatLng> fencePoints = new ArrayList<LatLng>(fenceInfo.polygon.size());
                for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                    fencePoints.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
                }
                PolygonOptions polygonOptions = new PolygonOptions().addPoints(fencePoints);

                if (fenceInfo.fenceStyle != null) {
                    //设置围栏样式
                    polygonOptions.setFillColor(Color.parseColor(fenceInfo.fenceStyle.fenceFillColor))
                            // 设置多边形边框颜色
                            .setStrokeColor(Color.parseColor(fenceInfo.fenceStyle.fenceStrokeColor))
                            // 设置多边形边框宽度
                            .setStrokeWidth((float) Integer.parseInt(fenceInfo.fenceStyle.fenceStrokeWidth));
                }
                polygonOptions.setZIndex(DimenUtils.getZIndex(10));
                polygonOptions.setClickable(false);
                map.addPolygonWithTag(endAoiTag, polygonOptions);
            }
            // Zoom is read only at drawing time; for example at zoom 15.5 the fence is added but
            // hidden, and this method does not react to later camera changes.
            if (map.getCameraPosition() != null && map.getCameraPosition().zoom >= 16.0) {
                map.setElementsVisible(endAoiTag, true);
            } else {
                map.setElementsVisible(endAoiTag, false);
            }
        }
    }

    /**
     * Replaces any previous end marker with a centred icon at the given point, one z-level below
     * DimenUtils.getZIndex(5); it uses the same zoom-16 visibility rule as the AOI fence.
     */
    public void showEndMarker(LatLng endLatlng) {
        if (!FlowUtils.isEndBubbleEnabled()) {
            return;
        }
        if (endLatlng == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() != null) {
            mapView.getMap().removeElementsByTag(endMarkerTag);
        }
        MarkerOptions markerOption = new MarkerOptions();
        Bitmap bitmap = BitmapFactory.decodeResource(mapView.getContext().getResources(), R.drawable.bubble_route_end_marker);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        markerOption.setPosition(endLatlng).setAnchor(0.5f, 0.5f).setIcon(bitmapDescriptor).setInfoWindowEnable(false).setClickable(false).setZIndex(DimenUtils.getZIndex(5) - 1);
        if (mapView.getMap() != null) {
            mapView.getMap().addMarkerWithTag(endMarkerTag, markerOption);
            if (mapView.getMap().getCameraPosition() != null && mapView.getMap().getCameraPosition().zoom >= 16.0) {
                mapView.getMap().setElementsVisible(endMarkerTag, true);
            } else {
                mapView.getMap().setElementsVisible(endMarkerTag, false);
            }
        }
    }

    /**
     * Clears this class's map layers, then draws routes in three passes: special drawing types,
     * then normal routes, then the selected route last. For example [A normal, B selected, C
     * NoPassing] is drawn C, A, B. An empty or null list only notifies the listener with no
     * selection.
     */
    private void drawRoutes(List<CarRouteData> routes, boolean useCache) {
        clearMapLayers();

        if (CollectionUtil.isEmpty(routes)) {
            notifyRouteListener(null, routes);
            return;
        }
        // When no route is flagged selected, index 0 is used; it is then marked normal but skipped
        // in the normal pass, so it is drawn once, in the final pass.
        int selectedIndex = 0;
        boolean[] drawNormalRoutes = new boolean[routes.size()];
        boolean[] drawPreCaretRoutes = new boolean[routes.size()];
        for (int i = 0; i < routes.size(); i++) {
            CarRouteData route = routes.get(i);
            if (route != null) {
                if (route.isSelected()) {
                    selectedIndex = i;
                } else if (route.getDrawingType() != null && route.getDrawingType() != DrawingType.Normal) {
                    drawPreCaretRoutes[i] = true;
                } else {
                    drawNormalRoutes[i] = true;
                }
            }
        }

        //特殊类型路线绘制
        for (int i = 0; i < drawPreCaretRoutes.length; i++) {
            if (drawPreCaretRoutes[i]) {
                addRoute(routes.get(i), useCache, i);
            }
        }

        //普通路线绘制
        for (int i = 0; i < drawNormalRoutes.length; i++) {
            if (drawNormalRoutes[i] && i != selectedIndex) {
                addRoute(routes.get(i), useCache, i);
            }
        }
        //选中路线最后绘制
        addRoute(routes.get(selectedIndex), useCache, selectedIndex);

        // The end AOI and end marker follow the selected route, and are redrawn on every route
        // redraw.
        showEndAoi();
        List<LatLng> points = routes.get(selectedIndex).getPoints();
        // The end marker goes at the last point of the selected route, and is skipped when that
        // route carries no points.
        if (!CollectionUtil.isEmpty(points)) {
            showEndMarker(points.get(points.size() - 1));
        }


        // Tracks the selected route, whether it is the first one, the route count and two scene
        // flags derived from sceneId.
        MapFlowOmegaUtils.trackMultiRouteBubbleSwitch(routes.get(selectedIndex), selectedIndex == 0, routes.size(), sceneId.equals("ORDER_CONFIRM_COMPOSE_SCENE_ID"), !sceneId.equals("ORDER_CONFIRM_SCENE"));
        notifyRouteListener(routes.get(selectedIndex), routes);
    }

    /**
     * Adds one route line with a style chosen from its state. Selected or selectable routes get 10
     * dp with traffic. Other routes get 7 dp, semi-transparent red and dashed for NoPassing, 4 dp
     * for NotRecommend, or 7 dp otherwise. It then draws the route's labels and attaches the click
     * handler that switches the selection.
     */
    private void addRoute(final CarRouteData routeData, final boolean useCache, final int index) {

        PoiLog.info(logTag, "< addLine --- 添加一条路线 >");
        if (mapView == null || routeData == null) {
            return;
        }
        Map map = mapView.getMap();
        if (map == null) {
            return;
        }
        // The map's line colour texture is switched before the line is added and set back to 101
        // right after, so the texture chosen here is the one in effect while this line is created.
        if (routeData.isSelected() || routeData.isExplainable()) {
            map.setLineColorTexture(103);
        } else {
            map.setLineColorTexture(102);
        }

        LineOptions lineOptions = null;
        if (routeData.isSelected() || routeData.isSelectable()) {
            lineOptions = buildRouteOption(true, 0, 1,
                    routeData, MapUtils.dp2px(mapView.getContext(), 10.0f));
        } else {
            if (routeData.getDrawingType() == DrawingType.NoPassing) {
                // 半透明红色的路线
                lineOptions = buildRouteOption(false, 4, 0,
                        routeData, MapUtils.dp2px(mapView.getContext(), 7.0f));
                lineOptions.setColor(Color.parseColor("#80FF8E8E"));
            } else if (routeData.getDrawingType() == DrawingType.NotRecommend) {
                lineOptions = buildRouteOption(true, 0,
                        0, routeData, MapUtils.dp2px(mapView.getContext(), 4.0f));
            } else {
                lineOptions = buildRouteOption(true, 0,
                        1, routeData, MapUtils.dp2px(mapView.getContext(), 7.0f));
            }
        }

        // Checked after building the options and before touching the map, in case onDestroy ran
        // meanwhile.
        if (destroyed) {
            return;
        }

        PolylineWrapper line = map.addLineWithTag(routeTag, lineOptions);
        // The returned line is kept on the route so findRouteByLine can map a clicked polyline
        // back to its data.
        routeData.setLine(line);
        map.setLineColorTexture(101);

        drawLabels(routeData, useCache);
        // The carpool hint bubble appears only on the selected route, in the carpool scene, before
        // any line click, and while bubbles are enabled.
        if (autoShowRoutes && routeData.isSelected() && isCarpoolScene(sceneId) && showBubble) {
            drawMultiRouteBubble(routeData, useCache);
        }

        if (line != null) {
            // Any click disables the automatic carpool hint. A selectable, non-explainable route
            // that is not yet selected becomes the only selected route in the cache, is redrawn
            // and is reported through onRouteSelected. A click on the current selection that takes
            // the else branch only sends tracking based on the icon type.
            line.setMapCallback(new Map.LineClickListener() {

                @Override
                public void onLineClick(PolylineWrapper polyline) {
                    autoShowRoutes = false;
                    CarRouteData clickedRouteData = findRouteByLine(polyline);
                    if (clickedRouteData == null) {

                        return;
                    }

                    if (clickedRouteData.isSelectable() && !clickedRouteData.isExplainable()) {
                        // 点击未选中的可选路线，切换选中路线
                        if (!clickedRouteData.isSelected()) {
                            if (currentScene != null) {
                                MapFlowOmegaUtils.trackAlternativeRoutesSelected(currentScene.getPassengerId(), clickedRouteData.getRouteId(), getBizType(), !sceneId.equals("ANYCAR_ORDER_CONFIRM_SCENE"));
                            }
                            if (cachedRoutes != null) {
                                for (CarRouteData carRouteData : cachedRoutes) {
                                    if (carRouteData != null && carRouteData.isSelected()) {
                                        carRouteData.setSelected(false);
                                    }
                                }
                            }
                            clickedRouteData.setSelected(true);
                            // Redraws from the shared cache, whose selected flags now persist; a
                            // later cache hit in reloadRoutes keeps the user's choice.
                            drawRoutes(cachedRoutes, useCache);
                            if (sceneParam != null && sceneParam.routeCallback != null) {
                                PoiLog.info(logTag, "< 用户点击切换路线，通知业务线，routeId ＝ " + clickedRouteData.getRouteId());
                                sceneParam.routeCallback.onRouteSelected(clickedRouteData.getRouteId());
                            }
                        }
                    } else if (clickedRouteData.isSelected()) {
                        IconType iconType = getIconType();
                        if (currentScene != null && iconType != null) {
                            switch (iconType) {
                                case Jam:
                                    MapFlowOmegaUtils.trackAvoidingBlockageOriginalRoute(currentScene.getPassengerId(), lastRouteId);
                                    break;
                                case Restrict:
                                case Close:
                                    MapFlowOmegaUtils.trackExtraordinaryRouteOriginalRoute(currentScene.getPassengerId(), lastRouteId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * Selected routes get highlight, z-index 20 and on-top drawing, and others get z-index 10.
     * Every line is clickable and bordered. When hasTraffic is set, each traffic item becomes a
     * TrafficRange, and fields that are null in the response keep the TrafficRange defaults.
     */
    private LineOptions buildRouteOption(boolean hasTraffic, int lineTypeDash, int capType, CarRouteData routeData, float lineWidth) {
        LineOptions lineOptions = new LineOptions();
        lineOptions.setHighlight(routeData.isSelected());
        lineOptions.setRouteId(routeData.getRouteId());
        lineOptions.setLineType(lineTypeDash);
        lineOptions.setPoints(routeData.getPoints());
        lineOptions.setClickable(true);
        lineOptions.setCapType(capType);
        lineOptions.setWidth(lineWidth);
        lineOptions.setZIndex(routeData.isSelected() ? 20 : 10);
        lineOptions.setOnTop(routeData.isSelected());
        lineOptions.setBorderEnabled(true);
        //路况
        if (hasTraffic) {
            TrafficStyle trafficStyle = new TrafficStyle();
            List<TrafficItem> trafficItemList = routeData.getTraffic();
            if (!CollectionUtil.isEmpty(trafficItemList)) {
                List<TrafficStyle.TrafficRange> ranges = new ArrayList<>();
                for (TrafficItem item : trafficItemList) {
                    TrafficStyle.TrafficRange trafficRange = new TrafficStyle.TrafficRange();
                    if (item.startIndex != null) {
                        trafficRange.startIndex = item.startIndex;
                    }
                    if (item.endIndex != null) {
                        trafficRange.endIndex = item.endIndex;
                    }
                    if (item.startRatio != null) {
                        trafficRange.startRatio = item.startRatio;
                    }
                    if (item.endRatio != null) {
                        trafficRange.endRatio = item.endRatio;
                    }
                    if (item.status != null) {
                        trafficRange.status = item.status;
                    }
                    ranges.add(trafficRange);
                }
                // With traffic requested but an empty traffic list, an empty TrafficStyle without
                // ranges is still set on the line.
                trafficStyle.ranges = ranges;
            }
            lineOptions.setTrafficStyle(trafficStyle);
        }
        return lineOptions;
    }

    /**
     * Maps status codes 0 to 4 to map style codes; any status outside that range gets the same
     * code as status 0.
     */
    private int toTrafficStyle(int status) {
        if (status == 0) {
            return 6;
        }
        if (status == 1) {
            return 4;
        }
        if (status == 2) {
            return 3;
        }
        if (status == 3) {
            return 2;
        }
        if (status == 4) {
            return 9;
        }
        return 6;
    }

    /**
     * Matches by equals against the line stored in addRoute, searching only the shared cache;
     * returns null when the polyline belongs to no cached route.
     */
    private CarRouteData findRouteByLine(PolylineWrapper polyline) {
        if (polyline != null && cachedRoutes != null) {
            for (CarRouteData routeData : cachedRoutes) {
                if (routeData != null) {
                    if (routeData.getLine() != null && polyline.equals(routeData.getLine())) {
                        return routeData;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only labels whose geoIdx falls inside the route's point list are drawn, each as an icon
     * marker and, when bubbles are enabled, a text bubble at the same point.
     */
    private void drawLabels(CarRouteData routeData, final boolean useCache) {
        List<LabelItem> labels = routeData.getLabels();

        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                LabelItem labelItem = labels.get(i);
                if (labelItem == null) {
                    continue;
                }
                List<LatLng> lineLatlng = routeData.getPoints();
                if (lineLatlng != null && lineLatlng.size() > 0 && labelItem.geoIdx >= 0 && labelItem.geoIdx < lineLatlng.size()) {
                    drawLabelMarker(labelItem.iconType, lineLatlng.get(labelItem.geoIdx), labelItem.iconUrl, labelItem.buddleContent, useCache);

                    if (showBubble) {
                        drawBubble(labelItem.buddleContent, lineLatlng.get(labelItem.geoIdx), useCache);
                    }
                }

            }
        }
    }

    /**
     * Renders the bubble text through the car_route_bubble layout into a bitmap marker. The anchor
     * (1, 0) puts the marker's top-right corner on the point, so the bubble extends left and down.
     * Whether it appears at all is decided by MapUtils.shouldShowRouteTip for the current icon
     * type and cache flag.
     */
    private void drawBubble(String buddleContent, LatLng latLng, boolean useCache) {
        if (TextUtils.isEmpty(buddleContent) || latLng == null) {
            return;
        }
        Context applicationCtx = mapView.getContext().getApplicationContext();
        if (!MapUtils.shouldShowRouteTip(applicationCtx, getIconType(), useCache)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(applicationCtx);
        View contentView = inflater.inflate(R.layout.car_route_bubble, null);
        TextView content = (TextView) contentView.findViewById(R.id.car_route_bubble_content);
        content.setText(buddleContent);
        Bitmap bitmap = MapUtils.captureViewBitmap(contentView);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setAnchor(1.f, 0f);
        markerOptions.setPosition(latLng);
        markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.setInfoWindowEnable(false);
        markerOptions.setDraggable(false);

        if (destroyed) {
            return;
        }

        MapMarker marker = mapView.getMap().addMarkerWithTag(routeBubbleMarkerTag, markerOptions);
        if (marker != null) {
            // A click removes every route text bubble, not just this one, then tracks the close
            // according to the icon type; returning true marks the click as handled.
            marker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    if (mapView != null) {
                        mapView.getMap().removeElementsByTag(routeBubbleMarkerTag);
                    }
                    if (currentScene != null) {
                        IconType iconType = getIconType();
                        if (iconType != null) {
                            switch (iconType) {
                                case Jam:
                                    MapFlowOmegaUtils.trackCloseAvoidingBlockageTips(currentScene.getPassengerId(), lastRouteId);
                                    break;
                                case Restrict:
                                case Close:
                                    MapFlowOmegaUtils.trackCloseExtraordinaryRouteTips(currentScene.getPassengerId(), lastRouteId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The marker is added hidden at once and shown only when Glide finishes, with the loaded icon
     * or with the default label drawable on failure. A new WillNormal label first drops the
     * previous explain marker and its collision bubble. With non-empty text it then becomes the
     * new explain marker and gets its bubble.
     */
    private void drawLabelMarker(IconType iconType, final LatLng position, String iconUrl, String bubbleContent, final boolean useCache) {
        // Computed before the null check below, so a null icon type counts as not WillNormal.
        final Boolean isFutureNormal = (iconType == IconType.WillNormal);

        if (iconType == null || position == null) {
            return;
        }
        PoiLog.info(logTag, "isFutureNormal："+ isFutureNormal +"---trafficExplainMarker == null" + (trafficExplainMarker == null));
        if (isFutureNormal && trafficExplainMarker != null) {
            trafficExplainMarker = null;
            collisionMarker.remove();
            collisionMarker = null;
        }

        final MarkerOptions[] markerOption = new MarkerOptions[]{new MarkerOptions()};
        markerOption[0].setAnchor(0.5f, 0.5f);
        markerOption[0].setPosition(position);
        markerOption[0].setInfoWindowEnable(false);
        markerOption[0].setDraggable(false);

        if (destroyed) {
            return;
        }

        // Added before the icon exists so the marker holds its place; the Glide callbacks then set
        // the icon and visibility on this same marker.
        final MapMarker marker = mapView.getMap().addMarkerWithTag(routeLabelMarkerTag, markerOption[0]);
        marker.setVisible(false);
        Glide.with(mapView.getContext()).asBitmap()
                .load(iconUrl).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                marker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromResource(mapView.getContext(), R.drawable.car_route_default_label));
                marker.setVisible(true);
                if (isFutureNormal){
                    if (!TextUtils.isEmpty(bubbleContent)) {
                        trafficExplainMarker = marker;
                        bindMarkerClick(marker, position, bubbleContent);
                    }
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bm = resource;
                if (compactMode) {
                    if (resource.getWidth() > 0) {
                        // Integer division: a 90 x 60 icon becomes 60 x 40.
                        bm = DrawUtil.scaleBitmap(resource, resource.getWidth() * 2 / 3, resource.getHeight() * 2 / 3);
                    }
                }
                marker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(bm));
                marker.setVisible(true);
                if (isFutureNormal){
                    if (!TextUtils.isEmpty(bubbleContent)) {
                        trafficExplainMarker = marker;
                        bindMarkerClick(marker, position, bubbleContent);
                    }
                }
            }
        });
        // The explain-icon tracking event is sent only when useCache is true, and it is sent as
        // soon as the load starts.
        if (useCache) {
            MapFlowOmegaUtils.trackRequiredDlgExplainIcon(currentScene.getPassengerId(), lastRouteId, iconType.getValue(), !sceneId.equals("ANYCAR_ORDER_CONFIRM_SCENE"));
        }
    }

    /**
     * Shows the bubble right away when the icon is ready, and shows it again with the timer
     * restarted on each later tap of the icon.
     */
    private void bindMarkerClick(MapMarker marker, final LatLng position, final String content) {
        PoiLog.info(logTag, "setIconMarkerListener");
        marker.setMarkerClickListener(new Map.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                startCollisionTimer(position, content);
                return false;
            }
        });
        startCollisionTimer(position, content);
    }


    /**
     * Starts the 8-second countdown whose onFinish hides the bubble. The first call creates the
     * bubble in collisionGroup, and later calls only make the existing one visible. Without a
     * collision group no bubble is shown.
     */
    private void startCollisionTimer(LatLng position, String content){
        PoiLog.info(logTag, "8秒计时开始，展示willNormal气泡" + "--trafficExplainBubble==null"+(collisionMarker == null) +"collisionGroup==null" + (collisionGroup == null));

        countDownTimer.start();
        if (collisionMarker == null) {
            //展示4个方位的气泡
            if (collisionGroup != null) {
                CollisionOption TrafficExplainBubbleOption = createFutureNormalOption(position, mapView.getContext(), content );
                collisionMarker = collisionGroup.addCollisionMarker(TrafficExplainBubbleOption);
            }
        } else { //重复点击，不重新展示气泡
            collisionMarker.setVisible(true);
        }
    }

    // 取未选中路线上最后一个标签的图标类型
    private IconType getIconType() {
        // Iterates all unselected routes and their labels in order, so the last non-null label
        // wins; returns null when no unselected route has labels.
        IconType type = null;

        List<CarRouteData> routeDatas = cachedRoutes;
        if (routeDatas != null && cachedRoutes.size() > 0) {
            for (CarRouteData carRouteData : cachedRoutes) {
                if (carRouteData != null) {
                    if (!carRouteData.isSelected()) {
                        List<LabelItem> labelItems = carRouteData.getLabels();
                        if (labelItems != null && labelItems.size() > 0) {
                            for (LabelItem labelItem : labelItems) {
                                if (labelItem != null) {
                                    type = labelItem.iconType;
                                }
                            }
                        }
                    }
                }
            }
        }
        return type;
    }


    /**
     * Notifies the listener with no selected route but still passes the cached list, which this
     * call does not clear.
     */
    @Override
    public void clearRoutes() {
        clearMapLayers();
        notifyRouteListener(null, cachedRoutes);
    }

    private void clearEndMarker(){
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().removeElementsByTag(endMarkerTag);
        }
    }

    /**
     * Removes the route lines, text bubbles, label markers and carpool hint for every tag that has
     * elements, drops the explain marker reference and removes the collision bubble and the end
     * marker. The end AOI polygon is left in place, which showEndAoi's lastPoiId check can then
     * reuse.
     */
    private void clearMapLayers() {
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                ArrayList<MapElement> routes = map.getElementsByTag(routeTag);
                if (routes != null && routes.size() > 0) {
                    map.removeElementsByTag(routeTag);
                }
                ArrayList<MapElement> routeBubbles = map.getElementsByTag(routeBubbleMarkerTag);
                if (routeBubbles != null && routeBubbles.size() > 0) {
                    map.removeElementsByTag(routeBubbleMarkerTag);
                }
                ArrayList<MapElement> labelMarkers = map.getElementsByTag(routeLabelMarkerTag);
                if (labelMarkers != null && labelMarkers.size() > 0) {
                    map.removeElementsByTag(routeLabelMarkerTag);
                }
                ArrayList<MapElement> multiRouteBubbles = map.getElementsByTag(multiRouteBubbleMarkerTag);
                if (multiRouteBubbles != null && multiRouteBubbles.size() > 0) {
                    map.removeElementsByTag(multiRouteBubbleMarkerTag);
                }
                if (trafficExplainMarker != null) {
                    trafficExplainMarker = null;
                }
                if (collisionMarker != null) {
                    collisionMarker.remove();
                    collisionMarker = null;
                }

                clearEndMarker();
            }
        }

    }

    /**
     * Places the carpool hint at the middle point of the route, index size / 2; for example 7
     * points give index 3. Routes with 2 points or fewer get no hint.
     */
    private void drawMultiRouteBubble(CarRouteData routeData, boolean useCache) {
        final List<LatLng> lineLatlng = routeData.getPoints();
        LatLng middlePoint = null;
        if (lineLatlng != null && lineLatlng.size() > 2) {
            int index = lineLatlng.size() / 2;
            if (index < lineLatlng.size()) {
                middlePoint = lineLatlng.get(index);
            }
        }
        if (middlePoint == null) {
            return;
        }
        Context applicationCtx = mapView.getContext().getApplicationContext();
        // How often the hint may appear is decided by MapUtils.shouldShowMultiRouteTip, given the
        // cache flag.
        if (!MapUtils.shouldShowMultiRouteTip(applicationCtx, useCache)) {
            PoiLog.info(logTag, "展示次数已经超过3次了,不再展示!");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(applicationCtx);
        View contentView = inflater.inflate(R.layout.car_multi_route_bubble, null);
        Bitmap bitmap = MapUtils.captureViewBitmap(contentView);
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor (0.5, 0) puts the top centre of the hint on the route point, so it hangs below
        // the line.
        markerOptions.setAnchor(0.5f, 0f);
        markerOptions.setPosition(middlePoint);
        markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.setInfoWindowEnable(false);
        markerOptions.setDraggable(false);

        if (destroyed) {
            return;
        }

        final MapMarker marker = mapView.getMap().addMarkerWithTag(multiRouteBubbleMarkerTag, markerOptions);
        if (marker != null) {
            // A click removes every carpool hint marker and marks the click as handled.
            marker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    if (mapView != null) {
                        mapView.getMap().removeElementsByTag(multiRouteBubbleMarkerTag);
                    }
                    return true;
                }
            });
        }
    }

    private boolean isCarpoolScene(String sceneId) {
        return "CARPOOL_ORDER_CONFIRM_SCENE".equals(sceneId);
    }

    /**
     * Static: resets the shared last route id and clears the shared list in place, so every
     * instance loses its cache; a failure in clear() is logged, not thrown.
     */
    public static void clearRouteCache() {
        lastRouteId = -1;
        if (cachedRoutes != null) {
            try {
                cachedRoutes.clear();
            } catch (Exception e) {
                PoiLog.info(logTag, "清除路线缓存失败!" + e.toString());
            }
        }
    }

    /**
     * @return true - 底图上已经存在路线
     */
    @Override
    public boolean hasRoutes() {
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                ArrayList<MapElement> routes = map.getElementsByTag(routeTag);
                if (routes != null && routes.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Falls back to 0 when there is no scene param or business info.
     */
    private int getBizType() {
        if (sceneParam != null && sceneParam.bizInfo != null) {
            return sceneParam.bizInfo.getProductId();
        }
        return 0;
    }


    @Override
    public void setRouteListener(CarRouteComponent.RouteSelectListener listener) {
        routeListener = listener;
    }

    @Override
    public void setDestText(String destText) {
        bubbleDestText = destText;
        // The text is delivered immediately only when routes are on the map and the first cached
        // route is selectable. When routes are not yet on the map, bubbleDestText is kept so it
        // can be delivered once routes load.
        if (sceneParam.routeCallback != null && !CollectionUtil.isEmpty(cachedRoutes) && hasRoutes()) {
            CarRouteData defaultRouteData = cachedRoutes.get(0);
            if (defaultRouteData != null && defaultRouteData.isSelectable() && !TextUtils.isEmpty(bubbleDestText)) {
                sceneParam.routeCallback.onDestBubbleText(bubbleDestText);
            }
            // Cleared even when not delivered because the first route is not selectable, so that
            // text is not retried when routes load later.
            bubbleDestText = "";
        }
    }

    @Override
    public void setCollisionGroup(CollisionGroup2 collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    /**
     * Both the draw and clear paths report through here; a null selected route means nothing is
     * drawn.
     */
    private void notifyRouteListener(CarRouteData selectedRoute, List<CarRouteData> routes) {
        if (routeListener != null) {
            routeListener.onRouteSelected(selectedRoute, routes);
        }
    }

    /**
     * Turning bubbles off removes existing text bubbles and carpool hints at once; label icons
     * stay, and turning bubbles back on only affects later draws.
     */
    @Override
    public void setShowBubble(boolean show) {
        showBubble = show;
        if (!show) {
            if (mapView != null) {
                Map map = mapView.getMap();
                if (map != null) {
                    if (!CollectionUtil.isEmpty(map.getElementsByTag(routeBubbleMarkerTag))) {
                        map.removeElementsByTag(routeBubbleMarkerTag);
                    }
                    if (!CollectionUtil.isEmpty(map.getElementsByTag(multiRouteBubbleMarkerTag))) {
                        map.removeElementsByTag(multiRouteBubbleMarkerTag);
                    }
                }
            }
        }
    }

    @Override
    public void setBubbleListener(CarRouteComponent.RouteBubbleListener listener) {
        sceneListener = listener;
    }

    /**
     * Returns the shared static list itself, including its live selected flags.
     */
    public List<CarRouteData> getCachedRoutes() {
        return cachedRoutes;
    }

    /**
     * Matches on the last estimate id from onRouteIdChanged, not on the selected flag, so after a
     * user switches lines this still returns the route with that id.
     */
    public CarRouteData getSelectedRoute() {
        if (cachedRoutes != null) {
            for (CarRouteData carRouteData : cachedRoutes) {
                if (estimateRouteId == carRouteData.getRouteId()) {
                    return carRouteData;
                }
            }
        }
        return null;
    }

    /**
     * @return 4个方向气泡的option
     */
    private CollisionOption createFutureNormalOption(LatLng position, Context context, String content) {
        PoiLog.info(logTag, "createFurtureNormalBubbleOption!");
        CollisionOption option = new CollisionOption(position);
        option.setCollisionType(32768);
        option.setClickable(false);
        option.setZIndex((float) DimenUtils.getZIndex(18));
        option.setCollisionEnabled(true);
        //最弱poi
        option.setPriority(99);
        // Without a context the option is returned with no bitmaps.
        if (context == null) { //context未获取
            return option;
        }

        //左上
        RouteTrafficFutureNormalView leftUpView = new RouteTrafficFutureNormalView(context);
        leftUpView.setContent(R.drawable.bubble_future_normal_up_left, content);
        Bitmap upBitmap = MapUtils.captureViewBitmap(leftUpView);
        float downOffset = (float) (trafficExplainMarker.getSize().width / 2 + 2) / upBitmap.getWidth();
        if (upBitmap != null) {
            option.getBitmaps().add(new CollisionBitmap(BitmapDescriptorFactory.fromBitmap(upBitmap), downOffset + 1.0f, 1.25f));
        }
        //右上
        RouteTrafficFutureNormalView rightUpView = new RouteTrafficFutureNormalView(context);
        rightUpView.setContent(R.drawable.bubble_future_normal_up_right, content);
        Bitmap rightUpBitmap = MapUtils.captureViewBitmap(rightUpView);
        if (rightUpBitmap != null) {
            option.getBitmaps().add(new CollisionBitmap(BitmapDescriptorFactory.fromBitmap(rightUpBitmap), 0.0f - downOffset, 1.25f));
        }
        //左下
        RouteTrafficFutureNormalView leftDownView = new RouteTrafficFutureNormalView(context);
        leftDownView.setContent(R.drawable.bubble_future_normal_down_left, content);
        Bitmap leftDownBitmap = MapUtils.captureViewBitmap(leftDownView);
        if (leftDownBitmap != null) {
            option.getBitmaps().add(new CollisionBitmap(BitmapDescriptorFactory.fromBitmap(leftDownBitmap), 1.0f + downOffset, -0.25f));
        }

        //右下
        RouteTrafficFutureNormalView rightDownView = new RouteTrafficFutureNormalView(context);
        rightDownView.setContent(R.drawable.bubble_future_normal_down_right, content);
        Bitmap rightDownBitmap = MapUtils.captureViewBitmap(rightDownView);
        if (rightDownBitmap != null) {
            option.getBitmaps().add(new CollisionBitmap(BitmapDescriptorFactory.fromBitmap(rightDownBitmap), 0.0f - downOffset, -0.25f));
        }
        return option;
    }


}
