/*
 * Keeps one shared instance whose onHomeResume sets the isForeground flag of AppStateHelper's
 * instance to true; nothing in this class sets it back to false.
 */
package com.didi.es.core;

import com.didi.es.comm.helper.AppStateHelper;

/**
 * 首页的状态: 首页回到前台时记下, 订单页据此知道应用在前台
 */
public final class HomeStateManager {

    private static final HomeStateManager INSTANCE = new HomeStateManager();

    private HomeStateManager() {
    }

    public static HomeStateManager getInstance() {
        return INSTANCE;
    }

    public void onHomeResume() {
        AppStateHelper.getInstance().isForeground = true;
    }
}
