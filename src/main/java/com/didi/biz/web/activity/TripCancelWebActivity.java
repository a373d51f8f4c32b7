/*
 * Opens the trip cancellation web page for an order and returns the page's submit outcome to the
 * caller as the activity result. The caller passes the order id as the "oid" extra, through
 * startMeFromFragment. onCreate reads the id, then builds a WebViewModel whose URL carries it, and
 * stores it under "data_model" before super.onCreate runs. Only after the base class is created
 * does it fetch the bridge and register three handlers: a submit callback plus show and hide of
 * the loading dialog.
 */
package com.didi.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.web.models.WebResult;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.psngr.R;

import org.json.JSONObject;

public class TripCancelWebActivity extends WebActivity {

    private String orderId;

    /**
     * Declaring this field hides the inherited field of the same name, so the code in this class
     * uses the instance returned by getJavascriptBridge.
     */
    private JavascriptBridge javascriptBridge;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // 这几个方法顺序不能颠倒。
        initViews();
        showLoginFailed();
        super.onCreate(savedInstanceState);

        javascriptBridge = getJavascriptBridge();
        appendUserAgent();
    }

    /**
     * finish() does not return from onCreate, so even with an empty id the remaining setup steps
     * still run before the activity closes.
     */
    private void initViews() {
        orderId = getIntent().getStringExtra("oid");
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showInfo(getString(R.string.webview_order_isempty_message));
            finish();
        }
    }

    private void showLoginFailed() {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = registerJsHandlers();
        webViewModel.isSupportCache = false;

        webViewModel.title = getString(R.string.trip_cancel);

        // Writes the model into this activity's own intent, so it is already there when the base
        // class's onCreate runs next.
        getIntent().putExtra("data_model", webViewModel);
    }

    private void appendUserAgent() {
        // Js提交回调函数
        javascriptBridge.addHandler("on_submit_callback", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                WebResult webResult = new WebResult();
                webResult.parse(jsonObject);
                // Any code other than OK, including whatever parse leaves when the payload lacks a
                // code, is reported as RESULT_CANCELED. The page's message is shown in both cases
                // before closing.
                if (webResult.code == WebResult.ResultCode.OK) {
                    // 确认成功
                    setResult(RESULT_OK);
                } else {
                    // 确认失败
                    setResult(RESULT_CANCELED);
                }
                ToastHelper.showInfo(webResult.message);
                finish();
                return null;
            }
        });

        // 显示Toast
        javascriptBridge.addHandler("show_toast", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // A missing show_mode defaults to "", which leaves the dialog unchanged; "0"
                    // shows it with false and any other value with true.
                    String showMode = jsonObject.optString("show_mode", "");
                    if (!TextUtils.isEmpty(showMode)) {
                        DialogHelper.show("", !showMode.equals("0"));
                    }
                }
                return "";
            }
        });

        // 隐藏Toast
        javascriptBridge.addHandler("hide_toast", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                DialogHelper.dismiss();
                return "";
            }
        });
    }

    private String registerJsHandlers() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ApiUrls.tripCancelUrl).append("?oid=" + orderId);
        return stringBuffer.toString();
    }

    /**
     * A null fragment starts nothing. Otherwise the result set by the submit handler comes back to
     * the fragment's onActivityResult under requestCode.
     */
    public static void startMeFromFragment(Fragment fragment, String orderId, int requestCode) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), TripCancelWebActivity.class);
            intent.putExtra("oid", orderId);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        DialogHelper.dismiss();
    }

}
