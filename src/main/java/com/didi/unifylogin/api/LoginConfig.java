/*
 * Holds the login SDK's process-wide settings as static fields with plain getters and setters, so
 * any code in the process reads the same values without passing an instance around. The int
 * settings that start at -1 stay there until a setter runs, and no setter checks ranges. Only two
 * members do more than store a value. setLoginState forwards a true state to the LoginStore
 * singleton. getDelegate lazily recreates the shared LoginDelegate and binds a FragmentMessenger
 * to it on every call.
 */
package com.didi.unifylogin.api;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.store.LoginStore;

import java.util.List;

public class LoginConfig {
    // bizId
    private static int bizId = -1;
    /**
     * Values meant for setLoginType. loginType has no initializer, so it starts at Java's default
     * 0, which equals LOGIN_TYPE_SMS until setLoginType is called.
     */
    public static final int LOGIN_TYPE_SMS = 0;
    public static final int LOGIN_TYPE_PASSWORD = 1;
    public static final int LOGIN_TYPE_QR = 2;
    /**
     * sceneId, channelId, vipLevel, authType, errorCode and loginMode all start at -1, as bizId
     * does, and keep it until their setter runs.
     */
    private static int sceneId = -1;
    /**
     * The String fields and navIds start as null, and their getters return null until the matching
     * setter has been called.
     */
    private static String appKey;
    private static List<String> navIds;
    private static String phoneNumber;
    private static String countryCode;
    private static int channelId = -1;
    private static String userId;
    private static int vipLevel = -1;
    private static String ticket;
    private static String regionName;
    private static int authType = -1;
    private static int errorCode = -1;
    /**
     * The default is a color resource id from R.color, not a packed color value; setThemeColor
     * stores whatever int it is given.
     */
    private static int themeColor = R.color.login_unify_color_common_yellow;
    private static boolean logEnabled = true;
    private static boolean showCountry = true;
    private static boolean loginState = false;
    private static int loginType;
    private static boolean kickedOut;
    private static boolean skipVerify = false;
    private static boolean showTitle = true;
    private static boolean showBack = false;
    private static boolean showLogo = false;
    private static boolean useSystemBar = false;
    /**
     * The default is a style resource id from R.style; setThemeStyle replaces it without any
     * check.
     */
    private static int themeStyle = R.style.OneLoginStyle;
    private static boolean autoFill = false;
    private static boolean allowSkip = true;
    private static boolean forceVerify = false;
    /**
     * Created eagerly so a delegate exists before any setter runs; setDelegate may still null it,
     * which getDelegate repairs.
     */
    private static LoginDelegate delegate = new LoginDelegate();
    private static int loginMode = -1;
    /**
     * showSms, showPassword and showQrLogin start true and have independent setters; nothing here
     * stops all three from being set false at once.
     */
    private static boolean showSms = true;
    private static boolean showPassword = true;
    private static boolean showQrLogin = true;
    private static boolean showGuide = true;
    private static boolean finishOnBack = false;

    private static boolean showHelp = false;
    private static String routeName;
    private static boolean showPrivacy = false;
    private static boolean showLoading =false;
    private static boolean enableCache = true;
    private static boolean showTerms = true;
    private static boolean showRegister = false;

