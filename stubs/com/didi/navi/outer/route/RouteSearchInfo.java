// Stand-in for com.didi.navi.outer.route.RouteSearchInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.navi.outer.route;

import java.util.List;

/**
 * What a route search answers for the navigation: how long the answer holds, in milliseconds,
 * and the remaining times along each route.
 */
public class RouteSearchInfo {
    public long expireTime;

    /**
     * The remaining times, in seconds, at the segment ends of one route.
     */
    public static class TrafficEtasItem {
        public long routeId;
        public List<Integer> remainTimes;
    }
}
