/*
 * Hosts a payment web page in a DidipayWebView and gives the page a JavaScript bridge through
 * which it reports outcomes to native code. onCreate reads a serialized DidipayWebParams from the
 * launching intent, then sets up the title bar, registers the named bridge functions and loads the
 * URL; without params or a URL, nothing is registered or loaded. Bridge functions report results
 * either through the SDK-wide PayCallback or, when that is absent, through Activity result codes,
 * and several of them end by calling finish. Back handling depends on a flag the page sets through
 * registerBackListener, and third-party pages it opens report back through onActivityResult to the
 * callback held by OpenH5PageFunction.
 */
package com.didi.didipay.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.commoninterfacelib.window.WindowStyleHelper;
import com.didi.didipay.pay.DidipaySdk;
import com.didi.didipay.pay.R;
import com.didi.didipay.pay.hybird.DidipayWebView;
import com.didi.didipay.pay.hybird.config.BridgeAdapterRegistry;
import com.didi.didipay.pay.hybird.config.DidiBridge;
import com.didi.didipay.pay.model.H5PageParams;
import com.didi.didipay.pay.model.OpenH5PageCode;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.net.UserSession;
import com.didi.didipay.pay.util.JsonUtil;
import com.didi.didipay.pay.util.LogUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DidipayWebActivity extends Activity
{
    /**
     * Intent extra key under which the caller must put a serializable DidipayWebParams.
     */
    public static final String MODEL_EXTRA_KEY = "didipay_extra_key_model";
    /**
     * Codes handed to setResult by BindCardFunction, used only when no PayCallback is registered.
     */
    public static final int RESULT_BIND_CANCEL = 1793;
    public static final int RESULT_BIND_SUCCESS = 1794;
    public static final int RESULT_SIGN_SUCCESS = 1795;
    public static final int RESULT_BIND_FAILURE = 1796;
    /**
     * Codes handed to setResult by ForgotPsdFunction.
     */
    public static final int RESULT_FORGOT_PWD_CANCEL = 1797;
    public static final int RESULT_FORGOT_PWD_SUCCESS = 1798;
    public static final int RESULT_FORGOT_PWD_FAILURE = 1799;
    /**
     * RESULT_DATA_KEY, CLOSE_PAGE_CODE_KEY and RESULT_OPEN_PAGE_SUCCESS_CODE are given to the H5
     * page launcher and read back in onActivityResult, so both sides must agree on them.
     */
    public static final String RESULT_DATA_KEY = "result_data";
    public static final String CLOSE_PAGE_CODE_KEY = "close_page_code";
    public static final int RESULT_OPEN_PAGE_SUCCESS_CODE = 10001;
    /**
     * Used as the request code on both the launcher path and the built-in ACTION_VIEW path.
     */
    private static final int REQUEST_CODE_OPEN_PAGE = 10000;

    private LinearLayout titleBackView;
    private TextView titleView;
    private TextView rightView;
    private DidipayWebView webView;

    private DidipayWebParams webParams;

    /**
     * Taken from DidipaySdk in onCreate and may be null, so every use is guarded.
     */
    private DidipaySdk.PayCallback payCallback;
    /**
     * Kept in a field so sendOpenPageResult can reach the callback the page supplied when it asked
     * to open a page.
     */
    private OpenH5PageFunction openPageFunction;

    public DidipayWebActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.didipay_web_activity);
        WindowStyleHelper.apply(this, true, 0);

        // When the extra is missing, the title bar and web view are not set up and no bridge
        // functions are registered.
        webParams = (DidipayWebParams) getIntent().getSerializableExtra(MODEL_EXTRA_KEY);
        if (webParams == null) {
            return;
        }

        this.payCallback = DidipaySdk.getPayCallback();
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        titleBackView = (LinearLayout) findViewById(R.id.didipay_web_activity_title_back);
        titleView = (TextView) findViewById(R.id.didipay_web_activity_title_text);
        rightView = (TextView) findViewById(R.id.didipay_web_activity_title_right);

        // The title stays blank until the page calls setWebTitle.
        titleView.setText("");
        rightView.setVisibility(View.GONE);

        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    private void initWebView() {
        // The view is bound before the URL check, so webView is set even when the URL is empty.
        webView = (DidipayWebView) findViewById(R.id.didipay_web_acitivity_webview);
        String url = webParams.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The adapter is registered before any function is added; getJsBridge then looks the
        // bridge up on the web view by the DidiBridge class.
        BridgeAdapterRegistry.register("didipay_DidiBridgeAdapter", DidiBridge.class);
        getJsBridge().addFunction("bindCardCallback", new BindCardFunction());
        getJsBridge().addFunction("forgetPwdCallback", new ForgotPsdFunction());
        getJsBridge().addFunction("setUserinterfaceDisabled", new SetUserInterfaceDisabledFunction());
        getJsBridge().addFunction("getNativeData", new GetNativeDataFunction());
        getJsBridge().addFunction("setWebTitle", new SetWebTitleFunction());
        // Stored in a field so handleBack can read the callback the page attaches to it.
        backListener = new RegisterBackListenerFunction();
        getJsBridge().addFunction("registerBackListener", backListener);
        getJsBridge().addFunction("closeWebView", new CloseWebViewFunction());
        openPageFunction = new OpenH5PageFunction();
        getJsBridge().addFunction("openThirdpartH5Page", openPageFunction);
        getJsBridge().addFunction("verifyPayPwdCallback", new VerifyPwdFunction());

        // The URL is loaded only after every bridge function has been added.
        webView.loadUrl(url);
    }

    /**
     * Looks the plugin up again on each call instead of caching it.
     */
    private DidiBridge getJsBridge() {
        return (DidiBridge) webView.getPlugin(DidiBridge.class);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Shared by the title back button and the system back key. With interception on and a page
     * callback present, only the callback runs and the activity stays; with interception on but no
     * callback, the activity finishes. Otherwise the web view steps back through its history, and
     * the activity finishes once there is none left.
     */
    public void handleBack() {

        if (backInterceptEnabled) {
            if (backListener.getCallback() != null) {
                backListener.getCallback().onCallback();
            } else {
                finish();
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

    }

    /**
     * Set by RegisterBackListenerFunction; false until the page opts in.
     */
    private boolean backInterceptEnabled = false;
    private RegisterBackListenerFunction backListener;

    /**
     * True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    private boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every result reaching this method is treated as an open-page result. Success needs
     * RESULT_OK, non-null data and a close code of 10001, and then passes on the string under
     * RESULT_DATA_KEY; a cancel, missing data or any other close code reports failure with no
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null) {
                int closePageCode = data.getIntExtra(CLOSE_PAGE_CODE_KEY, 0);
                if (closePageCode == RESULT_OPEN_PAGE_SUCCESS_CODE) {
                    String resultValue = data.getStringExtra(RESULT_DATA_KEY);
                    sendOpenPageResult(OpenH5PageCode.OPEN_PAGE_SUCCESS, resultValue);
                } else {
                    sendOpenPageResult(OpenH5PageCode.OPEN_PAGE_FAILURE, null);
                }
            } else {
                sendOpenPageResult(OpenH5PageCode.OPEN_PAGE_FAILURE, null);
            }
        } else {
            sendOpenPageResult(OpenH5PageCode.OPEN_PAGE_FAILURE, null);
        }

    }

    /**
     * The parent finish runs first. If a callback exists and reports that it has not yet been
     * called back, it receives a user-cancel result, so leaving by back, close or a bridge call
     * always gives the host an outcome.
     */
    @Override
    public void finish() {
        super.finish();
        if (payCallback != null) {
            if (!payCallback.hasCalledBack()) {
                payCallback.onResult(DDPSDKCode.DDPSDKCodeUserCancel, "", null);
            }
        }
    }

    /**
     * Builds {code, msg, data} from the OpenH5PageCode. With org.json, putting a null value
     * removes the key, so failure results carry no data field. Nothing is sent unless the page
     * registered a callback on openPageFunction.
     */
    private void sendOpenPageResult(OpenH5PageCode code, String data) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", code.code);
            jsonData.put("msg", code.msg);
            jsonData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (openPageFunction != null) {
            if (openPageFunction.getCallback() != null) {
                openPageFunction.getCallback().onCallback(jsonData);
            }
        }
    }

    class OpenH5PageFunction extends DidiBridge.BridgeFunction {
        @Override
        public JSONObject execute(JSONObject params) {
            if (params == null) return null;
            String url = params.optString("URL");
            String query = JsonUtil.toQueryString(params.optJSONObject("query"));
            if (!TextUtils.isEmpty(query)) {
                if (url.contains("?")) {
                    url += "&" + query;
                } else {
                    url += "?" + query;
                }
            }

            // When true, the activity finishes right after the launch attempt, whichever path ran
            // and even if the built-in path found no handler.
            boolean needCloseDidiPayPage = params.optBoolean("closeDiDiPay", false);

            // 1. not http scheme, return error
            if (!TextUtils.isEmpty(url) && isHttpUrl(url)) {
                // A host-supplied launcher takes precedence and gets the same request code,
                // success code and keys that onActivityResult reads.
                DidipaySdk.H5PageLauncher launcher = DidipaySdk.getH5PageLauncher();
                if (launcher != null) { // H5Page launcher
                    H5PageParams pageParams = new H5PageParams();
                    pageParams.setUrl(url);
                    pageParams.setRequestCode(REQUEST_CODE_OPEN_PAGE);
                    pageParams.setSuccessCode(RESULT_OPEN_PAGE_SUCCESS_CODE);
                    pageParams.setResultDataKey(RESULT_DATA_KEY);
                    pageParams.setClosePageCodeKey(CLOSE_PAGE_CODE_KEY);
                    pageParams.setActivity(DidipayWebActivity.this);
                    launcher.launch(pageParams);
                } else { // builtin
                    // Resolvability is checked first because startActivityForResult throws
                    // ActivityNotFoundException when no activity can handle the intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (canResolveIntent(intent)) {
                        startActivityForResult(intent, REQUEST_CODE_OPEN_PAGE);
                    } else {
                        sendOpenPageResult(OpenH5PageCode.OPEN_PAGE_NOT_SUPPORT, null);
                    }
                }

                if (needCloseDidiPayPage) {
                    finish();
                }
            } else {
                // An empty URL and one without an http prefix both report OPEN_PAGE_UNKNOW.
                sendOpenPageResult(OpenH5PageCode.OPEN_PAGE_UNKNOW, null);
            }
            return null;
        }
    }

    /**
     * Maps result 0, 1 and 2 to cancel, verify-success and verify-fail codes; any other value
     * sends nothing. The optional "info" array is converted to a string map through JsonUtil. The
     * activity is not finished here.
     */
    class VerifyPwdFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            int result = jsonObject.optInt("result");
            String msg = jsonObject.optString("msg");
            JSONArray infoJsonArray = jsonObject.optJSONArray("info");
            Map<String, String> verifyPwdInfo = null;
            if (infoJsonArray != null)
                verifyPwdInfo = JsonUtil.toStringMap(infoJsonArray.toString());
            if (payCallback != null) {
                if (result == 0) {//user cancel
                    payCallback.onResult(DDPSDKCode.DDPSDKCodeUserCancel, msg, verifyPwdInfo);
                } else if (result == 1) { //验证成功
                    payCallback.onResult(DDPSDKCode.DDPSDKCodeVerifyPwdSuccess, msg, verifyPwdInfo);
                } else if (result == 2) { //验证失败
                    payCallback.onResult(DDPSDKCode.DDPSDKCodeVerifyPwdFail, msg, verifyPwdInfo);
                }
            }
            return null;
        }
    }

    /**
     * Answers the page synchronously with the login ticket and three device fields that are always
     * empty strings; it runs even when the page passes null.
     */
    class GetNativeDataFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            JSONObject returnJson = new JSONObject();
            try {
                // A ticket passed in with the page params wins; otherwise the session's ticket is
                // used. webParams is non-null here because functions are registered only after it
                // is read.
                if (!TextUtils.isEmpty(webParams.ticket)) {
                    returnJson.put("ticket", webParams.ticket);
                } else {
                    returnJson.put("ticket", UserSession.getInstance().getTicket());
                }
                returnJson.put("sdk_version", "");
                returnJson.put("os_version", "");
                returnJson.put("device_mode", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the returned data holds the login ticket, so it is not logged
            LogUtil.log("GetNativeDataFunction returnJson fields: " + returnJson.length());
            return returnJson;
        }
    }

    /**
     * Reports DDPSDKCodeUnknow with a fixed message, then finishes; finish adds a user-cancel
     * result only if the callback reports it was not already called back.
     */
    class CloseWebViewFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            if (payCallback != null) {
                payCallback.onResult(DDPSDKCode.DDPSDKCodeUnknow, "页面被关闭", null);
            }
            finish();

            return null;
        }
    }

    /**
     * willTaken 1 turns back interception on; any other value, including a missing key (optInt
     * gives 0), turns it off. The callback handleBack invokes comes from the BridgeFunction base,
     * not from this method.
     */
    class RegisterBackListenerFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            int willTaken = jsonObject.optInt("willTaken");
            if (willTaken == 1) {
                backInterceptEnabled = true;
            } else {
                backInterceptEnabled = false;
            }

            return null;
        }
    }

    class SetWebTitleFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            // opt returns null for a missing key, and the string concatenation then shows "null"
            // as the title.
            titleView.setText(jsonObject.opt("title") + "");

            return null;
        }
    }

    /**
     * The back view ends up clickable only when neither flag is 1: backDisabled 0 with
     * closeDisabled 1 gives not clickable, and both 0 gives clickable.
     */
    class SetUserInterfaceDisabledFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            LogUtil.log("SetTitleFunction jsonObject: " + jsonObject);
            if (jsonObject == null) return null;
            int backDisabled = jsonObject.optInt("backDisabled");
            int closeDisabled = jsonObject.optInt("closeDisabled");
            String msg = jsonObject.optString("msg");
            if (backDisabled == 1) {
                titleBackView.setClickable(false);
            } else {
                titleBackView.setClickable(true);
            }
            // This block sets the final clickable state, taking both flags into account.
            if (closeDisabled == 1) {
                titleBackView.setClickable(false);
            } else {
                titleBackView.setClickable(backDisabled != 1);
            }

            return null;
        }
    }

    /**
     * Maps result 0, 1 and 2 to the forgot-password cancel, success and failure codes, with any
     * other value treated as cancel, then always finishes.
     */
    class ForgotPsdFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            LogUtil.log("ForgotPsdFunction jsonObject: " + jsonObject);
            if (jsonObject == null) return null;
            int result = jsonObject.optInt("result");
            String msg = jsonObject.optString("msg");
            switch (result) {
                case 0:
                    setResult(RESULT_FORGOT_PWD_CANCEL);
                    break;
                case 1:
                    setResult(RESULT_FORGOT_PWD_SUCCESS);
                    break;
                case 2:
                    setResult(RESULT_FORGOT_PWD_FAILURE);
                    break;
                default:
                    setResult(RESULT_FORGOT_PWD_CANCEL);
            }
            finish();
            return null;
        }
    }

    /**
     * Works in two modes. With a PayCallback, the result and the page type decide an SDK code,
     * then the activity finishes and returns. Without one, the result becomes an Activity result
     * code before finishing.
     */
    class BindCardFunction extends DidiBridge.BridgeFunction {

        @Override
        public JSONObject execute(JSONObject jsonObject) {
            LogUtil.log("BindCardFunction jsonObject: " + jsonObject);
            if (jsonObject == null) return null;
            int result = jsonObject.optInt("result");
            String msg = jsonObject.optString("msg");
            if (payCallback != null) {
                // Result 2 reports sign success on a SIGNCARD page and bind success otherwise,
                // result 3 reports a sign or bind failure, and values outside 0 to 3 count as user
                // cancel.
                if (result == 0) {
                    payCallback.onResult(DDPSDKCode.DDPSDKCodeUserCancel, msg, null);
                } else if (result == 1) {
                    if (webParams.pageType == PageType.SIGNCARD) {
                        payCallback.onResult(DDPSDKCode.DDPSDKCodeSignFail, msg, null);
                    } else {
                        payCallback.onResult(DDPSDKCode.DDPSDKCodeBindSuccess, msg, null);
                    }
                } else if (result == 2) {
                    if (webParams.pageType == PageType.SIGNCARD) {
                        payCallback.onResult(DDPSDKCode.DDPSDKCodeSignSuccess, msg, null);
                    } else {
                        payCallback.onResult(DDPSDKCode.DDPSDKCodeBindSuccess, msg, null);
                    }
                } else if (result == 3) {
                    if (webParams.pageType == PageType.SIGNCARD) {
                        payCallback.onResult(DDPSDKCode.DDPSDKCodeSignFail, msg, null);
                    } else {
                        payCallback.onResult(DDPSDKCode.DDPSDKCodeBindFail, msg, null);
                    }
                } else {
                    payCallback.onResult(DDPSDKCode.DDPSDKCodeUserCancel, msg, null);
                }
                finish();
                return null;
            }
            // Reached only without a PayCallback; any unknown result becomes RESULT_BIND_CANCEL.
            switch (result) {
                case 0:
                    setResult(RESULT_BIND_CANCEL);
                    break;
                case 1:
                    setResult(RESULT_BIND_SUCCESS);
                    break;
                case 2:
                    setResult(RESULT_SIGN_SUCCESS);
                    break;
                case 3:
                    setResult(RESULT_BIND_FAILURE);
                    break;
                default:
                    setResult(RESULT_BIND_CANCEL);
            }
            finish();
            return null;
        }
    }
}
