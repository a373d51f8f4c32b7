/*
 * Draws and keeps refreshing a walking route on a map between a start point and an end point, and
 * reports each outcome through a DrawWalkLineCallback. The public drawWalkLine picks a line engine
 * from WalkLineApolloUtil, then asks ReverseEntrance whether drawing is allowed. If it is,
 * drawWalkLineImplement either requests a route from NavLogger or DidiWalkLineManager, whose
 * results land in handleFinishToSearch, or draws a straight dashed line at once. Each successful
 * draw posts mFlushRunnable on a Handler, which reads the last device location, repeats the check
 * through autoRefresh and redraws when the start has moved far enough, so the timer renews itself
 * one step at a time. The isLineRemoved flag is shared by every step: removeWalkLine or any
 * notifyNotDraw sets it, late callbacks then do nothing, and only a new drawWalkLine clears it.
 */
package com.didi.sdk.map.walknavi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.NavLogger;
import com.didi.common.navigation.callback.route.SearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.CommonInitParams;
import com.didi.sdk.map.walknavi.didiwalkline.DidiWalkLineManager;
import com.didi.sdk.map.walknavi.didiwalkline.DidiWalkLineSearchOptions;
import com.didi.sdk.map.walknavi.didiwalkline.IDidiWalkLineSearchCallback;
import com.didi.sdk.map.walknavi.didiwalkline.convert.NativeStraightLineDelegate;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseEntrance;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseResult;
import com.didi.sdk.map.walknavi.util.DistanceUtil;
import com.didi.sdk.map.walknavi.util.OmegaUtil;
import com.didi.sdk.map.walknavi.util.WalkLineApolloUtil;
import com.didi.sdk.map.walknavi.util.WalkLineTraceLogUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 步行导航入口类
 * <p>
 * 封装步行导航实现细节
 */
public class WalkNaviEntrance {

    /**
     * Each drawn line is added under one of these three tags, and every add path removes its tag
     * first. justRemoveLine and getMapElements also work by tag, so the tags tie drawing, removal
     * and lookup together.
     */
    private static final String TAG_LINE_LOC_TO_FIRST_ROUTE_POINT = "walknai_gray";
    private static final String TAG_LINE_CALCULATE_FROM_NET = "walknai_blue";
    private static final String TAG_LINE_NATIVE_DOTTED_STRAIGHT_LINE = "walkline_point_to_point";
    private static final String TAG = "ONE_WALK_TAG";

    /**
     * LINE_WIDTH and DOTTED_SPACE are in dp and go through dip2px before they reach LineOptions.
     */
    private static final float LINE_WIDTH = 10f;
    private static final float DOTTED_SPACE = 32f;
    /**
     * Exclusive upper limit on the straight-line start-to-end distance for which
     * checkDistanceAllow lets a line be drawn.
     */
    private static final int DEFAULT_MAX_NEED_DRAW_WALK_LINE_DISTANCE = 1000;

    // 服务器计算路线默认10秒刷新一次
    private int WALK_LINE_CALCULATE_REFRESH_INTERVAL = 10 * 1000;
    // 画直线默认5秒刷新一次
    private int WALK_LINE_NATIVE_DOTTED_STRAIGHT_REFRESH_INTERVAL = 5 * 1000;

    /**
     * Values of aboardInfo.type from the reverse check that stop drawing in both drawWalkLine and
     * autoRefresh. The comparison uses equals on the constant, so a null type simply fails to
     * match.
     */
    private final String ABOARD_AIRPORT = "1";
    private final String ABOARD_TRAIN_STATION = "2";

    /**
     * Null when initNavigation returned early because map or context was missing; drawWalkLine and
     * autoRefresh then return without drawing.
     */
    private NavLogger navigation;
    private Map map;
    private Context context;

    /**
     * Request of the latest draw or refresh. Its endPoint is the destination reused by each timer
     * tick, and its startPoint anchors the connector line and the distance check.
     */
    private NavLogger.NaviRouteRequest currentOptions;
    private WalkParams params;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this object, and mFlushRunnable runs on that thread.
     */
    private Handler mHandler;
    private DrawWalkLineCallback drawWalkLineCallback;

    /**
     * Set by removeWalkLine and by clearLine, and so by every notifyNotDraw; cleared only at the
     * start of drawWalkLine(options, type). Async callbacks, the timer and the map-add steps check
     * it, so results that arrive after removal draw nothing.
     */
    private boolean isLineRemoved = false;
    /**
     * Makes sendWalkLineOmega report only once per instance; it is never reset.
     */
    private boolean isFirstSendOmega = true;

    /**
     * Start point of the last draw or redraw; refreshDrawWalkLineImplement measures movement from
     * it.
     */
    private LatLng lastStartLocation = null;

    // 本次计算路线的引擎类型
    private WalkNaviLineType mWalkLineEngineType = WalkNaviLineType.TYPE_NULL;
    /**
     * Built in initNavigation and used only when the engine is TYPE_CALCUTE_BY_DIDI; its results
     * arrive through didiWalkLineSearchCallback.
     */
    private DidiWalkLineManager mDidiWalkLineManager = null;

