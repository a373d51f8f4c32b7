/*
 * Fetches candidate passenger routes and submits the passenger's chosen route over HTTP. Request
 * bytes come from RCReqParamUtil, and Wire decodes the protobuf replies into the module's route
 * beans. init must run first: it keeps the application context, prepares NetUtil and picks the
 * list and select endpoints through checkUrl. getPsgMultiRoute can answer from a SharedPreferences
 * cache keyed by order id; saveSelectedRouteCache fills that cache, and checkSelectedRouteCache or
 * clearSelectedRouteCache wipe it as a whole. Network work runs on ThreadUtil's executor, results
 * come back through callbacks with a return code, and cancel sets a flag that silences the
 * route-fetch callbacks.
 */
package com.didi.sdk.psgroutechooser.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.hawaii.NetUtil;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectRes;
import com.didi.map.sdk.proto.passenger.RoadNameItem;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.TollGateInfo;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteFeature;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCReqParamUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.didi.sdk.psgroutechooser.utils.ThreadUtil;
import com.google.gson.Gson;
import com.squareup.wire.Wire;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 乘客选路，model实现
 */
public class RouteChooserModel implements IModel {

    /**
     * Application context set by init. The cache methods and the network check in selectRoute read
     * it, so init has to be called before them.
     */
    private Context mContext;
    /**
     * Written by init and cancel on the caller's thread and read by executor tasks, so it is
     * volatile. Every getPsgMultiRoute callback checks it just before firing, so a cancel
     * suppresses results already in flight. selectRoute's callbacks do not consult it.
     */
    private volatile boolean isCanceled = false;
    /**
     * Production defaults. checkUrl overwrites both URLs on every init, so these only matter if a
     * request is made before init.
     */
    private String mCurrentGetRoutesUrl = "https://api.routes.example/navi/v1/passenger/multiroute/list/";
    private String mCurrentSelectRouteUrl = "https://api.routes.example/navi/v1/passenger/multiroute/select/";

