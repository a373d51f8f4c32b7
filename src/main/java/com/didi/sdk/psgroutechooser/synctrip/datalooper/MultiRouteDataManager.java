/*
 * Fetches the passenger's list of candidate routes again and again on a background loop and
 * reports each result through SearchMultiRouteCallback. On each tick the request is either sent
 * over the push channel, with the reply arriving later through onPushMsgReceived, or posted over
 * HTTP and parsed at once. Both paths end in parseMultiRouteResponse, which decodes the Wire
 * protobuf reply into a PsgMultiRouteResponse. The constructor reads remote config first, so the
 * interval, the push flag and the URL are set before the engine is built; callers then drive the
 * engine with start, stop, pause and wake-up. All tasks share the loop counter and the first-loop
 * flag.
 */
package com.didi.sdk.psgroutechooser.synctrip.datalooper;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.hawaii.NetUtil;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.model.RouteChooserModel;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.debug.RouteChooserDebugCfgActivity;
import com.didi.sdk.psgroutechooser.utils.DebugDataUtil;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCReqParamUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class MultiRouteDataManager {
    private SearchMultiRouteCallback mSearchMultiRouteCallback;
    private IPushAbilityProvider mPushAbilityProvider;
    private Context mContext;
    private ChooseRouteParams mChooseRouteParams;
    private RequestRealTimeInfoGetter mRequestRealTimeInfoGetter;
    /**
     * Interval in milliseconds; readApolloCfg overwrites it before initRouteEngine passes it to
     * the engine.
     */
    private int mCurrentLoopTime = 3000;
    private boolean isUsePushChannel = true;
    private int mDebugLoopTime = 3000;
    private RCLoopEngine mHttpLoopRouteEngine = null;
    /**
     * Shared by all three tasks; whichever task runs first clears it, so onSearchStart is reported
     * once per manager.
     */
    private boolean isFirstLoop = true;
    /**
     * Tick counter. The network task increments it before sending its request, while the debug
     * tasks increment it after building their response, so the first debug tick sees 0.
     */
    private int loopNum = 0;
    /**
     * Default endpoint; checkUrl may replace it with a test address when offline mode is on.
     */
    private String mCurrentGetRoutesUrl = "https://api.map.example/navi/v1/passenger/multiroute/list/";
    
    public MultiRouteDataManager(Context context, ChooseRouteParams chooseRouteParams, SearchMultiRouteCallback callback, RequestRealTimeInfoGetter requestRealTimeInfoGetter) {
        this.mChooseRouteParams = chooseRouteParams;
        this.mContext = context.getApplicationContext();
        mSearchMultiRouteCallback = callback;
        this.mRequestRealTimeInfoGetter = requestRealTimeInfoGetter;
        // Must run before initRouteEngine, because the engine takes mCurrentLoopTime as its
        // interval.
        readApolloCfg();
        initRouteEngine();
    }
    
    private void initRouteEngine() {
        RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- start--");
        mHttpLoopRouteEngine = new RCLoopEngine(new MultiRouteDataLoopTask());
        mHttpLoopRouteEngine.setLooperTime(mCurrentLoopTime);
        // The data mode comes from the debug settings screen. Any value other than 2 or 3 keeps
        // the network task at the configured interval; modes 2 and 3 swap in asset-replay tasks at
        // the debug interval.
        int dataMode = RouteChooserDebugCfgActivity.getDataMode(RouteChooserActivity.mContext);
        if (dataMode == 1) {
            RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- dataNode1--");
            mHttpLoopRouteEngine = new RCLoopEngine(new MultiRouteDataLoopTask());
            mHttpLoopRouteEngine.setLooperTime(mCurrentLoopTime);
        } else if (dataMode == 2) {
            // debug mode: local asset data, fewer routes after several loops
            RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- dataNode2--");
            mHttpLoopRouteEngine = new RCLoopEngine(new NativeDebugTask1());
            mDebugLoopTime = RouteChooserDebugCfgActivity.getDebugLoopTime(RouteChooserActivity.mContext);
            mHttpLoopRouteEngine.setLooperTime(mDebugLoopTime);
        } else if (dataMode == 3) {
            // debug mode: local asset data, route count cycles with each loop
            RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- dataNode2--");
            mHttpLoopRouteEngine = new RCLoopEngine(new NativeDebugTask2());
            mDebugLoopTime = RouteChooserDebugCfgActivity.getDebugLoopTime(RouteChooserActivity.mContext);
            mHttpLoopRouteEngine.setLooperTime(mDebugLoopTime);
        }
        // Only resets the engine's flags; no thread starts until startHttpLoopEngine is called.
        mHttpLoopRouteEngine.init();
    }
    
    private void checkUrl() {
        // The URL changes only in offline mode: a configured test port is placed into the path,
        // and with no port a fixed test host is used.
        if (RCApolloUtil.isUseOffline()) {
            String testPort = RCApolloUtil.getTestPort();
            if (!TextUtils.isEmpty(testPort)) {
                mCurrentGetRoutesUrl =
                        "https://testapi.map.example/" + testPort
                                + "/navi/v1/passenger/multiroute/list/";
            } else {
                mCurrentGetRoutesUrl = "https://testapi.map.example/203.0.113.21:10086/navi/v1/passenger/multiroute/list/";
            }
        }
    }
    
    private void readApolloCfg() {
        mCurrentLoopTime = RCApolloUtil.getTripDataLoopInterval();
        isUsePushChannel = RCApolloUtil.isUsePushChannel();
        checkUrl();
    }
    
    public void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider) {
        mPushAbilityProvider = pushAbilityProvider;
    }
    
    /**
     * Push replies go through the same parser as HTTP replies, so the callback gets the same
     * results whichever channel carried them.
     */
    public void onPushMsgReceived(byte[] response) {
        parseMultiRouteResponse(response);
    }
    
    public void startHttpLoopEngine() {
        RCTraceLog.i("-- MultiRouteDataManager-startHttpLoopEngine() --");
        if (mHttpLoopRouteEngine == null) {
            return;
        }
        // Returning while the engine runs keeps a pause set during the run, because the engine's
        // start would clear the pause flag.
        if (mHttpLoopRouteEngine.isRunning()) {
            return;
        }
        mHttpLoopRouteEngine.start();
    }
    
    public void stopHttpLoopEngine() {
        RCTraceLog.i("-- MultiRouteDataManager-stopHttpLoopEngine() --");
        if (mHttpLoopRouteEngine == null) {
            return;
        }
        // The engine drops its thread on stop, so a later startHttpLoopEngine creates a new
        // thread.
        mHttpLoopRouteEngine.stop();
    }
    
    public boolean isHttpLoopRunning() {
        if (mHttpLoopRouteEngine != null) {
            return mHttpLoopRouteEngine.isRunning();
        }
        return false;
    }
    
    /**
     * While paused, the thread keeps waiting out each interval but skips the task.
     */
    public void setPauseHttpLoop(boolean isPause) {
        RCTraceLog.i("-- MultiRouteDataManager-setPauseHttpLoop() isPause "+isPause+"--");
        if (mHttpLoopRouteEngine != null) {
            mHttpLoopRouteEngine.setPause(isPause);
        }
    }
    
    /**
     * Ends the current wait early, so the next tick runs at once unless the loop is paused.
     */
    public void wakeUpHttpLoop() {
        RCTraceLog.i("-- MultiRouteDataManager-wakeUpHttpLoop() --");
        if (mHttpLoopRouteEngine != null) {
            mHttpLoopRouteEngine.wakeUp();
        }
    }
    
    private class MultiRouteDataLoopTask implements Runnable {
        
        @Override
        public void run() {
            loopNum++;
            long lastGroupId = 0;
            try {
                if (mRequestRealTimeInfoGetter != null) {
                    // lastGroupId stays 0 when no getter was supplied; otherwise the group id of
                    // the caller's latest data goes into the request.
                    lastGroupId = mRequestRealTimeInfoGetter.getLastGroupId();
                }
                if (isFirstLoop) {
                    isFirstLoop = false;
                    if (mSearchMultiRouteCallback != null) {
                        mSearchMultiRouteCallback.onSearchStart();
                    }
                }
                // Push is used only when config enables it, a provider is set and its connection
                // is up. Otherwise the tick falls back to HTTP, so a dropped push connection
                // switches to HTTP on the next tick.
                if (isUsePushChannel && mPushAbilityProvider != null && mPushAbilityProvider.isPushConnected()) {
                    RCTraceLog.i("-- MultiRouteDataManager-MultiRouteDataLoopTask-run-loop use Long Link channel-[ loopNum:" + loopNum + " ]" + " [ lastGroupId:" + lastGroupId + " ]");
                    // No reply is read here; the result arrives later through onPushMsgReceived.
                    mPushAbilityProvider.doPush(mContext, RCReqParamUtil.generatePsgMultiRouteReq(mChooseRouteParams, false, true, lastGroupId));
                } else {
                    RCTraceLog.i("-- MultiRouteDataManager-MultiRouteDataLoopTask-run-loop use http-loopNum:" + loopNum + " ]" + " [ lastGroupId:" + lastGroupId + " ]");
                    byte[] bytRet = NetUtil
                            .doPost(mCurrentGetRoutesUrl, RCReqParamUtil.generatePsgMultiRouteReq(mChooseRouteParams, false, true, lastGroupId));
                    parseMultiRouteResponse(bytRet);
                }
            } catch (IOException e) {
                if (mSearchMultiRouteCallback != null) {
                    if (e instanceof ConnectException || e instanceof UnknownHostException) {
                        mSearchMultiRouteCallback.onSearchFail(-3);
                    } else if (e instanceof SocketTimeoutException) {
                        mSearchMultiRouteCallback.onSearchFail(-4);
                    } else {
                        mSearchMultiRouteCallback.onSearchFail(-2);
                    }
                }
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Replays asset data so the route list shrinks in steps: ticks with loopNum 0–5 keep every
     * route, loopNum 6–10 drops the route at index 1, and from 11 on a second route is removed at
     * index 1.
     */
    private class NativeDebugTask1 implements Runnable {
        private boolean isDebugSuccess = true;
        
        @Override
        public void run() {
            if (isDebugSuccess) {
                if (isFirstLoop) {
                    isFirstLoop = false;
                    if (mSearchMultiRouteCallback != null) {
                        mSearchMultiRouteCallback.onSearchStart();
                    }
                }
                PsgMultiRouteResponse mRcRouteResponse =
                        DebugDataUtil.readDebugDataFromAssets(RouteChooserActivity.mContext.getApplicationContext());
                // Fixed group id, so every tick reports the same group.
                mRcRouteResponse.groupId = 123456;
                if (loopNum > 5) {
                    mRcRouteResponse.routes.remove(1);
                }
                if (loopNum > 10) {
                    mRcRouteResponse.routes.remove(1);
                }
                mSearchMultiRouteCallback.onSearchSuccess(mRcRouteResponse);
            } else {
                mSearchMultiRouteCallback.onSearchFail(0);
            }
            loopNum++;
        }
    }
    
    /**
     * Replays asset data with a route count that cycles: loopNum 0, 3, 6… keeps all routes, 1, 4…
     * removes index 1 once, and 2, 5… removes index 1 twice.
     */
    private class NativeDebugTask2 implements Runnable {
        private boolean isDebugSuccess = true;
        
        @Override
        public void run() {
            if (isDebugSuccess) {
                if (isFirstLoop) {
                    isFirstLoop = false;
                    if (mSearchMultiRouteCallback != null) {
                        mSearchMultiRouteCallback.onSearchStart();
                    }
                }
                PsgMultiRouteResponse mRcRouteResponse =
                        DebugDataUtil.readDebugDataFromAssets(RouteChooserActivity.mContext.getApplicationContext());
                // Using the tick count as the group id makes each tick a new group.
                mRcRouteResponse.groupId = loopNum;
                if (loopNum % 3 == 1) {
                    mRcRouteResponse.routes.remove(1);
                }
                if (loopNum % 3 == 2) {
                    mRcRouteResponse.routes.remove(1);
                    mRcRouteResponse.routes.remove(1);
                }
                mSearchMultiRouteCallback.onSearchSuccess(mRcRouteResponse);
            } else {
                mSearchMultiRouteCallback.onSearchFail(0);
            }
            loopNum++;
        }
    }
    
    /**
     * A null body, or a body Wire cannot decode, returns without any callback.
     */
    private void parseMultiRouteResponse(byte[] responseBody) {
        if (responseBody == null) {
            return;
        }
        PassengerMultiRouteRes passengerMultiRouteRes = null;
        Wire wire = new Wire();
        try {
            passengerMultiRouteRes = wire.parseFrom(responseBody, PassengerMultiRouteRes.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (passengerMultiRouteRes == null) {
            return;
        }
        // Only ret 0 counts as success. Any other non-null ret is passed to onSearchFail as the
        // code, and a null ret gives no callback.
        if (passengerMultiRouteRes.ret != null && passengerMultiRouteRes.ret == 0) {
            PsgMultiRouteResponse mRcRouteResponse = new PsgMultiRouteResponse();
            mRcRouteResponse.isFromCache = false;
            mRcRouteResponse.isNeedRefresh = true;
            mRcRouteResponse.isNeedRouteInfo = true;
            mRcRouteResponse.ret = passengerMultiRouteRes.ret;
            mRcRouteResponse.msg = passengerMultiRouteRes.msg != null ? passengerMultiRouteRes.msg : "";
            // Missing numeric fields default to -1 and a missing msg to an empty string, so
            // missing values can be told apart from real zeros.
            mRcRouteResponse.logId = passengerMultiRouteRes.logId != null ? passengerMultiRouteRes.logId : -1;
            mRcRouteResponse.routeNum = passengerMultiRouteRes.routeNum != null ? passengerMultiRouteRes.routeNum : -1;
            mRcRouteResponse.updateReason = passengerMultiRouteRes.updateReason != null ? passengerMultiRouteRes.updateReason : -1;
            mRcRouteResponse.groupId = passengerMultiRouteRes.groupId != null ? passengerMultiRouteRes.groupId : -1;
            if (passengerMultiRouteRes.driverLoc != null) {
                MDriverLocation driver = new MDriverLocation();
                // Coordinates are narrowed to float. Once driverLoc is present, its point, lat and
                // lng are read directly.
                LatLng latLngPoint = new LatLng(passengerMultiRouteRes.driverLoc.point.lat.floatValue(), passengerMultiRouteRes.driverLoc.point.lng.floatValue());
                driver.location = latLngPoint;
                driver.direction = passengerMultiRouteRes.driverLoc.direction;
                mRcRouteResponse.driverLocation = driver;
            }
            if (passengerMultiRouteRes.selectedRoute != null) {
                PassengerMultiRouteRes.selectedRouteInfo selectedRouteInfo = passengerMultiRouteRes.selectedRoute;
                // The selected route is kept only when it has a non-null id and a non-empty label.
                if (selectedRouteInfo != null && selectedRouteInfo.routeId != null && !TextUtils.isEmpty(selectedRouteInfo.routeLabel)) {
                    PsgSelectedRouteInfo psgSelectedRouteInfo = new PsgSelectedRouteInfo(selectedRouteInfo.routeId, selectedRouteInfo.routeLabel);
                    mRcRouteResponse.selectedRouteInfo = psgSelectedRouteInfo;
                }
            }
            List<MRoute> mRcRouteList = new ArrayList<>();
            List<RouteDetail> routeList = passengerMultiRouteRes.routes;
            if (routeList != null && !routeList.isEmpty()) {
                for (int i = 0; i < routeList.size(); i++) {
                    // Details that parseRouteData turns into null are dropped; for example, three
                    // details with one unparsable yield two routes.
                    MRoute mRcRoute = RouteChooserModel.parseRouteData(routeList.get(i), false);
                    if (mRcRoute != null) {
                        mRcRouteList.add(mRcRoute);
                    }
                }
                if (!mRcRouteList.isEmpty()) {
                    mRcRouteResponse.routes = mRcRouteList;
                }
            }
            // A successful reply with no usable routes is reported as failure -2 instead of
            // success.
            if (mRcRouteResponse.routes == null || mRcRouteResponse.routes.isEmpty()
                    ) {
                if (mSearchMultiRouteCallback != null) {
                    mSearchMultiRouteCallback.onSearchFail(-2);
                    return;
                }
            }
            if (mSearchMultiRouteCallback != null) {
                mSearchMultiRouteCallback.onSearchSuccess(mRcRouteResponse);
            }
            return;
        }
        if (passengerMultiRouteRes.ret != null) {
            if (mSearchMultiRouteCallback != null) {
                mSearchMultiRouteCallback.onSearchFail(passengerMultiRouteRes.ret);
            }
        }
    }
    
    /**
     * Supplies the group id of the latest data the caller holds; the network task sends it with
     * each request.
     */
    public interface RequestRealTimeInfoGetter {
        long getLastGroupId();
    }
}
