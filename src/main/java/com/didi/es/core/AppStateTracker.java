/*
 * A singleton whose check calls AppHelper.init only while the helper's initialized flag is false.
 * The method is synchronized, so concurrent calls run one at a time.
 */
package com.didi.es.core;

import com.didi.es.psngr.esbase.apphelper.AppHelper;

/**
 * 前后台的跟踪: 首页回到前台时确认前后台切换的监听(AppHelper)已经装上, 没装就装上
 */
public final class AppStateTracker {

    private static final AppStateTracker INSTANCE = new AppStateTracker();

    private AppStateTracker() {
    }

    public static AppStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void check() {
        if (!AppHelper.getInstance().initialized) {
            AppHelper.init();
        }
    }
}
