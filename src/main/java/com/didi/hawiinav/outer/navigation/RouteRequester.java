/*
 * Sends a one-shot route request for an order and turns the protobuf reply into a single NavRoute.
 * requestRoute logs a usage event once and builds the request bytes from RouteRequestParams.
 * Missing input is reported straight to the callback before any network call. Otherwise it signals
 * request start, posts asynchronously to a configured endpoint, and passes the parsed route list,
 * or null with an error text, to the callback.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.routing.model.RouteData;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.route.RouteRequestParams;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.RouteService;

public class RouteRequester {

    /**
     * Process-wide flag, set by the first trackUsage call.
     */
    private static boolean usageTracked = false;

    /**
     * Once the flag is set, later calls return at once. The event is sent with an empty parameter
     * map.
     */
    private static void trackUsage() {
        if (usageTracked) {
            return;
        }

        usageTracked = true;
        Map<String, Object> params = new HashMap<>();
        Omega.trackEvent("tech_map_hawaii_detect_fun_usage_bt", params);
    }
    /**
     * Returns null when the reply or its geometry list is null. Otherwise it returns a list
     * holding one route built from the reply.
     */
    private static ArrayList<NavRoute> parseRouteResponse(RouteService.RouteRes resData) {
        if (resData == null || resData.getGeoList() == null) {
            return null;
        }

        // ret is copied as given, and the numeric route id is stored as text.
        RouteData routeData = new RouteData(resData.getEta(), resData.getDistance());
        routeData.setRouteId(String.valueOf(resData.getRouteId()));
        routeData.ret = resData.getRet();
        int i;

        // Geometry points keep their order, one LatLng per reply point.
        for (i = 0; i < resData.getGeoCount(); ++i) {
            Basic.DoublePoint point = resData.getGeo(i);
            routeData.points.add(new LatLng(point.getLat(), point.getLng()));
        }

        TrafficItemData trafficItem;
        // Each traffic item is stored both as an object and flattened into trafficData as status,
        // start index, end index. Two items give six entries in that order.
        if (resData.getTrafficList() != null && resData.getTrafficCount() > 0) {
            for (i = 0; i < resData.getTrafficCount(); ++i) {
                Basic.TrafficItem item = resData.getTraffic(i);
                trafficItem = new TrafficItemData();
                trafficItem.status = item.getStatus();
                trafficItem.startPoint = new LatLng(item.getStartPoint().getLat(), item
                        .getStartPoint().getLng());
                trafficItem.endPoint = new LatLng(item.getEndPoint().getLat(), item
                        .getEndPoint().getLng());
                trafficItem.startIndex = item.getStartIndex();
                trafficItem.endIndex = item.getEndIndex();
                routeData.trafficItems.add(trafficItem);
                routeData.trafficData.add(trafficItem.status);
                routeData.trafficData.add(trafficItem.startIndex);
                routeData.trafficData.add(trafficItem.endIndex);
            }
        }

        ArrayList<NavRoute> routeList = new ArrayList<>();
        routeList.add(new NavigationPlanDescriptor(routeData));

        return routeList;
    }

    /**
     * callback must be non-null, since it is used unchecked before the network call.
     */
    public static void requestRoute(RouteRequestParams reqData,
                                    NavigationManager.RouteCallback callback) {
        trackUsage();
        // null from the builder means a required field is missing. In that case the callback gets
        // no onRequestStart call.
        byte[] postData = buildRequestData(reqData);
        if (postData == null) {
            callback.onResult(null, "getReqData return null");
            return;
        }

        String url = com.didi.map.constant.ServerUrls.ORDER_ROUTE_URL;

        callback.onRequestStart();

        AsyncNetUtils.doPost(url, postData, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] result) {
                try {
                    // Any parse or conversion exception is caught and reported as null with the
                    // exception text.
                    RouteService.RouteRes resData = RouteService.RouteRes.parseFrom(result);
                    if (callback != null) {
                        callback.onResult(parseRouteResponse(resData), "");
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult(null, e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int errNo, Exception e) {
                if (callback != null) {
                    // A network failure passes the error number as a decimal string, with no
                    // route.
                    callback.onResult(null, errNo + "");
                }
            }
        });
    }

    /**
     * Needs start and destination points with non-empty names, plus a non-empty token. If any of
     * these is missing, it returns null.
     */
    private static byte[] buildRequestData(RouteRequestParams reqData) {
        if (reqData == null || reqData.getStartPoint() == null || reqData.getDestPoint() == null
                || TextUtils.isEmpty(reqData.getStartPoint().getName())
                || TextUtils.isEmpty(reqData.getDestPoint().getName()) || TextUtils.isEmpty(reqData.getToken())) {
            return null;
        }

        RouteService.RouteReq.Builder reqBuilder = RouteService.RouteReq
                .newBuilder();

        Basic.DoublePoint.Builder startPointBuilder = Basic.DoublePoint
                .newBuilder();
        startPointBuilder.setLat(reqData.getStartPoint().getLatitude());
        startPointBuilder.setLng(reqData.getStartPoint().getLongitude());
        startPointBuilder.setName(reqData.getStartPoint().getName());

        // Optional strings (uid, choose flag, order id, caller id) are sent as "" when null or
        // empty, since TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(reqData.getStartPoint().getUid())) {
            startPointBuilder.setUID("");
        } else {
            startPointBuilder.setUID(reqData.getStartPoint().getUid());
        }

        if (TextUtils.isEmpty(reqData.getStartPoint().getChooseFlag())) {
            startPointBuilder.setChooseFlag("");
        } else {
            startPointBuilder.setChooseFlag(reqData.getStartPoint().getChooseFlag());
        }

        reqBuilder.setStartPoint(startPointBuilder.build());

        Basic.DoublePoint.Builder finishPointBuilder = Basic.DoublePoint
                .newBuilder();
        finishPointBuilder.setLat(reqData.getDestPoint().getLatitude());
        finishPointBuilder.setLng(reqData.getDestPoint().getLongitude());
        finishPointBuilder.setName(reqData.getDestPoint().getName());

        if (TextUtils.isEmpty(reqData.getDestPoint().getUid())) {
            finishPointBuilder.setUID("");
        } else {
            finishPointBuilder.setUID(reqData.getDestPoint().getUid());
        }

        if (TextUtils.isEmpty(reqData.getDestPoint().getChooseFlag())) {
            finishPointBuilder.setChooseFlag("");
        } else {
            finishPointBuilder.setChooseFlag(reqData.getDestPoint().getChooseFlag());
        }

        reqBuilder.setDestPoint(finishPointBuilder.build());

        if (TextUtils.isEmpty(reqData.getOrderId())) {
            reqBuilder.setOrderId("");
        } else {
            reqBuilder.setOrderId(reqData.getOrderId());
        }

        reqBuilder.setDriverId(reqData.getDriverId());
        reqBuilder.setBizType(reqData.getBizType());
        reqBuilder.setOrderStage(reqData.getOrderStage());

        if (TextUtils.isEmpty(reqData.getCallerId())) {
            reqBuilder.setCallerId("");
        } else {
            reqBuilder.setCallerId(reqData.getCallerId());
        }

        reqBuilder.setToken(reqData.getToken());
        // The timestamp is taken when the request is built, not when it is sent.
        reqBuilder.setTimestamp(HWSystem.currentTime());
        reqBuilder.setMapType("didi");
        reqBuilder.setSdkVersion(String.valueOf(1));
        reqBuilder.setPassengerId(reqData.getPassengerId());
        reqBuilder.setNeedTraffic(reqData.getNeedTraffic());
        reqBuilder.setPsgPhone(reqData.getPassengerPhone());

        // An expected route id of 0 leaves the field unset.
        if (reqData.getExpectedRouteId() != 0) {
            reqBuilder.setExpectedRouteId(reqData.getExpectedRouteId());
        }

        return reqBuilder.build().toByteArray();
    }
}
