/*
 * RouteComponent.setConfig draws nothing when route is null or empty.
 */
package com.didi.map.flow.component.route;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 首页要画的一条路线：路线的点，和它的起点（缺省时用当前位置）。
 */
public class RouteConfig {
    public List<LatLng> route;
    public LatLng position;
}
