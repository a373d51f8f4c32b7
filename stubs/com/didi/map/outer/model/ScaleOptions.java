// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 添加两点间贝塞尔曲线的选项：起点、终点、线宽和颜色。
 */
public class ScaleOptions {

    private LatLng from;
    private LatLng to;
    private float width;
    private int color;

    public ScaleOptions from(LatLng from) {
        this.from = from;
        return this;
    }

    public ScaleOptions to(LatLng to) {
        this.to = to;
        return this;
    }

    public ScaleOptions width(float width) {
        this.width = width;
        return this;
    }

    public ScaleOptions color(int color) {
        this.color = color;
        return this;
    }

    public LatLng getFrom() {
        return from;
    }

    public LatLng getTo() {
        return to;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
