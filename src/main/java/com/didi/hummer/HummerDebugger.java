/*
 * Turns script debugging on or off for a context through whichever JS debuggers are registered
 * with the SDK. The Hermes debugger is told the context identifier directly, while for V8 the
 * script is fetched over HTTP and its text added as a source under the same URL.
 */
package com.didi.hummer;

import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.utils.NetworkUtil;

public class HummerDebugger {

    /**
     * 开始调试
     */
    public static void enableDebugging2(HummerContext context, String script) {
        if (HummerSDK.getHermesDebugger() != null) {
            HummerSdkFacade.getHermesDebugger().enableDebugging(context.getJsContext().getIdentify(), script);
        }
        if (HummerSDK.getV8Debugger() != null) {
            // script is used as a URL here; its fetched body, not the URL, becomes the V8 source
            // text, keyed by that URL.
            NetworkUtil.httpGet(script, httpResponse -> loadScriptSource(script, httpResponse));
        }
    }

    private static void loadScriptSource(String url, HttpResponse httpResponse) {
        // The response data is cast to String, so the HTTP adapter must deliver the body as text
        // for this to succeed.
        String script = (String) httpResponse.data;
        HummerSdkFacade.getV8Debugger().addScriptSource(url, script);
    }

    /**
     * 关闭调试
     */
    public static void disableDebugging2(HummerContext context) {
        // Only Hermes is turned off; V8 sources added while enabling are left registered.
        if (HummerSDK.getHermesDebugger() != null) {
            HummerSdkFacade.getHermesDebugger().disableDebugging(context.getJsContext().getIdentify());
        }
    }
}
