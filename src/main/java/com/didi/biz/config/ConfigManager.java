/*
 * Wraps one SharedPreferences file with typed getters and setters, and every call fetches the
 * preferences from the application anew. Writes use apply, so a read right after a setter already
 * sees the new value while the disk write finishes in the background. The user profile is stored
 * as Gson JSON, while the server config's lists are kept as raw JSON text for other classes to
 * parse. Each getter supplies a default for a missing key, so nothing must be written before
 * reading. Several methods are aliases over the same key.
 */
package com.didi.biz.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.main.BaseApplication;
import com.didi.es.model.UserInfo;
import com.google.gson.Gson;

/**
 * What the app keeps between runs: the logged-in phone and token, the user's profile, the server
 * config (its version, banners, entrances, push address), the company names shown on the splash
 * and a few flags. Stored in the "es_config" preferences of the application.
 */
public class ConfigManager {

    private static final String PREFS = "es_config";
    /**
     * Created eagerly when the class loads; apart from the Gson it holds no state, since the
     * preferences file is the shared state.
     */
    private static final ConfigManager instance = new ConfigManager();

    private final Gson gson = new Gson();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Needs BaseApplication.getInstance() to be available whenever any getter or setter runs.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk asynchronously; the int, long
     * and boolean overloads below work the same way.
     */
    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    private void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // Login.

