package com.didi.common.map;

/**
 * 地图准备好回调
 */
public interface OnMapReadyListener {
    /**
     * 地图准备好时被调用
     */
    void onMapReady(Map map);
}
