package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;

/**
 * Base of the modules that FusionEngine exports to pages. Each web view creates its own instance
 * through the constructor that takes the container.
 */
public class BaseHybridModule {

    protected HybridableContainer mHybridContainer;

    public BaseHybridModule(HybridableContainer container) {
        mHybridContainer = container;
    }

    /** A method of another module that answers a name this module doesn't export, or null. */
    public java.lang.reflect.Method tryFindEqualMethod(String methodName) {
        return null;
    }

    /**
     * Answers a call of a name that no @JsInterface method of the module carries (a function
     * added at run time); false when the module has none of that name.
     */
    public boolean invokeFunction(String name, org.json.JSONObject data,
                                  com.didi.onehybrid.jsbridge.CallbackFunction callback) {
        return false;
    }
}
