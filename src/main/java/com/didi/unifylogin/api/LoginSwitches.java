/*
 * Declares setters that callers use to push configuration into the login module: login mode,
 * theme, language, country code, network headers, timeouts, server address, logging and many UI
 * toggles. Six settings come in pairs, a plain setter and a WithCode or WithPhone form that adds a
 * String key or code and an int salt. For country code, language and server URL the plain form is
 * deprecated; login mode, theme and timeout keep both forms undeprecated.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

import java.util.List;
import java.util.Map;

/**
 * 用户个性化的地方可以通过这个方法直接设置进去
 */
public interface LoginSwitches {
    /**
     * 设置登录模式
     */
    void setLoginMode(int value);

    /**
     * Same setting as setLoginMode, with an extra String key and int salt.
     */
    void setLoginModeWithCode(int mode, String key, int salt);

    /**
     * 注册用户是否绑定手机号 回调
     */
    void setPhoneListener(LoginListeners.PhoneBindListener listener);


    void setEmailListener(LoginListeners.EmailBindListener listener);

    /**
     * 设置手机前缀
     */
    @Deprecated
    void setCountryCode(String value);

    /**
     * The argument order differs from the other paired forms: the key comes first and the country
     * code second.
     */
    void setCountryCodeWithPhone(String key, String code, int salt);

    /**
     * 设置登录的 可用 用户
     */
    void setAllowedAccounts(List<String> data);

    /**
     * 设置额外参数
     */
    void setExtraParams(Map<String, Object> params);

    /**
     * 设置是否自动登录
     */
    void setAutoLogin(boolean isAuto);

    /**
     * 设置主题 int id
     */
    void setTheme(int value);

    void setThemeWithCode(int theme, String key, int salt);

    /**
     * 设置自定义语言
     */
    @Deprecated
    void setLanguage(String language);

    /**
     * Here the second String is named code, not key, and comes after the language value.
     */
    void setLanguageWithCode(String language, String code, int salt);

    /**
     * 设置网络接口头部(header)参数
     */
    void setHeaders(Map<String, Object> headers);

    /**
     * 设置debug标识
     */
    void setDebugMode(boolean isDebug);

    /**
     * 设置connectTimeout和readTimeout
     */
    void setTimeout(int value);

    void setTimeoutWithCode(int timeout, String key, int salt);

    /**
     * 设置服务器域名
     */
    @Deprecated
    void setServerUrl(String url);

    void setServerUrlWithCode(String url, String key, int salt);

    /**
     * 设置数据上报
     *
     * @param isSet true：打开数据上报 false：关闭数据上报
     */
    void setLogEnabled(boolean isSet);

    /**
     * 设置重试机制时的最大重试次数
     */
    @Deprecated
    void setRetryCount(int value);

    /**
     * 设置业务区域：中国、非中国
     */
    @Deprecated
    void setRegion(String value);

    //短信开关
    void setSmsEnabled(boolean value);

    //登录最大尝试次数
    void setMaxRetry(int value);


    void setAppId(String appId);

    //以下为供给不同业务公开的开关

    void setShowProtocol(boolean showProtocol);

    /**
     * The scene can be given as an int through setSceneId or as a String through setSceneKey.
     */
    void setSceneId(int value);

    void setSceneKey(String key);

    void setFullScreen(boolean value);

    // 状态栏颜色
    @Deprecated
    void setStatusBarColor(int value);

    // 渠道号
    void setChannel(String value);

    /**
     * 只能全局统一设置
     * true 是否可创建多个，可关闭;
     * false 单例，不可关闭
     */
    void setCloseable(boolean value);

    void setPrivacyUrl(String url);

    void setSkipGuide(boolean value);

    void setShowTitle(boolean show);

    void setShowBack(boolean show);

    void setAllowCancel(boolean show);

    void setShowLogo(boolean isShow);

    void setAutoFill(boolean show);

    void setNeedPassword(boolean show);

    void setShowHelp(boolean show);

    void setEnableFingerprint(boolean show);

    void setRememberAccount(boolean remember);

    void setShowAgreement(boolean show);

    void setLightStatusBar(boolean show);

    void setShowSwitch(boolean show);

    void setHideCloseAll(boolean show);

    void setEnableOneClick(boolean show);
}
