package com.didi.payment.hummer;

import com.didi.hummer.context.HummerContext;

/**
 * The payment Hummer pages' shared setting: the injector that adds the host app's own abilities to each page context (none is
 * given in this version).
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

    public interface ContextInjector {
        void inject(HummerContext hummerContext);
    }
}
