/*
 * Hosts a hybrid web page inside an Android activity. The static launchers pack a URL and display
 * options into an EsWebModel extra; onCreate reads it back, falling back to a plain "url" string
 * extra, then sets up the title bar, the loading and error views and the WebView, and loadUrl adds
 * common query parameters before loading. One callback object passes page events (title, start,
 * finish, errors, intercepted resources) to the title bar, the error view and a PageLoadTracker.
 * File-chooser requests from the page open an image menu, and the camera or gallery result comes
 * back through onActivityResult to whichever WebView ValueCallback is pending. Camera permission
 * runs through requestPermission, which keeps callbacks in a SparseArray keyed by an increasing
 * request code.
 */
package com.didi.es.fw.fusion;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.permission.PermissionChecker2;
import com.didi.es.framework.R;
import com.didi.es.fw.imagechooser.ImageChooserMenu;
import com.didi.es.fw.permission.Permission;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.FileProviderConfig;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.network.NetworkServiceKey;
import com.didi.es.psngr.esbase.network.NetworkUrlRewriter;
import com.didi.es.psngr.esbase.protobuf.PublicPrivateCarsMessage;
import com.didi.es.psngr.esbase.push.dispatcher.listener.PublicPrivateCarsListener;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.FileUtil2;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.apollo.sdk.l;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can forward
 * system permission results into onPermissionsGranted and onPermissionsDenied, which resolve the
 * callbacks stored by requestPermission.
 */
