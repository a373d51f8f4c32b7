/*
 * Sends three kinds of RPC calls to the message gateway: reporting third-party push IDs, reporting
 * the state of a received push, and pulling pending messages. Each public call first fills the
 * static generator fields through loadParams. It then builds a fresh map of common app, device and
 * user fields with createParams, adds its own keys, and hands the map to a MsgGateService proxy
 * made for the current URL. The generators and the host are static state shared by every call.
 * Replies arrive asynchronously through callbacks.
 */
package com.didi.sdk.push.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.util.MD5;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送Rpc请求到消息网关
 * <p>
 * 包含该请求需要使用的参数和token
 */
public class MsgGateRequest {

    private static Logger logger = LoggerFactory.getLogger("DiDiPush");

    /**
     * Read by url() on every request, so a value set through setHost applies to all requests built
     * afterwards.
     */
    private static String sHost = "msggate.example";

    /**
     * Each generator stays null until loadParams finds one; while null, createParams leaves that
     * generator's fields out of the request.
     */
    private static UserDataGenerator userDataGenerator;
    private static DeviceDataGenerator deviceDataGenerator;
    private static SystemDataGenerator systemDataGenerator;
    private static BuildDataGenerator buildDataGenerator;
    private static AppDataGenerator appDataGenerator;
    private static UserLocationDataGenerator userLocationDataGenerator;
    private static MapDataGenerator mapDataGenerator;
    private static CityDataGenerator cityDataGenerator;
    private static OutPushDataGenerator outPushDataGenerator;


    public MsgGateRequest() {

    }

    /**
     * Requests already built keep the old URL; only later calls see the new host.
     */
    public static void setHost(String host) {
        sHost = host;
    }

    private static String url()
    {
        return "https://" + sHost+"/server";
    }