    /**
     * Receives DidiWalkLineManager results. Successes share handleFinishToSearch with the other
     * engine. A failed request either falls back to the dashed straight line or reports code 1 and
     * stops the timer, depending on params.drawDotLineWhenCalculateRouteFail.
     */
    private IDidiWalkLineSearchCallback didiWalkLineSearchCallback = new IDidiWalkLineSearchCallback() {
        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> routes) {
            handleFinishToSearch(routes);
        }

        @Override
        public void onFailure(IOException e) {

            if (params != null && params.drawDotLineWhenCalculateRouteFail) {
                // 降级画直线
                downGradeToDottedStraightLine();
            } else {
                // 算路失败，回调失败原因
                notifyNotDraw(1);
                stopFlush();
            }
        }
    };

    /**
     * Receives NavLogger route results; onBeginToSearch is left empty.
     */
    private SearchRouteCallback searchRouteCallback = new SearchRouteCallback() {
        @Override
        public void onBeginToSearch() {

        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> routes, String arriveDesc) {
            // The route type is set to 1 after a result arrives, while drawWalkLineImplement and
            // refreshDrawWalkLineImplement set it to 2 before each request.
            if (navigation != null) {
                navigation.setRouteType(1);
            }

            handleFinishToSearch(routes);
        }
    };

    /**
     * Common handler for both engines' results, and only the first route is used. With usable
     * points it checks the start-to-end distance, draws the route and connector, reports success
     * and re-arms the timer. A null, empty or pointless result either falls back to the dashed
     * line or reports code 1 and stops.
     */
    private void handleFinishToSearch(ArrayList<NaviRoute> routes) {

        // The line was removed while the request was in flight, so the result is dropped and the
        // timer is not re-armed.
        if (isLineRemoved) {
            WalkLineTraceLogUtil.i("****** (1)handleFinishToSearch isLineRemoved:" + isLineRemoved + " ******");
            return;
        }

        // Example: a list whose only entry is null fails this test and takes the failure branch at
        // the bottom, just like a null or empty list.
        if (routes != null && routes.size() >= 1 && routes.get(0) != null) {
            NaviRoute route = routes.get(0);

            List<LatLng> points = route.getRoutePoints();
            if (points != null && points.size() != 0) {
                // 算路成功，绘制路线
                if (null != currentOptions &&
                        !checkDistanceAllow(currentOptions.startPoint, currentOptions.endPoint)) {

                    WalkLineTraceLogUtil.i("****** (4)handleFinishToSearch 起终点距离大于1000米 not draw walk line ******");

                    // justRemoveLine is used rather than clearLine, which leaves isLineRemoved
                    // false. The timer armed next keeps running, so a later tick can draw once the
                    // points come close enough; until then the caller gets code 6 for each such
                    // result.
                    justRemoveLine();

                    // 算路成功, 但是不能画线
                    startFlushLine();

                    if (null != drawWalkLineCallback) {
                        drawWalkLineCallback.onFail(6);
                    }
                    return;
                }

                // 画路线
                boolean isAdded = addAllLineToMap(points, points.get(0));
                WalkLineTraceLogUtil.i("***** (5)handleFinishToSearch isAdded:" + isAdded + " isLineRemoved:" + isLineRemoved + " ******");

                // 如果路线被标记清除，则不发通知
                if (isAdded && !isLineRemoved) {
                    // The distance is the sum of segment distances. It goes to the callback and
                    // then to OmegaUtil when an order id is set.
                    int distance = notifySuccess(route);

                    // 添加总体算路量打点
                    if (null != params && !TextUtils.isEmpty(params.orderID)) {
                        OmegaUtil.trackEvent(params.orderID, distance);
                    }

                    startFlushLine();
                }

            } else {
                // The route exists but its points list is null or empty.
                if (null != params && params.drawDotLineWhenCalculateRouteFail) {
                    // 算路失败，降级画直线
                    downGradeToDottedStraightLine();
                    return;
                }
                // 算路失败，回调失败原因
                WalkLineTraceLogUtil.i("****** (3)handleFinishToSearch with empty route points! ******");
                notifyNotDraw(1);
                stopFlush();
            }

        } else {

            // The list held no usable route.
            if (null != params && params.drawDotLineWhenCalculateRouteFail) {
                // 算路失败，降级画直线
                downGradeToDottedStraightLine();
                return;
            }

            // 算路失败，回调失败原因
            WalkLineTraceLogUtil.i("****** (2)handleFinishToSearch with empty route points! ******");
            notifyNotDraw(1);
            stopFlush();
        }
    }

    /**
     * Route-engine results report the summed segment distance.
     */
    private int notifySuccess(NaviRoute routeInfo) {

        return notifySuccess(routeInfo, false);
    }

    /**
     * With isUseDirectDistance, the reported distance is the straight-line distance between the
     * route's start and end points instead of the segment sum. The engine type passed to the
     * callback is the current one, which is TYPE_NATIVE_DOTTED_STRAIGHT_LINE after a fallback.
     */
    private int notifySuccess(NaviRoute routeInfo, boolean isUseDirectDistance) {

        int distance = 0;

        if (isUseDirectDistance) {

            distance = (int) DistanceUtil.distanceBetween(routeInfo.getStartPoint(), routeInfo.getEndPoint());
        } else {
            // 获取各个路段距离累加距离
            int pointNum = routeInfo.getSegmentCount();
            // Example: segments of 120 and 85 give 205. A segment whose lookup throws is printed
            // and counts as 0, so the total comes out lower instead of the report failing.
            for (int i = 0; i < pointNum; i++) {
                try {
                    distance += routeInfo.getSegmentDistance(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 回调给调用者
        if (drawWalkLineCallback != null) {
            drawWalkLineCallback.onSuccess(routeInfo, distance, mWalkLineEngineType);
        }

        return distance;
    }

    /**
     * Fallback used when a route request fails and params.drawDotLineWhenCalculateRouteFail is
     * set. Switching the engine type also changes later steps: startFlushLine then uses the
     * dashed-line interval, and refreshes take the dashed-line branch until the next drawWalkLine
     * sets the type again.
     */
    private void downGradeToDottedStraightLine() {

        WalkLineTraceLogUtil.i("****** downGradeToDottedStraightLine() ******");

        // 降级到画虚线
        mWalkLineEngineType = WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;

        // The dashed line starts at the device's last known location, not at
        // currentOptions.startPoint. With no location available, nothing is drawn and no timer is
        // posted from here.
        DIDILocationManager apolloLocator = DIDILocationManager.getInstance(params.context);
        if (apolloLocator != null && currentOptions != null && !isLineRemoved) {

            DIDILocation location = apolloLocator.getLastLocation();
            if (location != null) {
                drawNativeDottedStraightLine(
                        new LatLng(location.getLatitude(), location.getLongitude()),
                        currentOptions.endPoint
                );
            }
        }
    }

    /**
     * Draws a two-point dashed line between start and end, replacing every line this class has
     * drawn, and reports success with the straight-line distance. When the points are not closer
     * than the limit, the old lines are still removed, code 6 is reported and no line is added.
     * Apart from the two early returns, the timer is re-armed in every case.
     */
    private void drawNativeDottedStraightLine(LatLng startPoint, LatLng endPoint) {

        if (isLineRemoved) {
            return;
        }

        // Options are built before the map check, and the width goes through dip2px.
        LineOptions lineOptions = new LineOptions();
        lineOptions.setLineType(2);
        lineOptions.add(startPoint);
        lineOptions.add(endPoint);
        lineOptions.setZIndex(65);
        lineOptions.setLineStyle(1);
        lineOptions.setWidth((double) dip2px(LINE_WIDTH));
        lineOptions.setSpacing(100f);

        if (null == map) {
            return;
        }

        // Clears the route, the connector and any previous dashed line before deciding whether to
        // draw a new one.
        justRemoveLine();

        PolylineWrapper nativeStraightLine = null;

        // Both the distance limit and the removed flag must pass for the line to be added.
        if (checkDistanceAllow(startPoint, endPoint) && !isLineRemoved) {
            // 绘制虚线
            nativeStraightLine = map.addLine("walkline_point_to_point", lineOptions);
        } else {

            // 起终点直线距离大于1000米, 回调给用户
            if (null != drawWalkLineCallback) {
                drawWalkLineCallback.onFail(6);
            }
        }

        // The success report wraps the drawn line's delegate in a NaviRoute, so the distance comes
        // from that line's own start and end points.
        if (null != nativeStraightLine) {
            // 获取Delegate携带的点串信息
            NativeStraightLineDelegate delegate = new NativeStraightLineDelegate(nativeStraightLine.getDelegate());
            notifySuccess(new NaviRoute(delegate), true);
        }

        // Re-armed even after a code-6 report, so a later tick can draw once the distance falls
        // below the limit.
        startFlushLine();
    }

    /**
     * Example with the limit of 1000: 999.5 passes, while 1000 and above fail. Used both for a
     * route request's points and for the dashed line's points.
     */
    private boolean checkDistanceAllow(LatLng startPoint, LatLng endPoint) {

        // 画线之前判断起终点直线距离是否满足条件
        if (DistanceUtil.distanceBetween(startPoint, endPoint) < DEFAULT_MAX_NEED_DRAW_WALK_LINE_DISTANCE) {
            WalkLineTraceLogUtil.i("****** checkDistanceAllow():起终点直线距离［小于］ 1000米, 满足画线条件******");
            return true;
        }

        WalkLineTraceLogUtil.i("****** checkDistanceAllow():起终点直线距离［大于］ 1000米, 不满足画线条件******");

        return false;
    }

    /**
     * Throws at once on null params; map and context are copied out here for drawing and for
     * dip2px.
     */
    private void commonInit() {
        if (null == params) {
            throw new IllegalArgumentException("Params null.");
        }
        map = params.map;
        context = params.context;
    }

    /**
     * 新建并初始化导航实例
     */
    private void initNavigation() {

        // Leaves navigation and mDidiWalkLineManager null when map or context is missing.
        if (map == null || context == null) {
            return;
        }

        // NavLogger gets the application context rather than the context passed in params.
        navigation = new NavLogger(params.context.getApplicationContext(), map);
        navigation.setRouteType(2);
        navigation.setSimulationEnabled(false);// 不模拟导航
        navigation.setTrafficEnabled(false);// 不显示路况

        // Each identity field prefers the top-level params value and falls back to reverseParam;
        // for productId, -1 means unset. passportToken has no fallback and keeps its default when
        // empty.
        CommonInitParams commonInitParams = new CommonInitParams();

        // 地图类型
        commonInitParams.mapType = (map != null ? map.getMapVendor() : null);
        // 乘客手机号
        if (null != params && !TextUtils.isEmpty(params.phoneNum)) {
            commonInitParams.phoneNum = params.phoneNum;
        } else if (null != params && null != params.reverseParam) {
            commonInitParams.phoneNum = params.reverseParam.phoneNum;
        }

        // 产品id
        if (null != params && params.productId != -1) {
            commonInitParams.productId = params.productId;
        } else if (null != params && null != params.reverseParam) {
            commonInitParams.productId = params.reverseParam.productid;
        }

        // Token
        if (null != params && !TextUtils.isEmpty(params.passportToken)) {
            commonInitParams.passportToken = params.passportToken;
        }

        // 初始化滴滴线管理器
        mDidiWalkLineManager = new DidiWalkLineManager(context, commonInitParams);
        // The callback must be set before any TYPE_CALCUTE_BY_DIDI request, since results come
        // back only through it.
        mDidiWalkLineManager.setDidiWalkLineSearchCallback(didiWalkLineSearchCallback);
    }

    /**
     * Must run on a thread with a Looper because of the Handler created here. Throws
     * IllegalArgumentException when params is null.
     */
    public WalkNaviEntrance(WalkParams params) {
        this.params = params;
        mHandler = new Handler();

        commonInit();
        initNavigation();
    }

    /**
     * 画路线失败，通知给调用方
     */
    private synchronized void notifyNotDraw(int failReason) {
        // clearLine sets isLineRemoved, so after any reported failure, late results and timer
        // ticks are ignored until drawWalkLine is called again.
        clearLine();
        if (null != drawWalkLineCallback) {
            drawWalkLineCallback.onFail(failReason);
        }
    }

    /**
     * Copies the identity fields of params.reverseParam but swaps in the current location as the
     * reverse point. The periodic check therefore runs where the user is now rather than at the
     * original start.
     */
    private ReverseParam getAutoRefreshRevereParam(LatLng currentPoint) {
        ReverseParam autoRefreshParam = new ReverseParam();
        autoRefreshParam.productid = this.params.reverseParam.productid;
        autoRefreshParam.reverseLat = currentPoint.latitude;
        autoRefreshParam.reverseLng = currentPoint.longitude;
        autoRefreshParam.phoneNum = this.params.reverseParam.phoneNum;
        autoRefreshParam.isFence = this.params.reverseParam.isFence;
        autoRefreshParam.mapSdkType = this.params.reverseParam.mapSdkType;
        autoRefreshParam.mapType = this.params.reverseParam.mapType;
        autoRefreshParam.accKey = this.params.reverseParam.accKey;

        return autoRefreshParam;
    }

    /**
     * 自动刷新路线
     */
    private void autoRefresh(final LatLng mCurrentPoint, final LatLng mDestPoint) {

        // With a null navigation, location or destination, nothing is requested and the timer is
        // not re-armed, so the refresh chain ends.
        if (null == navigation
                || mCurrentPoint == null
                || mDestPoint == null) {
            return;
        }

        // A new ReverseEntrance is made on each tick.
        new ReverseEntrance(params.context).checkIfNoNeedToDrawWalkLine(
                this.params.context, map, getAutoRefreshRevereParam(mCurrentPoint),
                new RpcService.Callback<ReverseResult>() {
                    @Override
                    public void onSuccess(ReverseResult httpRpcResponse) {

                        // The line was removed during the request, so the response is dropped
                        // without redrawing or re-arming.
                        if (isLineRemoved) {
                            return;
                        }

                        // Unlike the first draw, a refresh failure here reports code 1 and also
                        // calls stopFlush.
                        if (httpRpcResponse.errno != 0) {

                            WalkLineTraceLogUtil.i("****** (1)autoRefresh-reverse-geo : errno = " + httpRpcResponse.errno + ", not draw walk line ******");
                            // 不画线，回调给用户
                            notifyNotDraw(1);
                            stopFlush();

                        } else {
                            try {
                                // The refresh request runs from the current location to the
                                // original destination.
                                final NavLogger.NaviRouteRequest options = new NavLogger.NaviRouteRequest(mCurrentPoint, mDestPoint);
                                if (null == httpRpcResponse.aboardInfo) {
                                    WalkLineTraceLogUtil.i("****** (2)autoRefresh-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                                    // 后台未下发aboardInfo对象，直接画路线
                                    refreshDrawWalkLineImplement(options);
                                    return;
                                }
                                // When drawing is allowed, refreshDrawWalkLineImplement decides
                                // from the movement whether to recompute.
                                if (ABOARD_AIRPORT.equals(httpRpcResponse.aboardInfo.type)
                                        || ABOARD_TRAIN_STATION.equals(httpRpcResponse.aboardInfo.type)) {
                                    WalkLineTraceLogUtil.i("****** (3)autoRefresh-reverse-geo : type match , not draw walk line ******");
                                    // 机场和火车站等不画线，直接返回
                                    notifyNotDraw(2);
                                    stopFlush();
                                    return;
                                }
                                WalkLineTraceLogUtil.i("****** (4)autoRefresh-reverse-geo : type not match , draw walk line ******");
                                refreshDrawWalkLineImplement(options);

                            } catch (Exception e) {
                                WalkLineTraceLogUtil.i("****** (5)autoRefresh-reverse-geo : exception  , not draw walk line ******");
                                // 不画线，回调给用户
                                notifyNotDraw(1);
                                stopFlush();
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {

                        // A network failure also ends the refresh chain after reporting code 1.
                        WalkLineTraceLogUtil.i("****** (6)autoRefresh-reverse-geo : request failed  , not draw walk line ******");
                        // 请求失败，不画线
                        notifyNotDraw(1);
                        stopFlush();
                    }
                }
        );
    }

    /**
     * 画路线
     */
    public synchronized void drawWalkLine(final NavLogger.NaviRouteRequest options) {

        // 从Apollo开关中获取使用哪种路线引擎
        int walkLineTypeIndex = getWalkLineTypeFromApollo();

        // 转化为枚举
        WalkNaviLineType type = getEnumWalkLineType(walkLineTypeIndex);

        // type.name() cannot fail here, because getEnumWalkLineType returns a constant on every
        // branch.
        WalkLineTraceLogUtil.i("****** WalkNaviEntrance-drawWalkLine()-WalkNaviLineType = " + type.name());

        drawWalkLine(options, type);
    }

    /**
     * Builds the four keys used for the WalkLineApolloUtil.getLineType lookup: map vendor name,
     * user type, product id and ride type. Example: a carpool order with productId 7 in
     * USER_TYPE_WAIT_PICK on a GOOGLE map asks with "wait_pick", "7", "carpool", "google". With
     * params null, every key except the map name stays "default" or "normal".
     */
    private int getWalkLineTypeFromApollo() {

        // 地图類型
        String mapTypeName = getMapTypeName();

        // 用户类型
        String userTypeName = "default";
        if (null != params) {
            switch (params.userType) {
                case USER_TYPE_ORDER_CONFIRM:
                    userTypeName = "order_confirm";
                    break;
                case USER_TYPE_WAIT_DRIVER_RESPONSE:
                    userTypeName = "wait_driver_response";
                    break;
                case USER_TYPE_WAIT_PICK:
                    userTypeName = "wait_pick";
                    break;
                default:
                    userTypeName = "default";
                    break;
            }
        }

        // 产品线
        String productIdStr = "default";
        // productId -1 means unset. Then reverseParam.productid is used, and "default" only when
        // both are missing.
        if (null != params && params.productId != -1) {
            productIdStr = String.valueOf(params.productId);
        } else if (null != params && null != params.reverseParam) {
            productIdStr = String.valueOf(params.reverseParam.productid);
        }

        // 普通订单还是拼车订单
        String rideTypeStr = "normal";
        if (null != params && params.isCarPool) {
            rideTypeStr = "carpool";
        }

        return WalkLineApolloUtil.getLineType(
                userTypeName,
                productIdStr,
                rideTypeStr,
                mapTypeName
        );
    }

    /**
     * Maps the switch index to an engine: 1, 2 and 3 select the three engines. A 0 or any other
     * value, for example 7 or -1, gives TYPE_NULL, which later reports code 5 instead of drawing.
     */
    private WalkNaviLineType getEnumWalkLineType(int walkLineTypeIndex) {

        WalkNaviLineType type;

        switch (walkLineTypeIndex) {
            case 0:
                type = WalkNaviLineType.TYPE_NULL;
                break;

            case 1:
                type = WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT;
                break;

            case 2:
                type = WalkNaviLineType.TYPE_CALCUTE_BY_DIDI;
                break;

            case 3:
                type = WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
                break;

            default:
                type = WalkNaviLineType.TYPE_NULL;
                break;
        }

        return type;
    }

    /**
     * Returns an empty string for a null map or for a vendor not listed.
     */
    private String getMapTypeName() {

        if (null != map) {
            switch (map.getMapVendor()) {
                case TENCENT:
                    return "tencent";

                case DIDI:
                    return "hawaii";

                case GOOGLE:
                    return "google";

                default: return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Each call starts a fresh session: it stores the request and engine, clears the removed flag
     * and cancels any pending tick before the reverse check. Clearing the flag undoes an earlier
     * removeWalkLine or failure; without it, every later drawing step would drop its result. The
     * check uses params.reverseParam as given, not the request's points.
     */
    private synchronized void drawWalkLine(final NavLogger.NaviRouteRequest options, final WalkNaviLineType type) {

        // Stored before the null check, so a null options still replaces the previous request.
        currentOptions = options;
        mWalkLineEngineType = type;

        // 新设置路线之前，重置移除标志为false
        isLineRemoved = false;

        // 先终止定时器
        stopFlush();

        // The pending tick was already cancelled above, so an early return here leaves nothing
        // scheduled.
        if (navigation == null || options == null) {
            return;
        }

        new ReverseEntrance(params.context).checkIfNoNeedToDrawWalkLine(
                this.params.context, map, params.reverseParam,
                new RpcService.Callback<ReverseResult>() {
                    @Override
                    public void onSuccess(ReverseResult httpRpcResponse) {
                        // First-draw failures report code 3 for a nonzero error number or a failed
                        // request, and code 4 for an exception. This callback does not check
                        // isLineRemoved itself; the drawing steps further on do.
                        if (httpRpcResponse.errno != 0) {
                            // 不画线，回调给用户
                            notifyNotDraw(3);
                            WalkLineTraceLogUtil.i("****** (1)drawWalkLine-reverse-geo : errno = " + httpRpcResponse.errno + ", not draw walk line ******");
                            return;
                        }
                        try {
                            // A missing aboardInfo counts as no restriction.
                            if (null == httpRpcResponse.aboardInfo) {
                                WalkLineTraceLogUtil.i("****** (2)drawWalkLine-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                                // 后台未下发aboardInfo对象，直接画路线
                                drawWalkLineImplement(options);

                                // 发送逆地理信息打点
                                sendWalkLineOmega(httpRpcResponse.cityId, type, options);
                                return;
                            }
                            // Airport and train-station types give code 2 and no line.
                            if (ABOARD_AIRPORT.equals(httpRpcResponse.aboardInfo.type)
                                    || ABOARD_TRAIN_STATION.equals(httpRpcResponse.aboardInfo.type)) {
                                WalkLineTraceLogUtil.i("****** (3)drawWalkLine-reverse-geo : type match , not draw walk line ******");
                                // 机场和火车站等不画线，直接返回
                                notifyNotDraw(2);
                                return;
                            }
                            WalkLineTraceLogUtil.i("****** (4)drawWalkLine-reverse-geo : type not match , draw walk line ******");
                            drawWalkLineImplement(options);
                            // 发送逆地理信息打点
                            sendWalkLineOmega(httpRpcResponse.cityId, type, options);
                        } catch (Exception e) {
                            WalkLineTraceLogUtil.i("****** (5)drawWalkLine-reverse-geo : exception  , not draw walk line ******");
                            // 不画线，回调给用户
                            notifyNotDraw(4);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        WalkLineTraceLogUtil.i("****** (6)drawWalkLine-reverse-geo : request failed  , not draw walk line ******");
                        // 请求失败，不画线
                        notifyNotDraw(3);
                    }
                }
        );
    }

    /**
     * Reports the scene once per instance, with the engine type, the map vendor and the
     * start-to-end distance cut to an int.
     */
    private void sendWalkLineOmega(int cityId, WalkNaviLineType type, NavLogger.NaviRouteRequest options) {
        if (isFirstSendOmega) {
            isFirstSendOmega = false;
            OmegaUtil.walkLineSenceTrack(
                    params.userType,
                    cityId,
                    params.productId,
                    type,
                    map.getMapVendor(),
                    (int) DistanceUtil.distanceBetween(options.startPoint, options.endPoint)
            );
        }
    }

    /**
     * Posts one delayed tick, since mFlushRunnable does not repost itself. The chain goes on only
     * because each successful draw or skipped refresh comes back here. The interval is read again
     * from WalkLineApolloUtil on every call, so a changed switch value applies from the next tick.
     */
    private void startFlushLine() {

        WalkLineTraceLogUtil.i("****** startFlushLine() ******");

        // Nothing is posted after removal.
        if (mHandler != null && !isLineRemoved) {

            // Example with the defaults: the dashed-line engine waits 5000 ms and the route
            // engines wait 10000 ms, unless the switch supplied a value the setter accepted.
            if (mWalkLineEngineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
                // 画虚线方式的定时器
                setDrawNativeStraightLineRefreshInterval(WalkLineApolloUtil.getDrawNativeStraightLineInterval());
                mHandler.postDelayed(mFlushRunnable, WALK_LINE_NATIVE_DOTTED_STRAIGHT_REFRESH_INTERVAL);
            } else {
                // 算路方式的定时器
                setCalculateLineFromServerInterval(WalkLineApolloUtil.getCalulateRouteFromServerInterval());
                mHandler.postDelayed(mFlushRunnable, WALK_LINE_CALCULATE_REFRESH_INTERVAL);
            }
        }
    }

    private void stopFlush() {

        WalkLineTraceLogUtil.i("****** stopFlush() ******");

        if (mHandler != null) {
            // Removes only pending posts. A tick already running and requests already sent still
            // call back, which is why the callbacks check isLineRemoved.
            mHandler.removeCallbacks(mFlushRunnable);
        }
    }

    /**
     * Example: 3000 is ignored and the last accepted value, 10000 by default, stays; 4000 or 6000
     * replaces it.
     */
    private void setCalculateLineFromServerInterval(int interval) {

        if (interval < 4000) {
            // 如果间隔小于4秒，则不予设置
            return;
        }

        WALK_LINE_CALCULATE_REFRESH_INTERVAL = interval;
    }

    /**
     * Example: 1500 is ignored, keeping 5000 or the last accepted value; 2000 is the smallest
     * value accepted.
     */
    private void setDrawNativeStraightLineRefreshInterval(int interval) {
        if (interval < 2000) {
            // 如果间隔小于2秒，则不予设置
            return;
        }

        WALK_LINE_NATIVE_DOTTED_STRAIGHT_REFRESH_INTERVAL = interval;
    }

    /**
     * First draw after the reverse check: records the baseline start point and dispatches on the
     * engine type. The route engines answer asynchronously through their callbacks, while the
     * dashed line is drawn at once.
     */
    private synchronized void drawWalkLineImplement(final NavLogger.NaviRouteRequest options) {
        currentOptions = options;

        // 记录首次设置的起点，后面以这点为计算是否画线的基准点
        lastStartLocation = options.startPoint;
        // This null check guards only the log line.
        if (lastStartLocation != null) {
            WalkLineTraceLogUtil.i("****** 首次画线调用drawWalkLineImplement() lastStartLocation[" + lastStartLocation.latitude + "," + lastStartLocation.longitude + "]");
        }

        if (mWalkLineEngineType == WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT) {
            // 使用腾讯算路
            navigation.setRouteType(2);
            navigation.calculateRoute(options, searchRouteCallback);
        } else if (mWalkLineEngineType == WalkNaviLineType.TYPE_CALCUTE_BY_DIDI) {
            // 使用滴滴算路
            DidiWalkLineSearchOptions didiOptions = new DidiWalkLineSearchOptions();
            didiOptions.walkStartPoint = options.startPoint;
            didiOptions.walkEndPoint = options.endPoint;
            // The results arrive in didiWalkLineSearchCallback.
            mDidiWalkLineManager.calculateDidiWalkLine(didiOptions);
        } else if (mWalkLineEngineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            // 画端点虚线
            drawNativeDottedStraightLine(options.startPoint, options.endPoint);
        } else if (mWalkLineEngineType == WalkNaviLineType.TYPE_NULL) {
            // TYPE_NULL draws nothing. Without a callback it neither clears lines nor sets
            // isLineRemoved, and no timer is armed.
            if (null != drawWalkLineCallback) {
                notifyNotDraw(5);
                stopFlush();
            }
        }
    }

    /**
     * The baseline is replaced only when the route is redrawn, so the threshold compares the
     * distance from the last redraw and slow movement adds up until it is passed.
     */
    private synchronized void refreshDrawWalkLineImplement(final NavLogger.NaviRouteRequest options) {

        // The request is stored even when no redraw follows, so the next tick still has the
        // destination.
        currentOptions = options;

        // 取距离阈值，如果本次画线距上次画线起点距离小于该阈值，不重算，不重画
        int startPointMinDistance = WalkLineApolloUtil.getStartPointMinDistance();

        // Example with a threshold of 20: a tick 15 away from the baseline only re-arms the timer.
        // A later tick 27 away from the same baseline redraws and moves the baseline to that
        // point.
        int distance = (int) DistanceUtil.distanceBetween(lastStartLocation, options.startPoint);

        //  两个点之间距离小于阈值
        if (distance < startPointMinDistance) {
            // This null check guards only the log line.
            if (options.startPoint != null && lastStartLocation != null) {
                WalkLineTraceLogUtil.i("****** refreshDrawWalkLineImplement 本次起点经纬度[" + options.startPoint.latitude + "," + options.startPoint.longitude + "] 上次起点经纬度[" + lastStartLocation.latitude + "," + lastStartLocation.longitude + "]");
            }
            WalkLineTraceLogUtil.i("****** refreshDrawWalkLineImplement 本次和上次起点距离" + distance + "米 小于 " + startPointMinDistance + "米，不刷新路线 ******");

            // 再次开启定时器
            startFlushLine();
            return;
        }

        WalkLineTraceLogUtil.i("****** refreshDrawWalkLineImplement 本次和上次起点距离" + distance + "米 大于 " + startPointMinDistance + "米，刷新路线 ******");

        // The baseline moves only here, when a redraw is actually started.
        lastStartLocation = options.startPoint;

        if (mWalkLineEngineType == WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT) {
            // 使用腾讯算路
            navigation.setRouteType(2);
            navigation.calculateRoute(options, searchRouteCallback);
        } else if (mWalkLineEngineType == WalkNaviLineType.TYPE_CALCUTE_BY_DIDI) {
            // 使用滴滴算路
            DidiWalkLineSearchOptions didiOptions = new DidiWalkLineSearchOptions();
            // Reads currentOptions, which was set to options above, so it matches the other
            // branches.
            didiOptions.walkStartPoint = currentOptions.startPoint;
            didiOptions.walkEndPoint = currentOptions.endPoint;
            mDidiWalkLineManager.calculateDidiWalkLine(didiOptions);
        } else if (mWalkLineEngineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            // 画端点虚线
            drawNativeDottedStraightLine(options.startPoint, options.endPoint);
        } else if (mWalkLineEngineType == WalkNaviLineType.TYPE_NULL) {
            if (null != drawWalkLineCallback) {
                notifyNotDraw(5);
                stopFlush();
            }
        }
    }

    /**
     * 清除路线
     */
    public synchronized void removeWalkLine() {

        WalkLineTraceLogUtil.i("****** WalkNaviEntrance removeWalkLine() was called ******");

        // Setting the flag first makes in-flight responses, and any tick already running, stop at
        // their checks. stopFlush then cancels the pending tick, and clearLine removes the three
        // tagged lines.
        isLineRemoved = true;
        stopFlush();
        clearLine();
    }

    /**
     * 设置算路结构回调
     */
    public void setDrawWalkLineCallback(DrawWalkLineCallback callback) {
        // May be null, and every report checks for it. A null callback also makes the TYPE_NULL
        // branches do nothing.
        drawWalkLineCallback = callback;
    }

    /**
     * One timer tick: refreshes toward currentOptions.endPoint from the device's last location.
     * With no location, a removed line or no request, nothing is reposted and the chain stops
     * until the next draw.
     */
    private Runnable mFlushRunnable = new Runnable() {
        @Override
        public void run() {
            DIDILocationManager apolloLocator = DIDILocationManager.getInstance(params.context);
            if (apolloLocator != null
                    && currentOptions != null
                    && !isLineRemoved) {
                DIDILocation location = apolloLocator.getLastLocation();
                if (location != null) {
                    autoRefresh(
                            new LatLng(location.getLatitude(), location.getLongitude()),
                            currentOptions.endPoint);
                }
            }
        }
    };

    /**
     * 添加具体线到地图上
     */
    private boolean addAllLineToMap(List<LatLng> points, LatLng firstRoutePoint) {

        // Any dashed line from a fallback is removed first, even when the route is then dropped.
        map.removeElements(TAG_LINE_NATIVE_DOTTED_STRAIGHT_LINE);

        if (currentOptions == null || isLineRemoved) {
            return false;
        }

        // The connector runs from the request's start to the first route point and is drawn before
        // the route itself.
        addLineLocToFirstRoutePoint(currentOptions.startPoint, firstRoutePoint);

        final LineOptions lineOptions = new LineOptions();
        lineOptions.setLineType(2);
        lineOptions.setColorType(1);
        lineOptions.setZIndex(20);
        lineOptions.setSpacing(dip2px(DOTTED_SPACE));
        lineOptions.setWidth((double) dip2px(LINE_WIDTH));
        lineOptions.addAll(points);

        // Checked again after the options are built. The old route line is removed before the new
        // one is added, so only one stays under its tag.
        if (isLineRemoved) {
            return false;
        }

        map.removeElements(TAG_LINE_CALCULATE_FROM_NET);
        map.addLine(TAG_LINE_CALCULATE_FROM_NET, lineOptions);

        return true;
    }

    private void addLineLocToFirstRoutePoint(LatLng start, LatLng end) {

        // Nothing is drawn when either end is null, as when currentOptions.startPoint is null.
        if (start == null || end == null) {
            return;
        }

        List<LatLng> points = new ArrayList<LatLng>();
        points.add(start);
        points.add(end);

        final LineOptions lineOptions = new LineOptions();
        lineOptions.setLineType(2);
        lineOptions.setZIndex(25);
        lineOptions.setColorType(2);
        lineOptions.setSpacing(dip2px(DOTTED_SPACE));
        lineOptions.setWidth((double) dip2px(LINE_WIDTH));
        lineOptions.addAll(points);

        if (isLineRemoved) {
            return;
        }
        map.removeElements(TAG_LINE_LOC_TO_FIRST_ROUTE_POINT);
        map.addLine(TAG_LINE_LOC_TO_FIRST_ROUTE_POINT, lineOptions);
    }

    /**
     * Unlike justRemoveLine, this also marks the line removed, which stops timer and callback work
     * until drawWalkLine runs again.
     */
    private void clearLine() {
        isLineRemoved = true;
        justRemoveLine();
    }

    /**
     * Removes all three tags without touching the flag; used where drawing should go on at later
     * ticks.
     */
    private void justRemoveLine() {

        if (null == map) {
            return;
        }

        map.removeElements(TAG_LINE_CALCULATE_FROM_NET);
        map.removeElements(TAG_LINE_LOC_TO_FIRST_ROUTE_POINT);
        map.removeElements(TAG_LINE_NATIVE_DOTTED_STRAIGHT_LINE);
    }

    /**
     * Collects whatever is still on the map under the three tags; an empty list means nothing
     * remains.
     */
    public List<MapElement> getMapElements() {
        List<MapElement> leakedMapElements = new ArrayList<>();
        List<MapElement> elements = map.getElements(TAG_LINE_CALCULATE_FROM_NET);
        if (elements != null && elements.size() > 0) {
            leakedMapElements.addAll(elements);
        }

        elements = map.getElements(TAG_LINE_LOC_TO_FIRST_ROUTE_POINT);
        if (elements != null && elements.size() > 0) {
            leakedMapElements.addAll(elements);
        }

        elements = map.getElements(TAG_LINE_NATIVE_DOTTED_STRAIGHT_LINE);
        if (null != elements && elements.size() > 0) {
            leakedMapElements.addAll(elements);
        }

        return leakedMapElements;
    }

    /**
     * Example: a density of 2.0 turns 10 into 20.5. The 0.5 is added but the value is never
     * truncated, so LineOptions receives the fractional figure.
     */
    private float dip2px(float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        float fix = 0.5f;
        return dpValue * density + fix;
    }

    /**
     * removeWalkLine runs first, so the timer and the lines are gone before NavLogger is
     * destroyed.
     */
    public void destroy() {
        removeWalkLine();
        if (null != navigation) {
            navigation.destroy();
        }
        WalkLineTraceLogUtil.i("WalkNaviEntrance destroy() was called");
    }
}
