/*
 * Fetches alternative routes for a trip from a remote endpoint, caches them, draws them on a map
 * with traffic colouring, label pins and bubbles, and reports which route is selected. Calls enter
 * through updateRoute or refresh and pass through dispatchRoute. That hands positive ids to
 * drawRoute, which drops repeats and either redraws from the static cache or queues requestRoutes
 * on a single-thread executor. Parsed results are posted to the main thread, where the cache is
 * replaced, business callbacks fire and drawRoutes adds one polyline per route, with the
 * highlighted one added last. Line clicks move the highlight inside the cached list and redraw it.
 * init must supply the context and map view first, because dispatchRoute does nothing without a
 * context and every drawing step returns early without a ready map.
 */
package com.didi.es.comp.multiroute;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.multiroute.callback.MultiRouteCallbacks;
import com.didi.es.comp.multiroute.callback.RouteListeners;
import com.didi.es.comp.multiroute.model.RouteContext;
import com.didi.es.comp.multiroute.model.RouteEndpoints;
import com.didi.es.comp.multiroute.model.RouteInfo;
import com.didi.es.comp.multiroute.model.TokenProvider;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.hawaii.NetUtil;
import com.didi.map.sdk.proto.passenger.BubblePageReq;
import com.didi.map.sdk.proto.passenger.BubblePageRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.EstimatedPriceRoute;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多路线管理器：负责多路线拉取、绘制、缓存与选路回传。
 */
public class MultiRouteManager {
    /**
     * Each group of map elements gets its own tag so it can be found and removed as a group by
     * clearMarkers, setBubbleVisible and the marker click handlers.
     */
    private static final String ROUTE_TAG = "mapflow_carRoute_route_tag";
    private static final String ROUTE_LABEL_MARKER_TAG = "mapflow_carRoute_route_label_marker_tag";
    private static final String ROUTE_BUBBLE_MARKER_TAG = "mapflow_carRoute_route_bubble_marker_tag";
    private static final String CARPOOL_BUBBLE_MARKER_TAG = "mapflow_carpool_multi_route_bubble_marker_tag";
    private static final String TAG = "MultiRoute_" + MultiRouteCallbacks.class.getSimpleName();
    /**
     * A weak reference does not keep the view from being collected; once it is cleared, or nulled
     * by release, isMapReady returns false and the drawing steps return early.
     */
    private WeakReference<MapView> mapViewRef;
    private static final String API_BASE_URL = "https://api.map.routes.example/bubblepage/";
    /**
     * Reassigned to the constant by resetBaseUrl at the start of every request.
     */
    private String baseUrl = API_BASE_URL;
    /**
     * One worker thread, so queued route requests run one after another in submission order.
     */
    private ExecutorService executor;
    /**
     * Static and volatile: written on the main thread after a successful fetch, read by drawRoute
     * on the caller's thread, and mutated in place through highlight flags on cache hits and line
     * clicks.
     */
    private static volatile List<RouteInfo> cachedRoutes;
    /**
     * The id last passed to updateRoute, replayed by refresh; -1 means nothing is pending.
     */
    private long pendingRouteId = -1;
    /**
     * Compared in drawRoute to skip a redraw while ROUTE_TAG lines are still on the map; release
     * resets it to -1.
     */
    private static volatile long lastUsedRouteId = -1; //仅用于上一次实际使用的ID
    private RouteContext routeContext;
    // 路线选择监听器
    private RouteListeners.RouteSelectionListener routeListener;
    /**
     * Used by dispatchRoute to ignore an id it has already handed on; clearRoutes resets it to -1
     * so the same id can be drawn again.
     */
    private long lastLoadedRouteId = -1; //上一次已展示的ID，避免重复调用
    /**
     * Replaced on each drawRoute call; isCallbackAlive only reports whether the referent is still
     * reachable.
     */
    private WeakReference<TokenProvider> routeCallbackRef;
    /**
     * Bound to the main looper, so posted work such as the cache swap and drawing after a fetch
     * runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only ever set to false (in the line click listener), so after the first line click on this
     * singleton the carpool bubble is not added again.
     */
    private boolean autoShowDetail = true; //用户点击路线后不再展示顺风车气泡
    /**
     * Read on the worker and main threads before the network call and before each element is
     * added; when true, those steps return without touching the map.
     */
    private volatile boolean cancelled;
    /**
     * Delivered through onRouteTip when the first route is selectable, then reset to empty.
     */
    private String pendingMessage = ""; //待通知业务线的提示语
    /**
     * Gates label bubbles and the carpool bubble; label pins are drawn regardless.
     */
    private boolean bubbleVisible = true; //气泡展示状态标志位
    /**
     * Throttle state for drawRoute: the time of the previous call and the id that was last let
     * through.
     */
    private volatile long lastRequestTimeMillis;
    private volatile long lastRequestedRouteId = -1;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization runs once, so concurrent first calls get the same object.
     */
    private static class SingletonHolder2 {
        private static final MultiRouteManager INSTANCE = new MultiRouteManager();
    }