public class EsFusionWebActivity extends BaseHybridableActivity implements EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 100;
    /**
     * onActivityResult handles this code only with RESULT_OK and non-null data. It reads the
     * "result" string extra and hands it to onPhotoGot.
     */
    public static final int REQUEST_CODE_PHOTO_RESULT = 101;

    /**
     * The two image codes below are sent to dispatchImageResult whatever the result code is, so a
     * cancelled pick still reaches the pending file callback, with a null value.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1005; //通过gallery选择照片
    public static final int REQUEST_CODE_TAKE_PHOTO = 1006;//通过相机把照片

    /**
     * Shortest form: no progress spinner and empty custom params.
     */
    public static void launch(Activity activity, String url, String title) {
        launch(activity, url, title, false);
    }

    public static void launch(Activity activity, String url, String title, boolean showProgressBar) {
        launch(activity, url, title, showProgressBar, "");
    }

    /**
     * This is the only string-based launcher that sets isShowTitle. The others leave it at
     * whatever EsWebModel holds by default, and onCreate uses that value to show or hide the title
     * bar.
     */
    public static void launch(Activity activity, String url, String title, boolean showProgressBar, boolean isShowTitle) {
        if (activity == null || StringUtils2.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = title;
        model.showLoading = showProgressBar;
        model.customParams = "";
        model.isShowTitle = isShowTitle;
        model.tag = "";
        launch(activity, model);
    }

    /**
     * Overload resolution rests on the fifth argument's type: a boolean goes to the isShowTitle
     * variant above, a String goes here.
     */
    public static void launch(Activity activity, String url, String title, boolean showProgressBar, String customParams) {
        launchWithTag(activity, url, title, showProgressBar, customParams, "");
    }

    /**
     * A null activity or an empty url returns silently, and no activity is started.
     */
    public static void launchWithTag(Activity activity, String url, String title, boolean showProgressBar, String customParams, String tag){
        if (activity == null || StringUtils2.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = title;
        model.showLoading = showProgressBar;
        model.customParams = customParams;
        model.tag = tag;
        launch(activity, model);
    }

    /**
     * The model goes in as an extra under EXTRA_DATA_MODEL. onCreate reads it back with
     * getSerializableExtra and a cast, so EsWebModel has to survive that round trip.
     */
    public static void launch(Activity activity, EsWebModel model) {
        if (activity == null || model == null) {
            return;
        }
        Intent intent = new Intent(activity, EsFusionWebActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        activity.startActivity(intent);
    }

    /**
     * The result variants deliver requestCode back to the caller's own onActivityResult when this
     * activity finishes.
     */
    public static void launchForResult(Activity activity, String url, String title, int requestCode) {
        launchForResult(activity, url, title, false, requestCode);
    }

    public static void launchForResult(Activity activity, String url, String title, boolean showProgressBar, int requestCode) {
        launchForResult(activity, url, title, showProgressBar, "", requestCode);
    }

    /**
     * Unlike launchWithTag, this path does not set tag or isShowTitle on the model.
     */
    public static void launchForResult(Activity activity, String url, String title, boolean showProgressBar, String customParams, int requestCode) {
        if (activity == null || StringUtils2.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = title;
        model.showLoading = showProgressBar;
        model.customParams = customParams;
        launchForResult(activity, model, requestCode);
    }

    public static void launchForResult(Activity activity, EsWebModel model, int requestCode) {
        if (activity == null || model == null) {
            return;
        }
        Intent intent = new Intent(activity, EsFusionWebActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchForResult(Fragment fragment, String url, String title, int requestCode) {
        launchForResult(fragment, url, title, false, requestCode);
    }

    public static void launchForResult(Fragment fragment, String url, String title, boolean showProgressBar, int requestCode) {
        launchForResult(fragment, url, title, showProgressBar, "", requestCode);
    }

    public static void launchForResult(Fragment fragment, String url, String title, boolean showProgressBar, String customParams, int requestCode) {
        if (fragment == null || StringUtils2.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = title;
        model.showLoading = showProgressBar;
        model.customParams = customParams;
        launchForResult(fragment, model, requestCode);
    }

    /**
     * Builds the Intent from fragment.getContext() and starts it through the fragment, so the
     * result goes to the fragment's onActivityResult rather than the host activity's.
     */
    public static void launchForResult(Fragment fragment, EsWebModel model, int requestCode) {
        if (fragment == null || model == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), EsFusionWebActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Compared with webModel.animType in applyEnterAnimation and applyExitAnimation. Any other
     * value leaves the default transitions.
     */
    public static final int ANIM_TYPE_SLIDE = 1;
    public static final String EXTRA_DATA_MODEL = "data_model";
    /**
     * The camera-denial path in takePhotoFromCameraSafely passes this code to onPermissionsDenied.
     * That code is the only one for which a pending multi-file callback is answered with null.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 150;


    /**
     * Captured from the title bar in initViews, before any page changes its colour.
     */
    public Drawable titleBarBackground;
    /**
     * Read from the window only on Lollipop and later; on older releases it stays 0.
     */
    public int statusBarColor;
    protected EsTitleBar titleBar;
    protected View errorView;
    protected View loadingView;
    protected ImageView errorImage;
    protected TextView errorText;
    @Override
    public FusionWebView getWebView() {
        return webView;
    }
    protected EsFusionWebView webView;
    /**
     * Stored by setAddressCallback. Only other code reads it; this class does not invoke it.
     */
    public CallbackFunction addressCallback;

    /**
     * Set by setTakePhotoCallback and invoked by onPhotoGot. While it is null, photo results are
     * dropped.
     */
    private CallbackFunction takePhotoCallback;
    private CallbackFunction backCallback;
    /**
     * Set through updateUI with the "is_backgroundchanged" key and invoked on every window focus
     * change.
     */
    private CallbackFunction backgroundCallback;
    private RelativeLayout webViewContainer;

    /**
     * Holds a single-Uri chooser request, while filePathCallbacks holds an array request.
     * dispatchImageResult checks the array form first.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * The temp file the camera app writes into. takePhoto deletes the previous one before creating
     * a new one. It is null after a menu cancel or after a single-Uri delivery.
     */
    private File cameraPhotoFile;
    /**
     * Non-null while a chooser menu created by showChooserMenu exists. handleBack dismisses it and
     * clears it.
     */
    private ImageChooserMenu imageChooser;

    private Button refreshButton;

    /**
     * Replaced in onCreate by the intent's model or by a fallback model. Most methods read it
     * without a null check.
     */
    protected EsWebModel webModel = new EsWebModel();
    /**
     * When true, handleBack finishes the activity instead of walking back through web history. Set
     * by setBackDisabled.
     */
    protected boolean backDisabled = false;
    protected boolean defaultBackEnabled = true;


    /**
     * Incremented before every permission request, so the first stored callback uses key 2, the
     * next key 3, and so on.
     */
    private int pendingRequestCode = 1;
    /**
     * Pending permission callbacks keyed by request code. Each entry is removed when it fires, so
     * every callback runs at most once.
     */
    SparseArray<TextListener> permissionCallbacks = new SparseArray();
    /**
     * Set by enterNoBackMode. While it is true, onKeyDown swallows the hardware back key.
     */
    private boolean interceptExit;
    /** Set when the page itself has hidden the title bar. */
    protected boolean canHideTitle;
    /**
     * 0 means not captured yet. setPageTitle stores the title bar's text colour the first time it
     * shows a title from the page.
     */
    public int defaultTitleColor = 0;
    /**
     * Created in onCreate before anything loads. The web callbacks and onPageRenderFinished use it
     * without a null check, so they depend on onCreate having reached that point.
     */
    private PageLoadTracker pageTracker;

    private final EsFusionWebView.EsWebCallback webViewCallback = new EsFusionWebView.EsWebCallback() {
        @Override
        public void onReceivedTitle2(WebView view, String title) {
            // Page-supplied titles are used only when the model allows title changes. setPageTitle
            // checks this again and also validates the title.
            if (webModel != null && webModel.canChangeTitle) {
                setPageTitle(title);
            }
        }

        @Override
        public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
            // Resets the title bar to the model's title at each navigation, so the previous page's
            // title does not linger until the new one arrives.
            setPageTitle(webModel.title);
            pageTracker.onPageStarted();
        }

        @Override
        public void showAlert(Context context, String url, String message) {
            // Shows page alerts as a non-cancelable tip dialog with a single acknowledge button
            // and no listener.
            DialogHelper.showTipDialog(message, context.getResources().getString(R.string.me_known), false, null);
        }

        @Override
        public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
            showErrorView(errorCode);
        }

        @Override
        public void onBack() {
            handleBack();
        }

        @Override
        public void onPageFinished2(WebView webView, String url) {
            // When the page has history, the close button is wired to finish so the user can leave
            // from a deep page in one tap. On the first page it is hidden.
            loadingView.setVisibility(View.GONE);
            if (EsFusionWebActivity.this.webView.canGoBack()) {
                titleBar.setLeftCloseBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                titleBar.hideLeftCloseButton();
            }
        }

        @Override
        public void onInterceptRequest(WebResourceResponse webResourceResponse, WebResourceRequest webResourceRequest) {
            // A null response means no intercepted response was supplied, so the request is
            // counted as network. A "fusion_source" header of "cache" or "offline" marks that
            // source; any other value marks nothing.
            if (webResourceResponse != null) {
                Map<String, String> map = webResourceResponse.getResponseHeaders();
                String source = map.get("fusion_source");
                if ("cache".equals(source)) {
                    pageTracker.markCache(webResourceRequest.getUrl(), true);
                } else if ("offline".equals(source)) {
                    pageTracker.markOffline(webResourceRequest.getUrl(), true);
                }

            } else {
                pageTracker.markNetwork(webResourceRequest.getUrl(), true);
            }
        }

        @Override
        public void onUrlLoading(WebView webView, String url) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the intent is read, because applyWebModel, loadUrl and the
        // title logic all touch the views it looks up.
        setContentView(R.layout.fusion_web_activity);


        initViews();
        boolean isCanLoad = false;
        // Any exception while reading extras leaves isCanLoad false, and the activity finishes
        // below.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getSerializableExtra(EXTRA_DATA_MODEL) != null) {
                webModel = (EsWebModel)intent.getSerializableExtra(EXTRA_DATA_MODEL);
                if (webModel != null && !StringUtils2.isEmpty(webModel.url)) {
                    isCanLoad = true;
                }
            }

            // Fallback for callers that pass only a "url" string extra. The title is empty and
            // every other model field keeps its default.
            if (intent != null && !isCanLoad) {
                String oldUrl = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(oldUrl)) {
                    webModel = new EsWebModel();
                    webModel.url = oldUrl;
                    webModel.title = "";
                    isCanLoad = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isCanLoad) {
            finish();
            return;
        }
        // The tracker gets the URL and whether the business agent intercepts it. It has to exist
        // before loadUrl and before any web callback fires.
        pageTracker = new PageLoadTracker(webModel.url, FusionEngine.getBusinessAgent().shouldIntercept(this, webModel.url));
        pageTracker.start();
        applyWebModel(webModel);
        applyEnterAnimation();
        // The user agent is changed here, before loadUrl, so the first request already carries it.
        setupWebView();
        loadUrl();
        // Registers the push listener that onDestroy unregisters under the same class-name key.
        listenToXPush();
        // Runs last, so the model's isShowTitle decides title bar visibility after applyWebModel
        // and the other setup steps.
        if (webModel.isShowTitle) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied right after super.finish, because
        // overridePendingTransition affects the transition that is pending. Every finish path,
        // including an invalid URL in loadUrl, goes through here.
        applyExitAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EsPushHelper.unregisterListener(EsFusionWebActivity.class.getName(), PublicPrivateCarsListener.class);
        ((ViewGroup)webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO_RESULT && data != null) {
            String jsonData = data.getStringExtra("result");
            onPhotoGot(jsonData);
        } else if ((requestCode == REQUEST_CODE_PICK_IMAGE)
                || (requestCode == REQUEST_CODE_TAKE_PHOTO)) {
            dispatchImageResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Back handling follows a fixed order: a page-registered back callback, then an open chooser
     * menu, then the model and backDisabled flags, then web history.
     */
    protected void handleBack() {
        if (invokeWebTitleCallback()) {
            return;
        }
        if (imageChooser != null && imageChooser.isShowing()) {
            imageChooser.dismiss();
            imageChooser.dismiss();
            imageChooser = null;
            return;
        }

        // Finishes when there is no model, the model forbids in-page back, or back has been
        // disabled at run time.
        if (webModel == null
                || !webModel.canGoBack
                || backDisabled) {
            finish();
        } else {
            if (webView.canGoBack()) {
                // While the error view is showing, back closes the activity instead of stepping
                // through history.
                if (errorView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        }
    }

    private void applyWebModel(EsWebModel model) {
        // The launchers' showProgressBar: a spinner until the page has loaded.
        loadingView.setVisibility(model != null && model.showLoading ? View.VISIBLE : View.GONE);
        // The refresh and close buttons are added to the title bar. A model with showBackButton
        // false enters no-back mode.
        if (model != null && model.showRefresh) {
            showRefreshButton();
        }
        if (model != null && model.showCloseView) {
            showCloseButton();
        }
        if (model != null && !model.showBackButton) {
            enterNoBackMode();
        }
    }

    private void initViews() {
        webViewContainer = (RelativeLayout) findViewById(R.id.webview_container);
        Window window = getWindow();
        // Window.getStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = window.getStatusBarColor();
        }

        webView = (EsFusionWebView) findViewById(R.id.webView);
        // Both web callbacks are attached here, before any page loads.
        webView.setEsWebViewCallBack(webViewCallback);
        webView.setFileChooserListener(fileChooserListener);
        errorView = findViewById(R.id.errorView);
        loadingView = findViewById(R.id.loadingView);
        errorImage = (ImageView) findViewById(R.id.imgError);
        errorText = (TextView) findViewById(R.id.txtError);

        refreshButton = (Button) findViewById(R.id.btnRefresh);
        // The refresh button shares the retry listener with the error view, including its
        // double-tap guard.
        refreshButton.setOnClickListener(retryClickListener);
        titleBar = (EsTitleBar) findViewById(R.id.commonTitleBar);
        titleBarBackground = titleBar.getTitleBarBackground();
        // The title bar's back arrow takes the same handleBack path as the page's onBack callback.
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    public void loadUrl() {
        // A URL that Patterns.WEB_URL does not accept closes the activity without loading
        // anything.
        if (!Patterns.WEB_URL.matcher(webModel.url).matches()) {
            finish();
            return;
        }
        pageTracker.onLoadUrl();
        // isFinalUrl loads the URL exactly as given: no common parameters, no signing and no
        // rewriting.
        if (webModel.isFinalUrl) {
            webView.loadUrl(webModel.url);
            return;
        }
        if (!TextUtils.isEmpty(webModel.url)) {
            // A URL containing "no_pub_params=1" anywhere also loads unchanged.
            if (webModel.url.contains("no_pub_params=1")) {
                webView.loadUrl(webModel.url);
                return;
            }
        }
        String url = webModel.url;
        // Only URLs the business agent whitelists receive the common parameters, the custom
        // params, signing and the scheme handling in buildUrlWithParams.
        if (url != null && FusionEngine.getBusinessAgent().isWhiteUrl(this, url)) {
            //拼接 公共参数
            url = buildUrlWithParams();
        }
        // The NetworkServiceKey comes from the chained lookup keyed by "network". When it is
        // non-null and reports rewriting enabled, the URL goes through NetworkUrlRewriter last,
        // whether or not it is whitelisted.
        NetworkServiceKey networkService = com.didi.drouter.api.a_2.a(NetworkServiceKey.class).a("network").a(new Object[0]);
        if (networkService != null && networkService.isUrlRewriteEnabled()) {
            url = NetworkUrlRewriter.getInstance().rewrite(url);
        }
        webView.loadUrl(url);
    }

    /**
     * Builds the query in this order: base and header params, "useFusion=true", then the removal
     * of token (when the model does not need it or the token flag is off) and of app_id, then
     * customParams. For example, with no '?' in the URL and customParams "x=1", the result is url
     * + "?" + params + "&x=1".
     */
    private String buildUrlWithParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBaseParams();
        requestParams.addHeaderParams();
        requestParams.put("useFusion", true);
        if (!webModel.mIsNeedToken) {
            requestParams.remove("token");
        }
        if (!isUrlTokenEnabled()) {
            requestParams.remove("token");
        }
        // app_id is removed on every path, after the token checks.
        requestParams.remove("app_id");
        String urlParams = requestParams.toQueryString();
        StringBuilder paramsBuilder = new StringBuilder(urlParams);

        if (!StringUtils2.isEmpty(webModel.customParams)) {
            // A leading '&' in customParams is kept as is; otherwise one is inserted, so "x=1" and
            // "&x=1" give the same result.
            if (webModel.customParams.startsWith("&")) {
                paramsBuilder.append(webModel.customParams);
            } else {
                paramsBuilder.append("&");
                paramsBuilder.append(webModel.customParams);
            }
        }
        String loadUrl = webModel.url;
        StringBuilder finalURLBuilder = new StringBuilder(loadUrl);
        if (loadUrl.endsWith("?")) {
            finalURLBuilder.append(paramsBuilder);
        } else if (loadUrl.indexOf("?") > 1) {
            //url含有 ？的情况为，需要在 ？后面添加 参数
            if (loadUrl.endsWith("&")) {
                finalURLBuilder.append(paramsBuilder);
            } else {
                finalURLBuilder.append("&");
                finalURLBuilder.append(paramsBuilder);
            }
        } else {
            finalURLBuilder.append("?");
            finalURLBuilder.append(paramsBuilder);
        }
        String rtnUrl = finalURLBuilder.toString();
        // Signing needs needSignParam and no '#' anywhere in the model URL. It signs the joined
        // string before the scheme step.
        if (webModel.needSignParam){
            if (!webModel.url.contains("#")){
                rtnUrl = UrlUtils.signUrl(finalURLBuilder.toString());
            }
        }
        // Unless isFinalScheme is set, the URL passes through UrlUtils.forceHttps. This runs after
        // signing, on the signed string.
        if (!webModel.isFinalScheme) {
            rtnUrl = UrlUtils.forceHttps(rtnUrl);
        }

        return rtnUrl;
    }

    /**
     * Returns true only when the lookup under "es_ab_use_url_token" is non-null, its c() returns
     * true, its d() is non-null and that object's a() for "use_token_android" yields exactly "1".
     * Every other outcome, including the passed default, returns false.
     */
    public boolean isUrlTokenEnabled() {
        l experiment = com.didichuxing.apollo.sdk.a_2.a("es_ab_use_url_token");
        if (experiment != null
                && experiment.c()) {
            com.didichuxing.apollo.sdk.j params = experiment.d();
            if (params != null) {
                String flag = params.a("use_token_android", "-11");
                if (flag.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }


    private void showErrorView(int errorCode) {
        // Each error is logged and sent as an event carrying the network type, the error code, the
        // model URL and a hybrid marker of 1, before the view changes.
        AppLogger.e("EsFusionWebActivity showErrorView, " + errorCode);
        Map<String, Object> report = new HashMap<>(3);
        report.put("network_type", AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getContext()));
        report.put("errcode", errorCode);
        report.put("url", webModel != null ? webModel.url : "");
        //1 表示 hybird
        report.put("hybird", 1);
        EventTracker.trackEvent("esapp_alarm_web_error", report);

        errorView.setVisibility(View.VISIBLE);
        // The text size is set to 16sp on every call.
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Connection failures and unknown codes install the retry listener on the whole error
        // view. Timeout and file-not-found clear it, so tapping the view does nothing for those.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryClickListener);
                break;

            case WebViewClient.ERROR_TIMEOUT:
                errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                errorText.setText(R.string.webview_error_busy);
                errorView.setOnClickListener(null);
                break;

            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                errorText.setText(R.string.webview_error_notfound);
                errorView.setOnClickListener(null);
                break;

            default:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryClickListener);
                break;
        }
    }

    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast repeated taps are ignored, so one retry is not issued twice.
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            // With history, retry steps back instead of reloading the failed page; without
            // history, it reloads. The error view is hidden either way, before the new load
            // reports anything.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.reload();
            }
            errorView.setVisibility(View.GONE);
        }
    };

    private void setupWebView() {
        AppLogger.e("EsFusionWebActivity setupWebView");
        String ua = webView.getSettings().getUserAgentString();
        // Appends a useFusion marker and an app tag with the version name to the existing user
        // agent, so pages can recognise this container.
        StringBuilder uaBuilder = new StringBuilder(ua)
                .append(" useFusion")
                .append(" didies/").append(AppInfoUtil.getVersionName(this));
        webView.getSettings().setUserAgentString(uaBuilder.toString());
        // Geolocation is disabled even though a database path under the files directory is still
        // set.
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are handed to an external app as a browsable ACTION_VIEW. If no app
                // can handle it, the exception is only printed and the user sees nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks render completion and sends the tracker's report, so the load measurement started in
     * onCreate ends here.
     */
    public void onPageRenderFinished() {
        pageTracker.onRenderFinished();
        pageTracker.report(this);
        TraceLogger.log("EsFusionWebView", "onPageRenderFinish", "finish");
    }

    private void applyEnterAnimation() {
        if (webModel != null
                && webModel.animType == ANIM_TYPE_SLIDE) {
            // The new page slides in from the footer. The outgoing activity gets no animation (0).
            overridePendingTransition(R.anim.footer_slide_in, 0);
        }
    }

    private void applyExitAnimation() {
        if (webModel != null
                && webModel.animType == ANIM_TYPE_SLIDE) {
            // Mirrors the enter animation: no enter animation, footer slide-out for this activity.
            overridePendingTransition(0, R.anim.footer_slide_out);
        }
    }
    public void setAddressCallback(CallbackFunction callback) {
        AppLogger.e("EsFusionWebActivity setAddressCallback, " + callback);
        addressCallback = callback;
    }

    public void setTakePhotoCallback(CallbackFunction callback) {
        AppLogger.e("EsFusionWebActivity setTakePhotoCallback, " + callback);
        takePhotoCallback = callback;
    }

    /**
     * Wraps the raw string under a "result" key, so the page receives it as a string value, not as
     * parsed JSON. A null string or a missing callback drops the result silently.
     */
    public void onPhotoGot(String jsonPhotoData) {
        TraceLogger.log("EsFusionWebActivity", "onPhotoGot", "result=" + jsonPhotoData);
        if (jsonPhotoData != null
                && takePhotoCallback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("result", jsonPhotoData);
                String json = obj.toString();
                takePhotoCallback.onCallBack(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void onPageStateChanged(String state) {
    }

    private void listenToXPush() {
        AppLogger.e("EsFusionWebActivity listenToXPush");
        // Every push message with non-empty biz_msg_data is forwarded to the page's
        // CommonModule.pushNotify through the JavaScript bridge. Messages with no data are
        // ignored.
        EsPushHelper.registerListener(EsFusionWebActivity.class.getName(), new PublicPrivateCarsListener() {
            @Override
            public void onReceive(PublicPrivateCarsMessage message, Object... args) {
                AppLogger.e("listenToXPush, onReceive, " + message);
                if (message != null) {
                    if (!StringUtils2.isEmpty(message.biz_msg_data)) {
                        webView.getJavascriptBridge().invokeJSMethod("CommonModule", "pushNotify", message.biz_msg_data);
                    }
                }
            }
        });
    }

    private void notifyForegroundEvent() {
        AppLogger.e("EsFusionWebActivity notifyH5ForegroundEvent");
        webView.getJavascriptBridge().invokeJSMethod("CommonModule", "enterForeground", "");
    }


    public void takePhoto() {
        // Deleting the previous temp file first keeps only one capture file per activity.
        FileUtil2.deleteFile(cameraPhotoFile);
        // 创建File对象，用于存储拍照后的图片
        cameraPhotoFile = FileUtil2.createTempImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves, an error toast is shown and nothing is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri photoUriFromFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUriFromFile = FileProvider.getUriForFile(this,
                        FileProviderConfig.FILE_PROVIDER_AUTHORITY, cameraPhotoFile);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUriFromFile = Uri.fromFile(cameraPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUriFromFile);

            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } else {
            EsToastHelper.showError("无法打开相机");
        }
    }

    /**
     * Both chooser entry points store their callback and then open the same menu. The callback is
     * answered later by dispatchImageResult.
     */
    private final FileChooserCallback fileChooserListener = new FileChooserCallback() {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            fileCallback = uploadFile;
            showChooserMenu();
        }

        @Override
        public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
            filePathCallbacks = filePathCallback;
            showChooserMenu();
        }

        private void showChooserMenu() {
            // A new menu is created for every request, anchored in the web view container, and
            // replaces any earlier reference.
            imageChooser = new ImageChooserMenu(EsFusionWebActivity.this, webViewContainer);
            imageChooser.setListener(new ImageChooserMenu.MenuListener() {
                @Override
                public void onCancel() {
                    Log.e("onDismiss", "onDismiss->onActivityResult");
                    // Cancelling clears the camera file and feeds a successful take-photo result
                    // with no data through onActivityResult. With no file the delivered value is
                    // null, which releases the page's pending callback.
                    cameraPhotoFile = null;
                    onActivityResult(REQUEST_CODE_TAKE_PHOTO, RESULT_OK, null);
                }

                @Override
                public void onCameraClicked() {
                    takePhotoFromCameraSafely();
                }

                @Override
                public void onGalleryClicked() {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    try {
                        // If no app can take the gallery intent, a cancelled result is delivered
                        // at once, so the page's callback is still answered.
                        EsFusionWebActivity.this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                    } catch (Exception e) {
                        dispatchImageResult(REQUEST_CODE_PICK_IMAGE, Activity.RESULT_CANCELED, null);
                    }
                }
            });

            imageChooser.show();
        }
    };

    /**
     * The array callback takes priority. If neither callback is pending, the result is dropped.
     */
    public void dispatchImageResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallbacks != null) {
            deliverUrisResult(requestCode, resultCode, data);
        } else if (fileCallback != null) {
            deliverSingleUriResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both request codes end in exactly one onReceiveValue call, with null for a cancel or
     * failure, followed by clearing the reference. WebView needs that answer for every chooser
     * request before the page can open the chooser again.
     */
    private void deliverUrisResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallbacks == null) {
            return;
        }

        Uri[] result = null;
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Multi-select results come as ClipData. When the intent also has a data
                    // string, the single parsed Uri replaces the clip list.
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }

        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraPhotoFile != null) {
                    // The camera result is reported as a file Uri of the temp file, not the
                    // FileProvider Uri handed to the camera. The file reference is kept after
                    // this.
                    result = new Uri[]{Uri.fromFile(cameraPhotoFile)};
                }
            }
        }

        filePathCallbacks.onReceiveValue(result);
        filePathCallbacks = null;
    }

    /**
     * Same rules as the array path, for one Uri. This path also clears cameraPhotoFile after
     * delivering.
     */
    private void deliverSingleUriResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;

        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    result = Uri.parse(dataString);
                }
            }
        }

        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraPhotoFile != null) {
                    result = Uri.fromFile(cameraPhotoFile);
                }
            }
        }

        if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
        }

        fileCallback = null;
        cameraPhotoFile = null;
    }

    @AfterPermissionGranted(REQUEST_CODE_CAMERA_PERMISSION)
    private void takePhotoFromCameraSafely() {
        // Granted: takePhoto runs. Denied: the denial is re-reported under
        // REQUEST_CODE_CAMERA_PERMISSION, which answers any pending multi-file callback with null.
        final String[] permissions = {Manifest.permission.CAMERA};

        this.requestPermission(Manifest.permission.CAMERA, Permission.CAMERA, new TextListener() {
            @Override
            public void onText(String permission) {
                takePhoto();
            }

            @Override
            public void onError(String permission) {
                onPermissionsDenied(REQUEST_CODE_CAMERA_PERMISSION, Arrays.asList(permissions));
            }
        });
    }


    /**
     * An empty permission or a null type returns without ever calling the callback. If the
     * permission is already held, the callback fires synchronously and nothing is stored.
     */
    public void requestPermission(String permission, Permission permissionType, TextListener callback) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        if (permissionType == null) {
            return;
        }

        // The code is consumed even when no request follows. For example, after two calls the next
        // stored key is 4.
        pendingRequestCode++;

        if (PermissionChecker2.hasPermissions(this, new String[]{permission})) {
            if (callback != null) {
                callback.onText(permission);
            }
        } else {
            permissionCallbacks.put(this.pendingRequestCode, callback);

            // When PermissionHelper declines to ask, the denial path runs immediately with the
            // same code, so the stored callback's onError fires without any system prompt.
            if (PermissionHelper.INSTANCE.checkBeforeRequest(this, permissionType)) {
                ActivityCompat.requestPermissions(this, new String[]{permission},
                        pendingRequestCode);
            } else {
                onPermissionsDenied(pendingRequestCode, Collections.singletonList(permission));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper is told a result arrived, then EasyPermissions splits the result into
        // the granted and denied callbacks below, keeping the request code.
        PermissionHelper.INSTANCE.onRequestResult();
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        TextListener callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            // The entry is removed before the callback runs. It receives the first granted
            // permission, or "" when the list is empty or null.
            permissionCallbacks.remove(requestCode);
            callback.onText(perms != null && perms.size() > 0 ? perms.get(0) : "");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the camera code answers a pending multi-file chooser callback with null, so the
        // page is not left waiting after a refused camera.
        if (REQUEST_CODE_CAMERA_PERMISSION == requestCode) {
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }

        TextListener callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            permissionCallbacks.remove(requestCode);
            callback.onError(perms != null && perms.size() > 0 ? perms.get(0) : "");
        }
    }

    public boolean getInterceptExit() {
        return this.interceptExit;
    }

    public void setInterceptExit(boolean val) {
        this.interceptExit = val;
    }


    /**
     * 进入无返回模式
     */
    private void enterNoBackMode() {
        //隐藏返回和刷新按钮
        if (!webView.canGoBack()) {
            hideLeftItems();
            hideRightItems();
        }
        hideTitleBarMenu();
        setInterceptExit(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截退出时吞掉返回键
        if (getInterceptExit()) {
            // While exit is intercepted, returning true consumes the back key. Every other key
            // returns false and never reaches super.onKeyDown.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void updateUI(final String key, final Object... args) {
        super.updateUI(key, args);
        if (!TextUtils.isEmpty(key)) {
            // Callback storage is posted to the main thread, where the focus-change handler reads
            // it. For "is_backgroundchanged", args[0] must be a CallbackFunction.
            ThreadUtil2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if ("is_backgroundchanged".equals(key)) {
                        //添加前后台切换回调处理
                        backgroundCallback = (CallbackFunction) args[0];
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus also changes when dialogs or other windows cover the page, so the page gets
        // 1 then 0 around those as well as around app switches.
        notifyAppBackgroundSwitch(hasFocus ? 0 : 1);
    }

    /**
     * @param state 0 获得焦点，1 失去焦点
     */
    private void notifyAppBackgroundSwitch(int state) {
        AppLogger.d("EsFusionWebActivity onAppPageBackgroundSwitch state=" + state);
        // The page receives result {"errno":0,"errmsg":""} and data {"appState":"0" or "1"}, with
        // the state as a string. Without a registered callback nothing is sent.
        if (backgroundCallback != null) {
            try {
                JSONObject data = new JSONObject();
                JSONObject result = new JSONObject();
                result.put("errno", 0);
                result.put("errmsg", "");
                data.put("appState", String.valueOf(state));
                backgroundCallback.onCallBack(result, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public EsTitleBar getTitleBar() {
        return titleBar;
    }

    public void setCanHideTitle(boolean canHideTitle) {
        this.canHideTitle = canHideTitle;
    }

    public void setPageTitle(String titleString) {
        // A page title is shown only when the model allows it and WebUrls.isValidPageTitle accepts
        // it. Otherwise the model's own title is restored.
        if (webModel.canChangeTitle && WebUrls.isValidPageTitle(titleString)) {
            titleBar.setTitle(titleString);
            if (defaultTitleColor == 0) {
                defaultTitleColor = titleBar.getTitleTextColor();
            }
        } else {
            titleBar.setTitle(webModel.title);
        }
    }

    public void showCloseButton() {
        // The close button is added as a left text button. Each call adds another one.
        titleBar.addLeftTextButton(getString(R.string.close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * 设置标题栏背景颜色，字体颜色固定为白色
     *
     * @param colorString 例如：#FFFFFF
     */
    public void applyTitleBarColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, before
        // any title bar change. The back arrow is switched to the white variant as well.
        titleBar.setTitleBarBackgroundByColorResId(Color.parseColor(colorString));
        titleBar.setTitleBarContentColor(ResourceUtil.getColor(R.color.white));
        titleBar.setBackBtnDrawable(ResourceUtil.getDrawable(R.drawable.nav_back_white));
    }

    public void showRefreshButton() {
        // Each call adds another refresh button that reloads the current page.
        titleBar.addRightTextButton(getString(R.string.refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    public void addTitleBarButton(String text, View.OnClickListener l) {
        // An empty label is ignored, so no blank button is added.
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        titleBar.addRightTextButton(text, l);
    }

    public void addTitleBarButton(int resId, View.OnClickListener l) {
        titleBar.addRightImageButton(resId, l);
    }

    public void hideLeftItems() {
        titleBar.hideLeftItems();
    }

    public void hideRightItems() {
        titleBar.hideRightItems();
    }

    public void showLeftItems() {
        titleBar.showLeftItems();
    }

    /**
     * Hides only the left close button.
     */
    public void hideTitleBarMenu() {
        titleBar.hideLeftCloseButton();
    }

    public void showTitleBarMenu() {
        titleBar.showLeftCloseButton();
    }

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    public EsTitleBar getTitleBarRef() {
        return titleBar;
    }

    /**
     * Returns true when the page has registered a back-press callback through WebTitleModule.
     * handleBack then stops and leaves navigation to the page.
     */
    private boolean invokeWebTitleCallback() {
        WebTitleModule webTitleModule = webView.getExportModuleInstance(WebTitleModule.class);
        if (webTitleModule == null) {
            Log.d("WebTitleModule", "set  webTitleModule is null");
            return false;
        }
        if (webTitleModule.getBackPressCallback() == null) {
            Log.d("WebTitleModule", "getCallbackFunction is null");
            return false;
        }
        webTitleModule.getBackPressCallback().onCallBack();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
