/*
 * Shows a finished trip on a map after the order ends. The code draws start, end and pass-point
 * markers, the driven track fetched from a server, route segments coloured by traffic with label
 * icons, and, when enabled, a walking line to the destination. enter() sets the shared started
 * flag, draws the order's markers through MapElementsProcessor2 and starts a worker thread. That
 * thread builds a protobuf request, posts it, parses the reply and hands it to the main thread,
 * which draws lines, notifies the MapElementsUpdateListener and updates walk navigation. Each
 * drawing step rechecks started, so after leave4() clears it, pending work adds nothing new.
 */
package com.didi.map.synctrip.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.map.element.util.DrawUtil;
import com.didi.map.hawaii.HawaiiHttpClient;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.synctrip.sdk.bean.OrderInfo2;
import com.didi.map.synctrip.sdk.endservice.listener.MapElementsUpdateListener;
import com.didi.map.synctrip.sdk.endservice.RealtimeParamGetter;
import com.didi.map.synctrip.sdk.endservice.model.MapDriver;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajRequest;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajResponse;
import com.didi.map.synctrip.sdk.endservice.model.TrajLine;
import com.didi.map.synctrip.sdk.endservice.model.TrajRouteInter;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.synctrip.sdk.mapelements.MapDelegate;
import com.didi.map.synctrip.sdk.mapelements.MapElementApi;
import com.didi.map.synctrip.sdk.mapelements.MapElementManager;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor2;
import com.didi.map.synctrip.sdk.routedata.HttpErrorReporter;
import com.didi.map.synctrip.sdk.routedata.api.RouteApiUrls;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.helper.ShareTrackHelper;
import com.didi.map.synctrip.sdk.util.IconUtil;
import com.didi.map.synctrip.sdk.util.SyncTripConfig;
import com.didi.map.synctrip.sdk.util.SyncTripMapUtils;
import com.didi.sdk.map.common.base.util.MapElementUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.walknavigationline.WalkNavigationManager;
import com.didi.sdk.walknavigationline.WalkNavigationParams;
import com.didi.sdk.walknavigationline.model.WalkScene;
import com.didichuxing.security.safecollector.AppInfoCollector;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MapEndServiceEntrance {
    /**
     *  行程有效期
     */
    public static final long EXPIRE_DURATION_MS = 7200000L;

    /**
     * Group tag for every traffic route segment, so leave4 can remove all of them with one
     * removeGroup3 call.
     */
    private final static String ROUTE_TAG = "map_end_service_traffic_route_tag";
    /**
     * Group tag for every label marker, removed as a group in leave4.
     */
    private final static String MARKER_TAG = "map_end_service_traffic_marker_tag";

    private Context context;

    private Map baseMap;

    private MapElementApi mapElements;

    private OrderInfo2 orderInfo;

    private final int retryCount = 4;
    /**
     * Volatile because the worker thread reads it between slow steps, while enter and leave4 write
     * it from the caller's thread.
     */
    private volatile boolean started = false;

    /**
     * The one decoded track line on the map; drawDriveRoute replaces it, and leave4 removes it and
     * sets it to null.
     */
    private PolylineWrapper driveRouteLine;

    private RealtimeParamGetter realtimeParamGetter;

    private MapElementsUpdateListener mapElementsUpdateListener;
    private MapElementsProcessor2 mapElementsController;
    /**
     * Bound to the main looper so results from the worker thread reach listeners and map objects
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private WalkNavigationManager walkNavManager;
    private WalkNavigationParams walkNavParams;

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param map 地图
     * @param baseOrderInfo 行程数据信息结构
     */
    public MapEndServiceEntrance(Context context, Map map, OrderInfo2 baseOrderInfo) {
        this.baseMap = null;
        this.context = context;
        this.mapElements = new MapDelegate(map);
        this.orderInfo = baseOrderInfo;
        // Walk navigation is built only when the order flag, the global switch and the expiry
        // window all agree; otherwise walkNavManager and walkNavParams stay null and every later
        // walk step is skipped.
        if (baseOrderInfo.walkNaviEnabled && SyncTripConfig.isWalkNaviEnabled()) {
            if (isInExpireTime()) {
                this.walkNavParams = buildWalkParams();
                // The application context is passed so the walk manager does not hold the caller's
                // context.
                this.walkNavManager = new WalkNavigationManager(this.context.getApplicationContext(), map,
                        this.walkNavParams, "order_end");
            }
        }
        // Must run after mapElements is assigned, because the processor is built on top of it.
        initElements();
    }

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param map 地图
     * @param baseOrderInfo 行程数据信息结构
     */
    public MapEndServiceEntrance(Context context, DidiMap map, OrderInfo2 baseOrderInfo) {
        this.baseMap = null;
        this.context = context;
        // This variant never builds walk navigation, so the walk fields stay null for its whole
        // life.
        this.mapElements = new MapElementManager(context, map);
        this.orderInfo = baseOrderInfo;
        initElements();
    }

    /**
     * A negative orderEndTime counts as still valid. Otherwise the trip is valid for two hours
     * after it ends: ended one hour ago gives 3600000 < 7200000, so true; ended three hours ago
     * gives false.
     */
    private boolean isInExpireTime() {
        if (orderInfo.orderEndTime < 0 || System.currentTimeMillis() - orderInfo.orderEndTime < EXPIRE_DURATION_MS) {
            SyncTripLogger.logInfo("MapEndServiceEntrance -isInExpireTime -orderEndTime=" + orderInfo.orderEndTime);
            return true;
        }
        return false;
    }

    private void initElements() {
        // The shared HTTP client is initialised once here, before requestDriveRoute2 posts through
        // it.
        if (!HawaiiHttpClient.isInitialized()) {
            HawaiiHttpClient.init(context);
        }
        this.mapElementsController = new MapElementsProcessor2(context, mapElements);
    }

    private WalkNavigationParams buildWalkParams() {
        // The start point is left null here; requestDriveRoute2 later fills it with the last
        // decoded track point. The end point is the order's destination.
        WalkNavigationParams params = new WalkNavigationParams(null, orderInfo.endPoint, orderInfo.token,
                orderInfo.passengerId, orderInfo.bizType, orderInfo.orderId, 4, orderInfo.passengerPhone, null, false);
        // The walk line's distance limits come from remote config, not from the order.
        params.setMaxDistance(SyncTripConfig.getParam("max_distance"));
        params.setMinDistance(SyncTripConfig.getParam("min_distance"));
        params.setWalkScene(WalkScene.END);
        return params;
    }

    /**
     * 进入结束服务页面
     */
    public void enter() {
        SyncTripLogger.logInfo("- MapEndServiceEntrance - enter() - was called -");
        // Set before calling requestDriveRouteAsync, which returns at once while started is false.
        started = true;
        mapElementsController.showStartPoint(orderInfo.startPoint, orderInfo.startName, orderInfo.startAddress);
        mapElementsController.showEndPoint(orderInfo.endPoint, orderInfo.endName, orderInfo.endAddress);
        // Markers are drawn straight from the order data; the route lines follow later from the
        // network call.
        mapElementsController.showOdPassPoints(orderInfo.passPoints);
        requestDriveRouteAsync();
    }

    /**
     * 离开结束服务页面
     */
    public void leave4() {
        SyncTripLogger.logInfo("- MapEndServiceEntrance - leave() - was called -");
        // Cleared first so the worker thread's started checks stop it from adding lines or markers
        // after the clean-up below.
        started = false;
        mapElementsController.clearAllMarkers();
        mapElementsController.clearPassPoints();
        if (mapElements != null) {
            if (driveRouteLine != null) {
                mapElements.removePolyline(driveRouteLine);
                driveRouteLine = null;
            }
            // Removes every traffic segment and label marker added under the two tags.
            mapElements.removeGroup3(ROUTE_TAG);
            mapElements.removeGroup3(MARKER_TAG);
        }

        if (walkNavManager != null) {
            // Present only when walk navigation was built in the Map constructor.
            walkNavManager.removeWalkNavigationLine();
        }
    }

    /**
     * 设置地图元素更新监听
     *
     * @param listener 行程信息更新监听器
     */
    public void setMapElementsUpdateListener(MapElementsUpdateListener listener) {
        SyncTripLogger.logInfo("- MapEndServiceEntrance - setMapElementsUpdateListener() - was called -");
        this.mapElementsUpdateListener = listener;
    }


    /**
     * 设置实时回调参数监听
     * 
     * @param listener 监听
     */
    public void setRealtimeParamGetter(RealtimeParamGetter listener) {
        SyncTripLogger.logInfo("- MapEndServiceEntrance - setRealtimeParamGetter() - was called -");
        this.realtimeParamGetter = listener;
    }

    /**
     * 是否展示行程结束服务地图：开关打开、行程结束未超过有效期且当前语言为简体中文
     *
     * @return true-开启 false-关闭
     */
    public boolean isEndServiceAvailable() {
        // Unlike isInExpireTime, this requires a strictly positive orderEndTime. It also requires
        // the current language code to be exactly "zh-CN".
        return SyncTripConfig.isEndServiceEnabled()
                && (orderInfo.orderEndTime > 0 && System.currentTimeMillis() - orderInfo.orderEndTime < EXPIRE_DURATION_MS)
                        && LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN");
    }

    public void uploadShareTrack() {
        // Delegates the upload to ShareTrackHelper with the order data and context.
        ShareTrackHelper.uploadShareTrack(orderInfo, context);
    }

    /**
     * Each call while started spawns a new thread; calls are not merged, so two quick calls send
     * two requests.
     */
    public void requestDriveRouteAsync() {
        if (!started) {
            return;
        }
        new Thread () {
            @Override
            public void run() {
                requestDriveRoute2();
            }
        }.start();
    }

    /**
     * Runs on the worker thread. It builds the request, posts it synchronously, parses it, then
     * rechecks started before posting drawing work to the main thread.
     */
    private void requestDriveRoute2() {
        final MapDriver mapDriver = buildMapDriver();
        // A time of zero means neither the order nor the realtime getter gave one; the listener
        // then gets onRouteResult(false) on the main thread.
        if (mapDriver == null || !started
                || mapDriver.endTime <= 0 || mapDriver.startTime <= 0) {
            SyncTripLogger.logInfo("- MapEndServiceEntrance - requestDriveRoute() - log1 - isStarted = " + started);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapElementsUpdateListener != null) {
                        mapElementsUpdateListener.onRouteResult(false);
                    }
                }
            });
            return;
        }
        String passengerPhone = orderInfo.passengerPhone;
        // An empty phone number ends the request without any listener callback.
        if (TextUtils.isEmpty(passengerPhone)) {
            SyncTripLogger.logInfo("- MapEndServiceEntrance - requestDriveRoute() - log2 - passengerPhone = "
                    + passengerPhone);
            return;
        }
        final OrderTrajRequest request = buildTrajRequest(mapDriver, passengerPhone);
        // A null request comes from buildTrajRequest catching an error, for example a passengerId
        // that is not a number.
        if (request == null || !started) {
            SyncTripLogger.logInfo("- MapEndServiceEntrance - requestDriveRoute() - log3 - request is null...");
            return;
        }
        OrderTrajResponse response;
        // Serialise the request, post it, then parse the reply bytes into an OrderTrajResponse
        // with Wire.
        byte[] bytes = request.toByteArray();
        try {
            byte[] result = HawaiiHttpClient.post(RouteApiUrls.getOrderTrajUrl(), bytes);
            response = new Wire().parseFrom(result, OrderTrajResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            // A network or parse IOException is reported with code -1, and the response stays
            // null, so nothing is drawn.
            HttpErrorReporter.reportHttpFailure("ordertraj", false, -1, e);
            response = null;
        }
        // Checked again because the blocking post may have outlived leave4.
        if (!started) {
            return;
        }
        // A non-zero ret is reported as a failure, but the response is still handed on for drawing
        // below.
        if (response != null && response.ret != null && response.ret != 0) { // 返回码不为 0 为错误响应
            HttpErrorReporter.reportHttpFailure("ordertraj", true, response.ret, null);
        }
        final OrderTrajResponse finalResponse = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalResponse != null) {
                    // Traffic segments and labels are drawn first, then the single decoded track
                    // line.
                    addRouteLines(finalResponse);
                    final List<LatLng> finalLatLngs = MapEndServiceEntrance.this.decodeGeoPoints(finalResponse.trajs);
                    SyncTripLogger.logInfo("- MapEndServiceEntrance - requestDriveRoute() - log4 - finalLatLngs = "
                            + finalLatLngs);
                    MapEndServiceEntrance.this.drawDriveRoute(finalLatLngs);
                    if (mapElementsUpdateListener != null) {
                        ArrayList<LatLng> otherLatLngs = null;
                        // The start point is always added when both points exist. The end point is
                        // left out when both its coordinates are zero.
                        if (orderInfo != null && orderInfo.startPoint != null && orderInfo.endPoint != null) {
                            otherLatLngs = new ArrayList<LatLng>();
                            otherLatLngs.add(orderInfo.startPoint);
                            if (orderInfo.endPoint.longitude != 0 || orderInfo.endPoint.latitude != 0) {
                                otherLatLngs.add(orderInfo.endPoint);
                            }
                        }
                        ArrayList<MapElement> markers = null;
                        if (mapElementsController != null) {
                            markers = mapElementsController.getStartAndEndMarkers();
                        }
                        // Listener callbacks are skipped if leave4 ran while this runnable was
                        // queued.
                        if (started) {
                            mapElementsUpdateListener
                                    .onMapElementsUpdate(finalLatLngs, markers, otherLatLngs);
                            mapElementsUpdateListener.onRouteResult(true);
                        }
                    }

                    if (!CollectionUtil.isEmpty(finalLatLngs)
                            && walkNavParams != null && walkNavManager != null) {
                        // The last point of the driven track becomes the walk line's start, so the
                        // walk line runs from the drop-off to the destination.
                        LatLng startLatLngs = finalLatLngs.get(finalLatLngs.size() - 1);
                        SyncTripLogger.logInfo("- MapEndServiceEntrance - drawEndWalkNaviLine() - log5 - startLatLngs = "
                                + startLatLngs + " -endLatLngs = " + orderInfo.endPoint);
                        walkNavParams.setStartPoint(startLatLngs);
                        walkNavManager.updateWalkNaviParam(walkNavParams);
                    }
                }
            }
        });
    }

    /**
     * Builds common line options. When pass is true, each TrafficItem becomes a colour segment
     * that starts at its point index. For example, items (0, status 1) and (12, status 3) give
     * colour 4 from point 0 and colour 2 from point 12. A null item leaves an empty slot in the
     * array.
     */
    private LineOptions createPolyline(boolean pass, int color, int type, TrajLine trajLine, float width) {
        LineOptions options = new LineOptions();
        options.setLineStyle(color);
        options.setPoints(trajLine.getPoints());
        options.setClickable(true);
        options.setLineType(type);
        options.setWidth(width);
        options.setZIndex(10);
        options.setTouchable(false);
        if (pass) {
            LineOptions.ColorSegment colorText[] = null;
            List<TrafficItem> list = trajLine.getTrafficItems();
            if(list!=null&&!list.isEmpty()) {
                colorText = new LineOptions.ColorSegment[list.size()];
                for (int index = 0; index < list.size(); index++) {
                    TrafficItem to = list.get(index);
                    if (to != null) {
                        colorText[index] = new LineOptions.ColorSegment();
                        colorText[index].startIndex = to.startIndex;
                        colorText[index].color = mapTrafficStatus(to.status.intValue());
                    }
                }
            }
            if (colorText != null) {
                options.setColorSegments(colorText);
            }
        }

        return options;
    }

    /**
     * 添加路线
     */
    private void addRouteLine(TrajLine trajLine) {
        SyncTripLogger.logInfo("MapEndServiceEntrance < addLine --- 添加一条路线 >");
        if (mapElements == null || trajLine == null) {
            return;
        }

        LineOptions options;

        // NoPassing lines get no traffic colours, style 4 and a fixed semi-transparent colour at
        // 6dp. NotRecommend lines get traffic colours, line type 0 and 4dp. All other types get
        // traffic colours, line type 1 and 6dp.
        if (trajLine.getDrawingType() == DrawingType.NoPassing) {
            options = createPolyline(false, 4, 0, trajLine, SyncTripMapUtils.dp2px(context, 6.0f));
            options.setColor(Color.parseColor("#80FFA6A6"));
        } else if(trajLine.getDrawingType() == DrawingType.NotRecommend) {
            options = createPolyline(true, 0, 0, trajLine, SyncTripMapUtils.dp2px(context, 4.0f));
        } else {
            options = createPolyline(true, 0, 1, trajLine, SyncTripMapUtils.dp2px(context, 6.0f));
        }
        if (!started) {
            return;
        }
        // The returned polyline is kept on the TrajLine.
        trajLine.setPolyline(mapElements.addPolyline(ROUTE_TAG, options));
    }

    /**
     * 添加标签Marker
     */
    private void addLabelMarker(IconType iconType, LatLng pointLatLng, String labelIconUrl) {
        if (iconType == null || pointLatLng == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setAnchor(0.5f, 0.5f);
        markerOptions.setPosition(pointLatLng);
        markerOptions.setClickable(false);
        markerOptions.setDraggable(false);
        if (!started) {
            return;
        }
        final MapMarker marker = mapElements.addMarker(MARKER_TAG, markerOptions);
        // Hidden until an icon exists, so no marker is shown without its image.
        marker.setVisible(false);

        Glide.with(context).asBitmap()
                .load(labelIconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                applyBitmap(resource, transition);
            }

            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap icon = resource;
                // 非 3x 资源时将图标缩小到 2/3
                if (!MapElementUtil.isUseResolution3xUrl(context)) {
                    if (icon.getWidth() > 0) {
                        icon = DrawUtil.scaleBitmap(icon, icon.getWidth() * 2 / 3,
                                icon.getHeight() * 2 / 3);
                    }
                }
                marker.setIcon(context, BitmapDescriptorFactory.fromBitmap(icon));
                marker.setVisible(true);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // When loading fails, the bundled default label icon is shown.
                marker.setIcon(context, BitmapDescriptorFactory.fromResource(context, R.drawable.car_route_default_label));
                marker.setVisible(true);
            }
        });
        // Reported as soon as the load starts, whether or not the image later loads.
        IconUtil.reportLabelShown(orderInfo.orderId, iconType.getValue());
    }

    /**
     * 添加路径线路和地点 label 标签
     */
    private void addRouteLines(OrderTrajResponse response) {
        // A missing list or an empty route list draws nothing and returns.
        if (response.triList == null) {
            return;
        }
        if (response.triList.tri ==  null || CollectionUtil.isEmpty(response.triList.tri)) {
            return;
        }
        List<TrajRouteInter> tris = response.triList.tri;
        List<TrajLine> trajLines = new ArrayList<>();
        // Every route is first converted to a TrajLine: points decoded, traffic, labels and
        // drawing type copied. Then each line is drawn and its labels are added, in list order.
        for (TrajRouteInter tri : tris) {
            TrajLine trajLine = new TrajLine();
            trajLine.setPoints(toLatLngList(tri.geo));
            trajLine.setTrafficItems(tri.traffic);
            trajLine.setLabelItems(tri.label);
            trajLine.setDrawingType(tri.dtype);
            trajLines.add(trajLine);
        }
        for (TrajLine trajLine : trajLines) {
            addRouteLine(trajLine);
            addLabelMarkers(trajLine);
        }
    }

    /**
     * 根据 trajLine 的 labelItems 添加地点 label 标签 marker
     */
    private void addLabelMarkers(TrajLine trajLine) {
        if (CollectionUtil.isEmpty(trajLine.getLabelItems())) {
            return;
        }
        for (LabelItem labelItem : trajLine.getLabelItems()) {
            if (labelItem == null)
                continue;
            List<LatLng> pointLatLngList = trajLine.getPoints();
            if (CollectionUtil.isEmpty(pointLatLngList) || labelItem.geoIdx < 0 ||
                    labelItem.geoIdx >= pointLatLngList.size()) {
                continue;
            }
            // 点坐标（经纬度）
            LatLng pointLatLng = pointLatLngList.get(labelItem.geoIdx);
            addLabelMarker(labelItem.iconType, pointLatLng, labelItem.iconUrl);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Null points are skipped.
     * Coordinates pass through floatValue, so they keep only float precision.
     */
    private List<LatLng> toLatLngList(List<DoublePoint> doublePointList) {
        if (!CollectionUtil.isEmpty(doublePointList)) {
            List<LatLng> latLngList = new ArrayList<>();
            for (DoublePoint doublePoint : doublePointList) {
                if (doublePoint == null) continue;
                latLngList.add(new LatLng(doublePoint.lat.floatValue(), doublePoint.lng.floatValue()));
            }
            return latLngList;
        }
        return null;
    }

    /**
     * Times are sent in seconds. The order's own time is used first, then the realtime getter, and
     * 0 when neither is positive. For example, 123456789 ms becomes 123456. A 0 makes
     * requestDriveRoute2 stop before any request.
     */
    private MapDriver buildMapDriver() {

        MapDriver.Builder builder = new MapDriver.Builder();
        builder.biztype(orderInfo.bizType);
        builder.driverId(orderInfo.driverId);
        if (orderInfo.orderStartTime > 0) {
            builder.startTime(orderInfo.orderStartTime / 1000);
        } else {
            if (realtimeParamGetter != null) {
                long realStart = realtimeParamGetter.getStartTime();
                if (realStart > 0) {
                    builder.startTime(realStart / 1000);
                } else {
                    builder.startTime(0L);
                }
            } else {
                builder.startTime(0L);
            }
        }
        if (orderInfo.orderEndTime > 0) {
            builder.endTime(orderInfo.orderEndTime / 1000);
        } else {
            if (realtimeParamGetter != null) {
                long realEnd = realtimeParamGetter.getEndTime();
                if (realEnd > 0) {
                    builder.endTime(realEnd / 1000);
                } else {
                    builder.endTime(0L);
                }
            } else {
                builder.endTime(0L);
            }
        }
        // The builder checks its required fields before build.
        builder.checkRequiredFields();
        return builder.build();
    }



    /**
     * The driver list always holds exactly the one MapDriver given. Any exception while building,
     * such as a non-numeric passengerId, is caught and returns null, which ends the request.
     */
    private OrderTrajRequest buildTrajRequest(MapDriver mapDriver, String passengerPhone) {
        OrderTrajRequest.Builder builder = new OrderTrajRequest.Builder();
        try {
            List<MapDriver> list = new ArrayList<>(1);
            list.add(mapDriver);
            builder.drivers(list);
            builder.didiVersion(AppInfoCollector.getVersionName(context.getApplicationContext()));
            // An empty passengerId is sent as 0; otherwise it is parsed as a long.
            builder.passengerId(TextUtils.isEmpty(orderInfo.passengerId) ? 0 : Long.parseLong(orderInfo.passengerId));
            // Phone number and IMEI are sent as empty strings.
            builder.phoneNum("");
            builder.imei("");
            builder.source("passenger");
            builder.token(orderInfo.token);
            builder.orderId(orderInfo.orderId);
            builder.checkRequiredFields();
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Decodes each block into absolute points: a base in 1e-5 degrees, then running deltas in 1e-7
     * degrees. For example, base 3990000 gives 39.9; deltas 100 then 200 give 39.90001 and
     * 39.90003. Points from all blocks are joined into one list.
     */
    private List<LatLng> decodeGeoPoints(List<DiffGeoPoints> dsPoints) {

        int loop = 0;
        int size1 = 0;
        int size2 = 0;
        double baseLat = 0;
        double baseLng = 0;
        double curLat = 0;
        double curLng = 0;

        List<LatLng> locPtAll = new LinkedList<LatLng>();

        if (null != dsPoints) {
            loop = dsPoints.size();
        }

        int ll = 0;

        for (ll = 0; ll < loop; ll++) {
            DiffGeoPoints dfp1 = dsPoints.get(ll);
            if (null == dfp1) {
                continue;
            }

            // A block with no base point cannot anchor its deltas, so it is skipped.
            if (null == dfp1.base) {
                continue;
            }

            if (null != dfp1.dlats) {
                size1 = dfp1.dlats.size();
            } else {
                size1 = 0;
            }

            if (null != dfp1.dlngs) {
                size2 = dfp1.dlngs.size();
            } else {
                size2 = 0;
            }

            // Blocks with an empty latitude or longitude delta list add no points.
            if (size1 == 0 || size2 == 0) {
                continue;
            }

            int pos = 0;
            // Blocks whose latitude and longitude delta lists differ in length are skipped
            // entirely, base point included.
            if (size1 == size2) {
                baseLat = ((double) (dfp1.base.dlat)) / 100000;

                baseLng = ((double) (dfp1.base.dlng)) / 100000;

                curLat = baseLat;
                curLng = baseLng;

                locPtAll.add(new LatLng(curLat, curLng));
                for (pos = 0; pos < dfp1.dlats.size(); ++pos) {
                    curLat += ((double) (dfp1.dlats.get(pos))) / 10000000;
                    curLng += ((double) (dfp1.dlngs.get(pos))) / 10000000;
                    locPtAll.add(new LatLng(curLat, curLng));
                }
            }
        }

        return locPtAll;
    }

    /**
     * 绘制驾车路线
     */
    private void drawDriveRoute(List<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() > 0) {
            try {
                LineOptions lineOptions = new LineOptions();
                lineOptions.setLineStyle(0);
                lineOptions.setColor(0);
                lineOptions.setPoints(latLngs);
                lineOptions.setWidth(18.0);
                lineOptions.setZIndex(orderInfo.driveRouteZIndex);
                // Checked here so a track arriving after leave4 is not added to the map.
                if (!started) {
                    return;
                }
                if (driveRouteLine != null) {
                    mapElements.removePolyline(driveRouteLine);
                }
                driveRouteLine = mapElements.addPolyline(lineOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *移动视野到合适的位置
     * @param animate 是否需要动画
     * @param position 地图四周的边距
     */
    public void moveCameraToFit(boolean animate, Padding2 position) {
        List<MapElement> elements = new ArrayList<>();
        if (mapElementsController != null) {
            elements.addAll(mapElementsController.getStartAndEndMarkers());
            elements.addAll(mapElementsController.getStartAndEndAddressMarkers());
        }
        if (driveRouteLine != null) {
            elements.add(driveRouteLine);
        }
        mapElements.setPadding(position.left, position.top, position.right, position.bottom);
        // Here the padding goes in left, right, top, bottom order, unlike setPadding above, which
        // takes left, top, right, bottom.
        final CameraUpdate update = CameraUpdateFactory.newElementsBounds(elements,
                position.left, position.right, position.top, position.bottom);
        if (animate) {
            // The camera animates over 250 ms when animate is true and moves at once otherwise.
            mapElements.animateCamera(update, 250, null);
        } else {
            mapElements.moveCamera(update);
        }
    }

    /**
     * Maps server traffic statuses 0 to 4 to line colour codes; for example, status 2 becomes 3.
     * Any other status falls back to 6, the same as status 0.
     */
    private int mapTrafficStatus(int value) {
        if (value == 0) {
            return 6;
        }
        if (value == 1) {
            return 4;
        }
        if (value == 2) {
            return 3;
        }
        if (value == 3) {
            return 2;
        }
        if (value == 4) {
            return 9;
        }
        return 6;
    }
}
