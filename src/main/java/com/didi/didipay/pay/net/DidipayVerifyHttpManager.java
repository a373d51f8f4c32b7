/*
 * Sends password and identity requests to the user-center service: password verify, password
 * control info, encryption key, face-authentication apply and result notify. init stores the
 * verify parameters and builds the shared RPC service. Each request builds its map, runs
 * checkRpcServiceInit, and stops with error -1 through rpcUnavailable if the service is still
 * missing. Otherwise it calls the service with a callback from createVerifyCallback, which maps
 * the JSON reply to onSuccess2 or onError. The stored token also serves as the header
 * interceptor's fallback when the payment token is empty.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayEnv;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.EncKeyStore;
import com.didi.didipay.pay.util.EncryptUtil;
import com.didi.didipay.pay.util.JsonUtil;
import com.didi.didipay.pay.util.TrackUtil;
import com.didi.didipay.pay.util.UrlUtil;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 密码校验网络管理类
 */
public class DidipayVerifyHttpManager {

    private static final String USERCENTER_URL = "https://usercenter.example/usercenter/app";

    /**
     * The instance is created when the holder class first loads, which happens on the first call
     * here.
     */
    public static DidipayVerifyHttpManager getInstance(){
        return SingletonHolder2.INSTANCE;
    }

    private static class SingletonHolder2 {
        static DidipayVerifyHttpManager INSTANCE = new DidipayVerifyHttpManager();
    }


    private static RpcServiceFactory rpcServiceFactory;
    /**
     * Static, so one service serves every call; it is null until init or the fallback builds it.
     */
    private static DidipayVerifyRpcService rpcService;
    private static final Gson gson = new Gson();

    private DDPSDKVerifyPwdPageParams verifyParams;
    private Context context;

    public Context getContext() {
        return context;
    }

    public String getToken() {
        // Never returns null: missing params or a missing token give an empty string, which the
        // header interceptor treats as no token.
        return verifyParams != null && verifyParams.token != null ? verifyParams.token : "";
    }


    public void setVerifyParams(DDPSDKVerifyPwdPageParams params) {
        this.verifyParams = params;
    }

    /**
     * 初始化
     * @param context
     * @param pay
     */
    public void init(Context context, DDPSDKVerifyPwdPageParams pay) {

        // Keeps the application context rather than the one passed in, so the stored context is
        // not tied to a caller's activity.
        this.context  = context.getApplicationContext();
        this.verifyParams = pay;

        rpcServiceFactory = new RpcServiceFactory(this.context);
        rpcService = rpcServiceFactory.newRpcService(DidipayVerifyRpcService.class, USERCENTER_URL);

        DDPSDKVerifyPwdPageParams trackPay = gson.fromJson(gson.toJson(pay), DDPSDKVerifyPwdPageParams.class);
        // Gson turns a null pay into a null copy, so masking is skipped then; a non-null pay with
        // a token is tracked as ***.
        if (trackPay != null) {
            trackPay.token = TextUtils.isEmpty(pay.token) ? "" : "***";
        }
        TrackUtil.track("DidipayVerifyHttpManager" + "_init", JsonUtil.toJson(trackPay));
    }


    /**
     * 校验支付密码
     */
    public void verifyPassword(String password, final VerifyCallback callback) {

        HashMap<String,Object> params = new HashMap<>();

        if (verifyParams != null) {
            params.put("usage_scene", verifyParams.usageScene);
        }
        DidipayEncKey encKey = EncKeyStore.getInstance(context).getEncKey();
        if (encKey != null) {
            params.put("enc_key_id", encKey.enc_key_id);
            params.put("enc_alg_type", encKey.enc_alg_type);

            // Encryption happens only for algorithm type 1 with non-empty key text. For example,
            // type 1 with an empty key, or any other type, sends the password as given through the
            // check below.
            if (encKey.enc_alg_type == 1 && !TextUtils.isEmpty(encKey.enc_key)) {
                try {
                    password = EncryptUtil.encrypt(password, encKey.enc_key);
                    params.put("pay_password", password);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        // An encryption failure ends the call with error -1, and no request is
                        // sent.
                        callback.onError(-1, "密码加密失败");
                    }
                    return;
                }
            }
        }

