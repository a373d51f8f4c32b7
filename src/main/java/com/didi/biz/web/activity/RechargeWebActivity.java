/*
 * Sets up a page that starts WeChat or Alipay recharge payments on request from its JavaScript,
 * and shows or hides a loading dialog. The handlers are added to the inherited javascriptBridge
 * after super.onCreate. Each payment hands its parameters to PayManager together with one of the
 * two callback fields. Those callbacks report the outcome to the page by calling "paybackWX" or
 * "paybackAlipay" with a JSON body {"errno":"n"}, where "1" means success and other values come
 * from the failure code. onDestroy dismisses the dialog so it does not outlive the screen.
 */
package com.didi.biz.web.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.util.Logger;
import com.didichuxing.es.comp.pay.PayManager;
import com.didichuxing.es.comp.pay.alipay.model.AliPayModel;
import com.didichuxing.es.comp.pay.common.callback.PayCallback;
import com.didichuxing.es.comp.pay.common.param.PayParamHolder;
import com.didichuxing.es.comp.pay.common.model.PayResult;
import com.didichuxing.es.comp.pay.wxpay.model.WXPayModel;
import com.didichuxing.es.comp.pay.wxpay.param.WXPayParams;

import org.json.JSONObject;

public class RechargeWebActivity extends WebActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Overrides the bridge entry point with a body that only returns null, so calls arriving
     * through this method do nothing here.
     */
    @Override @JavascriptInterface public String registerHandler(String s, Object o) {
        return null;
    }

    /**
     * Must run after super.onCreate, because it uses the inherited javascriptBridge. The callback
     * fields it references are set by field initializers during construction, so they are non-null
     * by the time any handler fires.
     */
    private void initViews() {
        javascriptBridge.addHandler("payByWX", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                Logger.debug("payByWX execute jsonObject=" + jsonObject);
                if (jsonObject != null) {
                    DebugLog.record("RechargeWebActivity", "recharge", "payByWX");
                    Analytics.onEvent("zeusapp_x_rechargewx_recg_ck");
                    PayParamHolder<WXPayParams> payParamHolder = new PayParamHolder<>();
                    WXPayParams params = new WXPayParams();
                    // optString returns "" for a missing key, so an absent field reaches
                    // WXPayParams as an empty string, not null.
                    params.setAppId(jsonObject.optString("appid"));
                    params.setPartnerId(jsonObject.optString("partnerid"));
                    params.setPrepayId(jsonObject.optString("prepayid"));
                    params.setPackage(jsonObject.optString("package"));
                    params.setNonceStr(jsonObject.optString("noncestr"));
                    params.setTimestamp(jsonObject.optString("timestamp"));
                    params.setSign(jsonObject.optString("sign"));
                    payParamHolder.setData(params);
                    // Unlike the Alipay call, this overload is given no activity; the outcome
                    // arrives on wxPayCallback.
                    PayManager.pay(payParamHolder, wxPayCallback);
                }
                return null;
            }
        });

        // Records the debug log even when the payload is null, but only a non-null payload
        // triggers the analytics event and the payment.
        javascriptBridge.addHandler("payByAli", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                Logger.debug("payByAli execute jsonObject=" + jsonObject);
                DebugLog.record("RechargeWebActivity", "recharge", "payByAli");
                if (jsonObject != null) {
                    Analytics.onEvent("zeusapp_x_rechargealipay_recg_ck");
                    PayParamHolder<String> payParamHolder = new PayParamHolder<>();
                    // The whole Alipay order is passed as the single "pay_string" value.
                    payParamHolder.setData(jsonObject.optString("pay_string"));
                    PayManager.pay(RechargeWebActivity.this, payParamHolder, aliPayCallback);
                }
                return null;
            }
        });

        javascriptBridge.addHandler("show_toast", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                Logger.debug("show_toast,jsonObject=" + jsonObject);
                // A non-null payload whose text is not "0" passes true to DialogHelper.show; a
                // null payload passes false.
                if (jsonObject != null && !"0".equals(jsonObject.toString())) {
                    DialogHelper.show("", true);
                } else {
                    DialogHelper.show("", false);
                }
                return null;
            }
        });
        // Hides the dialog whatever the payload, including null.
        javascriptBridge.addHandler("hide_toast", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                Logger.debug("hide_toast,jsonObject=" + jsonObject);
                DialogHelper.dismiss();
                return null;
            }
        });
    }

    private PayCallback<WXPayModel> wxPayCallback = new PayCallback<WXPayModel>() {
        @Override public void onStart() {
        }

        // Success is always reported to the page as errno "1", whatever the result carries.
        @Override public void onSuccess(PayResult<WXPayModel> wxPayModelPayResult) {
            javascriptBridge.callJs("paybackWX", "{\"errno\":\"1\"}");
        }

        @Override public void onFailure(PayResult<WXPayModel> wxPayModelPayResult) {
            // 将支付结果码映射为回传给页面的 errno，默认 3
            int resultStatus = 3;
            // A null result keeps the default 3. Tracing the mapping: code -101 gives 0, -2 gives
            // 2, -102 gives 4, and any other code, such as -1, stays 3.
            if (wxPayModelPayResult != null) {
                switch (wxPayModelPayResult.getCode()) {
                    case -101:
                        resultStatus = 0;
                        break;
                    case -2:
                        resultStatus = 2;
                        break;
                    case -102:
                        resultStatus = 4;
                        break;
                    default:
                        break;
                }
            }
            // The errno is sent as a quoted string, for example {"errno":"2"} for code -2,
            // matching the quoted "1" used on success.
            String jsonString = "{\"errno\":\"" + resultStatus + "\"}";
            javascriptBridge.callJs("paybackWX", jsonString);
        }

        @Override public void onFinish() {

        }
    };

    private PayCallback<AliPayModel> aliPayCallback = new PayCallback<AliPayModel>() {
        @Override public void onStart() {

        }

        @Override public void onSuccess(PayResult<AliPayModel> aliPayModelPayResult) {
            javascriptBridge.callJs("paybackAlipay", "{\"errno\":\"1\"}");
        }

        @Override public void onFailure(PayResult<AliPayModel> aliPayModelPayResult) {
            // Only code -2 maps to "2"; a null result or any other code reports "3".
            String errno = "3";
            if (aliPayModelPayResult != null) {
                if (aliPayModelPayResult.getCode() == -2) {
                    errno = "2";
                }
            }
            String jsonString = "{\"errno\":\"" + errno + "\"}";
            javascriptBridge.callJs("paybackAlipay", jsonString);
        }

        @Override public void onFinish() {

        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
        DialogHelper.dismiss();
    }

}
