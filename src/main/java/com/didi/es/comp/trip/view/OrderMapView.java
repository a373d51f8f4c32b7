package com.didi.es.comp.trip.view;

import com.didi.es.comp.mapservice.view.IMapServiceView;

/**
 * 网约车行程地图组件的视图（默认无视图，由子类提供）
 */
public interface OrderMapView extends IMapServiceView {
}
