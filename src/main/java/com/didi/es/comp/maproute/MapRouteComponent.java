package com.didi.es.comp.maproute;

/**
 * 路线组件在首页组件表中的名字（"maproute"）：同 {@link RouteComponent}。
 */
public class MapRouteComponent extends RouteComponent {
}
