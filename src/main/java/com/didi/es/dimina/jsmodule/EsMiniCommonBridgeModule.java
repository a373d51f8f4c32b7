/*
 * Exposes native operations to mini-program JavaScript as a bridge module named by
 * ES_MINI_COMMON_BRIDGE_MODULE. Each @JsInterface method takes a JSONObject of parameters and a
 * b_2 callback and answers through an a_2.a overload, passing a message string first on its
 * rejection paths. The methods report environment values, open pages by URI, scheme or router,
 * show a navigation popup, open trip details and update passenger info. Several first check for a
 * null parameter object and a null mDimina.p(), showing an error toast and returning early.
 */
package com.didi.es.dimina.jsmodule;

import android.text.TextUtils;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.base.BridgeModule;
import com.didi.dimina.container.bridge.base.JsInterface;
import com.didi.dimina.container.bridge.base.b_2;
import com.didi.dimina.container.util.a_2;
import com.didi.es.biz.common.home.network.NetworkSettingManager;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.hybird.EsBaseJsModule;
import com.didi.es.dimina.log.EsLogger;
import com.didi.es.fw.debug.DebugEnvManager;
import com.didi.es.fw.router.BaseServiceKey;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.ui.popup.map.LocationPopup;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.push.out.util.AppInfo;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@BridgeModule(name = EsMiniCommonBridgeModule.ES_MINI_COMMON_BRIDGE_MODULE)
public class EsMiniCommonBridgeModule extends com.didi.dimina.container.a.a.a_2 {
    public static final String ES_MINI_COMMON_BRIDGE_MODULE = "EsMiniCommonBridgeModule";
    public EsMiniCommonBridgeModule(DMMina dmMina) {
        super(dmMina);
    }


