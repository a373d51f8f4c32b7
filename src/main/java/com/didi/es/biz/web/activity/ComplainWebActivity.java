/*
 * Complaint web page for one order. onCreate reads the order id, source and user type from the
 * extras, builds the page URL from them and stores a titled WebViewModel in the intent before
 * super.onCreate, then registers an "on_submit_callback" handler on the JavaScript bridge. On
 * submit, the page's result code sets RESULT_OK or RESULT_CANCELED, its message is shown as a
 * toast, and the activity closes. Callers start it through startForResult or by building the
 * intent themselves with buildIntent.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.web.WebBridge;
import com.didi.biz.web.models.WebResult;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.psngr.R;

import org.json.JSONObject;

public class ComplainWebActivity extends WebActivity {

    private static final String OID_EXTRA = "oid";
    private static final String UTYPE_EXTRA = "utype";
    private static final String FROM_SOURCE_EXTRA = "fromSource";

    private ComplainWebActivity self;

    private String orderId;
    private String userType;
    private String fromSource;
    private WebBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        setupWebModel();
        super.onCreate(savedInstanceState);
        jsBridge = getWebBridge();
        registerSubmitCallback();
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        userType = intent.getStringExtra(UTYPE_EXTRA);
        fromSource = intent.getStringExtra(FROM_SOURCE_EXTRA);
        orderId = intent.getStringExtra(OID_EXTRA);

        // An empty order id shows a toast and finishes, but finish() only schedules the close, so
        // setupWebModel and super.onCreate still run for this onCreate call.
        if (TextUtils.isEmpty(orderId)) {
            EsToastHelper.showInfo(getString(R.string.webview_order_isempty_message));
            finish();
        }
    }

    /**
     * 设置WebView模型
     */
    private void setupWebModel() {
        WebViewModel model = new WebViewModel();
        model.url = buildUrl();
        model.isSupportCache = false;
        model.title = getString(R.string.more_action_complain);
        getIntent().putExtra("data_model", model);
    }

    private void registerSubmitCallback() {
        jsBridge.register("on_submit_callback", new WebBridge.WebBridgeCallback() {
            @Override
            public String onCall(JSONObject data) {
                WebResult result = new WebResult();

                result.parse(data);
                // Only WebResult.ResultCode.OK counts as success; any other code reports
                // RESULT_CANCELED. The message toast and the finish happen in both cases.
                if (result.code == WebResult.ResultCode.OK) {

                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }

                EsToastHelper.showInfo(result.message);
                finish();

                return "";
            }
        });
    }

    /**
     * Appends the extras as raw query parameters with no URL encoding, e.g.
     * "?oid=123&fromsource=2&utype=1"; a missing extra is appended as the text "null".
     */
    private String buildUrl() {
        return new StringBuffer()
                .append(ApiUrls.COMPLAIN_URL)
                .append("?oid="  + orderId)
                .append("&fromsource="  + fromSource)
                .append("&utype=" + userType).toString();
    }

    /**
     * Does nothing when the fragment or its host activity is null, so no result comes back.
     */
    public static void startForResult(Fragment fragment, String orderId, String fromSource, String userType, int requestCode) {
        if ((fragment != null) && (fragment.getActivity() != null)) {
            fragment.startActivityForResult(buildIntent(fragment.getActivity(), orderId, fromSource, userType), requestCode);
        }
    }

    public static Intent buildIntent(Activity activity, String orderId, String fromSource, String userType) {
        Intent intent = new Intent(activity, ComplainWebActivity.class);
        intent.putExtra(OID_EXTRA, orderId);
        intent.putExtra(UTYPE_EXTRA, userType);
        intent.putExtra(FROM_SOURCE_EXTRA, fromSource);

        return intent;
    }
}
