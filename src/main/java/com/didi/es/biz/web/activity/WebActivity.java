/*
 * Hosts one web page in a WebView and gives that page a set of named native commands. Callers
 * launch it through startMe, which packs a WebViewModel into the intent. onCreate wires the views,
 * then loadPage reads the model, builds the bridge, registers the handlers, sets up the title bar
 * and loads the URL, after optional base parameters, forced https and signing. Page script calls
 * callHandler, the bridge dispatches by command name, and replies go back through jsBridge.callJs
 * under a named function. Results from started activities, file choosers, camera permission,
 * pushes and payments come back through onActivityResult, the permission callbacks and the
 * listeners, and reach the page through the same bridge.
 */
package com.didi.es.biz.web.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.BaseCarActivity;
import com.didi.es.base.web.CommonWebViewEx;
import com.didi.es.base.web.JavascriptBridge;
import com.didi.es.base.web.WebBridge;
import com.didi.es.base.web.LoginCallback;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.approvallist.ApprovalListActivity;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.login.PreLoginActivity;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.pay.PayStyleHelper;
import com.didi.es.biz.hybrid.H5ContactsHelper;
import com.didi.es.biz.hybrid.monitor.RenderTimer;
import com.didi.es.biz.preapproval.ApprovalApplyAddressPop;
import com.didi.es.biz.preapproval.ApprovalHelperActivity;
import com.didi.es.biz.privatecar.H5Navigator;
import com.didi.es.biz.privatecar.XUploadGpsInfoService;
import com.didi.es.biz.roam.SchemeDispatcher;
import com.didi.es.biz.travel.travellist.TravelListActivity;
import com.didi.es.biz.web.menu.MenuBuilder;
import com.didi.es.biz.web.menu.MenuCallbacks;
import com.didi.es.biz.web.menu.MenuModel;
import com.didi.es.car.model.SceneModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.FileChooserCallback;
import com.didi.es.fw.fusion.FusionWebUtil;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.fw.fusion.WebUrls;
import com.didi.es.fw.imagechooser.ImageChooserActivity;
import com.didi.es.fw.imagechooser.ImageChooserConfig;
import com.didi.es.fw.imagechooser.ImageChooserMenu;
import com.didi.es.fw.permission.PermissionChecker2;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.biz.map.MapChooseDialog;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.pay.PayManager;
import com.didi.es.psngr.esbase.pay.alipay.model.AliPayResponse;
import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.didi.es.psngr.esbase.protobuf.PublicPrivateCarsMessage;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.core.listener.PublicPrivateCarsListener;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.FileUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.push.out.http.SignUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EComplaintModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;
import com.sdk.address.address.AddressResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 简单的webview容器
 */
