/*
 * Callback contract that hands a RouteNode.RouteNodeListener to the receiver on navigation events.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.match.RouteNode;

public interface NavigationCallback {

    void onNavigationEvent(final RouteNode.RouteNodeListener routeNodeCallback);
}