    private static boolean showAgreement = true;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String mAppKey) {
        appKey = mAppKey;
    }

    public static int getBizId() {
        return bizId;
    }

    public static void setBizId(int bizId) {
        LoginConfig.bizId = bizId;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static int getSceneId() {
        return sceneId;
    }

    public static void setSceneId(int mSceneId) {
        sceneId = mSceneId;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String mPhoneNumber) {
        phoneNumber = mPhoneNumber;
    }

    public static int getChannelId() {
        return channelId;
    }

    public static void setChannelId(int mChannelId) {
        channelId = mChannelId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    public static void setVipLevel(int level) {
        vipLevel = level;
    }

    public static String getTicket() {
        return ticket;
    }

    public static void setTicket(String t) {
        ticket = t;
    }

    public static int getAuthType() {
        return authType;
    }

    public static void setAuthType(int type) {
        authType = type;
    }

    public static String getRegionName() {
        return regionName;
    }

    public static void setRegionName(String name) {
        regionName = name;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static void setThemeColor(int color) {
        themeColor = color;
    }

    public static int getThemeColor() {
        return themeColor;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isShowCountry() {
        return showCountry;

    }

    public static void setShowCountry(boolean show) {
        showCountry = show;
    }

    public static boolean isLoginState() {
        return loginState;
    }

    /**
     * Only a true value is pushed into LoginStore. Passing false updates this field alone and
     * leaves LoginStore's flag as it was.
     */
    public static void setLoginState(boolean status) {
        loginState = status;
        if (isLoginState()) {
            LoginStore.getInstance().setLoginStateEnabled(true);
        }
    }

    public static void setLoginType(int type) {
        loginType = type;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static boolean isSkipVerify() {
        return skipVerify;
    }

    public static void setSkipVerify(boolean show) {
        skipVerify = show;
    }

    public static boolean isShowTitle() {
        return showTitle;
    }

    public static void setShowTitle(boolean show) {
        showTitle = show;
    }

    public static boolean isShowBack() {
        return showBack;
    }

    public static void setShowBack(boolean show) {
        showBack = show;
    }

    public static boolean isShowLogo() {
        return showLogo;
    }

    public static void setShowLogo(boolean show) {
        showLogo = show;
    }

    public static boolean isUseSystemBar() {
        return useSystemBar;
    }

    public static void setUseSystemBar(boolean use) {
        useSystemBar = use;
    }

    public static int getThemeStyle() {
        return themeStyle;
    }

    public static void setThemeStyle(int style) {
        themeStyle = style;
    }

    public static boolean isAutoFill() {
        return autoFill;
    }

    public static void setAutoFill(boolean autoFill) {
        LoginConfig.autoFill = autoFill;
    }

    public static void setAllowSkip(boolean skip) {
        allowSkip = skip;
    }

    public static boolean isAllowSkip() {
        return allowSkip;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it are visible
     * through getNavIds.
     */
    public static void setNavIds(List<String> ids) {
        navIds = ids;
    }

    public static List<String> getNavIds() {
        return navIds;
    }

    public static boolean isForceVerify() {
        return forceVerify;
    }

    public static void setForceVerify(boolean verify) {
        forceVerify = verify;
    }

    public static void setKickedOut(boolean isKickedOut) {
        kickedOut = isKickedOut;
    }

    public static boolean isKickedOut() {
        return kickedOut;
    }

    /**
     * Accepts null. The next getDelegate call then installs a fresh default LoginDelegate in its
     * place.
     */
    public static void setDelegate(LoginDelegate delegate) {
        LoginConfig.delegate = delegate;
    }

    /**
     * Every caller gets the same shared instance, and bindMessenger overwrites the previous
     * messenger each time. For example, if screen A calls getDelegate and then screen B does, A's
     * delegate now reads B's cell.
     */
    public static LoginDelegate getDelegate(FragmentMessenger messenger) {
        if (delegate == null) {
            delegate = new LoginDelegate();
        }
        delegate.bindMessenger(messenger);
        return delegate;
    }

    public static int getLoginMode()  {
        return loginMode;
    }

    public static void setLoginMode(int mode)  {
        loginMode = mode;
    }

    public static boolean isShowSms() {
        return  showSms;
    }

    public static void setShowSms(boolean show) {
        LoginConfig.showSms = show;
    }

    public static boolean isShowPassword() {
        return  showPassword;
    }

    public static void setShowPassword(boolean show) {
        LoginConfig.showPassword = show;
    }

    public static boolean isShowQrLogin() {
        return showQrLogin;
    }

    public static void setShowQrLogin(boolean show) {
        LoginConfig.showQrLogin = show;
    }

    public static boolean isShowGuide() {
        return showGuide;
    }

    public static void setShowGuide(boolean show) {
        LoginConfig.showGuide = show;
    }

    public static boolean isFinishOnBack() {
        return LoginConfig.finishOnBack;
    }

    public static void setFinishOnBack(boolean finish) {
        LoginConfig.finishOnBack = finish;
    }

    public static boolean isShowHelp() {
        return showHelp;
    }

    public static void setShowHelp(boolean help) {
        LoginConfig.showHelp = help;
    }

    public static String getRouteName() {
        return routeName;
    }

    public static void setRouteName(String name) {
        LoginConfig.routeName = name;
    }

    public static boolean isShowPrivacy() {
        return showPrivacy;
    }

    public static void setShowPrivacy(boolean show) {
        LoginConfig.showPrivacy = show;
    }

    public static boolean isShowLoading() {
        return showLoading;
    }

    public static void setShowLoading(boolean show) {
        LoginConfig.showLoading = show;
    }

    public static boolean isEnableCache() {
        return enableCache;
    }

    public static void setEnableCache(boolean enable) {
        LoginConfig.enableCache = enable;
    }

    public static boolean isShowTerms() {
        return showTerms;
    }

    public static void setShowTerms(boolean show) {
        LoginConfig.showTerms = show;
    }

    public static boolean isShowRegister() {
        return showRegister;
    }

    public static void setShowRegister(boolean show) {
        LoginConfig.showRegister = show;
    }

    public static boolean isShowAgreement() {
        return showAgreement;
    }

    public static void setShowAgreement(boolean show) {
        LoginConfig.showAgreement = show;
    }

}
