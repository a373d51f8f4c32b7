/*
 * Wraps an engine Polygon, held in a field named polyline, behind PolygonDelegate. It converts
 * options and point lists with MapDataConverter and forwards colour, width, stroke, z-index and
 * visibility changes. A null Polygon leaves the field null, and each method that uses it then does
 * nothing or returns null, 0 or false. isClickable always reports false and getElement always
 * returns null.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.PolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Polygon;

import java.util.List;

public class PolylineAdapter2 implements PolygonDelegate {

    private Polygon polyline;

    public PolylineAdapter2(Polygon polyline) {
        if (null == polyline)
            return;
        this.polyline = polyline;
    }

    @Override
    public void setOptions(PolygonOptions polygonOption) throws MapNotExistApiException {
        if (null == polyline)
            return;
        // The common PolygonOptions are converted to the engine's options before they are applied.
        polyline.setOptions(MapDataConverter.convert(polygonOption));
    }

    public void setWidth(int width) throws MapNotExistApiException {
        if (null == polyline)
            return;
        polyline.setWidth(width);
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
        if (null == polyline)
            return;
        // The fill colour is applied through the engine polygon's setColor.
        polyline.setColor(color);
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        polyline.setStrokeColor(color);
    }

    @Override
    public void setStrokeWidth(int strokeWidth) throws MapNotExistApiException {
        if (null == polyline)
            return;
        // The int stroke width is widened to float for the engine, so 3 becomes 3.0f.
        polyline.setStrokeWidth((float) strokeWidth);
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (null == polyline)
            return null;
        return polyline.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (null == polyline)
            return;
        polyline.remove();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (null == polyline)
            return;
        // The int z-index is stored as a float by the engine.
        polyline.setZIndex((float) zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (null == polyline)
            return 0;
        // Reading back truncates toward zero, so an engine z-index of 2.5 returns 2; the result is
        // 0 when there is no polygon.
        return (int) polyline.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (null == polyline)
            return;
        polyline.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return null == polyline ? false : polyline.isVisible();
    }

    public void setPoints(List<LatLng> pointList) throws MapNotExistApiException {
        if (null == polyline)
            return;
        // The common LatLng list is converted by MapDataConverter before it replaces the polygon's
        // points.
        polyline.setPoints(MapDataConverter.convert(pointList));
    }

    public boolean isClickable() throws MapNotExistApiException {
        // Always false, even when a polygon is wrapped.
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }
}
