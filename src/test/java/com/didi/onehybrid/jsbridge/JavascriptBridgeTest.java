package com.didi.onehybrid.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavascriptBridgeTest {

    public static class CounterModule extends BaseHybridModule {
        JSONObject lastParams;
        boolean lastFlag;
        CallbackFunction lastCallback;
        final HybridableContainer container;

        public CounterModule(HybridableContainer container) {
            super(container);
            this.container = container;
        }

        @JsInterface({"count", "countAlias"})
        public void count(JSONObject params, boolean flag, CallbackFunction callback) throws Exception {
            lastParams = params;
            lastFlag = flag;
            lastCallback = callback;
            if (callback != null) {
                callback.onCallBack(new JSONObject().put("n", params.optInt("n") + 1), "done");
            }
        }
    }

    private FusionWebView webView;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        FusionEngine.export("Counter", CounterModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new FusionWebView(activity);
        shadow = shadowOf(webView);
    }

    private void callFromPage(String method, String arguments) {
        JavascriptBridge.NativeInterface page =
                (JavascriptBridge.NativeInterface) shadow.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
        page.invoke("Counter", method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallReachesTheViewsModuleAndCallsBack() {
        callFromPage("countAlias", "[{\"__callback__\":7},{\"n\":41},true]");

        CounterModule module = (CounterModule) webView.getExportModuleInstance(CounterModule.class);
        assertSame(webView, module.container);
        assertEquals(41, module.lastParams.optInt("n"));
        assertTrue(module.lastFlag);
        assertEquals("window.Fusion&&Fusion.__callback(7,[{\"n\":42},\"done\"])",
                shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void missingArgumentsAreNullOrFalseAndUnknownMethodsAreIgnored() {
        callFromPage("count", "[{\"n\":1}]");
        CounterModule module = (CounterModule) webView.getExportModuleInstance(CounterModule.class);
        assertEquals(false, module.lastFlag);
        assertNull(module.lastCallback);

        callFromPage("nothing", "[]");
        assertEquals(1, module.lastParams.optInt("n"));
    }

    @Test
    public void nativeCallsPageHandlerAndScriptDefinesProxies() {
        webView.getJavascriptBridge().invokeJSMethod("CommonModule", "pushNotify", "{\"a\":1}");
        assertEquals("window.Fusion&&Fusion.__invoke(\"CommonModule\",\"pushNotify\",[\"{\\\"a\\\":1}\"])",
                shadow.getLastEvaluatedJavascript());

        String script = webView.getJavascriptBridge().getBridgeScript();
        assertTrue(script.contains("m[\"countAlias\"]=proxy(\"Counter\",\"countAlias\")"));
    }
}
