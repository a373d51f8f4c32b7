/*
 * Configures a WebView for the app's web pages and relays its page and chrome events to one
 * WebViewCallBack set by the host. init runs from every constructor: it sets JavaScript, DOM
 * storage and viewport options, removes three named JavaScript interfaces and installs the inner
 * clients. Those clients read callBack and fileChooserListener when each event arrives, so the
 * setters may be called after construction. The pages' parameters are the common RequestParams
 * plus a per-view map that setExtraParams replaces, and buildParamString turns them into a query
 * string. tel: links open the dialler instead of loading.
 */
package com.didi.es.base.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.fw.fusion.FileChooserCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The web container's WebView: JavaScript on, the page's events handed to one callback, file
 * choosing handed to the container, the common parameters the pages get, and phone links dialled.
 */
public class CommonWebViewEx extends WebView {

    /**
     * Receives back presses and page events; while no callback is set, page events are dropped and
     * back keys fall to WebView's default handling.
     */
    public interface WebViewCallBack {
        void onBack();

        void onReceivedTitle(WebView webview, String title);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageCommitVisible(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    private WebViewCallBack callBack;
    private FileChooserCallback fileChooserListener;
    /**
     * Kept across page loads until replaced; final, so setExtraParams empties and refills this
     * same map.
     */
    private final HashMap<String, Object> extraParams = new HashMap<>();

    public CommonWebViewEx(Context context) {
        super(context);
        init();
    }

    public CommonWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Script may not open new windows on its own.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        // Installing both clients here covers every constructor; a caller's later setWebViewClient
        // or setWebChromeClient would replace them and end the relays, the tel: handling or the
        // file chooser handoff.
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    public void setWebViewCallBack(WebViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setFileChooserListener(FileChooserCallback listener) {
        this.fileChooserListener = listener;
    }

    /** Makes the object's @JavascriptInterface methods callable from the page under that name. */
    public void addJsBridge(Object bridge, String name) {
        // A null bridge or empty name is skipped without any sign to the caller.
        if (bridge != null && !TextUtils.isEmpty(name)) {
            addJavascriptInterface(bridge, name);
        }
    }

    public void setWebViewModel(WebViewModel model) {
        if (model != null) {
            // isSupportCache keeps normal caching, otherwise every load bypasses the cache; a null
            // model leaves the current cache mode as it is.
            getSettings().setCacheMode(model.isSupportCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        }
    }

    /** Parameters that go with the common ones on every page. */
    public void setExtraParams(HashMap<String, Object> params) {
        // Cleared first so keys from an earlier call do not linger; a null map leaves the extras
        // empty.
        extraParams.clear();
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    /** The common parameters the pages get, with the extra ones. */
    public RequestParams getWebViewDidiParam() {
        RequestParams params = new RequestParams();
        params.addCommonParams();
        // Extras are put after the common parameters have been added.
        params.putAll(extraParams);
        return params;
    }

    /** The parameters as a url query: key=value pairs, url-encoded, joined with '&'. */
    public String buildParamString(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        // A null params gives an empty string, not null.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            // A null value drops the whole pair, key included; an empty value still gives "key=".
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes before every pair but the first, so there is no leading or
            // trailing '&'; with entries a=1, b=null, c="x y" in that iteration order the result
            // is a=1&c=x+y.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // The JVM always supports UTF-8, so this fallback, which appends the text
                // unencoded, is not reached in practice.
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a callback set, every back press is consumed and handed to onBack, and the callback
        // takes over all back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && callBack != null) {
            callBack.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callBack != null) {
                callBack.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (callBack != null) {
                callBack.onPageCommitVisible(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (callBack != null) {
                callBack.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Relays the error without calling super, passing on the same four values the WebView
            // reports.
            if (callBack != null) {
                callBack.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: urls open the dialler as a new task, since getContext() need not be an
            // Activity, and true stops the WebView loading them; every other url returns false and
            // loads in this view.
            if (url != null && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
            return false;
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callBack != null) {
                callBack.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Without a listener, false tells WebView no chooser is shown; with one, the listener
            // owns filePathCallback and must answer it, with null on cancel, for later choosers to
            // open.
            if (fileChooserListener == null) {
                return false;
            }
            fileChooserListener.showFileChooser(filePathCallback);
            return true;
        }
    }
}
