package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayDelegate;

public final class MarkerOptions extends OverlayDelegate {

    /**
     * Marker位图的锚位置。
     */
    private float anchorU = 0.5f;
    /**
     * The anchor defaults to (0.5, 0.5). setAnchor stores both values without clamping them to
     * 0..1.
     */
    private float anchorV = 0.5f;
    /**
     * Markers start visible, unlike CircleOptions, which start hidden.
     */
    private boolean visible = true;
    /**
     * Marker是否平贴于地图。
     */
    private boolean flat = false;

    /**
     * 允许Marker在地图上随手指移动
     */
    private boolean draggable = false;

    /**
     * 是否可点击
     */
    private boolean clickable = false;

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }
    /**
     * marker的锚点。
     */
    public MarkerOptions setAnchor(float anchorU, float anchorV) {
        // Both anchor coordinates are always set together; there is no setter for just one.
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }
    public MarkerOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
    public boolean isFlat() {
        return flat;
    }
    public MarkerOptions setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }
}