public class WebActivity extends BaseCarActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key for the serialized WebViewModel that loadPage reads. RIGHT_TITLE and
     * TRAVEL_ID are read in loadPage too. Only when both are non-empty does initTitleBar add the
     * cancel button.
     */
    public static final String DATA_MODEL = "data_model";
    public static final String HIDECHAT = "0";
    public static final String RIGHT_TITLE = "right_title";
    public static final String SHOWCHAT = "1";
    public static final String TRAVEL_ID = "travel_id";
    public static final int REQ_FACE_RECOGNIZE = 110;
    /**
     * onActivityResult accepts both codes as address-picker results and replies to the page the
     * same way for each. pushToAddressPoiViewController only ever opens the picker with
     * RC_GET_FROM_ADDR.
     */
    public static final int RC_GET_FROM_ADDR = 100;
    public static final int RC_GET_TO_ADDR = 101;
    /**
     * Request code for ImageChooserActivity started by startAvatarAction. The "result" string it
     * returns is forwarded to the page as startAvatarActionBack.
     */
    public static final int RC_GET_PHOTO_FROM_NATIVE = 102;
    /**
     * Request codes for the gallery pick and the camera capture that answer the WebView file
     * chooser. onActivityResult routes both to onPhotoFromCameraOrGallery whatever the result
     * code, so a cancelled pick still settles the pending callback, with null.
     */
    public static final int REQUEST_CODE_SELECT_PIC = 1005;
    public static final int REQUEST_CODE_CAPTURE_PIC = 1006;

    //titlebar的字体颜色
    private int titleTextColor;
    /**
     * Read in onCreate on Lollipop and later. setStatusBarColor restores it when the page sends an
     * empty color. On older releases it stays 0.
     */
    private int statusBarColor;
    /**
     * Captured in onCreate after initTitleBar has run. setTitleBarColor puts it back when the page
     * sends an empty background color.
     */
    private Drawable titleBarBackground;
    protected EsTitleBar titleBar;
    /**
     * Parent for the image chooser menu that the file chooser opens.
     */
    private RelativeLayout containerLayout;
    /**
     * Found in initViews. Every later step, from loadPage to onDestroy, assumes it is non-null.
     */
    protected CommonWebViewEx webView;
    /**
     * Created in loadPage as a WebBridge. Handlers, result routing and the pay listeners all reply
     * through it, so none of them may run before loadPage.
     */
    protected JavascriptBridge jsBridge;
    /**
     * Starts as an empty model. loadPage replaces it when the intent carries DATA_MODEL. Its flags
     * decide title handling, back behaviour, animation and how the URL is built.
     */
    protected WebViewModel webViewModel = new WebViewModel();
    private View errorView = null;
    /**
     * Maps each URL recorded in onPageStarted to the title later reported for it. A page revisited
     * through back navigation then shows its stored title at once instead of the model title.
     */
    private final HashMap<String, String> titleCache = new HashMap<>();
    protected String travelId; //行程id
    protected String rightTitle;
    /**
     * Set by the complaintStatus handler. When it is non-null, finish returns it to the caller
     * under result code 3.
     */
    private EComplaintModel complaintModel;

    /**
     * Created in loadPage. It marks start, web view init, each page start and the page's
     * pageLoaded signal, then reports. Callbacks that use it assume loadPage has run.
     */
    private RenderTimer renderTimer;

    /**
     * Starts the page for a result and also carries a right title and a travel id. When both are
     * non-empty the title bar gets a button that cancels that travel record. A null activity or an
     * empty url returns silently and starts nothing.
     */
    public static void startMe(Activity activity, String url, String customparams,
                               boolean isShowProgressDialog, int requestCode, String right_title, String travelId) {

        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only url, the progress flag and customparams are set. Every other field keeps
        // WebViewModel's default, and those defaults decide base-parameter appending, forced https
        // and signing in loadPage.
        WebViewModel webViewModel = new WebViewModel();

        webViewModel.url = url;
        AppLogger.info("WebActivity startMe url=" + url);
        webViewModel.isShowProgressDialog = isShowProgressDialog;
        webViewModel.customparams = customparams;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(DATA_MODEL, webViewModel);
        intent.putExtra(RIGHT_TITLE, right_title);
        intent.putExtra(TRAVEL_ID, travelId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the seven-argument variant but without right title or travel id, so no cancel button
     * appears.
     */
    public static void startMe(Activity activity, String url, String customparams, boolean isShowProgressDialog, int requestCode) {

        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();

        webViewModel.url = url;
        AppLogger.info("WebActivity startMe url=" + url);
        webViewModel.isShowProgressDialog = isShowProgressDialog;
        webViewModel.customparams = customparams;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(DATA_MODEL, webViewModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Calling startActivityForResult on the fragment delivers the result to the fragment's own
     * onActivityResult.
     */
    public static void startMe(Fragment fragment, String url, String customparams, boolean isShowProgressDialog, int requestCode) {

        if (fragment == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();

        webViewModel.url = url;
        AppLogger.info("WebActivity startMe url=" + url);
        webViewModel.isShowProgressDialog = isShowProgressDialog;
        webViewModel.customparams = customparams;
        // Uses the fragment's host activity as the intent context, so the fragment must be
        // attached when this is called.
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra(DATA_MODEL, webViewModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The order here matters. initViews finds the web view that loadPage needs. loadPage runs
     * initTitleBar, which titleBar.getTitleBarBackground() below relies on. The enter animation
     * reads animType from the model that loadPage takes from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //监听软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.es_web_activity);
        initViews();
        // loadPage may call finish for an empty url, but it sets up the title bar first, so the
        // lines below still find a non-null titleBar.
        loadPage();
        Window window = getWindow();
        // getStatusBarColor exists only from Lollipop. The value saved here is what
        // setStatusBarColor restores.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = window.getStatusBarColor();
        }
        titleBarBackground = titleBar.getTitleBarBackground();
        //根据animType决定是否使用入场动画
        applyEnterAnimation();

        //setup web settings
        setupWebSettings();
        // Registers a push listener keyed by this class name. onDestroy removes it under the same
        // key.
        listenToXPush();

    }

    /**
     * 链接拦截器添加，子类会继承该类，根据个人需求需要添加拦截器时，
     * 只需要重写该方法。
     */
    public void addJavascriptInterceptor() {
        // loadPage calls this once, after the built-in handlers and any subclass bridges are
        // registered. Both helpers call setInterceptListener on the same bridge in this order. An
        // override that does not call super installs neither.
        setupLoginInterceptor();
        setupPopInterceptor();
    }

    private ImageView errorImage;
    private TextView errorText;
    private Button refreshButton;
    /**
     * URL of the page being loaded, set in loadPage and in every onPageStarted. Titles are cached
     * under it and error reports carry it.
     */
    private String currentUrl;


    //拍照相关
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending chooser callbacks from the WebView: uploadMessage for the single-Uri form,
     * uploadMessageArray for the array form. Each is answered with onReceiveValue, null meaning
     * nothing chosen, and then cleared so the next file input can open a chooser again.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * File the camera app writes into. It is created in takePhotoFromCamera and read back as a
     * file Uri when the capture result arrives. Null means there is no capture to read.
     */
    private File cameraFile;
    /**
     * The currently open chooser menu. handleBack dismisses it before doing anything else.
     */
    private ImageChooserMenu imageChooserMenu;
    /**
     * Set in loadPage. callNativeLogin goes through it, and loadPage hands it to the bridge for
     * the bridge's own login checks.
     */
    private LoginCallback loginCallback;


    /**
     * Connects the WebView's file-chooser requests to a native gallery/camera menu. The request's
     * callback is stored, the menu opens, and the chosen Uri later comes back through
     * onActivityResult into handleArrayCallback or handleSingleCallback.
     */
    private final FileChooserCallback fileChooserCallback = new FileChooserCallback() {

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            uploadMessage = filePathCallback;
            openImageChooser();
        }

        @Override
        public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
            uploadMessageArray = filePathCallback;
            openImageChooser();
        }

        // A new menu is built for every request and attached to the container layout.
        private void openImageChooser() {
            imageChooserMenu = new ImageChooserMenu(WebActivity.this,
                    containerLayout);
            imageChooserMenu
                    .setListener(new ImageChooserMenu.MenuListener() {

                        @Override
                        public void onGalleryClicked() {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            try {
                                WebActivity.this.startActivityForResult(intent,
                                        REQUEST_CODE_SELECT_PIC);
                            } catch (Exception e) {
                            }
                        }

                        // Menu closed without a choice. Clearing cameraFile and feeding a
                        // RESULT_OK capture result makes the handlers deliver null. Trace:
                        // onActivityResult(1006, OK, null) → onPhotoFromCameraOrGallery → capture
                        // branch finds cameraFile null → onReceiveValue(null), then the callback
                        // is cleared.
                        public void onCancel() {
                            Log.e("onDismiss", "onDismiss->onActivityResult");
                            cameraFile = null;
                            onActivityResult(REQUEST_CODE_CAPTURE_PIC,
                                    RESULT_OK, null);
                        }

                        // The camera goes through the permission check first. onPermissionsDenied
                        // answers a refusal.
                        @Override
                        public void onCameraClicked() {
                            takePhotoFromCameraSafely();
                        }
                    });
            // Shown over containerLayout. handleBack uses isShowing to decide whether back closes
            // it.
            imageChooserMenu.show();
        }
    };

    /**
     * Binds the layout views and the web view callbacks. Must run before loadPage, which uses
     * webView.
     */
    private void initViews() {
        webView = findViewById(R.id.webView);
        webView.setFileChooserListener(fileChooserCallback);

        // The error view overlays the page. Its visibility also steers onReceivedTitle and
        // handleBack.
        errorView = findViewById(R.id.errorView);
        errorImage = (ImageView) findViewById(R.id.imgError);
        errorText = (TextView) findViewById(R.id.txtError);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        // 设置刷新按钮监听
        refreshButton.setOnClickListener(errorRetryListener);
        containerLayout = (RelativeLayout) findViewById(R.id.webview_container);
        // The web view reports navigation through this callback, which keeps currentUrl, the title
        // cache, the error page and the close button in step with the page.
        webView.setWebViewCallBack(new CommonWebViewEx.WebViewCallBack() {

            @Override
            public void onBack() {
                handleBack();
            }

            @Override
            public void onReceivedTitle(WebView webview, String title) {
                // Titles are cached under currentUrl as set by onPageStarted. While the error page
                // is visible the title is cached but not shown, so the model title set by
                // handleError stays.
                String url = currentUrl;
                if (!TextUtils.isEmpty(url)) {
                    titleCache.put(url, title);
                    if (errorView.getVisibility() != View.VISIBLE) {
                        updateTitle(title);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                handleError(view, errorCode, description, failingUrl);
            }

            // History can change once a new page commits, so the close button is re-evaluated
            // here.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                updateBackButton();
            }

            // Completion is signalled by the page's pageLoaded command instead, so nothing is done
            // here.
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The url is stored first so that a title arriving later is cached under it. A
                // cached title wins over the model title. Example: going back to a page seen
                // earlier shows its stored title straight away.
                currentUrl = url;
                if (titleCache == null) {
                    updateTitle(webViewModel.title);
                    return;
                } else {
                    String title = titleCache.get(url);
                    if (!StringUtils2.isEmpty(title)) {
                        updateTitle(title);
                    } else {
                        updateTitle(webViewModel.title);
                    }
                }
                // Runs on every page start, including later in-page navigations, not only the
                // first load.
                renderTimer.markFirstH5();
            }
        });
    }

    /**
     * A close button appears only while the web view has history. The back arrow then steps back
     * through the history, while close finishes the activity at once.
     */
    private void updateBackButton() {
        if (webView.canGoBack()) {
            titleBar.setLeftCloseBtnListener(closeListener);
            titleBar.showLeftClose();
        } else {
            titleBar.hideLeftClose();
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it resets the title to the model
     * title and shows the error page.
     */
    private void handleError(WebView view, int errorCode, String description,
                             String failingUrl) {
        if (!isFinishing()) {
            updateTitle(webViewModel.title);
            showErrorPage(errorCode);
        }
    }

    //上报webview页面错误的数据并显示错误页
    private void showErrorPage(int errorCode) {

        // Tracks the failure with phone, network type, error code, current url and a hybrid flag
        // of 0 before changing the UI. The map's capacity of 3 is only a sizing hint; five entries
        // go in.
        Map<String, Object> map = new HashMap<>(3);
        map.put("phone", CarPreferences.getInstance()
                                        .getPhone());
        map.put("network_type", AppInfoUtil
                .getNetworkType(ActivityTracker.getInstance().getApplication()));
        map.put("errcode", errorCode);
        map.put("url", currentUrl);
        map.put("hybird", 0);
        EventTracker.track("esapp_alarm_web_error", map);
        errorView.setVisibility(View.VISIBLE);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Codes -2, -6, -5 and any unlisted code show the connect-fail image and tap-anywhere
        // retry. -14 shows not-found and -8 shows busy, and for both the whole-view click is
        // cleared. The refresh button keeps errorRetryListener in every case.
        switch (errorCode) {
            case -2:
            case -6:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(errorRetryListener);
                break;
            case -5:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(errorRetryListener);
                break;
            case -14:
                errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                errorText.setText(R.string.webview_error_notfound);
                // 需要设置onClick为null，要不然失败页面依然能响应点击事件
                errorView.setOnClickListener(null);
                break;
            case -8:
                errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                errorText.setText(R.string.webview_error_busy);
                // 需要设置onClick为null，要不然失败页面依然能响应点击事件
                errorView.setOnClickListener(null);
                break;
            default:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(errorRetryListener);
                break;
        }
    }

    /**
     * 重写返回操作
     */
    protected void handleBack() {
        // Back is handled in order of priority. An open image menu is dismissed and nothing else
        // happens. Otherwise the activity finishes or the web view steps back.
        if (imageChooserMenu != null && imageChooserMenu.isShowing()) {
            imageChooserMenu.dismiss();
            imageChooserMenu = null;
            return;
        }
        // Finishes when the model disallows in-page back or the page has called
        // pressBackToExitWebView. Otherwise back walks the page history until none is left.
        if (webViewModel == null || !webViewModel.canGoBack || pressBackToExit) {
            finish();
        } else {
            if (webView.canGoBack()) {
                // With the error page showing, back closes the activity instead of navigating
                // underneath the overlay.
                if (errorView.getVisibility() == View.VISIBLE) {
                    finish();
                    return;
                }
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Retry from the error page: go back when there is history, otherwise reload, then hide the
     * error view. ClickUtil.isFastClick drops rapid repeated taps.
     */
    private final View.OnClickListener errorRetryListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View view) {
            //防止快速操作
            if (!ClickUtil.isFastClick()) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
                errorView.setVisibility(View.GONE);
            }
        }
    };

    @JavascriptInterface
    public void init() {
    }

    /**
     * Entry with only a command, so dispatch gets null parameters and no callback. Returns null
     * until loadPage has created jsBridge.
     */
    @JavascriptInterface
    public String callHandler(final String cmd) {
        if (jsBridge != null) {
            TraceLogger.trace("JavascriptBridge", "callHandler", "javascript callHandler 1 native entry...cmd=" + (TextUtils.isEmpty
                    (cmd) ? "" : cmd));
            String result = jsBridge.dispatch(cmd, null, null);
            return result;
        }
        return null;
    }

    /**
     * Two-argument form: the param text is passed to dispatch unchanged, and dispatch's return
     * string goes back to the script.
     */
    @JavascriptInterface
    public String callHandler(final String cmd, final String param) {
        if (jsBridge != null) {
            TraceLogger.trace("JavascriptBridge", "callHandler",
                    "javascript callHandler native entry...cmd=" +
                    (TextUtils.isEmpty(cmd) ? "" : cmd) + ",params=" + param);
            String result = jsBridge.dispatch(cmd, param, null);
            return result;
        }
        return null;
    }

    /**
     * Three-argument form also passes the script's callback object to dispatch and returns its
     * result.
     */
    @JavascriptInterface
    public String callHandler(final String cmd, final String param, final Object jsCallback) {
        if (jsBridge != null) {
            TraceLogger.trace("JavascriptBridge", "callHandler",
                    "javascript callHandler native entry...cmd=" +
                    (TextUtils.isEmpty(cmd) ? "" : cmd) + ",params=" + param + ",obj="+(jsCallback!=null?jsCallback.toString():""));
            return jsBridge.dispatch(cmd, param, jsCallback);
        }
        return null;
    }

    /**
     * Handler registration from the page is accepted but has no effect and always returns null.
     */
    @JavascriptInterface
    public String registerHandler(final String cmdName, final Object func) {
        return null;
    }

    /**
     * Reads the launch data and builds everything the page talks to, in this order: bridge,
     * built-in handlers, subclass bridges, interceptors, login callback, title bar, then the url.
     * extraParams reach the web view here, so subclasses must add them in
     * addCustomJavascriptBridge or earlier.
     */
    protected void loadPage() {
        if (getIntent().getSerializableExtra(DATA_MODEL) != null) {
            webViewModel = (WebViewModel) getIntent().getSerializableExtra(DATA_MODEL);
        }

        if (webViewModel == null) {
            return;
        }
        // Right title and travel id are read as serializable extras. Strings put with putExtra
        // come back as String.
        if (getIntent() != null) {
            rightTitle = (String) getIntent().getSerializableExtra(RIGHT_TITLE);
            travelId = (String) getIntent().getSerializableExtra(TRAVEL_ID);

        }

        // The timer starts before bridge setup, so the measured time includes building and signing
        // the url.
        renderTimer = new RenderTimer(webViewModel.url);
        renderTimer.markStart();
        renderTimer.setWebOptimize(webViewModel.isSupportCache);

        // Every handler registered below and every callJs reply uses this bridge instance, which
        // is tied to the web view.
        jsBridge = new WebBridge(webView);

        // The bridge takes the url whitelist from preferences. How the bridge applies it is
        // decided inside WebBridge.
        jsBridge.setWhiteList(CarPreferences.getInstance().getWhiteUrl());

        // Exposes this activity's @JavascriptInterface methods to page script. callHandler then
        // routes into jsBridge.
        webView.addJsBridge(this, "DidiJSBridge");

        // Built-in handlers go in before addCustomJavascriptBridge, so a subclass that registers
        // the same command name runs after them.
        registerJsHandlers();
        // 添加业务相关的JavascriptBridge，子类完成该步骤的时候需要先
        // 调用该方法。
        addCustomJavascriptBridge();
        addJavascriptInterceptor();
        // Every login requirement, including callNativeLogin from the page, ends in the
        // login-failed dialog. The model passed in is not read.
        loginCallback = new LoginCallback() {

            @Override
            public void onLoginRequired(WebViewModel webViewModel) {
                showLoginFailDialog();
            }
        };
        jsBridge.setLoginCallback(loginCallback);

        // The title bar is set up before the empty-url check, so onCreate can still use titleBar
        // when the page closes at once.
        initTitleBar();
        //webview加载url
        webView.setWebViewModel(webViewModel);
        // Seeds currentUrl so that an early error report or title carries the launch url.
        currentUrl = webViewModel.url;
        // An empty url closes the page at once, before anything is loaded.
        if (StringUtils2.isEmpty(webViewModel.url)) {
            finish();
            return;
        }

        // The map is created at declaration, so this holds every time, and an empty map is still
        // passed.
        if (extraParams != null) {
            webView.setExtraParams(extraParams);
        }
        //处理默认的url
        String url = webViewModel.url;
        //是否需要添加基础参数！
        if (webViewModel.isPostBaseParams) {
            // Base parameters become query text, and customparams join them with exactly one '&'.
            // Example: params "a=1" with customparams "b=2" gives "a=1&b=2", and customparams
            // "&b=2" gives the same.
            String params = buildBaseParams();

            if (!StringUtils2.isEmpty(webViewModel.customparams)) {
                if (webViewModel.customparams.startsWith("&")) {
                    params += webViewModel.customparams;
                } else {
                    params += "&" + webViewModel.customparams;
                }
            }

            if (url.endsWith("?")) {
                url += params;
            } else if (url.indexOf("?") > 1) {
                if (url.endsWith("&")) {
                    url += params;
                } else {
                    url += "&" + params;
                }
            } else {
                url += "?" + params;
            }
        }
        //如果是已经最终处理过的url，那么就直接不做任何一个额外的逻辑处理
        if (!webViewModel.isFinalScheme) {
            // isFinalScheme skips the https rewrite; isUrlFinal skips signing. openNewWindow sets
            // only isUrlFinal, so child windows are forced to https but not signed.
            url = UrlUtils.forceHttps(url);
        }
        // Signing runs last, after parameters and the scheme are settled, so any change to the url
        // after this point would not be covered by the signature.
        if (!webViewModel.isUrlFinal) {
            //签名
            url = FusionWebUtil.signUrl(url);
        }
        AppLogger.info("WebActivity url==" + url);
        TraceLogger.trace("WebActivity", "Web", "url=" + url);

        // Marks web view init just before loadUrl, after all the url work above.
        renderTimer.markWebviewInit();
        webView.loadUrl(url);
    }

    /**
     * 构建基础参数，简言之就是afanty的参数
     */

    protected String buildBaseParams() {
        // Returns "" before the web view exists. Otherwise the web view turns buildRequestParams
        // into query text.
        if (webView != null) {
            return webView.buildParamString(buildRequestParams());
        }
        return "";
    }

    /**
     * 得到afanty公共参数
     */
    protected RequestParams buildRequestParams() {
        // The web view supplies the common parameters. This returns null before the web view
        // exists, and buildBaseParams guards the same case.
        if (webView != null) {
            return webView.getWebViewDidiParam();
        }
        return null;
    }

    /** The page's bridge, made when the page loads. */
    protected WebBridge getWebBridge() {
        // Works while jsBridge holds the WebBridge made in loadPage. A different JavascriptBridge
        // set through setJavascriptBridge would make this cast throw.
        return (WebBridge) jsBridge;
    }

    /**
     * 重载该方法可以添加自定的bridge，比如ES和CARPOOL分别添加自己独有的bridge.
     */
    public void addCustomJavascriptBridge() {
    }

    /**
     * Collected through addExtraParams and handed to the web view once in loadPage. Entries added
     * after that are not passed on.
     */
    private final HashMap<String, Object> extraParams = new HashMap<>();

    /**
     * putAll means a key added later overwrites the same key added earlier. A null map is ignored.
     */
    protected void addExtraParams(HashMap<String, Object> params) {
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    /**
     * Confirm clears the saved token and phone, opens the pre-login screen and closes this page,
     * so the user must log in again before coming back.
     */
    private void showLoginFailDialog() {
        DialogHelper.showConfirm(getResources().getString(R.string.login_fail),
                getResources().getString(R.string.title_bar_reg_passenger_text), false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        CarPreferences.getInstance().saveToken("");
                        CarPreferences.getInstance().savePhone("");
                        PreLoginActivity.start(WebActivity.this);
                        finish();

                    }
                });
    }


    /**
     * A page title is shown only when the model allows title changes and WebUrls.isValidPageTitle
     * accepts it. Otherwise the model title is used, so an empty or unaccepted page title cannot
     * replace it.
     */
    private void updateTitle(String title) {
        if (webViewModel.canChangeWebViewTitle && WebUrls.isValidPageTitle(title)) {
            setTitle(title);
        } else {
            setTitle(webViewModel.title);
        }
    }


    protected void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Configures the title bar from the model; loadPage calls it. titleTextColor is read only
     * while it is still 0, and setTitleBarColor restores that value.
     */
    protected void initTitleBar() {

        titleBar = (EsTitleBar) findViewById(R.id.commonTitleBar);
        titleBar.setTitle(webViewModel.title);
        if (titleTextColor == 0) {
            titleTextColor = titleBar.getTitleTextColor();
        }
        titleBar.setBackDrawableListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // Refresh and close buttons are opt-in model flags. The back arrow always goes through
        // handleBack.
        if (webViewModel != null && webViewModel.showRefresh) {
            setTitleBarRightRefresh();
        }
        if (webViewModel != null && webViewModel.isShowCloseView) {
            setTitleBarLeftClose();
        }

        // The cancel button appears only when startMe supplied both a right title and a travel id.
        // Confirm sends the cancel request with a progress dialog; the other button just closes
        // the dialog.
        if (!StringUtils2.isEmpty(rightTitle) && !StringUtils2.isEmpty(travelId)) {
            titleBar.setRightButton(rightTitle, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final CommonDialog dialog = new CommonDialog(WebActivity.this);
                    dialog.setup(R.drawable.dialog_icon_exclam, getString(R.string.cancel_right_title), getString
                            (R.string.cancel_right_content), getString(R.string.withhold), getString(R.string
                            .cancel_right));
                    dialog.setButtonListener(new CommonDialog.ButtonClickListener() {

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            // The result comes back in cancelCallback, which closes the page only
                            // on success.
                            sendCancel(cancelCallback, true);
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }
                    });
                    dialog.show();

                }
            });
            // The cancel button text is drawn in light gray to set it apart from the title.
            titleBar.setRightTitleBarContentColor(ResourceUtil.getColor(R.color.afanty_light_gray));
        }
    }

    /**
     * Reloads the page currently shown, not the launch url.
     */
    public void setTitleBarRightRefresh() {
        titleBar.setRightButton(getString(R.string.refresh), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    /**
     * Finishes the activity whatever the page history holds.
     */
    public void setTitleBarLeftClose() {
        titleBar.setLeftButton(getString(R.string.close), closeListener);
    }

    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Result of the cancel request. Success returns result code 3 and closes the page. Network
     * failure and server error each run the base handling, then show a toast and leave the page
     * open.
     */
    protected HttpCallback2<BaseResult> cancelCallback = new HttpCallback2<BaseResult>() {
        public void onSuccess(BaseResult result) {
            handleSuccess(result);
        }

        public void onFailure(BaseResult result) {
            handleNetworkError(result);
        }

        public void onError(BaseResult result) {
            handleServerError(result);
        }

        public void handleSuccess(BaseResult baseResult) {
            WebActivity.this.setResult(3);
            WebActivity.this.finish();
        }

        public void handleServerError(BaseResult baseResult) {
            super.onError(baseResult);
            EsToastHelper.showMessage(baseResult.getErrmsg());
        }

        public void handleNetworkError(BaseResult baseResult) {
            super.onFailure(baseResult);
            EsToastHelper.showMessageRes(R.string.approval_load_list_failed);
        }
    };

    /**
     * The travel id from the intent is the only parameter. initRequestHelper prepares the
     * inherited requestHelper before it is used.
     */
    protected void sendCancel(HttpCallback2<BaseResult> callback, boolean isShowProgressDialog) {
        RequestParams params = new RequestParams();
        // A null travelId is still sent. initTitleBar only offers the button when the id is
        // non-empty.
        params.put("id", (Object) travelId);
        initRequestHelper();
        requestHelper.withTags(new int[0]).execute(params, callback, isShowProgressDialog);
    }

    /**
     * Pauses the web view together with the activity. onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.info("--------------------------webview onpause--------");
        webView.clearAnimation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info("--------------------------webview onresume--------");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }

        // The page receives enterForeground only for fusion urls, and only when the last onStop
        // found that SchemeDispatcher had not started activities. hasStartedActivities starts as
        // true, so the first onResume after creation never notifies.
        if (webViewModel != null && H5Navigator.isFusionUrl(webViewModel.url) && !hasStartedActivities) {
            notifyEnterForeground();
        }
    }

    /**
     * Set by pressBackToExitWebView and never cleared. Once set, handleBack finishes instead of
     * stepping back.
     */
    protected boolean pressBackToExit = false;
    /**
     * Refreshed in every onStop and read in the next onResume.
     */
    protected boolean hasStartedActivities = true;

    @Override
    protected void onStop() {
        super.onStop();
        hasStartedActivities = SchemeDispatcher.getInstance().hasStartedActivities();
    }

    /**
     * The web view is removed from its parent and its children before destroy. The push listener
     * is removed under the class-name key used in listenToXPush.
     */
    @Override
    protected void onDestroy() {
        AppLogger.info("--------------------------webview ondstroy--------");
        super.onDestroy();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        EsPushHelper.unregisterListener(WebActivity.class.getName(), PublicPrivateCarsListener.class);
    }

    public CommonWebViewEx getmCommonWebView() {
        return webView;
    }

    public void setmCommonWebView(CommonWebViewEx mCommonWebView) {
        this.webView = mCommonWebView;
    }

    public JavascriptBridge getJavascriptBridge() {
        return jsBridge;
    }

    public void setJavascriptBridge(JavascriptBridge bridge) {
        this.jsBridge = bridge;
    }

    /**
     * The exit animation is chosen here because every way of closing this activity ends in finish,
     * including the bridge handlers and the close button. A stored complaint replaces any earlier
     * result with code 3 plus the complaintModel extra.
     */
    @Override
    public void finish() {
        applyExitAnimation();
        if (complaintModel != null) {
            Intent intent = new Intent();
            intent.putExtra("complaintModel", complaintModel);
            setResult(3, intent);
        }
        AppLogger.info("--------------------------webview finish--------");
        super.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address and native photo results reach the page only on RESULT_OK. The file-chooser
        // codes are handled whatever the result code, so the pending chooser is always answered.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == RC_GET_FROM_ADDR || requestCode == RC_GET_TO_ADDR)) {
            // The picker's AddressResult is converted to address JSON and sent under the same
            // callback name that the any-address path of pushToAddressPoiViewController uses.
            AddressResult result = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (result != null && result.address != null) {
                String json = AddressConverter.fromAddressResult(result).toJson();
                TraceLogger.trace("WebActivity", "pushToAddressPoiViewControllerBack", json);

                if (jsBridge != null) {
                    jsBridge.callJs("pushToAddressPoiViewControllerBack", json);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == RC_GET_PHOTO_FROM_NATIVE) {
            // The photo result string is wrapped as {"result": ...}. An empty string sends
            // nothing.
            String photoResult = data.getStringExtra("result");
            if (jsBridge != null && !StringUtils2.isEmpty(photoResult)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("result", photoResult);
                    TraceLogger.trace("WebActivity", "startAvatarActionBack", obj.toString());
                    jsBridge.callJs("startAvatarActionBack", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_PIC
                || requestCode == REQUEST_CODE_CAPTURE_PIC) {
            onPhotoFromCameraOrGallery(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecker2.INSTANCE.release();
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only a camera denial has an effect: a warning, plus a null answer to the array chooser
     * callback so the file input can open again. The single-Uri callback is not answered here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (RC_CAMERA_PERM == requestCode) {
            EsToastHelper.showWarning(getString(R.string.request_perm_camera_fail));
            //需要通知到具体的使用该页面的地方，也就是将拍照的一个选择转为null
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    /**
     * Appends a fixed app tag and version to the default user agent and turns geolocation off,
     * with its database path set to the app's files directory.
     */
    private void setupWebSettings() {
        String ua = webView.getSettings().getUserAgentString();
        final String newUserAgent = new StringBuilder(ua).append(" didies/").append
                ("3.6.6").toString();
        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setGeolocationDatabasePath(getFilesDir()
                .getPath());

        OmegaSDK.addJsOmegaSDK(webView);
    }

    public static final int RC_READ_CONTACTS_PERM = 200;
    public static final int RC_CAMERA_PERM = 150;

    private H5ContactsHelper contactsHelper;
    /**
     * Parameters from the page's getContacts call, kept for requestContacts.
     */
    private JSONObject contactsParams; //getContects接口回传参数

    /**
     * EasyPermissions calls this once RC_READ_CONTACTS_PERM is granted. The getContacts handler
     * also calls it directly.
     */
    @AfterPermissionGranted(RC_READ_CONTACTS_PERM)
    public void getContactsSafely() {
    }


    /**
     * Registers every command the page can call, by name. Each handler receives the parsed JSON
     * arguments, which can be null, and most replies go out through callJs to a named page
     * function rather than through the return value.
     */
    private void registerJsHandlers() {

        // Copies the "text" field, or "" when it is missing, to the clipboard as plain text.
        jsBridge.registerHandler("copyText", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "copyText", "" + args);
                if (args != null) {
                    String content = args.optString("text");
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里
                    cmb.setPrimaryClip(ClipData.newPlainText("data", content));
                }
                return null;
            }
        });

        jsBridge.registerHandler("getDeviceInfo", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "getDeviceInfo", "");
                // Replies with UrlUtils' common parameters as getDeviceInfoBack. Nothing is sent
                // when they are null.
                JSONObject jsonObject = UrlUtils.getCommonParams();
                if (jsonObject != null) {
                    jsBridge.callJs("getDeviceInfoBack", jsonObject.toString());
                }
                return null;
            }
        });

        jsBridge.registerHandler("setupRightNaviBarMenu", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "setupRightNaviBarMenu", "" + args);

                if (args != null) {
                    try {
                        // The whole args object is mapped to MenuModel with Gson. Any parse or
                        // build error is logged and the bar is left as it was.
                        MenuModel menuModel = new Gson().fromJson(args.toString(), MenuModel.class);

                        menuModel.hasImMenu();
                        MenuBuilder menuBuilder = new MenuBuilder();
                        menuBuilder.build(WebActivity.this, titleBar, menuModel, new MenuCallbacks.ItemClickListener() {
                                    @Override
                                    public void onItemClick(MenuModel.MenuItem menuItem) {
                                        if (menuItem != null) {
                                            // Click handling: a refresh item with a callback has
                                            // it called and then the page reloads; a refresh item
                                            // without one just reloads; any other item only calls
                                            // its callback, when it has one.
                                            if (menuItem.isRefreshMenu() && !StringUtils2.isEmpty(menuItem.callback)) {
                                                jsBridge.callJs(menuItem.callback, "");
                                            }
                                        }
                                        if (menuItem != null) {
                                            if (menuItem.isRefreshMenu()) {
                                                webView.reload();
                                            } else {
                                                if (!StringUtils2.isEmpty(menuItem.callback)) {
                                                    jsBridge.callJs(menuItem.callback, "");
                                                }
                                            }
                                        }
                                    }
                                },
                                new MenuBuilder.VisibilityListener() {
                                    @Override
                                    public void onVisibilityChanged(boolean shown) {

                                    }
                                }
                        );


                    } catch (Exception e) {
                        AppLogger.error("setupRightNaviBarMenu, e=" + e);
                    }
                }
                return null;
            }
        });

        jsBridge.registerHandler("commonShare", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "commonShare", "" + args);
                if (args != null) {
                    // Reads the share fields. share_url_origin is read and discarded.
                    String shareUrl = args.optString("share_url");
                    String shareContent = args.optString("share_content");
                    String shareTitle = args.optString("share_title");
                    String sharePicture = args.optString("share_picture");
                    args.optString("share_url_origin");
                    String shareChannel = args.optString("share_channel");

                    //兼容下
                    if (!StringUtils2.isEmpty(shareChannel)) {
                        // Converts the channel separator, e.g. "a,b" → "a|b".
                        shareChannel = shareChannel.replace(",", "|");
                    }

                    if (!StringUtils2.isEmpty(shareUrl)) {
                        // A leading "//" is dropped from the url and the picture, e.g. "//h/x.png"
                        // becomes "h/x.png".
                        if (shareUrl.startsWith("//")) {
                            shareUrl = shareUrl.substring(2);
                        }
                    }

                    if (!StringUtils2.isEmpty(sharePicture)) {
                        if (sharePicture.startsWith("//")) {
                            sharePicture = sharePicture.substring(2);
                        }
                    }

                    ShareModel model = new ShareModel();
                    model.mH5Url = shareUrl;
                    model.mContent = shareContent;
                    model.mIconUrl = sharePicture;
                    model.mTitle = shareTitle;

                    // Each outcome hands a separately named event, carrying this web view and the
                    // platform, to the event publisher.
                    ShareCallbacks.ShareListener2 shareListener3 = new ShareCallbacks.ShareListener2() {
                        @Override
                        public void onComplete(SharePlatform sharePlatform) {
                            AppLogger.info("share==onComplete sharePlatform=" + sharePlatform);
                            //分享成功
                            BaseEventPublisher publisher = BaseEventPublisher.a();
                            publisher.a("share_event_from_web_success", new WebShareEvent(webView, sharePlatform));
                        }

                        @Override
                        public void onError(SharePlatform sharePlatform) {
                            AppLogger.info("share== onError sharePlatform" + sharePlatform);
                            TraceLogger.trace("WebActivity", "share", "SharePopupDialog.show onError sharePlatform=" + sharePlatform);
                            //分享失败
                            BaseEventPublisher publisher = BaseEventPublisher.a();
                            publisher.a("share_event_from_web_error", new WebShareEvent(webView, sharePlatform));
                        }

                        @Override
                        public void onCancel(SharePlatform sharePlatform) {
                            AppLogger.info("share== onCancel sharePlatform" + sharePlatform);
                            //分享取消
                            BaseEventPublisher publisher = BaseEventPublisher.a();
                            publisher.a("share_event_from_web_cancel", new WebShareEvent(webView, sharePlatform));
                        }
                    };

                    ShareHelper.share(WebActivity.this, shareListener3, getSupportFragmentManager(), "", model, -1, shareChannel);

                }


                return null;
            }
        });

        jsBridge.registerHandler("didiEsH5Apollo", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "didiEsH5Apollo", "" + args);
                if (args != null) {
                    String apolloConfigParam = args.optString("apolloConfigParam");

                    if (!StringUtils2.isEmpty(apolloConfigParam)) {

                        // Common request parameters are copied into a String map. Values are
                        // turned into text by concatenation, so a null value becomes "null".
                        HashMap<String, String> requestParams = new HashMap<String, String>();
                        RequestParams params = new RequestParams();
                        params.addCommonParams();

                        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                            requestParams.put(entry.getKey(), "" + entry.getValue());
                        }

                        // Passes the page's config parameter, the string map and two 60000 values
                        // to the SDK call. Only onSuccess is implemented, so nothing reaches the
                        // page on any other outcome.
                        com.didichuxing.apollo.sdk.a_2.a(apolloConfigParam, requestParams, 60000, 60000,
                                new i() {
                                    @Override
                                    public void onSuccess(com.didichuxing.apollo.sdk.o response) {

                                        if (response != null) {
                                            l experiment = response.b();
                                            if (experiment != null) {
                                                boolean allow = experiment.c();
                                                com.didichuxing.apollo.sdk.j param = experiment.d();

                                                try {
                                                    JSONObject paramObject = null;
                                                    if (param != null) {
                                                        // The reply is the returned parameter JSON, or a new
                                                        // empty object, plus "allow" and "osType":"android".
                                                        paramObject = param.b();
                                                        paramObject.put("allow", allow);
                                                    } else {
                                                        paramObject = new JSONObject();
                                                        paramObject.put("allow", allow);
                                                    }
                                                    if (paramObject != null) {
                                                        paramObject.put("osType", "android");
                                                        jsBridge.callJs("didiEsH5ApolloBack", paramObject.toString());
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        }

                                    }
                                });

                    }
                }
                return null;
            }
        });

        // popViewController and closePage both just finish the activity, so any result set earlier
        // is kept.
        jsBridge.registerHandler("popViewController", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "popViewController", "" + args);
                finish();
                return null;
            }
        });

        jsBridge.registerHandler("closePage", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "closePage", "" + args);
                finish();
                return null;
            }
        });

        // A page-side login request. It ends in the same login-failed dialog as any other login
        // requirement.
        jsBridge.registerHandler("callNativeLogin", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("JavascriptBridge", "callNativeLogin", "");
                if (loginCallback != null) {
                    WebViewModel webViewModel = new WebViewModel();
                    webViewModel.url = webView.getUrl();
                    webViewModel.isPostBaseParams = false;  /** 不需要提交基础参數 */
                    loginCallback.onLoginRequired(webViewModel);
                }
                return null;
            }
        });

        // Replies "1" through notifyNetworkState when the network is available and "0" otherwise.
        jsBridge.registerHandler("checkNetwork", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                AppLogger.info("h5 call native check network");
                if (AppInfoUtil.isNetworkAvailable(ActivityTracker.getInstance().getApplication())) {
                    AppLogger.info("h5 call native check network result=1");
                    TraceLogger.trace("JavascriptBridge", "checkNetwork", "result=1");
                    jsBridge.callJs("notifyNetworkState", "1");
                } else {
                    AppLogger.info("h5 call native check network result=0");
                    TraceLogger.trace("JavascriptBridge", "checkNetwork", "result=0");
                    jsBridge.callJs("notifyNetworkState", "0");
                }
                return null;
            }
        });


        // Asks the user to choose any address or a specific one. Any address replies at once with
        // an Address whose only field set is the display name. A specific address opens the
        // picker, and onActivityResult replies under the same callback name.
        jsBridge.registerHandler("pushToAddressPoiViewController", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript  call pushToAddressPoiViewController json=" + args);
                        TraceLogger.trace("JavascriptBridge", "pushToAddressPoiViewController", "jsonObject=" + args);
                        ApprovalApplyAddressPop pop = new ApprovalApplyAddressPop();
                        pop.setListener(new ApprovalApplyAddressPop.AddressSelectListener() {
                            @Override
                            public void onAnyAddress() {
                                Address address = new Address();
                                address.setDisplayname(getString(R.string.approval_anyaddr));
                                String json = address.toJson();
                                TraceLogger.trace("WebActivity", "pushToAddressPoiViewControllerBack", json);

                                if (jsBridge != null) {
                                    jsBridge.callJs("pushToAddressPoiViewControllerBack", json);
                                }
                            }

                            @Override
                            public void onSpecifiedAddress() {
                                AddressWrapper.open(WebActivity.this, 1,
                                        null, null, RC_GET_FROM_ADDR, "homepage_nomap");
                            }
                        });
                        // Returns "" instead of null. The reply itself goes out later through
                        // callJs.
                        pop.show(getSupportFragmentManager(), "approvalApplyAddressPop");
                        return "";
                    }
                }
        );

        // getUserInfo and es_getUserInfo send the same user JSON and differ only in the callback
        // name.
        jsBridge.registerHandler("getUserInfo", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        sendUserInfo(args, "getUserInfoBack");
                        return "";
                    }
                }
        );

        jsBridge.registerHandler("es_getUserInfo", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        sendUserInfo(args, "es_getUserInfoBack");
                        return "";
                    }
                }
        );

        // Sends the current order's judge info. With no order or no judge info nothing is sent.
        // The reply uses getUserInfoBack, the same function name as getUserInfo's reply.
        jsBridge.registerHandler("objectionInfo", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject args) {
                try {
                    //获取订单的异议信息
                    JSONObject userInfo = new JSONObject();
                    //获取当前订单
                    EOrderInfoModel infoModel = OrderStore.getInstance().getOrderInfo();
                    if (infoModel == null || infoModel.getJudgeInfo() == null) {
                        return null;
                    }
                    userInfo.put("judge_info", infoModel.getJudgeInfo());
                    String json = userInfo.toString();
                    TraceLogger.trace("WebActivity", "objectionInfo", "result=" + json);
                    AppLogger.info("javascript call getUserInfo and callback getUserInfoBack json=" + json);
                    TraceLogger.trace("WebActivity", "getUserInfoBack callback", json);
                    getJavascriptBridge().callJs("getUserInfoBack", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "";
            }
        });

        // The page's payment result only closes the activity.
        jsBridge.registerHandler("payResult", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript payResult");
                        TraceLogger.trace(WebActivity.class.getSimpleName(), "payResult", "");
                        finish();
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("getLocationInfo", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript getLocationInfo");
                        Address address = LocationHelper.getCurrentAddress();
                        double lat = LocationManager2.getInstance().getLatitude();
                        double lng = LocationManager2.getInstance().getLongitude();
                        String area = LocationHelper.getCityName();
                        String cityId = LocationHelper.getCityId();
                        String displayName = LocationHelper.getDisplayName();
                        String addressDetail = LocationHelper.getAddressDetail();

                        // The current address's city name and id replace LocationHelper's values.
                        // Lat, lng, display name and address detail always come from the location
                        // helpers.
                        if (address != null) {
                            area = address.getCityName();
                            cityId = address.getCityId();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("lng", lng);
                            jsonObject.put("lat", lat);
                            jsonObject.put("area", area);
                            jsonObject.put("city_id", cityId);
                            jsonObject.put("displayname", displayName);
                            jsonObject.put("address", addressDetail);
                            String json = jsonObject.toString();
                            AppLogger.info("javascript getLocationInfo,call getLocationInfoBack json=" + json);
                            TraceLogger.trace("WebActivity", "getLocationInfoBack", json);
                            jsBridge.callJs("getLocationInfoBack", json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }
        );

        // Starts the order flow with request code 10001 and an empty scene, then closes this page.
        jsBridge.registerHandler("gotoCreateRealtimeOrder", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript gotoCreateRealtimeOrder");
                        TraceLogger.trace(WebActivity.class.getSimpleName(), "gotoCreateRealtimeOrder", "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sceneTypeId", SceneId.NO_DATA);
                        OrderFlowActivity.start(WebActivity.this, 10001, bundle);
                        finish();
                        return null;
                    }
                }
        );

        //分享
        jsBridge.registerHandler("share", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript share");
                        TraceLogger.trace("WebActivity", "share", args == null ? "" : args.toString());
                        // ShareModel.parse builds the model from the raw args. Of the outcomes,
                        // only an error is shown to the user.
                        ShareModel model = ShareModel.parse(args);
                        //分享
                        ShareHelper.share(WebActivity.this, model, new ShareCallbacks.ShareListener() {
                            @Override
                            public void onStart() {
                                AppLogger.info("share===onRefresh===");
                            }

                            @Override
                            public void onComplete(SharePlatform sharePlatform) {
                                AppLogger.info("share===onComplete===sharePlatform=" + sharePlatform);
                                //分享成功
                            }

                            @Override
                            public void onError(SharePlatform sharePlatform) {
                                EsToastHelper.showMessage(getString(R.string.share_fail_notify_des));
                            }

                            @Override
                            public void onCancel(SharePlatform sharePlatform) {

                                AppLogger.info("share===onCancel===" + sharePlatform);
                            }
                        });
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("getApiParamSignature", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript getApiParamSignature");
                        if (args != null) {
                            String paramStr = args.optString("data");

                            if (!TextUtils.isEmpty(paramStr)) {
                                // The "data" string is parsed as a query and signed with SignUtil.
                                // The page receives {"signature": ...}. Empty data sends nothing.
                                String sig = SignUtil.sign(FusionWebUtil.parseQuery(paramStr), "YOUR_API_SIGN_SECRET");
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("signature", sig);
                                    jsBridge.callJs("getApiParamSignatureBack", jsonObject.toString());
                                    TraceLogger.trace("WebActivity", "getApiParamSignature", "paramStr=" + paramStr + ", " +
                                            "sig=" + sig);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                            }
                        }
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("startCollectLocationData", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        AppLogger.info("javascript startCollectLocationData");
                        TraceLogger.trace("WebActivity", "startCollectLocationData", "");
                        // Starts the GPS upload service with the application context. No reply is
                        // sent.
                        XUploadGpsInfoService.start(getApplicationContext());
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("showOrderDetail", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                //查看订单详情
                if (args != null) {
                    TraceLogger.trace("WebActivity", "showOrderDetail", args.toString());
                    String oid = args.optString("oid");
                    args.optInt("orderStatus");
                    // closeWebView defaults to 1. Any non-zero value keeps the page open, and 0
                    // closes it after opening the order. Example: {"oid":"42","closeWebView":0}
                    // opens order 42 and finishes; the same without the key leaves the page open.
                    // An empty oid does nothing.
                    int isClose = args.optInt("closeWebView", 1);
                    boolean closeWebViewFlag = true;
                    if (isClose != 0) {
                        closeWebViewFlag = false;
                    }

                    if (!StringUtils2.isEmpty(oid)) {
                        OrderDataManager.getInstance().openOrder(oid, "");
                        if (closeWebViewFlag) {
                            finish();
                        }
                    }
                }
                return null;
            }
        });


        jsBridge.registerHandler("openFellowTravelerPage", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {

                //查看方案
                if (args != null) {
                    TraceLogger.trace("WebActivity", "openFellowTravelerPage", args.toString());
                    String url = args.optString("url");

                    if (!StringUtils2.isEmpty(url)) {
                        // Opens the given url through H5Navigator. An empty url is ignored.
                        H5Navigator.goTongLuRen(WebActivity.this, url);
                    }
                }
                return null;
            }
        });

        jsBridge.registerHandler("showRightNavButton", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        TraceLogger.trace("WebActivity", "showRightNavButton", "" + args);
                        if (args == null) {
                            return null;
                        }
                        try {
                            // A non-empty title shows a right button whose tap calls
                            // rightNavButtonClicked. An empty title clears the button. A missing
                            // "title" key makes getString throw JSONException, which is only
                            // logged.
                            if (!StringUtils2.isEmpty(args.getString("title"))) {
                                titleBar.setRightButton(args.getString("title"), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        jsBridge.callJs("rightNavButtonClicked", "");
                                    }
                                });
                            } else {
                                titleBar.clearRightButton();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }
        );

        // showConversation and startConversation only log. The "show" value is read and dropped.
        jsBridge.registerHandler("showConversation", new JavascriptBridge.HandlerCallback() {

            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "showConversation", "");
                if (args != null) {
                    TraceLogger.trace("WebActivity", "showConversation", "");
                    args.optString("show");
                }
                return null;
            }
        });

        jsBridge.registerHandler("startConversation", new JavascriptBridge.HandlerCallback() {
            public String handle(JSONObject args) {
                TraceLogger.trace("WebActivity", "startConversation", "");
                return null;
            }
        });

        // Opens a child WebActivity for the url, not for a result. It is marked final, so it is
        // neither signed nor given base parameters. showCloseBtn adds a left close button, and
        // animType 1 slides the window in and out from the bottom.
        jsBridge.registerHandler("openNewWindow", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        if (args != null) {
                            TraceLogger.trace("WebActivity", "openNewWindow", args.toString());
                            String url = args.optString("url");
                            boolean showCloseBtn = args.optBoolean("showCloseBtn");
                            int animType = args.optInt("animType");
                            if (!StringUtils2.isEmpty(url)) {
                                //弹新窗口
                                WebViewModel webViewModel = new WebViewModel();
                                webViewModel.url = url;
                                webViewModel.isUrlFinal = true;
                                webViewModel.isPostBaseParams = false;
                                webViewModel.isShowProgressDialog = false;
                                webViewModel.isShowCloseView = showCloseBtn;
                                webViewModel.animType = animType;
                                Intent intent = new Intent(WebActivity.this, WebActivity.class);
                                intent.putExtra(DATA_MODEL, webViewModel);
                                startActivity(intent);
                            }
                        }
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("pressBackToExitWebView", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        TraceLogger.trace("WebActivity", "pressBackToExitWebView", "");
                        // Stays set for the life of this activity and makes handleBack finish
                        // directly.
                        pressBackToExit = true;
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("startAvatarAction", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        TraceLogger.trace("WebActivity", "startAvatarAction", "" + args);
                        ImageChooserConfig config = null;
                        if (args != null) {
                            // Crop and scale options with defaults of 300×300, scale rate 0.7 and
                            // image size Integer.MAX_VALUE. A zero width, height, size or rate
                            // skips its setter, leaving ImageChooserConfig's own value. Null args
                            // use the chooser's default start.
                            boolean cutDisabled = args.optBoolean("cutDisabled", false);
                            int cutWidth = args.optInt("cutWidth", 300);
                            int cutHeight = args.optInt("cutHeight", 300);
                            boolean scaleDisabled = args.optBoolean("scaleDisabled", false);
                            double scaleRate = args.optDouble("scaleRate", 0.7);
                            int imageSize = args.optInt("imageSize", Integer.MAX_VALUE);
                            config = new ImageChooserConfig();
                            //设置不进行裁剪
                            config.setCutDisabled(cutDisabled);
                            //设置不进行压缩
                            config.setScaleDisabled(scaleDisabled);
                            //设置裁剪宽度
                            if (cutWidth != 0) {
                                config.setCutWidth(cutWidth);
                            }
                            //设置裁剪高度
                            if (cutHeight != 0) {
                                config.setCutHeight(cutHeight);
                            }
                            if (imageSize != 0) {
                                config.setImageSize(imageSize);
                            }
                            // Zero and the text "NAN" are skipped, so only other rates are
                            // applied.
                            if (scaleRate != 0 && !String.valueOf(scaleRate).trim().equals("NAN")) {
                                config.setScaleRate(scaleRate);
                            }
                        }

                        //选择头像
                        if (config != null) {
                            // The chosen image returns under RC_GET_PHOTO_FROM_NATIVE, and
                            // onActivityResult forwards it as startAvatarActionBack.
                            ImageChooserActivity.startChooserWithConfig(WebActivity.this, RC_GET_PHOTO_FROM_NATIVE, config);
                        } else {
                            ImageChooserActivity.startChooser(WebActivity.this, RC_GET_PHOTO_FROM_NATIVE);
                        }
                        return null;
                    }
                }
        );


        jsBridge.registerHandler("startIM", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        if (args != null) {
                            TraceLogger.trace("WebActivity", "startIM", args.toString());
                            String phone = args.optString("phone");
                            int imType = args.optInt("type");
                            String title = args.optString("friendNickname");
                            String memberName = args.optString("selfNickname");
                            String memberAvatar = args.optString("friendIconUrl");
                            String driverAvatar = args.optString("selfIconUrl");

                            // Both avatar urls get the "!scale_200" suffix. The values are logged
                            // only when phone is non-empty, and nothing else is done with them.
                            if (!TextUtils.isEmpty(memberAvatar)) {
                                memberAvatar += "!scale_200";
                            }
                            if (!TextUtils.isEmpty(driverAvatar)) {
                                driverAvatar += "!scale_200";
                            }
                            if (!StringUtils2.isEmpty(phone)) {
                                TraceLogger.trace("WebActivity", "startIM", "phone = " + phone + ";type = " + imType
                                        + ";friendNickname = " + title + "; selfNickname = " + memberName + ";friendIconUrl = " + memberAvatar + "; " +
                                        "selfIconUrl = " + driverAvatar);
                            }
                        }
                        return null;
                    }
                }
        );

        // Stores the complaint, and finish later returns it with result code 3. A repeated call
        // replaces the earlier model.
        jsBridge.registerHandler("complaintStatus", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        if (args != null) {
                            TraceLogger.trace("WebActivity", "complaintStatus", args.toString());
                            String title = args.optString("complaint_title");
                            String content = args.optString("complaint_content");
                            String dealTime = args.optString("deal_time");
                            int dealStatus = args.optInt("deal_status");

                            complaintModel = new EComplaintModel();
                            complaintModel.setComplaintTitle(title);
                            complaintModel.setComplaintContent(content);
                            complaintModel.setDealTime(dealTime);
                            complaintModel.setDealStatus(dealStatus);
                        }
                        return null;
                    }
                }
        );

        // Key/value storage for page data in preferences. optString gives "" for a missing key or
        // value.
        jsBridge.registerHandler("setH5LocalCache", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "setH5LocalCache", "" + object);
                if (object != null) {
                    String key = object.optString("key");
                    String value = object.optString("value");
                    CarPreferences.getInstance().setH5Value(key, value);
                }
                return null;
            }
        });

        // Replies with {"key","value"} read from preferences for the requested key.
        jsBridge.registerHandler("getH5LocalCache", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "getH5LocalCache", "" + object);
                if (object != null) {
                    String key = object.optString("key");
                    String value = CarPreferences.getInstance().getH5Value(key);
                    try {
                        JSONObject result = new JSONObject();
                        result.put("key", key);
                        result.put("value", value);
                        jsBridge.callJs("getH5LocalCacheBack", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });

        jsBridge.registerHandler("loginSuccess", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                //公司账号登录成功
                AppLogger.info("company login jsonObject=" + object);
                if (object != null) {
                    String token = object.optString("token");
                    // company_ruler defaults to 2 and is always saved along with the phone, which
                    // may be "". Phone and token are saved only when non-empty, so a missing field
                    // keeps the stored value.
                    int companyRuler = object.optInt("company_ruler", 2);
                    String phone = object.optString("phone", "");

                    //保存phone，token
                    if (!StringUtils2.isEmpty(phone)) {
                        CarPreferences.getInstance().savePhone(phone);
                    }
                    CarPreferences.getInstance().setCompanyRuler(companyRuler, phone);
                    if (!StringUtils2.isEmpty(token)) {
                        CarPreferences.getInstance().saveToken(token);
                    }
                }
                return null;
            }
        });

        jsBridge.registerHandler("jumpTo3rdMapNav", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "jumpTo3rdMapNav", "" + object);
                if (object != null) {
                    // A missing lat or lng comes back from optDouble as NaN and is passed on
                    // unchanged.
                    double lat = object.optDouble("lat");
                    double lng = object.optDouble("lng");
                    String destName = object.optString("addrName");
                    MapChooseDialog.show(getSupportFragmentManager(), lat, lng, destName);
                }
                return null;
            }
        });

        // setTitle and es_setTitle share handleSetTitle, which also refreshes the close button.
        jsBridge.registerHandler("setTitle", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                handleSetTitle(object);
                return null;
            }
        });

        jsBridge.registerHandler("es_setTitle", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                handleSetTitle(object);
                return null;
            }
        });

        jsBridge.registerHandler("getContacts", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "getContacts", "" + object);
                // The params are stored before the permission-guarded call so that requestContacts
                // can read them later.
                contactsParams = object;
                getContactsSafely();
                return null;
            }
        });

        jsBridge.registerHandler("openScheduleHistory", new JavascriptBridge.HandlerCallback() {

            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "openScheduleHistory", "" + object);
                // Both history commands open the travel list. They differ only in scene id and
                // name.
                SceneModel sceneModel = new SceneModel(SceneId.TRAVEL.getScenId(), SceneId.TRAVEL.getSceneName());
                TravelListActivity.start(WebActivity.this, sceneModel);
                return null;
            }
        });

        jsBridge.registerHandler("openSctxHistory", new JavascriptBridge.HandlerCallback() {

            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "openSctxHistory", "" + object);
                SceneModel sceneModel = new SceneModel(SceneId.X_SCENE.getScenId(), getString(R.string.scene_name_sctx));
                TravelListActivity.start(WebActivity.this, sceneModel);
                return null;
            }
        });

        jsBridge.registerHandler("openApprovalHistory", new JavascriptBridge.HandlerCallback() {

                                     @Override
                                     public String handle(JSONObject object) {
                                         TraceLogger.trace("WebActivity", "openApprovalHistory", "" + object);
                                         //跳到原生申请历史页面
                                         if (CarPreferences.getInstance().isApprovalFirst()) {
                                             // The approval-first preference decides between the
                                             // approval helper and the business-scene approval
                                             // list.
                                             ApprovalHelperActivity.launch(WebActivity.this);
                                         } else {
                                             SceneModel sceneModel = new SceneModel(SceneId.BUSINESS.getScenId(),
                                                     SceneId.BUSINESS.getSceneName());
                                             ApprovalListActivity.start(WebActivity.this, sceneModel);
                                         }
                                         return null;
                                     }
                                 }

        );

        jsBridge.registerHandler("setTitleBarColor", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "setTitleBarColor", "" + object);
                if (object != null) {
                    try {
                        String backgroundColor = object.optString("backgroundColor");
                        String contentColor = object.optString("contentColor");
                        // Empty colors restore the saved background drawable and text color. Other
                        // values go through Color.parseColor, e.g. "#1E90FF". An unparseable value
                        // throws and is caught, and a background change made before it stays.
                        if (backgroundColor == null || "".equals(backgroundColor)) {
                            titleBar.setTitleBarBackgroundByDrawable(titleBarBackground);
                        } else {
                            titleBar.setTitleBarBackgroundByColorResId(Color.parseColor(backgroundColor));
                        }

                        if (contentColor == null || "".equals(contentColor)) {
                            titleBar.resetContentColor(titleTextColor);
                        } else {
                            titleBar.setTitleBarContentColor(Color.parseColor(contentColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });

        jsBridge.registerHandler("setStatusBarColor", new JavascriptBridge.HandlerCallback() {
            @Override
            public String handle(JSONObject object) {
                TraceLogger.trace("WebActivity", "setStatusBarColor", "" + object);
                if (object != null) {
                    String color = object.optString("color");
                    // An empty color restores the value read in onCreate.
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                    // effect. Below Lollipop nothing changes.
                    if (color == null || "".equals(color)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(statusBarColor);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.parseColor(color));
                        }
                    }
                }
                return null;
            }
        });

        jsBridge.registerHandler("openSchema", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject args) {
                        if (args != null) {
                            String appSchema = args.optString("app_schema");
                            if (!StringUtils2.isEmpty(appSchema)) {
                                Uri uri = Uri.parse(appSchema);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // resolveActivity checks that some app can open the uri before
                                // starting it. The page gets {"succ":1} when it was started and
                                // {"succ":0} otherwise.
                                ComponentName comp = intent.resolveActivity(getPackageManager());

                                int result = 0;
                                if (comp != null) {
                                    startActivity(intent);
                                    result = 1;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("succ", result);
                                    jsBridge.callJs("openSchemaBack", jsonObject.toString());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return null;
                    }
                }
        );

        //这里单独抽出一个方法，避免方法内的东西太多
        registerPayHandlers();

        jsBridge.registerHandler("openUri", new JavascriptBridge.HandlerCallback() {
                    @Override
                    public String handle(JSONObject object) {
                        TraceLogger.trace("WebActivity", "openUri", "" + object);
                        if (object != null) {
                            String uri = object.optString("uri", "");
                            if (!TextUtils.isEmpty(uri)) {
                                //开始跳转
                                try {
                                    // Custom uris go to CustomUriUtil. Any exception it throws is
                                    // caught and logged.
                                    CustomUriUtil.handleCustomUri(WebActivity.this, uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("selectCompanyCard", new JavascriptBridge.HandlerCallback() {
                    @Override
                    public String handle(JSONObject object) {
                        if (object != null) {
                            TraceLogger.trace("WebActivity", "selectCompanyCard", object.toString());
                            String cardId = object.optString("cardId");
                            Intent intent = new Intent();
                            intent.putExtra("cardId", cardId);
                            // Returns result code 11 with cardId and isSelectCard: 0 for an empty
                            // id or "0", 1 otherwise, then closes the page.
                            if (StringUtils2.isEmpty(cardId) || "0".equals(cardId)) {
                                intent.putExtra("isSelectCard", 0);
                            } else {
                                intent.putExtra("isSelectCard", 1);
                            }
                            setResult(11, intent);
                            finish();
                        }
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("hhcFavoriteCallback", new JavascriptBridge.HandlerCallback() {
                    @Override
                    public String handle(JSONObject object) {
                        if (object != null) {
                            TraceLogger.trace("WebActivity", "hhcFavoriteCallback", object.toString());
                            // Returns RESULT_OK with isUpdate, 0 when missing, then closes the
                            // page.
                            int isUpdate = object.optInt("is_update", 0);
                            Intent intent = new Intent();
                            intent.putExtra("isUpdate", isUpdate);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("pageLoaded", new JavascriptBridge.HandlerCallback() {

                    @Override
                    public String handle(JSONObject object) {
                        // The page's own load signal ends the render timing, which is then
                        // reported.
                        TraceLogger.trace("CommonWebViewExt", "onPageRenderFinished", "onRenderPageFinished");
                        renderTimer.markRenderDone();
                        renderTimer.report(WebActivity.this);
                        return null;
                    }
                }
        );
    }

    /**
     * Creates the contacts helper on the application context the first time and passes the page
     * parameters to it. The result goes to the page as getContactsBack. Null parameters do
     * nothing.
     */
    private void requestContacts(JSONObject param) {
        if (param == null) {
            return;
        }

        if (contactsHelper == null) {
            contactsHelper = new H5ContactsHelper(getApplicationContext());
        }

        contactsHelper.getContacts(param, new CallbackFunction() {
            @Override
            public void onCallBack(Object... data) {
                jsBridge.callJs("getContactsBack", data.toString());
            }
        });
    }

    /**
     * Pushes whose biz data is non-empty are forwarded unchanged to the page as pushNotify, for as
     * long as the listener stays registered.
     */
    private void listenToXPush() {
        AppLogger.info("WebActivity listenToXPush");
        //注册混合云push接收者
        EsPushHelper.registerListener(WebActivity.class.getName(), new PublicPrivateCarsListener() {
            @Override
            public void onMessage(PublicPrivateCarsMessage message, Object... args) {
                AppLogger.info("listenToXPush, onReceive, " + message);
                if (message != null) {
                    if (!StringUtils2.isEmpty(message.biz_msg_data)) {
                        jsBridge.callJs("pushNotify", message.biz_msg_data);
                    }
                }
            }
        });
    }

    //进入前台
    private void notifyEnterForeground() {
        // Relies on jsBridge from loadPage. onResume calls it only under the fusion-url and
        // started-activities conditions.
        jsBridge.callJs("enterForeground", "");
    }

    /**
     * animType 1 slides the page in from the bottom. finish applies the matching slide out.
     */
    private void applyEnterAnimation() {
        if (webViewModel != null && webViewModel.animType == 1) {
            overridePendingTransition(R.anim.footer_slide_in, 0);
        }
    }

    private void applyExitAnimation() {
        if (webViewModel != null && webViewModel.animType == 1) {
            overridePendingTransition(0, R.anim.footer_slide_out);
        }
    }

    private void registerPayHandlers() {
        // Builds the pay parameter from the page's appid, partnerid, prepayid, package, noncestr,
        // timestamp and sign, then starts payment. The outcome comes back through wxPayListener as
        // paybackWX.
        jsBridge.registerHandler("payByWX", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject object) {
                        AppLogger.info("payByWX execute jsonObject=" + object);
                        if (object == null) {
                            return null;
                        }

                        TraceLogger.trace("RechargeWebActivity", "recharge", "payByWX");
                        EventTracker.track("zeusapp_x_rechargewx_recg_ck");
                        PayStyleHelper.recordWxPay(ActivityTracker.getInstance().getApplication());
                        PayParam2<WXPayParam> payParam = new PayParam2<WXPayParam>();
                        WXPayParam wxPayParam = new WXPayParam();
                        wxPayParam.setAppid(object.optString("appid"));
                        wxPayParam.setPartnerid(object.optString("partnerid"));
                        wxPayParam.setPrepayId(object.optString("prepayid"));
                        wxPayParam.setPackageStr(object.optString("package"));
                        wxPayParam.setNonceStr(object.optString("noncestr"));
                        wxPayParam.setTimestamp(object.optString("timestamp"));
                        wxPayParam.setSign(object.optString("sign"));

                        payParam.setParamData(wxPayParam);

                        PayManager.pay(payParam, wxPayListener);
                        return null;
                    }
                }
        );


        // Passes the page's pay_string to PayManager. The outcome comes back through
        // alipayListener as paybackAlipay.
        jsBridge.registerHandler("payByAli", new JavascriptBridge.HandlerCallback() {
                    public String handle(JSONObject object) {
                        AppLogger.info("payByAli execute jsonObject=" + object);
                        TraceLogger.trace("RechargeWebActivity", "recharge", "payByAli");
                        if (object == null) {
                            return null;
                        }
                        EventTracker.track("zeusapp_x_rechargealipay_recg_ck");
                        PayParam2<String> payParam = new PayParam2<String>();
                        payParam.setParamData(object.optString("pay_string"));
                        PayManager.pay(WebActivity.this, payParam, alipayListener);
                        return null;
                    }
                }
        );

        jsBridge.registerHandler("show_toast", new JavascriptBridge.HandlerCallback() {
                                     public String handle(JSONObject object) {
                                         AppLogger.info("show_toast,jsonObject=" + object);
                                         // Shows the dialog toast with empty text. The flag passed
                                         // is true unless the args are null or their text is "0".
                                         boolean isNull = (object == null || "0".equals(object.toString()));
                                         DialogHelper.showToast("", !isNull);
                                         return null;
                                     }
                                 }
        );

        jsBridge.registerHandler("hide_toast", new JavascriptBridge.HandlerCallback() {
                                     public String handle(JSONObject object) {
                                         AppLogger.info("hide_toast,jsonObject=" + object);
                                         DialogHelper.hideToast();
                                         return null;
                                     }
                                 }
        );

        // Dissolves the company through LoginHelper without replying to the page.
        jsBridge.registerHandler("dissolutionCompany", new JavascriptBridge.HandlerCallback() {

                                     @Override
                                     public String handle(JSONObject object) {
                                         LoginHelper.dissolveCompany(WebActivity.this);
                                         return null;
                                     }
                                 }
        );
    }

    /**
     * Success sends {"errno":"1"}. On failure the result code maps -102 → 4, -101 → 0 and -2 → 2,
     * and anything else or a null result → 3; e.g. -2 sends {"errno":"2"}.
     */
    private final PayCallback<WXPayResult> wxPayListener = new PayCallback<WXPayResult>() {
        @Override
        public void onSuccess(PayResult<WXPayResult> payResult) {
            jsBridge.callJs("paybackWX", "{\"errno\":\"1\"}");
        }

        @Override
        public void onFailure(PayResult<WXPayResult> payResult) {
            int errno = 3;
            if (payResult != null) {
                int resultCode = payResult.getResultCode();
                if (resultCode == -102) {
                    errno = 4;
                } else if (resultCode == -101) {
                    errno = 0;
                } else if (resultCode == -2) {
                    errno = 2;
                } else {
                    errno = 3;
                }
            }
            TraceLogger.trace("WebActivity", "wXPayListener.onPayFail", "payResult=" + payResult);
            jsBridge.callJs("paybackWX", "{\"errno\":\"" + errno + "\"}");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Success sends {"errno":"1"}. Failure sends "2" for result code -2 and "3" for anything else,
     * including a null result.
     */
    private final PayCallback<AliPayResponse> alipayListener = new PayCallback<AliPayResponse>() {
        @Override
        public void onSuccess(PayResult<AliPayResponse> result) {
            jsBridge.callJs("paybackAlipay", "{\"errno\":\"1\"}");
        }

        @Override
        public void onFailure(PayResult<AliPayResponse> result) {
            String errno = "3";
            if (result != null) {
                int resultCode = result.getResultCode();
                if (resultCode == -2) {
                    errno = "2";
                }
            }
            jsBridge.callJs("paybackAlipay", "{\"errno\":\"" + errno + "\"}");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    };

    public void takePhotoFromCamera() {
        FileUtil2.deleteFile(cameraFile);
        cameraFile = FileUtil2.createImageFile();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With no camera app available, only a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = null;
            if (android.os.Build.VERSION.SDK_INT >= 24) { //处理API24异常
                photoUri = FileProvider.getUriForFile(this, "com.didi.es.psngr" +
                        ".es.biz.common.fileprovider", cameraFile);
                //给目标应用一个临时授权
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(cameraFile);
            }
            // EXTRA_OUTPUT tells the camera where to write, so the result intent is not read. The
            // handlers use cameraFile instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_PIC);
        } else {
            EsToastHelper.showMessage("无法打开相机");
        }
    }

    /**
     * EasyPermissions calls this again once the camera permission is granted, so a granted request
     * goes straight on to the capture.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void takePhotoFromCameraSafely() {
        String perm[] = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions((Context) this, perm)) {
            takePhotoFromCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_perm_camera),
                    RC_CAMERA_PERM, perm);
        }
    }

    /**
     * The array callback is checked first. If neither callback is pending, the result is dropped.
     */
    public void onPhotoFromCameraOrGallery(int requestCode, int resultCode, Intent data) {
        if (uploadMessageArray != null) {
            handleArrayCallback(requestCode, resultCode, data);
        } else if (uploadMessage != null) {
            handleSingleCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Answers the array callback once and clears it. A gallery result with ClipData gives one Uri
     * per item, but a non-null data string then replaces that list with a single Uri. A capture
     * gives the file Uri. Any other case, including a cancelled result, gives null.
     */
    private void handleArrayCallback(int requestCode, int resultCode, Intent data) {
        if (uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if ((requestCode == REQUEST_CODE_SELECT_PIC) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (requestCode == REQUEST_CODE_CAPTURE_PIC && (resultCode == Activity.RESULT_OK)) {
            if (cameraFile != null) {
                results = new Uri[]{Uri.fromFile(cameraFile)};
            }
        }
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    /**
     * Single-Uri variant: the gallery data string or the capture file becomes the result,
     * otherwise null. Both the callback and cameraFile are cleared afterwards.
     */
    private void handleSingleCallback(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        if ((requestCode == REQUEST_CODE_SELECT_PIC) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    result = Uri.parse(dataString);
                }
            }
        }
        if (requestCode == REQUEST_CODE_CAPTURE_PIC && (resultCode == Activity.RESULT_OK)) {
            if (cameraFile != null) {
                result = Uri.fromFile(cameraFile);
            }
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        uploadMessage = null;
        cameraFile = null;
    }

    /**
     * Refreshes the main page when a bridge url contains "/applysuccess". Returns true in every
     * case.
     */
    private void setupLoginInterceptor() {
        if (jsBridge != null) {
            jsBridge.setInterceptListener(new JavascriptBridge.InterceptListener() {
                @Override
                public boolean intercept(String url, String method, String jsonParams) {
                    if (url != null && url.contains("/applysuccess")) {
                        MainPageRefresher.refreshMainPage();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The token is sent under both "token" and "ticket". If a JSONException interrupts the puts,
     * the fields already added are still sent.
     */
    private void sendUserInfo(JSONObject args, String backName) {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("phone", CarPreferences.getInstance()
                                                .getPhone());
            userInfo.put("token", CarPreferences
                    .getInstance().getToken());
            userInfo.put("ticket", CarPreferences
                    .getInstance().getToken());
            userInfo.put("companyId", CarPreferences
                    .getInstance().getCompanyId());
            userInfo.put("isGovernment", ConfigManager
                    .getInstance().isGovernment());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = userInfo.toString();
        AppLogger.info("javascript call getUserInfo and callback getUserInfoBack json=" + json);
        TraceLogger.trace("WebActivity", "getUserInfoBack callback", json);
        getJavascriptBridge().callJs(backName, json);
    }

    /**
     * Applies navi_title, or "" when it is missing, straight to the bar without updateTitle's
     * checks, then re-evaluates the close button.
     */
    private void handleSetTitle(JSONObject object) {
        TraceLogger.trace("WebActivity", "setTitle", "" + object);
        if (object != null) {
            setTitle(object.optString("navi_title"));
        }
        updateBackButton();
    }

    /**
     * Also refreshes the main page for "/a/info/apply" urls when the method is popViewController,
     * besides "/applysuccess". Returns true in every case.
     */
    private void setupPopInterceptor() {
        if (jsBridge != null) {
            jsBridge.setInterceptListener(new JavascriptBridge.InterceptListener() {
                @Override
                public boolean intercept(String url, String method, String jsonParams) {
                    if (url != null && (url.contains("/applysuccess")
                            || (url.contains("/a/info/apply") && "popViewController".equals(method)))) {
                        MainPageRefresher.refreshMainPage();
                    }
                    return true;
                }
            });
        }
    }
}
