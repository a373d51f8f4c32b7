/*
 * Describes one avoidance marker, anchored either at a single position or along route segments
 * held as RouteParams. The LatLng constructor leaves routeParams null, and both route constructors
 * leave position null until setPosition runs. The icon and bitmap lists start empty and are handed
 * out directly, so callers fill them in place. Paired setters write the same field, so whichever
 * is called last wins.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 避让 Marker 的选项：放在一个点上，或沿路线的一段放置；候选图、优先级与避让规则。
 * setType、setCollisionType 与 setFlags 设的是同一个类型值；setMargin 与 setMinDistance、
 * setAvoidRoute 与 setAvoidBlocking 也各是同一项。
 */
public class CollisionOption {

    /**
     * 沿一条路线的一段放置：点序号 startIndex 到 endIndex
     */
    public static class Params {
        public long routeId;
        public int[] startIndex;
        public int[] endIndex;
        public List<LatLng> elements;
    }

    /**
     * 沿一条路线的多段放置：第 i 段为 startIndexes[i] 到 endIndexes[i]
     */
    public static class RouteParams {
        public long routeId;
        public int[] startIndexes;
        public int[] endIndexes;
        public List<LatLng> points;
    }

    private LatLng position;
    private RouteParams routeParams;
    /**
     * Final and never replaced; getIcons returns this list, which CollisionMarker.setIcons clears
     * and refills.
     */
    private final List<CollisionIcon> icons = new ArrayList<>();
    private final List<CollisionBitmap> bitmaps = new ArrayList<>();
    private int type;
    private int priority;
    private float zIndex;
    /**
     * Clickable and collision-enabled default to true; type, priority, zIndex and margin default
     * to zero, and avoidRoute defaults to false.
     */
    private boolean clickable = true;
    private boolean collisionEnabled = true;
    private float margin;
    private boolean avoidRoute;

    public CollisionOption(LatLng position) {
        this.position = position;
    }

    /**
     * Copies the single-segment Params into RouteParams field by field, so startIndex {3} and
     * endIndex {9} become startIndexes {3} and endIndexes {9}. The arrays and point list are
     * shared rather than copied, so later edits show through both objects.
     */
    public CollisionOption(Params params) {
        RouteParams route = new RouteParams();
        route.routeId = params.routeId;
        route.startIndexes = params.startIndex;
        route.endIndexes = params.endIndex;
        route.points = params.elements;
        this.routeParams = route;
    }

    /**
     * Stores the given RouteParams object itself, so later changes to it reach this option.
     */
    public CollisionOption(RouteParams params) {
        this.routeParams = params;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public List<CollisionIcon> getIcons() {
        return icons;
    }

    public List<CollisionBitmap> getBitmaps() {
        return bitmaps;
    }

    public int getType() {
        return type;
    }

    /**
     * setCollisionType and setFlags write this same field, so the last of the three calls decides
     * the type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setCollisionType(int type) {
        this.type = type;
    }

    public void setFlags(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCollisionEnabled(boolean collisionEnabled) {
        this.collisionEnabled = collisionEnabled;
    }

    /**
     * 与其他元素至少相隔的像素
     */
    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMinDistance(float margin) {
        this.margin = margin;
    }

    /**
     * 是否避开路线
     */
    public void setAvoidRoute(boolean avoidRoute) {
        this.avoidRoute = avoidRoute;
    }

    public void setAvoidBlocking(boolean avoidRoute) {
        this.avoidRoute = avoidRoute;
    }
}
