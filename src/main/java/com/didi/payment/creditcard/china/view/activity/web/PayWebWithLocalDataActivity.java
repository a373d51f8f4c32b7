/*
 * Hosts a web page that renders either an HTML string from the intent or a URL loaded through the
 * parent PayFusionWebActivity, and watches loads for a configured intercept URL. In onCreate, a
 * platform proxy is chosen from the ServiceRegistry by the "proxy_class" extra. The intent's
 * WEB_MODEL is then rewritten for that proxy, and the proxy's JS functions are registered on the
 * bridge. Lifecycle calls are forwarded to the proxy after the parent's own handling. For the
 * "DidiCreditCardAuth" source channel, reaching the intercept URL reports 0 and cancelling reports
 * 2 to the DidiCreditCardTask callback, which is then released.
 */
package com.didi.payment.creditcard.china.view.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.commoninterfacelib.ServiceRegistry;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.PlatformWebPage;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.intercept.WebViewRequestInterceptor;
import com.didi.payment.base.view.webview.jsbridge.module.JsModule.JsBridgeHandler;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 支持加载本地 HTML 数据的 Web 页面
 */
public class PayWebWithLocalDataActivity
        extends PayFusionWebActivity
        implements PlatformWebPage {
    private static final String TAG = "PayWebWithLocalDataActivity";
    /**
     * These are the intent extra keys; when the HTML extra is non-empty it is loaded instead of
     * any URL.
     */
    public static final String EXTRA_HTML_DATA = "html_data";
    public static final String EXTRA_INTERCEPT_URL = "intercept_url";
    public static final String EXTRA_SOURCE_CHANNEL = "source_channel";
    public static final String EXTRA_TITLE_VISIBLE = "title_visible";
    public static final String EXTRA_IS_USE_WIDE_VIEW_PORT = "is_use_wide_view_port";

    /**
     * The HTML is cleared after its first load, so a later loadWebContent call falls back to the
     * web model's URL.
     */
    protected String htmlData;
    protected String interceptUrl;
    protected String sourceChannel;
    /**
     * Both flags stay true when their extras are absent.
     */
    protected boolean titleVisible = true;
    protected boolean useWideViewPort = true;

    /**
     * Remains null when no registered proxy matches "proxy_class"; every forwarding call then does
     * nothing.
     */
    private AbsPlatformWebPageProxy webPageProxy;

    @Override
    public HashMap<String, PlatformWebPage.JsFunction> getJsFunctions() {
        // The page itself exposes no JS functions; those registered in onCreate come from the
        // proxy.
        return new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The proxy must be found first, because prepareWebModel and onAttach both do nothing
        // while it is null. Both run before the parent's onCreate, so the rewritten WEB_MODEL
        // extra is already in the intent.
        initWebPageProxy();

        prepareWebModel();

        onAttach(this);

        super.onCreate(savedInstanceState);

        if (webPageProxy != null) {
            HashMap<String, PlatformWebPage.JsFunction> jsFunctions = webPageProxy.getJsFunctions();
            if (jsFunctions != null) {
                // Each function is registered under its own key and wrapped, so bridge calls reach
                // the proxy's callback.
                for (String key : jsFunctions.keySet()) {
                    PlatformWebPage.JsFunction function = jsFunctions.get(key);
                    if (getJsBridge() != null) {
                        getJsBridge().register(key, new JsFunctionBridge(key, function));
                    }
                }
            }
        }

        // These are applied after the parent's onCreate and override whatever it set.
        titleBar.setTitleVisible(titleVisible);

        webView.getSettings().setUseWideViewPort(useWideViewPort);
    }

    private WebViewClient webViewClient;

    @Override
    public void loadWebContent() {
        // Setup is skipped once webViewClient is set, which happens only when a
        // FusionWebViewClient exists.
        if (webViewClient == null) {
            FusionWebViewClient client = getFusionWebViewClient();
            if (client != null) {
                webViewClient = new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // Every resource load is checked but the result is ignored here; only the
                        // request interceptor below uses the return value to block a request.
                        handleInterceptUrl(url);
                    }

                };
                client.setWebviewClient(webViewClient);
            }

            addUrlInterceptor(new WebViewRequestInterceptor() {
                @Override
                public boolean shouldIntercept(WebView view, String url) {
                    return handleInterceptUrl(url);
                }
            });
        }

        if (!TextUtils.isEmpty(htmlData)) {
            // A null base URL is used, and the string is loaded as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            htmlData = null;
        } else {
            super.loadWebContent();
        }
    }

    /**
     * A match is a plain substring test. For example, interceptUrl "/bind/finish" matches
     * "a/bind/finish?x=1". A match returns true, and an empty url or interceptUrl never matches.
     */
    private boolean handleInterceptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (TextUtils.isEmpty(interceptUrl) || !url.contains(interceptUrl)) {
            return false;
        }

        // Only the auth channel reports success (code 0) and finishes; other channels merely have
        // the request intercepted.
        if (TextUtils.equals(sourceChannel, "DidiCreditCardAuth")) {
            DidiCreditCardTask.CallBack callBack = DidiCreditCardTask.getCallback();
            if (callBack != null) {
                callBack.onComplete(0, null, null);
            }
            DidiCreditCardTask.release();
            finish();
        }

        return true;
    }

    @Override
    protected boolean parseIntent() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the page cancels.
        if (intent == null) {
            finishWithCancel();
            return false;
        }

        WebModel webModel = null;
        // Precedence: a WEB_MODEL extra first, then "URL" with an optional "TITLE", then "TITLE"
        // alone.
        if (intent.hasExtra("WEB_MODEL")) {
            webModel = (WebModel) intent.getSerializableExtra("WEB_MODEL");
        } else if (intent.hasExtra("URL")) {
            webModel = new WebModel();
            webModel.url = intent.getStringExtra("URL");
            if (intent.hasExtra("TITLE")) {
                webModel.title = intent.getStringExtra("TITLE");
            }
        } else if (intent.hasExtra("TITLE")) {
            webModel = new WebModel();
            webModel.title = intent.getStringExtra("TITLE");
        }

        htmlData = intent.getStringExtra(EXTRA_HTML_DATA);
        interceptUrl = intent.getStringExtra(EXTRA_INTERCEPT_URL);
        sourceChannel = intent.getStringExtra(EXTRA_SOURCE_CHANNEL);
        titleVisible = intent.getBooleanExtra(EXTRA_TITLE_VISIBLE, true);
        useWideViewPort = intent.getBooleanExtra(EXTRA_IS_USE_WIDE_VIEW_PORT, true);

        // Either a URL or HTML is required. For example, a model with only a title and no HTML
        // cancels, while HTML with no model proceeds.
        if ((webModel == null || TextUtils.isEmpty(webModel.url))
                && TextUtils.isEmpty(htmlData)
        ) {
            finishWithCancel();
            return false;
        }

        // webModel may be null here when only HTML was supplied.
        setWebModel(webModel);

        return true;
    }

    /**
     * Reads lowercase "url" and "title", unlike the uppercase keys in parseIntent, and stores them
     * under WEB_MODEL, which parseIntent checks first. If the intent is null, the reads throw, the
     * exception is printed, and the write is skipped.
     */
    private void prepareWebModel() {
        Intent intent = getIntent();

        if (webPageProxy != null) {
            WebModel webModel = new WebModel();
            try {
                webModel.url = intent.getStringExtra("url");
                webModel.title = intent.getStringExtra("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                intent.putExtra("WEB_MODEL", webModel);
            }
        }
    }

    /**
     * Takes the first registered proxy whose class name equals the "proxy_class" extra. Without
     * that extra, no proxy is chosen.
     */
    private void initWebPageProxy() {
        if (webPageProxy == null) {
            Iterator<AbsPlatformWebPageProxy> it = getProxyIterator();
            if (it != null) {
                while (it.hasNext()) {
                    AbsPlatformWebPageProxy proxy = it.next();
                    String proxyClass = null;

                    try {
                        proxyClass = this.getIntent().getStringExtra("proxy_class");
                    } catch (Exception e) {
                        PayLogUtil.error("ExamplePay", TAG, "get proxyClass error.", e);
                    }

                    if (TextUtils.equals(proxyClass, proxy.getClass().getName())) {
                        webPageProxy = proxy;
                        return;
                    }
                }
            }
        }
    }

    private Iterator<AbsPlatformWebPageProxy> getProxyIterator() {
        return ServiceRegistry.getInstance().load(AbsPlatformWebPageProxy.class);
    }

    @Override
    public void onAttach(Activity activity) {
        if (webPageProxy != null) {
            webPageProxy.onAttach(activity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (webPageProxy != null) {
            webPageProxy.onStart();
        }
    }

    @Override
    public void onReStart() {
        super.onRestart();

        if (webPageProxy != null) {
            webPageProxy.onReStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webPageProxy != null) {
            webPageProxy.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);

        if (webPageProxy != null) {
            webPageProxy.onSaveInstanceState(paramBundle);
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

        if (webPageProxy != null) {
            webPageProxy.onActivityResult(paramInt1, paramInt2, paramIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webPageProxy != null) {
            webPageProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (webPageProxy != null) {
            webPageProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webPageProxy != null) {
            webPageProxy.onDestroy();
        }
    }

    @Override
    public void onFinish() {
        // The activity is finished first, and the proxy is notified afterwards.
        super.finish();

        if (webPageProxy != null) {
            webPageProxy.onFinish();
        }
    }

    @Override
    protected void handleBackAction() {
        // The cancel is reported before the parent handles the back action.
        reportCancelToAuthTask();

        super.handleBackAction();
    }

    @Override
    public void finishWithCancel() {
        reportCancelToAuthTask();

        super.finishWithCancel();
    }

    /**
     * Code 2 tells the auth task that the flow was cancelled. The callback is fetched and invoked
     * before release, and only for the auth channel.
     */
    protected void reportCancelToAuthTask() {
        if (TextUtils.equals(sourceChannel, "DidiCreditCardAuth")) {
            DidiCreditCardTask.CallBack callBack = DidiCreditCardTask.getCallback();
            if (callBack != null) {
                callBack.onComplete(2, null, null);
            }
            DidiCreditCardTask.release();
        }
    }

    class JsFunctionBridge extends JsBridgeHandler {

        private String functionName;
        private PlatformWebPage.JsFunction function;

        public JsFunctionBridge(String functionName, PlatformWebPage.JsFunction function) {
            this.functionName = functionName;
            this.function = function;
        }

        /**
         * The proxy function receives the registered name and the raw parameters; the bridge
         * always gets null back.
         */
        @Override
        public JSONObject handle(JSONObject paramJSONObject) {
            if (function != null) {
                function.callback(functionName, paramJSONObject);
            }

            return null;
        }
    }
}
