/*
 * Shows one web page in a reduced WebView screen with JavaScript disabled, opened through start()
 * for a result. The page title and a thin progress bar track the WebView's callbacks, and
 * H5SafeGuard is given each request and page start. Back actions step through web history first.
 * The close button, the agree button and back with no history left all end in closeWithResult,
 * which clears the visitor-page preference flag set at the end of onCreate and returns
 * RESULT_CLOSE.
 */
package com.didi.es.biz.common.protocol.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.h5safeguard.H5SafeGuard;
import com.didichuxing.security.safecollector.AppInfoCollector;

/**
 *  精简版H5页面
 */
public class SimpleWebForVisitorActivity extends FragmentActivity {
    /**
     * Intent extra keys written by start() and read back at the end of onCreate.
     */
    public static final String EXTRA_URL = "intent_param_url";
    public static final String EXTRA_TITLE = "intent_param_title";
    /**
     * Result code set by closeWithResult; the caller receives it in onActivityResult with the
     * requestCode it passed to start().
     */
    public static final int RESULT_CLOSE = 200;

    private WebView webView;
    private ProgressBar progressBar;

    //安全组件
    private H5SafeGuard webSafeguard;

    /**
     * Returns without launching when activity is null or url is empty, so a launched screen always
     * has a non-empty URL. The name is passed unchecked and becomes the initial title.
     */
    public static void start(Activity activity, String url, String name, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, SimpleWebForVisitorActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_web_activity_for_visitor);
        final EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.simpleTitleBar);

        // The back arrow steps back in web history, while the left close button below exits at
        // once.
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrClose();
            }
        });
        titleBar.setLeftCloseBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });
        webView = (WebView) findViewById(R.id.simpleWebView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The document's own title replaces the initial title taken from the intent extra.
                titleBar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Any value below 100 shows the bar and sets its level; reaching 100 hides it
                // until the next load reports progress.
                if (newProgress < 100) {
                    updateProgress(newProgress);
                } else {
                    hideProgress();
                }
            }
        });

        // 生成安全组件
        webSafeguard = new H5SafeGuard(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is only needed once there is history, because with no history
                // the back arrow already closes the screen.
                if (webView.canGoBack()) {
                    titleBar.showLeftCloseBtn();
                } else {
                    titleBar.hideLeftCloseBtn();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = super.shouldOverrideUrlLoading(view, url);
                if (url.startsWith("openbrowse")) {
                    try {
                        String temp = url.split("uri=")[1];
                        Uri uri = Uri.parse(temp);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The activity intent is started with NEW_TASK, so the external handler
                        // opens in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        ret = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return ret;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                //交给安全组件检查
                webSafeguard.checkRequest(request);
                // The framework default for this overload calls the String overload with the
                // request URL, so the openbrowse handling above still runs after the safeguard
                // check.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                //交给安全组件检查
                webSafeguard.interceptRequest(webView, request);
                // The framework default response is returned, so the WebView loads the resource
                // normally once the safeguard has seen it.
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                webSafeguard.onPageStarted(webView, s, bitmap);
            }
        });

        // The agree button ends the screen the same way as the close button.
        findViewById(R.id.llGoAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Appends " didies/" plus the app version to the WebView's default user agent, so requests
        // carry the app version after the browser's own string.
        webSettings.setUserAgentString(new StringBuilder(userAgent).append(" ").append("didies/").append(AppInfoCollector.getAppVersion(this)).toString());

        //禁用Javascript
        webSettings.setJavaScriptEnabled(false);
        //不阻塞加载图片
        webSettings.setBlockNetworkImage(false);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        //设置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //是否可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //编码方式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //允许图片的显示
        webSettings.setLoadsImagesAutomatically(true);
        //是否开启地理位置查询
        webSettings.setGeolocationEnabled(false);
        //geolocationDatabasePath使用应用文件路径
        webSettings.setGeolocationDatabasePath(this.getFilesDir().getPath());


        // 支持HTTP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http subresources load inside https pages; the setter only exists from API 21,
            // hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 能否使用Dom接口
        webSettings.setDomStorageEnabled(true);

        //默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //不允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        isLegacyWebView();
        // Removes JavaScript interface names that older system WebViews registered on their own,
        // so pages cannot see them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // updateProgress and hideProgress both check for null, so the screen keeps working if
        // building the bar failed.
        setupProgressBar();
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        titleBar.setTitle(intent.getStringExtra(EXTRA_TITLE));
        // When launched through start(), this URL is non-empty.
        webView.loadUrl(url);
        //记录看访客页为true
        AppPreferences.getInstance2().setHoldVisitorPage(true);
    }

    /**
     * Builds a horizontal bar 2dp high and adds it as a child of the WebView, so it sits over the
     * top edge of the page. ProgressBar maps progress onto the drawable level (0–10000), and the
     * ClipDrawable shows that share of the colour from the left. For example, progress 40 gives
     * level 4000, so 40% of the width is filled. The bar starts GONE.
     */
    private void setupProgressBar() {
        try {
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil2.dpToPx(2)));
            // Opaque ARGB fill colour for the bar.
            Integer newProgress = 0xFF1E96FA;
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(newProgress),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
            progressBar.setVisibility(View.GONE);
            webView.addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True on API 11 to 16 inclusive.
     */
    private boolean isLegacyWebView() {
        return isHoneycombOrLater() && !isJellyBeanMr1OrLater();
    }

    private boolean isHoneycombOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    private boolean isJellyBeanMr1OrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The bar becomes visible on the first update of a load and stays visible until hideProgress
     * runs at 100.
     */
    public void updateProgress(int progress) {
        if (progressBar == null) return;
        if (progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key behaves the same as the title bar's back arrow.
        goBackOrClose();
    }

    /**
     * Every exit path in this screen runs through here, so the visitor-page flag is cleared before
     * finishing and the caller always sees RESULT_CLOSE.
     */
    private void closeWithResult() {
        //还原访客页为false
        AppPreferences.getInstance2().setHoldVisitorPage(false);
        setResult(RESULT_CLOSE);
        finish();
    }

    protected void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWithResult();
        }
    }

}
