// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加热力图的选项：加权点和半径（像素）。
 */
public class HeatOverlayOptions {

    private final List<WeightedLatLng> data = new ArrayList<>();
    private int radius;

    public HeatOverlayOptions data(List<WeightedLatLng> points) {
        data.clear();
        if (points != null) {
            data.addAll(points);
        }
        return this;
    }

    public HeatOverlayOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public List<WeightedLatLng> getData() {
        return data;
    }

    public int getRadius() {
        return radius;
    }
}
