package com.didi.es.comp.mapservice;

import com.didi.es.comp.trip.TripPresenterComponent;

/**
 * 地图服务组件在首页组件表中的名字（"mapservice"）：同 {@link TripPresenterComponent}。
 */
public class MapServiceComponent extends TripPresenterComponent {
}
