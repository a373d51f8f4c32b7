// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

/**
 * 地图准备好时的回调。
 */
public interface OnMapReadyCallback {

    void onMapReady(DidiMap map);
}
