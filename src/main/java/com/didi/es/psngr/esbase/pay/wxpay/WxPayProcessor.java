/*
 * Drives a WeChat payment in two halves joined by static state. init creates the shared IWXAPI,
 * records the installed WeChat version name and makes the singleton. pay stores the caller's
 * callback on that singleton, calls onStart, then runs WxPayTask, which checks the environment and
 * parameters off the main thread and sends a PayReq. A local failure is reported back on the main
 * thread through notifyFailure. A request that is sent reports nothing here; its outcome arrives
 * later when MyWXPayEntryActivity calls a notify method on getInstance(). Both notify methods call
 * onFinish and clear payInProgress.
 */
package com.didi.es.psngr.esbase.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.callback.PayProcessor;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.didi.es.psngr.esbase.pay.wxpay.util.AppVersionHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付Processor
 */

public class WxPayProcessor implements PayProcessor<WXPayParam, WXPayResult> {

    public static final int RESULT_OK = 0;

    /**
     * These local codes are set by WxPayTask when a payment stops before or while the request is
     * sent; results from the entry activity carry the client's errCode instead.
     */
    public static final int ERROR_NOT_INIT = -100;
    public static final int ERROR_NOT_INSTALLED = -101;
    public static final int ERROR_VERSION_LOW = -102;
    public static final int ERROR_UNKNOWN = -103;
    public static final int ERROR_PARAM = -104;

    public static final int ERROR_COMMON = -1;
    public static final int ERROR_CANCEL = -2;

    private static final String TAG = WxPayProcessor.class.getName();
    private static IWXAPI api;
    private static WxPayProcessor instance;
    /**
     * 微信版本号
     */
    private static String wxVersion;
    /**
     * Raised by WxPayTask only after every check passes and lowered by either notify method; being
     * static, it is one flag for the whole process.
     */
    private static boolean payInProgress = false;
    /**
     * Lives on the singleton, so each pay call replaces the callback stored by the previous one.
     */
    private PayCallback<WXPayResult> callback;


    /**
     * 获取微信版本号
     */
    public static String getWxVersion() {
        return wxVersion;
    }

    private WxPayProcessor() {
    }

    public static WxPayProcessor getInstance() {
        return instance;
    }

    public static IWXAPI getApi() {
        return api;
    }

    /**
     * 初始化微信Api
     */
    public static void init(Context context, String appid) {
        // Setup runs again whenever either the API or the singleton is missing. Once both exist,
        // later calls change nothing, even when they pass a different appid.
        if (api == null || instance == null) {
            api = WXAPIFactory.createWXAPI(context, appid);
            api.registerApp(appid);
            // May be null; checkEnvironment then skips its version check, while
            // WxPayHelper.isPaySupported answers false.
            wxVersion = AppVersionHelper.getVersionName(context, "com.tencent.mm");
            instance = new WxPayProcessor();
        }
    }

    public static boolean isPayInProgress() {
        return payInProgress;
    }

    @Override
    public void pay(Activity activity, PayParam2<WXPayParam> payParam, PayCallback<WXPayResult> callback) {
        // The activity is not used; both overloads behave the same.
        pay(payParam, callback);
    }

    @Override
    public void pay(PayParam2<WXPayParam> payParam, PayCallback<WXPayResult> callback) {
        // The callback is stored before the task starts, so a failure from the task or a reply
        // through the entry activity can find it; onStart runs synchronously on the calling
        // thread.
        this.callback = callback;
        if (callback != null) {
            callback.onStart();
        }
        // execute wraps the payload in a one-element array, so a null payload still arrives as an
        // array and is rejected by the data == null check.
        new WxPayTask(this).execute(payParam.getParamData());
    }


    @Override
    public void notifySuccess(PayResult<WXPayResult> payResult) {
        // With no callback the result is dropped, but the flag is still cleared.
        if (callback != null) {
            callback.onSuccess(payResult);
            callback.onFinish();
        }
        payInProgress = false;
    }

    @Override
    public void notifyFailure(PayResult<WXPayResult> payResult) {
        if (callback != null) {
            callback.onFailure(payResult);
            callback.onFinish();
        }
        payInProgress = false;
    }


    /**
     * 微信支付异步请求
     */
    private static class WxPayTask extends AsyncTask<WXPayParam, Void, PayResult<WXPayResult>> {

        PayProcessor<WXPayParam, WXPayResult> processor;

