/*
 * Hybrid bridge module that lets page script register or clear a back-press callback through
 * "setBackPressListener"; native code reads it with getBackPressCallback. Only the latest
 * registration is kept.
 */
package com.didi.es.fw.fusion;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

public class WebTitleModule extends BaseHybridModule {

    private static final String MODULE_NAME = "WebTitleModule";
    private CallbackFunction backPressCallback;

    public WebTitleModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("setBackPressListener")
    public void interceptBackKey(boolean interceptBackKey, CallbackFunction callbackFunction) {
        // true replaces any earlier callback; false drops it, leaving null.
        if (interceptBackKey) {
            backPressCallback = callbackFunction;
        } else {
           backPressCallback = null;
        }
    }

    public CallbackFunction getBackPressCallback() {
        return backPressCallback;
    }
}