    /**
     * 上报第三方推送CID
     *
     * @param pushInfos pushInfos
     */
    public static void connectAccount(Context context, PushInfo... pushInfos) {
        // Must run before createParams, otherwise the generators may still be null and their
        // fields would be missing from the map.
        loadParams();
        Map<String, Object> param = new HashMap<>(createParams(context));
        // A null or empty array sends only the common fields.
        if (null != pushInfos && pushInfos.length > 0) {
            for (PushInfo pushInfo : pushInfos) {
                // Each pushKey becomes a map key, so a repeated key keeps the last pushID, and a
                // key equal to a common field name replaces that field.
                param.put(pushInfo.pushKey, pushInfo.pushID);
            }
        }

        logger.debug("connectAccount params = " + param);
        // The outcome is only logged; the caller gets no success or failure signal.
        new RpcServiceFactory(context).newRpcService(MsgGateService.class, url())
                .collectCid(param, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        logger.info("collect cid success: " + s);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        logger.warn("collect cid failed: " + e);
                    }
                });
    }

    /**
     * 上报推送消息状态
     *
     * @param state       state
     * @param pushId      pushId
     */
    public static void uploadBackToServer(Context context, int state ,String pushId) {
        loadParams();
        Map<String, Object> param = new HashMap<>(createParams(context));
        // Added after the common fields, so these two values win over any common field of the same
        // name.
        param.put("p_id", pushId);
        param.put("state", state);
        logger.debug("uploadBackToServer params = " + param);
        new RpcServiceFactory(context).newRpcService(MsgGateService.class, url())
                .uploadBackToServer(param, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        logger.info("upload back to server success: " + s);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        logger.warn("upload back to server failed: " + e);
                    }
                });
    }


    /**
     * 拉取推送消息
     * 如果当前没有登录(无token),不进行请求
     */
    public static boolean pullMsg(Context context, RpcService.Callback<String> callback) {
        loadParams();
        // Without a user generator or with an empty token, no request is made and false is
        // returned, so the callback is never invoked in that case.
        boolean isTokenValid = userDataGenerator != null && !TextUtils.isEmpty(userDataGenerator.getToken());
        if (isTokenValid) {
            Map<String, Object> param = new HashMap<>(createParams(context));
            MsgGateService request = new RpcServiceFactory(context).newRpcService(MsgGateService.class, url());
            request.pullMsg(param, callback);
            return true;
        }
        return false;
    }

    /**
     * Each lookup runs only while its field is null, so a generator that was not found is looked
     * up again on the next call, and one that was found is kept for the life of the process.
     */
    private static void loadParams() {
        if (userDataGenerator == null) {
            userDataGenerator = DataLoadUtil.loadGenerator(UserDataGenerator.class);
        }
        if (deviceDataGenerator == null) {
            deviceDataGenerator = DataLoadUtil.loadGenerator(DeviceDataGenerator.class);
        }
        if (systemDataGenerator == null) {
            systemDataGenerator = DataLoadUtil.loadGenerator(SystemDataGenerator.class);
        }
        if (buildDataGenerator == null) {
            buildDataGenerator = DataLoadUtil.loadGenerator(BuildDataGenerator.class);
        }
        if (appDataGenerator == null) {
            appDataGenerator = DataLoadUtil.loadGenerator(AppDataGenerator.class);
        }
        if (userLocationDataGenerator == null) {
            userLocationDataGenerator = DataLoadUtil.loadGenerator(UserLocationDataGenerator.class);
        }
        if (mapDataGenerator == null) {
            mapDataGenerator = DataLoadUtil.loadGenerator(MapDataGenerator.class);
        }
        if (cityDataGenerator == null) {
            cityDataGenerator = DataLoadUtil.loadGenerator(CityDataGenerator.class);
        }
        if (outPushDataGenerator == null) {
            outPushDataGenerator = DataLoadUtil.loadGenerator(OutPushDataGenerator.class);
        }
    }


    /**
     * Builds a new map per call; each group of fields appears only when its generator is non-null.
     */
    private static Map<String, Object> createParams(Context context) {
        Map<String, Object> param = new HashMap<>();

        if (mapDataGenerator != null) param.put("maptype", mapDataGenerator.getMapType(context));

        if (appDataGenerator != null) {
            param.put("vcode", appDataGenerator.getVersionCode());
            param.put("appversion", appDataGenerator.getVersion());
            param.put("channel", appDataGenerator.getChannelID());
            param.put("lang", appDataGenerator.getLang());
        }

        if(userDataGenerator !=null){
            param.put("token", userDataGenerator.getToken());
        }

        if (systemDataGenerator != null) {
            param.put("networkType", systemDataGenerator.getNetWorkType());
        }

        if (buildDataGenerator != null) {
            param.put("brand", buildDataGenerator.getBrand());
            param.put("model", buildDataGenerator.getModel());
            param.put("os", buildDataGenerator.getOS());
        }

        if (deviceDataGenerator != null) {
            param.put("ddfp", deviceDataGenerator.getIMEI());
            param.put("suuid", deviceDataGenerator.getSUUID());
            param.put("cpu", deviceDataGenerator.getCPU());
            param.put("uuid", deviceDataGenerator.getUUID());
            // The value is the lowercase hex MD5 of the SUUID followed by a fixed suffix.
            String cancel = MD5.toMD5(deviceDataGenerator.getSUUID() + "SALT_PLACEHOLDER").toLowerCase();
            param.put("cancel", cancel);
        }

        // Falls back to "1" when no OutPushDataGenerator is available.
        if (null != outPushDataGenerator) {
            param.put("app_type", outPushDataGenerator.getAppType());
        } else {
            param.put("app_type", "1");
        }

        // The current time in milliseconds, sent as a decimal string.
        param.put("time", "" + System.currentTimeMillis());

        param.put("datatype", "1");

        param.put("platform",  "1");



        // Reports whether the user allows notifications for this app, sent as "1" or "0".
        boolean isUseSysPush = NotificationManagerCompat.from(context).areNotificationsEnabled();
        param.put("push_enabled", isUseSysPush ? "1" : "0");



        return param;
    }

}