        private WxPayTask(PayProcessor<WXPayParam, WXPayResult> processor) {
            this.processor = processor;
        }

        @Override
        protected PayResult<WXPayResult> doInBackground(WXPayParam... payParam) {
            // Runs on a background thread; the returned value is handed to onPostExecute on the
            // main thread.
            return sendRequest(payParam);
        }

        protected PayResult<WXPayResult> sendRequest(WXPayParam... payParam) {
            // 检查支付环境是否满足
            PayResult<WXPayResult> payResult = checkEnvironment();
            // Environment failures take precedence over bad parameters. For example, with WeChat
            // not installed and a null payload, the result is ERROR_NOT_INSTALLED (-101), not
            // ERROR_PARAM.
            if (payResult != null) {
                return payResult;
            }
            if (payParam == null) {
                payResult = new PayResult<WXPayResult>();
                payResult.setResultCode(ERROR_PARAM);
                payResult.setResultMsg("param error");
                return payResult;
            }
            WXPayParam data = payParam[0];
            // appid is the only field validated; the other fields go into PayReq as given, even if
            // they are null.
            if (data == null || TextUtils.isEmpty(data.getAppid())) {
                payResult = new PayResult<WXPayResult>();
                payResult.setResultCode(ERROR_PARAM);
                payResult.setResultMsg("param error");
                return payResult;
            }
            // The flag stays raised until a result is delivered.
            payInProgress = true;
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayId();
            req.nonceStr = data.getNonceStr();
            req.timeStamp = data.getTimestamp();
            req.packageValue = data.getPackageStr();
            req.sign = data.getSign();
            // A true result only means the request was handed to the client. The method then
            // returns null, so nothing is reported here and the final result comes through the
            // entry activity.
            if (!api.sendReq(req)) {
                payResult = new PayResult<WXPayResult>();
                payResult.setResultCode(ERROR_UNKNOWN);
                payResult.setResultMsg("send request failed");
                return payResult;
            }
            return null;
        }

        @Override
        protected void onPostExecute(PayResult<WXPayResult> payResult) {
            deliverResult(payResult);
        }

        protected void deliverResult(PayResult<WXPayResult> payResult) {
            super.onPostExecute(payResult);
            // A null result means the request was sent, so no callback is made yet.
            if (payResult != null) {
                processor.notifyFailure(payResult);
            }
        }

        /**
         * Returns a result for the first failing check in the order init, installed, version, or
         * null when all of them pass.
         */
        private PayResult<WXPayResult> checkEnvironment() {
            // 检查是否初始化
            if (api == null) {
                Log.e(TAG, "weixin pay not init!");
                PayResult<WXPayResult> payResult = new PayResult<WXPayResult>();
                payResult.setResultCode(ERROR_NOT_INIT);
                payResult.setResultMsg("not init,please retry!");
                return payResult;
            }

            // 检查是否安装微信客户端
            if (!api.isWXAppInstalled()) {
                PayResult<WXPayResult> payResult = new PayResult<WXPayResult>();
                payResult.setResultCode(ERROR_NOT_INSTALLED);
                payResult.setResultMsg("not installed weixin!");
                return payResult;
            }

            // 检查微信版本是否支持支付
            if (wxVersion != null) {
                // For example, "5.2" against "5.3" gives -1 and fails the payment with
                // ERROR_VERSION_LOW (-102).
                if (compareVersion(wxVersion, "5.3") < 0) {
                    PayResult<WXPayResult> payResult = new PayResult<WXPayResult>();
                    payResult.setResultCode(ERROR_VERSION_LOW);
                    payResult.setResultMsg("the weixin version is too low");
                    return payResult;
                }
            }
            return null;
        }
    }

    /** Compares two version names by their numeric parts ("10.0" is above "5.3"). */
    public static int compareVersion(String v1, String v2) {
        // split takes a regular expression, so the dot is escaped; "5.3" gives ["5", "3"].
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // The shorter version is padded with empty parts that count as 0, so "5.3" against "5.3.0"
        // returns 0. Trace: "10.0" against "5.3" compares 10 with 5 at i = 0 and returns 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = versionPart(i < a.length ? a[i] : "");
            int y = versionPart(i < b.length ? b[i] : "");
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        // Everything from the first non-digit onward is dropped: " 7-beta" becomes "7", and "beta"
        // becomes "", which counts as 0. A part with more digits than an int can hold makes
        // parseInt throw NumberFormatException.
        String digits = part.trim().replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
