// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapElement;

import java.util.List;

/**
 * 创建 CameraUpdate。
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.POSITION);
        update.position = position;
        return update;
    }

    public static CameraUpdate newLatLng(LatLng target) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.TARGET);
        update.target = target;
        return update;
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.TARGET_ZOOM);
        update.target = target;
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.BOUNDS);
        update.bounds = bounds;
        update.paddingLeft = left;
        update.paddingRight = right;
        update.paddingTop = top;
        update.paddingBottom = bottom;
        return update;
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(CameraUpdate.Type.ZOOM_IN);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(CameraUpdate.Type.ZOOM_OUT);
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.ZOOM_TO);
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate zoomBy(float amount) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.ZOOM_BY);
        update.zoom = amount;
        return update;
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.SCROLL_BY);
        update.scrollX = xPixel;
        update.scrollY = yPixel;
        return update;
    }

    public static CameraUpdate newElementsBounds(List<MapElement> elements, int left, int right, int top, int bottom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.ELEMENTS);
        update.elements = elements;
        update.paddingLeft = left;
        update.paddingRight = right;
        update.paddingTop = top;
        update.paddingBottom = bottom;
        return update;
    }
}
