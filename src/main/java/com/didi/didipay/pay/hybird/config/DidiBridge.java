package com.didi.didipay.pay.hybird.config;

import android.text.TextUtils;

import com.didi.didipay.pay.hybird.PluginHost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The payment page's script functions by name. A function answers its call with a JSON object and
 * may later answer the page through the callback that the call named.
 */
public class DidiBridge {

    private final PluginHost host;
    private final Map<String, BridgeFunction> functions = new HashMap<>();

    public DidiBridge(PluginHost host) {
        this.host = host;
    }

    public void addFunction(String name, BridgeFunction function) {
        functions.put(name, function);
    }

    JSONObject invoke(String name, JSONObject params, String callbackId) {
        BridgeFunction function = functions.get(name);
        if (function == null) {
            return null;
        }
        function.callback = TextUtils.isEmpty(callbackId) ? null : new Callback(host, callbackId);
        return function.execute(params);
    }

    public abstract static class BridgeFunction {

        private Callback callback;

        public abstract JSONObject execute(JSONObject params);

        /** The callback of the last call, or null when it named none. */
        public Callback getCallback() {
            return callback;
        }
    }

    /** Calls the page's function of the given name with the arguments as JSON. */
    public static class Callback {

        private final PluginHost host;
        private final String callbackId;

        Callback(PluginHost host, String callbackId) {
            this.host = host;
            this.callbackId = callbackId;
        }

        public void onCallback(Object... args) {
            StringBuilder script = new StringBuilder("javascript:").append(callbackId).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
            }
            host.getWebView().loadUrl(script.append(')').toString());
        }
    }
}
