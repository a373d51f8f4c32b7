/*
 * A process-wide singleton that holds the SDK configuration, the network clients and a few small
 * pieces of state. init must run first: it records client type, version and app id, keeps the
 * application context, builds the RPC services in initNetwork, and reads a remote feature toggle
 * for the v2 client. Client type 0 gets four services (v1 and v2, each for a main and a report
 * base URL); any other type gets only a driver main service. setServerEnv rebuilds the same
 * services for another environment and throws before init. The class also tracks a
 * delayed-recording flag cleared by a Handler timer, a per-order dashboard cache, a token and a
 * high-risk id.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.LruCache;

import com.didi.sdk.envsetbase.EnvApi;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.safetyguard.net.driver.DrvServerApi;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.PsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.util.CommonUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class SafetyGuardCore {
    private static final String TAG = "SafetyGuardCore";
    private boolean mInit;
    private boolean mTestEnv;
    private int mClientType;
    private String mVersion;
    private String mAppId;
    private Context mContext;
    /**
     * Kept so that setServerEnv can build new services later; null until init runs.
     */
    private RpcServiceFactory mRpcServiceFactory;
    private SafetyEventListener mEventListener;
    private SafetyRequestCallback mSafetyRequestCallback;
    /** 安全组件业务相关API(打包一起) */
    private RpcService mServerApi;
    /**
     * These three stay null unless the client type is 0.
     */
    private RpcService mReportServerApi;
    private RpcService mServiceApiV2;
    private RpcService mReportServerApiV2;
    /** 单例对象 */
    private static volatile SafetyGuardCore sInstance = new SafetyGuardCore();
    /**
     * A Handler built without a Looper binds to the Looper of the thread that loads this class, so
     * that thread must have one.
     */
    private Handler mHandler = new Handler();
    /** 是否在延时录制视频 */
    private boolean mIsInDelayVideoRecording;
    /**
     * Keyed by order id and bounded to 10 entries; once full, the least recently used entry is
     * evicted.
     */
    private LruCache<String, DashboardResponse> mDashboardResponseCache = new LruCache<String, DashboardResponse>(10);
    private LruCache<String, NzDashboardResponse> mNzDashboardResponseCache = new LruCache<String, NzDashboardResponse>(10);
    private boolean mIsFirstShowShield = true;
    private String mToken = "";
    private String mHighRiskId = "";

    /**
     * 是否开启新版本客户端
     */
    private boolean mIsPsgV2;

    private SafetyGuardCore() {
    }

    public static SafetyGuardCore getInstance() {
        return sInstance;
    }


    /**
     * The application context is stored so the singleton does not hold on to an Activity.
     */
    public void init(Context context, int type, String version, String app) {
        mTestEnv = EnvApi.isDebug();
        mClientType = type;
        mVersion = version;
        mAppId = app;
        mContext = context.getApplicationContext();
        initNetwork();
        mInit = true;
        // The v2 flag comes from the remote toggle and defaults to false.
        mIsPsgV2 = ApolloSdk.modelList("security_center_nezha", false).isEnabled();
    }

    /**
     * init network.
     */
    private void initNetwork() {
        String serverUrlEncoded;
        String reportUrlEncoded;
        mRpcServiceFactory = new RpcServiceFactory(mContext);
        // Client type 0 is the passenger path; a debug build picks the test addresses, otherwise
        // the release ones.
        if (mClientType == 0) {
            if (mTestEnv) {
                serverUrlEncoded = "aHR0cDovLzEwLjk2Ljg0LjI0MTo4MDkx";
                reportUrlEncoded = "aHR0cDovLzEwLjk2LjkzLjI0Mzo4OTMz";
            } else {
                // 正式环境
                serverUrlEncoded = "aHR0cHM6Ly9ndWFyZC5zZWMueGlhb2p1a2VqaS5jb20=";
                reportUrlEncoded = "aHR0cHM6Ly9jb21tb24uZGlkaXRheGkuY29tLmNu";
            }
            // Addresses are stored Base64-encoded and decoded before use.
            String serverUrl = new String(Base64.decode(serverUrlEncoded, Base64.DEFAULT));
            String reportUrl = new String(Base64.decode(reportUrlEncoded, Base64.DEFAULT));

            mServerApi = mRpcServiceFactory.newRpcService(PsgServerApi.class, serverUrl);
            mReportServerApi = mRpcServiceFactory.newRpcService(PsgServerApi.class, reportUrl);

            // The v2 services share base URLs with the v1 services.
            mServiceApiV2 = mRpcServiceFactory.newRpcService(NzPsgServerApi.class, serverUrl);
            mReportServerApiV2 = mRpcServiceFactory.newRpcService(NzPsgServerApi.class, reportUrl);
        } else {
            // Other client types get only a main service, so the report and v2 getters return null
            // for them.
            String url = "aHR0cHM6Ly9ndWFyZC5zZWMueGlhb2p1a2VqaS5jb20=";
            String serverUrl = new String(Base64.decode(url, Base64.DEFAULT));
            mServerApi = mRpcServiceFactory.newRpcService(DrvServerApi.class, serverUrl);
        }
    }

    public boolean isInit() {
        return mInit;
    }

    public SafetyEventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(SafetyEventListener listener) {
        mEventListener = listener;
    }

    public SafetyRequestCallback getSafetyRequestCallback() {
        return mSafetyRequestCallback;
    }

    public void setSafetyRequestCallback(SafetyRequestCallback safetyRequestCallback) {
        mSafetyRequestCallback = safetyRequestCallback;
    }

    public int getClientType() {
        return mClientType;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getAppId() {
        return mAppId;
    }

    public RpcService getServerApi() {
        return mServerApi;
    }

    public RpcService getReportServerApi() {
        return mReportServerApi;
    }

    public RpcService getServerApiV2() {
        return mServiceApiV2;
    }

    public RpcService getReportServerApiV2() {
        return mReportServerApiV2;
    }

    public Context getContext() {
        return mContext;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        // Null is turned into an empty string, so getToken never returns null.
        mToken = token == null ? "" : token;
    }


    public DashboardResponse getDashboardResponseFromCache(String orderId) {
        // A null or empty id returns null without touching the cache, because LruCache rejects
        // null keys.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        return mDashboardResponseCache.get(orderId);
    }

    public void setDashboardResponseToCache(String orderId, DashboardResponse dr) {
        // orderId and dr must both be non-null, since LruCache does not accept null keys or
        // values.
        mDashboardResponseCache.put(orderId, dr);
    }

    public boolean isFirstShowShield() {
        // Returns true only on the first call in the process; that call flips the flag.
        if (mIsFirstShowShield) {
            mIsFirstShowShield = false;
            return true;
        }
        return false;
    }

    /**
     * 设置服务器环境.
     *
     * @param env type
     */
    public void setServerEnv(int env) {
        boolean isPsg = false;
        if (!mInit) {
            throw new RuntimeException("init sdk first");
        }
        if (mClientType == 0) {
            isPsg = true;
        }
        String serverUrlEncoded;
        String reportUrlEncoded = "";
        // env 1 selects the same addresses init uses in debug builds, env 2 selects another pair,
        // and any other value selects the release addresses init uses otherwise.
        switch (env) {
            case 2:
                if (isPsg) {
                    reportUrlEncoded = "aHR0cHM6Ly9wcmUtY29tbW9uLmRpZGl0YXhpLmNvbS5jbg==";
                }
                serverUrlEncoded = "aHR0cDovLzEwLjE2OS4yNTIuMjI5OjgwOTE=";
                break;
            case 1:
                if (isPsg) {
                    reportUrlEncoded = "aHR0cDovLzEwLjk2LjkzLjI0Mzo4OTMz";
                }
                serverUrlEncoded = "aHR0cDovLzEwLjk2Ljg0LjI0MTo4MDkx";
                break;
            default:
                if (isPsg) {
                    reportUrlEncoded = "aHR0cHM6Ly9jb21tb24uZGlkaXRheGkuY29tLmNu";
                }
                serverUrlEncoded = "aHR0cHM6Ly9ndWFyZC5zZWMueGlhb2p1a2VqaS5jb20=";
                break;
        }
        String serverUrl = new String(Base64.decode(serverUrlEncoded, Base64.DEFAULT));
        String reportUrl = new String(Base64.decode(reportUrlEncoded, Base64.DEFAULT));

        // This replaces the stored services; presenters built earlier keep the instance they
        // fetched in their constructor.
        if (isPsg) {
            mServerApi = mRpcServiceFactory.newRpcService(PsgServerApi.class, serverUrl);
            mReportServerApi = mRpcServiceFactory.newRpcService(PsgServerApi.class, reportUrl);

            mServiceApiV2 = mRpcServiceFactory.newRpcService(NzPsgServerApi.class, serverUrl);
            mReportServerApiV2 = mRpcServiceFactory.newRpcService(NzPsgServerApi.class, reportUrl);
        } else {
            mServerApi = mRpcServiceFactory.newRpcService(DrvServerApi.class, serverUrl);
        }
    }

    public int isDelayVideoRecording() {
        return mIsInDelayVideoRecording ? 1 : 0;
    }

    public void startDelayAction(int seconds) {
        // Locking on the class serialises concurrent starts. Removing all pending callbacks
        // cancels an earlier reset, so a restart extends the window: start(10), then start(10)
        // five seconds later, clears the flag 15 s after the first call.
        synchronized (SafetyGuardCore.class) {
            mIsInDelayVideoRecording = true;
            mHandler.removeCallbacksAndMessages(null);
            // The delay is seconds × 1000 ms; when it runs it clears the flag and sends a local
            // broadcast asking views to refresh.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsInDelayVideoRecording = false;
                    CommonUtil.sendLocalBroadCast(mContext, "action.REFRESH_MAIN_VIEW");
                }
            }, seconds * 1000);
        }
    }

    public void setHighRiskId(String id) {
        // Stored as given, so unlike the token this value can be null.
        mHighRiskId = id;
    }

    public String getHighRiskId() {
        return mHighRiskId;
    }
}