    public static MultiRouteManager getInstance() {
        return SingletonHolder2.INSTANCE;
    }

    /**
     * 初始化管理器并绑定基础上下文与地图容器。
     */
    public boolean init(RouteContext context, MapView mapView) {
        this.routeContext = context;
        // init reuses a live executor and creates a new one only when none is usable.
        if (executor == null || executor.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        // Each init replaces the map reference, so later drawing uses the newest view.
        mapViewRef = new WeakReference<>(mapView);
        // The result is true on every path.
        return true;
    }

    /**
     * 刷新上下文（乘客、端点、业务类型等）用于拉取接口。
     */
    public void setRouteContext(RouteContext routeContext) {
        // Later requests read passenger id, biz type and endpoint cities from this object at
        // request time, not when it is set.
        this.routeContext = routeContext;
    }

    /**
     * 对外入口——更新路线（内部处理重复/缓存/绘制）
     */
    public void updateRoute(TokenProvider routeCallback, long routeId) {
        // Stored before dispatch so refresh can replay this id later, even if dispatch skips it.
        pendingRouteId = routeId;
        dispatchRoute(routeCallback, routeId);
    }

    /**
     * 按当前路线ID重新调度绘制。
     * 当路线ID为 -1 时，不做任何处理！
     */
    public void refresh() {
        // refresh uses the context's token provider, not the callback most recently given to
        // updateRoute.
        if (routeContext == null || routeContext.tokenProvider == null) return;
        // The -1 sentinel means updateRoute has not been called yet.
        if (pendingRouteId != -1) {
            dispatchRoute(routeContext.tokenProvider, pendingRouteId);
        }
    }

    /**
     * 内部调度：根据节点类型与路线ID触发绘制或清空。
     */
    private void dispatchRoute(TokenProvider callback, long routeId) {
        // Without a context or business callback, nothing is drawn or cleared.
        if (routeContext == null || routeContext.businessCallback == null) {
            return;
        }
        // Only states 2 and 0 have an effect: 2 draws a positive id or clears otherwise, 0 clears,
        // and every other state is ignored.
        if (routeContext.businessCallback.getState() == 2) {
            // Ids of zero or below, including the -1 sentinel, clear the map instead of drawing.
            if (routeId > 0) {
                // Example: updateRoute(42) called twice while in state 2 draws once; the second
                // call returns here until clearRoutes or another id resets lastLoadedRouteId.
                if (routeId == lastLoadedRouteId) return; //避免重复绘制
                else {
                    drawRoute(callback, routeId);
                    lastLoadedRouteId = routeId;
                }
                lastLoadedRouteId = routeId;
            } else {
                clearRoutes();
            }
            lastLoadedRouteId = routeId;
        } else if (routeContext.businessCallback.getState() == 0) {
            // State 0 clears regardless of the id.
            clearRoutes();
        }
    }

    /**
     * 绘制路线
     * 添加路线去重和节流能力，命中缓存时直接绘制，否则请求路线
     */
    private synchronized void drawRoute(final TokenProvider callback, final long routeId) {
        // Synchronized, so overlapping calls from different threads run the throttle and cache
        // checks one at a time.
        routeCallbackRef = new WeakReference<>(callback);
        final long now = System.currentTimeMillis();
        // On the first call lastRequestTimeMillis is 0, so the interval is huge and the call is
        // never treated as too frequent.
        final long deltaMs = now - lastRequestTimeMillis;
        lastRequestTimeMillis = now;
        PoiLog.info(TAG, "< 业务线触发重新绘制路线 routeId = " + routeId
                + "，请求间隔 : " + deltaMs + " ms | MultiCarRoute：" + this.toString() + " | Thread:" + Thread.currentThread().getName());
        // Example: calls at t=1000 ms and t=1150 ms with the same id drop the second; a different
        // id passes. The time is updated even for dropped calls, so a burst of same-id calls each
        // under 200 ms apart keeps being dropped.
        final boolean tooFrequent = deltaMs < 200;
        if (tooFrequent) {
            if (lastRequestedRouteId == routeId) {
                PoiLog.info(TAG, "< 请求间隔 < 200 毫秒 ！！！， 重复 routeId，过滤本次请求 ！>");
                return; // 放弃这次重复请求
            } else {
                PoiLog.info(TAG, "< 请求间隔 < 200 毫秒 ！！！， 可用 routeId，放行 >");
            }
        }
        // Recorded only for calls that pass the throttle.
        lastRequestedRouteId = routeId;
        //lastUsedRouteId 和routeId相等时，查找底图上是否已有路线覆盖物
        if (lastUsedRouteId == routeId) {
            // If the map is not ready, the method does not return here and goes on to the cache or
            // network path.
            if (isMapReady()) {
                Map map = mapViewRef.get().getMap();
                ArrayList<MapElement> elements = map.getElementsByTag(ROUTE_TAG);
                // The skip needs ROUTE_TAG lines on the map; after clearRoutes removes them, the
                // same id is drawn again.
                if (elements != null && elements.size() > 0) {
                    PoiLog.info(TAG, "< routeId 相等，mLastUse2ReqRouteId ＝ " + lastUsedRouteId + " | newRouteId = " + routeId + "  底图上存在路线，直接 return ！>");
                    return; //底图上已有路线，直接return
                }
            }
        } else {
            PoiLog.info(TAG, "< routeId 不相等，mLastUse2ReqRouteId ＝  " + lastUsedRouteId + " | newRouteId = " + routeId + ">");
        }
        // Updated before the cache check, so a failed fetch still leaves this id as the last used
        // one.
        lastUsedRouteId = routeId;
        //缓存中是否命中，若命中，则直接绘制
        if (hasCachedRoute(routeId)) {
            if (cachedRoutes != null) {
                for (RouteInfo route : cachedRoutes) {
                    if (route != null) {
                        route.setHighlight(route.getRouteId() == routeId);
                    }
                }
                // The cache-hit path draws on the calling thread, while the fetch path draws on
                // the main thread through mainHandler.
                drawRoutes(cachedRoutes, true);
                lastUsedRouteId = routeId;
                PoiLog.info(TAG, "< 命中缓存！，刷新路线高亮状态，然后 return ！");
                return;
            }
        } else {
            PoiLog.info(TAG, "< 未命中缓存！，需要重新请求路线 ！");
        }
        lastUsedRouteId = routeId;
        // Created lazily when init was never called; a shut-down executor means the request is
        // silently not queued.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (!executor.isShutdown()) {
            // The fetch runs on the worker thread; any exception thrown in it is printed and
            // swallowed, so failures produce no callback and leave the map unchanged.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strBar = "";
                        if (!TextUtils.isEmpty(strBar)) {
                            long tempRouteId = Long.valueOf(strBar);
                            requestRoutes(tempRouteId, callback, true);
                        } else {
                            requestRoutes(routeId, callback, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 判断本地缓存是否命中指定路线。
     */
    private boolean hasCachedRoute(long targetRouteId) {
        // Linear scan by id over the shared list, skipping null entries; an empty or null cache
        // always misses.
        if (cachedRoutes != null && cachedRoutes.size() > 0) {
            for (RouteInfo route : cachedRoutes) {
                if (route != null && route.getRouteId() == targetRouteId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置为默认基础URL。
     */
    private void resetBaseUrl() {
        // Undoes any change to baseUrl before each request.
        baseUrl = API_BASE_URL;
    }

    /**
     * 判断地图是否可用。
     */
    public boolean isMapReady() {
        // Each link is checked in turn; after release nulls mapViewRef this returns false.
        return mapViewRef != null && mapViewRef.get() != null && mapViewRef.get().getMap() != null;
    }

    /**
     * 拉取路线接口并解析为内部路线对象，完成后切回主线程绘制。
     */
    private void requestRoutes(long routeId, TokenProvider callback, final boolean flag) {
        // Runs on the executor thread and blocks it for the whole network call; only the final
        // drawing is posted to the main thread.
        PoiLog.info(TAG, "< ------ 请求 ORA 获取路线 ------ >");
        resetBaseUrl();
        // 构建 ORA 请求参数
        VisitorInfo.Builder builder = new VisitorInfo.Builder();
        builder.imei = "";
        // The token comes from the callback passed to drawRoute; a null callback throws here and
        // the task's catch in drawRoute ends the run.
        builder.token = callback.getToken();
        builder.phoneNum = "";
        builder.OS = enumOSType.Android;
        // Milliseconds are truncated to whole seconds, e.g. 12345678 ms gives 12345.
        builder.timeStampSec = System.currentTimeMillis() / 1000;
        builder.didiVersion = "6.2.2";
        VisitorInfo visitorInfo = builder.build();
        BubblePageReq.Builder paramBuilder = new BubblePageReq.Builder();
        // The id being asked for; the response may carry several routes with their own ids.
        paramBuilder.estimateRouteID = routeId;
        paramBuilder.visitorInfo = visitorInfo;

        // Each optional field is set only when its provider is present; missing pieces leave it
        // unset and the request is still sent.
        if (routeContext != null) {
            if (routeContext.tokenProvider != null) {
                String passengerId = routeContext.tokenProvider.getPassengerId();
                if (!TextUtils.isEmpty(passengerId)) {
                    try {
                        // A non-numeric passenger id is printed and skipped, leaving passengerID
                        // unset.
                        paramBuilder.passengerID = Long.valueOf(passengerId);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (routeContext.bizTypeProvider != null) {
                paramBuilder.bizType = routeContext.bizTypeProvider.getBizType();
            }
            if (routeContext.endpoints != null) {
                RouteEndpoints endpoints = routeContext.endpoints;
                if (endpoints.start != null) {
                    paramBuilder.startCityID = endpoints.start.city_id;
                }
                if (endpoints.end != null) {
                    paramBuilder.endCityID = endpoints.end.city_id;
                }
            }
        }
        BubblePageReq req = paramBuilder.build();

        BubblePageRes res = null;
        try {
            // NetUtil is initialized lazily with the map view's context the first time it is
            // needed.
            if (!NetUtil.isInit() && isMapReady()) {
                NetUtil.init(mapViewRef.get().getContext());
            }
            // Checked just before the network call so a cancelled manager sends nothing.
            if (cancelled) return;
            // Synchronous POST of the serialized protobuf request.
            byte[] mChResponseByte = NetUtil.doPost(baseUrl, req.toByteArray());
            // The response bytes are decoded with Wire into the response message.
            res = new Wire().parseFrom(mChResponseByte, BubblePageRes.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // 解析接口返回
        try {
            // Anything but ret == 0 with estimate info ends silently, so the previous cache and
            // map contents stay as they were.
            if (res != null && res.ret != null && res.ret == 0 && res.estimateInfo != null) {
                List<EstimatedPriceRoute> estimatedRoutes = res.estimateInfo.route;
                // An empty route list is likewise ignored; no callback reports the empty result.
                if (estimatedRoutes != null && estimatedRoutes.size() > 0) {
                    final List<RouteInfo> routes = new ArrayList<>();
                    for (int i = 0; i < estimatedRoutes.size(); i++) {
                        EstimatedPriceRoute routeOra = estimatedRoutes.get(i);
                        RouteInfo routeInfo = new RouteInfo();
                        List<DoublePoint> routeOraGeo = routeOra.geo;
                        // Routes without points keep no geometry; their line gets whatever points
                        // RouteInfo holds by default.
                        if (routeOraGeo != null && routeOraGeo.size() > 0) {
                            List<LatLng> latLngGeo = new ArrayList<>();
                            for (DoublePoint doublePoint : routeOraGeo) {
                                if (doublePoint != null) {
                                    // Null points are skipped.
                                    latLngGeo.add(new LatLng(doublePoint.lat, doublePoint.lng));
                                }
                            }
                            routeInfo.setGeo(latLngGeo);
                        }
                        routeInfo.setEtaSeconds(routeOra.ETASec);
                        routeInfo.setDistanceMeters(routeOra.EDAMeter);
                        routeInfo.setRouteLabel(routeOra.routeLabel);
                        routeInfo.setTraceId(routeOra.rbTraceId);
                        routeInfo.setRouteId(routeOra.routeID);
                        // A missing isSelectable is treated as false.
                        routeInfo.setSelectable(routeOra.isSelectable == null ? false : routeOra.isSelectable);
                        routeInfo.setLabels(routeOra.label);
                        routeInfo.setTraffic(routeOra.traffic);
                        //第一条路线默认高亮
                        routeInfo.setHighlight(i == 0);

                        routes.add(routeInfo);
                    }
                    // The cache swap, business callbacks and drawing all run on the main thread,
                    // after the list has been fully built here.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Holds the MultiRouteCallbacks class lock while the cache is replaced
                            // and redrawn.
                            synchronized (MultiRouteCallbacks.class) {
                                // Checked again because cancellation may happen while the request
                                // is in flight.
                                if (cancelled) {
                                    return;
                                }
                                // The new list replaces the cache wholesale; its first route is
                                // highlighted from the loop above.
                                cachedRoutes = routes;
                                if (routeContext.businessCallback != null) {
                                    if (!CollectionUtil.isEmpty(cachedRoutes)) {
                                        PoiLog.info(TAG, "< ORA 路线数据返回成功，通知业务线，routes.size() = " + cachedRoutes.size() + " >");
                                        routeContext.businessCallback.onRoutesLoaded(cachedRoutes);
                                        // The tip check uses index 0, which in a fresh load is the
                                        // highlighted route.
                                        RouteInfo selectedRoute = cachedRoutes.get(0);
                                        if (null != selectedRoute && selectedRoute.isSelectable()
                                                && !TextUtils.isEmpty(pendingMessage)) {
                                            routeContext.businessCallback.onRouteTip(pendingMessage);
                                        }
                                    } else {
                                        PoiLog.info(TAG, "< ORA 无路线数据返回，通知业务线，routes.size() = 0 >");
                                    }
                                    // Cleared whether or not the tip fired, once the business
                                    // callback exists.
                                    pendingMessage = ""; //使用完后清空
                                }
                                // Drawing happens even when there is no business callback.
                                drawRoutes(routes, flag);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在地图上绘制所有路线并回调当前选中路线。
     */
    private void drawRoutes(List<RouteInfo> lines, boolean flag) {
        // All four tag groups are removed first, so a redraw after a highlight change leaves no
        // stale lines, pins or bubbles.
        clearMarkers();
        // An empty or null list tells the listener null and draws nothing.
        if (lines == null || lines.size() <= 0) {
            notifyRouteListener((RouteInfo) null); //此处无路线，业务逻辑自己清空展示
            return;
        }

        // Stays 0 when no route is highlighted; if several are highlighted, the last one's index
        // is kept.
        int startSelectedIndex = 0;//记录高亮路线的 index

        // Non-highlighted routes are added in list order; highlighted ones are left for the final
        // step.
        for (int i = 0; i < lines.size(); i++) {
            RouteInfo l = lines.get(i);
            if (l != null) {
                if (l.isHighlight()) {
                    startSelectedIndex = i;
                    continue;
                }
                addRouteLine(lines.get(i), flag, i);
            }
        }
        // 先绘制不被选中的路线，然后再绘制被选中的
        addRouteLine(lines.get(startSelectedIndex), flag, startSelectedIndex);
        // The listener always gets the route at the kept index, which is the highlighted one when
        // any exists.
        notifyRouteListener(lines.get(startSelectedIndex));
    }

    /**
     * 绘制单条路线，设置样式、气泡与交互。
     */
    private void addRouteLine(final RouteInfo lineInfo, final boolean flag, int flag_IndexInList) {
        PoiLog.info(TAG, "< addLine --- 添加一条路线 >");
        // Returns quietly when the map is gone or the entry is null.
        if (!isMapReady() || lineInfo == null) {
            return;
        }
        final Map map = mapViewRef.get().getMap();
        if (map == null) {
            return;
        }
        // --------------- 路线样式 start -------------------
        if (lineInfo.isHighlight()) {
            map.elevateLayer(103);
        } else {
            map.elevateLayer(102);
        }
        LineOptions lineOptions = new LineOptions();
        lineOptions.setHighlight(lineInfo.isHighlight());
        // The line id is the route id as a string.
        lineOptions.setLineId(String.valueOf(lineInfo.getRouteId()));
        lineOptions.setStyle(0);
        lineOptions.setPoints(lineInfo.getGeo());
        // Highlighted or selectable routes get 10 dp width; all other routes get 7 dp.
        if (lineInfo.isHighlight() || lineInfo.isSelectable()) {
            lineOptions.setWidth(DensityUtils.dp2px(10.0F));//线宽
        } else {
            lineOptions.setWidth(DensityUtils.dp2px(7.0F));//线宽
        }
        lineOptions.setClickable(true);
        lineOptions.setLineType(1);
        // 设置路线zIndex
        lineOptions.setZIndex(lineInfo.isHighlight() ? 20 : 10);
        lineOptions.setHighlight(lineInfo.isHighlight());
        LineOptions.TrafficSegment[] lineSeg = null;
        List<TrafficItem> traffic = lineInfo.getTraffic();
        if (traffic != null && !traffic.isEmpty()) {
            // One segment slot per traffic item; null items leave null slots in the array.
            lineSeg = new LineOptions.TrafficSegment[traffic.size()];
            for (int trafficIndex = 0; trafficIndex < traffic.size(); trafficIndex++) {
                TrafficItem trafficOra = traffic.get(trafficIndex);
                if (null != trafficOra) {
                    lineSeg[trafficIndex] = new LineOptions.TrafficSegment();
                    // startIndex is taken as the server sends it, and the colour value comes from
                    // mapTrafficStatus.
                    lineSeg[trafficIndex].startIndex = trafficOra.startIndex;
                    lineSeg[trafficIndex].color = mapTrafficStatus(trafficOra.status);
                }
            }
        }
        if (null != lineSeg) {
            lineOptions.setTrafficSegments(lineSeg);
        }
        // Checked after the options are built and before anything is added to the map.
        if (cancelled) {
            return;
        }
        // Adding under ROUTE_TAG lets clearMarkers, hasRouteOnMap and the repeat check in
        // drawRoute find this line.
        PolylineWrapper linePolyline = map.addLineWithTag(ROUTE_TAG, lineOptions);
        // Storing the polyline on the route lets findRouteLine map a click back to it.
        lineInfo.setLine(linePolyline);
        map.elevateLayer(101);
        // --------------- 路线样式 end -------------------

        // --------------- 绘制路线label标签 start -------------------
        drawLabels(lineInfo, flag);
        // --------------- 绘制路线label标签 end -------------------

        // --------------- 绘制顺风车路线气泡 start -------------------
        if (autoShowDetail && lineInfo.isHighlight() && isCarpoolEnabled() && bubbleVisible) {
            // The carpool bubble goes only on the highlighted line, and only while autoShowDetail,
            // carpool and bubble visibility are all true.
            addMultiRouteBubble(lineInfo, flag);
        }
        // --------------- 绘制顺风车路线气泡 end -------------------

        // --------------- 添加路线事件监听 start -------------------
        if (null != linePolyline) {
            // Every redraw creates new polylines, so a new listener is attached to each one.
            linePolyline.setMapCallback(new Map.LineClickListener() {
                @Override
                public void onLineClick(PolylineWrapper poly) {
                    // Set on any line click, including clicks on non-selectable or already
                    // highlighted lines.
                    autoShowDetail = false;
                    // Looked up in cachedRoutes, so the route found is the same object the cache
                    // holds.
                    final RouteInfo touchRouteInfo = findRouteLine(poly);
                    if (null != touchRouteInfo) {
                        // 可选且未高亮的路线被点击时，切换为选中路线
                        if (touchRouteInfo.isSelectable() && !touchRouteInfo.isHighlight()) {
                            isCallbackAlive();
                            // Clears every highlight so that only the clicked route is highlighted
                            // after the redraw.
                            if (null != cachedRoutes) {
                                for (RouteInfo route : cachedRoutes) {
                                    if (route != null) {
                                        if (route.isHighlight()) {
                                            // 取消原先路线的选择状态
                                            route.setHighlight(false);
                                        }
                                    }
                                }
                            }
                            touchRouteInfo.setHighlight(true);
                            // Redrawing the whole cache also notifies the route listener with the
                            // newly highlighted route.
                            drawRoutes(cachedRoutes, flag);
                            if (null != routeContext) {
                                if (routeContext.businessCallback != null) {
                                    PoiLog.info(TAG, "< 用户点击切换路线，通知业务线，routeId ＝ " + touchRouteInfo.getRouteId());
                                    // The manager's id fields are left as they were; the business
                                    // line learns the new id only through onRouteSwitched.
                                    routeContext.businessCallback.onRouteSwitched(touchRouteInfo.getRouteId());
                                }
                            }
                        }
                    }
                }
            });
        }
        // --------------- 添加路线事件监听 end -------------------
    }

    /**
     * Matches by equals against the polyline stored on each cached route; a line whose route is
     * not in the cache returns null.
     */
    private RouteInfo findRouteLine(PolylineWrapper polyline) {
        if (polyline != null && cachedRoutes != null) {
            for (RouteInfo route : cachedRoutes) {
                if (route != null && route.getLine() != null) {
                    if (polyline.equals(route.getLine())) {
                        return route;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 绘制路线 Label 标签：沿途拥堵/限行/关闭图钉及气泡
     */
    private void drawLabels(RouteInfo lineInfo, boolean flag) {

        // Routes without labels add no pins or bubbles.
        List<LabelItem> labels = lineInfo.getLabels();
        if (labels == null || labels.size() <= 0) {
            return;
        }
        for (int labelIndex = 0; labelIndex < labels.size(); labelIndex++) {
            LabelItem labelOra = labels.get(labelIndex);
            if (labelOra == null) {
                continue;
            }
            List<LatLng> geo = lineInfo.getGeo();//获取路线点
            if (geo == null || geo.size() <= 0) {
                continue;
            }
            // Indexes outside the route's points are skipped; e.g. with 50 points, geoIdx 50 or -1
            // is ignored.
            if (labelOra.geoIdx < 0 || labelOra.geoIdx >= geo.size()) {
                continue;
            }
            // The pin is added for each valid label, and the text bubble only while bubbles are
            // visible.
            addLabelMarker(labelOra.iconType, geo.get(labelOra.geoIdx), flag);
            if (bubbleVisible) {
                addRouteBubble(labelOra.buddleContent, geo.get(labelOra.geoIdx), flag);
            }
        }
    }

    /**
     * 创建并添加标签气泡 Marker（拥堵/限行/关闭等）。
     */
    private void addRouteBubble(String content, LatLng latLng, boolean flag) {
        if (TextUtils.isEmpty(content) || content == null) {
            return;
        }
        if (latLng == null) {
            return;
        }
        if (!isMapReady()) {
            return;
        }
        // MapUtils.shouldShowRouteTip decides from the current icon type and flag; when it
        // declines, no bubble is added.
        if (!MapUtils.shouldShowRouteTip(mapViewRef.get().getContext().getApplicationContext(),
                              getCurrentIconType(), flag)) {
            return;
        }
        // The layout is inflated with the application context and rendered into a bitmap for the
        // marker icon.
        View view = LayoutInflater.from(mapViewRef.get().getContext().getApplicationContext()).inflate(R.layout.car_route_bubble, null);
        TextView textView = (TextView) view.findViewById(R.id.car_route_bubble_content);
        textView.setText(content);
        final Bitmap bitmap = MapUtils.captureViewBitmap(view);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(1f, 0);
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.draggable(false);
        markerOptions.flat(false);
        if (cancelled) {
            return;
        }
        MapMarker mapMarker = mapViewRef.get().getMap().addMarkerWithTag(ROUTE_BUBBLE_MARKER_TAG, markerOptions);
        if (mapMarker != null) {
            // A click removes every route bubble under the tag, not just this one.
            mapMarker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    if (isMapReady()) {
                        mapViewRef.get().getMap().removeElementsByTag(ROUTE_BUBBLE_MARKER_TAG);
                    }
                    if (isCallbackAlive()) {
                        IconType currentIconType = getCurrentIconType();
                        if (currentIconType != null) {
                            switch (currentIconType) {
                                case Jam: {
                                    //拥堵
                                    break;
                                }
                                case Restrict: {
                                    //限行
                                    break;
                                }
                                case Close: {
                                    //关闭
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * 绘制沿途拥堵/限行/关闭图钉
     */
    private void addLabelMarker(IconType iconType, LatLng latLng, boolean flag) {
        // A null type or position adds nothing.
        if (null == iconType || null == latLng) {
            return;
        }
        if (!isMapReady()) {
            return;
        }
        // Jam, Restrict and Close have drawables; any other type yields -1.
        int drawable = getLabelIconRes(iconType, flag);
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchored at the centre, so the pin sits on the route point.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(mapViewRef.get().getContext(), drawable));
        markerOptions.draggable(false);
        markerOptions.flat(false);

        if (cancelled) {
            return;
        }
        // The marker is not kept; it is removed later by its tag.
        MapMarker mapMarker = mapViewRef.get().getMap().addMarkerWithTag(ROUTE_LABEL_MARKER_TAG, markerOptions);
    }

    private int getLabelIconRes(IconType iconType, boolean flag) {
        // -1 is left for types not covered below.
        int drawable = -1;
        switch (iconType) {
            case Jam: {
                //拥堵
                isCallbackAlive();
                drawable = R.drawable.mfv_car_route_label_jam;
                break;
            }
            case Restrict: {
                //限行
                isCallbackAlive();
                drawable = R.drawable.mfv_car_route_label_restrict;
                break;
            }
            case Close: {
                //关闭
                isCallbackAlive();
                drawable = R.drawable.mfv_car_route_lebel_close;
                break;
            }
            default: {
                break;
            }
        }

        return drawable;
    }

    /**
     * 获取非高亮路线上最后一个标签的类型。
     */
    private IconType getCurrentIconType() {
        List<RouteInfo> lines = cachedRoutes;
        if (lines == null || lines.size() <= 0) {
            return null;
        }
        // Highlighted routes are skipped, and later labels overwrite earlier ones. Example:
        // [A(highlighted), B{Jam, Restrict}, C{Close}] returns Close; with no labels on other
        // routes it returns null.
        IconType iconType = null;
        for (RouteInfo line : cachedRoutes) {
            if (line == null) {
                continue;
            }
            if (line.isHighlight()) {
                continue;
            }

            List<LabelItem> labels = line.getLabels();
            if (labels == null || labels.size() <= 0) {
                continue;
            }
            for (LabelItem labelOra : labels) {
                if (labelOra == null) {
                    continue;
                }
                iconType = labelOra.iconType;
            }
        }
        return iconType;
    }

    /**
     * 清除所有路线与气泡覆盖物并通知监听器
     */
    public void clearRoutes() {
        // The id reset lets the next dispatchRoute draw the same id again; the cache is kept.
        clearMarkers();
        lastLoadedRouteId = -1;
        notifyRouteListener((RouteInfo) null); //此处无路线，业务逻辑自己清空展示
    }

    /**
     * 移除地图上所有相关覆盖物集合。
     */
    private void clearMarkers() {
        if (!isMapReady()) {
            return;
        }
        Map map = mapViewRef.get().getMap();
        if (map == null) {
            return;
        }
        // Each group is checked before removal, so absent groups are left alone.
        ArrayList<MapElement> lineTags = map.getElementsByTag(ROUTE_TAG);
        if (lineTags != null && lineTags.size() > 0) {
            map.removeElementsByTag(ROUTE_TAG);
        }
        ArrayList<MapElement> bubbleElements = map.getElementsByTag(ROUTE_BUBBLE_MARKER_TAG);
        if (bubbleElements != null && bubbleElements.size() > 0) {
            map.removeElementsByTag(ROUTE_BUBBLE_MARKER_TAG);
        }
        ArrayList<MapElement> labelElements = map.getElementsByTag(ROUTE_LABEL_MARKER_TAG);
        if (labelElements != null && labelElements.size() > 0) {
            map.removeElementsByTag(ROUTE_LABEL_MARKER_TAG);
        }
        ArrayList<MapElement> carPoolElements = map.getElementsByTag(CARPOOL_BUBBLE_MARKER_TAG);
        if (carPoolElements != null && carPoolElements.size() > 0) {
            map.removeElementsByTag(CARPOOL_BUBBLE_MARKER_TAG);
        }
    }



    /**
     * 在路线中点添加顺风车气泡 Marker。
     */
    private void addMultiRouteBubble(RouteInfo lineInfo, boolean flag) {
        List<LatLng> geo = lineInfo.getGeo();
        final LatLng markerPoint;
        // Needs more than two points. Example: 5 points give index 5 / 2 = 2, and 3 points give
        // index 1.
        final boolean hasMidPoint = null != geo && geo.size() > 2;
        if (hasMidPoint) {
            int midIndex = geo.size() / 2;
            markerPoint = midIndex < geo.size() ? geo.get(midIndex) : null;
        } else {
            markerPoint = null;
        }
        if (null == markerPoint) {
            return;
        }
        if (!isMapReady()) {
            return;
        }
        // MapUtils.shouldShowMultiRouteTip decides with the flag; when it declines, the method
        // logs and returns.
        if (!MapUtils.shouldShowMultiRouteTip(
                mapViewRef.get().getContext().getApplicationContext(),
                flag)) {
            PoiLog.info(TAG, "展示次数已经超过3次了,不再展示!");
            return;
        }
        // Rendered into a bitmap and anchored at its top centre on the midpoint.
        View bubbleView = LayoutInflater.from(mapViewRef.get().getContext().getApplicationContext()).inflate(R.layout.car_multi_route_bubble, null);
        Bitmap bitmap = MapUtils.captureViewBitmap(bubbleView);
        final MarkerOptions options2 = new MarkerOptions();
        options2.anchor(0.5f, 0.0f);
        options2.position(markerPoint);
        options2.icon((BitmapDescriptorFactory.fromBitmap(bitmap)));
        options2.draggable(false);
        options2.flat(false);

        if (cancelled) {
            return;
        }
        MapMarker mapMarker = mapViewRef.get().getMap().addMarkerWithTag(CARPOOL_BUBBLE_MARKER_TAG, options2);
        if (mapMarker != null) {
            mapMarker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    if (isMapReady()) {
                        // A click removes the carpool bubble group and marks the click as handled.
                        mapViewRef.get().getMap().removeElementsByTag(CARPOOL_BUBBLE_MARKER_TAG);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 顺风车是否开启
     */
    private boolean isCarpoolEnabled() {
        // Read on every highlighted line draw, so a change takes effect on the next redraw.
        return CarpoolHelper.isEnabled();
    }

    /**
     * 释放管理器资源。
     */
    public void release() {
        // The static id reset means the next drawRoute never takes the on-map shortcut for an old
        // id.
        lastUsedRouteId = -1;
        if (null != cachedRoutes) {
            try {
                // Clearing in place also empties the same list object that onRoutesLoaded received
                // earlier.
                cachedRoutes.clear();
                cachedRoutes = null;
            } catch (Exception ex) {
                PoiLog.info(TAG, "清除路线缓存失败!" + ex.toString());
            }
        }
        // Once the map reference is nulled, isMapReady is false until init supplies a view again;
        // the executor and routeContext are kept.
        mapViewRef = null;
        routeCallbackRef = null;
        routeListener = null;
    }

    /**
     * 判断地图上是否存在路线覆盖物。
     */
    public boolean hasRouteOnMap() {
        if (isMapReady()) {
            MapView mapView = mapViewRef.get();
            Map map = mapView.getMap();
            if (null != map) {
                ArrayList<MapElement> lines = map.getElementsByTag(ROUTE_TAG);
                // True only when at least one ROUTE_TAG element is present.
                return !(null == lines || lines.size() <= 0);
            }
        }
        return false;
    }

    /**
     * 设置路线选择监听器。
     */
    public void setRouteListener(RouteListeners.RouteSelectionListener listener) {
        // A single listener; a new call replaces the previous one, and null stops notifications.
        this.routeListener = listener;
    }

    /**
     * The tip fires now only if cached routes are on the map and the first route is selectable.
     * The message is cleared only when routes are on the map; otherwise it waits for the next load.
     */
    public void setPendingMessage(String message) {
        // routeContext is dereferenced directly here, so init or setRouteContext has to have set
        // it first.
        this.pendingMessage = message;
        if (routeContext.businessCallback != null && !CollectionUtil.isEmpty(cachedRoutes)) {
            if (hasRouteOnMap()) {
                RouteInfo selectedRoute = cachedRoutes.get(0);
                if (null != selectedRoute && selectedRoute.isSelectable()
                        && !TextUtils.isEmpty(pendingMessage)) {
                    routeContext.businessCallback.onRouteTip(pendingMessage);
                }
                pendingMessage = ""; //使用完后清空
            }
        }
    }

    /**
     * 通知路线选择监听器。
     */
    private void notifyRouteListener(RouteInfo route) {
        // With no listener set, the change is dropped.
        if (routeListener != null) {
            routeListener.onRouteChanged(route);
        }
    }

    /**
     * 设置气泡是否可见，隐藏时同步移除已存在的气泡覆盖物。
     */
    public void setBubbleVisible(boolean v) {
        // Hiding removes both bubble groups at once and leaves label pins in place; showing again
        // adds nothing until the next draw.
        bubbleVisible = v;
        if (!v && isMapReady()) {
            Map map = mapViewRef.get().getMap();
            if (map != null) {
                if (!CollectionUtil.isEmpty(map.getElementsByTag(ROUTE_BUBBLE_MARKER_TAG))) {
                    map.removeElementsByTag(ROUTE_BUBBLE_MARKER_TAG);
                }
                if (!CollectionUtil.isEmpty(map.getElementsByTag(CARPOOL_BUBBLE_MARKER_TAG))) {
                    map.removeElementsByTag(CARPOOL_BUBBLE_MARKER_TAG);
                }
            }
        }


    }

    /**
     * 判断路线回调是否存活。
     */
    public boolean isCallbackAlive() {
        // Reports only whether the weakly held callback from the last drawRoute is still
        // reachable.
        return (routeCallbackRef != null && routeCallbackRef.get() != null) ? true : false;

    }

    /**
     * 映射路线交通状态到地图路况值。
     */
    private int mapTrafficStatus(int status) {
        // Status codes are mapped one to one: 0→6, 1→4, 2→3, 3→2, 4→9; any other value, e.g. 7,
        // gets 6, the same as 0.
        if (status == 0) return 6;
        if (status == 1) return 4;
        if (status == 2) return 3;
        if (status == 3) return 2;
        if (status == 4) return 9;
        return 6;
    }
}
