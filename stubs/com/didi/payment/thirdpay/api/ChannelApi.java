// Stand-in for com.didi.payment.thirdpay.api.ChannelApi, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.api;

import android.content.Context;

import java.util.HashMap;

/**
 * The QQ wallet pay channel: registers the app with QQ, checks QQ, and hands it the payments and signings;
 * QQ's answers go to the callback.
 */
public interface ChannelApi {

    void registerApp(String appId);

    void unregisterApp();

    boolean isSupportPay();

    boolean isAvailable();

    boolean isInstalled();

    void pay(HashMap<String, Object> param);

    void sign(Context context, String uri);

    void setCallback(QqCallback callback);

    void clearCallback();
}