    public String getPhone() {
        return getString("phone", "");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getToken() {
        return getString("token", "");
    }

    public void setToken(String token) {
        put("token", token);
    }

    /**
     * saveToken and getLoginToken are aliases of setToken and getToken over the same key.
     */
    public void saveToken(String token) {
        setToken(token);
    }

    public String getLoginToken() {
        return getToken();
    }

    public boolean isLogin() {
        // Logged in means a non-empty stored token, so storing an empty token logs the user out.
        return getToken().length() > 0;
    }

    public boolean isTokenReset() {
        return getBoolean("token_reset", false);
    }

    public void setTokenReset(boolean reset) {
        put("token_reset", reset);
    }

    public void setSessionKey(String key) {
        put("session_key", key);
    }

    public void setLoginTicket(String ticket) {
        put("login_ticket", ticket);
    }

    public void setPasswordSet(boolean set) {
        put("password_set", set);
    }

    // The user's profile.

    public UserInfo getUserInfo() {
        String json = getString("user_info", null);
        // A missing key, or JSON that Gson turns into null, gives a fresh empty UserInfo, so
        // callers never get null.
        UserInfo userInfo = json == null ? null : gson.fromJson(json, UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null profile stores null, which SharedPreferences treats as removing the key;
        // getUserInfo then returns an empty profile.
        put("user_info", userInfo == null ? null : gson.toJson(userInfo));
    }

    /** The phone the user logged in with. */
    public String getUserPhone() {
        return getPhone();
    }

    public long getUid() {
        return getLong("uid", 0L);
    }

    public void setUid(long uid) {
        put("uid", uid);
    }

    /** The user's id as text, as contact and address records store it. */
    public String getUserId() {
        // Before any uid is stored, this returns "0".
        return String.valueOf(getUid());
    }

    public String getCompanyId() {
        return getString("company_id", "");
    }

    public void setCompanyId(String companyId) {
        put("company_id", companyId);
    }

    public long getServerTimeOffset() {
        return getLong("time_offset", 0L);
    }

    public void setTimeOffset(long offset) {
        put("time_offset", offset);
    }

    public void setCanServiceOther(int can) {
        put("can_service_other", can);
    }

    /** How the user may call a car for others: the profile's canServiceOther. */
    public int getOrderForOtherType() {
        return getInt("can_service_other", 0);
    }

    /**
     * Stored exactly as given; EntrancePermissionStore splits it on commas.
     */
    public void setCarPower(String carPower) {
        put("car_power", carPower);
    }

    public String getCarPower() {
        return getString("car_power", "");
    }

    public void setBalancePower(boolean balancePower) {
        put("balance_power", balancePower);
    }

    public void setGuestForSelf(String guestForSelf) {
        put("guest_for_self", guestForSelf);
    }

    /**
     * A value of 1 means orders for the user need a note; FeatureConfig.ConfigUtils compares
     * against 1.
     */
    public void setMustNoteSelf(int mustNoteSelf) {
        put("must_note_self", mustNoteSelf);
    }

    public int getMustNoteSelf() {
        return getInt("must_note_self", 0);
    }

    public int getGuestMustNote() {
        return getInt("guest_must_note", 0);
    }

    public boolean isBalancePower() {
        return getBoolean("balance_power", false);
    }

    /**
     * Reads the same key as getOrderForOtherType.
     */
    public int getCanServiceOther() {
        return getInt("can_service_other", 0);
    }

    public void setGuestMustNote(int guestMustNote) {
        put("guest_must_note", guestMustNote);
    }

    public String getNoteUrl() {
        return getString("note_url", "");
    }

    public void setNoteUrl(String noteUrl) {
        put("note_url", noteUrl);
    }

    public int getBizType() {
        return getInt("biz_type", 0);
    }

    // The server config.

    /** The version of the stored config; -1 until one is stored. */
    public int getConfigVersion() {
        return getInt("config_version", -1);
    }

    public int getConfigState() {
        // Alias: the config state is the stored version number.
        return getConfigVersion();
    }

    public void setConfigVersion(int version) {
        put("config_version", version);
    }

    public void setDbVersion(int version) {
        put("db_version", version);
    }

    /**
     * Raw JSON text; BannerConfig parses it on each read.
     */
    public void setBannerJson(String json) {
        put("banner_json", json);
    }

    public String getBannerJson() {
        return getString("banner_json", "");
    }

    /**
     * Raw JSON text; EntranceConfigStore parses it on each read.
     */
    public void setBizEntranceJson(String json) {
        put("biz_entrance_json", json);
    }

    public String getBizEntranceJson() {
        return getString("biz_entrance_json", "");
    }

    public void setWhiteUrlListJson(String json) {
        put("white_url_list_json", json);
    }

    public String getWhiteUrlListJson() {
        return getString("white_url_list_json", "");
    }

    public void setAboutPhone(String phone) {
        put("about_phone", phone);
    }

    /** The customer service number, the config's aboutPhone. */
    public String getServicePhone() {
        return getString("about_phone", "");
    }

    public String getPushIp() {
        return getString("push_ip", "");
    }

    /**
     * Same key, with a default chosen by the caller for when no push address is stored.
     */
    public String getPushIp(String def) {
        return getString("push_ip", def);
    }

    public String getPushPort(String def) {
        return getString("push_port", def);
    }

    public void setPushIp(String ip) {
        put("push_ip", ip);
    }

    public String getPushPort() {
        return getString("push_port", "");
    }

    public void setPushPort(String port) {
        put("push_port", port);
    }

    // Company names shown on the splash, by the key they were saved under.

    /** The key of the last company name saved. */
    public String getCompanyKey() {
        return getString("company_key", "");
    }

    /** "1" once a company name has been saved. */
    public String getHasCompanyName() {
        return getString("has_company_name", "");
    }

    public String getCompanyName(String key) {
        return getString("company_name_" + key, "");
    }

    public void saveCompanyName(String key, String name) {
        // All three keys go in one edit and are written together. E.g. key "a" and name "X" store
        // company_name_a = X, company_key = a and has_company_name = 1.
        prefs().edit().putString("company_name_" + key, name).putString("company_key", key)
                .putString("has_company_name", "1").apply();
    }

    // Flags.

    /** The key of the logged-in user in the current company, under which once-only tips are kept. */
    public String getCurrentKey() {
        // E.g. uid 42 and company "7" give "42_7", so each user and company pair keeps its own
        // tips.
        return getUserId() + "_" + getCompanyId();
    }

    public boolean shouldShowTip(String key) {
        // A tip keeps showing until markTipShown is called with the same key.
        return !getBoolean("tip_shown_" + key, false);
    }

    public void markTipShown(String key) {
        put("tip_shown_" + key, true);
    }

    public boolean isRefreshNeeded() {
        return getBoolean("refresh_needed", false);
    }

    public void setRefreshNeeded(boolean needed) {
        put("refresh_needed", needed);
    }

    public void setHotOrder(boolean hot) {
        put("hot_order", hot);
    }

    public void setHasNewTrip(boolean hasNewTrip) {
        put("has_new_trip", hasNewTrip);
    }

    public String getDownloadApkVersion() {
        return getString("download_apk_version", "");
    }

    public void setDownloadApkVersion(String version) {
        put("download_apk_version", version);
    }

    public int getLastPayMode() {
        return getInt("last_pay_mode", 0);
    }

    public void setLastPayMode(int payMode) {
        put("last_pay_mode", payMode);
    }

    public boolean useApprovalHelper() {
        return needShowApprovalHelper();
    }

    public boolean needShowApprovalHelper() {
        // Defaults to true, so the helper shows until something stores false.
        return getBoolean("show_approval_helper", true);
    }

    public void setNeedShowApprovalHelper(boolean show) {
        put("show_approval_helper", show);
    }

    /** Orders whose withholding payment failed, as ",id1,id2,". */
    public String getHoldPayFailOrders() {
        return getString("hold_pay_fail_orders", ",");
    }

    public void addHoldPayFailOrder(String orderId) {
        // The text starts as one comma, and each id added is followed by a comma, so every id sits
        // between commas. Searching for ",id," therefore matches only whole ids: ",12," is not
        // found in ",123,". E.g. ",12," plus 34 gives ",12,34,", and adding 12 again changes
        // nothing.
        String orders = getHoldPayFailOrders();
        if (!orders.contains("," + orderId + ",")) {
            put("hold_pay_fail_orders", orders + orderId + ",");
        }
    }

    /** The withholding dialog is shown once a business type, when the order offers it. */
    public boolean shouldShowWithHold(int bizType, int showWithHold) {
        String key = "with_hold_shown_" + bizType;
        // Returns true only on the first call per business type with showWithHold 1, and marks the
        // type shown in that same call; a call made just to test the condition uses up the
        // showing.
        if (showWithHold != 1 || getBoolean(key, false)) {
            return false;
        }
        put(key, true);
        return true;
    }

    /** How many times the withholding guide has been shown. */
    public int getWithholdGuideConfig() {
        return getInt("withhold_guide_shown", 0);
    }

    /** The guide is shown once, when the order offers withholding. */
    public boolean needShowWithholdGuide(int shownTimes, int showWithHold) {
        // The caller supplies the count, e.g. from getWithholdGuideConfig. With 0 and showWithHold
        // 1 this stores 1 and returns true; a later call with the stored count returns false.
        if (showWithHold != 1 || shownTimes > 0) {
            return false;
        }
        put("withhold_guide_shown", shownTimes + 1);
        return true;
    }
}
