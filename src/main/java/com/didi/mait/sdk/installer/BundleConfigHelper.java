/*
 * Fetches the BundleConfig that drives installation and turns module keys into download URLs.
 * loadConfig picks the source by serverType. Values 2 and 3 build a URL through ServerEnv and GET
 * it in requestConfigByUrl. Any other value looks the name up through a_2 in loadConfigFromApollo,
 * which either reads the value at once or waits for handleApolloAsyncResult. Results reach the
 * caller as an InstallErrorCode plus a BundleConfig, which is null for every failure code;
 * requestModuleUrls is used separately by ModuleInstallTask to resolve module keys.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.ResultCallback2;
import com.didi.mait.sdk.common.ServerEnv;
import com.didi.mait.sdk.http.HttpCallback2;
import com.didi.mait.sdk.http.HttpClient;
import com.didi.mait.sdk.http.HttpResult;
import com.didi.mait.sdk.http.S3Result;
import com.didi.mait.sdk.utils.Logger2;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.apollo.sdk.o;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleConfigHelper {
    private static final String TAG = "BundleConfigHelper";

    /**
     * Cases 2 and 3 run the same code, and only ServerEnv.getConfigUrl sees serverType and
     * sdkSource; sdkSource plays no part on the a_2 path.
     */
    public static void loadConfig(String appId, String appVersion, int serverType, final int sdkSource,
                                  final ResultCallback2<BundleConfig> callback) {
        String configUrl;
        switch (serverType) {
            case 2: {
                configUrl = ServerEnv.getConfigUrl(appId, appVersion, serverType, sdkSource);
                requestConfigByUrl(configUrl, callback);
                break;
            }
            case 3: {
                configUrl = ServerEnv.getConfigUrl(appId, appVersion, serverType, sdkSource);
                requestConfigByUrl(configUrl, callback);
                break;
            }
            default: {
                loadConfigFromApollo(appId, appVersion, callback);
                break;
            }
        }
    }

    /**
     * 从 Apollo 加载配置
     */
    private static void loadConfigFromApollo(String appId, String appVersion, final ResultCallback2<BundleConfig> callback) {
        // Without a callback there is nowhere to deliver a result, so the lookup is skipped
        // entirely.
        if (callback == null) return;

        // 按照公式拼接出需要加载Apollo的key
        String replacedAppVersion = "";
        if (!TextUtils.isEmpty(appVersion)) replacedAppVersion = "_" + appVersion.replace(".", "_");
        // Example: appId "100" with appVersion "1.2.3" gives mait_100_android_1_2_3, while an
        // empty or null appVersion gives mait_100_android with no trailing underscore.
        String apolloName = "mait_" + appId + "_android" + replacedAppVersion;

        Logger2.info(TAG, "apolloName = " + apolloName);
        l apolloExperiment = a_2.a(apolloName);
        // The value is read here only when a_2.a returns non-null and its c() is true; otherwise
        // the same name goes to the callback form of a_2.a and the outcome arrives in
        // handleApolloAsyncResult.
        if (apolloExperiment != null && apolloExperiment.c()) { // 可同步调用
            Logger2.info(TAG, "sync apollo is allow");
            j parameter = apolloExperiment.d();
            if(parameter != null) {
                String strConfig = (String) parameter.a("config", (Object) "");
                Logger2.info(TAG, "sync apollo strConfig: " + strConfig);
                try {
                    // Any exception from Gson, such as malformed JSON, becomes
                    // REMOTE_CONFIG_INVALID, while a null parameter object becomes
                    // REMOTE_CONFIG_EMPTY.
                    BundleConfig bundleConfig = new Gson().fromJson(strConfig, BundleConfig.class);
                    callback.onResult(InstallErrorCode.SUCCESS, bundleConfig);
                } catch (Exception e) {
                    Logger2.info(TAG, "sync apollo config is invalid");
                    callback.onResult(InstallErrorCode.REMOTE_CONFIG_INVALID, null);
                }
            } else {
                Logger2.info(TAG, "sync apollo config is null");
                callback.onResult(InstallErrorCode.REMOTE_CONFIG_EMPTY, null);
            }
        } else {
            // 异步加载
            Logger2.info(TAG, "sync apollo is not allow");
            // The callback is reached only through this lambda, so loadConfig may return before
            // any result has been delivered.
            a_2.a(apolloName, null, 30000, 30000, result -> handleApolloAsyncResult(callback, result));
        }
    }

    /**
     * 处理Apollo异步加载结果
     */
    private static void handleApolloAsyncResult(ResultCallback2<BundleConfig> callback, o result) {
        // Mirrors the synchronous branch with one extra outcome: when b() gives null or c() is
        // false, the caller gets REMOTE_CONFIG_TOGGLE_FAILED and no further attempt is made.
        l apolloExperiment = result.b();
        if (apolloExperiment != null && apolloExperiment.c()) { // 异步调用
            Logger2.info(TAG, "async apollo is allow");
            j parameter = apolloExperiment.d();
            if(parameter != null) {
                String strConfig = (String) parameter.a("config", (Object) "");
                Logger2.info(TAG, "async apollo strConfig: " + strConfig);
                try {
                    BundleConfig bundleConfig = new Gson().fromJson(strConfig, BundleConfig.class);
                    callback.onResult(InstallErrorCode.SUCCESS, bundleConfig);
                } catch (Exception e) {
                    Logger2.info(TAG, "sync apollo config is invalid");
                    callback.onResult(InstallErrorCode.REMOTE_CONFIG_INVALID, null);
                }
            } else {
                Logger2.info(TAG, "sync apollo config is null");
                callback.onResult(InstallErrorCode.REMOTE_CONFIG_EMPTY, null);
            }
        } else {
            Logger2.info(TAG, "async apollo is not allow");
            callback.onResult(InstallErrorCode.REMOTE_CONFIG_TOGGLE_FAILED, null);
        }
    }

    /**
     * Parses the body as an HttpResult envelope and passes on only its data field. A null envelope
     * or a transport failure gives FAILED, and a parse exception gives REMOTE_CONFIG_INVALID.
     */
    private static void requestConfigByUrl(String url, final ResultCallback2<BundleConfig> callback) {
        Logger2.info(TAG, "requestBundleConfigWithUrl, url = " + url);
        HttpClient.get(url, new HttpCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    HttpResult<BundleConfig> httpResult;
                    try {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a BundleConfig for data instead of a map.
                        httpResult = new Gson().fromJson(s,
                                new TypeToken<HttpResult<BundleConfig>>() {
                                }.getType());
                    } catch (Exception e) {
                        Logger2.error(TAG, "requestBundleConfigWithUrl, config is invalid: " + e);
                        callback.onResult(InstallErrorCode.REMOTE_CONFIG_INVALID, null);
                        return;
                    }
                    if (httpResult != null) {
                        callback.onResult(InstallErrorCode.SUCCESS, httpResult.data);
                    } else {
                        callback.onResult(InstallErrorCode.FAILED, null);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                Logger2.error(TAG, "requestBundleConfigWithUrl, onFailed: " + e);
                if (callback != null) callback.onResult(InstallErrorCode.FAILED, null);
            }
        });
    }

    /**
     * Posts the keys, the channel and a fixed isCustom of 1, with env as the referer header. The
     * call succeeds only when the parsed S3Result has a non-empty msg list, which is passed on as
     * the URL list.
     */
    public static void requestModuleUrls(String baseUrl, String env, String channel,
                                         List<String> keys, final HttpCallback2<List<String>> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("referer", env);

        Map<String, Object> body = new HashMap<>();
        body.put("urls", keys);
        body.put("channel", channel);
        body.put("isCustom", 1);

        HttpClient.post(baseUrl, header, body, new HttpCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                Logger2.info(TAG, "requestModulesUrls onSucceed, result: " + s);
                if (callback != null) {
                    S3Result result;
                    try {
                        result = new Gson().fromJson(s, S3Result.class);
                    } catch (Exception e) {
                        Logger2.error(TAG, "requestModulesUrls parse failed, e: " + e);
                        callback.onFailed(e);
                        return;
                    }
                    // A null result, a null msg or an empty msg all become a RuntimeException
                    // failure, so onSuccess is never given an empty list.
                    if (result != null && result.msg != null && !result.msg.isEmpty()) {
                        callback.onSuccess(result.msg);
                    } else {
                        callback.onFailed(new RuntimeException("request bundle url failed"));
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                Logger2.error(TAG, "requestModulesUrls onFailed, e: " + e);
                if (callback != null) callback.onFailed(e);
            }
        });
    }
}
