/*
 * Drives the hybrid web container through Robolectric. The setup initialises the hybrid layer,
 * launches the page from a plain host activity, and builds the started intent into a real
 * EsFusionWebActivity whose shadow WebView the tests inspect. One test reads the URL the page
 * loaded. The other registers a back listener through the JavaScript bridge and checks that the
 * back button is answered through that callback while the page stays open.
 */
package com.didi.es.fw.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.es.framework.R;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web container opens a page of the app's host with its public parameters; the page's back handler (WebTitleModule) takes the back button. */
@RunWith(RobolectricTestRunner.class)
public class EsFusionWebActivityTest {

    private EsFusionWebActivity page;
    private ShadowWebView web;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the page is built, so the page is created against an already initialised
        // hybrid layer.
        HybridInitializer.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsFusionWebActivity.launch(host, "https://h5.es.example/help?from=menu", "帮助");
        // launch only asks for the activity from the host, and Robolectric does not run it, so the
        // intent is taken from the application's started-activity queue and built by hand.
        Intent opened = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(EsFusionWebActivity.class, opened).setup().get();
        web = shadowOf(page.getWebView());
    }

    @Test
    public void opensTheUrlWithSignedPublicParameters() {
        // The page's own query parameter must survive next to the parameters the page adds.
        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        assertEquals("h5.es.example", loaded.getHost());
        assertEquals("menu", loaded.getQueryParameter("from"));
        assertEquals("true", loaded.getQueryParameter("useFusion"));
        // Only the signature's length, 40 characters, is asserted; its value is not checked.
        assertEquals(40, loaded.getQueryParameter("sig").length());
    }

    @Test
    public void pageBackHandlerTakesTheBackButton() {
        // Fetched under the bridge's registered interface name and called the way page script
        // would call it.
        JavascriptBridge.NativeInterface bridge = (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
        // The arguments are a JSON array whose trailing object carries callback id 7, the id
        // expected in the evaluated script below.
        bridge.invoke("WebTitleModule", "setBackPressListener", "[true,{\"__callback__\":7}]");
        // Drains the main looper so any work the bridge call posted has run before the click.
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.title_bar_img_btn_back).performClick();

        // The callback id 7 comes back with an empty argument list, and the page does not finish.
        assertEquals("window.Fusion&&Fusion.__callback(7,[])", web.getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());
    }
}
