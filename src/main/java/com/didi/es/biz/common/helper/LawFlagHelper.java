package com.didi.es.biz.common.helper;

/**
 * Whether the user has accepted the legal notice in this process; set when the privacy dialog's
 * agreement is accepted.
 */
public class LawFlagHelper {
    private static final LawFlagHelper INSTANCE = new LawFlagHelper();

    private volatile boolean flag;

    public static LawFlagHelper getInstance() {
        return INSTANCE;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
