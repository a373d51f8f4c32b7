// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加折线（路线）的选项（地图 SDK）。
 */
public class PolylineOptions {

    private static String colorTexture;
    private static String arrowTexture;

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xFF3EB6FF;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean dashed;
    private boolean arrowEnabled;
    private long routeId;

    /**
     * 全局的路况颜色纹理（assets 中的图片名）。
     */
    public static void setColorTexture(String textureName) {
        colorTexture = textureName;
    }

    public static String getColorTexture() {
        return colorTexture;
    }

    public static void setArrowTexture(String textureName) {
        arrowTexture = textureName;
    }

    public static String getArrowTexture() {
        return arrowTexture;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> list) {
        for (LatLng p : list) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions dashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public PolylineOptions arrowEnabled(boolean arrowEnabled) {
        this.arrowEnabled = arrowEnabled;
        return this;
    }

    public PolylineOptions routeId(long routeId) {
        this.routeId = routeId;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isDashed() {
        return dashed;
    }

    public boolean isArrowEnabled() {
        return arrowEnabled;
    }

    public long getRouteId() {
        return routeId;
    }
}
