// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import java.util.List;

/**
 * 由西南角和东北角确定的经纬度矩形。
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point != null && point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    /**
     * 包含所有给定点的最小矩形；点集为空时返回 null。
     */
    public static LatLngBounds of(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
