// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

import com.didi.map.outer.model.LatLng;

/**
 * 地图上可点击、可带信息窗的标记。
 */
public interface DMarker {

    String getId();

    LatLng getPosition();
}
