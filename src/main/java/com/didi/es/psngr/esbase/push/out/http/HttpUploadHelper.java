/*
 * Sends two kinds of push reports: a registration of the stored push keys together with user
 * parameters, and a receipt for one delivered message with its state. Both read the current
 * AppBusinessParams from PushManager and return early when required fields are missing. Each
 * builds a SignedRequest, calls prepare() after its last parameter and hands the request to a
 * lazily created shared HttpClient's upload. useTestUrl switches both to the test URL fields, and
 * resetClient drops the shared client.
 */
package com.didi.es.psngr.esbase.push.out.http;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.push.out.PushManager;
import com.didi.es.psngr.esbase.push.out.config.AppBusinessParams;
import com.didi.es.psngr.esbase.push.out.config.PushKeyStore;
import com.didi.es.psngr.esbase.push.out.util.AppInfo;
import com.didi.es.psngr.esbase.push.out.util.Logger2;

public class HttpUploadHelper {
    // api url 正式 & 测试环境
    private static final String UPLOAD_URL = "https://push.example/server/idcollector/p_cidcollector";
    private static String testUploadUrl = "";
    private static final String MONITOR_URL = "https://push.example/server/msgmonitor/update";
    private static String testMonitorUrl = "";
    private static final String APP_TYPE = "3";
    /**
     * Read on every call, so changing it affects the next request without rebuilding the client.
     */
    public static boolean useTestUrl = false;
    /**
     * 单例的网络客户端
     */
    private static HttpClient cachedClient;


    /**
     * 上传推送 发送用户的push id给服务器保存
     */
    public static void uploadPushId(Context context, String pushId, RequestCallback callback) {
        // Without params that have both token and phone set, nothing is sent and the callback is
        // never invoked.
        if (!isRequestReady()) {
            return;
        }
        HttpClient client = getClient(context);
        SignedRequest request = new SignedRequest();
        String xmKey = PushKeyStore.getKey(context, PushKeyStore.MI_KEY);
        String getuiKey =  PushKeyStore.getKey(context, PushKeyStore.GETUI_KEY);
        request.setUrl(useTestUrl ? testUploadUrl : UPLOAD_URL);
        // putParam drops null or empty values, so a key that was never saved in PushKeyStore is
        // left out of the request.
        request.putParam("brand_id", xmKey);
        request.putParam("", getuiKey);
        // fillParams runs after the key parameters are in place and ends with prepare(), so the
        // sign covers all of them.
        fillParams(context, request);
        Logger2.log("EsPush HttpUploadHelper", "uploadId","start upload...");
        client.upload(request, callback);
    }

    /**
     * 推送到达监测, 到达后,发送通知给服务端
     */
    public static void reportReceived(Context context, String pushId, int state, RequestCallback callback) {
        AppBusinessParams params = PushManager.getInstance().getBusinessParams();
        // Only the token is required here, unlike uploadPushId, which also needs the phone.
        if (params == null
                || TextUtils.isEmpty(params.token)) {
            return;
        }
        Logger2.log("EsPush HttpUploadHelper", "uploadReceivePushMonitor","start......p_id=" + pushId + ",state=" + state);
        HttpClient client = getClient(context);
        SignedRequest request = new SignedRequest();
        request.setUrl(useTestUrl ? testMonitorUrl : MONITOR_URL);
        request.putParam("", pushId);
        request.putParam("state", state);
        request.putParam("app_type", APP_TYPE);
        request.putParam("token", params.token);
        // prepare() runs after every parameter above has been added, so the timestamp and sign
        // cover all of them.
        request.prepare();
        client.upload(request, callback);
    }

    private static HttpClient getClient(Context context) {
        // Double-checked creation under the HttpClient class lock; the shared client keeps the
        // first caller's Context for as long as it exists.
        if (null == cachedClient) {
            synchronized (HttpClient.class) {
                if (null == cachedClient) {
                    cachedClient = new HttpClient(context);
                }
            }
        }
        return cachedClient;
    }

    /**
     * 检查参数传送给服务器是否准备就绪
     *
     * @return isReady
     */
    private static boolean isRequestReady() {
        AppBusinessParams params = PushManager.getInstance().getBusinessParams();
        boolean isvalid = null != params && params.isValid();
        Logger2.log("EsPush HttpUploadHelper", "isReadyRequest", "isvalid=" + isvalid);
        return (params!=null)&&params.isValid();
    }

    /**
     * 填充获取push id 的网络请求参数
     */
    private static void fillParams(Context context, SignedRequest request) {
        AppBusinessParams params = PushManager.getInstance().getBusinessParams();
        // 业务参数
        if (params != null && params.isValid()) {
            request.putParam("uid", params.userId);
            request.putParam("token", params.token);
            request.putParam("app_type", APP_TYPE);
            // Fixed strings are sent here; the pushEnabled field of the params is not read.
            request.putParam("push_enabled", "1");
            request.putParam("platform", "1");
            // 客户端参数
            request.putParam("appversion", AppInfo.getAppVersion(context));
            request.prepare();
        }
    }

    /**
     * 清除缓存的网络客户端
     */
    public static void resetClient() {
        // The next getClient call builds a new HttpClient with whatever Context it is given.
        cachedClient = null;
    }
}
