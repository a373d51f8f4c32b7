/*
 * Provides static builders that each create one kind of plan task from shared NaviParams and
 * per-request RouteRequestParams and wrap it in an anonymous INaviPlanner. The wrapper holds the
 * task in a captured final local and only forwards start and stop, so callers never touch the task
 * type directly. The indexed and alternate builders also set an index callback and an index before
 * returning. Callers must call start on the returned planner, since no builder starts the task
 * itself.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawiinav.route.AlternatePlanTask;
import com.didi.hawiinav.route.BasicPlanTask;
import com.didi.hawiinav.route.BasicRoutePlanTask;
import com.didi.hawiinav.route.GuidedPlanTask;
import com.didi.hawiinav.route.IndexedPlanTask;
import com.didi.hawiinav.route.OfflinePlanTask;
import com.didi.hawiinav.route.RestrictedPlanTask;
import com.didi.hawiinav.route.SimplePlanTask;
import com.didi.hawiinav.route.TrafficPlanTask;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.RouteRequestParams;
import com.didi.navi.outer.navigation.INaviWrapper;

/**
 * Has only static methods and no state; each call builds an independent task, so two planners from
 * the same builder share nothing but the params objects passed in.
 */
public class NaviPlannerFactory {

    /**
     * Takes a RouteSearchCallback rather than the RoutePlanCallback used by the guided,
     * restricted, simple, traffic and offline builders, so the two callback kinds are not
     * interchangeable here.
     */
    public static INaviPlanner createBasicPlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RouteSearchCallback callback) {
        final BasicPlanTask requester = new BasicPlanTask(
                commonParams,
                queryParams,
                callback
        );
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * index and indexCallback are stored on the task here, before the wrapper exists, so they are
     * in place by the time the caller can invoke start.
     */
    public static INaviPlanner createIndexedPlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RouteSearchCallback callback,
            INaviWrapper.RouteIndexCallback indexCallback,
            int index) {
        final IndexedPlanTask requester = new IndexedPlanTask(
                commonParams,
                queryParams,
                callback
        );
        // Both setters run once, at build time; the returned wrapper offers no way to change the
        // index later, so a new index means building a new planner.
        requester.setIndexCallback(indexCallback);
        requester.setIndex(index);
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * Built the same way as the indexed builder, with identical arguments and setup, but around an
     * AlternatePlanTask.
     */
    public static INaviPlanner createAlternatePlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RouteSearchCallback callback,
            INaviWrapper.RouteIndexCallback indexCallback,
            int index) {
        final AlternatePlanTask requester = new AlternatePlanTask(
                commonParams,
                queryParams,
                callback
        );
        requester.setIndexCallback(indexCallback);
        requester.setIndex(index);
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * Uses the plan callback type; the wrapper adds nothing beyond forwarding start and stop.
     */
    public static INaviPlanner createGuidedPlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RoutePlanCallback callback) {
        final GuidedPlanTask requester = new GuidedPlanTask(
                commonParams,
                queryParams,
                callback
        );
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * Same shape as the guided builder, differing only in the task class created.
     */
    public static INaviPlanner createRestrictedPlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RoutePlanCallback callback) {
        final RestrictedPlanTask requester = new RestrictedPlanTask(
                commonParams,
                queryParams,
                callback
        );
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * Same shape as the guided builder, differing only in the task class created.
     */
    public static INaviPlanner createSimplePlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RoutePlanCallback callback) {
        final SimplePlanTask requester = new SimplePlanTask(
                commonParams,
                queryParams,
                callback
        );
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * The only builder without a callback parameter, so any result must reach the caller through
     * the task itself or the params, not through an argument here.
     */
    public static INaviPlanner createBasicRoutePlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams) {
        final BasicRoutePlanTask requester = new BasicRoutePlanTask(commonParams, queryParams);
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * Same shape as the guided builder, differing only in the task class created.
     */
    public static INaviPlanner createTrafficPlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RoutePlanCallback callback) {
        final TrafficPlanTask requester = new TrafficPlanTask(
                commonParams, queryParams, callback
        );
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }

    /**
     * Same shape as the guided builder, differing only in the task class created.
     */
    public static INaviPlanner createOfflinePlanner(
            NaviParams commonParams,
            RouteRequestParams queryParams,
            final INaviWrapper.RoutePlanCallback callback) {
        final OfflinePlanTask requester = new OfflinePlanTask(commonParams, queryParams, callback);
        return new INaviPlanner() {
            @Override
            public void start() {
                requester.start();
            }

            @Override
            public void stop() {
                requester.stop();
            }
        };
    }
}
