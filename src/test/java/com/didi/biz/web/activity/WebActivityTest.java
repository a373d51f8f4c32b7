/*
 * Checks which web pages the WebActivity bridge answers. Each test opens the activity on an
 * address, calls one bridge handler with JSON params through call, and reads the last URL loaded
 * into the web view, which is where a handler's result comes back as a javascript: call. Pages on
 * h5.es.example get a signature and the user's phone, while the partner.com page's calls must
 * leave no ...Back callback loaded. The user tests set the phone in ConfigManager before the page
 * is built.
 */
package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.psngr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page's bridge answers the app's own pages, and not a page of another host. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** The page's web view once the page at the address asked the bridge for the handler with the params. */
    private static WebView call(String url, String handler, String params) {
        Application app = RuntimeEnvironment.getApplication();
        WebViewModel model = new WebViewModel();
        model.isShowProgressDialog = false;
        model.url = url;
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra(WebActivity.DATA_MODEL, model)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Runs what the page posted to the main looper while starting, before the handler is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        ((WebActivity) shadowOf(web).getJavascriptInterface("DidiJSBridge")).callHandler(handler, params);
        // Runs what the handler posted, so its answer has been loaded before the caller reads
        // getLastLoadedUrl.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void theOwnPagesParametersAreSigned() {
        WebView web = call("https://h5.es.example/company/apply", "getApiParamSignature", "{\"data\":\"city=1&amount=20\"}");

        // The signature handler answers by loading a javascript: URL that calls
        // getApiParamSignatureBack with a JSON object holding the signature.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getApiParamSignatureBack({\"signature\":"));
    }

    @Test
    public void aPageOfAnotherHostGetsNoSignature() {
        WebView web = call("https://www.partner.com/offer.html", "getApiParamSignature", "{\"data\":\"city=1&amount=20\"}");

        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getApiParamSignatureBack"));
    }

    @Test
    public void theOwnPageGetsTheUser() throws Exception {
        // The phone is set before call builds the page, so it is in place when the handler reads
        // it.
        ConfigManager.getInstance().setPhone("13800007711");
        WebView web = call("https://h5.es.example/company/apply", "getUserInfo", "{}");

        String called = shadowOf(web).getLastLoadedUrl();
        assertTrue(called, called.startsWith("javascript:getUserInfoBack("));
        // Strips the "javascript:getUserInfoBack(" prefix and the closing parenthesis to leave the
        // JSON argument, e.g. javascript:getUserInfoBack({"phone":"1"}) gives {"phone":"1"}.
        assertEquals("13800007711", new JSONObject(called.substring("javascript:getUserInfoBack(".length(), called.length() - 1)).getString("phone"));
    }

    @Test
    public void aPageOfAnotherHostGetsNoUser() {
        ConfigManager.getInstance().setPhone("13800007712");
        WebView web = call("https://www.partner.com/offer.html", "getUserInfo", "{}");

        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getUserInfoBack"));
    }
}
