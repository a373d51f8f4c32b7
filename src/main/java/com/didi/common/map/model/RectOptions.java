/*
 * Settings for a filled rectangle given by south-west and north-east corners, plus width and
 * height values, on top of the shared OverlayDelegate settings. The corners are null and the sizes
 * 0 until set, and every setter returns this for chaining.
 */
package com.didi.common.map.model;

import android.graphics.Color;

import com.didi.common.map.internal.OverlayDelegate;

public class RectOptions extends OverlayDelegate {

    private LatLng southWest;
    private LatLng northEast;
    /**
     * Integer division makes the alpha 255/15 = 17, a mostly transparent fill with red 0, green
     * 163 and blue 255.
     */
    private int fillColor = Color.argb(255/15,0,163,255); //填充色，颜色int值
    private float width; //宽
    private float height; //高

    public RectOptions setSouthWest(final LatLng latLng) {
        this.southWest = latLng;
        return this;
    }

    public RectOptions setNorthEast(final LatLng latLng) {
        this.northEast = latLng;
        return this;
    }

    public RectOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public RectOptions setHeight(float height) {
        this.height = height;
        return this;
    }

    public RectOptions setFillColor(final int color) {
        this.fillColor = color;
        return this;
    }

    public LatLng getSouthWest() {
        return this.southWest;
    }

    public LatLng getNorthEast() {
        return this.northEast;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

}
