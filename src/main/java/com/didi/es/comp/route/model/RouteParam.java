package com.didi.es.comp.route.model;

import com.sdk.poibase.model.RpcPoi;

/** The two ends of the route the confirm page shows, each with its marker icon. */
public class RouteParam {
    public final RpcPoi startPoi;
    public final int startIcon;
    public final RpcPoi endPoi;
    public final int endIcon;

    public RouteParam(RpcPoi startPoi, int startIcon, RpcPoi endPoi, int endIcon) {
        this.startPoi = startPoi;
        this.startIcon = startIcon;
        this.endPoi = endPoi;
        this.endIcon = endIcon;
    }

    @Override
    public String toString() {
        return "RouteParam{startPoi=" + startPoi + ", endPoi=" + endPoi + "}";
    }
}
