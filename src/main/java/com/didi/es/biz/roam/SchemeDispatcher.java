/*
 * Routes external "didies" and "didiespush" launch links and tracks the activity lifecycle to
 * decide when they can run. dispatchLaunchIntent offers the intent to four path- or host-specific
 * handlers in turn; if none takes it, it either acts on it at once or starts StartActivity or
 * MainV3Activity and keeps the intent as pending. The lifecycle callbacks keep isMainCreated and
 * isMainResumed in step with MainV3Activity, and its resume replays the pending intent through
 * handleAppScheme. The switch-user flow shares token, phone and needSwitch between
 * handleAppScheme, goMain and the dialog. register must be called before these flags change at
 * all.
 */
package com.didi.es.biz.roam;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.session.SessionMonitor;
import com.didi.es.biz.session.SessionTracker;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.biz.login.PreLoginActivity;
import com.didi.es.biz.login.thirdLogin.AutoLoginActivity;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.common.startpage.StartActivity;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.privatecar.H5Navigator;
import com.didi.es.car.model.EOutPushMessageModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.dimina.model.DiminaRouter;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.push.out.PushManager;
import com.didi.es.biz.push.model.PushMessagePayloadType;
import com.didi.es.psngr.esbase.push.out.PushSender;
import com.didi.es.psngr.esbase.push.out.model.PushPayload;
import com.didi.es.push.model.PushType;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtil;
import com.didi.onehybrid.FusionEngine;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.util.AddressUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部scheme处理
 */
