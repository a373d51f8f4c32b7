/*
 * Drives WX payments, contract signing and mini-program launches through the WX OpenSDK.
 * registerApp2 creates and registers the IWXAPI and stores the app id in WXPayManager for
 * WXPayEntryActivity, and the request methods first run an isSupport check that returns false
 * while api is null. Requests are only sent from here; their outcomes come back through
 * WXPayEntryActivity or the dispatcher handler that WXPayManager.setCallback installs. Local
 * failures go straight to the current WxCallback through notifyResult: -5 for a failed
 * precondition and, in most methods, -9999999 when building or sending the request fails.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.payment.thirdpay.api.WxApi;
import com.didi.payment.thirdpay.api.WxCallback;
import com.didi.payment.thirdpay.util.Logger2;
import com.didi.payment.thirdpay.util.WxInstallTips;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayChannel implements WxApi {
    private static final String TAG = "WXPay";

    private Context context;
    /**
     * Null before registerApp2 and after unregisterApp; the support checks and isInstalled return
     * false while it is null.
     */
    private IWXAPI api;

    public WXPayChannel(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp2(final String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        // Stored for WXPayEntryActivity, which builds its own IWXAPI from this id.
        WXPayManager.getInstance().setAppId(appId);

        Logger2.info(TAG, "WX registerApp = " + appId);
    }

    @Override
    public void unregisterApp() {
        if (api != null) {
            Logger2.info(TAG, "WX unregisterApp");
            api.unregisterApp();
            api = null;
        }
    }

    @Override
    public boolean isSupportPay() {
        if (api == null) {
            return false;
        }
        // Besides returning false, a missing install shows WxInstallTips with the channel's
        // context, so pay and the sign methods can trigger that tip.
        if (!isInstalled()) {
            Logger2.info(TAG, "WX is not installed");
            WxInstallTips.show(context);
            return false;
        }
        //检测支付功能
        int supportAPI = api.getWXAppSupportAPI();
        // getWXAppSupportAPI reports the installed app's API level, and anything below the SDK's
        // PAY_SUPPORTED_SDK_INT rejects payment.
        if (supportAPI < Build.PAY_SUPPORTED_SDK_INT) {
            Logger2.info(TAG, "WX is not support,current version:" + supportAPI);
            return false;
        }
        return true;
    }

    @Override
    public boolean isHkSupportPay() {
        if (api == null) {
            return false;
        }
        if (!isInstalled()) {
            Logger2.info(TAG, "WX is not installed");
            WxInstallTips.show(context);
            return false;
        }
        //检测支付功能
        int supportAPI = api.getWXAppSupportAPI();
        // Same install checks as isSupportPay, but compared against a fixed numeric level instead
        // of the SDK constant; payHk relies on this check.
        if (supportAPI < 620824064) {
            Logger2.info(TAG, "WX HK is not support,current version:" + supportAPI);
            return false;
        }
        return true;
    }


    @Override
    public boolean isSupportSign() {
        if (api == null) {
            return false;
        }
        if (!isInstalled()) {
            Logger2.info(TAG, "WX is not installed");
            WxInstallTips.show(context);
            return false;
        }
        //检测支付功能
        int supportAPI = api.getWXAppSupportAPI();
        // Uses the same threshold as payment, so any installed version that passes isSupportPay
        // also passes this signing check.
        if (supportAPI < Build.PAY_SUPPORTED_SDK_INT) {
            Logger2.info(TAG, "WX is not support,current version:" + supportAPI);
            return false;
        }
        return true;
    }


    @Override
    public boolean isSupportScore() {
        if (api == null) {
            return false;
        }
        if (!isInstalled()) {
            Logger2.info(TAG, "WX is not installed");
            WxInstallTips.show(context);
            return false;
        }
        int supportAPI = api.getWXAppSupportAPI();
        // Shares the install checks but compares against its own literal level.
        if (supportAPI < 620889344) {
            Logger2.info(TAG, "WX is not support,current version:" + supportAPI);
            return false;
        }
        return true;
    }

    @Override
    public boolean isInstalled() {
        if (api == null) {
            return false;
        }
        return api.isWXAppInstalled();
    }

    @Override
    public void pay(HashMap<String, Object> param) {
        // isSupportPay already covers a missing api and a missing install, and it runs before the
        // null check on param.
        if (!isSupportPay() || param == null) {
            Logger2.info(TAG, "WX pay failure");
            notifyResult(-5);
            return;
        }

        try {
            PayReq api = new PayReq();
            // String.valueOf turns a missing key into the text "null", not an empty string as in
            // the QQ channel.
            api.appId = String.valueOf(param.get("appid"));
            api.partnerId = String.valueOf(param.get("partnerid"));
            api.prepayId = String.valueOf(param.get("prepayid"));
            api.nonceStr = String.valueOf(param.get("noncestr"));
            api.timeStamp = String.valueOf(param.get("timestamp"));
            api.packageValue = String.valueOf(param.get("package"));
            api.sign = String.valueOf(param.get("sign"));

            // The local PayReq shadows the api field, so this.api is needed to reach the IWXAPI. A
            // false from sendReq reports -9999999 at once.
            if (!this.api.sendReq(api)) {
                Logger2.info(TAG, "WX pay failure");
                notifyResult(-9999999);
                return;
            }
            Logger2.info(TAG, "WX pay = " + api.appId);
        } catch (Exception e) {
            Logger2.info(TAG, "WX pay failure");
            notifyResult(-9999999);
        }
    }

    @Override
    public void payHk(HashMap<String, Object> param) {
        if (!isHkSupportPay() || param == null) {
            Logger2.info(TAG, "WX pay failure");
            notifyResult(-5);
            return;
        }

        try {
            HashMap<String, String> queryInfo = new HashMap<>();
            // The prepay id is sent as the token entry of a business webview request.
            queryInfo.put("token", String.valueOf(param.get("prepayid")));

            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // businessType must parse as an int. A missing key gives "null", parseInt throws, and
            // the catch reports -5 rather than -9999999.
            req.businessType = Integer.parseInt(String.valueOf(param.get("businessType")));
            req.queryInfo = queryInfo;
            // The boolean from sendReq is not checked here, so a rejected send produces no local
            // result.
            api.sendReq(req);

            Logger2.info(TAG, "WX HK pay = " + req.queryInfo);
        } catch (Exception e) {
            notifyResult(-5);
        }
    }

    @Override
    public void sign(String uri) {
        // A null or empty uri fails the precondition and reports -5.
        if (!isSupportSign() || !isInstalled() || TextUtils.isEmpty(uri)) {
            Logger2.info(TAG, "WX sign failure");
            notifyResult(-5);
            return;
        }

        try {
            OpenWebview.Req req = new OpenWebview.Req();
            // The uri is passed unchanged as the webview URL.
            req.url = uri;

            api.sendReq(req);

            Logger2.info(TAG, "WX sign = " + uri);
        } catch (Exception e) {
            Logger2.info(TAG, "WX sign failure");
            notifyResult(-9999999);
        }
    }

    @Override
    public void signNew(String uri) {
        if (!isSupportSign() || !isInstalled() || TextUtils.isEmpty(uri)) {
            Logger2.info(TAG, "WX signNew failure");
            notifyResult(-5);
            return;
        }

        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // The business type is fixed at 12 and the uri goes under pre_entrustweb_id, whereas
            // sign sends it as a plain webview URL.
            req.businessType = 12;
            HashMap<String, String> queryInfo = new HashMap<>();
            queryInfo.put("pre_entrustweb_id", uri);
            req.queryInfo = queryInfo;

            api.sendReq(req);

            Logger2.debug(TAG, "WX businessType = wxpayScoreEnable signUrl = " + uri);
        } catch (Exception e) {
            Logger2.debug(TAG, "WX sign failure");
            notifyResult(-9999999);
        }
    }

    @Override
    public void zffSign(String businessType, String query) {
        // Both businessType and query must be non-empty; they go to the SDK unchanged.
        if (!isSupportSign() || !isInstalled() || TextUtils.isEmpty(businessType) || TextUtils.isEmpty(query)) {
            Logger2.debug(TAG, "WX zffSign failure");
            notifyResult(-5);
            return;
        }

        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = businessType;
            req.query = query;

            api.sendReq(req);

            Logger2.debug(TAG, "WX businessType = " + businessType + " query = " + query);
        } catch (Exception e) {
            Logger2.debug(TAG, "WX sign failure");
            notifyResult(-9999999);
        }
    }

    @Override
    public void verify(String miniprogramType, int state, String openId) {
        // No request is sent. The only effects are a -5 result when signing is unsupported, plus
        // log lines.
        if (!isSupportSign() || !isInstalled()) {
            Logger2.info(TAG, "WX verify failure");
            notifyResult(-5);
        }

        Logger2.info(TAG, "verify was Already Discard");
    }

    @Override
    public void verifyWithMiniApp(String userName, int miniprogramType, String path) {
        if (!isSupportSign() || !isInstalled()) {
            Logger2.info(TAG, "WX verifyWithMiniApp failure");
            notifyResult(-5);
            return;
        }

        try {
            // The mini program's reply comes back through the dispatcher handler in WXPayManager,
            // which reads its extMsg.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;  // 填小程序原始id
            req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = miniprogramType;   // 可选打开 开发版，体验版和正式版
            api.sendReq(req);

            Logger2.info(TAG, "WX verifyWithMiniApp = " + userName);
        } catch (Exception e) {
            Logger2.info(TAG, "WX verifyWithMiniApp failure");
            notifyResult(-9999999);
        }
    }

    @Override
    public void setCallback(WxCallback callback) {
        // WXPayManager.setCallback also installs the dispatcher event handler.
        WXPayManager.getInstance().setCallback(callback);
    }

    @Override
    public void clearCallback() {
        // Passing null still installs a dispatcher handler, which then only finishes the activity
        // without reporting.
        WXPayManager.getInstance().setCallback(null);
    }

    /**
     * The optional first vararg becomes errStr; callers in this class pass none, so errStr stays
     * null. With no callback, the result is only logged.
     */
    private void notifyResult(int orderStatus, String... params) {
        WxPayResponse result = new WxPayResponse();
        result.orderStatus = orderStatus;
        if (params != null && params.length >= 1) {
            result.errStr = params[0];
        }

        Logger2.info(TAG, "WX onWXPayResult errCode = " + result.orderStatus + " errStr = " + result.errStr);

        if (WXPayManager.getInstance().getCallback() != null) {
            WXPayManager.getInstance().getCallback().onResult(result);
        }
    }

    @Deprecated
    private String getAppVersion(Context context) {
        if (context == null) {
            return "0";
        }

        String version = "0";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(WXPayConstants.WECHAT_PACKAGE,
                    PackageManager.GET_SERVICES);
            if (packageInfo != null) {
                version = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
