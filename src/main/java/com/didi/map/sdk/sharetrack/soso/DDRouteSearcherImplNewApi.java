/*
 * Plans one route through the navigation engine, draws the first returned route on the map as a
 * polyline, and reports results to the caller's request listener. start() stores the request, sets
 * start and destination on the engine and launches a calculation. Engine callbacks pass through a
 * per-search wrapper that drops stale sequence numbers, then through mListener, which draws the
 * line and calls the request's searchListener. The route downloader installed at construction
 * reads mOrderInfo and mNavSource each time the engine asks for parameters, so setOrderInfo and
 * setNavSource affect later searches.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.NavLogger;
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.data.NaviPosition;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.sdk.maprouter.config.MapRouterConfig;
import com.didi.map.sdk.sharetrack.base.BaseRouteSearcher;
import com.didi.map.sdk.sharetrack.entity.NavSource;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.logger.SdkLogger;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;
import com.didichuxing.security.safecollector.SafeCollector;

import java.util.ArrayList;
import java.util.List;

public class DDRouteSearcherImplNewApi extends BaseRouteSearcher {

    private Context mContext = null;

    /**
     * Engine wrapper created in the constructor; destroy() sets it to null, after which start()
     * returns without searching.
     */
    private INaviWrapper               mRouteSearcher;
    private Map mMap = null;
    /**
     * Polyline of the most recently drawn route; it is replaced only after a new line has been
     * added successfully, and it is removed in destroy().
     */
    private    PolylineWrapper   mCurLine;
    /**
     * Remembered so that lines drawn by later results start with the same visibility, and so
     * zoomToLeftRoute can leave out a hidden line.
     */
    private boolean mLineVisible = true;
    private RouteDownloader innerRouteDownloader;
    /**
     * The active request. While it is null, handleRouteResult and onBeginToSearch do nothing, so
     * clearing it silences a pending search.
     */
    private  NavLogger.NaviRouteRequest mDRouteSearchOptions;
    private OrderInfo mOrderInfo;
    private NavSource mNavSource;
    /**
     * Incremented once per start(). Each search listener captures its value and forwards callbacks
     * only while it still matches: a result from search 3 that arrives after start() has raised
     * the counter to 4 is dropped.
     */
    private int mSearchSeq = 0;

    public DDRouteSearcherImplNewApi(Context context, Map map) {
        // Only the application context is kept, not the context passed in.
        mContext = context.getApplicationContext();
        mMap = map;
        mRouteSearcher = NaviManagerFactory.create(context);
        // Needs mRouteSearcher to be set first, because setInnerRouteDownloader returns early when
        // it is null.
        setInnerRouteDownloader();
    }

    /**
     * Does nothing if options is null or destroy() has run. Each search gets its own callback, so a
     * late result from an earlier search is not passed to the new request's listener.
     */
    @Override
    public void start(NavLogger.NaviRouteRequest options) {
        if (mRouteSearcher != null && null != options) {
            // Clears what the engine has drawn and resets the previous request before the new one
            // is stored.
            mRouteSearcher.removeFromMap();
            stop();
            mDRouteSearchOptions = options;

            if (null != mDRouteSearchOptions.startPoint) {
                // Only longitude and latitude are copied into the NaviPosition, which is then
                // converted to the engine's position type.
                NaviPosition naviPosition = new NaviPosition();
                naviPosition.longitude = mDRouteSearchOptions.startPoint.longitude;
                naviPosition.latitude = mDRouteSearchOptions.startPoint.latitude;
                mRouteSearcher.setStartPosition(NaviDataConverter.toNaviPosition(naviPosition));
            }

            if (null != mDRouteSearchOptions.destPoint) {
                mRouteSearcher.setDestinationPosition(MapDataConverter.toNativeLatLng(mDRouteSearchOptions.destPoint));
            }

            // The listener is installed before calculateRoute, so even the begin callback of this
            // search already carries the new sequence number.
            mRouteSearcher.setSearchRouteCallbck(newSearchListener(++mSearchSeq));
            SdkLogger.log("DDRouteSearcherImpl,start");
            mRouteSearcher.calculateRoute(0);
        }
    }

    @Override
    public void stop() {
        // Only forgets the request; the engine's calculation keeps running, but its callbacks find
        // no options and do nothing.
        mDRouteSearchOptions = null;
    }

    @Override
    public void destroy() {
        stop();
        // The line is removed while mMap is still set, because mMap is cleared below.
        if(mCurLine != null && mMap != null){
            mMap.removeLine(mCurLine);
            mCurLine = null;
        }
        if(mRouteSearcher != null){
            mRouteSearcher = null;
        }
        SdkLogger.release();
        mContext = null;
        // With mListener null, every per-search listener drops its callbacks, even those whose
        // sequence number still matches.
        mListener = null;
        mMap = null;
        mDRouteSearchOptions = null;
        innerRouteDownloader = null;
    }

    @Override
    public void setOrderInfo(OrderInfo info) {
        mOrderInfo = info;
    }

    @Override
    public void setNavSource(NavSource source) {
        mNavSource = source;
    }

    @Override
    public void setLineVisible(boolean visible) {
        if (null != mCurLine) {
            mCurLine.setVisible(visible);
        }
        mLineVisible = visible;
    }


    @Override
    public void zoomToLeftRoute(List<MapElement> elements, int pedingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The current line counts toward the bounds only while it is visible, so a hidden route
        // does not widen the camera view. The caller's elements are appended after it.
        List<MapElement> mapElements = new ArrayList<MapElement>();
        if (mCurLine != null && mLineVisible) {
            mapElements.add(mCurLine);
        }
        if (elements != null) {
            mapElements.addAll(elements);
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newElementsBounds(mapElements, pedingLeft, paddingTop, paddingRight, paddingBottom);
        if (mMap != null) {
            mMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void setIsGangAoTai(boolean isGangAoTai) {
        DeviceInfo.setGangAoTai(isGangAoTai);
    }

    /**
     * Wraps mListener for one search. seq is the value of mSearchSeq taken at start(), so
     * callbacks from a superseded search are discarded.
     */
    private INaviWrapper.RouteSearchListener newSearchListener(final int seq) {
        return new INaviWrapper.RouteSearchListener() {
            @Override
            public void onBeginToSearch() {
                if (seq == mSearchSeq && mListener != null) {
                    mListener.onBeginToSearch();
                }
            }

            @Override
            public void onSearchCancel() {
                if (seq == mSearchSeq && mListener != null) {
                    mListener.onSearchCancel();
                }
            }

            @Override
            public void onSearchResult(SearchRouteResultWrapper routeWrapper) {
                if (seq == mSearchSeq && mListener != null) {
                    mListener.onSearchResult(routeWrapper);
                }
            }
        };
    }

    /**
     * This is a field initializer, so the listener exists before the constructor runs. It receives
     * the filtered engine callbacks, draws the route and reports to the active request's
     * searchListener.
     */
    private INaviWrapper.RouteSearchListener mListener = new INaviWrapper.RouteSearchListener() {
        @Override
        public void onBeginToSearch() {
            SdkLogger.log("calculateRoute,onBeginToSearch");
            if(null != mDRouteSearchOptions && null != mDRouteSearchOptions.searchListener){
                mDRouteSearchOptions.searchListener.onBeginToSearch();
            }
        }

        @Override
        public void onSearchCancel() {

        }

        @Override
        public void onSearchResult(SearchRouteResultWrapper routeWrapper) {
            // A null wrapper is ignored, so the request's listener gets no onFinishToSearch call
            // in that case.
            if (null != routeWrapper){
                handleRouteResult(routeWrapper.getRoutes() , routeWrapper.getErrMessage());
            }
        }

        public void handleRouteResult(ArrayList<NavRoute> result , String errMessage) {
            // All three must be set; after stop() or destroy() the result is dropped without any
            // callback.
            if(null != mDRouteSearchOptions && null != mContext && null != mMap){
                ArrayList<NaviRoute> allRoutes = NaviDataConverter.toNaviRoutes(result);

                // A null or empty converted list is reported as onFinishToSearch(null,
                // errMessage), and nothing is drawn.
                if(null == allRoutes || allRoutes.size() <= 0){
                    if(mDRouteSearchOptions.searchListener != null){
                        mDRouteSearchOptions.searchListener.onFinishToSearch(null , errMessage);
                    }
                    return;
                }

                // Only the first route is drawn, and only when it has at least two points. A
                // one-point route is still reported below, just without a line.
                NaviRoute route = allRoutes.get(0);
                //画线
                if (null != route && route.getPoints().size() > 1 && mMap != null) {

                    for (LatLng p : route.getPoints())
                        Log.e("ccc","getRoutePoints:"+p.toString());

                    LineOptions lineOptions = new LineOptions();
                    lineOptions.setPoints(route.getPoints());
                    lineOptions.setColor(mDRouteSearchOptions.lineColor);
                    lineOptions.setWidth((double) mDRouteSearchOptions.lineWidth);
                    // Uses the remembered visibility, so a line drawn while hidden stays hidden
                    // until setLineVisible(true).
                    lineOptions.setVisible(mLineVisible);
                    lineOptions.setDashed(false);

                    String packageName = "";
                    if (null != mContext && null != mContext.getApplicationContext()) {
                        packageName = SafeCollector.getPackageName(mContext.getApplicationContext());
                    }

                    // segments are only applied when the value does not end with ".hk"
                    if (!packageName.endsWith(".hk")) {
                        LineOptions.LineSegment [] segs = allRoutes.get(0).getSegments();
                        // A null or empty segment array is skipped, leaving only the plain color
                        // and width set above.
                        if (segs != null&&segs.length>0) {
                            lineOptions.setSegments(segs);
                        }
                    }

                    // The new line is added before the old one is removed. If addLine returns
                    // null, the previous route stays on the map and mCurLine is unchanged.
                    PolylineWrapper p = mMap.addLine(lineOptions);
                    if (null != p) {
                        if (null != mCurLine) {
                            mMap.removeLine(mCurLine);
                        }
                        mCurLine = p;
                    }
                }

                // Called even when the first route could not be drawn, and it passes every
                // converted route, not only the drawn one.
                if (mDRouteSearchOptions.searchListener != null) {
                    mDRouteSearchOptions.searchListener.onFinishToSearch(allRoutes , errMessage);
                }
            }
        }

    };


    @Override
    public PolylineWrapper getLine() {
        return mCurLine;
    }


    @Override
    public void setTrafficIconPosition(int id, String dynamicString, LatLng point) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric dynamicString, so
        // the caller must pass a decimal string such as "12345".
        TrafficEventManager.getInstance().reportTrafficEvent(id, Long.valueOf(dynamicString), MapDataConverter.toNativeLatLng(point));
    }


    /**
     * The downloader is created once and handed to the engine. Its anonymous class reads
     * mOrderInfo and mNavSource when getParam runs, not at construction.
     */
    private void setInnerRouteDownloader() {
        if(mRouteSearcher == null){
            return;
        }
        if (innerRouteDownloader == null) {
            innerRouteDownloader = new RouteDownloader() {
                @Override
                public RouteParam getParam() {
                    SdkLogger.log("dd-map", new Object[]{"route downloader doParamGet start "});
                    RouteParam.RouteParamBuilder builder = new RouteParam.RouteParamBuilder();
                    builder.setType(MapRouterConfig.getInstance().getType())
                            .setVersion(String.valueOf(MapRouterConfig.getInstance().getVersion()))
                            .setCityCode(MapRouterConfig.getInstance().getCityCode())
                            .setToken(MapRouterConfig.getInstance().getToken())
                            .setDispatchId(mOrderInfo == null ? "" : mOrderInfo.getDispatchId())
                            .setDispatchType(mOrderInfo == null ? "" : mOrderInfo.getDispatchType())
                            .setDriverRouteSourceReq(getDriverRouteSourceReq());
                    return builder.build();
                }

                @Override
                public void parseResult(byte[] bytes) throws Exception {

                }
            };
        }
        mRouteSearcher.setRouteDownloader(innerRouteDownloader);
    }


    /**
     * Maps the navigation source to a request code: NONE and PORTAL_TYPE_NAVIGATION give 7, HEAT
     * gives 5 and USE_BY_H5_PAGE gives 6. Any other value, including a null source when
     * setNavSource was never called, gives 0, because the comparisons use == and cannot throw.
     */
    public int getDriverRouteSourceReq() {
        if (mNavSource == NavSource.NONE) {
            return 7;
        } else if (mNavSource == NavSource.HEAT) {
            return 5;
        }else if (mNavSource == NavSource.USE_BY_H5_PAGE) {
            return 6;
        }else if (mNavSource == NavSource.PORTAL_TYPE_NAVIGATION) {
            return 7;
        }
        return 0;
    }

}
