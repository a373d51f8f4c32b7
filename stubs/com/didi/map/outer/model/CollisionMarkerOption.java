// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 避让 Marker 的选项：位置、候选图标、类型、优先级、层级。
 */
public class CollisionMarkerOption {

    private LatLng position;
    private final List<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList<>();
    private int type;
    private int priority;
    private float zIndex;
    private boolean clickable = true;
    private boolean needCollision = true;

    public CollisionMarkerOption(LatLng position) {
        this.position = position;
    }

    public CollisionMarkerOption position(LatLng position) {
        this.position = position;
        return this;
    }

    public CollisionMarkerOption addAnchorBitmap(AnchorBitmapDescriptor bitmap) {
        anchorBitmaps.add(bitmap);
        return this;
    }

    public CollisionMarkerOption zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CollisionMarkerOption clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setNeedCollision(boolean needCollision) {
        this.needCollision = needCollision;
    }

    public LatLng getPosition() {
        return position;
    }

    public List<AnchorBitmapDescriptor> getAnchorBitmaps() {
        return anchorBitmaps;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isNeedCollision() {
        return needCollision;
    }
}