        // Reached without pay_password when there is no stored key, when the type is not 1, or
        // when the key text is empty.
        if (!params.containsKey("pay_password")) {
            params.put("pay_password", password);
        }

        //埋点添加
        String url = UrlUtil.appendPath(USERCENTER_URL, "user/api/pay/password/verify");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        // The tracking copy drops pay_password, so the password stays out of the init-error
        // report.
        checkRpcServiceInit("verifyPassword", withoutPassword(params));
        if (rpcUnavailable(callback)) {
            return;
        }
        rpcService.verifyPassword(params,
                createVerifyCallback(url, params,callback,track));
    }


    /**
     * 拉取密码控制信息
     *
     * @param callback
     */
    public void getPsdCtrlInfo(final VerifyCallback callback) {

        HashMap<String, Object> params = new HashMap<>();

        if (verifyParams != null) {
            params.put("usage_scene", verifyParams.usageScene);
        }
        // Only the key id is sent here, not the algorithm type.
        DidipayEncKey encKey = EncKeyStore.getInstance(context).getEncKey();
        if (encKey != null) {
            params.put("enc_key_id", encKey.enc_key_id);
        }

        //埋点添加
        String url = UrlUtil.appendPath(USERCENTER_URL, "user/api/pay/password/ctrl");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        checkRpcServiceInit("getPsdCtrlInfo", params);
        if (rpcUnavailable(callback)) {
            return;
        }
        rpcService.getPasswordCtrl(params,
                createVerifyCallback(url, params, callback, track));
    }

    /**
     * 拉取密码加密秘钥
     *
     * @param callback
     */
    public void getPsdEncryptKey(final VerifyCallback callback) {

        HashMap<String, Object> params = new HashMap<>();

        if (verifyParams != null) {
            params.put("usage_scene", verifyParams.usageScene);
        }

        String url = UrlUtil.appendPath(USERCENTER_URL, "user/api/pay/password/get_enc_key");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        checkRpcServiceInit("getPsdEncryptKey", params);
        if (rpcUnavailable(callback)) {
            return;
        }
        rpcService.getEncKey(params, createVerifyCallback(url, params, callback, track));
    }

    public void authenticate(DDPSDKFaceParams params,  final VerifyCallback callback) {

        HashMap<String, Object> postParams = new HashMap<>();

        // params must be non-null, because its fields are read directly.
        postParams.put("usage_scene", params.usageScene);
        postParams.put("client_source", params.clientSource);
        postParams.put("app_source", params.appSource);
        postParams.put("os_type", String.valueOf(2));
        postParams.put("app_version", Omega.getAppVersion());

        String url = UrlUtil.appendPath(USERCENTER_URL, "/user/api/user/authenticate/apply");
        final RavenRequestTrack track = new RavenRequestTrack(url, postParams);

        checkRpcServiceInit("authenticate", postParams);
        if (rpcUnavailable(callback)) {
            return;
        }
        rpcService.authenticate(postParams,
                createVerifyCallback(url, postParams, callback, track));
    }

    public void faceNotify(String sessionId,  final VerifyCallback callback) {

        HashMap<String, Object> postParams = new HashMap<>();

        postParams.put("session_id", sessionId);
        // auth_type is sent as the number 1, not as a string.
        postParams.put("auth_type", 1);

        String url = UrlUtil.appendPath(USERCENTER_URL, "/user/api/user/auth/result/notify");
        final RavenRequestTrack track = new RavenRequestTrack(url, postParams);

        checkRpcServiceInit("faceNotify", postParams);
        if (rpcUnavailable(callback)) {
            return;
        }
        rpcService.notifyAuthResult(postParams,
                createVerifyCallback(url, postParams, callback, track));
    }

    /**
     * Builds the callback shared by all five requests. A JSON reply becomes a
     * DidipayVerifyBaseResponse and is recorded through the request's track. It then goes to
     * onSuccess2 when isSuccess() holds; otherwise it goes to onError with the server errno and
     * errmsg, plus an error report. An IOException is reported and delivered as onError(-1, ...).
     * With a null callback, neither path reports or delivers anything.
     */
    private RpcService.Callback<JSONObject> createVerifyCallback(
            final String url,
            final Map<String,Object> params,
            final VerifyCallback callback,
            final RavenRequestTrack track) {

        // Copied once without pay_password; both error reports use this copy.
        final Map<String, Object> trackedParams = withoutPassword(params);
        RpcService.Callback<JSONObject> getUserCallback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleResponse((JSONObject) obj);
            }

            private void handleResponse(JSONObject obj) {
                if (null != callback) {
                    DidipayVerifyBaseResponse resp = new DidipayVerifyBaseResponse();
                    // optInt and optString give 0 and an empty string when a field is missing, and
                    // optJSONObject gives null.
                    resp.errno = obj.optInt("errno");
                    resp.errmsg = obj.optString("errmsg");
                    resp.data = obj.optJSONObject("data");

                    track.track("1193", "",  resp);
                    if (resp.isSuccess()) {
                        callback.onSuccess2(resp);
                    } else {
                        callback.onError(resp.errno, resp.errmsg);

                        //error log
                        TrackUtil.trackRequestError(url, trackedParams, resp.errno, resp);
                    }
                }
            }

            @Override
            public void onFailure(IOException t) {
                final VerifyCallback tempCallback = callback;
                if (null != tempCallback) {
                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("r_url", url);
                    trackParams.put("r_params", gson.toJson(trackedParams));
                    trackParams.put("r_type", "networkError");
                    RavenSdk.getInstance().trackError("1193", url, t, trackParams);

                    tempCallback.onError(-1, "网络请求失败");
                }
            }
        };
        return getUserCallback;
    }

    private static Map<String, Object> withoutPassword(Map<String, Object> params) {
        // Works on a copy, so the request map still carries the password.
        Map<String, Object> copy = new HashMap<>(params);
        copy.remove("pay_password");
        return copy;
    }

    /**
     * Returns true and reports error -1 when the service is still null after checkRpcServiceInit,
     * and callers then return without sending.
     */
    private boolean rpcUnavailable(VerifyCallback callback) {
        if (rpcService != null) {
            return false;
        }
        if (null != callback) {
            callback.onError(-1, "网络请求失败");
        }
        return true;
    }

    public interface VerifyCallback {
        void onError(int errno, String msg);
        void onSuccess2(DidipayVerifyBaseResponse response);
    }

    /**
     * rpcService 未初始化时用全局 context 补做初始化，并上报
     * @param methodName
     * @param params
     */
    private void checkRpcServiceInit(String methodName, Object params) {

        if (rpcService != null) {
            return;
        }

        // 自动兼容
        Context mContext = DidipayEnv.getContext();
        String token = DidipayEnv.getToken();

        // The fallback replaces the stored verify params with a fresh object holding only the env
        // token, so later requests carry no usage_scene. With no context nothing is built and
        // rpcService stays null.
        if (mContext != null) {
            this.verifyParams = new DDPSDKVerifyPwdPageParams();
            this.verifyParams.token = token;

            rpcServiceFactory = new RpcServiceFactory(mContext);
            rpcService = rpcServiceFactory.newRpcService(DidipayVerifyRpcService.class, USERCENTER_URL);

            TrackUtil.track("DidipayVerifyHttpManager" + "_init_from_checkInitService", JsonUtil.toJson(params));
        }

        // Sent whenever the service was missing on entry, even after a successful fallback, with
        // the token masked.
        Map<String,Object> trackParams = new HashMap<>();
        trackParams.put("r_params", gson.toJson(params));
        trackParams.put("r_method_name", methodName);
        // 不上报 token 明文
        trackParams.put("r_token", TextUtils.isEmpty(token) ? "" : "***");
        trackParams.put("r_type", "rpcServiceInitError");
        RavenSdk.getInstance().trackError("1193", "DidiPayVerifyHttpManager_null_rpc_service", trackParams);
    }

}
