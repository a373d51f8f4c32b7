/*
 * Bootstraps the application's shared services at startup through initBase, the method this class
 * provides as a BaseInitializer. The work is split into three stages, core, base and main. Each
 * stage is gated by a flag on the shared InitState singleton, so it runs at most once per process.
 * When base is reported ready, a process that is not the main one returns before any stage runs.
 * The private init helpers register callbacks that read the user's phone, id, token, company and
 * city from AppPreferences and LocationHelper when called, so values stay current after login.
 */
package com.didi.es;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.commoninterfacelib.permission.PermissionDescriptionProvider;
import com.didi.commoninterfacelib.permission.PermissionHelper;
import com.didi.component.base.ComponentLoader;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.didipay.pay.DIDIPayInitializer;
import com.didi.drouter.api.DRouter;
import com.didi.dynamic.manager.DynamicManager;
import com.didi.es.biz.common.data.AppConstants;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.data.db.EsDBProvider;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.extra.scheme.UrlSchemeConstants;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.common.home.network.NetworkSettingManager;
import com.didi.es.biz.common.home.v2.GrayReleaseManager;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.hybird.HybridHelper;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.biz.common.init.BaseInitializer;
import com.didi.es.biz.common.init.InitState;
import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.common.login.theme.LoginSkinManager;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.pay.core.PayManager;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.common.skin.SkinHelper;
import com.didi.es.biz.common.startpage.StartPageTimer;
import com.didi.es.biz.receiver.NetworkReceiver;
import com.didi.es.biz.roam.SchemeDispatcher;
import com.didi.es.biz.task.TaskScheduler;
import com.didi.es.dimina.DiminaProvider;
import com.didi.es.dimina.model.DiminaRouter;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.fw.debug.DebugEnvManager;
import com.didi.es.fw.router.MiniAppConfigInstance;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.crash.CrashReporter;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.http.model.RequestData;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.EsLogger;
import com.didi.es.psngr.esbase.log.LogUtil;
import com.didi.es.psngr.esbase.log.TraceLog;
import com.didi.es.psngr.esbase.pay.PayInitializer;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.push.core.PushHelper;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ServiceManager;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.pay.R;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.util.Supplier;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.language.LocaleCodeListener;
import com.didi.sdk.netintegration.basecore.NetIntegration;
import com.didi.sdk.netintegration.basecore.NetParamsAPI;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;
import com.didi.sdk.push.PushWraperConfig;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.SecurityDispatcher;
import com.didi.security.wireless.adapter.SecurityInitializer;
import com.didi.skin.manager.core.SkinManager;
import com.didi.support.device.DeviceHelper;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.UserInfoDelegate;
import com.didichuxing.apollo.sdk.observer.CacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.StateChangeListener;
import com.didichuxing.apollo.sdk.request.ApolloRequestParams;
import com.didichuxing.apollo.sdk.request.RequestParamsHandler;
import com.didichuxing.es.comp.swarm.core.Swarm;
import com.didichuxing.es.comp.swarm.core.SwarmConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.mas.sdk.quality.report.MasConfig;
import com.didichuxing.mas.sdk.quality.report.MasLogger;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.SafeCollector;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.launcher.hotpatch.HotpatchService;
import com.didichuxing.swarm.toolkit.TimeService;
import com.sdk.poibase.Logger2;

import didihttpdns.model.DnsParam;
import didinet.NetEngine;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Registers this class as the BaseInitializer provider with alias base and priority 10, so it can
 * be found through the service-provider mechanism as well as through getInstance.
 */
@ServiceProvider(priority = 10, alias = "base", value = BaseInitializer.class)
public class EsApplicationDelegate implements BaseInitializer {
    /**
     * Returns the holder's single instance; the JVM builds it when InstanceHolder is first loaded,
     * which makes creation lazy and thread-safe without locking.
     */
    public static EsApplicationDelegate getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set at the start of every initBase call and read by almost every init helper and callback,
     * so it must be assigned before any of them runs.
     */
    Application application;
    /**
     * True only when isMainProcess has confirmed this process; it is assigned only when InitState
     * reports base ready, otherwise it keeps false, and initOutPush receives that value.
     */
    private boolean mainProcess;
    /**
     * Named logger used in initOmega to record the version that OmegaSDK reports back.
     */
    private final Logger netErrorLogger = LoggerFactory.getLogger("NetErrorMonitor");

