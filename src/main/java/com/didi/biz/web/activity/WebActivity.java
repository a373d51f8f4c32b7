/*
 * Hosts one web page in an activity and links it to native code in both directions. onCreate finds
 * the views, then initJsBridge reads the WebViewModel from the intent, builds the start URL and
 * loads it, and registerJsHandlers adds the named commands the page can call. Page calls come in
 * through the three callHandler methods and go to JavascriptBridge.dispatch; native replies, push
 * messages and foreground events go back to the page through callJs. The WebView callbacks keep
 * currentUrl, a per-URL title map, the loading dialog and the error view in step. currentUrl is
 * also what the whitelist checks in getUserInfo and getApiParamSignature test.
 */
package com.didi.biz.web.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.approval.request.ApprovalRequester;
import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.PushListener;
import com.didi.biz.renwoxing.XUploadGpsInfoService;
import com.didi.biz.share.ShareHelper;
import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.CommonWebViewEx;
import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.biz.web.widget.LoginStateListener;
import com.didi.es.comm.dialog.CommDialog;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.analytics.DebugLog;
import com.didi.es.location.LocationHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.SignUtils;
import com.didi.es.util.StringUtils;
import com.didi.im.utils.ChatLauncher;
import com.didi.im.utils.ConversationBadgeHelper;
import com.didi.onehybrid.FusionEngine;
import com.garvidor.didi.protobuf.PublicPrivateCarsMessage;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows one web page. Subclasses can change the base URL parameters, the title bar
 * and the cancel flow through the protected members.
 */
public class WebActivity extends BaseActivity {
    protected CommonWebViewEx webView;
    protected JavascriptBridge javascriptBridge;
    /**
     * Passed to cancelTravel by the title-bar cancel dialog. Success closes this page, an error
     * shows the server's message, and any other failure shows a fixed string.
     */
    protected ResponseListener<BaseResult> approvalCallback = new ResponseListener<BaseResult>() {
        @Override
        public void onSuccess(BaseResult result) {
            WebActivity.this.finish();
        }

        @Override
        public void onError(BaseResult result) {
            super.onError(result);
            ToastHelper.showErrorText(result.getErrmsg());
        }

        @Override
        public void onFail(BaseResult result) {
            super.onFail(result);
            ToastHelper.showErrorRes(R.string.approval_load_list_failed);
        }
    };
    /**
     * The one loading dialog. showLoading replaces it, and dismissLoading and finish cancel it and
     * set it to null, so a non-null value means a dialog may still be on screen.
     */
    CommDialog progressDialog2;
    public static final String DATA_MODEL = "data_model";
    public static final String RIGHT_TITLE = "right_title";
    public static final String TRAVEL_ID = "travel_id";
    protected TitleBar titleBar;
    /**
     * Set to the model URL before the first load and then on each page start. It is the key for
     * pageTitles and the URL tested by the whitelist checks, so those checks follow the page now
     * shown, not the first one.
     */
    private String currentUrl;
    /**
     * Non-null only while a clip is loaded; completionListener releases the player and clears this
     * field, which lets playAudio start a new one.
     */
    private MediaPlayer mediaPlayer;
    private final String logTag = "webactivity";

    protected String rightTitle;
    protected String travelId;
    /**
     * Starts as an empty model and is replaced by the intent extra in initJsBridge; callbacks that
     * run before that read the defaults.
     */
    protected WebViewModel dataModel = new WebViewModel();
    private View errorView = null;
    private ImageView errorImage;
    private TextView errorText;
    /**
     * Maps each page URL to the title last received for it, so going back to an earlier URL shows
     * its title again as soon as the page starts.
     */
    private HashMap<String, String> pageTitles = new HashMap<String, String>();
    public static boolean IS_HTTPS = false;
    public static final int RC_GET_FROM_ADDR = 100;
    public static final int RC_GET_TO_ADDR = 101;
    /**
     * Filled by addExtraParams and passed to the WebView only inside initJsBridge, so entries
     * added after that call are not passed on by this class.
     */
    private HashMap<String, Object> extraParams = new HashMap<String, Object>();

