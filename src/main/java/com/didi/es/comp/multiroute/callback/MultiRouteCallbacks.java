/*
 * The presenter's hooks into the multi-route flow, each implemented by reading or writing the form
 * and estimate stores.
 */
package com.didi.es.comp.multiroute.callback;

import com.didi.es.comp.multiroute.model.RouteInfo;

import java.util.List;

/**
 * 业务线对多路线的回调：当前状态（2 展示路线，0 清除）、路线拉取完成、提示语与用户切换路线。
 */
public interface MultiRouteCallbacks {
    int getState();

    void onRoutesLoaded(List<RouteInfo> routes);

    void onRouteTip(String tip);

    void onRouteSwitched(long routeId);
}