    /**
     * One receiver object is kept so unregisterNetworkReceiver removes exactly the instance that
     * registerNetworkReceiver added.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Each stage's flag is set before its work starts, so a step that throws still marks the stage
     * done and it is not retried on a later call. A repeat call in the main process after all
     * stages have run only repeats AppHelper.init and the two log lines.
     */
    @Override
    public void initBase() {
        Log.i("EsApplicationDelegate", "此处初始化了BaseInitHelper");

        // Taken from ActivityTracker rather than passed in, so ActivityTracker must already hold
        // the Application when initBase is called.
        application = ActivityTracker.getInstance().getApplication();

        // The assignment sits inside the condition, so isMainProcess is evaluated only when base
        // is ready; a secondary process then leaves here without running even the core stage.
        if (InitState.getInstance().isBaseReady() && !(mainProcess = isMainProcess(application))) {
            return;
        }

        AppHelper.init();
        // Core stage: resources, skins and the preload business ids. It is guarded only by its own
        // flag, so it runs once whether or not base or main readiness is reported.
        if (!InitState.getInstance().coreReady) {
            InitState.getInstance().coreReady = true;
            ResourceUtil.init(application);
            SkinManager.getInstance().init(application);
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return AppConstants.PRELOAD_MODULES;
                }
            });
        }

        // Runs only when InitState says base work is allowed and the baseReady field shows it has
        // not run yet.
        if (InitState.getInstance().isBaseReady() && !InitState.getInstance().baseReady) {
            InitState.getInstance().baseReady = true;

            // Security and Apollo come before login and HTTP setup; ApolloSdk.init is called
            // inside initApollo, so prepare and startSync below always follow it.
            SafeCollector.init(application);
            initSecurity(); //安全组件初始化
            initApollo();
            LoginManager.initLogin(application);
            ApolloSdk.prepare();
            ApolloSdk.startSync();
            initHttp();
            HybridHelper.init(application);
            TaskScheduler.getInstance().start();
            DebugEnvManager.init();

            // From here on, connectivity broadcasts are received in whichever process reaches this
            // stage.
            registerNetworkReceiver();
        }

        // Main stage, flagged before it starts like the others, so it runs at most once per
        // process.
        if (InitState.getInstance().isMainReady() && !InitState.getInstance().mainReady) {
            InitState.getInstance().mainReady = true;

            // references the AsyncTask class early on this thread
            System.out.print(AsyncTask.class);
            // initOmega runs before initSwarm because it is the one that calls Swarm.init and
            // SwarmConfig.init, and it also sets up the network engine through initNetwork.
            initOmega();
            initSwarm();

            // Overseas logins pass true to detectNetwork2 and others pass false; the trace text
            // records which branch was taken.
            if (LoginHelper.isOverseas()) {
                NetworkSettingManager.getInstance().detectNetwork2(true);
                TraceLog.record("NetworkAreaSwitch", "NetworkAreaSwitch", "BaseInitHelper NetworkSettingManager.instance().detectNetwork(true);");
            } else {
                NetworkSettingManager.getInstance().detectNetwork2(false);
                TraceLog.record("NetworkAreaSwitch", "NetworkAreaSwitch", "BaseInitHelper NetworkSettingManager.instance().detectNetwork(false);");
            }

            SchemeDispatcher.getInstance().register(application);

            StartPageTimer.markLaunchStart();
            // Both loggers are switched off right after the launch start mark, before the
            // remaining initialisers run.
            EsLogger.setEnabled(false);
            Logger2.setEnabled(false);

            DeviceHelper.init(application);
            initPush();
            EsToastHelper.init(application);

            initLogger(application) ;
            initPermission(application) ;

            SystemUtil.init(application);
            System.out.println("uuid======" + SUUIDHelper.getDiDiSUUID());

            ImHelper.init(application);

            // This runs at most once while the cleared flag persists. A stored token is wiped
            // and the flag is set. An empty token leaves the flag unset, so
            // the check repeats on later launches.
            if (!TextUtils.isEmpty(AppPreferences.getInstance2().getToken())
                    && AppPreferences.getInstance2().isFlagEnabled("clear_token")) {
                AppPreferences.getInstance2().saveToken("");
                AppPreferences.getInstance2().saveIntValue("clear_token", 0);
            }
            // Written on every pass through this stage, so it holds the time this process last ran
            // the main stage.
            AppPreferences.getInstance2().saveAppStartTime(System.currentTimeMillis());

            initHotpatch(application);

            UrlSchemeConstants.init();
            // The database is opened only for the side effects of getDatabase and is closed at
            // once; a null result is skipped, so a failed open does not stop startup.
            EsDBProvider esDBProvider = new EsDBProvider();
            SQLiteDatabase db = esDBProvider.getDatabase(application);
            if (db != null) {
                db.close();
            }

            ServiceManager.getInstance().init(application);
            initHomeV2();

            AppUpdateHelper.saveVersion(application);
            // Uses the mainProcess value computed at the top of this call; when base was not ready
            // there, the value is false and the outside push service is not started.
            initOutPush(mainProcess);

            // The locale code is fixed and does not follow the device language.
            LocaleCodeHolder.getInstance().setCurrentLang(new LocaleCodeListener() {
                @Override
                public String getLocaleCode() {
                    return "zh-CN";
                }
            });
            DNLHelper.getInstance().init(AppPreferences.getInstance2().getDnlFlag(), 1);
            // ComponentLoader receives the registry as a class-name string, so moving or renaming
            // ComponentRegistry changes what it loads.
            ComponentLoader.init(application, ComponentRegistry.class.getName());

            RealNameAuthManager.init(application);

            initAuxiliaryModule();

            //皮肤
            SkinHelper skinHelper = new SkinHelper(application);
            skinHelper.apply();
            LoginSkinManager.setSkinHelper(skinHelper);

            //支付SDK
            PayManager.init();
            // This mark comes after PayManager.init, so the payment, toggle-gated and mini-app
            // setup below falls after the pair of StartPageTimer marks.
            StartPageTimer.markAppInitDone();

            DIDIPayInitializer.init(application);

            //3方sdk初始化onlaunch
            ApolloExperiment apollo = ApolloSdk.getToggle("es_app_3rd_init_onlaunch_toggle");
            // A missing toggle and a toggle that disallows both skip PayInitializer; it runs only
            // when Apollo returns the toggle and it allows.
            if (apollo != null && apollo.allow()) {
                PayInitializer.init(application, AppConstants.WX_APP_ID);
            }

            // The mini-app provider is initialised before its router and app configs are loaded,
            // and DRouter is initialised last.
            DiminaProvider.getInstance().init(application, false);
            DiminaRouter.getInstance().loadConfig();
            MiniAppConfigInstance.getInstance().loadConfig();

            DRouter.init(application);
        }

        Log.i("EsApplicationDelegate", "初始化base结束");
    }

    /**
     * No-op; neither this method nor onAppAttached does anything, so application events and attach
     * callbacks are ignored here.
     */
    public void onAppEvent(Application application, int event) {

    }

    public void onAppAttached(Application application) {

    }

    /**
     * Configures ApolloSdk in a fixed order: host, context and namespace, then the user-info
     * delegate, then init, then the request and listener hooks. The delegate and the params
     * handler read AppPreferences at call time. Each of the two listeners starts MASSDK setup on a
     * fresh single-thread executor.
     */
    private void initApollo() {
        ApolloSdk.setServerHost("https://as.toggle.example/");
        ApolloSdk.attachContext(application);
        ApolloSdk.setNamespace("enterprise");

        ApolloSdk.setUserInfoDelegate(new UserInfoDelegate() {

            // Caches the first non-null location for the life of this delegate; while the location
            // is unknown, each call asks LocationManager2 again.
            private LatLng cachedLatLng;

            @Override
            public String getPhone() {
                return AppPreferences.getInstance2().getPhone();
            }

            @Override
            public String getUid() {
                return String.valueOf(AppPreferences.getInstance2().getUserId());
            }

            @Override
            public String getToken() {
                return AppPreferences.getInstance2().getToken();
            }

            @Override
            public String getLatString() {
                if (cachedLatLng == null) {
                    cachedLatLng = LocationManager2.getInstance().getLatLng();
                }
                // An unknown location reports as "0"; once cached, latitude and longitude come
                // from the same LatLng and are not refreshed.
                return cachedLatLng == null ? "0" : String.valueOf(cachedLatLng.latitude);
            }

            @Override
            public String getLngString() {
                if (cachedLatLng == null) {
                    cachedLatLng = LocationManager2.getInstance().getLatLng();
                }
                return cachedLatLng == null ? "0" : String.valueOf(cachedLatLng.longitude);
            }

            // Order city and location city both return LocationHelper's current city id.
            @Override
            public String getOrderCityId() {
                return LocationHelper.getCityId();
            }

            @Override
            public String getLocationCityId() {
                return LocationHelper.getCityId();
            }

            @Override
            public String getLang() {
                return "zh-CN";
            }
        });

        ApolloSdk.init(application);

        ApolloSdk.setDataCenterEnabled(false);
        ApolloSdk.setLogEnabled(false);

        // Adds the company id to each Apollo request; a null params object is left alone.
        ApolloSdk.setRequestParamsHandler(new RequestParamsHandler() {
            @Override
            public void handleRequestParams(ApolloRequestParams params) {
                if (params == null) {
                    return;
                }
                params.put("companyid", AppPreferences.getInstance2().getCompanyId());
            }
        });

        // Runs MASSDK setup and then flushes queued crash reports off the calling thread; calling
        // shutdown after execute lets the single task finish and then frees the thread.
        ApolloSdk.addCacheLoadedListener(new CacheLoadedListener() {
            @Override
            public void onCacheAlreadyLoaded() {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        initMassSdk(application);
                        CrashReporter.getInstance().flush();
                    }
                });
                executorService.shutdown();
            }
        });

        // Each Apollo state change repeats initMassSdk on its own short-lived thread, without the
        // crash flush, so MASSDK setup can run many times in one process.
        ApolloSdk.addStateChangeListener(new StateChangeListener() {
            @Override
            public void onStateChanged() {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        initMassSdk(application);
                    }
                });
                executorService.shutdown();
            }
        });

    }

    /**
     * Finds the running process whose pid equals this one and whose name equals the package name,
     * which is Android's default main process name. A null application, a null manager, a null
     * name or an empty process list all give false. Example: a process named pkg:push does not
     * equal pkg, so it is not main.
     */
    private boolean isMainProcess(Application application) {
        if (application == null) {
            return false;
        }
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos == null || processInfos.size() == 0 || mainProcessName == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            System.out.println("isCurrentMainProcess info.pid=" + info.pid + ",myPid=" + myPid + ";mainProcessName=" + mainProcessName + ",info.processName=" + info.processName);
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initialises Swarm and SwarmConfig, then gives OmegaSDK city and uid callbacks that read
     * current state when called. An empty city id maps to -1; any other id is parsed as a decimal
     * integer.
     */
    private void initOmega() {
        Swarm.init(application);
        SwarmConfig.init(application);
        OmegaSDK.setGetCityId(new OmegaConfig.IGetCityId() {
            @Override
            public int getCityId() {
                String cityId = com.didi.es.biz.common.map.location.LocationHelper.getCityId();
                return Integer.parseInt(StringUtils2.isEmpty(cityId) ? "-1" : cityId);
            }
        });
        SwarmConfig.setChannel(AppInfoUtil.getChannel());
        // An empty phone is not passed to SwarmConfig.
        if (!StringUtils2.isEmpty(AppPreferences.getInstance2().getPhone())) {
            SwarmConfig.setUserPhone(AppPreferences.getInstance2().getPhone());
        }

        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return "" + AppPreferences.getInstance2().getUserId();
            }
        });
        SwarmConfig.setAppEnv("", "");
        // The version sent to OmegaSDK is the app version name followed by a fixed build suffix;
        // the log line below reads it back from OmegaSDK.
        OmegaSDK.setAppVersion(AppInfoUtil.getVersionName(application) + ".2305291407.92fea0b");

        initNetwork();
        netErrorLogger.info("omgversion==%s", OmegaSDK.getAppVersion());
    }

    /**
     * 配置网络库
     */
    private void initNetwork() {
        // NetEngine is initialised before NetIntegration, which receives NetParamsImpl for uid,
        // city and DNS values.
        EsLogger.info("initNetwork....");
        NetEngine.getInstance().init(application);
        // 初始化net库
        NetIntegration.getInstance().init(application, new NetParamsImpl());

    }

    /**
     * Supplies NetIntegration with values per call: a new default DnsParam, the current uid as
     * text, and fixed answers for the other settings.
     */
    private static class NetParamsImpl implements NetParamsAPI {
        @Override
        public DnsParam getDnsParam() {
            return new DnsParam();
        }

        @Override
        public String getUid() {
            return "" + AppPreferences.getInstance2().getUserId();
        }

        @Override
        public int getCityID(Context context) {
            // An empty city id falls back to 1; otherwise the string goes straight to
            // Integer.parseInt and must be a decimal integer. The Omega and MASSDK city callbacks
            // use -1 for the same empty case.
            return TextUtils.isEmpty(LocationHelper.getCityId()) ? 1 : Integer.parseInt(LocationHelper.getCityId());
        }

        @Override
        public boolean getTransEnable(Context context) {
            return false;
        }

        @Override
        public int getFlowTag() {
            return 0;
        }

        @Override
        public String getTerminalTag() {
            return null;
        }

        @Override
        public boolean manualInitHttpDns() {
            return false;
        }
    }

    /**
     * Initialization-on-demand holder: instance is built when getInstance first loads this class.
     */
    private static class InstanceHolder {
        private static final EsApplicationDelegate instance = new EsApplicationDelegate();
    }

    /**
     * Installs the text for PermissionHelper's description dialog: fixed confirm and cancel
     * strings and a description for each permission.
     */
    private void initPermission(final Application application) {
        PermissionHelper.getInstance().setDescriptionProvider(new PermissionDescriptionProvider() {
            @Override
            public String getConfirmText() {
                return application.getString(R.string.permission_description_dialog_confirm);
            }

            @Override
             public String getCancelText() {
                return application.getString(R.string.permission_description_dialog_cancel);
            }

            @Override
            public String getDescription(String url) {
                // Known permissions are compared case-insensitively and get their description; the
                // two location permissions share one text. Any other permission, or a string
                // lookup that throws, returns the permission name passed in. Phone state is
                // written into url and comes back through the final return.
                try {
                    if (Manifest.permission.CAMERA.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_camera);
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_readstore);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_writestore);
                    } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_readsms);
                    } else if (Manifest.permission.CALL_PHONE.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_callphone);
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_location);
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(url)) {
                        return application.getString(R.string.permission_description_location);
                    } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(url)){
                        return application.getString(R.string.permission_description_recording);
                    } else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(url)) {
                        url = application.getString(R.string.permission_description_phonestate);
                    }

                } catch (Exception ex) {

                }
                return url;
            }

        });
    }

    /**
     * Sends a HomeFindBannerRequest with an empty type list and no callback, so any response is
     * not handled here.
     */
    private void initAuxiliaryModule() {
        HomeFindBannerRequest request = new HomeFindBannerRequest();
        request.setTypes(new int[]{}).request(null);
    }

    /**
     * Gives HttpConfig two objects. The params provider supplies URLs, the company id, default and
     * per-request parameters, and the signing rule. The error handler turns network, redirect and
     * login-expiry errors into UI. Both read AppPreferences when called.
     */
    private void initHttp() {
        HttpConfig.init(new HttpConfig.ParamsProvider() {
            @Override
            public String getBaseUrl() {
                return EndpointConfig.baseUrl;
            }

            @Override
            public String getApiUrl() {
                return EndpointConfig.apiUrl;
            }

            @Override
            public String getCommonUrl() {
                return EndpointConfig.commonUrl;
            }

            @Override
            public String getEsUrl() {
                return EndpointConfig.esUrl;
            }

            @Override
            public String getWebUrl() {
                // Only the web URL gets a trailing slash appended; the other URLs are returned as
                // EndpointConfig holds them.
                return EndpointConfig.webUrl + "/";
            }

            @Override
            public String getCompanyId() {
                return AppPreferences.getInstance2().getCompanyId();
            }

            @Override
            public void addDefaultParams() {
                // The common params are filled once. The first call adds version, channel,
                // app_id=app_client and datatype=3, skipping an empty version or channel. A later
                // call sees entries in the map and returns without changing them.
                if (!RequestParams.commonParams.isEmpty()) {
                    return;
                }
                putIfNotEmpty("version", AppInfoUtil.getVersionName(application));
                putIfNotEmpty("channel", AppInfoUtil.getChannel());
                putIfNotEmpty("app_id", "app_client");
                putIfNotEmpty("datatype", "3");
            }

            @Override
            public void addChannel(RequestData data) {
                data.put("channel", (Object) AppInfoUtil.getChannel());
            }

            @Override
            public void addTokenAndTimestamp(RequestData data) {
                // A token the caller already set is kept; otherwise the stored token is added. The
                // timestamp is overwritten every time with the current milliseconds.
                if (!data.getParams().containsKey("token")) {
                    data.put("token", (Object) com.didi.es.biz.common.data.AppPreferences.getInstance2().getToken());
                }

                data.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            }

            @Override
            public boolean needSign(String path) {
                // Signing is skipped for any path that contains eCheckUser or eUserProfile as a
                // substring. Example: /api/eUserProfile/get gives false, /api/order gives true.
                return !(path.contains("eCheckUser") || path.contains("eUserProfile"));
            }

            private void putIfNotEmpty(String key, String value) {
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // Values are trimmed before they are stored; an empty or null value adds no key.
                RequestParams.commonParams.put(key, value.trim());
            }
        }, new HttpConfig.ErrorHandler() {
            @Override
            public void showDialog(String content, boolean isErrorDialog) {
                DialogHelper.showMessage(content, isErrorDialog);
            }

            @Override
            public void dismissDialog() {
                DialogHelper.dismiss();
            }

            @Override
            public void showNetError(int errno, int httpCode, int code, int subCode, boolean errnoShown, Object uiParams) {
                DialogHelper.showErrorDialog(com.didi.es.app.R.string.net_work_error_title,
                        com.didi.es.app.R.string.net_work_error_content, com.sdk.od.R.string.confirm, -1, false, null);
            }

            @Override
            public void showRedirectDialog(String contentText, String url, String title, String oKbtn, boolean cancelable, Object uiParams) {
                // Only contentText is shown, with a single confirm label; url, title, button text
                // and cancelable are not used.
                DialogHelper.showConfirmDialog("",
                        contentText, "", "确定", false, new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                                // When there is no current activity, or it is finishing, confirm
                                // does nothing more.
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                Intent intent = new Intent(application, MainV3Activity.class);
                                // CLEAR_TOP brings an existing MainV3Activity forward and closes
                                // activities above it; 100 ms later event_finish_app is published
                                // to its subscribers.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);

                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseEventPublisher.getPublisher().publish("event_finish_app");
                                    }
                                }, 100);
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }
                        });
            }

            @Override
            public void onLoginExpired(boolean needDialogShow, String dialogContent) {
                // The token is cleared whether or not a dialog is wanted. The toast and the
                // logout happen only when needDialogShow is true.
                ImHelper.destroy();
                AppPreferences.getInstance2().saveToken("");
                if (needDialogShow) {
                    EsToastHelper.showToast(dialogContent);
                    LoginHelper.logout();
                }
            }
        });
    }

    //推送初始化
    private void initPush() {
        // Registers the push connection parameters and a kick-out listener; each getter reads
        // current preferences or location when PushHelper asks for it.
        PushHelper.init(new PushHelper.PushParams() {
            @Override
            public Context getContext() {
                return application;
            }

            @Override
            public String getIp() {
                String strIp = EndpointConfig.pushIp;
                // With the network interceptor on, the intercepted push address replaces the
                // default one.
                if (NetworkSettingManager.getInstance().isOpenNetworkInterceptor()) {
                    strIp = EndpointConfig.pushIpIntercepted;
                }
                Log.d("isOpenInterceptor", "initPushParam strIP = " + strIp);
                return strIp;
            }

            @Override
            public String getAppId() {
                return EndpointConfig.pushAppId;
            }

            @Override
            public String getPhone() {
                return AppPreferences.getInstance2().getPhone();
            }

            @Override
            public String getToken() {
                return AppPreferences.getInstance2().getToken();
            }

            @Override
            public String getCompanyId() {
                return AppPreferences.getInstance2().getCompanyId();
            }

            @Override
            public long getUserId() {
                return AppPreferences.getInstance2().getUserId();
            }

            @Override
            public boolean isLoggedIn() {
                return LoginManager.isLoggedIn();
            }

            @Override
            public String getCityId() {
                return LocationHelper.getCityId();
            }

            @Override
            public double getLat() {
                return LocationManager2.getInstance().getLatitude();
            }

            @Override
            public double getLng() {
                return LocationManager2.getInstance().getLongitude();
            }

            @Override
            public String getDeviceId() {
                return AppInfoUtil.getDeviceId();
            }

            @Override
            public int getPlatform() {
                return 3;
            }

            @Override
            public String getAppKey() {
                return "10004";
            }
        }, new PushHelper.PushListener() {
            @Override
            public void onKickedOut() {
                // The toast and the logout are posted to the UI thread, whatever thread delivers
                // the kick-out.
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EsToastHelper.showToast(ResourceUtil.getString(com.didi.es.app.R.string.es_login_other_logined));
                        LoginManager.logout(true);
                    }
                });
            }
        });
    }

    /**
     * Any Throwable from security setup, errors included, is printed and swallowed so initBase
     * goes on; the init result code is ignored.
     */
    private void initSecurity() {
        try {
            SecurityInitializer.init(application, new SecurityDispatcher() {
                @Override
                public void onInit(int code) {

                }

                @Override
                public String getPhone() {
                    return AppPreferences.getInstance2().getPhone();
                }

                @Override
                public String getUid() {
                    return String.valueOf(AppPreferences.getInstance2().getUserId());
                }

                @Override
                public String getTicket() {
                    return AppPreferences.getInstance2().getToken();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check uses the field rather than the parameter, and initBase passes the field. Sets
     * the dynamic-update host, then configures and starts a download with the app key and the
     * current phone.
     */
    private void initHotpatch(Application application) {
        System.out.println("hotpatch== begin downLoadHotpatch");
        if (this.application == null) {
            return;
        }

        // 热更新Host配置
        DynamicManager.setHost(PatchManager.getHost(application));
        DynamicManager downloader = DynamicManager.getInstance(application);
        downloader.setNetworkCheckEnabled(true);
        downloader.setRequestParams(PatchManager.getAppKey(application), getPhone2(), -1, -1, -1, "");
        downloader.setDownloadListener(1, new HotPatchDownloadListener(application));
        downloader.startDownload();
        System.out.println("hotpatch== end downLoadHotpatch");
    }

    /**
     * Falls back to an empty phone if reading preferences throws.
     */
    private String getPhone2() {
        try {
            return com.didi.es.biz.common.data.AppPreferences.getInstance2().getPhone();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The trace entry is always recorded; only the main process starts the outside push service,
     * with the stored phone, token and uid.
     */
    private void initOutPush(boolean isMainProcess) {
        TraceLog.recordDetail("BaseApplication", "initEsOutPushService",
                "nettype", "isMainProcess=" + isMainProcess);
        if (isMainProcess) {
            String phoneNo = com.didi.es.biz.common.data.AppPreferences.getInstance2().getPhone();
            String ticket = com.didi.es.biz.common.data.AppPreferences.getInstance2().getToken();
            long uid = com.didi.es.biz.common.data.AppPreferences.getInstance2().getUserId();
            com.didi.es.psngr.esbase.push.out.PushManager.init(application, phoneNo, ticket, uid, false);
        }
    }

    /**
     * Gray-release config is fetched only when the new home flag is set.
     */
    private void initHomeV2(){
        if(AppPreferences.getInstance2().isNewHome()){
            GrayReleaseManager.getInstance().fetchGrayReleaseConfig(application);
        }
    }

    //日志组件初始化
    private void initLogger(Application app){
        // The uid comes from a Supplier that reads preferences each time it is asked, not once
        // here, so a later login changes the uid attached to logs.
        LoggerConfig loggerConfig = new LoggerConfig.Builder()
                .uid(new Supplier<String>() {
                    @Override
                    public String get() {
                        return String.valueOf(AppPreferences.getInstance2().getUserId());
                    }
                })
                .build();
        LoggerFactory.init2(app.getApplicationContext() , loggerConfig);
    }

    /**
     * Sets the device id, then logs in with phone and token when a token exists, or else binds the
     * phone alone when only a phone exists; with neither, no user is attached. A failing start is
     * printed and swallowed.
     */
    private void initSwarm(){
        Swarm.setDeviceId(AppInfoUtil.getDeviceId());
        if(!StringUtils2.isEmpty(AppPreferences.getInstance2().getToken())){
            Bundle args = new Bundle();
            args.putString("phone", AppPreferences.getInstance2().getPhone());
            args.putString("token",  AppPreferences.getInstance2().getToken());
            Swarm.login(application, args);
        }
        else if(!StringUtils2.isEmpty(AppPreferences.getInstance2().getPhone())){
            Swarm.bindPhone(AppPreferences.getInstance2().getPhone(), "", "");
        }
        Swarm.setUuid(AppInfoUtil.getDeviceId());
        Swarm.setChannel(AppInfoUtil.getChannel());
        // The product id is passed as its numeric value turned into text.
        Swarm.setProductId(Product.ProductESP.getValue()+"");
        try {
            Swarm.start(application);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Wraps the current default uncaught-exception handler so crashes are traced and then passed
     * on. It reads whatever handler is installed at call time, so each repeated call adds one more
     * wrapper layer. It then sets the MASSDK data callbacks and launches MASSDK.
     */
    private void initMassSdk(Application application) {
        // 处理系统 UncaughtExceptionHandler
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {

                TraceLog.record("Sub Tread Crash", "thread crash", "e.toString = " + e.toString());
                TraceLog.record("setDefaultUncaughtExceptionHandler", "setDefaultUncaughtExceptionHandler", "e.getMessage() = " + e.getMessage());
                // With no earlier handler, the crash is only traced and nothing else handles it
                // here.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, e);
                }
            }
        });


        MASSDK.setGetUid(() -> String.valueOf(AppPreferences.getInstance2().getUserId()));
        MASSDK.setGetPhone(() -> AppPreferences.getInstance2().getPhone());
        MASSDK.setGetCityId(() -> {
            String cityId = LocationHelper.getCityId();
            // An empty city id becomes -1, the same as in the Omega city callback.
            return Integer.parseInt(StringUtils2.isEmpty(cityId) ? "-1" : cityId);
        });
        MASSDK.setGetLocationConfig(() -> false);
        MASSDK.setGetChannel(() -> AppInfoUtil.getChannel());
        MASSDK.setGetUiCid(() -> PushWraperConfig.getPushId(application, "push_getui_key"));
        MASSDK.setGetDidiDeviceId(() -> AppInfoUtil.getDeviceId());
        MASSDK.setOmegaSDKVersion(OmegaConfig.SDK_VERSION);

        initMassCallbacks();
        MASSDK.launch(application);

    }

    /**
     * Turns on MASSDK logging through the massdk logger. Gives MASSDK getters for the server time
     * offset and the hot patch version, both looked up as OSGi services from Swarm's framework.
     */
    private void initMassCallbacks() {
        MasConfig.logEnabled = true;
        Logger logger = LoggerFactory.getLogger("massdk");
        MasLogger.delegate = (code, message, throwable) -> logMassEvent(logger, code, message, throwable);
        MASSDK.setGetTimeOffset(new MasConfig.TimeOffsetGetter() {
            @Override
            public long get() {
                BundleContext context = SwarmLauncher.getInstance().getFramework().getBundleContext();
                // A missing bundle context or TimeService reference gives an offset of 0.
                if (context == null) {
                    return 0;
                }
                ServiceReference timeRef = context.getServiceReference(TimeService.class);
                LogUtil.d("EsApplicationDelegate", "context====" + context + ",timeRef==" + timeRef);
                if (timeRef == null) {
                    return 0;
                }
                return ((TimeService) context.getService(timeRef)).getTimeOffset();
            }
        });
        MASSDK.setGetHotpatchVersion(new MasConfig.HotpatchVersionGetter() {
            @Override
            public long get() {
                BundleContext context = SwarmLauncher.getInstance().getFramework().getBundleContext();
                if (context != null) {
                    ServiceReference hotPatchRef = context.getServiceReference(HotpatchService.class);
                    if (hotPatchRef != null) {
                        HotpatchService hotPatchService = (HotpatchService) context.getService(hotPatchRef);
                        if (hotPatchService != null) {
                            return hotPatchService.getVersion();
                        }
                    }
                }
                // -1 means no hot patch version is available: there is no context, no service
                // reference or no service.
                return -1;
            }
        });
    }

    /**
     * The level is ignored; every MASSDK message is logged at info.
     */
    private static void logMassEvent(Logger logger,int level ,String msg,Throwable e)  {
        logger.info(msg,e);
    }

    /**
     * Unregisters first so that repeated calls leave a single registration; any exception while
     * registering is swallowed.
     */
    private void registerNetworkReceiver() {
        if (application == null) {
            return;
        }
        try {
            unregisterNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens for the connectivity change broadcast on the application context.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            application.getApplicationContext().registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Does nothing when the application is unset; the exception Android throws for a receiver that
     * was never registered is swallowed.
     */
    private void unregisterNetworkReceiver() {
        if (application == null) {
            return;
        }
        try {
            application.getApplicationContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // do nothing
        }
    }
}
