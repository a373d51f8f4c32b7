/*
 * Exposes a JS bridge method named collect to hybrid pages. It reads a url string from the page's
 * params and asks WsgEnvCollector for a wsgenv string for that url. The result goes back through
 * the callback as a JSON object with a single wsgenv key.
 */
package com.didi.security.wireless.adapter;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class WsgHybridModule extends BaseHybridModule {

    private final String TAG = WsgHybridModule.class.getSimpleName();

    public WsgHybridModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    @JsInterface("collect")
    public void collect(JSONObject params, CallbackFunction callbackFunction){
        AdapterLog.log(TAG, "params: " + params.toString());
        String url = null;
        // A missing url key makes params.get throw JSONException, which is printed; collect then
        // goes on with a null url.
        try {
            url = (String) params.get("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String wsgenv = WsgEnvCollector.collect(url);

        JSONObject jsonObject = new JSONObject();
        try {
            // A null result becomes the empty string, so the page always receives the wsgenv key.
            jsonObject.put("wsgenv", wsgenv==null ? "" : wsgenv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdapterLog.log(TAG, "wsgenv: " + jsonObject.toString());
        // The callback runs even when building the JSON failed, in which case the object may lack
        // wsgenv.
        callbackFunction.onCallBack(jsonObject);
    }
}
