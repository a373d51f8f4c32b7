/*
 * One route among several: boxed id, distance and eta may be null when absent, while index is
 * primitive and defaults to 0.
 */
package com.didi.map.synctrip.sdk.bean;

/**
 * 同图多路线中的一条：路线 id、标签、剩余距离（米）与时间（分钟），以及它在下发列表中的位置。
 */
public class SyncTripRouteInfo {
    public Long routeId;
    public String routeLabel;
    public Integer distance;
    public Integer eta;
    public int index;

    @Override
    public String toString() {
        return "SyncTripRouteInfo{routeId=" + routeId + ", routeLabel=" + routeLabel + ", distance=" + distance
                + ", eta=" + eta + ", index=" + index + '}';
    }
}