    LoginStateListener loginStateListener;
    /**
     * Values of the "show" field read by the showConversation handler: "0" hides the chat badge
     * and "1" shows the chat icon.
     */
    public static final String HIDECHAT = "0";
    public static final String SHOWCHAT = "1";

    /**
     * Returns quietly on a null context or empty URL. The right title and travel id travel as
     * separate extras, and only when both are non-empty does initTitleBar add the cancel-trip
     * button. The caller gets the result in onActivityResult under requestCode.
     */
    public static void startMe(BaseActivity context, String url, String customparams, boolean isShowProgressDialog, int requestCode, String rightTitle, String travelId) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel dataModel = new WebViewModel();
        dataModel.url = url;
        dataModel.isShowProgressDialog = isShowProgressDialog;
        dataModel.customparams = customparams;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(DATA_MODEL, dataModel);
        intent.putExtra(RIGHT_TITLE,rightTitle);
        intent.putExtra(TRAVEL_ID,travelId);
        context.startActivityForResult(intent, requestCode);
    }
    /**
     * Same launch without the right-title and travel-id extras, so the page opens with no
     * cancel-trip button.
     */
    public static void startMe(BaseActivity context, String url, String customparams, boolean isShowProgressDialog, int requestCode) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel dataModel = new WebViewModel();
        dataModel.url = url;
        Logger.debug("WebFragment startMe url=" + url);
        dataModel.isShowProgressDialog = isShowProgressDialog;
        dataModel.customparams = customparams;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(DATA_MODEL, dataModel);
        context.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden at start, and the window resizes when it opens so page inputs
        // are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.web_activity);
        // The order matters: initJsBridge needs webView from initViews, and registerJsHandlers
        // reads javascriptBridge, which initJsBridge creates.
        initViews();
        initJsBridge();
        registerJsHandlers();
        appendUserAgent();
        registerPushListener();
        // WebView.setWebContentsDebuggingEnabled exists only from API 19, and it is switched on
        // only in debuggable builds.
        if (BaseApplication.isDebuggable() && Build.VERSION.SDK_INT >= 19) { // only for debug.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initViews() {
        webView = (CommonWebViewEx) findViewById(R.id.webView);
        errorView = findViewById(R.id.errorView);
        errorImage = (ImageView) findViewById(R.id.imgError);
        errorText = (TextView) findViewById(R.id.txtError);
        webView.setWebViewCallBack(new CommonWebViewEx.WebViewCallback() {
            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                if (dataModel.isShowProgressDialog) {
                    showLoading("", getResources().getString(R.string.webview_page_load_message));
                }
                if (pageTitles == null) {
                    updateTitleFromPage(dataModel.title);
                } else {
                    String pageTitle = pageTitles.get(url);
                    if (StringUtils.isEmpty(pageTitle)) {
                        updateTitleFromPage(dataModel.title);
                    } else {
                        updateTitleFromPage(pageTitle);
                    }

                }
            }
            @Override
            public void onPageFinished3(WebView view, String url) {
                dismissLoading();
            }
            @Override
            public void onReceivedError3(WebView view, int errorCode, String description, String failingUrl) {
                dismissLoading();
                handleReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public void onReceivedTitle3(WebView view, String title) {
                // The title is saved even while the error view is visible, but it is only shown
                // when no error is displayed, so a failed page keeps the launch title.
                String pageUrl = currentUrl;
                if (!TextUtils.isEmpty(pageUrl)) {
                    pageTitles.put(pageUrl, title);
                    if (errorView.getVisibility() != View.VISIBLE) {
                        updateTitleFromPage(title);
                    }
                }
            }
            @Override
            public void onBack() {
                handleBack();
            }
            @Override
            public void onUrlOverride(WebView view, String url) {
            }

            // Skipped once the activity is finishing, since its views are going away. Otherwise
            // the launch title is restored and the error view is shown for the code.
            private void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!isFinishing()) {
                    updateTitleFromPage(dataModel.title);
                    showError(errorCode);
                }
            }
        });
    }

    /**
     * Connection, proxy-auth, host-lookup and any other unlisted code show the connect-fail image
     * and make the error view tappable for retry. Not-found and timeout show their own image and
     * remove the listener, so tapping does nothing.
     */
    private void showError(int errorCode) {
        errorView.setVisibility(View.VISIBLE);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
            case WebViewClient.ERROR_HOST_LOOKUP:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryClickListener);
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                errorText.setText(R.string.webview_error_notfound);
                errorView.setOnClickListener(null);
                break;
            case WebViewClient.ERROR_TIMEOUT:
                errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                errorText.setText(R.string.webview_error_busy);
                errorView.setOnClickListener(null);
                break;
            case WebViewClient.ERROR_FILE:
            case WebViewClient.ERROR_UNKNOWN:
            default:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryClickListener);
                break;
        }
    }

    /**
     * Ignores taps within 3000 ms of the last accepted one. The first tap always passes because
     * lastClickTime starts at 0; for example, a tap at t and another at t+2000 do nothing the
     * second time.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        // 记录上次点击的时间，限制用户多次点击
        private long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            long time = System.currentTimeMillis();
            if ((time - lastClickTime) > 3000) {
                // Steps back when the WebView has history, otherwise reloads the current URL.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
                // Hidden before the new load finishes; if that load fails, onReceivedError3 shows
                // the view again.
                errorView.setVisibility(View.GONE);
                lastClickTime = time;
            }
        }
    };

    @SuppressLint("NewApi")
    protected void handleBack() {
        if (dataModel == null || !dataModel.canGoBack) {
            finish();
        } else {
            if (webView.canGoBack()) {
                if (errorView.getVisibility() == View.VISIBLE) {
                    // loading失败就直接关闭页面
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        }
    }

    /**
     *
     * @param cmd js得命令
     */

    @JavascriptInterface
    public String callHandler(String cmd) {
        String result = null;
        if (javascriptBridge != null) {
            DebugLog.log("JavascriptBridge", "callHandler", "javascript callHandler 1 native entry...cmd=" + (TextUtils.isEmpty(cmd) ? "" : cmd));
            result = javascriptBridge.dispatch(cmd, null, null);
        }
        return result;
    }

    /**
     * 处理由js 到 原生得方法
     *
     * @param cmd    命令
     * @param params 字符串
     */
    @JavascriptInterface
    public String callHandler(String cmd, String params) {
        String result = null;
        if (javascriptBridge != null) {
            DebugLog.log("JavascriptBridge", "callHandler", "javascript callHandler native entry...cmd=" + (TextUtils.isEmpty(cmd) ? "" : cmd) + ",params=" + params);
            result = javascriptBridge.dispatch(cmd, params, null);
        }
        return result;
    }

    /**
     *
     * @param cmd    命令
     * @param params 字符串
     */
    @JavascriptInterface
    public String callHandler(String cmd, String params, Object obj) {
        String result = null;
        if (javascriptBridge != null) {
            DebugLog.log("JavascriptBridge", "callHandler", "javascript callHandler native entry...cmd=" + (TextUtils.isEmpty(cmd) ? "" : cmd) + ",params=" + params + ",obj=" + (obj == null ? "" : obj.toString()));
            result = javascriptBridge.dispatch(cmd, params, obj);
        }
        return result;
    }

    @JavascriptInterface
    public void init() {

    }

    @JavascriptInterface
    public String registerHandler(String opName, Object object) {
        return null;

    }

    /**
     * Exposes this activity to page script, adds the popViewController command (it closes the
     * page) and the login-failure listener, then reads the launch model and loads the page. If the
     * model's URL is empty the activity finishes instead.
     */
    protected void initJsBridge() {
        javascriptBridge = JavascriptBridge.newInstance(webView);
        webView.addJavascriptInterface(this, "DidiJSBridge");
        javascriptBridge.init();
        javascriptBridge.registerHandler("popViewController", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject object) {
                WebActivity.this.finish();
                return null;
            }
        });
        loginStateListener = new LoginStateListener() {
            @Override
            public void onLoginFailed(WebViewModel model) {
                showLoginFailed();
            }
        };
        javascriptBridge.setLoginStateListener(loginStateListener);
        // The model is replaced only when the extra is present; otherwise the default model stays.
        if (getIntent().getSerializableExtra(DATA_MODEL) != null) {
            dataModel = (WebViewModel) getIntent().getSerializableExtra(DATA_MODEL);
        }

        if (dataModel != null) {
            if(getIntent() != null){
                // Read before initTitleBar, which needs both values to decide on the cancel
                // button.
                rightTitle = (String)getIntent().getSerializableExtra(RIGHT_TITLE);
                travelId = (String)getIntent().getSerializableExtra(TRAVEL_ID);
            }
            initTitleBar();

            webView.setWebViewModel(dataModel);
            // Gives the whitelist checks a URL before the first onPageStarted3 arrives.
            currentUrl = dataModel.url;
            if (StringUtils.isEmpty(dataModel.url)) {
                finish();
            } else {
                if (extraParams != null) {
                    // Passed before loadUrl so the WebView has them when the page loads.
                    webView.addCustomParams(extraParams);
                }
                String url = dataModel.url;
                if (dataModel.isPostBaseParams) {
                    String urlParams = buildBaseParams();
                    if (!StringUtils.isEmpty(dataModel.customparams)) {
                        if (dataModel.customparams.startsWith("&")) {
                            urlParams = urlParams + dataModel.customparams;
                        } else {
                            urlParams = urlParams + "&" + dataModel.customparams;
                        }
                    }
                    if (url.endsWith("?")) {
                        url = url + urlParams;
                    } else if (url.indexOf("?") > 1) {
                        if (url.endsWith("&")) {
                            url = url + urlParams;
                        } else {
                            url = url + "&" + urlParams;
                        }
                    } else {
                        url = url + "?" + urlParams;
                    }
                }

                // The image URL builder always runs. WebPageLauncher.processUrl is skipped for a
                // final URL, as set by openNewWindow.
                url = ImageUrlBuilder.build(url);
                if (!dataModel.isUrlFinal) {
                    url = WebPageLauncher.processUrl(url);
                }
                Logger.debug("WebActivity url==" + url);
                DebugLog.log("WebActivity", "Web", "url=" + url);
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 公共的URL参数
     */
    protected String buildBaseParams() {
        String urlParams = "";
        if (webView != null) {
            urlParams = webView.getWebViewCommonParams();
        }
        return urlParams;
    }

    /**
     * Merges into extraParams; a key that is already there gets the new value. A null map is
     * ignored.
     */
    protected void addExtraParams(HashMap<String, Object> params) {
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    /**
     * On confirm it clears the stored login ticket, opens the password login screen and closes
     * this page, so the page is not shown again with the old session.
     */
    private void showLoginFailed() {
        DialogHelper.showAlert(getResources().getString(R.string.login_fail), getResources().getString(R.string.title_bar_reg_passenger_text), false
                , new CommonDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        ConfigManager.getInstance().setLoginTicket("");
                        LoginPwdActivity.start(WebActivity.this);
                        WebActivity.this.finish();
                    }
                });
    }

    /**
     * Falls back to the launch title when the model forbids title changes, or when the page title
     * is all digits (e.g. "404"), contains "NOT FOUND" in any case, ".htm" or "http:". An empty
     * title also uses the launch title. Any exception leaves the title bar unchanged.
     */
    private void updateTitleFromPage(String title) {
        try {
            if (!StringUtils.isEmpty(title)) {
                //title无效策略,如果title为数字,或者为空
                Pattern p = Pattern.compile("[0-9]*");
                Matcher m = p.matcher(title);
                if (!dataModel.canChangeWebViewTitle
                        || m.matches()
                        || title.toUpperCase().toString().contains("NOT FOUND")
                        || title.contains(".htm")
                        || title.contains("http:")) {//如果当前跳转配置为不更新webview标题，或者title为数字、Not Found、http等，就使用请求时候的title值
                    title = dataModel.title;
                    setTitleText(title);
                } else {
                    setTitleText(title);
                }
            } else {
                setTitleText(dataModel.title);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Update title info form html load
     *
     * @param title
     */
    protected void setTitleText(String title) {
        // Empty titles are ignored, so the bar keeps its last text rather than going blank.
        if (titleBar != null && !StringUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

    }

    /**
     * init title bar
     */
    protected void initTitleBar() {
        // The back arrow uses the same rules as the system back button. A refresh text button is
        // added when the model asks for it, and a cancel-trip button when rightTitle and travelId
        // are both set.
        titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
        titleBar.setTitle(dataModel.title);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        if(dataModel != null  && dataModel.showRefresh){
            titleBar.setRightText(getString(R.string.refresh), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.reload();
                }
            });
        }

        if(!StringUtils.isEmpty(rightTitle) && !StringUtils.isEmpty(travelId)){
            titleBar.setRightText(rightTitle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A confirm dialog; confirming sends the cancel request with a progress
                    // indicator, and approvalCallback closes the page on success.
                    CommonDialog cancelDialog=new CommonDialog(WebActivity.this);
                    cancelDialog.setContent(R.drawable.dialog_icon_exclam, getString(R.string.cancel_right_title),getString(R.string.cancel_right_content)
                            ,getString(R.string.withhold), getString(R.string.cancel_right));
                    cancelDialog.setListener(new CommonDialog.ClickListener(){
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            cancelTravel(approvalCallback,true);
                        }
                        @Override
                        public void onCancel(){
                            super.onCancel();
                        }
                    }
                    );
                    cancelDialog.show();
                }
            });
        }

    }

    private ApprovalRequester approvalApi = new ApprovalRequester();

    /**
     * Sends travelId under the key "id". The requester is created again if the field was cleared.
     */
    protected void cancelTravel(ResponseListener<BaseResult> listener, boolean isShowProgress) {
        RequestParams params = new RequestParams();
        params.put("id", (Object) travelId);
        if (approvalApi == null) {
            approvalApi = new ApprovalRequester();
        }
        approvalApi.cancelTravel(params, listener, isShowProgress);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
        Logger.debug("--------------------------webview onpause--------");
        // The WebView's onPause pauses the page's processing; the call exists only from API 11.
        webView.clearAnimation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }

    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        // Each resume, including the first after onCreate, tells the page through
        // "enterForeground".
        super.onResume();
        Logger.debug("--------------------------webview onresume--------");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        notifyEnterForeground();
        // When showConversation has given a title bar to the badge helper, the helper refreshes
        // the badge. Otherwise unread counts are summed over all IM conversations here.
        if (ConversationBadgeHelper.getInstance(WebActivity.this).getTitleBar() != null) {
            ConversationBadgeHelper.getInstance(WebActivity.this).refreshUnread();
        } else {
            int unread = 0;
            List<TIMConversation> conversations = TIMManager.getInstance().getConversionList();
            for (TIMConversation conversation : conversations) {
                unread += conversation.getUnreadMessageNum();
            }
            Logger.debug("im setUnRead = " + unread);
            // Examples: 0 hides the badge; 5 uses the small background and shows "5"; 42 uses the
            // wide background and shows "42"; 150 uses the wide background and shows the time_more
            // string.
            if (unread <= 0) {
                titleBar.setRightRedTextView(null);
            } else {
                String unReadStr = String.valueOf(unread);
                if (unread < 10) {
                    titleBar.setRightRedTextViewBackground(getResources().getDrawable(R.drawable.point1));
                } else {
                    titleBar.setRightRedTextViewBackground(getResources().getDrawable(R.drawable.point2));
                    if (unread > 99) {
                        unReadStr = getResources().getString(R.string.time_more);
                    }
                }
                titleBar.setRightRedTextView(unReadStr);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("--------------------------webview ondstroy--------");
        super.onDestroy();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        // 取消推送的监听
        PushDispatcher.unregister(WebActivity.class.getName(), PushListener.class);
    }

    public CommonWebViewEx getmCommonWebView() {
        return webView;
    }

    public void setmCommonWebView(CommonWebViewEx mCommonWebView) {
        this.webView = mCommonWebView;
    }

    public JavascriptBridge getJavascriptBridge() {
        return javascriptBridge;
    }

    public void setJavascriptBridge(JavascriptBridge javascriptBridge) {
        this.javascriptBridge = javascriptBridge;
    }

    @Override
    public void finish() {
        super.finish();
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.cancel();
            progressDialog2 = null;
        }
        Logger.debug("--------------------------webview finish--------");
    }

    /**
     * Does nothing once finishing. Any existing dialog is cancelled first, so at most one is
     * tracked. The new one is built on the top activity from ActivityStack.
     */
    protected void showLoading(String title, String content) {
        if (!isFinishing()) {

            if (progressDialog2 != null) {
                progressDialog2.cancel();
                progressDialog2 = null;
            }
            progressDialog2 = new DialogHelper.DialogBuilder(ActivityStack.getInstance().getTopActivity()).setMessage(content).build();

            if (this instanceof WebActivity) {
                progressDialog2.show();
            }
        }
    }

    protected void dismissLoading() {
        // Skipped while finishing, since finish already cancels the dialog.
        if (!isFinishing() && progressDialog2 != null) {
            progressDialog2.cancel();
            progressDialog2 = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            final Address address = data.getParcelableExtra("result");
            if (address != null) {
                String json = address.toJson();
                Logger.debug("javascript  select address and call pushToAddressPoiViewControllerBack json=" + json);
                if (javascriptBridge != null) {
                    javascriptBridge.callJs("pushToAddressPoiViewControllerBack", json);
                }
            }
        }
    }

    /**
     * Releases the finished player and clears the field, so the next playAudio call creates a new
     * one.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            mediaPlayer = null;
        }
    };

    /**
     * Appends a fixed client token and version to the WebView's user agent string.
     */
    private void appendUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuilder sb = new StringBuilder(userAgent).append(" didies/").append("2.0.1");
        webView.getSettings().setUserAgentString(sb.toString());
    }

    /**
     * Each handler gets the command's JSON arguments, which can be null. Where a handler sends
     * data back, it does so with callJs under a named callback, not through its return value.
     */
    private void registerJsHandlers() {
        /**
         * 给WebView提供获取用户信息接口 参数： 无
         * 返回值：{"phone":"...","token":"...","companyId":"..."}；不受信页面（FusionEngine的白名单外）得不到
         */
        javascriptBridge.registerHandler("getUserInfo", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                // Untrusted pages get "" and no callback. The check uses currentUrl, the page now
                // shown.
                if (!FusionEngine.getBusinessAgent().isWhiteUrl(WebActivity.this, currentUrl)) {
                    return "";
                }
                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("phone", ConfigManager.getInstance().getPhone());
                    userInfo.put("token", ConfigManager.getInstance().getToken());
                    userInfo.put("companyId", ConfigManager.getInstance().getCompanyId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = userInfo.toString();
                // 返回内容含有token，不写入日志
                Logger.debug("javascript call getUserInfo and callback getUserInfoBack");
                DebugLog.log("WebActivity", "getUserInfoBack callback", "");
                getJavascriptBridge().callJs("getUserInfoBack", json);
                return "";
            }
        });

        /**
         * 给WebView提供获取地址接口 参数： 无
         * 返回值：{"lng", "lat", "area", "city_id", "displayname", "address"}
         */
        javascriptBridge.registerHandler("getLocationInfo", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                Logger.debug("javascript getLocationInfo");
                // Coordinates come from the location helper. City name and id come from the stored
                // address when there is one, and from app config otherwise.
                Address address = AppConfigHolder.getAddress();
                double lat = LocationHelper.getInstance().getLatitude();
                double lng = LocationHelper.getInstance().getLongitude();
                String city_name = AppConfigHolder.getCityName();
                String city_id = AppConfigHolder.getCityId();
                String displayName = AppConfigHolder.getDisplayName();
                String addressStr = AppConfigHolder.getAddressName();

                if (address != null) {
                    city_name = address.getCityName();
                    city_id = address.getCityId();
                }

                try {
                    JSONObject locationInfo = new JSONObject();
                    locationInfo.put("lng", lng);
                    locationInfo.put("lat", lat);
                    locationInfo.put("area", city_name);
                    locationInfo.put("city_id", city_id);
                    locationInfo.put("displayname", displayName);
                    locationInfo.put("address", addressStr);
                    String json = locationInfo.toString();
                    Logger.debug("javascript getLocationInfo,call getLocationInfoBack json=" + json);
                    DebugLog.log("WebActivity", "getLocationInfoBack", json);
                    javascriptBridge.callJs("getLocationInfoBack", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        javascriptBridge.registerHandler("gotoCreateRealtimeOrder", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                Logger.debug("javascript gotoCreateRealtimeOrder");
                DebugLog.log("WebActivity", "gotoCreateRealtimeOrder", "");
                // Opens the realtime order screen and closes this page.
                RealtimeActivity.start(WebActivity.this);
                WebActivity.this.finish();
                return null;
            }
        });

        /**
         * 给WebView提供显示分享窗口的方法
         */

        javascriptBridge.registerHandler("share", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                Logger.debug("javascript share");
                DebugLog.log("WebActivity", "share", (jsonObject == null ? "" : jsonObject.toString()));
                // The arguments are passed as given and can be null.
                ShareHelper.share(WebActivity.this, jsonObject);
                return null;
            }
        });

        // 对data参数签名，结果通过getApiParamSignatureBack返回；只签受信页面（FusionEngine的白名单）的参数
        javascriptBridge.registerHandler("getApiParamSignature", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                Logger.debug("javascript getApiParamSignature");
                // Needs non-null arguments and a whitelisted current page. The "data" string gets
                // the common parameters appended before it is signed, and the result goes back as
                // {"signature": ...}. An empty "data" produces no callback.
                if (jsonObject != null && FusionEngine.getBusinessAgent().isWhiteUrl(WebActivity.this, currentUrl)) {
                    String paramStr = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(paramStr)) {
                        String sig = SignUtils.sign(WebPageLauncher.appendCommonParams(paramStr), "YOUR_SIGN_KEY");
                        JSONObject callbackJo = new JSONObject();
                        try {
                            callbackJo.put("signature", sig);
                            javascriptBridge.callJs("getApiParamSignatureBack", callbackJo.toString());
                            DebugLog.log("WebActivity", "getApiParamSignature", "paramStr=" + paramStr + ", sig=" + sig);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });

        // 语音播报
        javascriptBridge.registerHandler("playAudio", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                Logger.debug("javascript playAudio");
                if (jsonObject != null) {
                    DebugLog.log("WebActivity", "playAudio", jsonObject.toString());
                    String type = jsonObject.optString("type");
                    // Only type "1" is handled. A clip that is still playing is not restarted, and
                    // the completion listener frees each player when it ends.
                    if ("1".equals(type)) {
                        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.start_trip_voice);
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(completionListener);
                        }
                    }
                }
                return null;
            }
        });

        // 收集定位时机
        javascriptBridge.registerHandler("startCollectLocationData", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                Logger.debug("javascript startCollectLocationData");
                DebugLog.log("WebActivity", "startCollectLocationData", "");
                // Starts GPS uploading with the application context, so it is not tied to this
                // activity.
                XUploadGpsInfoService.startUploading(WebActivity.this.getApplicationContext());
                return null;
            }
        });

        // 给WebView提供切换订单详情页面接口 参数：{"oid", "orderStatus", "closeWebView"}
        javascriptBridge.registerHandler("showOrderDetail", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                if (jsonObject != null) {
                    DebugLog.log("WebActivity", "showOrderDetail", jsonObject.toString());
                    String oid = jsonObject.optString("oid");
                    int orderStatus = jsonObject.optInt("orderStatus");
                    // "closeWebView" defaults to 1. The page closes only when it is 0, for example
                    // {"oid":"A","closeWebView":0} opens the order and finishes this page. A
                    // missing orderStatus is read as 0.
                    boolean isNeedCloseWebview = jsonObject.optInt("closeWebView", 1) == 0;
                    if (!StringUtils.isEmpty(oid)) {
                        WaitForCarArriveActivity.start(WebActivity.this, oid, orderStatus, 0);
                        if (isNeedCloseWebview) {
                            WebActivity.this.finish();
                        }
                    }
                }
                return null;
            }
        });

        // 点击选择同行人按钮， 跳转到同行人列表页面
        javascriptBridge.registerHandler("openFellowTravelerPage", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                if (jsonObject != null) {
                    DebugLog.log("WebActivity", "openFellowTravelerPage", jsonObject.toString());
                    String url = jsonObject.optString("url");
                    if (!StringUtils.isEmpty(url)) {
                        // Opens only when a non-empty "url" is given.
                        FellowTravelerActivity.start(WebActivity.this, url);
                    }
                }
                return null;
            }
        });


        // 给WebView提供获取创建自定义右按钮接口
        // 参数：{title: "title"}
        javascriptBridge.registerHandler("showRightNavButton", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // getString throws when "title" is missing. That is caught, and the title
                        // bar stays as it is. An empty title hides the right text.
                        if (!StringUtils.isEmpty(jsonObject.getString("title"))) {
                            titleBar.setRightText(jsonObject.getString("title"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clicks are reported back to the page; the page
                                            // decides what to do.
                                            javascriptBridge.callJs("rightNavButtonClicked", "");
                                        }
                                    });
                        } else {
                            // 清除右边按钮
                            titleBar.hideRightText();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });

        // 给WebView提供会话框页面接口
        javascriptBridge.registerHandler("showConversation", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                DebugLog.log("WebActivity", "showConversation", "");
                if (jsonObject != null) {
                    DebugLog.log("WebActivity", "showConversation", "");
                    String show = jsonObject.optString("show");
                    // "1" gives the title bar to the badge helper, which onResume then uses for
                    // counts, and puts a chat icon in place of the right text. "0" clears the
                    // badge and restores the refresh button if the model has one.
                    if (SHOWCHAT.equals(show)) {
                        // title bar 的图标   当前页面
                        ConversationBadgeHelper.getInstance(WebActivity.this).setTitleBar(titleBar);
                        // title bar 数字是否需要更新   当前页面
                        ConversationBadgeHelper.getInstance(WebActivity.this).refreshUnread();
                        // 清除右边按钮

                        titleBar.hideRightText();

                        // 当前页面对于聊天的反应   当前页面
                        titleBar.setCustomRightIcon(R.drawable.common_icon_card_message, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ChatLauncher.start(WebActivity.this);
                            }
                        });


                    } else if (HIDECHAT.equals(show)) {
                        titleBar.setRightRedTextView(null);
                        if(dataModel != null  && dataModel.showRefresh){
                            titleBar.setRightText(getString(R.string.refresh), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    webView.reload();
                                }
                            });
                        }
                    }
                }
                return null;
            }
        });

        javascriptBridge.registerHandler("startConversation", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                DebugLog.log("WebActivity", "startConversation", "");
                // Opens chat without checking the arguments.
                ChatLauncher.start(WebActivity.this);
                return null;
            }
        });


        // 给WebView提供获取打开新窗口接口
        // 参数：{url: "..."}
        javascriptBridge.registerHandler("openNewWindow", new JavascriptBridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                if (jsonObject != null) {
                    DebugLog.log("WebActivity", "openNewWindow", jsonObject.toString());
                    String url = jsonObject.optString("url");
                    if (!StringUtils.isEmpty(url)) {
                        // A non-whitelisted URL goes to an outside app through ACTION_VIEW, and
                        // nothing happens if no app can handle it. A whitelisted URL opens in a
                        // new instance of this activity, loaded as given without base params and
                        // without a loading dialog.
                        if (!FusionEngine.getBusinessAgent().isWhiteUrl(WebActivity.this, url)) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                        WebViewModel dataModel = new WebViewModel();
                        dataModel.url = url;
                        dataModel.isUrlFinal = true;
                        dataModel.isPostBaseParams = false;
                        dataModel.isShowProgressDialog = false;
                        Intent intent = new Intent(WebActivity.this, WebActivity.class);
                        intent.putExtra(WebActivity.DATA_MODEL, dataModel);
                        startActivity(intent);
                    }
                }
                return null;
            }
        });

    }


    private void registerPushListener() {
        Logger.debug("WebActivity listenToXPush");
        // Each push with a non-empty payload is sent to the page as "pushNotify". The listener is
        // registered under the class name and removed in onDestroy.
        PushDispatcher.register(WebActivity.class.getName(), new PushListener() {

            @Override
            public void onReceive(PublicPrivateCarsMessage biz, Object... args) {
                Logger.debug("listenToXPush, onReceive, " + biz);
                if (biz != null && !StringUtils.isEmpty(biz.biz_msg_data)) {
                    javascriptBridge.callJs("pushNotify", biz.biz_msg_data);
                }
            }
        });
    }

    private void notifyEnterForeground() {
        // Called from onResume so the page can refresh itself after the app returns to the
        // foreground.
        javascriptBridge.callJs("enterForeground", "");
    }
}
