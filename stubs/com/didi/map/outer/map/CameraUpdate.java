// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapElement;

import java.util.List;

/**
 * 一次相机变化：移到某个相机位置、某点（可带级别）、某范围或一组元素（带边距），缩放、设置级别或平移。
 */
public final class CameraUpdate {

    enum Type { POSITION, TARGET, TARGET_ZOOM, BOUNDS, ELEMENTS, ZOOM_IN, ZOOM_OUT, ZOOM_TO, ZOOM_BY, SCROLL_BY }

    final Type type;
    CameraPosition position;
    LatLng target;
    float zoom;
    LatLngBounds bounds;
    List<MapElement> elements;
    float scrollX;
    float scrollY;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int paddingBottom;

    CameraUpdate(Type type) {
        this.type = type;
    }
}
