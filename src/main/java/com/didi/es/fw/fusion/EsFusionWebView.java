/*
 * Wraps FusionWebView with its own page client and chrome client, installed in every constructor.
 * They relay page start, finish, error, title, JS alerts and intercepted requests to one optional
 * EsWebCallback, and pass file-chooser requests to an optional FileChooserCallback. The page
 * client sends some URLs to outside activities instead of loading them in the page: openbrowse
 * links, http .apk links, tel:, alipays: and weixin:. It also runs each request through an
 * H5SafeGuard. Load progress is shown on a 2dp horizontal ProgressBar added as a child view. Both
 * callbacks can be set at any time, and every use checks for null.
 */
package com.didi.es.fw.fusion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * webView加载封装类
 */

public class EsFusionWebView extends FusionWebView {

    /**
     * Null means page events are only logged.
     */
    private EsWebCallback callback;
    private FileChooserCallback fileChooserListener;
    /**
     * Constructor context, used to launch the payment-app intents.
     */
    private Context context;
    /**
     * Stays null if building the bar throws, which turns the progress methods into no-ops.
     */
    private ProgressBar progressBar;

    public EsFusionWebView(Context context) {
        super(context);
        init(context);
    }

    public EsFusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EsFusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Methods ending in 2 fire after the superclass handler has run for the same event.
     */
    public interface EsWebCallback {

        void showAlert(Context context, String url, String msg);

        void onReceivedTitle2(WebView webView, String title);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onUrlLoading(WebView view, String url);

        void onReceivedError2(WebView view, int errorCode, String description,
                              String failingUrl);

        /**
         * p1 is the superclass response, which may be null.
         */
        void onInterceptRequest(WebResourceResponse p1, WebResourceRequest p2);

        void onPageFinished2(WebView view, String url);

        /**
         * Called on back key when history exists; the view does not go back itself, so the
         * receiver must call goBack if wanted.
         */
        void onBack();
    }

