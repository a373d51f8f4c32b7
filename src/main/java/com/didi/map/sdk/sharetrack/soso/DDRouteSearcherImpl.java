/*
 * Runs route planning through a NavigationManager, draws the first returned route as a line on the
 * map, and forwards the begin and finish events to the searchCallback of the active request. start
 * replaces any running search and stores the request in mDRouteSearchOptions. The listener checks
 * that field, so results arriving after stop or destroy are dropped. A single downloader reads
 * MapRouterConfig, mOrderInfo and mNavSource each time the engine asks for parameters, so
 * setOrderInfo and setNavSource affect the next request, not one already sent. After destroy,
 * start does nothing, because the manager reference is null.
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
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.data.NaviPosition;
import com.didi.common.navigation.data.RouteData;
import com.didi.common.navigation.search.NaviRouteRequest;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.sdk.maprouter.config.MapRouterConfig;
import com.didi.map.sdk.sharetrack.entity.NavSource;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.log.SdkLogger;
import com.didi.map.sdk.sharetrack.route.BaseRouteSearcher;
import com.didi.map.travel.RouteInfo;
import com.didi.navi.outer.NavigationFactory;
import com.didi.navi.outer.downloader.RouteDownloader;
import com.didi.navi.outer.downloader.RouteParam;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didichuxing.security.safecollector.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DDRouteSearcherImpl extends BaseRouteSearcher {

    /**
     * Held as the application context; set to null by destroy, which makes the listener drop
     * results.
     */
    private Context mContext = null;
    private NavigationManager mRouteSearcher;
    private Map mMap;
    /**
     * The active request; null means no search result should be reported or drawn.
     */
    private NaviRouteRequest mDRouteSearchOptions;
    /**
     * At most one route line is tracked; each new line replaces the last one.
     */
    private PolylineWrapper mCurLine;
    /**
     * Remembered, so lines created later take the last requested visibility.
     */
    private boolean mLineVisible = true;
    private RouteDownloader innerRouteDownloader;
    private OrderInfo mOrderInfo;
    /**
     * Null or any value not matched falls through to route source 0.
     */
    private NavSource mNavSource;


    public DDRouteSearcherImpl(Context context, Map map) {
        super();
        mContext = context.getApplicationContext();
        mMap = map;
        mRouteSearcher = NavigationFactory.createNavigationManager(context);
        // Installs the downloader at construction, so every search by this manager uses it.
        setInnerRouteDownloader();
    }

    @Override
    public void start(NaviRouteRequest options) {
        if (mRouteSearcher != null && options != null) {
            // Cancels any running task and clears the previous request before the new one is
            // stored.
            stop();
            mDRouteSearchOptions = options;

            // Without a start point, no start position is set on the manager in this call.
            if (options.startPoint != null) {
                NaviPosition fromPosition = new NaviPosition();
                fromPosition.longitude = options.startPoint.longitude;
                fromPosition.latitude = options.startPoint.latitude;
                mRouteSearcher.setStartPosition(NaviDataConverter.convertPosition(fromPosition));
            }
            if (options.endPoint != null) {
                mRouteSearcher.setDestinationPosition(MapDataConverter.convertLatLng(options.endPoint));
            }
            mRouteSearcher.setSearchRouteCallbck(mListener);
            //是否自动选择偏好算路
            mRouteSearcher.setAutoChooseNaviRoute(false);
            //不显示导航线
            mRouteSearcher.setNavOverlayVisible(false);

            // Identity values are read from MapRouterConfig at each start, not cached.
            RouteInfo routeInfo = new RouteInfo();
            routeInfo.userId = MapRouterConfig.getInstance().getUserId();
            routeInfo.token = MapRouterConfig.getInstance().getToken();
            routeInfo.phoneNum = MapRouterConfig.getInstance().getPhoneNum();
            routeInfo.countryId = MapRouterConfig.getInstance().getCountryId();
            mRouteSearcher.setTraverId(false, routeInfo, null);
            SdkLogger.log("DDRouteSearcherImpl,start");

            mRouteSearcher.calculateRoute(1);
        }

    }

    @Override
    public void stop() {
        if (mRouteSearcher != null) {
            mRouteSearcher.stopCalcuteRouteTask();
        }
        // Clearing the request makes the listener ignore any late callbacks.
        mDRouteSearchOptions = null;
    }

    @Override
    public void destroy() {
        // Stop runs while the manager is still set, and the line is removed while mMap is still
        // set, so this order is needed.
        stop();
        if (mCurLine != null && mMap != null) {
            mMap.removeLine(mCurLine);
            mCurLine = null;
        }
        mRouteSearcher = null;
        SdkLogger.flush();
        mContext = null;
        mListener = null;
        mMap = null;
        mDRouteSearchOptions = null;
        innerRouteDownloader = null;
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
    }

    @Override
    public void setNavSource(NavSource navSource) {
        this.mNavSource = navSource;
    }

    @Override
    public void setLineVisible(boolean visible) {
        // Applies to the current line and is stored for lines drawn later.
        if (mCurLine != null) {
            mCurLine.setVisible(visible);
        }
        mLineVisible = visible;
    }

    @Override
    public void zoomToLeftRoute(List<MapElement> easyPassList, int left, int right, int top, int bottom) {
        // The line is included only when it exists and is visible; with no line and a null list,
        // the bounds are built from an empty list.
        List<MapElement> list = new ArrayList<>();
        if (mCurLine != null && mLineVisible) {
            list.add(mCurLine);
        }
        if (easyPassList != null) {
            list.addAll(easyPassList);
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newElementsBounds(list,
                left, right, top, bottom);
        if (mMap != null) {
            mMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void setIsGangAoTai(boolean isGangAoTai) {
        // Applied through a static DeviceInfo setter, not to this instance.
        DeviceInfo.setGangAoTai(isGangAoTai);
    }

    @Override
    public PolylineWrapper getLine() {
        return mCurLine;
    }

    @Override
    public void setTrafficIconPosition(int code, String id, LatLng position) {
        // The id is parsed with Long.valueOf, so a null or non-numeric id throws
        // NumberFormatException.
        TrafficEventManager.getInstance().reportTrafficEvent(code, Long.valueOf(id), MapDataConverter.convertLatLng(position));
    }

    private NavigationManager.SearchRouteCallback mListener = new NavigationManager.SearchRouteCallback() {

        @Override
        public void onBeginToSearch() {
            SdkLogger.log("calculateRoute,onBeginToSearch");
            if (mDRouteSearchOptions != null && mDRouteSearchOptions.searchCallback != null) {
                mDRouteSearchOptions.searchCallback.onBeginToSearch();
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavRoute> navRoutes, String err) {
            // Without an active request, context and map, the result is dropped and no callback
            // runs.
            if (mDRouteSearchOptions != null && mContext != null && mMap != null) {
                ArrayList<RouteData> retRoutes = NaviDataConverter.convertRoutes(navRoutes);
                if (retRoutes != null && retRoutes.size() > 0) {
                    LineOptions lineOptions;
                    RouteData route = retRoutes.get(0);
                    // Only the first route is drawn, and only when it has at least two points.
                    if (route != null && route.getRoutePoints().size() > 1 && mMap != null) {
                        for (LatLng latLng : route.getRoutePoints()) {
                            Log.e("ccc", "getRoutePoints:" + latLng.toString());
                        }
                        lineOptions = new LineOptions();
                        lineOptions.setPoints(route.getRoutePoints());
                        lineOptions.setColor(mDRouteSearchOptions.lineColor);
                        lineOptions.setWidth((double) mDRouteSearchOptions.lineWidth);
                        lineOptions.setVisible(mLineVisible);
                        lineOptions.setClickable(false);
                        lineOptions.setRouteId(route.getRouteId());
                        lineOptions.setLineType(route.getLineType());
                        // Holds the package name; traffic segments are applied unless it ends with
                        // ".hk", so "com.x.hk" gets a plain line.
                        String cityId = "";
                        if (mContext != null && mContext.getApplicationContext() != null) {
                            cityId = SystemUtils.getPackageName(mContext.getApplicationContext());
                        }
                        if (!cityId.endsWith(".hk")) {
                            LineOptions.TrafficSegment[] trafficTextureSegments = retRoutes.get(0).getTrafficSegments();
                            if (trafficTextureSegments != null && trafficTextureSegments.length > 0) {
                                lineOptions.setTrafficSegments(trafficTextureSegments);
                            }
                        }
                        // The new line is added before the old one is removed; if addLine returns
                        // null, the old line stays on the map.
                        PolylineWrapper lineWapper = mMap.addLine(lineOptions);
                        if (lineWapper != null) {
                            if (mCurLine != null) {
                                mMap.removeLine(mCurLine);
                            }
                            mCurLine = lineWapper;
                        }
                    }
                    // The callback receives every converted route, even when none could be drawn.
                    if (mDRouteSearchOptions.searchCallback != null) {
                        mDRouteSearchOptions.searchCallback.onFinishToSearch(retRoutes, err);
                    }
                } else {
                    // A null or empty conversion is reported as a null list with the engine's
                    // error text.
                    if (mDRouteSearchOptions.searchCallback != null) {
                        mDRouteSearchOptions.searchCallback.onFinishToSearch(null, err);
                    }
                }
            }
        }

        @Override
        public void onSearchStopped() {

        }

    };

    /**
     * The downloader is created and registered as the default only once; later calls just set it
     * again as the current downloader.
     */
    private void setInnerRouteDownloader() {
        if (mRouteSearcher == null) {
            return;
        }
        if (innerRouteDownloader == null) {
            innerRouteDownloader = new RouteDownloader() {
                @Override
                public void onDataReceived(byte[] data) throws Exception {

                }

                @Override
                public RouteParam doParamGet() {
                    SdkLogger.logWithTag("dd-map", new Object[]{"route downloader doParamGet start "});
                    RouteParam.RouteParamBuilder paramBuilder = new RouteParam.RouteParamBuilder();
                    // All values are read when the engine asks for parameters; a missing order
                    // gives an empty dispatch id and type.
                    paramBuilder.setBizType(MapRouterConfig.getInstance().getBizType()).setUserId(String.valueOf(MapRouterConfig.getInstance().getUserId()))
                            .setToken(MapRouterConfig.getInstance().getToken()).setPhoneNum(MapRouterConfig.getInstance()
                            .getPhoneNum()).setDispatchId(mOrderInfo == null ? "" : mOrderInfo.getDispatchId())
                            .setDispatchType(mOrderInfo == null ? "" : mOrderInfo.getDispatchType())
                            .setRouteSourceReq(getDriverRouteSourceReq());
                    return paramBuilder.build();
                }
            };

            mRouteSearcher.setDefaultRouteDownloader(innerRouteDownloader);
        }

        mRouteSearcher.setRouteDownloader(innerRouteDownloader);
    }

    public int getDriverRouteSourceReq() {
        // NONE and PORTAL_TYPE_NAVIGATION both map to 7, HEAT to 5, USE_BY_H5_PAGE to 6, and null
        // or any other source to 0.
        if (mNavSource == NavSource.NONE) {
            return 7;
        } else if (mNavSource == NavSource.HEAT) {
            return 5;
        } else if (mNavSource == NavSource.USE_BY_H5_PAGE) {
            return 6;
        } else if (mNavSource == NavSource.PORTAL_TYPE_NAVIGATION) {
            return 7;
        } else {
            return 0;
        }
    }


}
