/*
 * Wraps a provider's avoidance group and forwards each call to it; with a null delegate, every
 * call does nothing and marker adds return null.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 避让组：组内的 Marker（气泡）彼此避让，并避开加入组内的路线。
 */
public class CollisionGroup2 {

    private final CollisionGroupDelegate delegate;

    public CollisionGroup2(CollisionGroupDelegate delegate) {
        this.delegate = delegate;
    }

    public CollisionMarker addCollisionMarker(CollisionOption option) {
        return delegate == null ? null : delegate.addCollisionMarker(option);
    }

    /**
     * Alias of addCollisionMarker, with the same null result when there is no delegate.
     */
    public CollisionMarker addMarker(CollisionOption option) {
        return addCollisionMarker(option);
    }

    /**
     * 加入一条需要避让的路线。
     */
    public void addRoute(List<LatLng> points) {
        if (delegate != null) {
            delegate.addRoute(points);
        }
    }

    /**
     * 清掉已加入的路线，组本身保留以便再用。
     */
    public void clear() {
        if (delegate != null) {
            delegate.clearRoute();
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (delegate != null) {
            delegate.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 从地图上移除整个组。
     */
    public void remove() {
        if (delegate != null) {
            delegate.removeGroup();
        }
    }

    /**
     * Same as remove; nothing else is released here.
     */
    public void destroy() {
        remove();
    }
}
