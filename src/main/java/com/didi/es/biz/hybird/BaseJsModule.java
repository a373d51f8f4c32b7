package com.didi.es.biz.hybird;

import com.didi.es.biz.common.hybird.EsBaseJsModule;
import com.didi.es.biz.hybrid.ESJsModule;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * Base of the modules that work beside the page's ESJsModule: they reach it through
 * jsModuleBridge, and the functions that they add are answered through it.
 */
public class BaseJsModule extends EsBaseJsModule {

    protected ESJsModule jsModuleBridge;

    public BaseJsModule(HybridableContainer container) {
        super(container);
        jsModuleBridge = container.getWebView().getExportModuleInstance(ESJsModule.class);
    }

    /** Lets the page call the handler as the function of that name. */
    public void addFunction(String name, JsHandler handler) {
        jsModuleBridge.addFunction(name, handler);
    }
}
