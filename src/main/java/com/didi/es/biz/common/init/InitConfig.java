package com.didi.es.biz.common.init;

/**
 * Whether the app's start-up set-up is still to run: once it is marked done it is not run again.
 */
public class InitConfig {

    private static final InitConfig INSTANCE = new InitConfig();

    private volatile boolean initDone;

    public static InitConfig getInstance() {
        return INSTANCE;
    }

    public boolean shouldInit() {
        return !initDone;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }
}
