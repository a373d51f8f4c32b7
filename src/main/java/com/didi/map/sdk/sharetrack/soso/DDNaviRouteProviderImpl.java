/*
 * Fetches routes ahead of navigation so a spoken start sentence and a route distance are available
 * early. reqestNaviRoute clears the shared state, stores the request in option and starts a search
 * through naviWrapper. When the engine asks for request parameters, the field downloader builds
 * them from option. The field listener stores a non-empty result in currentRoutes, which
 * getNavigationTTS and getCurrentRoutes later read, and getCurrentRoutes also clears
 * currentOrderId. requestNaviRouteDistance runs its own search with its own listener and
 * downloader, touches none of this state, and reports the first route's distance to a callback.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.navigation.data.DriverNavType;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.callback.DistanceCallback;
import com.didi.map.sdk.sharetrack.config.TrackConfig;
import com.didi.map.sdk.sharetrack.log.SdkLogger;
import com.didi.map.sdk.sharetrack.route.NaviRouteProvider;
import com.didi.navi.outer.NavigationFactory;
import com.didi.navi.outer.downloader.RouteDownloader;
import com.didi.navi.outer.downloader.RouteParam;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DDNaviRouteProviderImpl implements NaviRouteProvider {
    /**
     * Written only by the listener, and only with a non-empty list; set to null at the start of
     * each request that passes the feature switch.
     */
    private ArrayList<NavRoute> currentRoutes;
    private Context context;
    /**
     * An empty string means no order is pending; getCurrentRoutes resets it on every call.
     */
    private String currentOrderId = "";
    /**
     * Updated on every reqestNaviRoute call, even when the feature switch is off; getNavigationTTS
     * measures its time window from this value.
     */
    private long lastReqTime = 0;
    private boolean res = true;
    /**
     * Read later, when the engine calls doParamGet, not when the search starts; null only while no
     * valid request is stored.
     */
    private RouteOption option;

    /**
     * Supplies request parameters for the searches started by reqestNaviRoute; the response bytes
     * are not handled here.
     */
    private RouteDownloader onNavigationDataDownloaderJson = new RouteDownloader() {
        @Override
        public void onDataReceived(byte[] responseByte) throws Exception {

        }

        @Override
        public RouteParam doParamGet() {
            SdkLogger.log("DDNaviRouteProviderImpl-Downloader-doParamGet");
            RouteParam.RouteParamBuilder paramBuilder = new RouteParam.RouteParamBuilder();
            // Without a stored option, only a route source of 0 is set.
            if (option != null) {
                DriverLocation fromPoint = new DriverLocation();
                fromPoint.latitude = option.startPoint.latitude;
                fromPoint.longitude = option.startPoint.longitude;
                DriverLocation toPoint = new DriverLocation();
                toPoint.latitude = option.endPoint.latitude;
                toPoint.longitude = option.endPoint.longitude;
                // A missing orderInfo falls back to an empty order id and stage 0; this request
                // sends route source 2, while the distance request sends 7.
                paramBuilder.setIsRetry(false)
                        .setNavType(DriverNavType.DIDI_NATIVE.toString()).setBizType(option.bizType).setProductId(option.productId)
                        .setUserId(String.valueOf(option.userId)).setStartPoint(fromPoint).setEndPoint(toPoint)
                        .setOrderId(option.orderInfo == null ? "" : option.orderInfo.getOrderId()).setOrderStage(option.orderInfo == null ? 0 : option.orderInfo.getOrderStage())
                        .setToken(option.token).setPhoneNum(option.phoneNum).setCityId(option.cityId)
                        .setRouteSourceReq(2);
            } else {
                paramBuilder.setRouteSourceReq(0);
            }
            return paramBuilder.build();
        }
    };


    /**
     * A null or empty result is not stored, so currentRoutes stays null from the reset in
     * reqestNaviRoute.
     */
    private INaviWrapper.SearchRouteListener onNavigationPlanListener = new INaviWrapper.SearchRouteListener() {
        @Override
        public void onBeginToSearch() {
            Log.e("NAVI_BEFORE", "onBeginToSearch");
        }

        // Reached through onSearchResult; the error message is ignored.
        public void onFinishToSearch(ArrayList<NavRoute> navRoutes, String s) {
            Log.e("NAVI_BEFORE", "onFinishToSearch-" + navRoutes);
            if (navRoutes != null && navRoutes.size() > 0) {
                currentRoutes = navRoutes;
                SdkLogger.log("onFinishToSearch=" + currentRoutes.size());
            }
        }

        @Override
        public void onSearchResult(SearchRouteResultWrapper result) {
            // A null result is dropped without changing any state.
            if (result != null) {
                onFinishToSearch(result.getRoutes(), result.getErrMessage());
            }
        }

        @Override
        public void onSearchStopped() {

        }
    };
    private INaviWrapper naviWrapper;

    @Override
    public void reqestNaviRoute(RouteOption option) {
        lastReqTime = System.currentTimeMillis();
        Log.e("NAVI_BEFORE", "reqestNaviRoute");
        // When the switch is off, nothing is cleared, so earlier routes and order id remain.
        if (openBeforeVoice()) {
            // State is reset before validation, so an incomplete request cannot leave routes from
            // a previous order to be read later.
            currentOrderId = "";
            currentRoutes = null;
            this.option = null;
            // A search starts only when all five values are present; otherwise option stays null
            // and no routes arrive.
            if (naviWrapper != null && option != null && option.startPoint != null && option.endPoint != null && option.orderInfo != null) {
                this.option = option;
                currentOrderId = option.orderInfo.getOrderId();
                SdkLogger.log("requestNaviRoute=" + currentOrderId);
                // Bearing, accuracy and speed come from the last known fix and stay zero when
                // there is none.
                DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
                float speed = 0f;
                float acc = 0;
                float bearing = 0;
                if (location != null) {
                    acc = location.getAccuracy();
                    speed = location.getSpeed();
                    bearing = location.getBearing();
                }
                // The search is keyed by the order id; accuracy is truncated to an int, so 12.7 m
                // is passed as 12.
                naviWrapper.startExtraRouteSearch(currentOrderId, onNavigationPlanListener, onNavigationDataDownloaderJson,
                        new LatLng(option.startPoint.latitude, option.startPoint.longitude), new LatLng(option.endPoint.latitude, option.endPoint.longitude)
                        , bearing, false, false, true, true
                        , null, 0, (int) acc, speed, "car", 0, 0);
            }
        }
    }

    @Override
    public void requestNaviRouteDistance(RouteOption option, final DistanceCallback callback) {
        // Not gated by the feature switch; option and its start and end points must be non-null,
        // because they are read directly when this call's arguments are built.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        float speed = 0f;
        float acc = 0f;
        float bearing = 0f;
        if (location != null) {
            acc = location.getAccuracy();
            speed = location.getSpeed();
            bearing = location.getBearing();
        }
        // A null order id and a new listener per call keep this search apart from the stored order
        // routes.
        naviWrapper.startExtraRouteSearch(null, new INaviWrapper.SearchRouteListener() {
                    @Override
                    public void onBeginToSearch() {
                        Log.e("NAVI_BEFORE", "CheckDistance-onBeginToSearch");
                    }

                    public void onFinishToSearch(ArrayList<NavRoute> navRoutes, String s) {
                        Log.e("NAVI_BEFORE", "onFinishToSearch-" + navRoutes);
                        // Only the first route's distance is reported; a null or empty list calls
                        // onFailure instead.
                        if (navRoutes != null && navRoutes.size() > 0) {
                            Log.e("NAVI_AFTER", "Distance-" + navRoutes.get(0).getRouteSummary().getDistance());
                            callback.onDistanceResult(navRoutes.get(0).getRouteSummary().getDistance());
                            SdkLogger.log("onFinishToSearch=" + navRoutes.size());
                        } else {
                            callback.onFailure();
                        }

                    }

                    @Override
                    public void onSearchResult(SearchRouteResultWrapper result) {
                        // A null result reaches neither onDistanceResult nor onFailure, so the
                        // callback then gets no answer.
                        if (result != null) {
                            onFinishToSearch(result.getRoutes(), result.getErrMessage());
                        }
                    }

                    @Override
                    public void onSearchStopped() {

                    }
                },
                new RouteDownloader() {
                    @Override
                    public void onDataReceived(byte[] responseByte) throws Exception {

                    }

                    @Override
                    public RouteParam doParamGet() {
                        SdkLogger.log("CheckDistance-Downloader-doParamGet");
                        RouteParam.RouteParamBuilder paramBuilder = new RouteParam.RouteParamBuilder();
                        if (option != null) {
                            DriverLocation fromPoint = new DriverLocation();
                            fromPoint.latitude = option.startPoint.latitude;
                            fromPoint.longitude = option.startPoint.longitude;
                            DriverLocation toPoint = new DriverLocation();
                            toPoint.latitude = option.endPoint.latitude;
                            toPoint.longitude = option.endPoint.longitude;
                            paramBuilder.setIsRetry(false)
                                    .setNavType(DriverNavType.DIDI_NATIVE.toString()).setBizType(option.bizType).setProductId(option.productId)
                                    .setUserId(String.valueOf(option.userId)).setStartPoint(fromPoint).setEndPoint(toPoint)
                                    .setOrderId(option.orderInfo == null ? "" : option.orderInfo.getOrderId()).setOrderStage(option.orderInfo == null ? 0 : option.orderInfo.getOrderStage())
                                    .setToken(option.token).setPhoneNum(option.phoneNum).setCityId(option.cityId)
                                    .setRouteSourceReq(7);
                        } else {
                            paramBuilder.setRouteSourceReq(0);
                        }
                        return paramBuilder.build();
                    }
                }, new LatLng(option.startPoint.latitude, option.startPoint.longitude), new LatLng(option.endPoint.latitude, option.endPoint.longitude)
                , bearing, false, false, true, true
                , null, 1, (int) acc,
                speed, "car", 20001, 0);
    }


    public DDNaviRouteProviderImpl(Context context) {
        // The application context is kept for the location manager, while the wrapper is created
        // from the context as passed.
        this.context = context.getApplicationContext();
        naviWrapper = NavigationFactory.createNaviWrapper(context);
    }

    @Override
    public String getNavigationTTS() {
        Log.e("NAVI_BEFORE", "getNavigationTTS");
        SdkLogger.log("getNavigationTTS=" + currentOrderId);
        if (openBeforeVoice()) {
            // The list is read into a local, so a reply that replaces the field during this method
            // does not change the list being read.
            ArrayList<NavRoute> routes = currentRoutes;
            if (routes != null && routes.size() > 0) {
                String tts = routes.get(0).getStartNaviSentence();
                if (!TextUtils.isEmpty(tts)) {
                    SdkLogger.log("getStartNaviSentence=" + tts);
                    if (TrackConfig.getFirstTtsSwitch() == 1 && System.currentTimeMillis() - lastReqTime < TrackConfig.getFirstTtsInterval()) {
                        Map<String, Object> omegaMap = new HashMap<String, Object>();
                        omegaMap.put("OrderID", currentOrderId);
                        omegaMap.put("TTS", tts);
                        omegaMap.put("traceid", DeviceInfo.Trace.traceId);
                        OmegaSDK.trackEvent("hawaii_navi_pickup_firsttts", omegaMap);
                        return tts;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Hands the routes over once per matching order: currentOrderId is cleared on every call,
     * matched or not, so a second call with the same id returns null. The routes list itself is
     * kept.
     */
    public ArrayList<NavRoute> getCurrentRoutes(String orderId) {
        ArrayList<NavRoute> routes = null;
        if (openBeforeVoice()) {
            routes = currentRoutes;
            if (!TextUtils.isEmpty(currentOrderId)
                    && currentOrderId.equals(orderId)) {
                currentOrderId = "";
                return routes;
            }
        }
        currentOrderId = "";
        return null;
    }


    private boolean openBeforeVoice() {
        // Both the remote switch value 1 and the enabled flag are required.
        return TrackConfig.getBeforeVoiceSwitch() == 1 && TrackConfig.isBeforeVoiceEnabled();
    }
}
