/*
 * Drives QQ wallet payment through the QQ open-pay SDK. registerApp builds the IOpenApi handle and
 * stores the app id in QQPayManager, and pay and the support checks depend on that handle. pay
 * copies map entries into a PayApi request and hands it to the SDK, and the real outcome comes
 * back later through QQPayEntryActivity. Local failures are reported at once through notifyResult
 * to whatever QqCallback QQPayManager holds at that moment, so setCallback should come before pay
 * or sign.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.thirdpay.api.ChannelApi;
import com.didi.payment.thirdpay.api.QqCallback;
import com.didi.payment.thirdpay.util.Logger2;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.HashMap;

public class QQPayChannel implements ChannelApi {
    private static final String TAG = "QQPay";

    private Context context;
    /**
     * Null until registerApp succeeds and again after unregisterApp; isSupportPay and isInstalled
     * return false while it is null.
     */
    private IOpenApi openApi;

    public QQPayChannel(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        // Invalid input returns early and leaves any earlier openApi and stored app id in place.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        openApi = OpenApiFactory.getInstance(context, appId);
        // Stored so QQPayEntryActivity can build an IOpenApi for the same app id when the SDK
        // returns to the app.
        QQPayManager.getInstance().setAppId(appId);

        Logger2.debug(TAG, "QQ registerApp = " + appId);
    }

    @Override
    public void unregisterApp() {
        // Only the local handle is dropped; the app id and callback in QQPayManager remain set.
        openApi = null;

        Logger2.debug(TAG, "QQ unregisterApp");
    }

    @Override
    public boolean isSupportPay() {
        if (openApi != null) {
            Logger2.debug(TAG, "QQ isSupportPay failure");
            return openApi.isMobileQQSupportApi("pay");
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Reports true regardless of registration or installation.
        return true;
    }

    @Override
    public boolean isInstalled() {
        if (openApi != null) {
            Logger2.debug(TAG, "QQ isInstalled false");
            return openApi.isMobileQQInstalled();
        }
        return false;
    }

    @Override
    public void pay(HashMap<String, Object> param) {
        // With no openApi both checks return false, so an unregistered channel reports FAILURE
        // here instead of throwing.
        if (!isSupportPay() || !isInstalled() || param == null) {
            Logger2.debug(TAG, "QQ pay failure");
            notifyResult(QQPayResult.FAILURE);
            return;
        }

        try {
            PayApi api = new PayApi();

            // Missing keys become empty strings, and present values are turned into text by
            // concatenation, so the number 42 becomes "42".
            api.serialNumber = param.get("serialnumber") == null ? "" : "" + param.get("serialnumber");
            api.callbackScheme = param.get("callbackscheme") == null ? "" : "" + param.get("callbackscheme");
            api.pubAcc = param.get("pubacc") == null ? "" : "" + param.get("pubacc");
            api.pubAccHint = param.get("pubacchint") == null ? "" : "" + param.get("pubacchint");
            api.tokenId = param.get("tokenid") == null ? "" : "" + param.get("tokenid");
            api.nonce = param.get("nonce") == null ? "" : "" + param.get("nonce");
            // Defaults to the current Unix time in seconds. A present value must be a Long;
            // otherwise the cast throws and the catch reports FAILURE.
            api.timeStamp = param.get("timeStamp") == null ? System.currentTimeMillis() / 1000L : (Long) param.get("timeStamp");
            api.bargainorId = param.get("bargainorId") == null ? "" : "" + param.get("bargainorId");
            // Falls back to HMAC-SHA1 when the caller supplies no signature type.
            api.sigType = param.get("sigType") == null ? "HMAC-SHA1" : "" + param.get("sigType");
            api.sig = param.get("sig") == null ? "" : "" + param.get("sig");

            // On success nothing is reported here; the result arrives through
            // QQPayEntryActivity.onOpenResponse.
            if (api.checkParams()) {
                Logger2.debug(TAG, "QQ pay callbackScheme" + api.callbackScheme);
                openApi.execApi(api);
            } else {
                Logger2.debug(TAG, "QQ pay failure");
                notifyResult(QQPayResult.FAILURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "QQ pay failure");
            notifyResult(QQPayResult.FAILURE);
        }
    }

    @Override
    public void sign(Context context, String uri) {
        // Does not use openApi, so this works without registerApp; the given context, not the
        // constructor's, starts the activity.
        if (context == null || TextUtils.isEmpty(uri)) {
            Logger2.debug(TAG, "QQ sign failure");
            notifyResult(QQPayResult.FAILURE);
            return;
        }

        try {
            Uri uri1 = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
            // NEW_TASK lets the view intent start from a non-Activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            Logger2.debug(TAG, "QQ sign uri = " + uri1.toString());
        } catch (Exception e) {
            Logger2.debug(TAG, "QQ sign failure");
            notifyResult(QQPayResult.FAILURE);
        }
    }

    @Override
    public void setCallback(QqCallback callback) {
        QQPayManager.getInstance().setCallback(callback);
    }

    @Override
    public void clearCallback() {
        QQPayManager.getInstance().setCallback(null);
    }

    /**
     * The optional first vararg becomes errMsg, and with none errMsg stays null. When no callback
     * is registered, the result is only logged.
     */
    private void notifyResult(int errCode, String... params) {
        QQPayResult result = new QQPayResult();
        result.errCode = errCode;
        if (params != null && params.length >= 1) {
            result.errMsg = params[0];
        }

        Logger2.debug(TAG, "QQ onQQPayResult errCode = " + result.errCode + " errStr = " + result.errMsg);

        if (QQPayManager.getInstance().getCallback() != null) {
            QQPayManager.getInstance().getCallback().onResult(result);
        }
    }
}
