/*
 * Both addresses are built by appending a path to one fixed host constant, so changing the host
 * moves both endpoints.
 */
package com.didi.map.synctrip.sdk.routedata.api;

/**
 * 同图路线服务的地址：订单路线（接驾与送驾路线、剩余距离与时间）与多路线同步。
 */
public final class RouteApiUrls {

    private static final String HOST = "https://api.routes.example/navi/v1/passenger/";

    private RouteApiUrls() {
    }

    public static String getOrderRouteUrl() {
        return HOST + "orderroute";
    }

    public static String getMultiRouteUrl() {
        return HOST + "multiroute/sync";
    }
}