    @JsInterface("getEnv")
    public void getEnv(JSONObject param, b_2 jsCallback) {
        // With a null callback nothing is built, and a_2.a still receives that null callback.
        if(jsCallback!=null){
            JSONObject envJson = new JSONObject();
            try {
                envJson.put("env", DebugEnvManager.env);
                // is_hk defaults to 0 and becomes 1 only while NetworkSettingManager's interceptor
                // is open.
                envJson.put("is_hk", 0);
                boolean isHkEnv = NetworkSettingManager.getInstance().isOpenNetworkInterceptor();
                if (isHkEnv) {
                    envJson.put("is_hk", 1);
                }
                if (mDimina.p() != null) {
                    envJson.put("appversion", AppInfo.getAppVersion(mDimina.p()));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            EsLogger.getLogger().info("getEnv envJson=%s",envJson);
            a_2.a(envJson, jsCallback);
        }else{
            a_2.a(jsCallback);
        }
    }


    @JsInterface("openPage")
    public void openPage(JSONObject param, b_2 jsCallback) {
        EsLogger.getLogger().info("openPage paras=%s",param);
        boolean result=false;
        if(param!=null){
            String uri=param.optString("uri","");
            // Only a non-empty uri counts as success; a missing param or an empty uri gets the
            // message reply.
            if(!TextUtils.isEmpty(uri)){
                  CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(),uri);
                  result=true;
            }
        }
        if(result){
            a_2.a(jsCallback);
        }else{
            a_2.a("param错误",jsCallback);
        }
    }

    @JsInterface("launchNav")
    public void launchNav(JSONObject jsonObject, b_2 jsCallback) {
        TraceLogger.log("ESJsModule", "launchNav", "jsonObject = " + jsonObject);
        String fromName = jsonObject.optString("fromName");
        String fromLat = jsonObject.optString("fromLat");
        String fromLng = jsonObject.optString("fromLng");

        String toName = jsonObject.optString("toName");
        String toLat = jsonObject.optString("toLat");
        String toLng = jsonObject.optString("toLng");
        // Only the destination values reach the popup.
        LocationPopup locationPopup = new LocationPopup(toLat, toLng, toName);

        if (mDimina.p() != null) {
            // The popup needs mDimina.p(); without it nothing is shown, yet the callback gets the
            // same reply as when it is shown.
            locationPopup.show(mDimina.p().getSupportFragmentManager(), "dialog");
        }
        a_2.a(jsCallback);
    }


    /**
     * 打开订单详情
     *
     * @param jsonObject
     */
    @JsInterface("openTripDetail")
    public void openTripDetail(JSONObject jsonObject, b_2 jsCallback) {
        TraceLogger.log("ESJsModule", "openTripDetail", "jsonObject = " + jsonObject);
        if(jsonObject == null){
            a_2.a("json is null", jsCallback);
            EsToastHelper.showError("参数错误");
            return;
        }

        if (mDimina.p() == null) {
            a_2.a("系统错误,请重试", jsCallback);
            EsToastHelper.showError("系统错误,请重试");
            return;
        }

        // Missing fields default to car type "1", no order and not finished.
        String useCarType = jsonObject.optString("useCarType", "1");
        String orderId = jsonObject.optString("orderId", "");
        String finish = jsonObject.optString("finish", "0");
        // An empty orderId opens nothing but still gets the same final reply as a handled order.
        if (!TextUtils.isEmpty(orderId)) {
            // Car type "4" goes to the listener's openPage with mDimina.p(); every other type logs
            // a click event chosen by finish and then calls openOrder. A null listener silently
            // skips the open.
            if ("4".equals(useCarType)) {
                if (OrderDataManager.getInstance().getListener() != null) {
                    OrderDataManager.getInstance().getListener().openPage(mDimina.p(), orderId);
                }
            } else {
                if ("1".equals(finish)) {
                    EventTracker.trackEvent("zeusapp_x_myorder_detail2_ck");//埋点
                } else {
                    EventTracker.trackEvent("zeusapp_x_myorder_detail_ck");//埋点
                }

                if (OrderDataManager.getInstance().getListener() != null) {
                    OrderDataManager.getInstance().getListener().openOrder(orderId, "");
                }
            }
        }

        a_2.a(jsCallback);
    }



    @JsInterface("openPageByScheme")
    public void openPageByScheme(JSONObject jsonObject, b_2 jsCallback) {
        TraceLogger.log("EsMiniCommonBridgeModule", "openPageByScheme", "jsonObject = " + jsonObject);
        // Passes null as the callback, so JavaScript gets its reply right away whatever the shared
        // handler does.
        EsBaseJsModule.openPageByScheme(jsonObject, null);
        a_2.a(jsCallback);
    }



    /**
     * 跳转Dimina页面
     *
     * @param jsonObject 参数
     */
    @JsInterface("openDiminaPage")
    public void openDiminaPage(JSONObject jsonObject, b_2 jsCallback) {
        TraceLogger.log("ESJsModule", "openDiminaPage", "jsonObject = " + jsonObject);
        if(jsonObject == null){
            a_2.a("json is null", jsCallback);
            EsToastHelper.showError("参数错误");
            return;
        }

        if (mDimina.p() == null) {
            a_2.a("系统错误,请重试", jsCallback);
            EsToastHelper.showError("系统错误,请重试");
            return;
        }

        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        // Gson turns the whole JSON object into a string map, for example
        // {"category":"c","pathName":"p","id":"7"}.
        HashMap<String,String> params = new Gson().fromJson(jsonObject.toString(), type);

        // category 必输
        String category = params.get("category");
        if(StringUtils2.isEmpty(category)) {
            EsToastHelper.showError("category");
            a_2.a("category必填", jsCallback);
            return;
        }
        // category and pathName are removed so that only the remaining entries, {"id":"7"} in the
        // example, reach the router as page params.
        params.remove("category");

        // pathName 必输
        String pathName = params.get("pathName");
        if(StringUtils2.isEmpty(pathName)) {
            EsToastHelper.showError("pathName必填");
            a_2.a("pathName必填", jsCallback);
            return;
        }
        params.remove("pathName");


        Router.create().setCategory(category)
            .setPathName(pathName)
            .setParams(params)
            .go();

        a_2.a(jsCallback);
    }





    /**
     * 设置乘客信息
     *
     */
    @JsInterface("setPassengerInfo")
    public void setPassengerInfo(JSONObject jsonObject, b_2 jsCallback) {
        TraceLogger.log("EsMiniCommonBridgeModule", "setPassengerInfo", "jsonObject = " + jsonObject);
        if(jsonObject == null){
            a_2.a("json is null", jsCallback);
            EsToastHelper.showError("参数错误");
            return;
        }

        if (mDimina.p() == null) {
            a_2.a("系统错误,请重试", jsCallback);
            EsToastHelper.showError("系统错误,请重试");
            return;
        }

        // Map conversion and the service lookup share one try; any exception gets the retry
        // message instead of the final reply.
        try {
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            HashMap<String, String> params = new Gson().fromJson(jsonObject.toString(), type);
            // The service comes from the drouter a_2 chain given BaseServiceKey.class and
            // "baseService"; if it is null the update is skipped and the reply is the same as
            // after an update.
            BaseServiceKey baseServiceKey = com.didi.drouter.api.a_2.a(BaseServiceKey.class).a("baseService").a(new Object[0]);
            if(baseServiceKey!=null)   {
                baseServiceKey.updatePassengerInfo(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            a_2.a("系统错误,请重试", jsCallback);
            return;
        }

        a_2.a(jsCallback);

    }


}
