package com.didi.es.biz.push.core;

/**
 * The in-app push popups under the name the base page uses; see
 * {@link com.didi.es.biz.push.manager.PushManager2}.
 */
public final class PushManager2 {

    private PushManager2() {
    }

    public static com.didi.es.biz.push.manager.PushManager2 getInstance() {
        return com.didi.es.biz.push.manager.PushManager2.getInstance();
    }
}
