/*
 * Initialises the hybrid layer, opens the web container activity from a host activity and takes
 * the JavaScript interface the bridge registered on its WebView. It then calls ResModule.loadRes
 * with an argument array whose last element carries callback id 5. After idling the main looper so
 * the reply runs, it checks that the last script evaluated is the callback for id 5 and contains
 * 410.
 */
package com.didi.onehybrid.internalmodules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A page of the web container asks the engine's resource module for a file that no offline bundle holds. */
@RunWith(RobolectricTestRunner.class)
public class ResModuleTest {

    @Test
    public void resourceOutsideAnOfflineBundleFails() {
        Application app = RuntimeEnvironment.getApplication();
        HybridInitializer.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsFusionWebActivity.launch(host, "https://h5.es.example/help", "帮助");
        // The launch is recorded on the application's shadow. The test reads the intent there and
        // replays it to build the page.
        Intent opened = shadowOf(app).getNextStartedActivity();
        EsFusionWebActivity page = Robolectric.buildActivity(EsFusionWebActivity.class, opened).setup().get();
        ShadowWebView web = shadowOf(page.getWebView());

        JavascriptBridge.NativeInterface bridge = (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
        // The arguments travel as one JSON array string: the file name, an empty string, and an
        // object whose __callback__ names the slot that receives the reply.
        bridge.invoke("ResModule", "loadRes", "[\"app.js\",\"\",{\"__callback__\":5}]");
        shadowOf(Looper.getMainLooper()).idle();

        String answer = web.getLastEvaluatedJavascript();
        // The reply goes back to the page as script, so the test matches on the text of the last
        // evaluated call.
        assertTrue(answer, answer.startsWith("window.Fusion&&Fusion.__callback(5,["));
        assertTrue(answer, answer.contains("410"));
    }
}
