/*
 * Exposes native functions to the hybrid web page. Each method marked with JsInterface can be
 * called from JavaScript under the name in its annotation, and it receives the page's JSON
 * arguments plus a callback. getUserInfo replies through the callback with account values read
 * from the ConfigManager singleton, and setStatusAndTitleBg recolors the title bar of the hosting
 * activity. viewIsBackground hands its callback to the container's UpdateUIHandler, and the last
 * two methods log and then delegate to jsModuleBridge.
 */
package com.didi.es.biz.hybird;

import android.support.annotation.Keep;
import android.util.Log;

import com.didi.es.base.log.EsLogger;
import com.didi.es.base.util.ResUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.hotpatch.Hack;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.sdk.address.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于需要和hybirdable通信使用
 */
@Keep
public class DidiBridgeAdapterJsModule extends BaseJsModule {

    /**
     * Target key passed to UpdateUIHandler.updateUI so the handler can tell a background-state
     * request apart from other UI updates.
     */
    public static final String UI_TARGET_ISBACKGROUND = "is_backgroundchanged";

    public DidiBridgeAdapterJsModule(HybridableContainer fusionWebView) {
        super(fusionWebView);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @JsInterface(value = "getUserInfo")
    public void getUserInfo(JSONObject jsonObject, CallbackFunction callbackFunction) {

        EsLogger.log("DidiBridgeAdapterJsModule", "getUserInfo", "");
        // Values are added one at a time, so if a put throws, the keys already added are still
        // sent and the remaining ones are missing from the reply.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", ConfigManager.getInstance().getPhone());
            object.put("token", ConfigManager.getInstance().getToken());
            object.put("companyId", ConfigManager.getInstance().getCompanyId());
            object.put("isGovernment", ConfigManager.getInstance().isGovernment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = object.toString();
        EsLogger.log("ESJsModule", "getUserInfo", "result length=" + result.length());
        Log.e("ESJsModule", callbackFunction.toString());
        // The page receives the JSON text with the keys phone, token, companyId and isGovernment.
        // callbackFunction must be non-null, since the log call above also uses it.
        callbackFunction.onCallBack(result);
    }

    @JsInterface(value = "setStatusAndTitleBg")
    public void setStatusAndTitleBg(JSONObject jsonObject, CallbackFunction callbackFunction) {

        EsLogger.log("DidiBridgeAdapterJsModule", "setStatusAndTitleBg", "" + jsonObject);
        if (null != jsonObject) {
            try {
                // optString returns an empty string when the key is absent, so a page that leaves
                // out bgcolor gets the white title bar from the first branch.
                String bgcolor = jsonObject.optString("bgcolor");
                if (null == bgcolor || "".equals(bgcolor)) {
                    activity.getTitleBar().setTitleBarBackgroundByColorResId(ResUtils.getColor(R.color.white));
                } else {
                    activity.applyTitleBarColor(bgcolor);
                }
            } catch (Exception e) {
                // Any failure while applying the color is only printed. The page gets no reply in
                // either case, because this method never uses its callback.
                e.printStackTrace();
            }
        }
    }

    @JsInterface(value = "viewIsBackground")
    public void viewIsBackground(JSONObject jsonObject, CallbackFunction callbackFunction) {
        UpdateUIHandler uiHandler = mHybridContainer.getUpdateUIHandler();
        // Without a handler the callback is dropped and the page never hears back.
        if (null != uiHandler) {
            uiHandler.updateUI(UI_TARGET_ISBACKGROUND, callbackFunction);
        }
    }

    @JsInterface(value = "setRealtimePositionProtection")
    public void setRealtimePositionProtection(JSONObject s, CallbackFunction callBackFunction) {
        EsLogger.log("DidiBridgeAdapterJsModule", "setRealtimePositionProtection", "" + s);
        this.jsModuleBridge.setRealtimePositionProtection(s, callBackFunction);
    }

    @JsInterface(value = "changeTitleBarDisplay")
    public void changeTitleBarDisplay(JSONObject s, CallbackFunction callBackFunction) {
        EsLogger.log("DidiBridgeAdapterJsModule", "changeTitleBarDisplay", "" + s);
        this.jsModuleBridge.changeTitleBarDisplay(s, callBackFunction);
    }
}
