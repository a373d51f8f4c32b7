package com.didi.common.map.model;

import android.graphics.Color;

import com.didi.common.map.internal.OverlayDelegate;

/**
 * 圆信息
 */
public final class CircleOptions extends OverlayDelegate {
    private boolean matting;
    private LatLng center;
    /**
     * A double field initialised from a float literal. 0.0f widens to exactly 0.0.
     */
    private double radius = 0.0f;
    /**
     * The width starts negative (-1). setStrokeWidth stores any value without range checks.
     */
    private float strokeWidth = -1.0f;
    /**
     * Both the stroke and the fill start as opaque white.
     */
    private int strokeColor = Color.WHITE;
    private int fillColor = Color.WHITE;

    private int index;
    /**
     * Circles start hidden, whereas MarkerOptions start visible.
     */
    private boolean visible = false;

    public static final int DEFAULT_Z_INDEX = 100;
    /**
     * The wrappers read and write the zIndex inherited from OverlayDelegate, not this field.
     * Setting it here does not change what CircleWrapper.getZIndex returns.
     */
    private int zIndex = DEFAULT_Z_INDEX;   // 默认Z index为100

    /**
     * 显式地设置圆心经纬度。
     *
     * @param center The center to set.
     * @return This <code>CircleOptions</code> instance.
     */
    public CircleOptions setCenter(LatLng center) {
        // All setters except setVisible return this, so they can be chained. setVisible returns
        // void and ends a chain.
        this.center = center;
        return this;
    }

    /**
     * 显式地设置圆形的填充颜色。
     *
     * @param fillColor The fill color to set.
     * @return This <code>CircleOptions</code> instance.
     */
    public CircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * 获取圆心经纬度。
     *
     * @return The center.
     */
    public LatLng getCenter() {
        return center;
    }

    /**
     * 获取圆形的填充颜色。
     *
     * @return The fill-color.
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 获取圆的半径。
     *
     * @return The radius.
     */
    public double getRadius() {
        return radius;
    }

    /**
     * 获取圆边线的颜色。
     *
     * @return The stroke-color.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * 获取圆边线的宽度。
     *
     * @return The stroke-width.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 显式地设置圆的半径。
     *
     * @param radius The radius to set.
     * @return This <code>CircleOptions</code> instance.
     */
    public CircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 显式地设置圆边线的颜色。
     *
     * @param strokeColor 圆边线颜色的ARGB字段的Color值。
     * @return This <code>CircleOptions</code> instance.
     */
    public CircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * 显式地设置圆边线的宽度。
     *
     * @param strokeWidth 圆边宽线的宽度。
     * @return This <code>CircleOptions</code> instance.
     */
    public CircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * 获取圆的zIndex值
     */
    public int getZIndex() {
        return zIndex;
    }

    /**
     * 设置圆的zIndex值
     */
    public CircleOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 是否可见
     */
    public boolean isVisible() {
        // This flag is separate from OverlayDelegate's overlay visibility, which is what the
        // circle wrappers read.
        return visible;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public CircleOptions center(LatLng center) {
        return setCenter(center);
    }

    public CircleOptions radius(double radius) {
        return setRadius(radius);
    }

    public CircleOptions fillColor(int fillColor) {
        return setFillColor(fillColor);
    }

    public CircleOptions strokeColor(int strokeColor) {
        return setStrokeColor(strokeColor);
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        return setStrokeWidth(strokeWidth);
    }

    /**
     * 是否已切换为超出范围的样式
     */
    public boolean isMatting() {
        return matting;
    }

    public CircleOptions matting(boolean matting) {
        this.matting = matting;
        return this;
    }
}
