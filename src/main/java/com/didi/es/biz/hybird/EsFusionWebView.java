/*
 * Wraps the hybrid FusionWebView with app-specific handling. Every constructor runs init, which
 * installs the two inner clients below and builds a thin horizontal progress bar as a child view.
 * The clients log each page event, run the base Fusion handling and forward the event to an
 * optional EsWebViewListener. URL loading sends .apk and tel: links to system intents, and
 * file-chooser requests go to an optional FileChooserCallback. Both listeners are plain fields set
 * after construction, so events that arrive before they are set are handled without them.
 */
package com.didi.es.biz.hybird;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.didi.es.base.log.EsLogger;
import com.didi.es.base.util.LogUtils;
import com.didi.es.fw.fusion.FileChooserCallback;
import com.didi.hotpatch.Hack;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class EsFusionWebView extends FusionWebView {

    /**
     * Stays null if building the bar fails; showLoadProgress and hiddenLoadProgress both check for
     * that.
     */
    private ProgressBar progressBar;
    /**
     * Optional; every forwarding point checks it for null, so events are simply not forwarded
     * while it is unset.
     */
    private EsWebViewListener webViewListener;
    private FileChooserCallback fileChooserListener;
    private Context context;

    public EsFusionWebView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public EsFusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EsFusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setEsWebViewCallBack(EsWebViewListener callBack) {
        webViewListener = callBack;
    }

    @Override
    public void loadUrl(String url) {
        LogUtils.info("loadUrl, " + url);
        // A null or empty URL is ignored rather than passed on, and any exception from the base
        // load is printed and swallowed, so callers never see a load failure here.
        if (!TextUtils.isEmpty(url)) {
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // The View constructor calls this method, so a missing or broken WebView provider can fail
        // here while the view is still being built; catching every throwable lets construction go
        // on.
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Throwable t) {
            String stackTrace = Log.getStackTraceString(t);
            if (!TextUtils.isEmpty(stackTrace)) {
                // Only these three provider-failure traces are printed to the console; every
                // non-empty trace, matching or not, is written to the app log below.
                if (stackTrace.contains("android.content.pm.PackageManager$NameNotFoundException")
                        || stackTrace.contains("java.lang.RuntimeException: Cannot load WebView")
                        || stackTrace.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                    t.printStackTrace();
                }
                EsLogger.log("EsFusionWebView", "setOverScrollMode", "onException,throwable trace is:" + stackTrace);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回
        if(keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack()) {

            // Back is consumed whenever the page has history, but the view never calls goBack
            // itself. The listener decides what going back means, and without a listener the key
            // press does nothing.
            if (null != webViewListener) {
                webViewListener.onBackPressed();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void init(Context context) {
        this.context = context;
        EsWebViewClient callback = new EsWebViewClient(this);
        setWebViewClient(callback);
        setWebChromeClient(new EsWebChromeClient(this));

        //上来就隐藏掉加载进度
        hiddenLoadProgress();
        //初始化加载进度条
        initProgressBar();

        //add omega info
        OmegaSDK.addJsOmegaSDK(this);
    }

    /**
     * 初始化加载进度条
     */
    private void initProgressBar() {
        try {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(2)));
            Integer color = -14772486;
            // A ClipDrawable with LEFT gravity draws only the left part of the solid color, in
            // proportion to the level that ProgressBar sets from progress over max. With the
            // default max of 100, a progress of 40 shows the left 40% of the bar.
            ClipDrawable progressDrawable = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);

            progressBar.setProgressDrawable(progressDrawable);
            // The bar starts hidden. A failure anywhere in this block is printed and leaves no
            // visible bar.
            progressBar.setVisibility(View.GONE);
            this.addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dpToPx(int dp) {
        // applyDimension multiplies dp by the display density and the cast truncates; for example,
        // 2dp at density 2.625 gives 5.25 and then 5 pixels.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public void showLoadProgress(int newProgress) {
        if (progressBar == null) {
            return;
        }

        // The first progress update after hiding makes the bar visible again, and it stays visible
        // at whatever value until hiddenLoadProgress is called.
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

    public void setFileChooserListener(FileChooserCallback fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    /**
     * The inner clients call these methods. Page start, finish, error and title come after the
     * base handling, URL overrides come before it, alerts replace it, and onBackPressed comes from
     * onKeyDown.
     */
    public interface EsWebViewListener {
        void shouldOverrideUrlLoading2(WebView view, String url);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        void onJsAlert2(Context mContext, String title, String message);

        void onReceivedError2(WebView view , int errorCode, String description, String failUrl);

        void onReceivedTitle2(WebView view, String title);

        void onBackPressed();
    }

    private class EsWebViewClient extends FusionWebViewClient {
        public EsWebViewClient(HybridableContainer container) {
            super(container);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EsLogger.log("EsFusionWebView", "onPageStarted", "url=" + url);
            super.onPageStarted(view, url, favicon);

            if (null != webViewListener) {
                webViewListener.onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            EsLogger.log("EsFusionWebView", "onPageFinished", "url=" + url);
            super.onPageFinished(view, url);

            if (null != webViewListener) {
                webViewListener.onPageFinished2(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failUrl) {
            String detail = "errorCode=" + errorCode + ", description=" + description + ", url=" + failUrl;
            EsLogger.log("EsFusionWebView", "onReceivedError", "detail->" + detail);
            super.onReceivedError(view, errorCode, description, failUrl);

            if (null != webViewListener) {
                webViewListener.onReceivedError2(view , errorCode, description, failUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EsLogger.log("EsFusionWebView", "shouldOverrideUrlLoading", "url=" + url);
            if (null != webViewListener) {
                webViewListener.shouldOverrideUrlLoading2(view, url);
            }
            boolean superResult;
            try {
                // The base handler is consulted for every URL, and an exception from it counts as
                // false, which lets the WebView load the URL itself.
                superResult = super.shouldOverrideUrlLoading(view, url);
            } catch (Exception e) {
                LogUtils.error("shouldOverrideUrlLoading, exception=" + e);
                superResult = false;
            }

            boolean result = true;
            if (url.contains(".apk")) {
                Uri uri = Uri.parse(url);
                // 指定Action
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                EsFusionWebView.this.getActivity().startActivity(intent);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                EsFusionWebView.this.getActivity().startActivity(intent);
            } else {
                result = superResult;
            }

            return result;
        }
    }

    private class EsWebChromeClient extends FusionWebChromeClient {
        public EsWebChromeClient(FusionWebView fusionWebView) {
            super(fusionWebView);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.info("onJsAlert, " + message);
            if (null != webViewListener) {
                webViewListener.onJsAlert2(view.getContext(), "", message);
            }
            //这个必须要
            result.confirm();
            // Returning true tells the WebView that this client handled the alert, which is why
            // the JsResult is confirmed just above; until confirm or cancel is called, the page's
            // alert() call stays blocked.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.info("onReceivedTitle, " + title);
            super.onReceivedTitle(view, title);
            if (null != webViewListener) {
                webViewListener.onReceivedTitle2(view, title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (callback != null) {
                // Grants the request to whatever origin asks. The false retain flag means the
                // grant is not remembered, so the next request from the same origin reaches this
                // method again.
                callback.invoke(origin, true, false);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the chooser is being handled; when no
            // FileChooserCallback is set, filePathCallback is never called.
            if (null != fileChooserListener) {
                fileChooserListener.showFileChooser(filePathCallback);
            }
            return true;

        }

        /**
         * The Keep annotation stops code shrinking from removing or renaming this method, since
         * nothing in this code calls it. All three overloads hand the callback to the same
         * FileChooserCallback method and ignore the accept-type and capture arguments.
         */
        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (null != fileChooserListener) {
                fileChooserListener.openFileChooser(uploadMsg);
            }
        }

        @Keep
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (null != fileChooserListener) {
                fileChooserListener.openFileChooser(uploadMsg);
            }
        }

        @Override
        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (null != fileChooserListener) {
                fileChooserListener.openFileChooser(uploadMsg);
            }
        }
    }
}
