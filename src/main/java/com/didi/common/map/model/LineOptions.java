/*
 * Builder for line options: points, width, color, texture, styles, segment arrays and route data,
 * each set through a chaining method that returns this. Many setters have an alias that just calls
 * the main setter, such as width, color, points, lineType, dotted, segments and zIndex. Z-index,
 * visibility and clickability live in the OverlayDelegate fields, so setZIndex and getLayerOrder
 * read the same value. The three typed TrafficSegment arrays all land in one field, so whichever
 * of them is set last wins.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.internal.OverlayDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图线（路线、围栏边、步行线）的选项。设置方法都返回自身，可链式调用；
 * 层级、可见与可点击保存在 OverlayDelegate 中，与 PolylineWrapper 读写的是同一份值。
 */
public final class LineOptions extends OverlayDelegate {

    /**
     * 线上从某个点序号开始的一段路况颜色：startIndex 为起点在 points 中的序号，color 为颜色类型。
     */
    public static class TrafficSegment {
        /**
         * The subclasses below add no fields; they only give each source of segments its own array
         * type.
         */
        public int startIndex;
        public int color;
    }

    /**
     * 同步行程路线的路况分段
     */
    public static class ColorSegment extends TrafficSegment {
    }

    /**
     * 路线检索结果的路况分段
     */
    public static class LineSegment extends TrafficSegment {
    }

    /**
     * 导航路线的路况渲染规则
     */
    public static class RenderRule extends TrafficSegment {
    }

    /**
     * 线的颜色分段：first 为颜色，second 为起点序号
     */
    public static class Segment {
        /**
         * Color comes first and the start index second, the reverse of the field order in
         * TrafficSegment.
         */
        public int first;
        public int second;

        public Segment() {
        }

