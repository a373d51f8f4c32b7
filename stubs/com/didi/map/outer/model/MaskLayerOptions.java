// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 添加遮罩层的选项：颜色、层级、显示时长（毫秒，0 为一直显示）。
 */
public class MaskLayerOptions {

    private int color;
    private float zIndex;
    private long duration;
    private boolean visible = true;
    private boolean clickable;

    public MaskLayerOptions color(int color) {
        this.color = color;
        return this;
    }

    public MaskLayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MaskLayerOptions duration(long duration) {
        this.duration = duration;
        return this;
    }

    public MaskLayerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MaskLayerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }
}
