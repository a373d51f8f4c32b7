package com.didi.payment.hummer;

import com.didi.hummer.context.HummerContext;

/**
 * The payment Hummer pages' shared setting: the injector that the host app gives to add its own abilities to each page context.
 */
public class HummerHolder {
    private static final HummerHolder INSTANCE = new HummerHolder();
    private ContextInjector contextInjector;

    public static HummerHolder getInstance() {
        return INSTANCE;
    }

    public ContextInjector getContextInjector() {
        return contextInjector;
    }

    public void setContextInjector(ContextInjector contextInjector) {
        this.contextInjector = contextInjector;
    }

    public interface ContextInjector {
        void inject(HummerContext hummerContext);
    }
}
