// Part of the stand-in for the DiDi map SDK's renderer: the curve keeps its end points and style.
package com.didi.map.outer.model;

/**
 * 地图上两点间的贝塞尔曲线。
 */
public class Scale extends Overlay {

    private final ScaleOptions options;

    public Scale(ScaleOptions options) {
        super("curve_");
        this.options = options;
    }

    public ScaleOptions getOptions() {
        return options;
    }
}
