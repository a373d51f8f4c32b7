/*
 * Only declares what the host supplies. SafetyJumper loads it through ServiceLoader and copes with
 * a null result, and it uses the token, the language and openURL to open the alarm and H5 pages.
 */
package com.didi.sdk.safety;

import android.content.Context;

import com.didi.sdk.safetyguard.api.SafetyRequestCallback;

/**
 * 宿主 App 交给安全模块的数据和能力（由 ServiceLoader 加载）：当前用户、城市、语言、业务线，
 * 以及打开网页的方式。
 */
public interface SafetyDataGenerator {

    int getRole();

    String getAppId();

    String getLang(Context context);

    int getCityID();

    void openURL(Context context, String url, String title, String moduleName);

    int getCurrentBizId();

    String getDaijiaToken();

    String getDaijiaPid();

    String getChannel();

    String getUid();

    String getToken();

    String getPhone();

    SafetyRequestCallback getSafetyRequestCallback();
}
