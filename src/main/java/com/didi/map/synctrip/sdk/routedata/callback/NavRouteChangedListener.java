/*
 * One callback that receives the id of the new navigation route.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

/**
 * 导航路线（当前路线 id）变化。
 */
public interface NavRouteChangedListener {
    void onNavRouteChanged(long routeId);
}
