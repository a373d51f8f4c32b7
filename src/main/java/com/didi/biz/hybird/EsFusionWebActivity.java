/*
 * Hosts a hybrid web page in a screen that takes its settings from a serialized EsWebModel under
 * the "data_model" intent extra, and finishes at once when that extra is missing. On creation it
 * wires the views and an EsFusionWebView callback and extends the user agent. It then appends
 * common request parameters and the model's custom parameters to the model URL, signs the whole
 * query and loads it. The callback drives one shared loading dialog, title updates and an error
 * panel whose tap retries. Push messages and each resume are forwarded to page JavaScript through
 * the bridge, and an address returned by another screen goes to the callback stored by
 * setAddressCallback.
 */
package com.didi.biz.hybird;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.PushListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.CommDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.Address;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.SignUtils;
import com.didi.es.util.StringUtils;
import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.garvidor.didi.protobuf.PublicPrivateCarsMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class EsFusionWebActivity extends BaseHybridableActivity {
    /**
     * Defaults apply until parseIntentModel replaces this with the intent's model. The callbacks
     * read flags such as showLoading and canChangeTitle from it on every page event.
     */
    protected EsWebModel webModel = new EsWebModel();
    protected EsFusionWebView webView;
    protected View errorView;
    protected ImageView errorImage;
    protected TextView errorText;
    protected TitleBar titleBar;
    /**
     * Only one loading dialog is kept at a time. showLoadingDialog cancels any existing one before
     * building a new one, and dismissLoadingDialog sets it back to null.
     */
    CommDialog loadingDialog;
    /**
     * Stays null until setAddressCallback is called. While it is null, addresses from
     * onActivityResult are dropped.
     */
    private CallbackFunction addressCallback;

    @Override
    public FusionWebView getWebView() {
        return this.webView;
    }

    /**
     * Receives page events forwarded by EsFusionWebView. It is installed in initViews, so it only
     * sees events after that point.
     */
    private EsFusionWebView.EsWebViewCallback webViewCallback = new EsFusionWebView.EsWebViewCallback() {
        @Override
        public void shouldOverrideUrl(WebView view, String url) {
        }

        @Override
        public void onAlert(Context context, String title, String message) {
            DialogHelper.showDialog(title, context.getResources().getString(R.string.me_known), false, null);
        }

        @Override
        public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
            // Closes any loading dialog so it does not stay on top of the error panel that
            // showErrorView makes visible.
            dismissLoadingDialog();
            showErrorView(errorCode);
        }

        @Override
        public void onBackKeyPressed() {
            handleBackPressed();
        }

        @Override
        public void onPageFinished2(WebView view, String url) {
            dismissLoadingDialog();
        }

        @Override
        public void onReceivedTitle2(WebView view, String title) {
            // Page titles only replace the bar text when the model allows it; updateTitle also
            // ignores empty titles.
            if (webModel != null && webModel.canChangeTitle) {
                updateTitle(title);
            }
        }

        @Override
        public void onPageStarted2(WebView view, String url, Bitmap favicon) {
            // Every page start, including reloads and back navigation, opens a fresh loading
            // dialog when showLoading is set. onPageFinished2 or onReceivedError2 closes it.
            if (webModel.showLoading == true) {
                showLoadingDialog("", getResources().getString(R.string.webview_page_load_message));
            }
            // Resets the bar to the model title at each page start, so a title set by the page
            // lasts only until the next navigation. A null or empty model title leaves the bar
            // unchanged.
            updateTitle(webModel.title);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fusion_web_activity);
        // Views, the user agent and the first load are set up only when the model was found.
        // Otherwise the activity finishes without initViews.
        if (parseIntentModel()) {
            initViews();
            modifyUserAgent();
            loadPageUrl();
        } else {
            finish();
        }
        // Runs on both branches, so a finishing screen still registers its push listener, which
        // onDestroy removes.
        registerPushListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the page the screen came to the front on every resume, including the first one
        // after onCreate.
        notifyForeground();
    }

    @Override
    protected void onDestroy() {
        // Cancels the loading dialog before base teardown so it is not left showing once this
        // screen is gone.
        dismissLoadingDialog();
        super.onDestroy();
        // Removes the listener that registerPushListener registered under this class name,
        // identified by name and listener type rather than by the instance.
        PushDispatcher.unregister(EsFusionWebActivity.class.getName(), PushListener.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 carries a picked Address under the "result" extra. It is handed to the
        // page through onAddressGot.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Address ad = data.getParcelableExtra("result");
            if (ad != null) {
                onAddressGot(ad);
            }
        }
    }

    public TitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * A null or empty title keeps the current one.
     */
    public void updateTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            this.titleBar.setTitle(title);
        }
    }

    /**
     * Adds a right-side text action that reloads the current page. initViews calls this when the
     * model's showRefresh is true.
     */
    public void showRefreshButton() {
        this.titleBar.setRightText(getString(R.string.refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    /**
     * Replaces the right text action; an empty label leaves the bar as it is.
     */
    public void addTitleButton(String title, View.OnClickListener listener) {
        if (!StringUtils.isEmpty(title)) {
            this.titleBar.setRightText(title, listener);
        }
    }

    public void addTitleIconButton(int drawable, View.OnClickListener listener) {
        this.titleBar.setCustomRightButton(drawable, listener);
    }

    public void clearTitleActions() {
        titleBar.hideRightText();
    }

    /**
     * Only hides the back button; other title actions stay.
     */
    public void resetTitleBar() {
        titleBar.hideBackButton();
    }

    /**
     * 返回键
     */
    protected void handleBackPressed() {
        // Goes back in page history only when the model allows it, history exists and the error
        // panel is hidden; every other case closes the screen. Example: with canGoBack true, some
        // history and the error panel visible, the screen finishes instead of going back.
        if (webModel != null && webModel.canGoBack) {
            if (webView.canGoBack()) {
                if (errorView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is built for a closing screen.
     */
    protected void showLoadingDialog(String title, String message) {
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            // The dialog is built on the top activity from ActivityStack, not necessarily this
            // one.
            loadingDialog = new DialogHelper.DialogBuilder(ActivityStack.getInstance().getTopActivity())
                                            .setMessage(message)
                                            .create();
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Returns true only when the intent carries a non-null "data_model" extra, which then replaces
     * webModel. Otherwise the default model stays and onCreate finishes the screen.
     */
    private boolean parseIntentModel() {
        boolean fromURL = false;
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("data_model") != null) {
            this.webModel = (EsWebModel) intent.getSerializableExtra("data_model");
            fromURL = true;
        }
        return fromURL;
    }

    private void initViews() {
        this.webView = (EsFusionWebView) findViewById(R.id.webView);
        // Must be set before loadPageUrl so the first page start, title and error events reach
        // webViewCallback.
        webView.setEsWebViewCallBack(webViewCallback);
        this.errorView = findViewById(R.id.errorView);
        this.errorImage = (ImageView) findViewById(R.id.imgError);
        this.errorText = (TextView) findViewById(R.id.txtError);
        this.titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
        // The title bar back control and the hardware back key both lead to handleBackPressed.
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        if (webModel != null && webModel.showRefresh == true) {
            showRefreshButton();
        }
    }

    /**
     * 取基础url，并添加公共参数
     */
    private void loadPageUrl() {
        // Builds the query from the common params, then the custom params, joined with "&" unless
        // they already start with one.
        RequestParams params = new RequestParams();
        params.addCommonParams();
        String commParams = params.toQueryString();
        StringBuilder sb=new StringBuilder(commParams);
        // Example: common params "a=1" with customParams "b=2" give "a=1&b=2", and customParams
        // "&b=2" give the same result.
        if(!StringUtils.isEmpty(webModel.customParams)){
            if(webModel.customParams.startsWith("&")){
                sb.append(webModel.customParams);
            }else {
                sb.append("&");
                sb.append(webModel.customParams);
            }
        }
        String baseUrl = webModel.url;
        StringBuilder temp=new StringBuilder(baseUrl);
        // Chooses how to join the url and the params: nothing when the url ends with "?", "&" when
        // it already has a query not ending in "&", otherwise "?". Example: "page" becomes
        // "page?a=1", and "page?x=0" becomes "page?x=0&a=1".
        if (baseUrl.endsWith("?")) {
            temp.append(sb);
        } else if (baseUrl.indexOf("?") > 1) {
            if (baseUrl.endsWith("&")) {
                temp.append(sb);
            } else {
                temp.append("&");
                temp.append(sb);
            }
        } else {
            temp.append("?");
            temp.append(sb);
        }
        // Signing rebuilds the query, so the URL that is loaded is the signed form rather than
        // temp.
        String headerUrl = buildSignedUrl(temp.toString());
        this.webView.loadUrl(headerUrl);
    }

    /**
     * Re-reads the query, drops any existing "sig" and any empty-valued parameters, signs the rest
     * and rebuilds the query with the new "sig". Everything up to and including the first "?" is
     * kept. A repeated name keeps only its first value, because getQueryParameter returns the
     * first.
     */
    private String buildSignedUrl(String url) {
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        HashMap<String, Object> params = new HashMap<>();
        for (String name : names) {
            String value = uri.getQueryParameter(name);
            if (!"sig".equals(name) && !StringUtils.isEmpty(value)) {
                params.put(name, value);
            }
        }
        // The signature covers exactly the parameters collected above, taken before "sig" itself
        // is added.
        params.put("sig", SignUtils.sign(params, "SIGN_KEY_PLACEHOLDER"));

        // Parameter order follows HashMap iteration, so it can differ from the order in the input
        // URL.
        String query = buildQueryString(params);
        String finalUrl;
        // Example: "page?b=2&sig=old" keeps "page?" and appends the rebuilt query with a new sig
        // and no trailing "&".
        int index = url.indexOf("?");
        if (index >= 0) {
            int subIndex = index + 1;
            finalUrl = url.substring(0, subIndex) + query;
        } else {
            finalUrl = url + "?" + query;
        }
        return finalUrl;
    }

    /**
     * Joins entries as key=value pairs separated by "&", URL-encoding each value as UTF-8. Entries
     * with an empty key or a null value are skipped, and an empty map gives "".
     */
    public String buildQueryString(Map<String, Object> form) {
        Set<Map.Entry<String, Object>> requestRawParam = form.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : requestRawParam) {
            if (StringUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            sb.append(entry.getKey());
            sb.append("=");
            try {
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset the Java platform must support, so this branch is not
                // expected to run. If it did, the key and "=" would already be appended.
                e.printStackTrace();
            }
            sb.append("&");
        }

        int sblen = sb.length();
        final String signString;
        // Removes the trailing "&" left by the loop; for example "a=1&b=2&" becomes "a=1&b=2".
        if (sblen <= 0) {
            signString = "";
        } else {
            signString = sb.substring(0, sblen - 1);
        }
        return signString;
    }

    private void showErrorView(int errorCode) {
        Logger.debug("EsFusionWebActivity showErrorView, "+errorCode);
        this.errorView.setVisibility(View.VISIBLE);
        this.errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
        // Only the connection-failure and default branches let a tap on the panel retry. The -14
        // and -8 branches clear the click listener, so a retry listener from an earlier error does
        // not carry over.
        switch (errorCode) {
            case -6:
                //Server or DNS error.
            case -5:
            case -2:
                this.errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                this.errorText.setText(R.string.webview_error_connectfail);
                this.errorView.setOnClickListener(retryClickListener);
                break;
            case -14:
                //Page not found.
                this.errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                this.errorText.setText(R.string.webview_error_notfound);
                this.errorView.setOnClickListener(null);
                break;
            case -8://Timed out, shown as busy.
                this.errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                this.errorText.setText(R.string.webview_error_busy);
                this.errorView.setOnClickListener(null);
                break;
            default:
                this.errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                this.errorText.setText(R.string.webview_error_connectfail);
                this.errorView.setOnClickListener(retryClickListener);
                break;
        }
    }

    /**
     * A tap goes back when there is history, otherwise reloads, then hides the panel. Taps within
     * 3000 ms of the last accepted one are ignored: after a tap accepted at t, one at t+2000 does
     * nothing and one at t+3500 runs.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long nowClickTime = System.currentTimeMillis();
            long diff = nowClickTime - this.lastClickTime;
            final long threshold = 3 * 1000;
            if (diff > threshold) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
                errorView.setVisibility(View.GONE);
                this.lastClickTime = nowClickTime;
            }

        }
    };

    /**
     * Appends a space, a product token and a version to the existing user agent string. It runs
     * before loadPageUrl, so the first request already carries the new string.
     */
    private void modifyUserAgent() {
        Logger.debug("EsFusionWebActivity modifyUA");
        WebSettings ws = webView.getSettings();
        String ua = ws.getUserAgentString();
        StringBuilder sb = new StringBuilder(ua);
        sb.append(" didies/").append("2.0.1");
        ua = sb.toString();
        ws.setUserAgentString(ua);
    }

    public void setAddressCallback(CallbackFunction callback) {
        Logger.debug("EsFusionWebActivity setAddressCallback, "+callback);
        this.addressCallback = callback;
    }

    /**
     * Sends the address as JSON to the stored callback and does nothing without one. The callback
     * is kept afterwards, so later results go to it too.
     */
    public void onAddressGot(Address result) {
        DebugLog.log("EsFusionWebActivity", "onAddressGot", "result="+result);
        if(result != null && addressCallback != null){
            addressCallback.onCallBack(result.toJson());
        }
    }

    private void registerPushListener(){
        Logger.debug("EsFusionWebActivity listenToXPush");
        // Registered under this class name, so every instance of the activity shares one
        // registration key.
        PushDispatcher.register(EsFusionWebActivity.class.getName(), new PushListener() {
            @Override
            public void onReceive(PublicPrivateCarsMessage message, Object... params) {
                Logger.debug("listenToXPush, onReceive, "+message);
                // Only non-empty biz_msg_data is forwarded. It is wrapped in a one-element JSON
                // array string that serves as the argument list of CommonModule.pushNotify.
                if (message != null && !StringUtils.isEmpty(message.biz_msg_data)) {
                    JSONArray array=new JSONArray();
                    array.put(message.biz_msg_data);
                    webView.getJavascriptBridge().invokeJSMethod("CommonModule", "pushNotify", array.toString());
                }
            }
        });
    }

    private void notifyForeground(){
        Logger.debug("EsFusionWebActivity notifyH5ForegroundEvent");
        // Calls CommonModule.enterForeground with an empty argument string.
        webView.getJavascriptBridge().invokeJSMethod("CommonModule", "enterForeground", "");
    }
}
