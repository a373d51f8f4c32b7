/*
 * Builds one route-planning request from caller input and exposes it through INaviPlanner. Each of
 * the three constructors copies its inputs into a fresh RouteRequestParams and hands it, with the
 * shared NaviParams and callback, to a new PackStrategyFirstRouteRequester. start and stop then
 * forward to that requester. The Option-based constructor is the only one not marked deprecated
 * and the only one that sets event icon, last route id, future ETA and query parameters.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.route.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.route.PlanTask;
import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteRequestParams;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.navi.outer.navigation.INaviWrapper;

import java.util.List;

/**
 * 默认透出实现，内部中转到业务实现
 */
public class DefaultNaviPlanner implements INaviPlanner {

    /**
     * Assigned exactly once by whichever constructor runs, so it is never null once construction
     * finishes; start and stop rely on that and do no null check.
     */
    private PlanTask navigator;

    /**
     * Sets only endpoints, pass points, page and trip id; route strategy, guide point and all
     * later fields keep whatever defaults RouteRequestParams has.
     */
    @Deprecated
    public DefaultNaviPlanner(NaviParams params,
                       NaviPoi start,
                       NaviPoi end,
                       List<NaviPoi> passPoiList,
                       String tripID,
                       int naviViewPage,
                       INaviWrapper.RoutePlanCallback callback) {
        RouteRequestParams requestParams = new RouteRequestParams(start, end, passPoiList);
        requestParams.setNaviPage(naviViewPage);
        requestParams.setTripId(tripID);
        navigator = new PackStrategyFirstRouteRequester(params, requestParams, callback);
    }

    /**
     * Same as the shorter form but also applies a route strategy and, when given, the guide point
     * settings.
     */
    @Deprecated
    public DefaultNaviPlanner(NaviParams params,
                       NaviPoi start,
                       NaviPoi end,
                       List<NaviPoi> passPoiList,
                       RouteStrategy routeStrategy,
                       int naviViewPage,
                       String tripID,
                       GuidePoint guidePoint,
                       INaviWrapper.RoutePlanCallback callback) {
        RouteRequestParams requestParams = new RouteRequestParams(start, end, passPoiList);
        requestParams.setRouteStrategy(routeStrategy);
        requestParams.setNaviPage(naviViewPage);
        requestParams.setTripId(tripID);
        // A null guidePoint is allowed and simply skips both guide point setters, unlike the other
        // arguments, which are passed on unchecked.
        if (guidePoint != null) {
            requestParams.setNeedRecommendGuidePoint(guidePoint.isNeedRecommendGp());
            requestParams.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }
        navigator = new PackStrategyFirstRouteRequester(params, requestParams, callback);
    }

    /**
     * option is dereferenced at once, so a null option throws NullPointerException before any
     * request is built.
     */
    public DefaultNaviPlanner(NaviParams params, Option option, INaviWrapper.RoutePlanCallback callback) {
        NaviPoi start = option.start;
        NaviPoi end = option.end;
        List<NaviPoi> passPoiList = option.passPoiList;
        RouteStrategy routeStrategy = option.routeStrategy;
        int naviViewPage = option.naviPage;
        String tripID = option.tripID;
        GuidePoint guidePoint = option.guidePoint;
        int strategyIconIndex = option.eventIconIndex;
        String strategyIconId = option.eventIconId;
        long lastRouteId = option.lastRouteId;
        RouteRequestParams requestParams = new RouteRequestParams(start, end, passPoiList);
        requestParams.setRouteStrategy(routeStrategy);
        requestParams.setNaviPage(naviViewPage);
        requestParams.setTripId(tripID);
        if (guidePoint != null) {
            requestParams.setNeedRecommendGuidePoint(guidePoint.isNeedRecommendGp());
            requestParams.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }
        requestParams.setEventIconIndex(strategyIconIndex);
        requestParams.setEventIconId(strategyIconId);
        // Only the icon index is logged, which helps check which event icon a replanned request
        // carried.
        HWLog.log("NaviPlanner", "setEventIconIndex: " + strategyIconIndex);
        requestParams.setLastRouteId(lastRouteId);
        requestParams.setEnableFutureEta(option.enableFutureEta);
        requestParams.setQueryParams(option.queryParams);
        navigator = new PackStrategyFirstRouteRequester(params, requestParams, callback);
    }

    @Override
    public void start() {
        // Both calls go straight to the requester, so repeated start or stop behaves however
        // PackStrategyFirstRouteRequester handles it.
        navigator.start();
    }

    @Override
    public void stop() {
        navigator.stop();
    }
}
