package com.didi.biz.web.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.psngr.R;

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
        shadowOf(Looper.getMainLooper()).idle();
        ((WebActivity) shadowOf(web).getJavascriptInterface("DidiJSBridge")).callHandler(handler, params);
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void theOwnPagesParametersAreSigned() {
        WebView web = call("https://h5.es.example/company/apply", "getApiParamSignature", "{\"data\":\"city=1&amount=20\"}");

        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getApiParamSignatureBack({\"signature\":"));
    }

    @Test
    public void aPageOfAnotherHostGetsNoSignature() {
        WebView web = call("https://www.partner.com/offer.html", "getApiParamSignature", "{\"data\":\"city=1&amount=20\"}");

        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getApiParamSignatureBack"));
    }
}
