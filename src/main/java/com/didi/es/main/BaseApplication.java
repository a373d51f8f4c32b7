/*
 * Process-wide setup: onCreate stores the singleton and clears a stored token once if the reset
 * flag is unset. It then initializes configuration, tracing, business and core modules, payment,
 * routing and push, and fires user-info and config requests. Crash reporting and Swarm user
 * start-up are deferred three seconds through a main-thread Handler, while the Swarm SDK itself is
 * initialized early. A location listener waits for the first fix, unregisters itself, and tries
 * once to resolve the current address. On success it stores that address in AppConfigHolder, loads
 * car types for the city when a token exists, and updates the Swarm city.
 */
package com.didi.es.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.db.EsDBProvider;
import com.didi.biz.debug.DebugConfigStore;
import com.didi.biz.framework.BizInitializer;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.es.comm.appupdate.core.UpdateVersion;
import com.didi.es.comm.helper.ChannelHelper;
import com.didi.es.comm.helper.UserHelper;
import com.didi.es.core.CoreInitializer;
import com.didi.es.location.LocationDispatcher;
import com.didi.es.location.LocationHelper;
import com.didi.es.location.LocationListener;
import com.didi.es.log.DebugLog;
import com.didi.es.log.TraceConfig;
import com.didi.es.log.TraceContext;
import com.didi.es.main.manager.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.router.SchemeRouter;
import com.didi.es.service.AuthService;
import com.didi.es.service.ConfigService;
import com.didi.es.startup.StartupTasks;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.im.utils.IMHelper;
import com.didichuxing.es.comp.pay.PayInitializer;
import com.didichuxing.es.comp.swarm.helper.SwarmConfig;
import com.didichuxing.es.comp.swarm.helper.SwarmHelper;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.List;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Logger.setDebugMode(false);
        System.out.print(AsyncTask.class);
        ChannelHelper.init(this);

        // The first launch that finds a token with the reset flag unset clears the token and sets
        // the flag, so this runs once; because it precedes requestUserInfo, that launch fetches no
        // user info.
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            if (!ConfigManager.getInstance().isTokenReset()) {
                ConfigManager.getInstance().setToken("");
                ConfigManager.getInstance().setTokenReset(true);
            }
        }

        com.didichuxing.apollo.sdk.a_2.a(this);
        com.didichuxing.apollo.sdk.a_2.a(false);

        // Swarm SDK setup runs early; its user login and start wait for the delayed handler.
        initSwarmSdk();

        ImageUrlBuilder.init();
        DebugConfigStore.init();

        TraceConfig.init();
        // Computed once and passed to initEsOutPush, so push dispatch is set up only in the main
        // process.
        boolean isMainProcess = isMainProcess();

        TraceContext.init(this);
        ResourceUtils.init(this);

        BizInitializer.getInstance().init(this);

        // The database is opened and immediately closed; no handle is kept.
        SQLiteDatabase db = new EsDBProvider().getDatabase(this);
        if (db != null) {
            db.close();
        }
        CoreInitializer.getInstance().init(this);

        new RequestParams().initCommon();

        requestUserInfo();
        requestConfig();
        // Sends message 103 after 3000 ms; the handler ignores the message code and runs
        // crash-report setup and initSwarmUser.
        delayedInitHandler.sendEmptyMessageDelayed(103, 3000);
        // 版本更新
        UpdateVersion.init(this);

        // The listener removes itself after the first location callback.
        LocationDispatcher.addListener(locationListener);

        PayInitializer.init(this, AppConfig.isOnline);
        SchemeRouter.getInstance().init(this);
        StartupTasks.run();
        initEsOutPush(isMainProcess);
        IMHelper.init(this);


        // Registered only in the main process as the IM library judges it; notifications are shown
        // only for groups set to receive and notify.
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        notification.doNotify(getApplicationContext(), R.drawable.ic_launcher);
                    }

                }
            });
        }
    }

    private void initEsOutPush(boolean mainProcess){

        DebugLog.traceEvent("BaseApplication", "initEsOutPushService", "nettype", "isMainProcess=" + mainProcess);
        if(mainProcess){
            PushDispatcher.init(this);
        }
    }

    /**
     * True only for a running process whose pid is this one and whose name equals the package
     * name; secondary processes are named package:suffix, so they return false, as does a missing
     * ActivityManager or an empty process list.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null)
            return false;

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = Process.myPid();

        if (processInfos == null || processInfos.size() == 0 || mainProcessName == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    private void requestUserInfo() {
        // Skipped without a stored token, which includes the launch that performed the one-time
        // reset above.
        if (StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            return;
        }
        AuthService authService = new AuthService();
        authService.fetchUserInfo(null, false);
    }

    private void requestConfig() {
        ConfigService configService = new ConfigService();
        configService.requestConfig(null);
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application flags; relies on onCreate having set the
     * instance.
     */
    public static boolean isDebuggable() {
        return (0 != (getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * application, which is the main thread.
     */
    private Handler delayedInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 上报...初始化..
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(instance);
            strategy.setAppChannel(ChannelHelper.getChannel());
            strategy.setAppVersion(ClickUtils.getVersionName(instance));
            CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false, strategy);
            // The user id is read when the delayed message runs, three seconds after start.
            CrashReport.setUserId(UserHelper.getUserId());
            initSwarmUser();
        }
    };


    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(TencentLocation location) {
            // Because the listener unregisters on its first callback, the address lookup below is
            // attempted from that one callback only; if it is skipped, BaseActivity's onResume
            // retries.
            if (!locationReceived) {
                locationReceived = true;
                LocationDispatcher.removeListener(BaseApplication.this.locationListener);
            }
            if (!addressResolved &&
                    AppConfigHolder.getCurrentAddress() == null) {
                requestReverseGeoOnStart();
            }

        }

    };


    private void requestReverseGeoOnStart() {
        // Unlike the activity version there is no in-flight flag, and a zero coordinate just
        // returns without requesting a location.
        if (!ClickUtils.isNetworkAvailable(getInstance())) {
            return;
        }

        if (LocationHelper.getInstance().getLatitude() == 0 ||
                LocationHelper.getInstance().getLongitude() == 0) {
            return;
        }

        ConfigService service = new ConfigService();
        RequestParams requestParams = new RequestParams();
        requestParams.setMethod("eReverseGeo");
        requestParams.put("product_line", 1);
        requestParams.put("toponly", 1);

        service.request(requestParams, new ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                handleReverseGeo((EReverseGeoModel) response);
            }

            @Override
            public void onFailure(Object response) {
                handleReverseGeoFailure((EReverseGeoModel) response);
            }

            public void handleReverseGeo(EReverseGeoModel response) {
                // Set on any reply, even one with an empty list; the failure handler sets nothing.
                addressResolved = true;
                if (response != null && response.getAddrList() != null && !response.getAddrList().isEmpty()) {
                    Address nearedAddress = response.getAddrList().get(0);
                    AppConfigHolder.setCurrentAddress(nearedAddress);
                    // The last known location is passed back to updateLocation after the address
                    // is stored.
                    LocationHelper.getInstance().updateLocation(LocationHelper.getInstance().getLastLocation());
                    if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
                        loadCarTypes();
                    }
                    // Unlike BaseActivity, this passes an empty string and the new address's city
                    // id instead of null and the held city id.
                    SwarmHelper.updateCity(AppConfigHolder.getCityId(), "", nearedAddress.getCityId());
                }

            }

            public void handleReverseGeoFailure(EReverseGeoModel response) {
            }
        });

    }

    /**
     * 加载车型列表
     */
    private void loadCarTypes() {
        // Loads only when no car types are cached for the current city id.
        if (CarTypeManager.getCarTypes(AppConfigHolder.getCityId()) == null) {
            CarTypeManager.loadCarTypes(AppConfigHolder.getCityId(), null, false);
        }
    }


    /**
     * Set once a reverse-geocode reply arrives, so a later location callback does not send the
     * start-up lookup again.
     */
    private boolean addressResolved;

    private boolean locationReceived;

    /**
     * 初始化swarm 用户
     */
    private void initSwarmUser() {
        SwarmHelper.setDeviceId(ClickUtils.getDeviceId(instance));
        // With a token, Swarm logs in with phone and token; with only a phone, that phone becomes
        // its user info; with neither, nothing is set here. User id, channel and product id follow
        // in every case.
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", ConfigManager.getInstance().getPhone());
            bundle.putString("token", ConfigManager.getInstance().getToken());
            SwarmHelper.login(instance, bundle);
        } else {
            if (!StringUtils.isEmpty(ConfigManager.getInstance().getPhone())) {
                SwarmHelper.setUserInfo(ConfigManager.getInstance().getPhone(), "", "");
            }
        }
        SwarmHelper.setUserId(UserHelper.getUserId());
        SwarmHelper.setChannel(ChannelHelper.getChannel());
        SwarmHelper.setProductId("" + Product.ProductESP.getValue());

        // Any Throwable from start is printed and swallowed, so a Swarm failure does not abort the
        // rest of the delayed init.
        try {
            SwarmHelper.start(instance);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void initSwarmSdk() {
        SwarmHelper.init(instance);
        SwarmConfig.init(this);
        SwarmConfig.setChannel(ChannelHelper.getChannel());
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getPhone())) {
            SwarmConfig.setPhone(ConfigManager.getInstance().getPhone());
        }
        SwarmConfig.setExtraInfo("", "");

    }


}