public class SchemeDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * App内协议scheme
     */
    public static final String SCHEME_APP = "didies";
    /**
     * 乘客端业务host
     */
    public static final String HOST_PASSENGER = "passenger";
    /**
     * Flutter业务host
     */
    public static final String HOST_FLUTTER = "flutter";
    /**
     * Native业务host
     */
    public static final String HOST_NATIVE = "native";
    /**
     * 酒店入口
     */
    public static final String PATH_HOTEL = "/hotel";
    /**
     * Query keys of an h5login link; also reused as extra names for StartActivity and
     * PreLoginActivity.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PHONE = "phone";

    // H5页面打开模式
    public static final String KEY_H5_TARGET = "h5_target";
    // 使用WebView打开
    public static final String VALUE_WEBVIEW = "webview";


    /**推送scheme*/
    private static final String PUSH_SCHEME = "didiespush";
    /**我的消息*/
    private static final String PATH_MSG_CENTER = "/msgCenter";
    /**一键报警*/
    private static final String PATH_SAFETY_SOS = "/safety_sos";
    /**三方APP*/
    private static final String PATH_THIRDAPP = "/thirdapp";

    private static final String KEY_URL = "url";
    private static final String KEY_TYPE = "type";
    private static final String TYPE_H5_URL = "1";
    /**
     * Values of the "type" query parameter: "1" opens the url parameter, "2" jumps to the page
     * named by destPage.
     */
    private static final String TYPE_DEST_PAGE = "2";

    private static final String KEY_DEST_PAGE = "destPage";
    /**
     * The /thirdapp path reads "dest_page", while type-2 links read "destPage".
     */
    private static final String KEY_DEST_PAGE_ALT = "dest_page";

    private static final String DEST_H5LOGIN = "h5login";

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so a value above zero
     * means some activity is between start and stop.
     */
    private int startedActivityCount = 0;

    /**
     * Only one pending intent is kept; a later goMain or goPrivacy replaces an earlier one that
     * has not been replayed.
     */
    private boolean hasPendingIntent;
    private Intent pendingIntent;    // 待处理的scheme intent
    private boolean isMainCreated;
    private boolean isMainResumed;
    /**
     * Recomputed by checkH5LoginFlag on each dispatch; lets an h5login link bypass the
     * StartActivity route.
     */
    private boolean isH5LoginFlag;
    /**
     * Set when an h5login for another phone arrives outside MainV3Activity; showSwitchUserDialog
     * clears it.
     */
    private boolean needSwitch;
    /**
     * Taken from the last h5login link and later read by the switch-user dialog and the
     * StartActivity extras.
     */
    private String token;
    private String phone;


    /**
     * Holder class, so the single instance is built on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final SchemeDispatcher INSTANCE = new SchemeDispatcher();
    }

    private SchemeDispatcher() {
    }

    public static SchemeDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Without this call no lifecycle flag changes, isMainCreated stays false, and every unhandled
     * link goes to goPrivacy.
     */
    public void register(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isMainCreated() {
        return isMainCreated;
    }

    public boolean hasStartedActivities() {
        return startedActivityCount > 0;
    }

    public void dispatchLaunchIntent(Activity activity) {
        try {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return;
            }

            // 消息中心
            if (handleMsgCenter(activity, intent)) {
                return;
            }

            // 一键报警
            if (handleSafetySos(activity, intent)) {
                return;
            }

            // thirdapp登录
            if (handleThirdApp(activity, intent)) {
                return;
            }

            // flutter路由
            if (handleFlutter(activity, intent)) {
                return;
            }

            //App HOME页面跳转H5登录页
            checkH5LoginFlag(activity, intent);

            // Defaults to -1 when the extra is missing, so the ACTIVITY_NORMAL test only matches
            // an explicit 30001.
            int intentValue = intent.getIntExtra(IntentTarget.intentKey, -1);
            // E.g. a type-1 link while MainV3Activity does not exist goes to StartActivity and is
            // kept pending; an h5login link skips this and is handled at once even with no main
            // screen.
            if (!isMainCreated() && !isH5LoginFlag){
                goPrivacy(activity, intent);
            }else if(intentValue > -1 && intentValue == IntentTarget.ACTIVITY_NORMAL.value()){
                return;
            }else {
                // If MainV3Activity is created but not in front, it is brought up by goMain and
                // the link waits for its onActivityResumed.
                if (isMainResumed) {
                    handleAppScheme(activity, intent);
                }else if(isH5LoginFlag){
                    handleAppScheme(activity, intent);
                } else {
                    goMain(activity, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理外部scheme<br>
     * 1. didies://passenger?type=1&url=www.xx.com 打开h5页面<br>
     * 2. didies://passenger?type=2&destPage=ACTIVITY_NAME&entry=&couponId= 跳转到指定页面<br>
     * @param intent
     */
    private void handleAppScheme(Activity activity, Intent intent) {
        if (intent == null || intent.getData() == null) {
            TraceLogger.trace("SchemeController","handleIntent","intent or intent.getData() is null");
            return;
        }

        Uri uri = intent.getData();
        TraceLogger.trace("SchemeController","handleIntent","uri="+uri);
        if (SCHEME_APP.equals(uri.getScheme()) && HOST_PASSENGER.equals(uri.getHost())) {
            // When the interceptor reports true the link is consumed without action.
            if(new SchemeInterceptor().isIntercepted(activity, intent)){
                return;
            }
            String type = uri.getQueryParameter(KEY_TYPE);
            //进入H5页面
            if (TYPE_H5_URL.equals(type)) {
                String url = uri.getQueryParameter(KEY_URL);
                openUrlOrCar(activity, url);
            }
            //进入App内部指定界面
            else if (TYPE_DEST_PAGE.equals(type)) {
                String destPage = uri.getQueryParameter(KEY_DEST_PAGE);
                if (TextUtils.isEmpty(destPage)) {
                    return;
                }
                //进入orderflow页面
                if (destPage.toLowerCase().equals("waitforcararriveactivity")) {
                    String oid = uri.getQueryParameter("oid");
                    OrderDataManager.getInstance().openOrder(oid,"");
                }
                //进入H5登录页
                else if(DEST_H5LOGIN.equalsIgnoreCase(destPage)){
                    token = uri.getQueryParameter(KEY_TOKEN);
                    phone = uri.getQueryParameter(KEY_PHONE);
                    String carToken = CarPreferences.getInstance().getToken();
                    String carPhone = CarPreferences.getInstance().getPhone();
                    // With a stored login, a different phone in the link starts a user switch; the
                    // same phone just opens StartActivity; an empty phone on either side does
                    // nothing. Without a stored token, StartActivity gets the link's token and
                    // phone.
                    if(!StringUtil.isEmpty(carToken)){
                        if(!StringUtil.isEmpty(carPhone) && !StringUtil.isEmpty(phone) && !carPhone.equals(phone)){
                            // Inside the main screen the dialog shows at once; elsewhere the main
                            // screen is started first, and when this intent is replayed on its
                            // resume the activity is MainV3Activity, so the dialog shows then.
                            if (activity instanceof MainV3Activity) {
                                showSwitchUserDialog(activity);
                            } else {
                                goMain(activity,intent);
                                // Set after goMain, so that call does not show the dialog itself.
                                needSwitch = true;
                            }
                        }else if(!StringUtil.isEmpty(carPhone) && !StringUtil.isEmpty(phone) && carPhone.equals(phone)){
                            Intent intent1 = new Intent(activity,StartActivity.class);
                            activity.startActivity(intent1);
                        }
                    }else {
                        Intent intent1 = new Intent(activity,StartActivity.class);
                        intent1.putExtra("token", token);
                        intent1.putExtra("phone", phone);
                        activity.startActivity(intent1);
                    }
                }
            }
        } else if(PUSH_SCHEME.equals(uri.getScheme()) && HOST_PASSENGER.equals(uri.getHost())) {
            TraceLogger.trace("SchemeController","handleIntent","push scheme entry...");

            // 推送消息处理
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing extras fall back to the GEITUI type name and an empty payload, which
                // handlePushPayload ignores.
                String pushType = extras.getString("push_type", PushType.GEITUI.getName());
                String pushData = extras.getString("push_data", "");

                handlePushPayload(activity, pushType,  pushData);
            }
        }
    }

    /**H5启动的intent是DEST_H5LOGIN标记*/
    private void checkH5LoginFlag(Activity activity, Intent intent){
        // Reset first so a flag from an earlier link never carries over to one without h5login.
        isH5LoginFlag = false;
        if(intent == null){
            return;
        }
        Uri uri = intent.getData();
        TraceLogger.trace("SchemeController","handleIntent","uri="+uri);
        if(uri == null){
            return;
        }
        if (SCHEME_APP.equals(uri.getScheme()) && HOST_PASSENGER.equals(uri.getHost())) {
            String type = uri.getQueryParameter(KEY_TYPE);
            //进入App内部指定界面
            if (TYPE_DEST_PAGE.equals(type)) {
                String destPage = uri.getQueryParameter(KEY_DEST_PAGE);
                if (TextUtils.isEmpty(destPage)) {
                    return;
                }
                if(DEST_H5LOGIN.equalsIgnoreCase(destPage)){
                    isH5LoginFlag = true;
                }
            }
        }
    }

    /**
     * Trims the number and, when the trimmed length exceeds 8, stars indices 3 to 6, e.g.
     * "12345678901" becomes "123****8901"; shorter values come back unchanged.
     */
    private String maskPhone(String phone){
        StringBuffer stringBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(phone)){
            stringBuffer.append(phone.trim());
        }
        if(phone.trim().length() > 8){
            for (int j=3;j<7;j++){
                stringBuffer.setCharAt(j, '*');
            }
        }
        return stringBuffer.toString();
    }

    /**切换用户弹框*/
    private void showSwitchUserDialog(final Activity activity) {
        // Shows the stored phone and the link's phone, both masked; the listener's onConfirm logs
        // out, clears the stored phone and token, drops push, push state and IM, then opens
        // PreLoginActivity with the link's token and phone.
        DialogHelper.show(null, ResourceUtil.getFormattedString(R.string.dialog_switch_user,maskPhone(CarPreferences.getInstance().getPhone())), ResourceUtil.getFormattedString(R.string.dialog_current_user,maskPhone(phone)),
                ResourceUtil.getString(R.string.btn_txt_confirm), ResourceUtil.getString(R.string.dialog_cancel),0, true,
                new CommonDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // 退出登录
                        new BannerService().logoutRequest(new int[0]).execute();
                        // 解绑定
                        CarPreferences.getInstance().savePhone("");
                        CarPreferences.getInstance().saveToken("");
                        PushConnectionManager.disconnect();
                        PushManager.getInstance().clear();
                        ImHelper.destroy();
                        Intent intent1 = new Intent(activity,PreLoginActivity.class);
                        intent1.putExtra("token", token);
                        intent1.putExtra("phone", phone);
                        activity.startActivity(intent1);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
        // Cleared as soon as the dialog is shown, not when the user picks a button.
        needSwitch = false;
    }

    /**
     * 解析push消息
     *
     * @param pushData
     */
    private void handlePushPayload(Activity activity,  String pushType, String pushData){
        TraceLogger.trace("SchemeController", "parsePushMessage", "pdata=" + pushData);

        if (TextUtils.isEmpty(pushData)) {
            return;
        }

        // Invalid JSON is traced by the stack trace and ends handling; the model's isValid check
        // must also pass before anything is opened.
        EOutPushMessageModel pushMessageModel = null;
        try {
            JSONObject messageJson = new JSONObject(pushData);
            pushMessageModel = new EOutPushMessageModel(messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // 消息解析有效
        if (pushMessageModel.isValid()) {
            int linkType = pushMessageModel.getLinkType();
            // Link type 0 opens a web page, 1 goes to PushLinkHandler, 2 re-sends the raw payload;
            // any other value is ignored.
            switch (linkType) {
                case 0: {   // 0/no set
                    handleWebPush(activity, pushMessageModel);

                }
                break;
                case 1: {
                    PushLinkHandler.handle(activity, pushMessageModel);
                }
                break;
                case 2: {   // push透传消息处理

                    handleNormalPush(pushType, pushMessageModel, pushData);

                }
                break;
                default: {
                }
                    break;
            }
        }
    }

    /**
     * 正常push透传消息处理
     *
     * @param pushModel
     * @param pushData
     */
    private void handleNormalPush(String pushType, EOutPushMessageModel pushModel, String pushData) {
        TraceLogger.trace("SchemeController", "handlePushWithNormal", "Normal ...");

        // The raw JSON string, not the parsed model, becomes the payload data, tagged with the
        // model's payload type.
        PushPayload pushPayload = new PushPayload();
        pushPayload.setPayloadType(pushModel.getPayloadType());
        pushPayload.setData(pushData);

        PushSender.getInstance().send(PushType.from(pushType), 0, pushModel.getPayloadType(), null, pushPayload);
    }

    /**
     * web push消息处理
     *
     * @param pushModel
     */
    private void handleWebPush(Activity activity, EOutPushMessageModel pushModel) {
        TraceLogger.trace("SchemeController", "handlePushWithWeb", "url=" + pushModel.getUrl());

        // 无效url
        if (TextUtils.isEmpty(pushModel.getUrl())) {
            return;
        }
        // 非受信地址（FusionEngine的白名单外）不进App的网页容器，交给浏览器打开
        if (!FusionEngine.getBusinessAgent().isWhiteUrl(activity, pushModel.getUrl())) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pushModel.getUrl())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }

        /**
         * 判断是否使用webview打开 逻辑如下：
         * 第一步：判断payloadtype是否为nohybridwebview，若是直接为webview打开
         * 第二步：如果payloadtype字段没有设置，则判断url内是否携带指定标识，
         *           若携带则作者webview打开，若没有携带直接走deeplink处理
         */
        String payloadType = pushModel.getPayloadType();
        // A set payload type other than the no-hybrid value skips the h5_target check and falls
        // through to openUrlOrCar.
        if(!TextUtils.isEmpty(payloadType)){
            if(payloadType.trim().equals(String.valueOf(PushMessagePayloadType.kEsMessageTypeOutOpenH5ByNoHybridWebView.value()))){
                TraceLogger.trace("SchemeController", "handlePushWithWeb", "open no hybrid webView payloadtype is 1004");
                EsFusionWebActivity.launchForResult(activity, pushModel.getUrl(), "", true, 0);
                return;
            }
        }else {
            String h5Target = CommonUtil2.getQueryParam(pushModel.getUrl(), KEY_H5_TARGET);

            // Trimmed and case-insensitive, so "WebView" also matches.
            if (!TextUtils.isEmpty(h5Target) && h5Target.trim().equalsIgnoreCase(VALUE_WEBVIEW)) {
                TraceLogger.trace("SchemeController", "handlePushWithWeb", "open no hybrid webView...");
                EsFusionWebActivity.launchForResult(activity, pushModel.getUrl(), "", true, 0);
                return;
            }
        }

        openUrlOrCar(activity, pushModel.getUrl());
    }

    /**
     * 我的消息
     * @param activity
     * @param intent
     */
    private boolean handleMsgCenter(Activity activity, Intent intent) {
        if(activity == null || intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        TraceLogger.trace("SchemeController","handleIntent","uri="+uri);
        if (uri != null && SCHEME_APP.equals(uri.getScheme()) && HOST_PASSENGER.equals(uri.getHost()) && PATH_MSG_CENTER.equals(uri.getPath())) {
            if (new SchemeInterceptor().isIntercepted(activity, intent)) {
                return true;
            }
            String url = uri.getQueryParameter(KEY_URL);
            openWebPage(activity, url);
            return true;
        }
        return false;
    }

    /**
     * 一键报警
     * @param activity
     * @param intent
     */
    private boolean handleSafetySos(Activity activity, Intent intent) {
        if(activity == null || intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        // Consumes the link even when oid is absent, passing the application context and the oid
        // as read.
        if (uri != null && SCHEME_APP.equals(uri.getScheme()) && HOST_PASSENGER.equals(uri.getHost()) && PATH_SAFETY_SOS.equals(uri.getPath())) {
            String oid = uri.getQueryParameter("oid");
            RealNameAuthManager.openSafeguard(activity.getApplicationContext(), oid);
            return true;
        }
        return false;
    }

    /**
     * thirdapp 免密登录
     * @param activity
     * @param intent
     */
    private boolean handleThirdApp(Activity activity, Intent intent) {
        if(activity == null || intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        TraceLogger.trace("SchemeController","handleIntent","uri="+uri);
        if (uri != null && SCHEME_APP.equals(uri.getScheme()) && HOST_PASSENGER.equals(uri.getHost()) && PATH_THIRDAPP.equals(uri.getPath())) {
            String destPage = uri.getQueryParameter(KEY_DEST_PAGE_ALT);
            String authCode = uri.getQueryParameter("auth_code");
            // Only dest_page=autologin is consumed; other /thirdapp links return false and
            // continue through dispatchLaunchIntent.
            if ("autologin".equals(destPage)) {
                // 免密登录
                Intent intent1 = new Intent(activity, AutoLoginActivity.class);
                intent1.putExtra("auth_code", authCode);
                activity.startActivity(intent1);
                return true;
            }
        }
        return false;
    }

    /**
     * flutter
     * @param activity
     * @param intent
     */
    private boolean handleFlutter(Activity activity, Intent intent){
        if(activity == null || intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        TraceLogger.trace("SchemeController","handleIntent","uri="+uri);

        if(uri != null && SCHEME_APP.equals(uri.getScheme()) && HOST_FLUTTER.equals(uri.getHost())){
            DiminaRouter.getInstance().openFlutterUri(uri.toString());
            return true;
        }
        return false;
    }

    /**
     * 打开H5或专快
     * @param activity
     * @param url
     */
    private void openUrlOrCar(Activity activity, String url) {
        if(activity == null || StringUtil.isEmpty(url)) {
            return;
        }

        // Fusion URLs go to H5Navigator, and any other non-empty URL opens in the web container.
        if(H5Navigator.isFusionUrl(url)) {
            H5Navigator.goZijiaTongxingUrl(activity, url);
        } else if (!TextUtils.isEmpty(url)) {
            openWebPage(activity, url);
        }
    }

    /**
     * 打开普通网页
     * @param activity
     * @param url
     */
    private void openWebPage(Activity activity, String url) {
        if(activity == null || StringUtil.isEmpty(url)) {
            return;
        }

        EsWebModel model = new EsWebModel();
        Uri uri = Uri.parse(url);
        // The URL is parsed and rebuilt before being stored in the model passed as "data_model".
        model.url = uri.buildUpon().toString();
        Intent intent = new Intent(activity, EsFusionWebActivity.class);
        intent.putExtra("data_model", model);
        activity.startActivity(intent);
    }

    private void goMain(Activity activity, Intent intent) {
        Intent mainIntent = new Intent(activity, MainV3Activity.class);
        activity.startActivity(mainIntent);
        // The intent is replayed from onActivityResumed of MainV3Activity.
        hasPendingIntent = true;
        pendingIntent = intent;
        if(needSwitch){
            // Shows the dialog only when an earlier h5login already set needSwitch.
            showSwitchUserDialog(activity);
        }
    }

    private void goPrivacy(Activity activity, Intent intent) {
        Intent startIntent = new Intent(activity, StartActivity.class);
        activity.startActivity(startIntent);
        // Stored like goMain, but replayed only once a MainV3Activity later resumes.
        hasPendingIntent = true;
        pendingIntent = intent;
    }

    private void resumePendingIntent(Activity activity) {
        if (hasPendingIntent) {
            // Cleared before handling, so the intent is replayed once; the reference is dropped
            // afterwards.
            hasPendingIntent = false;
            handleAppScheme(activity, pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // HOME
        if (activity instanceof MainV3Activity) {
            isMainCreated = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Session trackers get the count on stop after the decrement, so zero there means no
        // activity remains started.
        startedActivityCount++;//记录启动的activity数量
        SessionTracker.getInstance().onActivityStarted();
        SessionMonitor.getInstance().onActivityStarted();
        // Runs on every activity start once the legal provisions are accepted.
        if (AppPreferences.getInstance().isAgreedLegalProvisions()) {//同意条约后再拉取dimina配置
            DiminaRouter.getInstance().loadConfig();
        }
        if (activity instanceof PoiSelectActivity){// 页面入口
            AddressUtils.onPoiSelectStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume marks the main screen as in front and triggers any waiting link.
        if (activity instanceof MainV3Activity) {
            isMainResumed = true;

            // 存在待处理intent
            resumePendingIntent(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MainV3Activity) {
            isMainResumed = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        SessionTracker.getInstance().onActivityStopped(startedActivityCount);
        SessionMonitor.getInstance().onActivityStopped(startedActivityCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying the main screen sends later links back through goPrivacy unless they are
        // h5login links.
        if (activity instanceof MainV3Activity) {
            isMainCreated = false;
        }
    }
}
