/*
 * The two ends of a route; either can be null when the form lacks that address.
 */
package com.didi.es.comp.multiroute.model;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 路线的起点与终点（取其城市）。
 */
public class RouteEndpoints {
    public RpcPoiBaseInfo start;
    public RpcPoiBaseInfo end;

    public RouteEndpoints(RpcPoiBaseInfo start, RpcPoiBaseInfo end) {
        this.start = start;
        this.end = end;
    }
}
