/*
 * Keeps one polyline's settings in a LineOptions: points and width plus either a single color or
 * per-segment texture indices and colors. It adds the line to a map when setMapView receives a new
 * view. The color, width and segment setters update both the options and the live line, and do
 * nothing before the line exists. removeFromMap takes the line off the map and clears the point
 * list, which is the caller's own list because it is stored by reference.
 */
package com.didichuxing.es.comp.map.overlay;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;

import java.util.List;

public class PolylineOverlay {

    private static final String TAG = PolylineOverlay.class.getSimpleName();

    protected MapView mapView;

    protected LineOptions options = new LineOptions();

    protected PolylineWrapper polyline = null;

    protected List<LatLng> points;

    /**
     * A null or empty list leaves points null and the options unset, and setMapView then adds
     * those unset options.
     */
    public PolylineOverlay(List<LatLng> points, double width, int color) {
        if (!isValidPoints(points)) {
            return;
        }

        this.points = points;
        options.setPoints(points);        // 绘制折线的点序列
        options.setWidth(width);   // 线条宽度
        options.setColor(color);    // 线条颜色
    }

    public PolylineOverlay(List<LatLng> points, double width, int[] segTextures,
                         int[] segColors) {
        if (!isValidPoints(points)) {
            return;
        }

        this.points = points;

        int pointCount = points.size();
        // Each array needs at least one entry per point. For example, 5 points with 4 colors
        // leaves the options without points, width or segments, although points is already set.
        if (segTextures.length < pointCount || segColors.length < pointCount) {
            return;
        }

        // Builds one segment per color, so only the first segColors.length texture indices are
        // read.
        LineOptions.Segment[] segments = buildSegments(segTextures, segColors);
        if (segments != null) {
            options.setSegments(segments);        // 每一个线段的纹理图片索引和颜色
            options.setWidth(width);      // 线条宽度
            options.setPoints(this.points);    // 绘制折线的点序列
        }
    }

    public void setColor(int color) {
        if (null != polyline) {
            options.setColor(color);
            polyline.setColor(color);
        }
    }

    /**
     * indexArray must have at least as many entries as colorArray, since buildSegments reads it at
     * each color position.
     */
    public void setSegmentColors(int[] indexArray, int[] colorArray) {
        if (null != polyline && null != colorArray && colorArray.length > 0) {
            int pointCount = colorArray.length;
            LineOptions.Segment[] perSegments = buildSegments(indexArray, colorArray);
            if (perSegments != null) {
                options.setSegments(perSegments);
                polyline.setSegments(perSegments);
            }
        }
    }

    public void setWidth(double width) {
        if (null != polyline) {
            options.setWidth(width);
            polyline.setWidth(width);
        }
    }

    public void setMapView(MapView mapView) {
        if (null == mapView) {
            return;
        }

        if (null != this.mapView && this.mapView == mapView) {
            return;
        }

        this.mapView = mapView;
        this.polyline = this.mapView.getMap().addLine(options);
    }

    /**
     * Clearing points also empties the caller's list. A later setMapView with the same view is
     * ignored, so the line is not re-added.
     */
    public void removeFromMap() {
        if (null != this.polyline && null != this.mapView && null != this.mapView.getMap()) {
            this.mapView.getMap().removeElement(polyline);
            this.polyline = null;
            if (null != this.points) {
                this.points.clear();
            }
        }
    }

    public MapView getMapView() {
        return this.mapView;
    }

    /**
     * Builds one segment per color. For example, 3 colors give 3 segments, each starting at
     * indexArray[i] with colour colorArray[i].
     */
    private LineOptions.Segment[] buildSegments(int[] indexArray, int[] colorArray) {
        if (null == colorArray || colorArray.length <= 0) {
            return null;
        }

        int pcount = colorArray.length;
        LineOptions.Segment[] perSegments = new LineOptions.Segment[pcount];
        for (int i = 0; i < pcount; ++i) {
            LineOptions.Segment segment = new LineOptions.Segment();
            // second takes the texture index and first takes the color.
            segment.second = indexArray[i];
            segment.first = colorArray[i];
            perSegments[i] = segment;
        }
        return perSegments;
    }

    private boolean isValidPoints(List<LatLng> points) {
        return null != points && !points.isEmpty();
    }

}
