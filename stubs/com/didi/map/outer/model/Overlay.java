// Part of the stand-in for the DiDi map SDK's renderer: nothing is drawn, each overlay only keeps
// its state (id, z-index, visibility) and the map that holds it.
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 地图上的一个覆盖物：id、层级、可见性；remove 后从所在地图上去掉。
 */
public abstract class Overlay implements MapElement {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String id;
    private float zIndex;
    private boolean visible = true;
    private float alpha = 1.0f;
    private boolean clickable = true;
    private boolean removed;
    private DidiMap map;

    protected Overlay(String prefix) {
        this.id = prefix + NEXT_ID.incrementAndGet();
    }

    /**
     * 地图添加覆盖物时记下自己，remove 时据此从地图上去掉。
     */
    public void attach(DidiMap map) {
        this.map = map;
    }

    public String getId() {
        return id;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
