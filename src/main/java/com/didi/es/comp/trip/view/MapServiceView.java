package com.didi.es.comp.trip.view;

import com.didi.es.comp.mapservice.view.IMapServiceView;

/**
 * 行程地图服务组件的视图（默认无视图，由子类提供）
 */
public interface MapServiceView extends IMapServiceView {
}
