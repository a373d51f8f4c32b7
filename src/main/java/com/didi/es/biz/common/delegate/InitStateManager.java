package com.didi.es.biz.common.delegate;

/**
 * Whether the delegates' start-up set-up is still to run: once it is marked initialized it is not
 * run again.
 */
public class InitStateManager {

    private static final InitStateManager INSTANCE = new InitStateManager();

    private volatile boolean initialized;

    public static InitStateManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldInit() {
        return !initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