    /**
     * 设置回调
     */
    public void setEsWebViewCallBack(EsWebCallback callBack) {
        callback = callBack;
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are logged but not loaded; exceptions thrown by the load are printed
        // and swallowed.
        AppLogger.info("loadUrl, " + url);
        if (!TextUtils.isEmpty(url)) {
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any throwable from the superclass is caught so the view can still be built. The trace is
        // printed only for the three WebView-provider load failures, and logged for any non-empty
        // trace.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable throwble) {
            String trace = Log.getStackTraceString(throwble);
            if (!TextUtils.isEmpty(trace)) {
                if (trace.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || trace.contains("java.lang.RuntimeException: Cannot load WebView")
                    || trace.contains(
                    "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                    throwble.printStackTrace();
                }
                TraceLogger.log("EsFusionWebView", "setOverScrollMode",
                              "onException,throwable trace is:" + trace);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history present the key is always consumed, even with no callback, in which case
        // nothing happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            if (callback != null) {
                callback.onBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义 WebChromeClient
     */
    private class EsWebChromeClient extends FusionWebChromeClient {

        public EsWebChromeClient(FusionWebView container) {
            super(container);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AppLogger.info("onJsAlert, " + message);
            if (callback != null) {
                // The URL argument is passed as an empty string, not the page URL.
                callback.showAlert(view.getContext(), "", message);
            }
            // Confirming at once lets the page script continue without waiting for the native
            // dialog.
            result.confirm();
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            AppLogger.info("onReceivedTitle, " + title);
            super.onReceivedTitle(view, title);
            if (callback != null) {
                callback.onReceivedTitle2(view, title);
            }
        }

        /*解决geolocation，Geolocation permission not show*/
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Here callback is the parameter, not the outer field; origin gets access, and false
            // means the grant is not kept.
            if (callback != null) {
                callback.invoke(origin, true, false);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true makes the listener responsible for calling filePathCallback with the
            // chosen URIs or null.
            if (fileChooserListener != null) {
                fileChooserListener.showFileChooser(filePathCallback);
            }
            return true;
        }

        /**
         * The single-file overloads all pass to openFileChooser; acceptType and capture are
         * ignored.
         */
        public void openFileChooser(ValueCallback<Uri> fileChooserParams) {
            if (fileChooserListener != null) {
                fileChooserListener.openFileChooser(fileChooserParams);
            }
        }

        public void openFileChooser(ValueCallback callback, String acceptType) {
            if (fileChooserListener != null) {
                fileChooserListener.openFileChooser(callback);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            if (fileChooserListener != null) {
                fileChooserListener.openFileChooser(uploadMsg);
            }
        }
    }

    private class EsWebViewClient extends FusionWebViewClient {

        /**
         * One guard per client, bound to the container's WebView.
         */
        private final com.didi.h5safeguard.H5SafeGuard safeGuard;


        public EsWebViewClient(HybridableContainer container) {
            super(container);
            safeGuard = new com.didi.h5safeguard.H5SafeGuard(container.getWebView());
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            TraceLogger
                .log("EsFusionWebView", "onPageStarted", "url=" + url);
            super.onPageStarted(webview, url, favicon);
            // The superclass handles the start first, then the guard, then the callback.
            safeGuard.onPageStarted(webview, url, favicon);
            if (callback != null) {
                callback.onPageStarted2(webview, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            TraceLogger
                .log("EsFusionWebView", "onPageFinished", "url=" + url);
            super.onPageFinished(webview, url);
            if (callback != null) {
                callback.onPageFinished2(webview, url);
            }
        }

        @Override
        public void onReceivedError(WebView webview, int errorCode, String description,
                                    String failingUrl) {
            String detail = "errorCode=" + errorCode + ", description=" + description
                             + ", url=" + failingUrl;
            TraceLogger
                .log("EsFusionWebView", "onReceivedError", "detail->" + detail);
            super.onReceivedError(webview, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onReceivedError2(webview, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The guard checks the request before the superclass decides; this overload does not
            // log or call onUrlLoading itself.
            safeGuard.checkRequest(request);
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TraceLogger
                .log("EsFusionWebView", "shouldOverrideUrlLoading", "url=" + url);
            // Starts from the superclass answer; if that throws, it stays false unless a scheme
            // rule below sets true.
            boolean result = false;
            if (callback != null) {
                callback.onUrlLoading(view, url);
            }
            try {
                result = super.shouldOverrideUrlLoading(view, url);
            } catch (Exception e) {
                AppLogger.error("shouldOverrideUrlLoading, exception=" + e);
            }
            if (url.startsWith("openbrowse")) {
                try {
                    String[] cc = url.split("uri=");
                    Uri uri = Uri.parse(cc[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    EsFusionWebView.this.getActivity().startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".apk") && url.startsWith("http")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    EsFusionWebView.this.getActivity().startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        EsFusionWebView.this.getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set to true even when launching the dialer failed.
                    result = true;
                } else if (url.startsWith("alipays:") || url.startsWith("weixin:")) {//启动支付宝或微信
                    try {
                        Intent sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Started from the stored constructor context rather than getActivity().
                        context.startActivity(sIntent);
                    } catch (Exception e) {
                        DebugLogger.error("esFusionWebView", "" + e);
                    }
                    result = true;
                }
            }

            return result;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The guard's return value is ignored; the response given to WebView is the
            // superclass's, and the callback sees the same one.
            safeGuard.interceptRequest(view, request);
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            if (callback != null) {
                callback.onInterceptRequest(response, request);
            }
            return response;
        }
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Stored before the clients are built so the payment branch can use it.
        this.context = context;
        setWebViewClient(new EsWebViewClient(this));
        setWebChromeClient(new EsWebChromeClient(this));
        //隐藏默认进度条
        hiddenLoadProgress();
        //初始化自定义进度条
        createProgressBar();
        // Registers the Omega JS SDK on this view.
        OmegaSDK.addJsOmegaSDK(this);
    }

    private void createProgressBar() {
        try {
            // Any failure here leaves progressBar null.
            progressBar = new ProgressBar(getContext(), null,
                                           android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
            // The clip level follows progress, so with the default max of 100 a progress of 50
            // shows the left half in solid blue.
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(0xFF1E96FA), Gravity.LEFT,
                                                 ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
            progressBar.setVisibility(GONE);
            addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dp(int val) {
        // Converts dp to px and truncates: dp(2) at density 3.0 gives 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val,
                                               getResources().getDisplayMetrics());
    }

    @Override
    public void showLoadProgress(int newProgress) {
        if (progressBar == null) {
            return;
        }
        // The bar appears on the first update and stays until hiddenLoadProgress; reaching 100
        // does not hide it.
        if (progressBar.getVisibility() == GONE) {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.setProgress(newProgress);
    }

    @Override
    public void hiddenLoadProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    //添加文件获取监听
    public void setFileChooserListener(FileChooserCallback fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }
}
