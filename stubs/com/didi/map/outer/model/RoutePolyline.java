// Part of the stand-in for the DiDi map SDK's renderer: the line keeps its points and style.
package com.didi.map.outer.model;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的折线（路线）。
 */
public class RoutePolyline extends Overlay {

    private PolylineOptions options;
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private int color;
    private float borderWidth;
    private float scale = 1.0f;
    private boolean dashed;
    private boolean touchable = true;
    private int[] segmentSteps;
    private int[] segmentColors;
    private DidiMap.PolylineClickListener clickListener;

    public RoutePolyline(PolylineOptions options) {
        super("polyline_");
        setOptions(options);
    }

    public void setOptions(PolylineOptions options) {
        if (options == null) {
            return;
        }
        this.options = options;
        setPoints(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.dashed = options.isDashed();
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
        setClickable(options.isClickable());
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
    }

    public void insertPoint(int index, LatLng point) {
        if (index >= 0 && index <= points.size()) {
            points.add(index, point);
        }
    }

    public void insertPointWithStyle(int index, LatLng point, int opacity, int color) {
        insertPoint(index, point);
    }

    /**
     * 替换第 index 个点；下标越界时不变。
     */
    public void setPoint(int index, LatLng point) {
        if (index >= 0 && index < points.size()) {
            points.set(index, point);
        }
    }

    public void setPointWithOffset(int index, LatLng point, int width, int height) {
        setPoint(index, point);
    }

    /**
     * 线的起点，以百万分之一度表示；没有点时为 null。
     */
    public GeoPoint getPosition() {
        if (points.isEmpty()) {
            return null;
        }
        LatLng first = points.get(0);
        return new GeoPoint((int) (first.latitude * 1E6), (int) (first.longitude * 1E6));
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isDashed() {
        return dashed;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * 分段着色：steps[i] 为第 i 段结束处的点下标，colors[i] 为该段颜色。
     */
    public void setSegments(int[] steps, int[] colors) {
        this.segmentSteps = steps;
        this.segmentColors = colors;
    }

    public void setClickListener(DidiMap.PolylineClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 点中这条线时由地图调用。
     */
    public void performClick(LatLng latLng) {
        if (clickListener != null && touchable && isClickable()) {
            clickListener.onPolylineClick(this, latLng);
        }
    }
}
