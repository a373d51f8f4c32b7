/*
 * Web page for recharging whose script can start WeChat or Alipay payments and show or hide a
 * native toast dialog through named bridge handlers. The handlers are registered in onCreate once
 * super.onCreate has returned. Each payment handler builds pay parameters from the JSON it
 * receives and hands them to PayManager with one of two listener fields. Those listeners report
 * the outcome to the page by calling paybackWX or paybackAlipay with a hand-built JSON errno
 * string. onDestroy hides the toast dialog so it is not left on screen.
 */
package com.didi.es.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.didi.es.base.web.JavascriptBridge;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.common.pay.PayStyleHelper;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.pay.PayManager;
import com.didi.es.psngr.esbase.pay.alipay.model.AliPayResponse;
import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;

import org.json.JSONObject;

public class RechargeWebActivity extends WebActivity {
    // 传入webview url启动本activity的统一接口
    public static void startMe(final BaseActivity activity, String url,
                               String customparams, final boolean isShowProgressDialog, int requestCode) {
        // Returns without starting anything when there is no activity or the URL is null or empty.
        if (null == activity || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        AppLogger.e("WebActivity startMe url=" + url);
        // 是否显示进度条
        webViewModel.isShowProgressDialog = isShowProgressDialog;
        webViewModel.customparams = customparams;
        final Intent intent = new Intent(activity, RechargeWebActivity.class);
        // The model travels under the "data_model" extra, and the result returns to the caller's
        // onActivityResult with requestCode.
        intent.putExtra("data_model", webViewModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerJsHandlers();
    }

    private void registerJsHandlers() {
        //微信支付的回调
        jsBridge.registerHandler("payByWX", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject jsonObject) {
                AppLogger.e("payByWX execute jsonObject=" + jsonObject);
                // A null payload is ignored, so no payment starts and the page gets no paybackWX
                // call.
                if (jsonObject == null) {
                    return null;
                }
                TraceLogger.trace("RechargeWebActivity", "recharge", "payByWX");
                EventTracker.trackEvent("zeusapp_x_rechargewx_recg_ck");
                // PayStyleHelper is initialised with the application before every WeChat payment.
                PayStyleHelper.init(ActivityTracker.getInstance().getApplication());
                PayParam2<WXPayParam> payParam = new PayParam2<>();
                WXPayParam wxPayParam = new WXPayParam();
                // Each field is read with optString, so a missing key yields an empty string
                // instead of an exception.
                wxPayParam.setAppid(jsonObject.optString("appid"));
                wxPayParam.setPartnerid(jsonObject.optString("partnerid"));
                wxPayParam.setPrepayId(jsonObject.optString("prepayid"));
                wxPayParam.setPackageStr(jsonObject.optString("package"));
                wxPayParam.setNonceStr(jsonObject.optString("noncestr"));
                wxPayParam.setTimestamp(jsonObject.optString("timestamp"));
                wxPayParam.setSign(jsonObject.optString("sign"));
                payParam.setParamData(wxPayParam);
                // Unlike the Alipay path, no activity is passed here, and the outcome arrives on
                // wxPayListener.
                PayManager.pay(payParam, wxPayListener);
                return null;
            }
        });
        //支付宝支付的回调
        jsBridge.registerHandler("payByAli", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject jsonObject) {
                AppLogger.e("payByAli execute jsonObject=" + jsonObject);
                // Unlike payByWX, the trace is written even when the payload turns out to be null.
                TraceLogger.trace("RechargeWebActivity", "recharge", "payByAli");
                if (jsonObject == null) {
                    return null;
                }
                EventTracker.trackEvent("zeusapp_x_rechargealipay_recg_ck");
                PayParam2<String> payParam = new PayParam2<>();
                // The whole Alipay order string is taken from the pay_string key and passed on
                // unchanged.
                payParam.setParamData(jsonObject.optString("pay_string"));
                PayManager.pay(RechargeWebActivity.this, payParam, alipayListener);
                return null;
            }
        });
        // 显示Toast 到Native
        jsBridge.registerHandler("show_toast", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject jsonObject) {
                AppLogger.e("show_toast,jsonObject=" + jsonObject);
                // The dialog is shown with an empty message, and the flag is false when the
                // payload is null or its text is exactly "0", and true otherwise.
                DialogHelper.showToastDialog("", jsonObject != null && !"0".equals(jsonObject.toString()));
                return null;
            }
        });
        // 隐藏Toast 到Native
        jsBridge.registerHandler("hide_toast", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject jsonObject) {
                AppLogger.e("hide_toast,jsonObject=" + jsonObject);
                DialogHelper.hideToastDialog();
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any toast dialog the page left showing, since the page can no longer send
        // hide_toast once it is destroyed.
        DialogHelper.hideToastDialog();
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener exists before any
     * bridge handler can use it.
     */
    private final PayCallback<WXPayResult> wxPayListener = new PayCallback<WXPayResult>() {

        @Override
        public void onSuccess(PayResult<WXPayResult> result) {
            jsBridge.callJs("paybackWX", "{\"errno\":\"1\"}");
        }

        @Override
        public void onFailure(PayResult<WXPayResult> payResult) {
            // Failure mapping: result code -102 sends 4, -101 sends 0, -2 sends 2, and any other
            // code or a null result sends 3, while success sends 1; for example, code -2 produces
            // {"errno":"2"}.
            int errno = 3;
            if (payResult != null) {
                int errStatus = payResult.getResultCode();
                if (errStatus == -102) {
                    errno = 4;
                } else if (errStatus == -101) {
                    errno = 0;
                } else if (errStatus == -2) {
                    errno = 2;
                } else {
                    errno = 3;
                }
            }

            TraceLogger.trace("RechargeWebActivity", "wXPayListener.onPayFail", "payResult=" + payResult);
            // The errno is one of 0, 2, 3 or 4, a single digit, so building the JSON by string
            // concatenation needs no escaping.
            jsBridge.callJs("paybackWX", "{\"errno\":\"" + errno + "\"}");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    };

    private final PayCallback<AliPayResponse> alipayListener = new PayCallback<AliPayResponse>() {

        @Override
        public void onSuccess(PayResult<AliPayResponse> token) {
            jsBridge.callJs("paybackAlipay", "{\"errno\":\"1\"}");
        }

        @Override
        public void onFailure(PayResult<AliPayResponse> payResult) {
            // Alipay uses a smaller mapping: -2 gives "2", and every other code or a null result
            // gives "3", while success sends "1".
            String errno = "3";
            if (payResult != null) {
                int errStatus = payResult.getResultCode();
                if (errStatus == -2) {
                    errno = "2";
                } else {
                    errno = "3";
                }
            }
            jsBridge.callJs("paybackAlipay", "{\"errno\":\"" + errno + "\"}");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Exposed to page script and returns null for every name and payload, so script calls to
     * registerHandler have no effect here.
     */
    @Override
    @JavascriptInterface
    public String registerHandler(String name, Object data) {
        return null;
    }

}
