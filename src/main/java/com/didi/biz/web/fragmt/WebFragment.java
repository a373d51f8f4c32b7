/*
 * Hosts a web page inside a fragment and connects its JavaScript to native features through a
 * JsBridge. onCreateView inflates the layout, binds the WebView and its page callbacks, attaches
 * the bridge and exposes this fragment as a JavaScript interface, then reads a WebViewModel from
 * the activity intent, builds and loads the URL, registers named handlers and extends the user
 * agent. Page callbacks keep currentUrl on the latest started page, and the handlers that return
 * user data or signatures check that URL with isWhiteUrl before answering. Replies go back to the
 * page by sendToJs under a matching "...Back" name rather than as return values.
 */
package com.didi.biz.web.fragmt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.CommonWebViewEx;
import com.didi.biz.web.widget.JsBridge;
import com.didi.biz.web.widget.ModelListener;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.CommDialog;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.LogUtils;
import com.didi.es.util.SignUtils;
import com.didi.es.util.StringUtils;
import com.didi.im.utils.ChatLauncher;
import com.didi.onehybrid.FusionEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Webview页面
 */
public class WebFragment extends Fragment implements ChatLauncher {
    private CommDialog loadingDialog;
    private ImageView errorImage;
    private TextView errorText;
    private View errorView = null;
    /**
     * Updated on every page start, so the isWhiteUrl checks in the handlers judge the page now
     * shown, not only the first URL loaded.
     */
    private String currentUrl;
    //webview
    protected CommonWebViewEx webView;
    protected JsBridge bridge;
    /**
     * Starts as an empty model and is replaced by the intent's "data_model" extra in initData when
     * the extra is present.
     */
    protected WebViewModel viewModel = new WebViewModel();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The setup steps below depend on their order: bindViews must set webView before the
        // bridge can attach to it, and initData needs the bridge to register its window handlers
        // before the page is loaded.
        View view = inflateView(inflater, container);

        bindViews(view);

        initBridge();

        initData();

        registerJsHandlers();

        appendUserAgent();

        if (BaseApplication.isDebuggable()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CommonWebViewEx.setWebContentsDebuggingEnabled(true);
        }

