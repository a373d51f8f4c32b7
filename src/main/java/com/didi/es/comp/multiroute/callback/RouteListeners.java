/*
 * A holder for the multi-route listener interfaces; it has no instances.
 */
package com.didi.es.comp.multiroute.callback;

import com.didi.es.comp.multiroute.model.RouteInfo;

/**
 * 多路线的监听器。
 */
public final class RouteListeners {
    private RouteListeners() {
    }

    /** 当前选中的路线变化（null：地图上没有路线）。 */
    public interface RouteSelectionListener {
        void onRouteChanged(RouteInfo route);
    }
}
