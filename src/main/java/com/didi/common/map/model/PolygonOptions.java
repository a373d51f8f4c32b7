/*
 * Builder-style settings for a polygon: an outer point list, hole lists, stroke, fill, text and
 * ordering values, on top of the layer order, display and click flags kept by OverlayDelegate.
 * Setters return this for chaining, except setSelected. The getters return the stored lists
 * themselves, so edits made through them change the options. The point-adding methods treat null
 * points differently: only the Iterable overload and addHole drop them.
 */
package com.didi.common.map.model;

import android.graphics.Color;
import android.graphics.Typeface;

import com.didi.common.map.internal.OverlayDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolygonOptions extends OverlayDelegate {
    private List<LatLng> points;
    private List<List<LatLng>> holes;
    /**
     * -1 until setStrokeWidth is called.
     */
    private float strokeWidth = -1;
    private int strokeColor = Color.WHITE;
    private int fillColor = Color.WHITE;
    private boolean geodesic = false;
    /**
     * Separate from the displayed flag of OverlayDelegate; this flag starts false and only
     * setVisible changes it.
     */
    private boolean visible = false;
    private String text = null;
    private int textColor = Color.BLACK;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Starts at Integer.MAX_VALUE and is kept apart from the layer order held in OverlayDelegate.
     */
    private int zIndex = Integer.MAX_VALUE;
    private int priority = 1;
    private boolean selected = false;

    public PolygonOptions() {
        super();
        points = new ArrayList<LatLng>();
        holes = new ArrayList<List<LatLng>>();
    }

    /**
     * 创建一个完全初始化的 PolygonOptions
     *
     * @param points Polygon 的点坐标
     * @param holes 多边形内部带边界线的挖洞区域
     * @param strokeWidth 边框的宽度
     * @param strokeColor 边框的颜色
     * @param fillColor  填充的颜色
     * @param layerOrder 图层顺序
     * @param displayed 是否显示
     * @param geodesic 是否是大地测量线
     * @param clickable 是否可点击
     */
    public PolygonOptions(
            final List<LatLng> points,
            final List holes,
            final float strokeWidth,
            final int strokeColor,
            final int fillColor,
            final int layerOrder,
            final boolean displayed,
            final boolean geodesic,
            boolean clickable) {
        // Both lists are kept by reference, and holes is a raw List whose elements are not
        // checked; a null points list makes the add methods throw NullPointerException.
        this.points = points;
        this.holes = holes;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.geodesic = geodesic;
        // layerOrder goes to the OverlayDelegate layer order, not to zIndex, which keeps its
        // default; text, priority and visible also keep their defaults.
        this.setLayerOrder(layerOrder);
        this.setDisplayed(displayed);
        this.setClickable(clickable);
    }

    /**
     * 添加多边形的顶点到顶点列表的末尾
     * @param latLng 顶点，即经纬度
     */
    public PolygonOptions addPoint(final LatLng latLng) {
        // A null point is stored as given.
        this.points.add(latLng);
        return this;
    }

    /**
     * 把一系列多边形的顶点添加到
     * 顶点列表的末尾
     * @param points 多边形的顶点
     */
    public PolygonOptions addPoints(final LatLng... points) {
        // Null entries in the array are added; a null array throws NullPointerException.
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /**
     * 把一系列多边形的顶点添加到
     * 顶点列表的末尾
     */
    public PolygonOptions addPoints(final List<LatLng> points) {
        // A List argument picks this overload over the Iterable one, so its null entries are kept;
        // a null list throws NullPointerException.
        this.points.addAll(points);
        return this;
    }

    /**
     * 把一系列多边形的顶点添加到
     * 顶点列表的末尾
     */
    public PolygonOptions addPoints(final Iterable<LatLng> points) {
        // A null iterable leaves the points unchanged.
        if(points == null) {
            return this;
        }

        for(final LatLng point : points) {
            //Check null for each latlng in points. "Missed" points are not accepted.
            if(point == null) {
                continue;
            }
            this.points.add(point);
        }
        return this;
    }

    /**
     * 在多边形内部挖洞
     */
    public PolygonOptions addHole(final Iterable<LatLng> hole) {
        // Each hole is a fresh list, so later changes to the passed iterable do not reach it; a
        // hole made only of nulls still adds an empty list, and a null hole throws
        // NullPointerException.
        ArrayList<LatLng> listHole = new ArrayList<LatLng>();
        for (final LatLng point : hole) {
            if (point == null){
                continue;
            }
            listHole.add(point);
        }
        this.holes.add(listHole);
        return this;
    }

    /**
     * 设置边框宽度
     */
    public PolygonOptions setStrokeWidth(final float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * 设置边界颜色
     */
    public PolygonOptions setStrokeColor(final int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * 设置内填充颜色
     */
    public PolygonOptions setFillColor(final int color) {
        this.fillColor = color;
        return this;
    }

    /**
     * 设置为大地测量线
     */
    public PolygonOptions setGeodesic(final boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolygonOptions setText(final String text) {
        this.text = text;
        return this;
    }
    public PolygonOptions setTextColor(final int color) {
        this.textColor = color;
        return this;
    }

    public PolygonOptions setTypeface(final Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * 设置图层的序号
     */
    public PolygonOptions setZIndex(final int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置画图优先级
     */
    public PolygonOptions setPriority(final int priority) {
        this.priority = priority;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getZIndex() {
        return zIndex;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 设置是否可见
     */
    public PolygonOptions setVisible(final boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 是否被选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置为选中/反选
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
