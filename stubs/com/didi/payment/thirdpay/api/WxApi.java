// Stand-in for com.didi.payment.thirdpay.api.WxApi, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.api;

import java.util.HashMap;

/**
 * The WeChat pay channel: registers the app with WeChat, checks what the installed WeChat supports, and
 * hands WeChat the payments, signings and verifications; WeChat's answers go to the callback.
 */
public interface WxApi {

    void registerApp2(String appId);

    void unregisterApp();

    boolean isSupportPay();

    boolean isHkSupportPay();

    boolean isSupportSign();

    boolean isSupportScore();

    boolean isInstalled();

    void pay(HashMap<String, Object> param);

    void payHk(HashMap<String, Object> param);

    void sign(String uri);

    void signNew(String uri);

    void zffSign(String businessType, String query);

    void verify(String miniprogramType, int state, String openId);

    void verifyWithMiniApp(String userName, int miniprogramType, String path);

    void setCallback(WxCallback callback);

    void clearCallback();
}
