package com.didi.map.synctrip.sdk.routedata;

/**
 * 同图路线信息变化的监听
 */
public interface RouteInfoChangeListener extends Callback {
}
