/*
 * Declares callbacks for navigation state changes, plus a nested NaviCallback for id-keyed byte
 * data, route search events and readiness, passed in through setCallback.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.route.RouteSearchInfo;

public interface NaviStateListener {
    void onFlag(boolean enabled);

    void onMessage(String message);

    void onStart();

    void onToggle(boolean enabled);

    void onUpdate(boolean first, boolean second, long start, long end);

    void setCallback(NaviCallback naviCallback);

    public interface NaviCallback {
        boolean onData(long id, byte[] data);

        void onEvent(RouteSearchInfo routeSearchInfo);

        void onReady();
    }
}
