/*
 * ESJsModule is the bridge through which a hybrid web page calls native code. Each @JsInterface
 * method is a page-callable function that usually takes a JSON argument and an optional
 * CallbackFunction that carries the JSON answer back; handlers registered with addFunction are
 * found by name in invokeFunction. Most methods parse the page's JSON and then open native
 * screens, change the hosting activity's title bar, or read and write shared stores such as
 * FormStore, CarPreferences and OrderStore. Others start payment, file-picking, scanning and
 * download flows whose results arrive asynchronously. The payment methods keep the pending page
 * callback in wxPayCallback or aliPayCallback until the matching PayCallback answers once and
 * clears it, so a payment started before the previous one finishes replaces the callback still
 * waiting.
 */
package com.didi.es.biz.hybrid;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.IMDeleteAllHelpMessageCallBack;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.approvallist.ApprovalListActivity;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.carnote.NoteFusionActivity;
import com.didi.es.biz.common.AppConstants;
import com.didi.es.biz.common.exit.ExitManager;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.network.NetworkSettingManager;
import com.didi.es.biz.common.home.v3.JumpRouter;
import com.didi.es.biz.common.home.v3.JumpTarget;
import com.didi.es.biz.common.home.v3.home.homefragment.model.IBMIdentificationModel;
import com.didi.es.biz.common.hybird.EsBaseJsModule;
import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.login.PreLoginActivity;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.pay.PayStyleHelper;
import com.didi.es.biz.common.traceupload.TraceUploadManager;
import com.didi.es.biz.hybrid.modules.AddressBookModule;
import com.didi.es.biz.hybrid.modules.DownloadModule;
import com.didi.es.biz.hybrid.modules.InvoiceModule;
import com.didi.es.biz.hybrid.modules.WeixinShareModule;
import com.didi.es.biz.ordercreator.CarTypeChecker;
import com.didi.es.biz.preapproval.ApprovalApplyAddressPop;
import com.didi.es.biz.preapproval.ApprovalHelperActivity;
import com.didi.es.biz.privatecar.H5Navigator;
import com.didi.es.biz.privatecar.XUploadGpsInfoService;
import com.didi.es.biz.travel.travellist.TravelListActivity;
import com.didi.es.biz.web.activity.ComplainFusionActivity;
import com.didi.es.biz.web.jsbridge.functions.CameraFunctions;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.biz.web.menu.MenuListeners;
import com.didi.es.biz.web.menu.MenuModel;
import com.didi.es.biz.web.menu.WebMenuHelper;
import com.didi.es.car.model.SceneModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.daijia.DaijiaUrls;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.debug.DebugEnvManager;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.fw.fusion.WebTitleModule;
import com.didi.es.fw.imagechooser.ImageChooserActivity;
import com.didi.es.fw.imagechooser.ImageChooserConfig;
import com.didi.es.fw.permission.Permission;
import com.didi.es.fw.permission.PermissionCallback;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.fw.permission.PermissionRequester;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.popup.map.LocationPopup;
import com.didi.es.biz.map.MapChooseDialog;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.lib.file.picker.FilePickerHelper;
import com.didi.es.lib.file.picker.ScanHelper;
import com.didi.es.lib.file.picker.model.EssFile;
import com.didi.es.lib.file.picker.model.PickerCallback;
import com.didi.es.lib.file.picker.model.ResultCallback2;
import com.didi.es.lib.file.picker.upload.FileUploader;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.orderflow.page.h5.RecordingAuthorizationActivity;
import com.didi.es.orderflow.page.h5.UpgradeESWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.callback.ThingListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.pay.PayManager;
import com.didi.es.psngr.esbase.pay.alipay.model.AliPayResponse;
import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.CacheCleaner;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.util.SignUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.core.estimate.response.EUpgradeRemind;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;
import com.didi.es.v6.store.EstimateStore;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.ApolloCallback;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloResponse;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ExperimentParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESJsModule extends EsBaseJsModule {
    /**
     * Key that wrapJSCallBack sets to true next to errno, errmsg and result, marking the answer as
     * the wrapped envelope rather than a bare payload.
     */
    public static final String FUSION_PACKAGED = "fusion_packaged";
    /**
     * The only page_flag value openPageByFlag acts on; any other non-empty value is answered with
     * an errmsg naming the rejected flag.
     */
    public static final String PAGE_FLAG_LEGAL_LIST = "legal_list";
    private static final String TAG="EsJsModule";
    /**
     * Payment type strings; commonPay compares its "type" field against the same literal texts
     * "ali" and "weixin".
     */
    public static final String TYPE_ALIPAY = "ali";
    public static final String TYPE_WEIXIN = "weixin";
    private H5ContactsHelper h5GetContactsHelper;
    /**
     * Page callback for the WeChat payment in progress, set by payByWX or payByWX4Insurance and
     * set back to null by whichever WeChat listener answers, so each payment gets at most one
     * answer.
     */
    private CallbackFunction wxPayCallback;
    /**
     * Page callback for the Alipay payment in progress, set by payByAli or payByAli4Insurance and
     * cleared by alipayListener or alipayListener4Insurance after they answer.
     */
    private CallbackFunction aliPayCallback;
    /**
     * Upload progress dialog, created lazily by showLoadingDialog and dropped by
     * removeLoadingDialog so the next upload builds a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * Handlers registered through addFunction, keyed by the function name the page uses;
     * invokeFunction reads this map before anything else is tried.
     */
    private final Map<String, JsHandler> handlerMap = new HashMap<>();
    public ESJsModule(HybridableContainer container) {
        super(container);
    }

    /** Lets the page call the handler as this module's function of that name. */
    public void addFunction(String name, JsHandler handler) {
        // A HashMap keeps one handler per name, so registering the same name twice leaves only the
        // later handler.
        handlerMap.put(name, handler);
    }

    /**
     * Returns false when no handler is registered under name, leaving the call unhandled here.
     * Otherwise the handler runs and true is returned, even when the page passed no callback.
     */
    @Override
    public boolean invokeFunction(String name, JSONObject data, CallbackFunction callbackFunction) {
        JsHandler handler = handlerMap.get(name);
        if (handler == null) {
            return false;
        }
        // Handlers never receive null: a missing argument becomes an empty JSONObject.
        JSONObject answer = handler.handle(data == null ? new JSONObject() : data);
        if (callbackFunction != null) {
            // A handler that returns null still produces an answer, an empty object, so a page
            // waiting on the callback is always resumed.
            callbackFunction.onCallBack(answer == null ? new JSONObject() : answer);
        }
        return true;
    }

    /** Shows the title bar when "display" is 1 or true, hides it otherwise. */
    public void changeTitleBarDisplay(JSONObject jsonObject, CallbackFunction callbackFunction) {
        // Nothing happens, and the callback is never called, when there is no hosting activity or
        // the page sent no argument.
        if (activity == null || jsonObject == null) {
            return;
        }
        // Accepts both numeric and boolean forms. optInt falls back to the boolean reading when
        // the value is not a number: {"display":1} gives 1 and shows the bar, {"display":true}
        // cannot be read as an int so the fallback 1 is used, {"display":"1"} is parsed to 1, and
        // {"display":2} or a missing key gives a value other than 1 and hides it.
        boolean display = jsonObject.optInt("display", jsonObject.optBoolean("display") ? 1 : 0) == 1;
        activity.getTitleBar().setVisibility(display ? View.VISIBLE : View.GONE);
        // The hide flag is the opposite of visibility, so a hidden bar is marked hideable and a
        // shown bar is not.
        activity.setCanHideTitle(!display);
        if (callbackFunction != null) {
            callbackFunction.onCallBack(new JSONObject());
        }
    }

    @JsInterface("getDeviceInfo")
    public void getDeviceInfo(CallbackFunction callbackFunction){
        // Returns the same common parameters UrlUtils attaches to requests; when getCommonParams
        // yields null the page gets no answer at all.
        TraceLogger.log("ESJsModule","getDeviceInfo","");
        JSONObject jsonObject = UrlUtils.getCommonParams();
        if (jsonObject!=null){
            callbackFunction.onCallBack(jsonObject);
        }
    }
    @JsInterface("getEnv")
    public void getEnv(JSONObject jsonObject,CallbackFunction function){
        if (function!=null){
            JSONObject jsonObject1=new JSONObject();
            try {
                // Reports the debug environment held in DebugEnvManager.env.
                jsonObject1.put("env", DebugEnvManager.env);
                // is_hk is written as 0 first so the key is always present, and is overwritten
                // with 1 only when the network interceptor is switched on.
                jsonObject1.put("is_hk",0);
                if (NetworkSettingManager.getInstance().isOpenNetworkInterceptor()){
                    jsonObject1.put("is_hk",1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            function.onCallBack(jsonObject1);

        }
    }

    @JsInterface("commonShare")
    public void commonShare(String result){
        TraceLogger.log("ESJsModule","commonShare","");
        try {
            // Takes a JSON string rather than a JSONObject; when it cannot be parsed the error is
            // only printed and no dialog appears.
            JSONObject jsonObject=new JSONObject(result);
            String shareUrl = jsonObject.optString("share_url");
            String shareContent = jsonObject.optString("share_content");
            String shareTitle = jsonObject.optString("share_title");
            String sharePic = jsonObject.optString("share_picture");
            jsonObject.optString("share_url_origin");
            String shareChannel = jsonObject.optString("share_channel");
            String iconData = jsonObject.optString("iconData");
            // A comma-separated channel list such as "a,b,c" becomes "a|b|c" before it reaches the
            // share dialog.
            if (!StringUtils2.isEmpty(shareChannel)) {
                shareChannel = shareChannel.replace(",", "|");
            }

            // A protocol-relative address such as "//host/page" loses its two leading slashes and
            // becomes "host/page"; no scheme is added.
            if (!StringUtils2.isEmpty(shareUrl) && shareUrl.startsWith("//"))
                shareUrl = shareUrl.substring(2);

            if (!StringUtils2.isEmpty(sharePic) && sharePic.startsWith("//"))
                sharePic = sharePic.substring(2);
            ShareModel shareModel = new ShareModel();
            shareModel.mH5Url = shareUrl;
            shareModel.mContent =shareContent;
            shareModel.mIconUrl = sharePic;
            shareModel.mTitle = shareTitle;
            shareModel.mIconData = iconData;
            // The listener only logs the outcome; this function has no callback parameter, so the
            // page never learns whether sharing finished.
            ShareHelper.showShareDialog(activity, new ShareCallbacks.ShareListener2() {
                @Override
                public void onComplete(SharePlatform platform) {
                    AppLogger.info("share onComplete "+platform);
                }

                @Override
                public void onError(SharePlatform platform) {
                    AppLogger.info("share onError "+platform);
                }

                @Override
                public void onCancel(SharePlatform platform) {
                    AppLogger.info("share onCancel "+platform);
                }
            }, activity.getSupportFragmentManager(), "", shareModel, -1, shareChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("didiEsH5Apollo")
    public void didiEsH5Apollo(String data, CallbackFunction callbackFunction){
        TraceLogger.log("ESJsModule","didiEsH5Apollo","");
        JSONObject jsonObject=null;
        try {
            // Invalid JSON leaves jsonObject null, and the function then returns without
            // answering.
            jsonObject=new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (jsonObject==null){
            return;
        }
        String apolloConfigParam = jsonObject.optString("apolloConfigParam");
        // Without a config name there is nothing to fetch, so the page gets no answer.
        if (StringUtils2.isEmpty(apolloConfigParam)){
            return;
        }
        Map<String, String> stringMap = new HashMap<>();
        //http请求传参
        RequestParams requestParams = new RequestParams();
        requestParams.addCommonParams();
        for (Map.Entry<String,Object> map : requestParams.getParams().entrySet()){
            // Every parameter value is turned into a string by concatenation, so a null value is
            // sent as the text "null".
            stringMap.put(map.getKey(), "" + map.getValue());
        }
        ApolloSdk.fetch(apolloConfigParam, stringMap, 60000, 60000, new ApolloCallback() {
            @Override
            public void onSuccess(ApolloResponse response) {
                // The page is answered only when both the response and its experiment exist;
                // otherwise the callback is never called.
                if (response != null){
                    ApolloExperiment experiment = response.getExperiment();
                    if (experiment != null){
                        boolean allow = experiment.isAllow();
                        ExperimentParams params = experiment.getParams();
                        JSONObject jsonParams = null;
                        try {
                            if (params != null) {
                                // The experiment's own parameters form the answer, with "allow"
                                // added next to them.
                                jsonParams = params.getJsonObject();
                                jsonParams.put("allow", allow);
                            } else {
                                // An experiment without parameters still answers, with an object
                                // holding only "allow".
                                jsonParams = new JSONObject();
                                jsonParams.put("allow",allow);
                            }

                            if (callbackFunction != null && jsonParams != null){
                                // "osType" is always "android" so the page can tell which platform
                                // answered.
                                jsonParams.put("osType","android");
                                callbackFunction.onCallBack(jsonParams);
                            }

                        }catch (JSONException j){
                            j.printStackTrace();
                        }

                    }
                }

            }
        });
    }
    @JsInterface("popViewController")
    @Override
    public void popViewController(){
        TraceLogger.log("ESJsModule","popViewController","");
        // Finishes the hosting activity directly; nothing is sent back to the page.
        activity.finish();
    }
    @JsInterface("submitComplete")
    public void submitComplete(){
        // Only writes a trace entry; no page or state changes.
        TraceLogger.log("ESJsModule","popViewController","");
    }
    /**
     * Three page-side names lead here. finish() does not stop the method, so the page still
     * receives an empty answer after the activity is asked to close.
     */
    @JsInterface({"closePage","web_page_close","page_close"})
    public void closeContainerActivity(JSONObject jsonObject, CallbackFunction function){
        TraceLogger.log("ESJsModule","closeContainerActivity","");
        activity.finish();
        if (function != null) {
            function.onCallBack(new JSONObject());
        }
    }

    @JsInterface("launchNav")
    public void launchNav(final JSONObject jsonObject, CallbackFunction function) {//唤起地图导航
        TraceLogger.log("ESJsModule", "closeContainerActivity", "");

        // Only the destination fields reach LocationPopup; the origin fields are read but not
        // passed on, and no answer is sent back.
        jsonObject.optString("fromName");
        jsonObject.optString("fromLat");
        jsonObject.optString("fromLng");
        final String toName = jsonObject.optString("toName");
        final String toLat = jsonObject.optString("toLat");
        final String toLng = jsonObject.optString("toLng");
        LocationPopup dialog = new LocationPopup(toLat, toLng, toName);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    @JsInterface("setupRightNaviBarMenu")
    public void setupRightNaviBarMenu(String cmd) {
        TraceLogger.log("ESJsModule", "setupRightNaviBarMenu", "");
        try {
            // The whole command is mapped by Gson onto MenuModel; any failure, including malformed
            // JSON, ends in the warning log below and no menu is shown.
            MenuModel model = new Gson().fromJson(cmd, MenuModel.class);
            WebMenuHelper webMenuHelper = new WebMenuHelper();
            webMenuHelper.show(activity, activity.getTitleBar(), model, new MenuListeners.ItemClickListener() {
                @Override
                public void onItemClick(MenuModel.MenuItem item) {
                    if (item != null) {
                        // A refresh item reloads the current page; any other item with a callback
                        // name calls that function on the page's CommonModule, and an item without
                        // one does nothing.
                        if (item.isRefreshMenu()) {
                            activity.getWebView().reload();
                        } else {
                            if (!StringUtils2.isEmpty(item.callback)) {
                                activity.getWebView().getJavascriptBridge().invokeJSMethod("CommonModule", item.callback);
                            }
                        }
                    }
                }
            }, new WebMenuHelper.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                }
            });

        } catch (Exception e) {
            AppLogger.warn("jsModel, setupRightNaviBarMenu, e=" + e);
        }

    }

    @JsInterface("es_getLocationInfo")
    public void es_getLocationInfo(JSONObject jsonObject, CallbackFunction function) {
        // Same behaviour as getLocationInfo; both names go through getLocationMessage.
        TraceLogger.log("ESJsModule", "es_getLocationInfo", "");
        getLocationMessage(jsonObject, function);
    }

    @JsInterface("getLocationInfo")
    public void getLocationInfo(JSONObject jsonObject, CallbackFunction function) {
        TraceLogger.log("ESJsModule", "getLocationInfo", "");
        getLocationMessage(jsonObject, function);
    }
    @JsInterface("openTripDetail")
    public void openTripDetail(JSONObject object,CallbackFunction callbackFunction){
        // Argument comes as a JSONObject; a null argument and a missing current activity are both
        // reported with a toast before any field is read.
        TraceLogger.log("ESJsModule","openTripDetail","jsonObject = " + object);
        if (object == null) {
            EsToastHelper.showToast("参数错误");
            return;
        }
        if (ActivityTracker.getInstance().getCurrentActivity() == null) {
            EsToastHelper.showToast("系统错误,请重试");
            return;
        }
        // Defaults: useCarType "1", orderId "", finish "0". For {"orderId":"123"} the type is "1"
        // and finish is "0", so the detail_ck event is tracked and order 123 is opened through
        // OrderDataManager.
        String type = object.optString("useCarType", "1");
        String orderId = object.optString("orderId", "");
        String orderStatus = object.optString("finish", "0");
        // An empty order id returns silently, without a toast.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Type "4" goes to the DaijiaUrls detail page using the activity ActivityTracker reports
        // as current, not this module's activity.
        if ("4".equals(type)) {
            DaijiaUrls.jumpToDaijiaDetailPage(
                    ActivityTracker.getInstance().getCurrentActivity(), orderId);//代驾
        } else {
            // Only the tracking event depends on the finish flag; both cases open the order the
            // same way.
            if ("1".equals(orderStatus)) {
                EventTracker.track("zeusapp_x_myorder_detail2_ck");
            } else {
                EventTracker.track("zeusapp_x_myorder_detail_ck");
            }
            OrderDataManager.getInstance().openOrder(orderId, "");
        }
    }
    @JsInterface("openDiminaPage")
    public void openDiminaPage(JSONObject object){
        if (object == null) {
            EsToastHelper.showToast("参数错误");
            return;
        }
        TraceLogger.log("ESJsModule", "openDiminaPage", "jsonObject = " + object);
        // The whole argument is converted by Gson into a flat string map; the two routing keys are
        // taken out and everything left becomes router parameters.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = new Gson().fromJson(object.toString(), type);
        String category = map.get("category");
        // A missing category shows a toast with just the word "category" and stops.
        if (StringUtils2.isEmpty(category)) {
            EsToastHelper.showToast("category");
            return;
        }
        // The routing keys are removed so they are not also passed as page parameters. For
        // {"category":"c","pathName":"p","id":"7"} the router opens category c, path p with
        // parameters {id: 7}.
        map.remove("category");
        String pathName = map.get("pathName");
        if (StringUtils2.isEmpty(pathName)) {
            EsToastHelper.showToast("pathName必填");
            return;
        }
        map.remove("pathName");
        com.didi.es.fw.router.Router.getInstance().category(category).path(pathName).params((Map) map).open();

    }

    private void getLocationMessage(JSONObject object, CallbackFunction function) {
        // Answers with an empty object whatever the input, so es_getLocationInfo and
        // getLocationInfo both return {}; the function passed in must not be null.
        function.onCallBack(new JSONObject());
    }

    @JsInterface("pushToAuthBindViewController")
    public void pushToAuthBindViewController(String cmd) {
        TraceLogger.log("ESJsModule", "pushToAuthBindViewController", "" + cmd);
        try {
            JSONObject jsonObject = new JSONObject(cmd);
            // rtnCode defaults to 1000 when missing, which is not the success value checked below.
            int rtnCode = jsonObject.optInt("rtnCode", 1000);
            String rtnMsg = jsonObject.optString("rtnMsg", "");
            String code = jsonObject.optString("code", "");
            String cid = jsonObject.optString("cid", "");
            // Only rtnCode 100 together with non-empty code and cid counts as success and opens
            // PreLoginActivity. code and cid serve only as this check and are not passed on.
            if (rtnCode==100&&!StringUtils2.isEmpty(code)&&!StringUtils2.isEmpty(cid)){
                PreLoginActivity.start(activity);
            } else {
                // On any other result the page's rtnMsg is shown, or the default system error
                // string when rtnMsg is empty.
                EsToastHelper.showErrorToast(StringUtils2.isEmpty(rtnMsg) ? ResourceUtil.getString(R.string.system_err_msg) : rtnMsg);
            }
            // The web page closes after both success and failure, but not when cmd is not valid
            // JSON, because the exception skips this line.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("pushToAddressPoiViewController")
    public void pushToAddressPoiViewController(String cmd, final CallbackFunction callback) {
        TraceLogger.log("ESJsModule", "pushToAddressPoiViewController", "" + cmd);
        // The callback is handed to the activity before the popup opens, so the activity holds it
        // while an address picker started from the popup is running.
        activity.setAddressCallback(callback);

        ApprovalApplyAddressPop approvalApplyAddressPop =  new ApprovalApplyAddressPop();
        approvalApplyAddressPop.setListener(new ApprovalApplyAddressPop.AddressSelectListener() {
            @Override
            public void onAnyAddress() {
                // The "any address" choice answers at once with an Address whose display name is
                // the approval_anyaddr string, serialised by toJson.
                Address addr = new Address();
                    addr.setDisplayname(activity.getString(R.string.approval_anyaddr));
                    final String addrJson = addr.toJson();
                    TraceLogger.log("WebActivity", "pushToAddressPoiViewControllerBack", addrJson);
                    if (callback != null) {
                        callback.onCallBack(addrJson);
                    }

            }

            @Override
            public void onSpecifiedAddress() {
                // The specified-address choice only opens the picker; no answer is sent from here,
                // so the result can only reach the page through the callback stored on the
                // activity.
                AddressWrapper.openAddressPicker(activity, 1, null, null, 100, "homepage_nomap");
            }
        });
        approvalApplyAddressPop.show(activity.getSupportFragmentManager(),"approvalApplyAddressPop");

    }

    @JsInterface("getApiParamSignature")
    public void getApiParamSignature(String cmd, final CallbackFunction callback) {
        TraceLogger.log("ESJsModule", "getApiParamSignature", "" + cmd);
        // Signing happens only for a non-empty command from a page whose current URL the fusion
        // business agent accepts as a white URL; any other call gets no answer.
        if(!StringUtils2.isEmpty(cmd) && FusionEngine.getBusinessAgent().isWhiteUrl(mContext, mFusionWebView.getUrl())){
            try {
                JSONObject jsonObject = new JSONObject(cmd);
                String data = jsonObject.optString("data");
                // An empty or missing "data" field ends the call without an answer.
                if(!TextUtils.isEmpty(data)){
                    // "data" is a query string turned into a map before signing, so "a=1&b=2" is
                    // signed as the pairs a=1 and b=2. The answer is the JSON text {"signature":
                    // ...}.
                    String signature = SignUtils.sign(com.didi.es.base.util.CommonUtil2.parseQueryToMap(data),
                            "YOUR_SIGN_KEY");
                    JSONObject result = new JSONObject();
                    result.put("signature",signature);
                    TraceLogger.log("ESJsModule", "getApiParamSignature", "result="+result.toString());
                    callback.onCallBack(result.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @JsInterface("showOrderDetail")
    public void showOrderDetail(String cmd) {
        TraceLogger.log("ESJsModule", "showOrderDetail", "" + cmd);
        if(!StringUtils2.isEmpty(cmd)){
            try {
                JSONObject jsonObject = new JSONObject(cmd);
                final String oid = jsonObject.optString("oid");
                jsonObject.optInt("orderStatus");
                // needClose is true only when the page sends closeWebView 0; the default of 1
                // keeps the web page open after the order is opened.
                boolean needClose = jsonObject.optInt("closeWebView", 1) == 0;

                // Without an oid nothing is opened and the page stays open whatever closeWebView
                // says.
                if(!StringUtils2.isEmpty(oid)){
                    OrderDataManager.getInstance().openOrder(oid, "");
                    if(needClose){
                        activity.finish();
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    @JsInterface("startCollectLocationData")
    public void startCollectLocationData() {
        TraceLogger.log("ESJsModule", "startCollectLocationData", "");
        // Starts the GPS upload service with the hosting activity; the call takes no argument and
        // sends no answer.
        XUploadGpsInfoService.start(activity);
    }

    @JsInterface("playAudio")
    public void playAudio(String cmd) {
        // Only the trace entry is written.
        TraceLogger.log("ESJsModule", "playAudio", "" + cmd);

    }

    @JsInterface("share")
    public void share(String jsonStr) {//social sharing
        TraceLogger.log("ESJsModule", "share", "" + jsonStr);

        // An empty string is ignored; otherwise ShareModel.parse reads the share fields from it.
        if (!StringUtils2.isEmpty(jsonStr)) {
            ShareModel shareModel = ShareModel.parse(jsonStr);
            ShareHelper.share(activity,shareModel, new ShareCallbacks.ShareListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SharePlatform platform) {

                }

                @Override
                public void onError(SharePlatform platform) {
                    // Only a failed share gives feedback, an error toast; start, completion and
                    // cancel are ignored.
                    EsToastHelper.showErrorToast(activity.getString(R.string.share_fail_notify_des));
                }

                @Override
                public void onCancel(SharePlatform platform) {

                }
            });
        }
    }

    @JsInterface("gotoCreateRealtimeOrder")
    public void gotoCreateRealtimeOrder()
    {
        TraceLogger.log("ESJsModule", "gotoCreateRealtimeOrder", "" );
        // The order flow opens with the NO_DATA scene under request code 10001, and the web page
        // closes right after the launch.
        Bundle bundle = new Bundle();
        bundle.putSerializable("sceneTypeId", SceneId.NO_DATA);
        OrderFlowActivity.launch(activity, 10001, bundle);
        activity.finish();

    }

    @JsInterface("openFellowTravelerPage")
    public void openFellowTravelerPage(String json){
        TraceLogger.log("ESJsModule", "openFellowTravelerPage", ""+json);
        try {
            JSONObject p = new JSONObject(json);
            TraceLogger.log("ESJsModule", "openFellowTravelerPage", p.toString());
            // The page's "url" is handed to H5Navigator.goTongLuRen; an empty value does nothing.
            String tonglurenUrl = p.optString("url");
            if(!StringUtils2.isEmpty(tonglurenUrl)){
                H5Navigator.goTongLuRen(activity,tonglurenUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("showRightNavButton")
    public void showRightNavButton(String cmd) {
        TraceLogger.log("ESJsModule", "showRightNavButton", "" + cmd);
        try {
            JSONObject jsonObject = new JSONObject(cmd);
            // getString throws when "title" is missing, so a missing title changes nothing. An
            // empty title hides the left items, and a non-empty one adds a button.
            final String title = jsonObject.getString("title");
            if (!StringUtils2.isEmpty(title)) {
                activity.addTitleBarButton(title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the added button calls rightNavButtonClicked on the page's
                        // CommonModule.
                        activity.getWebView().getJavascriptBridge().invokeJSMethod("CommonModule", "rightNavButtonClicked");
                    }
                });
            } else {
                activity.hideLeftItems();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @JsInterface("showRightNavButtonNew")
    public void showRightNavButtonNew(JSONObject jsonObject,CallbackFunction function) {
        // Same effect as showRightNavButton but with a JSONObject argument and no trace entry; the
        // callback is never called.
        if (jsonObject!=null){
            try {
                final String title = jsonObject.getString("title");
                if (!StringUtils2.isEmpty(title)) {
                    activity.addTitleBarButton(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.getWebView().getJavascriptBridge().invokeJSMethod("CommonModule", "rightNavButtonClicked");
                        }
                    });
                } else {
                    activity.hideLeftItems();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JsInterface("startConversation")
    public void startConversation() {
        // Only the trace entry is written.
        TraceLogger.log("ESJsModule", "startConversation", "");
    }

    @JsInterface("openNewWindow")
    public void openNewWindow(String cmd) {
        TraceLogger.log("ESJsModule", "openNewWindow", "" + cmd);
        try {
            JSONObject j = new JSONObject(cmd);
            String linkTxv = j.optString("url");
            // showCloseBtn defaults to false and animType to 0 when the page leaves them out.
            boolean needClose = j.optBoolean("showCloseBtn");
            int animType = j.optInt("animType");
            if (!StringUtils2.isEmpty(linkTxv)) {
                // The new window is another EsFusionWebActivity. isFinalUrl is set and the loading
                // view turned off, and the model travels in the "data_model" extra.
                EsWebModel model = new EsWebModel();
                model.url = linkTxv;
                model.isFinalUrl = true;
                model.showLoading = false;
                model.showCloseView = needClose;
                model.animType = animType;
                Intent intent = new Intent(activity, EsFusionWebActivity.class);
                intent.putExtra("data_model", model);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JsInterface("showConversation")
    @Deprecated
    public void showConversation(String cmd) {
        TraceLogger.log("ESJsModule", "showConversation", "" + cmd);
        try {
            JSONObject p = new JSONObject(cmd);
            String show = p.optString("show");
            // Only a "show" value of exactly "0" acts: it clears the right red text and brings
            // back the refresh button. Every other value does nothing.
            if (!"1".equals(show) && "0".equals(show)) {//恢复默认的刷新按钮
                activity.getTitleBar().setRightRedTextView(null);
                activity.showRefreshButton();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("pressBackToExitWebView")
    public void pressBackToExitWebView() {
        TraceLogger.log("ESJsModule", "pressBackToExitWebView", "");
        // Passes true to the activity's setBackDisabled; there is no argument and no answer.
        activity.setBackDisabled(true);
    }

    @JsInterface("startAvatarAction")
    public void startAvatarAction(String cmd, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "startAvatarAction", "" + cmd);
        ImageChooserConfig config = null;
        try {
            JSONObject jsonObject = new JSONObject(cmd);
            // Defaults when a field is missing: cut and scale enabled, 300 by 300 crop, scale rate
            // 0.7, image size Integer.MAX_VALUE.
            boolean cutDisabled = jsonObject.optBoolean("cutDisabled",false);
            int cutWidth = jsonObject.optInt("cutWidth",300);
            int cutHeight = jsonObject.optInt("cutHeight",300);
            boolean scaleDisabled = jsonObject.optBoolean("scaleDisabled",false);
            double scaleRate = jsonObject.optDouble("scaleRate", 0.7);
            int imageSize = jsonObject.optInt("imageSize",Integer.MAX_VALUE);

            config = new ImageChooserConfig();
            config.setCutDisabled(cutDisabled);
            config.setScaleDisabled(scaleDisabled);

            // A zero crop size, image size or rate is not applied, so the config keeps its own
            // default for it.
            if(cutWidth != 0)
            {
                config.setCutWidth(cutWidth);
            }

            if(cutHeight != 0)
            {
                config.setCutHeight(cutHeight);
            }

            if(imageSize != 0)
            {
                config.setImageSize(imageSize);
            }

            if(scaleRate != 0 && !String.valueOf(scaleRate).trim().equals("NAN"))
            {
                config.setScaleRate(scaleRate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback is stored on the activity before the chooser starts under request code 101,
        // so it is in place when the chooser returns.
        activity.setTakePhotoCallback(callbackFunction);
        // config stays null when cmd is not valid JSON, because parsing fails before it is
        // created; the chooser then opens without options.
        if(config != null)
        {
            ImageChooserActivity.startChooserWithConfig(activity, 101, config);
        }
        else
        {
            ImageChooserActivity.startChooser(activity, 101);
        }
    }

    @JsInterface("startIM")
    public void startIM(String cmd) {
        try {
            JSONObject j = new JSONObject(cmd);
            TraceLogger.log("ESJsModule", "startIM", j.toString());
            String phone = j.optString("phone");
            int type = j.optInt("type");
            String friendNickname = j.optString("friendNickname");
            String selfNickname = j.optString("selfNickname");
            String friendIconUrl = j.optString("friendIconUrl");
            String selfIconUrl = j.optString("selfIconUrl");
            // Non-empty icon URLs get a size suffix, so "a.png" becomes "a.png!scale_200".
            if (!TextUtils.isEmpty(friendIconUrl)) {
                friendIconUrl = friendIconUrl + "!scale_200";
            }
            if (!TextUtils.isEmpty(selfIconUrl)) {
                selfIconUrl = selfIconUrl + "!scale_200";
            }
            // The parsed values are written to the trace log only when a phone number is present.
            if (!StringUtils2.isEmpty(phone)) {
                TraceLogger.log("WebActivity", "startIM", "phone = " + phone + ";type = " + type + ";friendNickname = " + friendNickname + "; selfNickname = " + selfNickname + ";friendIconUrl = " + friendIconUrl + "; selfIconUrl = " + selfIconUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("setH5LocalCache")
    public void setH5LocalCache(String cmd) {
        TraceLogger.log("ESJsModule", "setH5LocalCache", "" + cmd);
        try {
            JSONObject j = new JSONObject(cmd);
            // A missing key or value is stored as the empty string, because optString returns ""
            // for absent fields.
            String key = j.optString("key");
            String value = j.optString("value");
            CarPreferences.getInstance3().setH5Value(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JsInterface("getH5LocalCache")
    public void setH5LocalCache(String cmd, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "getH5LocalCache", "" + cmd);
        try {
            JSONObject j = new JSONObject(cmd);
            String key = j.optString("key");
            String value = CarPreferences.getInstance3().getH5Value(key);
            // The request object itself is answered with "value" added, so {"key":"k"} comes back
            // as {"key":"k","value":...}. If the stored value is null, put removes the key, so
            // "value" is then absent.
            j.put("value", value);
            callbackFunction.onCallBack(j.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JsInterface("jumpTo3rdMapNav")
    public void jumpTo3rdMapNav(String cmd) {
        TraceLogger.log("ESJsModule", "jumpTo3rdMapNav", "" + cmd);
        try {
            JSONObject j = new JSONObject(cmd);

            // Missing coordinates come through optDouble as NaN and are passed on unchanged.
            double lat = j.optDouble("lat");
            double lng = j.optDouble("lng");
            String addrName = j.optString("addrName");
            MapChooseDialog.show(activity.getSupportFragmentManager(), lat, lng, addrName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JsInterface("openScheduleHistory")
    public void openScheduleHistory(String cmd, String js) {
        TraceLogger.log("ESJsModule", "openScheduleHistory", "");
        // The cmd and js arguments are not read; the travel list always opens with the TRAVEL
        // scene.
        TravelListActivity.start(activity,new SceneModel(SceneId.TRAVEL.getScenId(), SceneId.TRAVEL.getSceneName()));
    }

    @JsInterface("openSctxHistory")
    public void openSctxHistory(String cmd, String js) {
        TraceLogger.log("WebActivity", "openSctxHistory", "");
        // Opens the same travel list, but with the X_SCENE id and a localized scene name instead
        // of the enum's own name.
        TravelListActivity.start(activity,new SceneModel(SceneId.X_SCENE.getScenId(), activity.getString(R.string.scene_name_sctx)));
    }

    @JsInterface("openApprovalHistory")
    public void openApprovalHistory(String cmd, String js) {
        TraceLogger.log("ESJsModule", "openApprovalHistory", "");
        // While the approval-first flag is set, the helper page opens instead of the approval
        // list.
        if(CarPreferences.getInstance3().isApprovalFirst()){
            ApprovalHelperActivity.launch(activity);
        }else {
            ApprovalListActivity.start(activity,new SceneModel(SceneId.BUSINESS.getScenId(), SceneId.BUSINESS.getSceneName()));
        }
    }
    @JsInterface("show_toast")
    public void show_toast(String cmd){
        TraceLogger.log("ESJsModule", "show_toast", "" + cmd);
        try {
            Boolean cancelable;
            JSONObject j = new JSONObject(cmd);
            if ("0".equals(j.toString())){
                cancelable=false;
            }else {
                cancelable=true;
            }
            // Despite its name this shows a loading dialog with an empty message through
            // DialogHelper; hide_toast dismisses it.
            DialogHelper.showLoading("",cancelable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @JsInterface("hide_toast")
    public void hide_toast(String cmd){
        TraceLogger.log("ESJsModule", "hide_toast", "" + cmd);
        // Pairs with show_toast and takes down the shared loading dialog.
        DialogHelper.dismissLoading();
    }


    @JsInterface("dissolutionCompany")
    public void dissolutionCompany(String cmd){
        TraceLogger.log("ESJsModule", "dissolutionCompany", "" + cmd);
        // Starts the login flow; the command is only logged.
        LoginHelper.login(activity);
    }

    @JsInterface("sendorder_intercept_confirm")
    public void sendOrderInterceptConfirm(JSONObject cmd,CallbackFunction callbackFunction){
        TraceLogger.log("ESJsModule", "sendorder_intercept_confirm", "" + cmd);
        ((RecordingAuthorizationActivity) activity).confirmIntercept();
    }

    @JsInterface("add_emergency_contact")
    public void addEmergencyContact(JSONObject cmd,CallbackFunction callbackFunction){
        TraceLogger.log("ESJsModule", "add_emergency_contact", "" + cmd);
        ((RecordingAuthorizationActivity) activity).addEmergencyContact();
    }

    @JsInterface("openSchema")
    public void openSchema(String data,CallbackFunction callbackFunction){
        TraceLogger.log("ESJsModule", "openSchema", "" + data);
        try {
            JSONObject j = new JSONObject(data);
            String app_schema = j.optString("app_schema");
            // An empty app_schema ends the call without an answer.
            if (!StringUtils2.isEmpty(app_schema)) {
                boolean succ = false;
                Uri uri = Uri.parse(app_schema);
                // resolveActivity is checked first, so a scheme no installed app handles is
                // reported as {"succ":0} instead of failing with ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(i);
                    succ = true;
                }
                try {
                    JSONObject result = new JSONObject();
                    result.put("succ", succ ? 1 : 0);
                    callbackFunction.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("payByWX")
    public void payByWX(String cmd, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "payByWX", "" + cmd);
        // The callback is kept before parsing, so a command that is not valid JSON leaves it
        // pending with no payment started and no answer.
        wxPayCallback = callbackFunction;
        PayStyleHelper.init(ActivityTracker.getInstance().getApplication());
        try {
            JSONObject j = new JSONObject(cmd);
            TraceLogger.log("RechargeWebActivity", "recharge", "payByWX");
            EventTracker.track("zeusapp_x_rechargewx_recg_ck");

            PayParam2<WXPayParam> wxPayParam = new PayParam2<>();
            WXPayParam param = new WXPayParam();
            // Each field of the page's order is copied one to one into WXPayParam; missing fields
            // become empty strings.
            param.setAppid(j.optString("appid"));
            param.setPartnerid(j.optString("partnerid"));
            param.setPrepayId(j.optString("prepayid"));
            param.setPackageStr(j.optString("package"));
            param.setNonceStr(j.optString("noncestr"));
            param.setTimestamp(j.optString("timestamp"));
            param.setSign(j.optString("sign"));
            wxPayParam.setParamData(param);

            // The result reaches the page through wXPayListener, which answers with a bare errno
            // string.
            PayManager.pay(wxPayParam, wXPayListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("payByAli")
    public void payByAli(String cmd, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "payByAli", "" + cmd);
        aliPayCallback = callbackFunction;
        try {
            JSONObject j = new JSONObject(cmd);
            AppLogger.info("payByAli execute jsonObject=" + j);
            TraceLogger.log("RechargeWebActivity", "recharge", "payByAli");
            EventTracker.track("zeusapp_x_rechargealipay_recg_ck");

            PayParam2<String> aliPayParam = new PayParam2<>();
            // The whole Alipay order string comes from "pay_string"; the insurance variant reads
            // "orderStr" instead.
            aliPayParam.setParamData(j.optString("pay_string"));
            // Answered by alipayListener with a bare errno string.
            PayManager.pay(activity, aliPayParam, alipayListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("openUri")
    public void openUri(String cmd) {
        TraceLogger.log("ESJsModule", "openUri", "openUri param=" + cmd);
        try {
            if (activity != null) {
                // A missing "uri" gives an empty string and the call ends with no effect.
                String uriStr = new JSONObject(cmd).optString("uri", "");
                if (!TextUtils.isEmpty(uriStr)) {
                    try {
                        Uri uri = Uri.parse(uriStr);
                        String host = uri.getHost();
                        String target = uri.getQueryParameter("target");
                        // Any URI containing the settings prefix goes straight to the Router,
                        // before its host is looked at.
                        if (!TextUtils.isEmpty(uri.toString()) && uri.toString().contains("esapp://generic/settings/")) {
                            Router.getInstance().url(uri.toString()).open();
                            return;
                        }
                        // A URI with no host makes getHost return null, so this comparison throws
                        // inside the inner try and the exception is only printed; a missing
                        // "target" fails the same way in the switch.
                        if (host.equals("native")) {
                            switch (target) {
                                case "commonAddress":
                                    // The common-address page opens only when the module's context
                                    // is an Activity.
                                    if (mContext instanceof Activity) {
                                        AddressWrapper.openCommonAddress(mContext);
                                    }
                                    break;
                                case "modifyPassword":
                                    // Both password listeners are empty, so the page is never told
                                    // whether the password changed.
                                    OneLoginFacade.getAuthService().startSetPassword(ActivityTracker.getInstance().getApplication(), new LoginListeners.ModifyPasswordListener() {
                                        @Override
                                        public void onFail() {
                                        }

                                        @Override
                                        public void onSuccess(Activity activity) {
                                        }
                                    });
                                    break;
                                case "OrderFlowActivity": {
                                    // institution_id is forwarded as given, or null when absent,
                                    // and the order flow starts from the activity ActivityTracker
                                    // reports as current.
                                    String institutionId = uri.getQueryParameter("institution_id");
                                    Bundle flowArgs = new Bundle();
                                    flowArgs.putString("institution_id", institutionId);
                                    OrderFlowActivity.start(ActivityTracker.getInstance().getCurrentActivity(), 10001, flowArgs);
                                    break;
                                }
                                // These four target names are routed by name through JumpRouter
                                // without extra parameters.
                                case "MainActivity":
                                case "UserInfoManagerCenterActivity":
                                case "DeviceAuthManageActivity":
                                case "AutomationManagerActivity":
                                    JumpRouter.INSTANCE.routeJump(new JumpTarget(target, null));
                                    break;
                                default: {
                                    // A target ending in ScheduleDetailActivity is replaced by
                                    // that fixed class name; any other target is used as the class
                                    // name itself. esapp-style "target=ScheduleDetailActivity"
                                    // resolves to the full schedule class, while
                                    // "target=com.x.Foo" starts com.x.Foo.
                                    String className = target.endsWith("ScheduleDetailActivity")
                                            ? "com.didi.es.biz.common.home.v3.schedule.ScheduleDetailActivity"
                                            : target;
                                    CustomUriUtil.startTargetActivity(uriStr, activity, className);
                                    break;
                                }
                            }
                        } else {
                            // Any host other than "native" is handled by CustomUriUtil.
                            CustomUriUtil.handleCustomUri(activity, uriStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("openCategoryPage")
    public void openCategoryPage(String cmd) {
        try {
            TraceLogger.log("ESJsModule", "openCategoryPage", "json=" + cmd);
            JSONObject j = new JSONObject(cmd);
            TraceLogger.log("ESJsModule", "openCategoryPage", "param=" + j.toString());
            // Both "category" and "page" must be present; otherwise nothing opens.
            if (!j.has("category") || !j.has("page")) {
                return;
            }
            String category = j.optString("category");
            String page = j.optString("page");
            Map<String, Object> params = new HashMap<>();
            // Every page opened here receives isFromNative "1" and travelType "1".
            params.put("isFromNative", "1");
            params.put("travelType", "1");
            // category "1" is the hotel business
            if ("1".equals(category)) {
                params.put("keyWord", j.optString("keyWord"));
                params.put("fromCityId", j.optString("fromCityId"));
                params.put("fromCityName", j.optString("fromCityName"));
                params.put("startDate", j.optString("startDate"));
                params.put("endDate", j.optString("endDate"));
                params.put("aggjson", j.optString("aggjson"));
                // page "1" opens the home page, "2" the list, and "3" the detail page with hotelId
                // added. For {"category":"1","page":"3","hotelId":"9"} the hotelDetailPage path
                // opens with hotelId 9. Any other page value opens nothing.
                if ("1".equals(page)) {
                    Router.getInstance().category("hotelHomePage").path("hotelHomePage").params(params).open();
                } else if ("2".equals(page)) {
                    Router.getInstance().category("hotelHomePage").path("hotelList").params(params).open();
                } else if ("3".equals(page)) {
                    params.put("hotelId", j.optString("hotelId"));
                    Router.getInstance().category("hotelHomePage").path("hotelDetailPage").params(params).open();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("selectCompanyCard")
    public void selectCompanyCard(String cmd) {
        TraceLogger.log("ESJsModule", "selectCompanyCard", "selectCompanyCard param=" + cmd);
        try {
            if (activity == null) {
                return;
            }
            String cardId = new JSONObject(cmd).optString("cardId", "");
            // An empty cardId returns without setting a result, so the caller's activity result
            // stays unchanged.
            if (TextUtils.isEmpty(cardId)) {
                return;
            }
            try {
                Intent intent = new Intent();
                intent.putExtra("cardId", cardId);
                // Since an empty id has already returned, only "0" yields isSelectCard 0: cardId
                // "0" gives 0, cardId "25" gives 1.
                if (!StringUtils2.isEmpty(cardId) && !"0".equals(cardId)) {
                    intent.putExtra("isSelectCard", 1);
                } else {
                    intent.putExtra("isSelectCard", 0);
                }
                // The card id travels back to the activity that started this page under result
                // code 11, and the page closes.
                activity.setResult(11, intent);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("getEstimatePrice")
    public void getEstimatePrice(String cmd, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "getEstimatePrice", "");
        try {
            // combo_type is required; getInt throws when it is missing and the page gets no
            // answer.
            int comboType = new JSONObject(cmd).getInt("combo_type");
            EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
            // With in-app carpool (enabled or gray) and combo_type 4 the carpool estimate replaces
            // the normal one; without any estimate the page gets no answer.
            if ((CarpoolHelper.isInnerCarpoolEnabled() || CarpoolHelper.isInnerCarpoolGrayEnabled()) && comboType == 4) {
                estimatePrice = FormStore.getInstance().getCarpoolEstimatePrice();
            }
            if (estimatePrice == null) {
                return;
            }
            JSONObject result = new JSONObject();
            result.put("require_level", Integer.parseInt(estimatePrice.requireLevel));
            // The answer carries the login token and the departure city and coordinates, read from
            // FormStore's from-address.
            result.put("token", CarPreferences.getInstance3().getToken());
            result.put("data_for_detailpage", estimatePrice.dataForDetailpage);
            result.put("lang", "zh-CN");
            result.put("scene_type", estimatePrice.sceneType);
            result.put("city_id", FormStore.getInstance().getFromAddress().getCityId());
            result.put("flat", FormStore.getInstance().getFromAddress().getLat());
            result.put("flng", FormStore.getInstance().getFromAddress().getLng());
            result.put("is_dual_carpool_price", estimatePrice.isDualCarpoolPrice);
            result.put("carpool_price_type", estimatePrice.carpoolPriceType);
            // Combined pay reports both the company and personal shares and the upgrade flag; pure
            // company or pure personal pay reports estimateFee under that one side only.
            if (estimatePrice.isCombinePay()) {
                result.put("pay_style_company_name", activity.getResources().getString(R.string.pay_type_company));
                result.put("pay_style_company_price", estimatePrice.companyPay);
                result.put("pay_style_personal_name", activity.getResources().getString(R.string.pay_type_personal));
                result.put("pay_style_personal_price", estimatePrice.personalPay);
                EUpgradeRemind upgradeRemind = estimatePrice.upgradeRemind;
                if (upgradeRemind != null) {
                    result.put("is_upgrade", upgradeRemind.isUpgrade);
                }
            } else if (estimatePrice.isCompanyPay()) {
                result.put("pay_style_company_name", activity.getResources().getString(R.string.pay_type_company));
                result.put("pay_style_company_price", estimatePrice.estimateFee);
            } else if (estimatePrice.isPersonalPay()) {
                result.put("pay_style_personal_name", activity.getResources().getString(R.string.pay_type_personal));
                result.put("pay_style_personal_price", estimatePrice.estimateFee);
            }
            result.put("pay_style", estimatePrice.getPayStyle());
            // The offered switch depends on the current style. When it is personal pay, the page
            // is offered the original style: company if it began as company, mix if it began as
            // mix, and nothing if neither. Any other current style is offered personal pay. For a
            // company estimate, change_pay_style is personal.
            if (estimatePrice.getPayStyle().equals(String.valueOf(Settlement.PERSONAL_PAY.value()))) {
                String originPayStyle = estimatePrice.getOriginPayStyle();
                if (originPayStyle.equals(String.valueOf(Settlement.COMPANY_PAY.value()))) {
                    result.put("change_pay_style_tip", Settlement.COMPANY_PAY.toString());
                    result.put("change_pay_style", String.valueOf(Settlement.COMPANY_PAY.value()));
                } else if (originPayStyle.equals(String.valueOf(Settlement.MIX_PAY.value()))) {
                    result.put("change_pay_style", String.valueOf(Settlement.MIX_PAY.value()));
                    result.put("change_pay_style_tip", Settlement.MIX_PAY.toString());
                }
            } else {
                result.put("change_pay_style", String.valueOf(Settlement.PERSONAL_PAY.value()));
                result.put("change_pay_style_tip", Settlement.PERSONAL_PAY.toString());
            }
            String resultStr = result.toString();
            // the token is kept out of the log
            JSONObject logResult = new JSONObject(resultStr);
            logResult.remove("token");
            TraceLogger.log("ESJsModule", "getEstimatePrice", "result=" + logResult);
            Log.e("ESJsModule", callbackFunction.toString());
            callbackFunction.onCallBack(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("changePayStyle")
    public void changePayStyle(String cmd, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "on_submit_callback", "" + cmd);
        try {
            String payStyle = new JSONObject(cmd).optString("pay_style");
            // The new style is stored against the current estimate's level, or against the shared
            // key 1000 when CarTypeChecker calls the level merged.
            int requireLevel = Integer.parseInt(FormStore.getInstance().getEstimatePrice().requireLevel);
            if (CarTypeChecker.isMergedLevel(requireLevel)) {
                FormStore.getInstance().setPayStyle(1000, payStyle);
            } else {
                FormStore.getInstance().setPayStyle(requireLevel, payStyle);
            }
            JSONObject result = new JSONObject();
            // The answer is rebuilt from FormStore after the update, with the same pay-style
            // fields as getEstimatePrice but without token, city or coordinates.
            if (FormStore.getInstance().getEstimatePrice().isCombinePay()) {
                result.put("pay_style_company_name", activity.getResources().getString(R.string.pay_type_company));
                result.put("pay_style_company_price", FormStore.getInstance().getEstimatePrice().companyPay);
                result.put("pay_style_personal_name", activity.getResources().getString(R.string.pay_type_personal));
                result.put("pay_style_personal_price", FormStore.getInstance().getEstimatePrice().personalPay);
                EUpgradeRemind upgradeRemind = FormStore.getInstance().getEstimatePrice().upgradeRemind;
                if (upgradeRemind != null) {
                    result.put("is_upgrade", upgradeRemind.isUpgrade);
                }
            } else if (FormStore.getInstance().getEstimatePrice().isCompanyPay()) {
                result.put("pay_style_company_name", activity.getResources().getString(R.string.pay_type_company));
                result.put("pay_style_company_price", FormStore.getInstance().getEstimatePrice().estimateFee);
            } else if (FormStore.getInstance().getEstimatePrice().isPersonalPay()) {
                result.put("pay_style_personal_name", activity.getResources().getString(R.string.pay_type_personal));
                result.put("pay_style_personal_price", FormStore.getInstance().getEstimatePrice().estimateFee);
            }
            result.put("pay_style", FormStore.getInstance().getEstimatePrice().getPayStyle());
            // Same switch rule as in getEstimatePrice: personal pay offers the original company or
            // mix style, anything else offers personal pay.
            if (FormStore.getInstance().getEstimatePrice().getPayStyle().equals(String.valueOf(Settlement.PERSONAL_PAY.value()))) {
                String originPayStyle = FormStore.getInstance().getEstimatePrice().getOriginPayStyle();
                if (originPayStyle.equals(String.valueOf(Settlement.COMPANY_PAY.value()))) {
                    result.put("change_pay_style_tip", Settlement.COMPANY_PAY.toString());
                    result.put("change_pay_style", String.valueOf(Settlement.COMPANY_PAY.value()));
                } else if (originPayStyle.equals(String.valueOf(Settlement.MIX_PAY.value()))) {
                    result.put("change_pay_style", String.valueOf(Settlement.MIX_PAY.value()));
                    result.put("change_pay_style_tip", Settlement.MIX_PAY.toString());
                }
            } else {
                result.put("change_pay_style", String.valueOf(Settlement.PERSONAL_PAY.value()));
                result.put("change_pay_style_tip", Settlement.PERSONAL_PAY.toString());
            }
            callbackFunction.onCallBack(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("objectionInfo")
    public void objectionInfo(CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "objectionInfo", "");
        // The title bar is hidden and marked hideable before the data is read, so this happens
        // even when there is nothing to return.
        activity.getTitleBar().setVisibility(View.GONE);
        activity.setCanHideTitle(true);
        JSONObject result = new JSONObject();
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        // Only an order with judge information is answered; otherwise the callback is never
        // called.
        if (orderInfo != null && orderInfo.getJudgeInfo() != null) {
            try {
                result.put("judge_info", orderInfo.getJudgeInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resultStr = result.toString();
            TraceLogger.log("ESJsModule", "objectionInfo", "result=" + resultStr);
            Log.e("ESJsModule", callbackFunction.toString());
            callbackFunction.onCallBack(resultStr);
        }
    }

    @JsInterface("payResult")
    public void payResult(JSONObject jsonObject, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "payResult", "");
        // Closes the hosting activity; the payload is ignored.
        activity.finish();
    }

    @JsInterface("markup_page_close")
    public void markupPageClose(JSONObject jsonObject, CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "markup_page_close", "");
        // Dismisses the dialog kept in the static CommonUtil2.dialog field and clears the field,
        // so a repeated call finds nothing left to dismiss.
        if (CommonUtil2.dialog != null) {
            CommonUtil2.dialog.dismiss();
            CommonUtil2.dialog = null;
        }
    }

    @JsInterface("photograph")
    public void photograph(JSONObject jsonObject, CallbackFunction callbackFunction) {
        // Hands the page's options and callback to CameraFunctions unchanged, with no permission
        // check here; es_camera adds one.
        CameraFunctions.takePhoto(activity, jsonObject, callbackFunction);
    }

    @JsInterface("requestLogin")
    public void requestLogin(JSONObject jsonObject, CallbackFunction callbackFunction) {
        AppLogger.debug("requestLogin");
        // Starts the login flow; nothing is returned to the page.
        LoginHelper.login(activity);
    }

    @JsInterface("releaseAccount")
    public void releaseAccount(JSONObject jsonObject, CallbackFunction callbackFunction) {
        AppLogger.debug("revocationSuccess");
        // Cache clearing runs on a new thread, and the loading dialog is dismissed back on the UI
        // thread. Unlike revocationSuccess, the user is not logged out.
        DialogHelper.showLoadingWithRes(R.string.loading_txt, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.clear(mContext);
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                    }
                });
            }
        }).start();
    }

    @JsInterface("releaseTravelAccout")
    public void releaseTravelAccout(JSONObject jsonObject, CallbackFunction callbackFunction) {
        AppLogger.debug("releaseTravelAccout");
        // Deletes all IM helper messages; result code 401 is logged as success and any other code
        // as failure. The page is not answered.
        IMEngine.deleteAllHelperMsg(new IMDeleteAllHelpMessageCallBack() {
            @Override
            public void onResult(int code) {
                if (code == 401) {
                    AppLogger.debug("删除成功");
                } else {
                    AppLogger.debug("删除失败");
                }
            }
        });
    }

    @JsInterface("revocationSuccess")
    public void revocationSuccess(JSONObject jsonObject, CallbackFunction callbackFunction) {
        AppLogger.debug("revocationSuccess");
        // Same clearing as releaseAccount, but logout runs on the UI thread after the dialog is
        // dismissed, so the cache is already cleared when the session ends.
        DialogHelper.showLoadingWithRes(R.string.loading_txt, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.clear(mContext);
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        LoginHelper.logout();
                    }
                });
            }
        }).start();
    }

    @JsInterface("commonPay")
    public void commonPay(JSONObject jsonObject,CallbackFunction callbackFunction){
        try {
            // "type" and "pay_params" are required; a missing one throws and the page gets the
            // wrapped envelope with errno 1.
            String type = jsonObject.getString("type");
            JSONObject pay_params = jsonObject.getJSONObject("pay_params");
            if ("weixin".equals(type)) {

                // When WeChat is not installed a toast is shown, but the payment is still started
                // afterwards.
                if (!isWeixinAvilible(mContext)) {//没有安装微信
                    Toast.makeText(ActivityTracker.getInstance().getCurrentActivity(),"未安装微信", Toast.LENGTH_SHORT).show();
                }
                // The parameter object is serialised back to a string because the insurance
                // payment methods take a JSON string.
                payByWX4Insurance(pay_params.toString(),callbackFunction);

            } else if ("ali".equals(type)) {
                payByAli4Insurance(pay_params.toString(),callbackFunction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callbackFunction != null) {
                callbackFunction.onCallBack(wrapJSCallBack(1, new JSONObject()));
            }
        }
    }
    /**
     * Returns false when the WeChat API object is missing or the install check throws.
     */
    public static boolean isWeixinAvilible(Context context) { //判断有没有安装微信
        final IWXAPI mWXApi = WxPayProcessor.getApi();
        if (mWXApi != null) {
            try {
                return mWXApi.isWXAppInstalled();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    public void payByWX4Insurance(String cmd,CallbackFunction callbackFunction) {

        TraceLogger.log("ESJsModule", "payByWX", "" + cmd);
        // Same order fields as payByWX, but answered by wXPay4InsuranceListener with the wrapped
        // envelope instead of a bare errno string.
        wxPayCallback = callbackFunction;
        PayStyleHelper.init(ActivityTracker.getInstance().getApplication());

        try {
            JSONObject j = new JSONObject(cmd);
            TraceLogger.log("RechargeWebActivity", "recharge", "payByWX");
            EventTracker.track("zeusapp_x_rechargewx_recg_ck");

            PayParam2<WXPayParam> wxPayParam = new PayParam2<>();
            WXPayParam param = new WXPayParam();
            param.setAppid(j.optString("appid"));
            param.setPartnerid(j.optString("partnerid"));
            param.setPrepayId(j.optString("prepayid"));
            param.setPackageStr(j.optString("package"));
            param.setNonceStr(j.optString("noncestr"));
            param.setTimestamp(j.optString("timestamp"));
            param.setSign(j.optString("sign"));
            wxPayParam.setParamData(param);

            PayManager.pay(wxPayParam, wXPay4InsuranceListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final PayCallback<WXPayResult> wXPay4InsuranceListener = new PayCallback<WXPayResult>() {

            @Override
            public void onStart() {
            }

            // Success answers the envelope with errno 0 and failure with errno 1; both carry
            // pay_back and pay_result, and the callback is cleared afterwards.
            @Override
            public void onSuccess(PayResult<WXPayResult> payResult) {

                Log.d("WXPay", "onPaySuccess");
                if (wxPayCallback != null) {
                    JSONObject object = new JSONObject();
                    if (payResult != null) {
                        try {
                            // pay_back is the text that getWxBackJson returns, so the page
                            // receives the WeChat response as a JSON string nested inside the
                            // result object.
                            object.put("pay_back", getWxBackJson(payResult));
                            object.put("pay_result", getWxPayResultCode(payResult));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONObject jsonObject = wrapJSCallBack(0, object);
                    Log.d("WXPay", "onPaySuccess" + " string = " + jsonObject.toString());
                    wxPayCallback.onCallBack(jsonObject);

                }
                // Cleared even when no callback was waiting, so each payment result is delivered
                // at most once.
                wxPayCallback = null;
            }

            @Override
            public void onFailure(PayResult<WXPayResult> payResult) {

                JSONObject object = new JSONObject();
                if (payResult != null) {
                    try {
                        object.put("pay_back", getWxBackJson(payResult));
                        object.put("pay_result", getWxPayResultCode(payResult));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                TraceLogger.log(TAG, "wXPayListener.onPayFail", "wXPay4InsuranceListener payResult=" + payResult);
                if (wxPayCallback != null) {
                    JSONObject jsonObject = wrapJSCallBack(1, object);
                    Log.d("WXPay", "onPaySuccess" + " string = " + jsonObject.toString());
                    wxPayCallback.onCallBack(jsonObject);
                }
                wxPayCallback = null;
            }

            @Override
            public void onFinish() {
                Log.d("WXPay", "onPayEnd ");
            }
    };

    public String getWxBackJson(PayResult<WXPayResult> payResult) {
        JSONObject object = new JSONObject();
        // Without a BaseResp the method returns the empty string rather than an empty JSON object.
        if (payResult != null && payResult.getData() != null && payResult.getData().getBaseResp() != null) {
            BaseResp data = payResult.getData().getBaseResp();
            try {
                // getWxVersion returns null when WeChat is not installed, and putting null removes
                // the key, so wxVersion is then missing.
                object.put("wxVersion", getWxVersion(mContext));
                object.put("errCode", data.errCode);
                object.put("errStr", data.errStr);
                object.put("type", data.getType());
                object.put("returnKey", data.transaction);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return "";
        }
        return object.toString();
    }

    public int getWxPayResultCode(PayResult<WXPayResult> payResult) {
        // ERR_OK maps to 0, ERR_USER_CANCEL to 2, and any other error or a missing response to 1,
        // the same scheme getAliPayResultJson uses.
        if (payResult != null && payResult.getData() != null && payResult.getData().getBaseResp() != null) {
            BaseResp data = payResult.getData().getBaseResp();
            int errCode = data.errCode;
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    return 0;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    return 2;
            }
        } else {
            return 1;
        }
        return 1;
    }

    /**
     * Builds {errno, errmsg, result, fusion_packaged: true}; errmsg is always empty, so the
     * outcome lies in errno and result.
     */
    private JSONObject wrapJSCallBack(int errorCode, JSONObject object) {
        JSONObject data = new JSONObject();
        try {
            data.put("errno", errorCode);
            data.put("errmsg", "");
            data.put("result", object);
            data.put(FUSION_PACKAGED, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    private String getWxVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = null;
        try {
            // A missing package throws NameNotFoundException, which is caught, so the version
            // stays null.
            PackageInfo info = manager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            if (info != null) {
                version = info.versionName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    @JsInterface("getContacts")
    public void getContacts(String cmd, CallbackFunction callbackFunction) {
    }

    public void payByAli4Insurance(String cmd,CallbackFunction callbackFunction) {

        TraceLogger.log("ESJsModule", "payByAli", "" + cmd);
        // Same pattern as payByAli, but the order string is read from "orderStr" and the answer
        // comes from alipayListener4Insurance.
        aliPayCallback = callbackFunction;


        try {
            JSONObject j = new JSONObject(cmd);
            AppLogger.info("payByAli execute jsonObject=" + j);
            TraceLogger.log("RechargeWebActivity", "recharge", "payByAli");
            EventTracker.track("zeusapp_x_rechargealipay_recg_ck");

            PayParam2<String> aliPayParam = new PayParam2<>();
            aliPayParam.setParamData(j.optString("orderStr"));
            PayManager.pay(activity, aliPayParam, alipayListener4Insurance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付的回调函数
     */
    private final PayCallback<WXPayResult> wXPayListener = new PayCallback<WXPayResult>() {

        @Override
        public void onStart() {
        }

        // Success is reported to the page as the bare string {"errno":"1"}.
        @Override
        public void onSuccess(PayResult<WXPayResult> payResult) {

            if (wxPayCallback != null) {
                wxPayCallback.onCallBack("{\"errno\":\"1\"}");
            }
            wxPayCallback = null;
        }

        @Override
        public void onFailure(PayResult<WXPayResult> payResult) {

            int payFailCode;

            // Failure codes are mapped: -102 gives errno 4, -101 gives 0, -2 gives 2, any other
            // code or a null result gives 3. For a result code of -2 the page receives
            // {"errno":"2"}.
            if (payResult != null) {
                switch (payResult.getResultCode()) {
                    case -102:
                        payFailCode = 4;
                        break;
                    case -101:
                        payFailCode = 0;
                        break;
                    case -2:
                        payFailCode = 2;
                        break;
                    default:
                        payFailCode = 3;
                        break;
                }
            } else {
                payFailCode = 3;
            }
            TraceLogger.log(TAG, "wXPayListener.onPayFail", "payResult=" + payResult);
            if (wxPayCallback != null) {
                wxPayCallback.onCallBack("{\"errno\":\"" + payFailCode + "\"}");
            }
            // Cleared after answering so a later stray result finds no callback.
            wxPayCallback = null;
        }

        @Override
        public void onFinish() {

        }

    };

    private final PayCallback<AliPayResponse> alipayListener = new PayCallback<AliPayResponse>() {

        @Override
        public void onStart() {
        }

        // Success sends {"errno":"1"}; failure sends "2" for result code -2 and "3" for any other
        // code or a null result.
        @Override
        public void onSuccess(PayResult<AliPayResponse> payResult) {

            if (aliPayCallback != null) {
                aliPayCallback.onCallBack("{\"errno\":\"1\"}");
            }
            aliPayCallback = null;
        }

        @Override
        public void onFailure(PayResult<AliPayResponse> payResult) {
            String errno = payResult != null && payResult.getResultCode() == -2 ? "2" : "3";

            if (aliPayCallback != null) {
                aliPayCallback.onCallBack("{\"errno\":\"" + errno + "\"}");
            }
            aliPayCallback = null;

        }

        @Override
        public void onFinish() {
        }
    };


    private final PayCallback<AliPayResponse> alipayListener4Insurance = new PayCallback<AliPayResponse>() {

        @Override
        public void onStart() {
        }

        // Unlike alipayListener, this answers with the wrapped envelope, errno 0 on success and 1
        // on failure, carrying getAliPayResultJson's pay_back and pay_result.
        @Override
        public void onSuccess(PayResult<AliPayResponse> payResult) {

            if (aliPayCallback != null) {

                JSONObject jsonObject = wrapJSCallBack(0, getAliPayResultJson(payResult));
                aliPayCallback.onCallBack(jsonObject);
                Log.d("WXPay", "onPaySuccess" + " string = " + jsonObject.toString());
            }
            aliPayCallback = null;
        }

        @Override
        public void onFailure(PayResult<AliPayResponse> payResult) {

            if (aliPayCallback != null) {
                JSONObject jsonObject = wrapJSCallBack(1, getAliPayResultJson(payResult));
                aliPayCallback.onCallBack(jsonObject);
                Log.d("WXPay", "onPayFail" + " string = " + jsonObject.toString());
            }
            aliPayCallback = null;
        }

        @Override
        public void onFinish() {

        }
    };


    public JSONObject getAliPayResultJson(PayResult<AliPayResponse> payResult) {

        JSONObject object = new JSONObject();
        // Without response data the result is an empty object, so pay_result is then absent.
        if (payResult != null && payResult.getData() != null) {

            JSONObject data = new JSONObject();

            try {
                data.put("result", payResult.getData().getResult());
                data.put("resultStatus", payResult.getData().getResultStatus());
                data.put("memo", payResult.getData().getMemo());
                object.put("pay_back", data);

                // resultStatus "9000" maps to pay_result 0, "6001" to 2, and any other status to
                // 1.
                if (TextUtils.equals(payResult.getData().getResultStatus(), "9000")) {
                    object.put("pay_result", 0);
                } else if (TextUtils.equals(payResult.getData().getResultStatus(), "6001")) {
                    object.put("pay_result", 2);
                } else {
                    object.put("pay_result", 1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;
    }


    @JsInterface("wechatCardAuthAction")
    public void wechatCardAuthAction(JSONObject jsonObject, CallbackFunction callbackFunction) {

        OpenWebview.Req req = new OpenWebview.Req();
        String url = jsonObject.optString("auth_url");
        String appId = jsonObject.optString("appId");
        req.url = url;
        // Without an appId from the page, the app's own WeChat app id is used.
        if (TextUtils.isEmpty(appId))
            appId = AppConstants.WECHAT_APP_ID;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, appId, false);
        // The response handler is registered before the request is sent, so WeChat's reply is
        // routed to it. After the base handling it finishes the activity that received the reply.
        WXEntryDispatcher.setEventHandler(new BaseWxEntryHandler(callbackFunction) {
            @Override
            public void onResp(BaseResp baseResp, final Activity activity) {
                super.onResp(baseResp, activity);
                activity.finish();
            }
        });
        wxapi.sendReq(req);
    }


    @JsInterface("carDiversion")
    public void carDiversion(String data){
        try {
            JSONObject j = new JSONObject(data);
            String diversionType = j.optString("type");
            // "type" must be a number string; a non-numeric value throws NumberFormatException,
            // which is caught. The call works only inside UpgradeESWebActivity because of the
            // cast.
            int diversionTypeValue = Integer.parseInt(diversionType);
            ((UpgradeESWebActivity) activity).applyDiversion(diversionTypeValue);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("es_dynamicPriceChoose")
    public void esDynamicPriceChoose(JSONObject jsonObject, CallbackFunction callbackFunction) {
        if(jsonObject != null){
            // Both flags default to 0, so an empty object counts as declining, and the page just
            // closes.
            int accept = jsonObject.optInt("accept");
            int isSelectedDpa = jsonObject.optInt("is_selectedDpa");
            if(accept == 1){
                // Accepting without a selected dynamic price asks for a new estimate. The
                // supported path refreshes EstimateStore and publishes get_estimate; the other
                // path clears the estimate state and shows the car types as loading.
                if(isSelectedDpa == 0){
                    // 重新请求预估
                    if(CarPreferences.getInstance3().isSupported()){
                        EstimateStore.getInstance().refreshEstimate();
                        BaseEventPublisher.getPublisher().publish("get_estimate");
                    }else{
                        FormStore.getInstance().clearEstimateState();
                        BaseEventPublisher.getPublisher().publishWithData("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
                    }
                }else{
                    // 下单
                    if(CarPreferences.getInstance3().isSupported()){
                        // Accepting with a dynamic price selected submits the order, through
                        // event_on_order_submit_v6 on the supported path.
                        BaseEventPublisher.getPublisher().publish("event_on_order_submit_v6");
                    }else{
                        if(FormStore.getInstance().getEstimatePrice() != null){
                            // The older path submits only when an estimate exists, storing its
                            // dynamicPriceMd5 as the carpool notice first.
                            FormStore.getInstance().setCarpoolNotice(FormStore.getInstance().getEstimatePrice().dynamicPriceMd5);
                            TraceLogger.log("ESJsModule", "showDynamicDialog.onSubmit", "md5=" + FormStore.getInstance().getEstimatePrice().dynamicPriceMd5);
                            BaseEventPublisher.getPublisher().publish("event_on_order_submit");
                        }
                    }
                }
                // The page closes after accepting as well as after declining, but a null argument
                // leaves it open; the callback is never called.
                activity.finish();
            }else {
                activity.finish();
            }
        }
    }

    @JsInterface("es_getDynamicPriceData")
    public void es_getDynamicPriceData(JSONObject jsonObject, CallbackFunction callbackFunction) {
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        if(estimatePrice != null){
            if(callbackFunction != null){
                // dynamicConfirmData from the current estimate is passed on as it is; with no
                // estimate the page gets no answer.
                callbackFunction.onCallBack(estimatePrice.dynamicConfirmData);
            }
        }
    }
    /**
     * 设置实时位置共享权限
     */
    @JsInterface("setRealtimePositionProtection")
    public void setRealtimePositionProtection(JSONObject jsonObject, CallbackFunction callbackFunction) {
        TraceLogger.log("EsJsModule", "setRealtimePositionProtection", "" + jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // A missing grade reads as 0 and is forwarded, while any negative grade is dropped:
            // grade -1 changes nothing, and grades 0 and up reach TraceUploadManager.
            int grade = jsonObject.optInt("grade");
            if (grade > -1) {
                TraceUploadManager.getInstance().onPermissionChanged(grade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("clearCache")
    public void clearCache(CallbackFunction callbackFunction){
        // Clears every WebView store in turn: all cookies, the WebView cache including disk files,
        // the two WebView database files and the page's localStorage. Then it answers clear_result
        // "0".
        CookieManager.getInstance().removeAllCookie();
        mFusionWebView.clearCache(true);
        mContext.deleteDatabase("WebView.db");
        mContext.deleteDatabase("WebViewCache.db");
        mFusionWebView.loadUrl("javascript:window.localStorage.clear()");

        JSONObject json = new JSONObject();
        try {
            json.put("clear_result", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(callbackFunction != null){
            callbackFunction.onCallBack(json);
        }
    }

    @JsInterface("identifyIBMStaffInfo")
    public void identifyIBMStaffInfo(CallbackFunction callbackFunction) {

        // The page's callback is never used; when the check returns a model with isEffective 0,
        // the web view simply navigates to the model's url.
        new BannerService().requestIdentification().enqueue(new HttpCallback2<IBMIdentificationModel>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(IBMIdentificationModel model) {
                if(model != null && model.isEffective == 0){
                    mFusionWebView.loadUrl(model.url);
                }
            }

            @Override
            public void onFailure(IBMIdentificationModel data) {
                super.onFailure(data);
            }

            @Override
            public void onFinish(IBMIdentificationModel data) {
                super.onFinish(data);
            }
        },true);
    }

    @Override
    public Method tryFindEqualMethod(String methodName) {
        // A name with no match here is looked up among the methods of the activity's CommonModule
        // export.
        return activity.getWebView().getJavascriptBridge().getExportModule("CommonModule").getTargetMethod(methodName);
    }

    @JsInterface("pageLoaded")
    public void pageLoaded() {
        // Tells the hosting activity the page finished rendering; no argument and no answer.
        activity.onPageRenderFinished();
    }

    @JsInterface("on_submit_callback")
    public void on_submit_callback(String cmd) {
        // The raw command string is passed to the activity without parsing.
        activity.onPageStateChanged(cmd);
    }

    @JsInterface("callNativeLogin")
    public void callNativeLogin(String cmd) {
        // Only the confirm button acts: it clears the stored token and phone, opens
        // PreLoginActivity and closes this page.
        DialogHelper.showConfirmDialog(ResourceUtil.getString(R.string.login_fail), ResourceUtil.getString(R.string.title_bar_reg_passenger_text), false, new CommonDialog.ButtonClickListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                //清除已经登陆信息
                CarPreferences.getInstance3().saveToken("");
                CarPreferences.getInstance3().savePhone("");
                PreLoginActivity.start(activity);
                activity.finish();
            }
        });
    }

    @JsInterface("complaintStatus")
    public void complaintStatus(String data) {
        try {
            JSONObject j = new JSONObject(data);
            TraceLogger.log("EsFusionActivity", "complaintStatus", j.toString());
            ((ComplainFusionActivity) activity).updateStatus(j);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JsInterface("loginSuccess")
    public void loginSuccess(String data) {
        try {
            JSONObject j = new JSONObject(data);
            String token = j.optString("token");
            // company_ruler defaults to 2 and phone to "". For {"token":"t"} the ruler 2 is stored
            // with an empty phone and the token is saved.
            int webRuler = j.optInt("company_ruler", 2);
            String inputPhone = j.optString("phone","");
            // The phone and the token are each saved only when non-empty, so an empty value keeps
            // what was stored before; setCompanyRuler is called every time.
            if (!StringUtils2.isEmpty(inputPhone))
                CarPreferences.getInstance3().savePhone(inputPhone);
            CarPreferences.getInstance3().setCompanyRuler(webRuler,inputPhone);
            if (!StringUtils2.isEmpty(token))
                CarPreferences.getInstance3().saveToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("submitRemarkInfo")
    public void submitRemarkInfo(String data) {
        try {
            JSONObject j = new JSONObject(data);
            ((NoteFusionActivity) activity).submitRemark(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @JsInterface("openPage")
    public void openPage(JSONObject jsonObject,final CallbackFunction callbackFunction) {
        String target = jsonObject.optString("target", "");
        String url = jsonObject.optString("url", "");
        // An empty or unknown target falls through to the default branch.
        switch (target) {
            case "self":
                // "self" loads the URL in the current web view.
                mFusionWebView.loadUrl(url);
                break;
            case "native":
                // "native" hands the URL to whatever app handles a browsable VIEW intent.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                mContext.startActivity(intent);
                break;
            case "system_settings":
                Intent mIntent = new Intent();
                // "system_settings" opens this app's details screen in system settings, as a new
                // task.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", AppInfoUtil.getPackageName(mContext), null));
                mContext.startActivity(mIntent);
                break;
            default:
                // Any other target opens a new EsFusionWebActivity with the page's title, but only
                // for URLs starting with "http"; other URLs open nothing.
                if(url.startsWith("http")){
                    String title = jsonObject.optString("title");
                    EsWebModel esWebModel = new EsWebModel();
                    esWebModel.url = url;
                    esWebModel.title = title;
                    EsFusionWebActivity.launch(mContext,esWebModel);
                }
        }
        // The empty answer is sent in every case, even when nothing was opened.
        if (callbackFunction != null) {
            callbackFunction.onCallBack(new JSONObject());
        }
    }

    @JsInterface("setBackPressListener")
    public void setBackPressListener(JSONObject jsonObject,final CallbackFunction callbackFunction) {
        DebugLogger.debug(TAG, "setBackPressListener, " + jsonObject);

        // "listen" defaults to false. WebTitleModule holds the callback for back-key interception;
        // without that module the page never gets an answer.
        boolean isIntercept = jsonObject.optBoolean("listen");
        WebTitleModule module = mFusionWebView.getExportModuleInstance(WebTitleModule.class);
        if (module != null) {
            module.interceptBackKey(isIntercept, callbackFunction);
        }
    }

    @JsInterface("openAddressBook")
    public void openAddressBook(JSONObject jsonObject,final CallbackFunction callbackFunction) {
        // Delegates to the AddressBookModule instance the web view exports; when it is absent the
        // call does nothing and sends no answer.
        AddressBookModule module = mFusionWebView.getExportModuleInstance(AddressBookModule.class);
        if(module != null) {
            module.openAddressBook(jsonObject,callbackFunction);
        }
    }
    @JsInterface({"share_weixin_appmsg", "shareWeixinAppmsg"})
    public void shareWeixinAppmsg(JSONObject jsonObject, CallbackFunction callbackFunction) {
        // Two names per share type lead to WeixinShareModule; without that module there is no
        // share and no answer.
        WeixinShareModule module = mFusionWebView.getExportModuleInstance(WeixinShareModule.class);
        if(module != null) {
            module.shareWeixinAppmsg(jsonObject,callbackFunction);
        }
    }
    @JsInterface({"share_weixin_timeline", "shareWeixinTimeline"})
    public void shareWeixinTimeline(JSONObject jsonObject, CallbackFunction callbackFunction){
        WeixinShareModule module = mFusionWebView.getExportModuleInstance(WeixinShareModule.class);
        if(module != null) {
            module.shareWeixinTimeline(jsonObject,callbackFunction);
        }
    }

    @JsInterface("launchWeChatMiniApp")
    public void launchWeChatMiniApp(JSONObject params, CallbackFunction callback) {
        // The mini-app launch is delegated to WeixinShareModule as well, with the same silent
        // result when the module is absent.
        WeixinShareModule module = mFusionWebView.getExportModuleInstance(WeixinShareModule.class);
        if (module != null) {
            module.launchWeChatMiniApp(params, callback);
        }
    }

    private void showLoadingDialog() {
        try {
            // Skipped when the activity is gone or finishing, which avoids showing a dialog on a
            // closing window.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // One dialog is reused while the reference is kept; removeLoadingDialog drops it, so
            // the next call creates a new one.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setMessage(activity.getString(R.string.image_uploading));
            // Neither the back key nor an outside tap closes it; only removeLoadingDialog takes it
            // down.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeLoadingDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // A failure while dismissing is ignored, and the reference is cleared either way.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            progressDialog = null;
        }
    }

    /**
     * 选择照片并上传到服务器
     *
     * @param params   参数
     * @param callback 回调
     */
    @JsInterface("es_album")
    public void esAlbum(JSONObject params, CallbackFunction callback) {
        // Answers use "result": 0 for success, -1 for error, 1 for permission denied and 2 for
        // unsupported. A success answer carries scan text, uploaded data or inline base64 images,
        // depending on the options.
        FilePickerHelper.Companion.pickAlbum(params, new PickerCallback() {
            @Override
            public void onSuccess(ArrayList<EssFile> selectedResults) {
                try {
                    boolean isFromScan = params.optBoolean("es_scan_choose_image", false);
                    // In scan mode with exactly one picked image the answer is that image's
                    // recognised text; with more images the normal upload or inline path is taken.
                    if (isFromScan && selectedResults.size() == 1) {
                        JSONObject response = new JSONObject();
                        response.put("result", 0);
                        response.put("message", selectedResults.get(0).getScanText());
                        callback.onCallBack(response);
                    } else {
                        String uploadServerUrl = params.optString("upload_url", "");
                        // With an upload URL the files are uploaded using the stored login token,
                        // and operate_public is sent as operatePublic.
                        if (!TextUtils.isEmpty(uploadServerUrl)) {
                            showLoadingDialog();
                            HashMap<String, String> extraParams = new HashMap<String, String>();
                            String operatePublic = params.optString("operate_public", "");
                            extraParams.put("operatePublic", operatePublic);
                            FileUploader.INSTANCE.uploadFiles(uploadServerUrl, extraParams, selectedResults, new ThingListener() {
                                @Override
                                public Object doThing(Object data) {
                                    try {
                                        removeLoadingDialog();
                                        // The dialog is removed whatever the upload returns, but
                                        // the page is answered only when the result is a
                                        // JSONArray.
                                        if (data instanceof JSONArray) {
                                            JSONObject response = new JSONObject();
                                            response.put("result", 0);
                                            response.put("data", data);
                                            callback.onCallBack(response);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            }, CarPreferences.getInstance3().getToken());
                        } else {
                            JSONObject response = new JSONObject();
                            response.put("result", 0);
                            JSONArray imgList = new JSONArray();
                            // Without an upload URL each picked file is returned inline as {image:
                            // base64 content, type: extension} inside "images".
                            for (EssFile item : selectedResults) {
                                JSONObject result = new JSONObject();
                                result.put("image", item.getFileBase64());
                                result.put("type", item.getExtension());
                                imgList.put(result);
                            }
                            response.put("images", imgList);
                            callback.onCallBack(response);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", -1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnsupported() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 2);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选择图片/文件，二选一 ，作为参数传递进来
     */
    @JsInterface("es_filechooser")
    public void esFileChooser(JSONObject params, CallbackFunction callback) {
        // Same result codes and upload path as es_album, without the scan shortcut.
        FilePickerHelper.Companion.pickFile(params, new PickerCallback() {
            @Override
            public void onSuccess(ArrayList<EssFile> selectedResults) {
                try {
                    String uploadServerUrl = params.optString("upload_url", "");
                    if (!TextUtils.isEmpty(uploadServerUrl)) {
                        showLoadingDialog();
                        HashMap<String, String> extraParams = new HashMap<String, String>();
                        String operatePublic = params.optString("operate_public", "");
                        extraParams.put("operatePublic", operatePublic);
                        FileUploader.INSTANCE.uploadFiles(uploadServerUrl, extraParams, selectedResults, new ThingListener() {
                            @Override
                            public Object doThing(Object data) {
                                try {
                                    removeLoadingDialog();
                                    if (data instanceof JSONArray) {
                                        JSONObject response = new JSONObject();
                                        response.put("result", 0);
                                        response.put("data", data);
                                        callback.onCallBack(response);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }, CarPreferences.getInstance3().getToken());
                    } else {
                        JSONObject response = new JSONObject();
                        response.put("result", 0);
                        JSONArray imgList = new JSONArray();
                        // Inline results use different keys from es_album: file, extension and
                        // filename without extension, inside "files".
                        for (EssFile item : selectedResults) {
                            JSONObject result = new JSONObject();
                            result.put("file", item.getFileBase64());
                            result.put("extension", item.getExtension());
                            result.put("filename", item.getNameExcludeExtension());
                            imgList.put(result);
                        }
                        response.put("files", imgList);
                        callback.onCallBack(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", -1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnsupported() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 2);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转扫码/手动输入页面
     */
    @JsInterface("es_launchScan")
    public void esLaunchScan(JSONObject params, CallbackFunction callback) {

        String[] requestPermissions = new String[]{Manifest.permission.CAMERA};
        // The camera permission is requested when missing, but the scan starts right after whether
        // or not it was granted.
        if (!PermissionRequester.Companion.hasAll(requestPermissions)) {
            PermissionHelper.PermissionChecker2.ensurePermission(activity, Permission.CAMERA);
        }

        // The page may be answered several times for one scan: -1 when it starts, 2 when it
        // finishes, 1 with errMsg on error, and 0 or 3 on success.
        ScanHelper.Companion.scan(params, new ResultCallback2<String>() {
            @Override
            public void onStart() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", -1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 1);
                    response.put("errMsg", message);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The picker's "choose image" result switches to picking a code image from the
                    // album; "es_user_input" answers 3; any other result is the scanned text,
                    // answered with 0.
                    if (TextUtils.equals("es_scan_choose_image", result)) {
                        // The album path needs a FragmentActivity because esLaunchScanByAlbum
                        // casts the context to one; otherwise nothing more is sent.
                        if (mContext == null || mContext.isFinishing() || !(mContext instanceof FragmentActivity)) {
                            return;
                        }
                        // isFromScan is added to the page's own params object before it is passed
                        // on.
                        params.put("isFromScan", true);
                        esLaunchScanByAlbum(params, callback);
                    } else if (TextUtils.equals("es_user_input", result)) {
                        JSONObject response = new JSONObject();
                        response.put("result", 3);
                        callback.onCallBack(response);
                    } else {
                        JSONObject response = new JSONObject();
                        response.put("result", 0);
                        response.put("message", result);
                        callback.onCallBack(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 2);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void esLaunchScanByAlbum(JSONObject params, CallbackFunction callback) {
        FilePickerHelper.Companion.pickScanAlbum((FragmentActivity) mContext, params, new PickerCallback() {
            @Override
            public void onSuccess(ArrayList<EssFile> selectedResults) {
                try {
                    // A first result without recognised text is treated as denied, so the page
                    // receives result 1.
                    if (selectedResults != null && selectedResults.size() > 0 && !StringUtils2.isEmpty(selectedResults.get(0).getScanText())) {
                        JSONObject response = new JSONObject();
                        response.put("result", 0);
                        response.put("message", selectedResults.get(0).getScanText());
                        callback.onCallBack(response);
                    } else {
                        onDenied();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", -1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 1);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnsupported() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("result", 2);
                    callback.onCallBack(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JsInterface("es_camera")
    public void esCamera(JSONObject params, CallbackFunction callback) {
        String[] requestPermissions = new String[]{Manifest.permission.CAMERA};
        // 相机权限
        if (!PermissionRequester.Companion.hasAll(requestPermissions)) {
            Permission permission;
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!PermissionRequester.Companion.hasAll(requestPermissions)) {
                permission = Permission.CAMERA;
            } else {
                permission = Permission.EXTERNAL_STORAGE;
            }
            PermissionHelper.PermissionChecker2.ensurePermission(activity, permission);
            PermissionRequester.Companion.request(activity, requestPermissions, new PermissionCallback() {
                @Override
                public void onResult(HashMap<String, Boolean> result, boolean allGranted) {
                    if (allGranted) {
                        try {
                            params.put("isCost", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // isCost is added to the page's own params object before CameraFunctions
                        // reads it.
                        CameraFunctions.takePhoto(activity, params, callback);
                    }

                }
            });
        } else {
            try {
                params.put("isCost", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CameraFunctions.takePhoto(activity, params, callback);
        }
    }

    /**
     * 下载文件/图片
     */
    @JsInterface("cc_download_start")
    public void ccDownloadStart(JSONObject params, CallbackFunction callback) {
        TraceLogger.log("ESJsModule", "ccDownloadStart", "" + params);
        // The module is looked up before any permission work; without DownloadModule nothing
        // downloads and no answer is sent.
        DownloadModule downloadModule = mFusionWebView.getExportModuleInstance(DownloadModule.class);
        String[] requestPermissions = new String[]{};
        // 存储权限
        if (!PermissionRequester.Companion.hasAll(requestPermissions)) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Permission permission = Permission.EXTERNAL_STORAGE;
            PermissionHelper.PermissionChecker2.ensurePermission(activity, permission);
            PermissionRequester.Companion.request(activity, requestPermissions, new PermissionCallback() {
                @Override
                public void onResult(HashMap<String, Boolean> result, boolean allGranted) {
                    // After a permission request the download starts only when every requested
                    // permission was granted.
                    if (allGranted) {
                        if (downloadModule != null) {
                            downloadModule.startDownload(params, callback);
                        }
                    }

                }
            });
        } else {
            if (downloadModule != null) {
                downloadModule.startDownload(params, callback);
            }
        }
    }

    /**
     * 取消下载
     */
    @JsInterface("cc_download_cancel")
    public void ccDownloadCancel(final JSONObject params, CallbackFunction callback) {
        TraceLogger.log("ESJsModule", "ccDownloadCancel", "" + params);
        DownloadModule downloadModule = mFusionWebView.getExportModuleInstance(DownloadModule.class);
        if (downloadModule != null) {
            // Cancelling is delegated to DownloadModule, which answers the page itself.
            downloadModule.cancelDownload(params, callback);
        }
    }

    /**
     * 打开文件路径
     */
    @JsInterface("cc_download_open_path")
    public void ccDownloadOpenPath(final JSONObject params, CallbackFunction callback) {
        TraceLogger.log("ESJsModule", "ccDownloadOpenPath", "" + params);
        DownloadModule downloadModule = mFusionWebView.getExportModuleInstance(DownloadModule.class);
        if (downloadModule != null) {
            // Opening the file location is delegated to DownloadModule's openFileManager.
            downloadModule.openFileManager(params, callback);
        }
    }

    @JsInterface("openPageByFlag")
    public void openPageByFlag(JSONObject jsonObject,CallbackFunction callbackFunction) {
        TraceLogger.log("ESJsModule", "openPageByFlag", "paramJson=" + jsonObject);
        JSONObject result = new JSONObject();
        try {
            // The answer starts as errcode -1 and "fail" and is upgraded only on success, so a
            // null argument is answered with that failure.
            result.put("errcode", -1);
            result.put("errmsg", "fail");
            if(jsonObject != null) {
                String pageFlag = jsonObject.optString("page_flag", "");
                if(!TextUtils.isEmpty(pageFlag)) {
                    // Only "legal_list" with a hosting activity launches WebLauncher and answers
                    // errcode 0 "success". page_flag "x" is answered with errmsg "page_flag value
                    // error::x" and errcode -1.
                    if(PAGE_FLAG_LEGAL_LIST.equals(pageFlag)) {
                        if(activity != null) {
                            WebLauncher.launch(activity);
                            result.put("errcode", 0);
                            result.put("errmsg", "success");
                        }
                    }else {
                        result.put("errmsg", "page_flag value error::" + pageFlag);
                    }
                }else {
                    result.put("errmsg", "page_flag is empty");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        TraceLogger.log("ESJsModule", "openPageByFlag", "result="+jsonObject);
        Log.e("ESJsModule",callbackFunction.toString());
        // Every path reaches this answer; the callback must not be null.
        callbackFunction.onCallBack(result);
    }

    @JsInterface("cc_open_alipay_invoice")
    public void ccOpenAliPayInvoice(JSONObject jsonObject,CallbackFunction callbackFunction) {
        DebugLogger.debug(TAG, "ccOpenAliPayInvoice, " + jsonObject);
        // The Alipay invoice page is delegated to InvoiceModule; when that module is absent
        // nothing happens.
        InvoiceModule invoiceModule = mFusionWebView.getExportModuleInstance(InvoiceModule.class);
        if(invoiceModule != null) {
            invoiceModule.openAliPayInvoice(jsonObject,callbackFunction);
        }
    }

    @JsInterface("cc_open_wx_invoice")
    public void ccOpenWxInvoice(JSONObject jsonObject,CallbackFunction callbackFunction){
        DebugLogger.debug(TAG, "cc_open_wx_invoice, " + jsonObject);
        // Same delegation for the WeChat invoice through openWxInvoice.
        InvoiceModule invoiceModule = mFusionWebView.getExportModuleInstance(InvoiceModule.class);
        if(invoiceModule != null) {
            invoiceModule.openWxInvoice(jsonObject,callbackFunction);
        }

    }

    /**
     * Accepting both names lets pages call either without error; the page receives no answer.
     */
    @JsInterface({"hide_entrance", "hideEntrance"})
    public void hideEntrance(JSONObject jsonObject, CallbackFunction callbackFunction) { /* no op */ }
}
