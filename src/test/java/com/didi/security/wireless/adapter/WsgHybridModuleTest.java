/*
 * Checks that once SecurityInitializer.init reports code 0, the JavaScript bridge of a
 * FusionWebView routes a page's call to the "collect" method of "WSGHybridModule". It also checks
 * that the answer comes back through the Fusion callback. The test takes the bridge object
 * registered on the shadow web view, invokes it as a page would, idles the looper and parses the
 * last evaluated script. The answer's wsgenv field is Base64 JSON that must hold the requested URL
 * and the uid the dispatcher supplies.
 */
package com.didi.security.wireless.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WsgHybridModuleTest {

    @Test
    public void pageCollectsTheEnvironmentOfItsUrlAfterSecurityStarts() throws Exception {
        // -1 is a sentinel: if onInit is never called, the assertion after init fails.
        final int[] initCode = {-1};
        SecurityInitializer.init(RuntimeEnvironment.getApplication(), new SecurityDispatcher() {
            @Override
            public void onInit(int code) {
                initCode[0] = code;
            }

            @Override
            public String getPhone() {
                return "13800000000";
            }

            @Override
            public String getUid() {
                return "42";
            }

            @Override
            public String getTicket() {
                return "ticket";
            }
        });
        // The assertion assumes init calls onInit before returning.
        assertEquals(0, initCode[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionWebView webView = new FusionWebView(activity);
        ShadowWebView shadow = shadowOf(webView);
        JavascriptBridge.NativeInterface page =
                (JavascriptBridge.NativeInterface) shadow.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
        // The argument array holds the parameter object with the page URL and the callback id 3,
        // and that id must reappear in the answer.
        page.invoke("WSGHybridModule", "collect", "[{\"url\":\"https://h5.example/pay\"},{\"__callback__\":3}]");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        String prefix = "window.Fusion&&Fusion.__callback(3,";
        assertTrue(js, js.startsWith(prefix));
        // Stripping the prefix and the final character leaves the JSON array: for
        // "window.Fusion&&Fusion.__callback(3,[{...}])" the substring is "[{...}]", whose first
        // element is the result object.
        JSONObject result = new JSONArray(js.substring(prefix.length(), js.length() - 1)).getJSONObject(0);
        // wsgenv is decoded as unwrapped Base64, then read as UTF-8 JSON.
        JSONObject env = new JSONObject(new String(Base64.decode(result.getString("wsgenv"), Base64.NO_WRAP), "UTF-8"));
        assertEquals("https://h5.example/pay", env.getString("url"));
        assertEquals("42", env.getString("uid"));
    }
}
