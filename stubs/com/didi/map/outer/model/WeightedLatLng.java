// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 带权重的经纬度点（热力图数据）。
 */
public class WeightedLatLng {

    public final LatLng point;
    public final double intensity;

    public WeightedLatLng(LatLng point, double intensity) {
        this.point = point;
        this.intensity = intensity;
    }
}
