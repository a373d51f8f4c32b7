/*
 * Declares how route overlays built from ExploreCameraInfo are managed: adding routes, touch and
 * visibility control, refresh, clearing, and adding or removing single CarMarker objects.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.model.CarMarker;
import com.didi.navi.outer.navigation.ExploreCameraInfo;

import java.util.List;

interface RouteOverlayHandler {

    void addRoutes(List<ExploreCameraInfo> camerRoutes);

    void addRoute(ExploreCameraInfo route);

    void setTouchEnabled(boolean isTouchEnable);

    void clear();

    void hide();

    void setVisible(boolean visible);

    void refresh();

    void addMarker(CarMarker overlay);

    void removeMarker(CarMarker marker);
}