        public Segment(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * 线的颜色信息：从序号 index 开始使用颜色类型 color
     */
    public static class ColorInfo {
        /**
         * ColorInfo keeps a color and an index like TrafficSegment but shares no type with it.
         */
        public int color;
        public int index;
    }

    /**
     * 步行线的颜色信息
     */
    public static class LineColorInfo extends ColorInfo {
    }

    /**
     * Starts empty and is never null, because setPoints always stores a new list and addAll
     * ignores null.
     */
    private List<LatLng> points = new ArrayList<>();
    private double width;
    private int color;
    private Bitmap texture;
    private int strokeStyle;
    private int arrowStyle;
    private int layerIndex;
    private int lineType;
    private int lineStyle;
    private int colorType;
    private int capType;
    private float spacing;
    private boolean dashed;
    private boolean borderEnabled;
    /**
     * Lines are touchable unless setTouchable(false) is called; this flag is separate from the
     * clickable flag in OverlayDelegate.
     */
    private boolean touchable = true;
    private boolean highlight;
    private Segment[] segments;
    private TrafficSegment[] trafficSegments;
    private String lineId;
    private int level;
    /**
     * Alpha starts at 1, while the other numeric fields start at 0.
     */
    private float alpha = 1f;
    private List<RouteName> routeNames;

    /**
     * Appends the points in argument order. A null array throws NullPointerException in the loop,
     * while null elements are stored as they are.
     */
    public LineOptions add(LatLng... latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public LineOptions addPoint(LatLng latLng) {
        points.add(latLng);
        return this;
    }

    /**
     * A null list is ignored; otherwise its elements are appended after the current points.
     */
    public LineOptions addAll(List<LatLng> latLngs) {
        if (latLngs != null) {
            points.addAll(latLngs);
        }
        return this;
    }

    /**
     * 用给定的点替换全部顶点
     */
    public LineOptions setPoints(List<LatLng> latLngs) {
        // Copies the argument, so later changes to the caller's list do not reach these options,
        // and null gives an empty list.
        points = latLngs == null ? new ArrayList<LatLng>() : new ArrayList<>(latLngs);
        return this;
    }

    public LineOptions points(List<LatLng> latLngs) {
        return setPoints(latLngs);
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes these options.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public LineOptions setWidth(double width) {
        this.width = width;
        return this;
    }

    public LineOptions width(double width) {
        return setWidth(width);
    }

    public double getWidth() {
        return width;
    }

    public LineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public LineOptions color(int color) {
        return setColor(color);
    }

    public int getColor() {
        return color;
    }

    public LineOptions setTexture(Bitmap texture) {
        this.texture = texture;
        return this;
    }

    public Bitmap getTexture() {
        return texture;
    }

    public LineOptions setStrokeStyle(int strokeStyle) {
        this.strokeStyle = strokeStyle;
        return this;
    }

    public int getStrokeStyle() {
        return strokeStyle;
    }

    public LineOptions setArrowStyle(int arrowStyle) {
        this.arrowStyle = arrowStyle;
        return this;
    }

    public int getArrowStyle() {
        return arrowStyle;
    }

    public LineOptions setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
        return this;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public LineOptions setLineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public LineOptions lineType(int lineType) {
        return setLineType(lineType);
    }

    public LineOptions setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
        return this;
    }

    public LineOptions lineStyle(int lineStyle) {
        return setLineStyle(lineStyle);
    }

    /**
     * Both setStyle and lineStyle are aliases of setLineStyle.
     */
    public LineOptions setStyle(int lineStyle) {
        return setLineStyle(lineStyle);
    }

    public LineOptions setColorType(int colorType) {
        this.colorType = colorType;
        return this;
    }

    public LineOptions setCapType(int capType) {
        this.capType = capType;
        return this;
    }

    /**
     * 虚线、点线的间距
     */
    public LineOptions setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public LineOptions setDashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    /**
     * Writes the same dashed flag as setDashed.
     */
    public LineOptions dotted(boolean dotted) {
        return setDashed(dotted);
    }

    public LineOptions setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }

    public LineOptions setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /**
     * 线上的一段路名：name 为名字，startIndex、endIndex 为起止点序号，type 为样式（0 选中，1 未选中）。
     */
    public static class RouteName {
        public String name;
        public int startIndex;
        public int endIndex;
        public int type;
    }

    /**
     * Goes to the OverlayDelegate visibility, the value that isOverlayVisible and isDisplayed
     * return.
     */
    public LineOptions visible(boolean visible) {
        return setVisible(visible);
    }

    /** 线所在的图层级别 */
    public LineOptions level(int level) {
        // Level is its own field, apart from layerIndex and the OverlayDelegate z-index.
        this.level = level;
        return this;
    }

    public LineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public LineOptions setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    /**
     * The list is stored as given, not copied.
     */
    public LineOptions setRouteNames(List<RouteName> routeNames) {
        this.routeNames = routeNames;
        return this;
    }

    public LineOptions setHighlight(boolean highlight) {
        this.highlight = highlight;
        return this;
    }

    /**
     * Overrides OverlayDelegate.setClickable with a LineOptions return type, so a chain keeps the
     * LineOptions methods.
     */
    public LineOptions setClickable(boolean clickable) {
        setOverlayClickable(clickable);
        return this;
    }

    public LineOptions setVisible(boolean visible) {
        setOverlayVisible(visible);
        return this;
    }

    public LineOptions setZIndex(int zIndex) {
        setOverlayZIndex(zIndex);
        return this;
    }

    /**
     * The cast to int drops the fraction toward zero: 2.7f becomes 2 and -1.5f becomes -1.
     */
    public LineOptions zIndex(float zIndex) {
        return setZIndex((int) zIndex);
    }

    /**
     * The array is stored as given, not copied, so later edits to it show through.
     */
    public LineOptions setSegments(Segment[] segments) {
        this.segments = segments;
        return this;
    }

    public LineOptions segments(Segment[] segments) {
        return setSegments(segments);
    }

    public Segment[] getSegments() {
        return segments;
    }

    /**
     * 按点序号分段的路况颜色；检索结果、同步行程和导航路线的分段都存在这里。
     */
    public LineOptions setTrafficSegments(TrafficSegment[] trafficSegments) {
        // A single field holds the traffic segments, so calling setColorSegments after
        // setSegments(LineSegment[]) replaces the earlier array.
        this.trafficSegments = trafficSegments;
        return this;
    }

    /**
     * An array of LineSegment widens to TrafficSegment[] by array covariance. A bare null argument
     * is ambiguous between the two setSegments overloads and needs a cast.
     */
    public LineOptions setSegments(LineSegment[] segments) {
        return setTrafficSegments(segments);
    }

    public LineOptions setColorSegments(ColorSegment[] segments) {
        return setTrafficSegments(segments);
    }

    public LineOptions setRenderRules(RenderRule[] renderRules) {
        return setTrafficSegments(renderRules);
    }

    /**
     * routeId, onTop and trafficStyle start as 0, false and null until their setters are called.
     */
    private long routeId;
    private boolean onTop;
    private TrafficStyle trafficStyle;

    /**
     * 线所画路线的 id（多路线时按它找回被点的路线）。
     */
    public LineOptions setRouteId(long routeId) {
        this.routeId = routeId;
        return this;
    }

    /**
     * 线压在其它线之上（选中的路线）。
     */
    public LineOptions setOnTop(boolean onTop) {
        this.onTop = onTop;
        return this;
    }

    /**
     * 按点序号与比例分段的路况。
     */
    public LineOptions setTrafficStyle(TrafficStyle trafficStyle) {
        this.trafficStyle = trafficStyle;
        return this;
    }
}