    /**
     * Resets the cancel flag, so a cancelled model can be reused after a fresh init. NetUtil is
     * initialised only once per process.
     */
    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
        isCanceled = false;
        if(!NetUtil.isInit()){
            NetUtil.init(context);
        }
        checkUrl();
        RCTraceLog.i("--RouteChooserModel-init() was called--");
    }

    @Override
    public void cancel() {
        isCanceled = true;
        RCTraceLog.i("--RouteChooserModel-cancel() was called--");
    }

    /**
     * Chooses the endpoint pair on each init. When the offline flag is on, a non-empty test port
     * selects a port-specific test host, otherwise a fixed default test host is used. When the
     * flag is off, both URLs are reset to production, which undoes any earlier test selection.
     */
    private void checkUrl(){
        if(RCApolloUtil.isUseOffline()){
            String port = RCApolloUtil.getTestPort();
            if(!TextUtils.isEmpty(port)){
                mCurrentGetRoutesUrl = "https://testapi.routes.example/" + port+"/navi/v1/passenger/multiroute/list/";
                mCurrentSelectRouteUrl = "https://testapi.routes.example/" + port+"/navi/v1/passenger/multiroute/select/";
                // Returning here keeps the port-specific URLs from being overwritten by the
                // default test host below.
                return;
            }
            //默认测试环境
            mCurrentGetRoutesUrl = "https://testapi.routes.example/203.0.113.21:10086"
                    +"/navi/v1/passenger/multiroute/list/";
            mCurrentSelectRouteUrl = "https://testapi.routes.example/203.0.113.21:10086"
                    +"/navi/v1/passenger/multiroute/select/";
        } else {
            mCurrentGetRoutesUrl = "https://api.routes.example/navi/v1/passenger/multiroute/list/";
            mCurrentSelectRouteUrl = "https://api.routes.example/navi/v1/passenger/multiroute/select/";
        }
    }

    /**
     * Loads the route list for an order, either from the local cache or from the list endpoint.
     * The null-params guard returns without any callback. Fail codes used here: -1 for an
     * exception or an unparseable cache entry, -2 for a missing, unparseable or route-less reply,
     * and the server's own non-zero ret otherwise.
     */
    @Override
    public void getPsgMultiRoute(final boolean useNativeCache, final boolean isReroute,
                                 final ChooseRouteParams params, final boolean isNeedRefresh,
                                 final boolean isNeedRouteInfo,
                                 final SearchMultiRouteCallback searchMultiRouteCallback) {
        if(params == null){
            return;
        }
        RCTraceLog.i("--RouteChooserModel-getPsgMultiRoute()-1-useCache="+useNativeCache+
                "|needRefresh="+isNeedRefresh+"|needRouteInfo="+isNeedRouteInfo);
        if(useNativeCache){
            // The cache is the same preference file that saveSelectedRouteCache writes, keyed by
            // order id. A missing entry yields the empty default and falls through to the network
            // path.
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences("route_chooser_selected_route_cache", Context.MODE_PRIVATE);
            final String cachedJsonStr = sharedPreferences.getString(params.getOrderId(), "");
            if(!TextUtils.isEmpty(cachedJsonStr)) {
                // Parsing runs on the executor so the cache path delivers callbacks off the
                // caller's thread, the same as the network path.
                ThreadUtil.getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        if (null != searchMultiRouteCallback && !isCanceled) {
                            searchMultiRouteCallback.onSearchStart();
                        }
                        Gson gson = new Gson();
                        PsgMultiRouteResponse multiRouteResponse;
                        try {
                            multiRouteResponse = gson.fromJson(cachedJsonStr, PsgMultiRouteResponse.class);
                        } catch (Exception je) {
                            je.printStackTrace();
                            //异常缓存
                            sharedPreferences.edit().clear().apply();
                            if (null != searchMultiRouteCallback && !isCanceled) {
                                searchMultiRouteCallback.onSearchFail(-1);
                            }
                            return;
                        }
                        if (null != multiRouteResponse) {
                            if (null != searchMultiRouteCallback && !isCanceled) {
                                // Marks the result as cached so callers can tell it apart from a
                                // fresh reply, which sets the flag to false.
                                multiRouteResponse.isFromCache = true;
                                RCTraceLog.i("--RouteChooserModel-getPsgMultiRoute()-2-use cache success, " +
                                        "selectedRouteId=" + (null == multiRouteResponse.selectedRouteInfo ? "" : multiRouteResponse.selectedRouteInfo.toString()));
                                searchMultiRouteCallback.onSearchSuccess(multiRouteResponse);
                            }
                        }
                    }
                });
                // A usable cache entry skips the network request entirely.
                return;
            }
        }
        ThreadUtil.getExecutorService().submit(new Runnable(){
            @Override
            public void run() {
                try {
                    // Skips the request if cancel arrived before the task started running.
                    if(isCanceled){
                        return;
                    }
                    if(null != searchMultiRouteCallback && !isCanceled){
                        searchMultiRouteCallback.onSearchStart();
                    }
                    // Reroute requests use the RCReqParamUtil overload that takes an extra long
                    // argument, passed as 0L here. Normal requests use the shorter overload.
                    byte[] reqByteArray = isReroute ? RCReqParamUtil.generatePsgMultiRouteReq(params, isNeedRefresh, isNeedRouteInfo,0L)
                            : RCReqParamUtil.generatePsgMultiRouteReq(params, isNeedRefresh, isNeedRouteInfo);
                    byte[] resByteData = NetUtil.doPost(mCurrentGetRoutesUrl, reqByteArray);
                    if (null != resByteData) {
                        Wire wire = new Wire();
                        // Wire decodes the raw POST body into the protobuf response. Decode errors
                        // throw and are reported as -1 by the catch below.
                        PassengerMultiRouteRes multiRouteRes = wire.parseFrom(resByteData, PassengerMultiRouteRes.class);
                        if (null != multiRouteRes) {
                            //ret为0表示返回成功
                            if (multiRouteRes.ret != null && multiRouteRes.ret == 0) {
                                //生成返回数据
                                PsgMultiRouteResponse multiRouteData = new PsgMultiRouteResponse();
                                multiRouteData.isFromCache = false;
                                multiRouteData.isNeedRefresh = isNeedRefresh;
                                multiRouteData.isNeedRouteInfo = isNeedRouteInfo;

                                // Nullable protobuf fields get fallbacks here: an empty string for
                                // text and -1 for numbers. The bean therefore never carries nulls
                                // for these fields.
                                multiRouteData.ret = multiRouteRes.ret;
                                multiRouteData.msg = multiRouteRes.msg == null ? "" : multiRouteRes.msg;
                                multiRouteData.logId = multiRouteRes.logId == null ? -1 : multiRouteRes.logId;
                                multiRouteData.routeNum = multiRouteRes.routeNum == null ? -1 : multiRouteRes.routeNum;
                                multiRouteData.updateReason = multiRouteRes.updateReason == null ? -1 : multiRouteRes.updateReason;
                                multiRouteData.groupId = multiRouteRes.groupId == null ? -1 : multiRouteRes.groupId;
                                multiRouteData.tipsContent = multiRouteRes.inheritFailedTips == null ? "" : multiRouteRes.inheritFailedTips;

                                if (multiRouteRes.driverLoc != null) {
                                    MDriverLocation mDriverLocation = new MDriverLocation();
                                    // The driver position is used as sent, only narrowed to float.
                                    // It is not divided by 100000 like the route geometry in
                                    // parseRouteData.
                                    mDriverLocation.location = new LatLng(multiRouteRes.driverLoc.point.lat.floatValue(),
                                            multiRouteRes.driverLoc.point.lng.floatValue());
                                    mDriverLocation.direction = multiRouteRes.driverLoc.direction;
                                    multiRouteData.driverLocation = mDriverLocation;
                                }

                                PassengerMultiRouteRes.selectedRouteInfo mSelectedRouteInfo = multiRouteRes.selectedRoute;
                                // A selected route is recorded only when both an id and a
                                // non-empty label are present. Otherwise selectedRouteInfo stays
                                // unset.
                                if (mSelectedRouteInfo != null && mSelectedRouteInfo.routeId != null &&
                                        !TextUtils.isEmpty(mSelectedRouteInfo.routeLabel)) {
                                    multiRouteData.selectedRouteInfo = new PsgSelectedRouteInfo(mSelectedRouteInfo.routeId.longValue(),
                                            mSelectedRouteInfo.routeLabel);
                                }

                                List<MRoute> routeSegmentInfos = new ArrayList<MRoute>();
                                List<RouteDetail> multiRouteList = multiRouteRes.routes;
                                if (multiRouteList != null && !multiRouteList.isEmpty()) {
                                    for (int i = 0; i < multiRouteList.size(); i++) {
                                        // With isSelect true, parseRouteData returns null for
                                        // routes without usable geometry, and such routes are
                                        // dropped from the list.
                                        MRoute mRoute = parseRouteData(multiRouteList.get(i), true);
                                        if (mRoute != null)
                                            routeSegmentInfos.add(mRoute);
                                    }
                                    // routes stays null rather than becoming an empty list when
                                    // every route was dropped or none were sent.
                                    if (!routeSegmentInfos.isEmpty()) {
                                        multiRouteData.routes = routeSegmentInfos;
                                    }
                                }

                                //需要route信息，但是数据为空，算作是错误
                                if (isNeedRouteInfo && (multiRouteData.routes == null || multiRouteData.routes.isEmpty())) {
                                    if (null != searchMultiRouteCallback && !isCanceled) {
                                        searchMultiRouteCallback.onSearchFail(-2);
                                    }
                                    return;
                                }

                                if (null != searchMultiRouteCallback && !isCanceled) {
                                    searchMultiRouteCallback.onSearchSuccess(multiRouteData);
                                }
                                return;
                            }
                            // A non-zero server code is passed through unchanged as the failure
                            // code.
                            if (null != multiRouteRes.ret && null != searchMultiRouteCallback && !isCanceled) {
                                searchMultiRouteCallback.onSearchFail(multiRouteRes.ret);
                                return;
                            }
                        }
                    }
                    // Reached when the body is null, Wire returns null, or ret is null. All of
                    // these are reported as -2.
                    if(null != searchMultiRouteCallback && !isCanceled){
                        searchMultiRouteCallback.onSearchFail(-2);
                    }
                }catch (Exception e){
                    if (null != searchMultiRouteCallback && !isCanceled) {
                        searchMultiRouteCallback.onSearchFail(-1);
                    }
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Tells the select endpoint which route the passenger picked. traceId is echoed back in every
     * callback so the caller can match a result to its request. Fail codes: -3 for no network or a
     * connect or host lookup error, -4 for a timeout found deep in the cause chain, -2 for bad
     * replies and other exceptions, and the server's non-zero ret otherwise.
     */
    @Override
    public void selectRoute(final ChooseRouteParams params, final boolean isReroute, final String traceId,
                            final MRoute mRoute, final SelectRouteCallback selectRouteCallback) {
        if(params == null || mRoute == null){
            return;
        }
        ThreadUtil.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if(null != selectRouteCallback){
                        selectRouteCallback.onStart();
                    }
                    // The connectivity pre-check runs only when the config flag enables it.
                    // Without it, a request made while offline fails inside doPost and is sorted
                    // out in the catch.
                    if(RCApolloUtil.isCheckNetwork()){
                        if(!CommonUtils.isNetworkConnected(mContext)){
                            if(null != selectRouteCallback){
                                selectRouteCallback.onSelectFail(-3, traceId);
                                return;
                            }
                        }
                    }
                    // Only the route's id goes into the request. On success the same MRoute object
                    // passed in is handed back to onSelectSuccess.
                    byte[] reqByteArray = RCReqParamUtil.generatePsgMultiRouteSelectReq(params, mRoute.routeId, isReroute, traceId);
                    byte[] resByteData = NetUtil.doPost(mCurrentSelectRouteUrl, reqByteArray);
                    if(null != resByteData) {
                        Wire wire = new Wire();
                        final PassengerMultiRouteSelectRes passengerMultiRouteSelectRes = wire.parseFrom(resByteData, PassengerMultiRouteSelectRes.class);
                        // A reply without a ret counts as malformed and is reported as -2 rather
                        // than as success.
                        if (null == passengerMultiRouteSelectRes || passengerMultiRouteSelectRes.ret == null) {
                            if (null != selectRouteCallback) {
                                selectRouteCallback.onSelectFail(-2, traceId);
                            }
                            return;
                        }
                        if (passengerMultiRouteSelectRes.ret == 0) {
                            if (null != selectRouteCallback) {
                                RCTraceLog.i("--RouteChooserModel-selectRoute()-1-select route success,routeId="
                                        + mRoute.routeId + " | routeLabel=" + mRoute.routeLabel);
                                selectRouteCallback.onSelectSuccess(mRoute, traceId);
                            }
                            return;
                        }
                        if (null != selectRouteCallback) {
                            selectRouteCallback.onSelectFail(passengerMultiRouteSelectRes.ret, traceId);
                            return;
                        }
                    }
                    // Reached when doPost returns null, which is reported as -2.
                    if(null != selectRouteCallback){
                        selectRouteCallback.onSelectFail(-2, traceId);
                    }
                }catch (Exception e){
                    if(null != selectRouteCallback){
                        // The timeout is detected only at exactly the fourth cause below the
                        // caught exception. A SocketTimeoutException at any other depth falls
                        // through to -3 or -2.
                        if (e.getCause() != null && e.getCause().getCause() != null &&
                                e.getCause().getCause().getCause() != null && e.getCause().getCause().getCause().getCause() != null) {
                            if (e.getCause().getCause().getCause().getCause() instanceof SocketTimeoutException) {
                                selectRouteCallback.onSelectFail(-4, traceId);
                                return;
                            }
                        }
                        // Only the top-level exception type is checked here, so a connect error
                        // wrapped in another exception is reported as -2.
                        if((e instanceof ConnectException || e instanceof UnknownHostException)){
                            selectRouteCallback.onSelectFail(-3, traceId);
                            return;
                        }
                        selectRouteCallback.onSelectFail(-2, traceId);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the whole route response for an order so a later getPsgMultiRoute with useNativeCache
     * can replay it. Blank order id or label, a null response, or a missing context skip the save.
     */
    @Override
    public void saveSelectedRouteCache(String orderId, PsgMultiRouteResponse response, long routeId, String routeLabel) {
        if(null == response || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(routeLabel) ||
                null == mContext){
            RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-1- was called, param is null --");
            return;
        }
        // Mutates the caller's response object: the chosen route is written into it before
        // serialising. A later cache read therefore sees this selection in selectedRouteInfo.
        response.selectedRouteInfo = new PsgSelectedRouteInfo(routeId, routeLabel);
        Gson gson = new Gson();
        String historyResponseJson = gson.toJson(response);
        final SharedPreferences sp = mContext.getSharedPreferences("route_chooser_selected_route_cache", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();

        //缓存路线
        ed.putString(orderId, historyResponseJson);
        // apply writes to disk asynchronously. A read right after this call in the same process
        // still sees the new value through SharedPreferences' in-memory copy.
        ed.apply();

        RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-2-was called,selected routeId=" +
                routeId + " | routeLabel=" +routeLabel);
    }

    /**
     * Compares the cached selection for an order with the route the caller says is current. On a
     * mismatch the entire cache file is cleared, so entries for other orders are lost too. A Gson
     * parse error here is not caught and reaches the caller.
     */
    @Override
    public void checkSelectedRouteCache(String orderId,final PsgSelectedRouteInfo info) {
        if(null == info || null == mContext || TextUtils.isEmpty(orderId)){
            RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-1- was called, param is null --");
            return;
        }
        final SharedPreferences sharedPreferences = mContext.getApplicationContext().getSharedPreferences("route_chooser_selected_route_cache", Context.MODE_PRIVATE);
        String cachePsgRouteInfo = sharedPreferences.getString(orderId, "");
        if(!TextUtils.isEmpty(cachePsgRouteInfo)) {
            Gson gson = new Gson();
            PsgMultiRouteResponse multiRouteData = gson.fromJson(cachePsgRouteInfo, PsgMultiRouteResponse.class);
            if(null != multiRouteData && null != multiRouteData.selectedRouteInfo){
                //清除缓存
                if(multiRouteData.selectedRouteInfo.selectedRouteId != info.selectedRouteId){
                    sharedPreferences.edit().clear().apply();
                    RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-2-clear native cache --");
                }
            }
        }
    }

    @Override
    public void clearSelectedRouteCache(){
        if(null != mContext) {
            mContext.getSharedPreferences("route_chooser_selected_route_cache", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Converts one protobuf route into an MRoute with decoded points, traffic spans, road names,
     * features and display text. With isSelect true, a route whose point deltas are missing, empty
     * or mismatched in count returns null. With isSelect false such a route is still built, with
     * fewer or no points. A null input returns null.
     */
    public static MRoute parseRouteData(RouteDetail data, boolean isSelect) {
        if (null == data) {
            return null;
        }
        ArrayList<LatLng> routePoints = new ArrayList<>();
        DiffGeoPoints geoPoints = data.routePoints;
        if (isSelect)
        {
            if (null == geoPoints || geoPoints.dlats.size() <= 0 || geoPoints.dlats.size() != geoPoints.dlngs.size()) {
                return null;
            }
        }
        // Points are delta-encoded. The base point is in units of 1e-5 degrees, each delta is in
        // hundredths of that unit, and the running sum is divided by 100000. Example: base lat
        // 3990000 gives 39.9, then dlat 1500 adds 15 to give 3990015, which becomes 39.90015.
        if (geoPoints != null) {
            double lat = 0.0;
            double lng = 0.0;
            // Without a base, accumulation starts at 0 and no base point is added, so only the
            // delta points appear.
            if (geoPoints.base != null){
                lat = geoPoints.base.lat.floatValue();
                lng = geoPoints.base.lng.floatValue();
                routePoints.add(new LatLng(lat / 100000.0, lng / 100000.0));
            }

            // This count check matters only when isSelect is false. For isSelect true it was
            // already enforced above.
            if (geoPoints.dlats.size() == geoPoints.dlngs.size()) {
                for (int i = 0; i < geoPoints.dlats.size(); i++) {
                    lat += geoPoints.dlats.get(i) / 100.0;
                    lng += geoPoints.dlngs.get(i) / 100.0;
                    routePoints.add(new LatLng(lat / 100000.0, lng / 100000.0));
                }
            }
        }

        List<TrafficItem> trafficLineData = data.traffic;
        List<MRouteTrafficItem> trafficInfos = new ArrayList<>();
        if (trafficLineData != null && !trafficLineData.isEmpty()) {
            for (TrafficItem trafficItem : trafficLineData) {
                MRouteTrafficItem trafficInfo = new MRouteTrafficItem();
                // Null traffic items are skipped, so list positions do not line up with the
                // server's list. The index fields carried inside each item are what tie a span to
                // the route.
                if (null != trafficItem) {
                    // status holds the remapped value for drawing, while sourceStatus keeps the
                    // server's raw code. Traffic start and end points are taken unscaled, unlike
                    // the route geometry.
                    trafficInfo.status = colorAdapter(trafficItem.status);
                    trafficInfo.sourceStatus = trafficItem.status;
                    trafficInfo.startIndex = trafficItem.startIndex;
                    trafficInfo.endIndex = trafficItem.endIndex;
                    trafficInfo.startPoint = new LatLng(trafficItem.startPoint.lat.floatValue(), trafficItem.startPoint.lng.floatValue());
                    trafficInfo.endPoint = new LatLng(trafficItem.endPoint.lat.floatValue(), trafficItem.endPoint.lng.floatValue());
                    trafficInfos.add(trafficInfo);
                }
            }
        }

        List<RoadNameItem> roadNameInfo = data.roadName;
        List<MRouteNameItem> nameInfos = new ArrayList<>();
        if (roadNameInfo != null && !roadNameInfo.isEmpty()) {
            for (RoadNameItem roadName : roadNameInfo) {
                MRouteNameItem nameInfo = new MRouteNameItem();
                // Null road-name entries are skipped in the same way as traffic items.
                if (null != roadName) {
                    nameInfo.routeName = roadName.roadName;
                    nameInfo.startIndex = roadName.startIndex;
                    nameInfo.endIndex = roadName.endIndex;
                    nameInfos.add(nameInfo);
                }
            }
        }

        MRoute route = new MRoute();
        MRouteFeature routeFeature = new MRouteFeature();
        // Features missing from the reply keep MRouteFeature's defaults. tollGateInfos is assigned
        // only when the server sent a non-empty toll gate list.
        if(null != data.rf){
            if(null != data.rf.motorwayCharge){
                routeFeature.motorwayCharge = data.rf.motorwayCharge;
            }
            if(null != data.rf.trafficLightNum){
                routeFeature.trafficLightNum = data.rf.trafficLightNum;
            }
            if( null != data.rf.tollGates && !data.rf.tollGates.isEmpty() ){
                List<MTollGateInfo> tollGateInfos = new ArrayList<>();
                for (TollGateInfo tollGateInfo : data.rf.tollGates) {
                    // Gates without a point are dropped, because a gate is represented only by its
                    // position here.
                    if (null != tollGateInfo && null != tollGateInfo.point) {
                        LatLng tollGatePosition = new LatLng(tollGateInfo.point.lat.floatValue(), tollGateInfo.point.lng.floatValue());
                        MTollGateInfo tollGate = new MTollGateInfo();
                        tollGate.tollGatePosition = tollGatePosition;
                        tollGateInfos.add(tollGate);
                    }
                }
                routeFeature.tollGateInfos = tollGateInfos;
            }
        }
        route.routeFeature = routeFeature;

        route.routePoints = routePoints;
        // A null routeId leaves MRoute's default id in place.
        if(null != data.routeId)
            route.routeId = data.routeId;
        route.routeLabel = data.routeLabel;
        // eta and distance are stored twice: once as formatted display text and once as the raw
        // number in the source fields.
        if(null != data.eta) {
            route.eta = etaAdapter(data.eta);
            route.sourceEta=data.eta;
        }
        if(null != data.distance) {
            route.distance = distanceAdapter(data.distance);
            route.sourceDistance=data.distance;
        }
        route.routeTrafficItems = trafficInfos;
        route.routeNameItems = nameInfos;

        return route;
    }

    /**
     * 时间的转化规则
     * 时间的文案统一按照   "3分钟"      "35分钟"    "1小时12分钟"    "1小时"
     */
    private static String etaAdapter(int eta){
        StringBuilder etaStringBuilder;
        String etaDescription;
        if(eta >= 0 && eta < 3600){
            int minutes = eta/60;
            etaDescription = minutes + "分钟";
        } else if(eta >= 3600 && eta < 10*3600){//一小时到十小时时间，规则为1小时12分钟
            int hour = eta/3600;
            int minutes = eta%3600;
            // A remainder under 60 seconds would print "0分钟", so the minutes part is left off.
            if(minutes >= 60) {
                etaStringBuilder = new StringBuilder();
                etaStringBuilder.append(hour).append("小时").append(minutes/60).append("分钟");
                etaDescription = etaStringBuilder.toString();
            }else{
                etaDescription = hour + "小时";
            }
        }else{
            etaDescription = "约" + eta/3600 + "小时";
        }
        return etaDescription;
    }

    /**
     * 距离的转换规则
     * 小于1公里时，单位为米。直接显示整数即可；
     * 1公里~50公里，单位为公里，保留一位小数，小数位四舍五入，小数位为0时不显示；
     * 大于等于50公里，单位为公里，四舍五入取整。
     */
    private static String distanceAdapter(int distance){
        String distanceStringBuilder;
        String distanceDescription;
        int kilometer;//整数数据
        int reminder;//余数
        int underGrades;//小数位
        if(distance >= 0 && distance < 1000){//小于1公里，使用米单位
            distanceDescription = distance + "米";
        }
        else if(distance >= 1000 && distance < 50000){//小于50公里，使用公里单位。并当做小数四舍五入
            kilometer = distance/1000;
            reminder = distance%1000;
            // The tenths digit comes from the hundreds of metres, and the tens digit decides
            // rounding. Example: 12345 has remainder 345, tenths 3 and tens 4, so "12.3公里". 12350
            // has tens 5, so tenths becomes 4 and the result is "12.4公里".
            underGrades = reminder/100;

            if(reminder%100/10>=5){
                underGrades++;
            }

            // Example: 12040 has tenths 0 and tens 4, so no decimal is shown and the result is
            // "12公里".
            if(underGrades == 0){//如果小数位为0则不显示
                distanceStringBuilder = kilometer + "公里";
                distanceDescription = distanceStringBuilder;
            }else if(underGrades == 10){
                ++kilometer;
                distanceStringBuilder = kilometer + "公里";
                distanceDescription = distanceStringBuilder;
            }
            else{//如果小数位不为0则显示
                distanceStringBuilder = kilometer + "." + underGrades + "公里";
                distanceDescription = distanceStringBuilder;
            }

        }else{//不显示小数点，四舍五入
            kilometer = distance/1000;
            reminder = distance%1000;
            underGrades = reminder/100;

            // Here only the hundreds digit rounds. 50499 gives "50公里" and 50500 gives "51公里". The
            // tens digit is ignored, so 50460 also stays "50公里".
            if(underGrades>=5){
                ++kilometer;
            }

            distanceStringBuilder = kilometer + "公里";
            distanceDescription = distanceStringBuilder;
        }

        return distanceDescription;
    }

    /**
     * Remaps the server's traffic status codes 0 to 4 onto the values the route beans use. Any
     * other code falls back to 6, the same value as 0.
     */
    private static int colorAdapter(int color) {
        int realColor = 6;
        switch(color) {
            case 0:
                realColor = 6;
                break;
            case 1:
                realColor = 4;
                break;
            case 2:
                realColor = 3;
                break;
            case 3:
                realColor = 2;
                break;
            case 4:
                realColor = 9;
                break;
        }
        return realColor;
    }


}
