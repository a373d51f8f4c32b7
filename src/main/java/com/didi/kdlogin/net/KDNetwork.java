/*
 * Runs the token fetch: KDParamBuilder builds the signed query and body maps, and a GatewayService
 * created for the currently selected base URL posts them. The JSON reply becomes either a KDInfo
 * or an error code. Results go to every listener in LoginCallbacks, not only the caller's, and the
 * caller's listener is removed once the reply or failure has been handled. The URL fields are
 * static, so a change applies to all later fetches.
 */
package com.didi.kdlogin.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.kdlogin.b.LoginCallbacks;
import com.didi.kdlogin.b.LoginCallbacks.Listener;
import com.didi.kdlogin.net.pojo.GetKDTokenParam;
import com.didi.kdlogin.net.pojo.KDInfo;
import com.didi.kdlogin.net.pojo.PostLoginKDParam;
import com.didi.kdlogin.store.KDStore;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class KDNetwork {

    /**
     * Both URLs change only through setters that skip null or empty input, so a blank value never
     * replaces one already set.
     */
    private static String overrideUrl = "";
    private static String defaultUrl = "https://gateway.example:443/kop_stable";
    /**
     * Starts false, so getBaseUrl returns overrideUrl until setUseDefaultUrl(true) is called.
     */
    private static boolean useDefaultUrl;

    public static void setOverrideUrl(String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        overrideUrl = url;
    }

    public static void setDefaultUrl(String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        defaultUrl = url;
    }

    public static String getBaseUrl() {
        if (useDefaultUrl) {
            return defaultUrl;
        } else {
            return overrideUrl;
        }
    }

    public static String getOverrideUrl() {
        return overrideUrl;
    }

    public static String getDefaultUrl() {
        return defaultUrl;
    }

    public static void setUseDefaultUrl(boolean useDefault) {
        useDefaultUrl = useDefault;
    }

    public static boolean isUseDefaultUrl() {
        return useDefaultUrl;
    }

    public static void fetchKDToken(final Context context, String lat, String lng, String mob, String ticket, final Listener listener) {
        Pair<GetKDTokenParam, PostLoginKDParam> pair = KDParamBuilder.buildSignedParams(context, lat, lng, mob, ticket);
        GetKDTokenParam getURLParam = pair.first;
        PostLoginKDParam postURLParam = pair.second;

        // Registered before the request so it is in the queue when notifyError or notifySuccess
        // iterates. Listeners already in the queue are notified of this fetch as well.
        LoginCallbacks.addListener(listener);

        // The base URL is read when the call is made, so the URL setters and the switch affect
        // only fetches started afterwards.
        GatewayService gatewayService = new RpcServiceFactory(context).newRpcService(GatewayService.class, KDNetwork.getBaseUrl());
        gatewayService.requestGateway(getURLParam, postURLParam, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures use the fixed code -703, with the exception text appended to
                // the message.
                notifyError(-703, "fetchKDToken: onErrorResponse: " + e);
                LoginCallbacks.removeListener(listener);
            }

            public void handleResponse(String response) {
                // -1000 stays the code if the reply is not valid JSON or has no "code" field. For
                // example, a body of "oops" makes the first JSONObject throw, and listeners get
                // onError(-1000, "fetchKDToken: ...").
                int code = -1000;
                try {
                    code = new JSONObject(response).optInt("code", -1000);
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    // Any code other than 200, or a missing "data" object, is reported as an error
                    // carrying the server's "msg". For example, {"code":401,"msg":"expired"} gives
                    // onError(401, "expired"), and a missing msg gives an empty string.
                    if (code != 200 || data == null || TextUtils.isEmpty(data.toString())) {
                        notifyError(code, new JSONObject(response).optString("msg"));
                    } else {
                        KDInfo info = new Gson().fromJson(data.toString(), KDInfo.class);
                        notifySuccess(context, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(code, "fetchKDToken: " + e.getMessage());
                }

                // Runs after either notification, so the caller's listener does not stay
                // registered for later fetches.
                LoginCallbacks.removeListener(listener);
            }
        });

    }

    private static void notifyError(int code, String msg) {
        for (Listener listener : LoginCallbacks.getListeners()) {
            listener.onError(code, msg);
        }
    }

    private static void notifySuccess(Context context, KDInfo kdInfo) {
        // The pid is saved before listeners run, so a listener calling getPid already sees the new
        // value. An empty pid leaves the stored one unchanged.
        if (!TextUtil.isEmpty(kdInfo.pid)) {
            KDStore.getInstance().savePid(context, kdInfo.pid);
        }

        for (Listener listener : LoginCallbacks.getListeners()) {
            listener.onSuccess(kdInfo);
        }
    }
}
