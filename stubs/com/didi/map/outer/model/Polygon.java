// Part of the stand-in for the DiDi map SDK's renderer: the polygon keeps its points and colours.
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的多边形。
 */
public class Polygon extends Overlay {

    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private int strokeColor;
    private float strokeWidth;
    private int width;

    public Polygon(PolygonOptions options) {
        super("polygon_");
        setOptions(options);
    }

    public void setOptions(PolygonOptions options) {
        if (options == null) {
            return;
        }
        setPoints(options.getPoints());
        color = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
    }

    /**
     * 填充色。
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
