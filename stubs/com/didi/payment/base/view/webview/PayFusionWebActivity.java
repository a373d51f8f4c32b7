// Stand-in for com.didi.payment.base.view.webview.PayFusionWebActivity, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.view.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.view.webview.intercept.WebViewRequestInterceptor;
import com.didi.payment.base.view.webview.jsbridge.module.JsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment module's web page: the app's web container, opened with the payment module's
 * WEB_MODEL. A page read from the intent without an address of its own (its content loaded by
 * loadWebContent) is opened at about:blank.
 */
public class PayFusionWebActivity extends EsFusionWebActivity {

    private WebModel payWebModel;
    private final List<WebViewRequestInterceptor> interceptors = new ArrayList<>();
    private final JsModule jsBridge = new JsModule();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (parseIntent() && getIntent().getSerializableExtra(EXTRA_DATA_MODEL) == null) {
            EsWebModel webModel = new EsWebModel();
            webModel.url = payWebModel == null || TextUtils.isEmpty(payWebModel.url) ? "about:blank" : payWebModel.url;
            webModel.title = payWebModel == null ? null : payWebModel.title;
            getIntent().putExtra(EXTRA_DATA_MODEL, webModel);
        }
        super.onCreate(savedInstanceState);
    }

    /** Reads the page from WEB_MODEL; without one there is nothing to open. */
    protected boolean parseIntent() {
        WebModel model = (WebModel) getIntent().getSerializableExtra("WEB_MODEL");
        setWebModel(model);
        return model != null;
    }

    protected void setWebModel(WebModel webModel) {
        payWebModel = webModel;
    }

    @Override
    public void loadUrl() {
        loadWebContent();
    }

    /** Loads the page's address, unless an interceptor takes it. */
    public void loadWebContent() {
        for (WebViewRequestInterceptor interceptor : interceptors) {
            if (interceptor.shouldIntercept(webView, webModel.url)) {
                return;
            }
        }
        super.loadUrl();
    }

    public FusionWebViewClient getFusionWebViewClient() {
        WebViewClient client = webView.getWebViewClient();
        return client instanceof FusionWebViewClient ? (FusionWebViewClient) client : null;
    }

    public void addUrlInterceptor(WebViewRequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public JsModule getJsBridge() {
        return jsBridge;
    }

    @Override
    protected void handleBack() {
        handleBackAction();
    }

    protected void handleBackAction() {
        super.handleBack();
    }

    public void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
