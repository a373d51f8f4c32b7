/*
 * Routes out-of-app push messages of the high-risk payload type to the shared HighRiskSceneManager
 * dialog. register installs an OutPushListener built with that payload type value. Its onReceive
 * logs the data and calls onHighRiskPush, which parses the JSON, checks payload_type again,
 * decodes the jmsg field into a scene model and asks the manager to show it on the FragmentManager
 * given to register. Any parsing or display failure is caught and logged instead of propagating.
 */
package com.didi.es.biz.highrisk;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.es.car.model.EHighRiskSceneModel;
import com.didi.es.car.model.EOutPushMessageModel;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.out.OutPushManager;
import com.didi.es.biz.push.model.PushMessagePayloadType;
import com.didi.es.psngr.esbase.push.out.listener.OutPushListener;
import com.didi.es.psngr.esbase.push.out.model.PushMessage;
import com.didi.es.push.model.PushType;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.Gson;

import org.json.JSONObject;

public class HighRiskPushHelper {
    public static void register(Context context, FragmentManager fragmentManager) {
        registerPushListener(context, fragmentManager);
    }

    private static void registerPushListener(final Context context,
        final FragmentManager fragmentManager) {
        // The anonymous listener captures context and fragmentManager, so every dialog from this
        // path is shown with the FragmentManager passed to register.
        OutPushManager.registerListener(
            new OutPushListener<String>(0, PushMessagePayloadType.kEsMessageTypeOutOpenHighRisk.value()) {
                @Override
                public PushType getPushType() {
                    return PushType.GEITUI;
                }

                @Override
                public void onReceive(PushMessage<String> message) {
                    TraceLogger.log("EsAppGlobalOutPushRegisterHelper", "registerHighRiskScenePushListener",
                        "nettype", "outPush onReceive pushType=gettui ;data=" + message.getData());
                    onHighRiskPush(context, message, fragmentManager);
                }
            });
    }

    private static void onHighRiskPush(final Context context, PushMessage<String> message,
                                       FragmentManager fragmentManager) {
        if (message == null) {
            return;
        }

        String orgData = message.getData();
        try {
            // A null or malformed data string makes this constructor throw, and the catch at the
            // end logs it.
            JSONObject dataJson = new JSONObject(orgData);
            String payloadType = dataJson.optString("payload_type");
            if (!TextUtils.isEmpty(payloadType)) {
                TraceLogger.log("EsAppGlobalOutPushRegisterHelper", "onHighRiskScenePush", "nettype",
                    "payloadType=" + payloadType);
                // payload_type arrives as a string, so the enum's numeric value is compared as its
                // decimal text with exact string equality.
                if (payloadType.equals(
                    String.valueOf(PushMessagePayloadType.kEsMessageTypeOutOpenHighRisk.value()))) {
                    EOutPushMessageModel eOutPushMessageModel = new EOutPushMessageModel(dataJson);
                    String jmsg = eOutPushMessageModel.getJmsg();
                    EHighRiskSceneModel eHighRiskSceneModel = null;
                    // When jmsg is empty the model stays null and showDialog is still called,
                    // which returns at once on null. Only a non-empty jmsg that Gson decodes to
                    // null returns here.
                    if (!StringUtils2.isEmpty(jmsg)) {
                        eHighRiskSceneModel = new Gson().fromJson(jmsg, EHighRiskSceneModel.class);
                        if (eHighRiskSceneModel == null) {
                            return;
                        }
                    }
                    // 展示高风险弹窗
                    HighRiskSceneManager highRiskSceneManager = HighRiskSceneManager.getInstance();
                    highRiskSceneManager.setFragmentManager(fragmentManager);
                    highRiskSceneManager.showDialog(eHighRiskSceneModel);
                }
            }
        } catch (Throwable t) {
            TraceLogger.log("EsAppGlobalOutPushRegisterHelper", "onHighRiskScenePush", "nettype",
                "handle push failed: " + t);
        }
    }

}
