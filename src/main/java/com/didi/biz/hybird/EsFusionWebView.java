/*
 * Wraps FusionWebView so a hosting screen receives page events through a single EsWebViewCallback.
 * Each constructor installs inner client and chrome client subclasses that log each event. Most of
 * them let the base class handle the event first and then forward it to the callback when one is
 * set. JavaScript alerts are confirmed at once and handed to the callback, loadUrl ignores empty
 * URLs and swallows WebView exceptions, and the back key goes to the callback while page history
 * exists.
 */
package com.didi.biz.hybird;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.didi.es.analytics.DebugLog;
import com.didi.es.util.Logger;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * 对{@link com.didi.onehybrid.container.FusionWebView}封装，添加了一些其他的功能，使其更适合用在各个不同的Activity中
 */
public class EsFusionWebView extends FusionWebView {
    private Context hostContext;
    /**
     * Null until setEsWebViewCallBack is called. Every forwarding site checks for null, so earlier
     * events are only logged.
     */
    private EsWebViewCallback callback;

    public EsFusionWebView(Context context) {
        super(context);
        initClients(context);
    }

    public EsFusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients(context);
    }

    public EsFusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClients(context);
    }

    public void setEsWebViewCallBack(EsWebViewCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Null or empty URLs are ignored. Exceptions from the system WebView are printed and not
     * rethrown to the caller.
     */
    @Override
    public void loadUrl(String url) {
        Logger.debug("loadUrl, "+url);
        if (!TextUtils.isEmpty(url)) {
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                //系统WebView抛出的异常只打印，不向外抛
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When history exists, the back key is consumed here and never reaches FusionWebView, and
        // the callback decides whether to go back or close. Without history, and for other keys,
        // the base handling applies and its result is returned.
        boolean fromSuper = false;
        //增强返回键控制，开放到外部对返回事件进行处理
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            if (this.callback != null) {
                this.callback.onBackKeyPressed();
            }
            fromSuper = true;
        } else {
            fromSuper = super.onKeyDown(keyCode, event);
        }
        return fromSuper;
    }

    /**
     * Both clients receive this view as the container so the FusionWebView base behaviour stays in
     * place. Replacing them later through setWebViewClient or setWebChromeClient would stop the
     * forwarding to the callback.
     */
    private void initClients(Context context) {
        this.hostContext = context;

        setWebViewClient(new EsWebViewClient(this));
        setWebChromeClient(new EsWebChromeClient(this));
    }

    /**
     * Implemented by the hosting screen. Methods ending in 2 are called from the WebViewClient or
     * WebChromeClient event of the same base name.
     */
    public interface EsWebViewCallback {

        void shouldOverrideUrl(WebView view, String url);

        void onAlert(Context context, String title, String content);

        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);

        void onBackKeyPressed();

        void onPageFinished2(WebView view, String url);

        void onReceivedTitle2(WebView view, String title);

        void onPageStarted2(WebView view, String url, Bitmap favicon);
    }

    private class EsWebChromeClient extends FusionWebChromeClient {

        public EsWebChromeClient(FusionWebView webView) {
            super(webView);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Logger.debug("onJsAlert, "+message);
            // The alert text goes through as the message, with an empty title.
            if (EsFusionWebView.this.callback != null) {
                EsFusionWebView.this.callback.onAlert(view.getContext(), "", message);
            }
            //取消webkit弹出框
            result.confirm();
            // Returning true after confirming tells WebView the alert is handled, so page script
            // resumes without waiting for the user.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.debug("onReceivedTitle, "+title);
            super.onReceivedTitle(view, title);
            if (EsFusionWebView.this.callback != null) {
                EsFusionWebView.this.callback.onReceivedTitle2(view, title);
            }
        }
    }

    private class EsWebViewClient extends FusionWebViewClient {

        public EsWebViewClient(HybridableContainer activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLog.log("EsFusionWebView", "onPageStarted", "url="+url);
            // The base client handles the start first, and the host callback runs after it.
            super.onPageStarted(view, url, favicon);
            if (EsFusionWebView.this.callback != null) {
                EsFusionWebView.this.callback.onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.log("EsFusionWebView", "onPageFinished", "url="+url);
            super.onPageFinished(view, url);
            if (EsFusionWebView.this.callback != null) {
                EsFusionWebView.this.callback.onPageFinished2(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Joins the error code, description and failing URL into one log line before the base
            // handler and the callback run.
            StringBuilder sb = new StringBuilder();
            sb.append("errorCode=");
            sb.append(errorCode);
            sb.append(", description=");
            sb.append(description);
            sb.append(", url=");
            sb.append(failingUrl);
            DebugLog.log("EsFusionWebView", "onReceivedError", "detail->"+sb.toString());
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (EsFusionWebView.this.callback != null) {
                EsFusionWebView.this.callback.onReceivedError2(view, errorCode, description, failingUrl);
            }
        }

        /**
         * The callback only observes the URL and cannot change the decision, which comes from the
         * base class. If the base class throws, the exception is logged and false is returned, so
         * the WebView loads the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.log("EsFusionWebView", "shouldOverrideUrlLoading", "url="+url);
            if (EsFusionWebView.this.callback != null) {
                EsFusionWebView.this.callback.shouldOverrideUrl(view, url);
            }
            boolean ret=false;

            try {
                ret = super.shouldOverrideUrlLoading(view, url);
            } catch (Exception e){
                Logger.error("shouldOverrideUrlLoading, exception="+e);
            }

            return ret;
        }
    }

}
