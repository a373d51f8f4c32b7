// Part of the stand-in for the DiDi map SDK's renderer: the heat map keeps its weighted points.
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的热力图层。
 */
public class Route extends Overlay {

    private final List<WeightedLatLng> points = new ArrayList<>();
    private final int radius;

    public Route(HeatOverlayOptions options) {
        super("heat_");
        setPoints(options.getData());
        this.radius = options.getRadius();
    }

    public String getName() {
        return getId();
    }

    public List<WeightedLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<WeightedLatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
    }

    public int getRadius() {
        return radius;
    }
}
