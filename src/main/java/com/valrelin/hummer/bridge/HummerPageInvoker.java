/*
 * Dispatches JavaScript calls on the MFEHummerPageBridge component to HummerPageBridge. The bridge
 * object comes from createBridge, and a switch on the method name converts the raw JS arguments
 * into Java types before calling the matching static method.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HummerPageInvoker extends BaseInvoker<HummerPageBridge> {
    protected Object b(JSValue jsThis, Object[] args) {
        return createBridge(jsThis, args);
    }

    /**
     * Returns a fresh bridge on each call; HummerPageBridge holds no fields, so any instance
     * serves equally.
     */
    protected HummerPageBridge createBridge(JSValue jsThis, Object[] args) {
        return new HummerPageBridge();
    }

    @Override
    protected Object a(final HummerPageBridge bridge, String methodName, Object[] args) {
        switch (methodName) {
            case "openPage":
                // Missing or null arguments become null. For example, args {"home"} gives url
                // "home" and props null. A non-String first argument is turned into text with
                // String.valueOf.
                String url = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The second argument must be a JSON string, because it is cast to String before
                // being parsed into a map; any other non-null type throws ClassCastException.
                Map<String, Object> props = args.length > 1 && args[1] != null ? (Map<String, Object>)HMGsonUtil.fromJson((String)args[1], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                bridge.openPage(url, props);
                return null;
            case "closePage":
                HummerPageBridge.closePage();
                return null;
            // Unknown method names are ignored and yield null, the same result the two known
            // methods return.
            default:
                return null;
        }
    }

    public String a() {
        return "MFEHummerPageBridge";
    }
}
