/*
 * Exposes two static page-navigation calls to Hummer JavaScript under the component name
 * MFEHummerPageBridge. openPage hands the URL to the drouter API together with the SDK's
 * application context. closePage finishes the activity that HummerManager reports as topmost.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.hummer.util.HummerManager;

import java.util.Map;

@Component("MFEHummerPageBridge")
public class HummerPageBridge {

    @JsMethod("openPage")
    public static void openPage(String url, Map<String, Object> props) {
        com.didi.drouter.api.a_2.a(url).a(HummerSDK.appContext);
    }

    @JsMethod("closePage")
    public static void closePage() {
        HummerManager.getInstance().getTopActivity().finish();
    }
}
