/*
 * Strategy that updates a named layer on a BaseMapView or queries it.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface LayerDispatcher {

    void updateLayer(BaseMapView baseMapView, LayerParams param, String layerName);

    int queryLayer(BaseMapView baseMapView, LayerParams param);
}
