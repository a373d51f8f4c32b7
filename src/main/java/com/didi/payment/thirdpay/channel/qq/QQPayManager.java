/*
 * Holds the QQ app id and QqCallback shared by QQPayChannel and QQPayEntryActivity. Both reach it
 * through getInstance, which looks it up in ChannelRegistry by class, and release removes that
 * registry entry.
 */
package com.didi.payment.thirdpay.channel.qq;

import com.didi.payment.thirdpay.api.QqCallback;
import com.didi.payment.thirdpay.util.ChannelRegistry;

public class QQPayManager {
    private String appId;
    private QqCallback callback;

    private QQPayManager() {}

    public static QQPayManager getInstance() {
        return ChannelRegistry.get(QQPayManager.class);
    }

    public static void release() {
        ChannelRegistry.remove(QQPayManager.class);
    }

    public void setCallback(QqCallback callback) {
        this.callback = callback;
    }

    public QqCallback getCallback() {
        return callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
