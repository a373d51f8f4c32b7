// Stand-in for the Dimina mini-program engine's sub-bridge callback, which hands a method's result back to the mini program.
package com.didi.dimina.container.bridge.base;

import org.json.JSONObject;

public interface JsCallback {
    void onCallBack(JSONObject result);
}
