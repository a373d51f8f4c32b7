/*
 * One callback that carries the new route state as an int.
 */
package com.didi.map.synctrip.sdk.routedata;

/**
 * 路线状态变化（如路线服务返回码）。
 */
public interface RouteStateCallback {
    void onRouteStateChanged(int state);
}
