/*
 * Declares, as the nested NaviEngineApi, the contract of a navigation engine: route requests by
 * points or POIs, route encoding and parsing, rerouting, starting and stopping guidance, listener
 * registration, sensor input and route selection. NaviEngine itself has no members and only serves
 * as a namespace for that contract. The interface fixes signatures only, and call order and
 * threading are left to implementations. The three synchronous requestRouteByPoints variants
 * declare throws Exception, so callers must handle checked failures.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import com.didi.hawiinav.base.BindCarInfo;
import com.didi.hawiinav.core.match.RouteNode;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviCallback;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.HashMap;
import java.util.List;

public interface NaviEngine {

    public interface NaviEngineApi {

        /**
         * Returns a RouteBundle assembled from a primary and a second RouteData plus the driver
         * location and a speed threshold.
         */
        RouteBundle buildRouteBundle(int type, int index, int flag, long time, RouteData routeData,
                RouteData otherRouteData, DriverLocation driver, int thresholdSpeed);

        void setRouteList(List<DriverLocation> locationList);

        void setRouteListener(NavigationManager.RouteListener routeListener);

        /**
         * Returns the route for routeId as a byte array; enlargeInfoMap maps Long keys to
         * BindCarInfo, and the same flag pair reappears in buildRouteResult.
         */
        byte[] encodeRoute(String routeId, boolean usePrev, HashMap<Long, BindCarInfo> enlargeInfoMap, boolean forceSave);

        /**
         * Two ways to get a RouteSearchInfo from a response string: this one also takes extra raw
         * bytes, while buildRouteResult takes the same flags and map as encodeRoute.
         */
        RouteSearchInfo parseResponse(String responseData, byte[] extraData);

        RouteSearchInfo buildRouteResult(String responseData, boolean usePrev, HashMap<Long, BindCarInfo> bucketMap, boolean forceSave);

        /**
         * The three requestRouteByPoints methods share their first thirteen parameters, end with
         * startTime and return a RouteBundle directly; this one adds a carpool flag and type, the
         * WithTag one adds suggestRouteId and guideId, and the plain one adds only suggestRouteId.
         */
        RouteBundle requestRouteByPointsFlag(Context context, LatLng from, LatLng to, float searchType, boolean routeOpt, boolean optCache,
                                      boolean dynamicOpt, boolean v3, List<LatLng> points, int thresholdSpeed, float repoint,
                                      String bussiness, int queryType, boolean isCarpool, int CarpoolType, long startTime) throws Exception;

        RouteBundle requestRouteByPointsWithTag(Context context, LatLng from, LatLng to, float searchType, boolean routeOpt, boolean optCache,
                boolean dynamicOpt, boolean v3, List<LatLng> points, int thresholdSpeed, float repoint, String bussiness, int queryType,
                int suggestRouteId, String guideId, long startTime) throws Exception;

        RouteBundle requestRouteByPoints(Context context, LatLng from, LatLng to, float searchType, boolean routeOpt, boolean optCache,
                boolean dynamicOpt, boolean v3, List<LatLng> points, int thresholdSpeed, float repoint, String bussiness, int queryType,
                int suggestRouteId, long startTime) throws Exception;

        /**
         * Returns nothing, so any result can only come back through callerListener and
         * requestCallback.
         */
        void requestRouteWithPois(int type, int thresholdSpeed, List<NaviPoi> naviPoiList, int currentPointIndex, String bussiness,
                  boolean priority, long searchTime, final RouteParam routeParam, DriverLocation driver, long timeAside,
                  final int currentIndex, final LatLng from, final LatLng to, String orderId,
                  final RouteStrategy strategyId, INaviWrapper.RouteSearchListener callerListener, boolean useCache,
                  INaviWrapper.RequestCallback requestCallback);

        /**
         * Also returns nothing; its results can reach the caller only through callerListener.
         */
        void requestPoiRoute(RouteParam routeParam, LatLng currentEndPoint, final NaviPoi pointMode, final List<NaviPoi> naviPoiList,
                DriverLocation driver, long searchTime, int currentIndex, final RouteStrategy route,
                INaviWrapper.RouteSearchListener callerListener);

         /**
          * Both notify methods take a point list, a driver location, a start point and taxi_num;
          * this one is keyed by a flag and message, and notifyRouteChangedAt by an index and
          * diffId.
          */
         void notifyRouteChanged(int flag,
                                 String msg, List<LatLng> bucketRawPoints, DriverLocation mockDriver, LatLng viewStartPoint, String taxi_num);

        void notifyRouteChangedAt(int index, String diffId, List<LatLng> points, DriverLocation startPoint, LatLng newStartPoint, String taxi_num);

        /**
         * Results come back through the PoiRouteSearchListener, not through a return value.
         */
        void requestRouteWithPoiStrategy(final RouteNode.RouteNodeListener naviRouteMap, final int bussiness,
                final RouteParam routeParam, DriverLocation driver, final long searchTime, final int currentIndex, final LatLng from,
                final LatLng to, final List<NaviPoi> naviPoiList, RouteStrategy dataStrategy,
                INaviWrapper.PoiRouteSearchListener callerListener);

        /**
         * Two reroute overloads: this one reports to a NaviRouteCallback and also takes a
         * NaviCallback and the current index, while the one below uses a RerouteCallback only.
         */
        void requestReroute(int type, DriverLocation driver, LatLng to, List<LatLng> passPointList, String diffId,
                NavigationManager.NaviRouteCallback naviRouteMap, NaviCallback mapMathedOffset, int currentIndex);

        void cancelAll();

        void stop();

        /**
         * 设置导航参数。
         */
        void setConfig(String params);

        /**
         * Takes two listeners, one for drawing and one for building overlays, together with both
         * the raw and the corrected start point.
         */
        void startNaviWithParams(final String traceId,
                                 final INaviWrapper.RouteSearchListener drawOverlayListener,
                                 final RouteDownloader buildOverlayListener,
                                 final LatLng from, final LatLng fromCorrected, float searchType, boolean onRoute,
             boolean dynamicOpt, boolean v3, boolean routeOpt,
             List<LatLng> points, int pointIndex, int maxSpeed, float repoint, String taxi_num,
             int start_time_ahead, int bussiness);

        void requestReroute(int type, DriverLocation driver, LatLng to, List<LatLng> passPointList, String diffId,
                NavigationManager.RerouteCallback proxyNaviRouteMap);

        void startNavigation(DriverLocation driver, LatLng from, List<LatLng> bucketRawPoints, String diffId,
                NavigationManager.NaviRouteCallback naviRouteMap);

        void setNaviListener(final RouteDownloader naviListener);

        void reset();

        void release();

        void setSimulateEnabled(boolean enable);

        void setNaviCallback(NaviCallback naviCallback);

        void setHeadingListener(NavigationManager.HeadingListener headingListener);

        void feedSensorData(byte[] data);

        /**
         * The only reroute entry that returns a boolean result to the caller; it takes the same
         * search options as the requestRouteByPoints methods.
         */
        boolean checkReroute(NavigationManager.RerouteCallback naviRouteMap, LatLng from, LatLng to,
                float searchType, boolean routeOpt, boolean optCache,
                boolean dynamicOpt, boolean v3, List<LatLng> points, int thresholdSpeed, String bussiness);

        void setPassPoints(List<LatLng> points);


        /**
         * selectRoute returns nothing, while selectRouteIfAvailable reports through a boolean and
         * may also notify the given listener.
         */
        void selectRoute(int routeIndex);

        boolean selectRouteIfAvailable(int routeIndex, INaviWrapper.RouteSearchListener callergd);
    }
}
