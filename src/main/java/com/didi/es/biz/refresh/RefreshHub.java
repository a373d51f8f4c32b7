/*
 * A singleton that posts one tagged event on the default bus for each refresh call.
 */
package com.didi.es.biz.refresh;

import org.simple.eventbus.EventBus;

/**
 * 首页回到前台时通知要刷新的卡片: 在事件总线上发出 EVENT_REFRESH, 卡片自己订阅
 */
public final class RefreshHub {

    public static final String EVENT_REFRESH = "home_refresh";

    private static final RefreshHub INSTANCE = new RefreshHub();

    private RefreshHub() {
    }

    public static RefreshHub getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        // The payload is the current time; subscribers match the event by its tag.
        EventBus.getDefault().post(System.currentTimeMillis(), EVENT_REFRESH);
    }
}
