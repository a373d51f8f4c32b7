/*
 * Builds the cancel page from an intent holding a CancelOrderH5Param under the param key. It then
 * plays the web page's part by calling the JavaScript bridge's native interface directly. Each
 * call names the module and the method and passes a JSON array of arguments. The main looper is
 * idled after each call so the page's handling runs before its effects are read.
 */
package com.didi.es.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.es.comp.compOperationPanel.model.CancelOrderH5Param;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The cancel page opens the order's cancel page, and the page's own orderCancel function closes it. */
@RunWith(RobolectricTestRunner.class)
public class TripCancelFusionActivityTest {

    @Test
    public void pageFunctionAddedByTheActivityAnswersThePage() {
        HybridInitializer.init(RuntimeEnvironment.getApplication());
        CancelOrderH5Param param = new CancelOrderH5Param();
        param.setOid("o-42");
        param.setH5Url("https://h5.es.example/cancel");
        // As TripCancelFusionActivity.start builds it for the order panel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripCancelFusionActivity.class)
                .putExtra("param", param);
        TripCancelFusionActivity page = Robolectric.buildActivity(TripCancelFusionActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.getWebView());
        // The oid set on the param must reach the loaded URL as a query parameter.
        assertEquals("o-42", Uri.parse(web.getLastLoadedUrl()).getQueryParameter("oid"));

        // The bridge object is fetched from the shadow under the bridge's own native name, the
        // same object the page's script would call.
        JavascriptBridge.NativeInterface bridge =
                (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
        // The second array element holds callback id 5. With errno 0 the page is expected to
        // answer that callback and stay open.
        bridge.invoke("CommonModule", "orderCancel", "[{\"errno\":0,\"type\":3},{\"__callback__\":5}]");
        shadowOf(Looper.getMainLooper()).idle();
        // The exact script string is the bridge's reply: callback id 5 with a single empty object
        // as its result.
        assertEquals("window.Fusion&&Fusion.__callback(5,[{}])", web.getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());

        // errno 1, with no callback element, is the case that must close the page.
        bridge.invoke("CommonModule", "orderCancel", "[{\"errno\":1}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
