package com.didi.es.comp.mapmarker;

/**
 * 地图标记组件在首页组件表中的名字（"mapmark"）：同 {@link MapMarkComponent}。
 */
public class MapMarkerComponent extends MapMarkComponent {
}