        return view;
    }

    private void registerJsHandlers() {
        bridge.register("getApiParamSignature", new JsBridge.JsHandler() {
            @Override
            public String handle(JSONObject msg) {
                LogUtils.debug("javascript getApiParamSignature");

                // Both conditions must hold or nothing is sent back; the page gets no reply at
                // all, not an error, when the message is null or the current page fails the
                // isWhiteUrl check.
                if (msg != null && FusionEngine.getBusinessAgent().isWhiteUrl(getActivity(), currentUrl)) {
                    String data = msg.optString("data");

                    if (!TextUtils.isEmpty(data)) {
                        // The raw data is wrapped first and the wrapped string is what gets
                        // signed, so the page receives a signature over the wrapped form, not over
                        // what it sent.
                        data = WebPageLauncher.wrapParam(data);

                        String sign = SignUtils.sign(data, "SIGN_KEY_PLACEHOLDER");

                        JSONObject json = new JSONObject();
                        try {
                            json.put("signature", sign);

                            // The result reaches the page only through this callback; the
                            // handler's own return value stays null.
                            bridge.sendToJs("getApiParamSignatureBack", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }
        });

        bridge.register("getUserInfo", new JsBridge.JsHandler() {

            @Override
            public String handle(JSONObject msg) {
                // An empty string is returned both when the page fails the isWhiteUrl check and
                // after a successful reply, so the page can only tell them apart by whether
                // getUserInfoBack arrives.
                if (!FusionEngine.getBusinessAgent().isWhiteUrl(getActivity(), currentUrl)) {
                    return "";
                }

                JSONObject j = new JSONObject();
                try {
                    j.put("phone", ConfigManager.getInstance().getPhone());
                    j.put("token", ConfigManager.getInstance().getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = j.toString();
                LogUtils.debug("javascript call getUserInfo and callback getUserInfoBack");

                getBridge().sendToJs("getUserInfoBack", json);

                return "";
            }
        });


        bridge.register("getLocationInfo", new JsBridge.JsHandler() {
            @Override
            public String handle(JSONObject msg) {

                LogUtils.debug("javascript getLocationInfo");

                // Area and city id start from the app's default settings and are overridden by the
                // current address's city name and id when an address exists; coordinates always
                // come from LocationHelper.
                Address address = AppConfigHolder.getCurrentAddress();

                double lat = com.didi.es.location.LocationHelper.getInstance().getLatitude();
                double lng = com.didi.es.location.LocationHelper.getInstance().getLongitude();
                String area = AppConfigHolder.getDefaultArea();
                String city_id = AppConfigHolder.getCityId();
                String displayName = AppConfigHolder.getDisplayName();
                String addressName = AppConfigHolder.getAddressText();

                if (address != null) {
                    area = address.getCityName();
                    city_id = address.getCityId();
                }

                //返回json
                try {
                    JSONObject j = new JSONObject();
                    j.put("lng", lng);
                    j.put("lat", lat);
                    j.put("area", area);
                    j.put("city_id", city_id);
                    j.put("displayname", displayName);
                    j.put("address", addressName);

                    String json = j.toString();

                    LogUtils.debug("javascript getLocationInfo,call getLocationInfoBack json=" + json);

                    bridge.sendToJs("getLocationInfoBack", json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });


        // 打开在线聊天对话框
        bridge.register("startIM", new JsBridge.JsHandler() {
            @Override
            public String handle(JSONObject msg) {
                System.out.println(msg);
                if (msg != null) {
                    DebugLog.log("WebActivity", "startIM", msg.toString());
                    String phone = msg.optString("phone");
                    int type = msg.optInt("type");
                    String friendNickname = msg.optString("friendNickname");//好友昵称
                    String selfNickname = msg.optString("selfNickname");//用户自己的昵称
                    String friendIconUrl = msg.optString("friendIconUrl");//好友头像
                    String selfIconUrl = msg.optString("selfIconUrl");//用户自己头像
                    friendIconUrl = TextUtils.isEmpty(friendIconUrl) ? friendIconUrl : friendIconUrl + "!scale_200";
                    selfIconUrl = TextUtils.isEmpty(selfIconUrl) ? selfIconUrl : selfIconUrl + "!scale_200";

                    // A chat is started only when a phone is given; this fragment is passed as the
                    // ChatLauncher, so the chat finally opens through launchChat below.
                    if (!StringUtils.isEmpty(phone)) {
                        DebugLog.log("WebActivity", "startIM", "phone = " + phone + ";type = "
                                + type + ";friendNickname = " + friendNickname + "; selfNickname = "
                                + selfNickname + ";friendIconUrl = " + friendIconUrl + "; selfIconUrl = " + selfIconUrl);
                        new com.didi.im.utils.ChatStarter(getContext(), WebFragment.this).start(phone, type, friendNickname, selfNickname, friendIconUrl, selfIconUrl);
                    }
                }

                return null;
            }
        });
    }

    public JsBridge getBridge() {
        return bridge;
    }

    //webview userAgent
    private void appendUserAgent() {
        // Keeps the WebView's existing user agent and appends a space, a fixed app token, a slash
        // and the app version, so pages can detect that they run inside the app.
        String srcUserAgent = webView.getSettings().getUserAgentString();
        String nativeName =
                new StringBuilder(srcUserAgent).append(" didies/")
                        .append(ClickUtils.getAppVersion(getContext())).toString();
        webView.getSettings().setUserAgentString(nativeName);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Assigns the bridge for the WebView again after initBridge, and the window handlers and
        // model listener are registered on this instance.
        bridge = JsBridge.attach(webView);

        registerWindowHandlers();

        Activity activity = getActivity();
        if (activity != null && activity.getIntent().getSerializableExtra("data_model") != null) {
            viewModel = (WebViewModel) activity.getIntent().getSerializableExtra("data_model");
        }

        if (viewModel != null) {

            webView.setWebViewModel(viewModel);

            currentUrl = viewModel.url;

            // Without a URL there is nothing to show, so the hosting activity is closed and no
            // load happens.
            if (StringUtils.isEmpty(currentUrl)) {
                if (activity != null) {
                    activity.finish();
                }
                return;
            }

            String url = viewModel.url;

            //url基础参数
            if (viewModel.isPostBaseParams) {
                // Builds the query suffix from the WebView's common parameters plus customparams,
                // adding "&" between them only when customparams does not already start with one;
                // for example "p=1" and "q=2" give "p=1&q=2".
                String suffix = getCommonParams();

                if (!StringUtils.isEmpty(viewModel.customparams)) {
                    if (viewModel.customparams.startsWith("&")) {
                        suffix += viewModel.customparams;
                    } else {
                        suffix = suffix + "&" + viewModel.customparams;
                    }
                }

                if (url.endsWith("?")) {
                    url += suffix;
                } else if (url.indexOf("?") > 1) {
                    if (url.endsWith("&")) {
                        url += suffix;
                    } else {
                        url += "&" + suffix;
                    }
                } else {
                    url += "?" + suffix;
                }
            }

            String tempUrl = ImageUrlBuilder.build(url);

            // A final URL is loaded exactly as built; otherwise WebPageLauncher rewrites it into
            // its launch form first.
            if (!viewModel.isUrlFinal) {
                tempUrl = WebPageLauncher.buildLaunchUrl(tempUrl);
            }

            LogUtils.debug("WebFragment mUrl =" + tempUrl);
            DebugLog.log("WebFragment", "Web", "url=" + tempUrl);
            webView.loadUrl(tempUrl);
        }
    }

    private void registerWindowHandlers() {
        // Any model change reported by the bridge is treated as an expired login and shows the
        // re-login dialog.
        bridge.setModelListener(new ModelListener() {
            @Override
            public void onModelChanged(WebViewModel viewModel) {
                showLoginFailDialog();
            }
        });

        //在新的WebActivity中打开url
        bridge.register("openNewWindow", new JsBridge.JsHandler() {
            @Override
            public String handle(JSONObject msg) {
                if (msg != null) {
                    String url = msg.optString("url");

                    if (!StringUtils.isEmpty(url)) {

                        Activity activity = getActivity();
                        // URLs that fail the isWhiteUrl check are handed to the system with
                        // ACTION_VIEW instead of a new in-app page; if no app can open them, the
                        // error is only printed.
                        if (!FusionEngine.getBusinessAgent().isWhiteUrl(activity, url)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                        // The new page's model marks the URL as final and turns off base params
                        // and the progress dialog, so the new WebActivity loads the URL exactly as
                        // the page passed it.
                        WebViewModel model = new WebViewModel();
                        model.url = url;
                        model.isUrlFinal = true;
                        model.isPostBaseParams = false;
                        model.isShowProgressDialog = false;

                        Intent startIntent = new Intent(activity, WebActivity.class);
                        startIntent.putExtra("data_model", model);
                        activity.startActivity(startIntent);
                    }
                }

                return null;
            }
        });
    }

    //url基础参数
    protected String getCommonParams() {
        // Returns an empty suffix when the WebView is not bound yet, so callers can still join it
        // without a null check.
        if (webView != null) {
            return webView.getWebViewCommonParams();
        }

        return "";
    }

    /**
     * 未登录
     */
    private void showLoginFailDialog() {
        //登陆过期，重新登录
        DialogHelper.showDialog(getResources().getString(R.string.login_fail), getResources().getString(R.string.title_bar_reg_passenger_text),
                false, new CommonDialog.ClickListener() {
                    @Override
                    public void onFirstButtonClick() {
                        super.onFirstButtonClick();
                        // Clears the session key before opening the login screen, and closes the
                        // current activity only while it is still alive, so a finishing activity
                        // is left alone.
                        ConfigManager.getInstance().setSessionKey("");

                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            LoginPwdActivity.start(activity);
                            activity.finish();
                        }
                    }
                });
    }

    //绑定webview
    private void bindViews(View view) {
        //hide title bar
        hideTitleBar(view);

        // These views come from the layout inflated in inflateView; errorView stays hidden until a
        // load error calls showErrorView.
        webView = (CommonWebViewEx) view.findViewById(R.id.webView);
        errorImage = (ImageView) view.findViewById(R.id.imgError);
        errorText = (TextView) view.findViewById(R.id.txtError);
        errorView = view.findViewById(R.id.errorView);

        webView.setWebViewCallBack(new CommonWebViewEx.WebViewCallback() {
            @Override
            public void onUrlOverride(WebView view, String url) {

            }

            // The error view is shown only while the hosting activity exists and is not finishing,
            // because the fragment may be detached by the time WebView reports the error.
            private void handleError(WebView view, int errorCode, String description, String failingUrl) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    showErrorView(errorCode);
                }
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onReceivedTitle3(WebView view, String title) {
            }

            @Override
            public void onReceivedError3(WebView view, int errorCode, String description,
                                         String failingUrl) {
                dismissLoadingDialog();
                handleError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageFinished3(WebView webView, String url) {
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted3(WebView view, String url, Bitmap favicon) {
                // currentUrl follows each navigation here, and the progress dialog appears only
                // when the model asks for it; onPageFinished3 and onReceivedError3 dismiss it.
                currentUrl = url;

                if (viewModel.isShowProgressDialog) {
                    showLoadingDialog("", getResources().getString(R.string.webview_page_load_message));
                }
            }
        });
    }

    /**
     * Called by page JavaScript through the interface added in initBridge; the whole JSON string
     * is passed to dispatch as the single command argument, and null is returned while no bridge
     * exists.
     */
    @JavascriptInterface
    public String callHandler(String strJson) {
        if (bridge != null) {
            DebugLog.log("JavascriptBridge", "WebFragment.callHandler", "javascript callHandler 1 native entry..."
                    + "cmd=" + (TextUtils.isEmpty(strJson) ? "" : strJson));

            return bridge.dispatch(strJson, null, null);
        }

        return null;
    }

    @JavascriptInterface
    public String callHandler(String method, String params) {
        if (bridge != null) {
            DebugLog.log("JavascriptBridge", "WebFragment.callHandler", "javascript callHandler native entry..."
                    + "cmd=" + (TextUtils.isEmpty(method) ? "" : method) + ","
                    + "params=" + params);

            return bridge.dispatch(method, params, null);
        }

        return null;
    }

    @JavascriptInterface
    public String callHandler(String method, String params, Object object) {
        if (bridge != null) {
            DebugLog.log("JavascriptBridge", "WebFragment.callHandler", "javascript callHandler native entry..."
                    + "cmd=" + (TextUtils.isEmpty(method) ? "" : method) + ","
                    + "params=" + params + ","
                    + "obj=" + (object == null ? "" : object.toString()));

            return bridge.dispatch(method, params, object);
        }

        return null;
    }

    @JavascriptInterface
    public void init() {

    }

    //重新加载
    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    private void initBridge() {
        // Attaches the bridge and registers this fragment as a JavaScript interface on the
        // WebView, so the page can reach the callHandler methods above.
        bridge = JsBridge.attach(webView);
        webView.addJavascriptInterfaceDirect(this, "DidiJSBridge");

        bridge.attach();
    }

    /**
     * 创建视图
     */

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.web_activity, container, false);
    }

    /**
     * 隐藏title bar
     */
    protected void hideTitleBar(View view) {
        // Finds the layout's TitleBar and sets it to GONE, so the fragment shows only the WebView
        // and its error view.
        TitleBar bar = (TitleBar) view.findViewById(R.id.commonTitleBar);
        bar.setVisibility(View.GONE);
    }

    /**
     * 显示loading框
     */
    protected void showLoadingDialog(String title, String mgs) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Cancels any dialog still open so at most one loading dialog exists; the new one is
            // built on the top activity from ActivityStack, not on this fragment's activity.
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }

            loadingDialog = new DialogHelper.DialogBuilder(ActivityStack.getInstance().getTopActivity()).setMessage(mgs).create();
            loadingDialog.show();
        }
    }

    /**
     * 取消loading框
     */
    protected void dismissLoadingDialog() {
        Activity activity = getActivity();
        // Does nothing once the activity is finishing; onDestroy still cancels any remaining
        // dialog.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.clearAnimation();
            // WebView's onPause and onResume exist only from Honeycomb on, so older versions skip
            // them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }

        // Tells the page it is in the foreground on every resume, including the first one right
        // after creation.
        notifyEnterForeground();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }


    private void notifyEnterForeground() {
        bridge.sendToJs("enterForeground", "");
    }

    /**
     * 展示错误页面
     *
     * @param errorCode 错误码
     */
    private void showErrorView(int errorCode) {
        // Shows the error view over the page and picks its image, text and click action from the
        // WebView error code.
        errorView.setVisibility(View.VISIBLE);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        switch (errorCode) {
            // Connection, proxy authentication and host lookup failures get the connect-fail image
            // and a retry click; the default case does the same for any other code.
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
            case WebViewClient.ERROR_HOST_LOOKUP:

                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryListener);
                break;

            // Timeout and file-not-found remove the click listener, so tapping the error view does
            // nothing for these codes.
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
                errorView.setOnClickListener(retryListener);
                break;
        }
    }

    @Override
    public void launchChat(Context context, String phone, String nickname, int type, String friendNickname,
                           String selfNickname, String friendIconUrl, String selfIconUrl) {
        // Reached from the ChatStarter created in the startIM handler, which receives this
        // fragment as its ChatLauncher.
        com.didi.im.ui.ChatActivity.start(context, phone, nickname, type, friendNickname, selfNickname, friendIconUrl, selfIconUrl);
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        // Zero at first, so the first tap always passes the 3000 ms check below.
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Taps within 3000 ms of the last accepted tap are ignored; for example a tap 1200 ms
            // after one accepted at time 5000 is dropped, and lastClickTime is updated only when a
            // tap is accepted.
            if ((currentTime - lastClickTime) > 3000) {
                // Goes back to the previous page when there is one, otherwise reloads the failed
                // page, and hides the error view either way.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
                errorView.setVisibility(View.GONE);
                lastClickTime = currentTime;
            }
        }
    };

}
