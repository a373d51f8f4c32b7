/*
 * Passes AppHelper's foreground and background events on to the caller's listener through a
 * wrapper; on a background event, the wrapper first resets the shared cacheCleared flag and then
 * hands the event code on.
 */
package com.didi.es.biz.application;

import com.didi.es.psngr.esbase.apphelper.AppHelper;

/**
 * 应用前后台切换的通知, 由 AppHelper 转来; cacheCleared 记录回到前台后缓存是否已清过
 */
public final class AppRunningStateManager {

    private static final AppRunningStateManager INSTANCE = new AppRunningStateManager();

    public boolean cacheCleared;

    private AppRunningStateManager() {
    }

    public static AppRunningStateManager getInstance() {
        return INSTANCE;
    }

    /** 同一个 key 只留最后一个监听者 */
    public void registerListener(String key, final OnAppRunningStateChangeListener listener) {
        AppHelper.getInstance().registerListener(key, new com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener() {
            @Override
            public void onChange(EventCode code) {
                // The flag is reset before the caller hears of the event, so a listener reading
                // cacheCleared on BACKSTAGE already sees false.
                if (code == EventCode.BACKSTAGE) {
                    cacheCleared = false;
                }
                listener.onAppStateChanged(code);
            }
        });
    }

    public void unregisterListener(String key) {
        AppHelper.getInstance().unregisterListener(key);
    }
}
