// Stand-in for the payment SDK's script bridge module: the handlers a payment page registers by name, each
// answering a call's arguments.
package com.didi.payment.base.view.webview.jsbridge.module;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsModule {

    /** Answers one call of the page's script. */
    public abstract static class JsBridgeHandler {
        public abstract JSONObject handle(JSONObject args);
    }

    private final Map<String, JsBridgeHandler> handlers = new LinkedHashMap<>();

    public void register(String name, JsBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** The answer of the handler registered under the name, or null without one. */
    public JSONObject call(String name, JSONObject args) {
        JsBridgeHandler handler = handlers.get(name);
        return handler == null ? null : handler.handle(args);
    }
}
