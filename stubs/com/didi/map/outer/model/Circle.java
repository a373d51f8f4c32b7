// Part of the stand-in for the DiDi map SDK's renderer: the circle keeps its geometry and colours.
package com.didi.map.outer.model;

/**
 * 地图上的圆。
 */
public class Circle extends Overlay {

    private static final double METERS_PER_DEGREE = 111319.49;

    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public Circle(CircleOptions options) {
        super("circle_");
        setOptions(options);
    }

    public void setOptions(CircleOptions options) {
        if (options == null) {
            return;
        }
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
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

    /**
     * 圆的外接经纬度矩形（半径按米换算成度，经度方向按纬度收缩）。
     */
    public LatLngBounds getBounds() {
        if (center == null) {
            return null;
        }
        double dLat = radius / METERS_PER_DEGREE;
        double dLng = radius / (METERS_PER_DEGREE * Math.cos(Math.toRadians(center.latitude)));
        return new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
                new LatLng(center.latitude + dLat, center.longitude + dLng));
    }
}
