package com.didi.es.comp.mapmarker;

/**
 * 地图标记组件在DNL 页面组件表中的名字（"dnl_mapmark"）：同 {@link MapMarkComponent}。
 */
public class DnlMapMarkComponent extends MapMarkComponent {
}
