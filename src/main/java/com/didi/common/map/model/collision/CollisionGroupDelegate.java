/*
 * Operations a map provider implements for one avoidance group; CollisionGroup2 calls them only
 * when it holds a non-null delegate.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 地图服务商对避让组的实现，由 CollisionGroup2 包装。
 */
public interface CollisionGroupDelegate {

    CollisionMarker addCollisionMarker(CollisionOption option);

    void addRoute(List<LatLng> points);

    void clearRoute();

    void removeGroup();

    void setPadding(int left, int top, int right, int bottom);
}
