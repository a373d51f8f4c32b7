package com.didi.didipay.pay.hybird.config;

import com.didi.didipay.pay.hybird.PluginHost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The script adapters of the payment web pages, by name. A page calls an adapter's function through
 * a prompt (see PageChromeClient): the prompt's message names the adapter and its value holds
 * {"func", "params", "callbackId"}.
 */
public class BridgeAdapterRegistry {

    private static final Map<String, Class> ADAPTERS = new HashMap<>();

    private final PluginHost host;

    public BridgeAdapterRegistry(PluginHost host) {
        this.host = host;
    }

    public static void register(String name, Class adapterClass) {
        ADAPTERS.put(name, adapterClass);
    }

    /**
     * Runs the call on the host's instance of the named adapter. Returns the function's answer as
     * JSON text ("" when it answers nothing), or null when no adapter has that name.
     */
    public String invoke(String adapterName, String call) {
        Class adapterClass = ADAPTERS.get(adapterName);
        Object adapter = adapterClass == null ? null : host.getPlugin(adapterClass);
        if (!(adapter instanceof DidiBridge)) {
            return null;
        }
        JSONObject callJson;
        try {
            callJson = new JSONObject(call == null ? "{}" : call);
        } catch (JSONException e) {
            callJson = new JSONObject();
        }
        JSONObject answer = ((DidiBridge) adapter).invoke(callJson.optString("func"),
                callJson.optJSONObject("params"), callJson.optString("callbackId"));
        return answer == null ? "" : answer.toString();
    }
}
