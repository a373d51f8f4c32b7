package com.didi.es.biz.config;

import android.text.TextUtils;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.biz.http.model.UserInfo;
import com.didi.es.biz.http.model.price.SafetyTripGuide;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The account and configuration values the pages keep between runs: token, phone, company, the
 * user's profile and what the config answer sent. It keeps them in the app's preference file
 * through {@link AppPreferences}, under the same keys, so both read the same values.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance2();
    }

    // ---- account

    public String getPhone() {
        return prefs().getPhone();
    }

    public void setPhone(String phone) {
        prefs().savePhone(phone);
    }

    public String getToken() {
        return prefs().getToken();
    }

    public void setToken(String token) {
        prefs().saveToken(token);
    }

    public long getUserId() {
        return prefs().getUserId();
    }

    /** The key values of this user are kept under: the phone number. */
    public String getUserKey() {
        return getPhone();
    }

    public String getCompanyId() {
        return prefs().getCompanyId();
    }

    public void saveCompanyId(String companyId) {
        prefs().saveCompanyId(companyId);
    }

    /** The user id the profile answer gave, kept for the next start. */
    public void saveUid(long uid) {
        prefs().putLong("profile_uid", uid);
    }

    public String getCachedUid() {
        return String.valueOf(prefs().getLongWithDefault("profile_uid", 0L));
    }

    /** 1 for a company account of the government, else 0. */
    public int getAccountType() {
        return prefs().getIntWithDefault("account_type_" + getCompanyId(), 0);
    }

    public void saveGov(int gov) {
        prefs().putInt("account_type_" + getCompanyId(), gov);
    }

    public boolean isGovernment() {
        return getAccountType() == 1;
    }

    public String getGovTitle(String companyId) {
        return prefs().getGovTitle(companyId);
    }

    public String getGovSubTitle(String companyId) {
        return prefs().getStringWithDefault("gov_sub_title_" + companyId, "");
    }

    public void saveAdmin(boolean isAdmin, String uid) {
        prefs().saveIsAdmin(isAdmin, uid);
    }

    // ---- the user's profile

    /** Keeps the fields of the profile's user the menus show. */
    public void saveUserInfo(UserInfo user) {
        if (user == null) {
            return;
        }
        prefs().putString("user_name", user.getNickname());
        prefs().putString("user_total", user.getTotalLimit());
        prefs().putString("user_avalible", user.getLeftLimit());
        prefs().putString("user_photo", user.getAvatarUrl());
        prefs().putInt("user_is_admin", user.getIsAdmin());
        prefs().putInt("role_type", user.getRoleType());
        prefs().putInt("is_new_user", user.getIsNewUser());
        prefs().putString("roleAlias", user.getRoleAlias());
        prefs().putString("rolenames", user.getRoleNames());
        prefs().putInt("status", user.getStatus());
        prefs().putString("setStatusTipMsg", user.getStatusTipMsg());
    }

    /** The user as saveUserInfo kept it; null before any profile came. */
    public UserInfo getUserInfo() {
        if (TextUtils.isEmpty(prefs().getStringWithDefault("user_name", null))) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setNickname(prefs().getStringWithDefault("user_name", ""));
        user.setTotalLimit(prefs().getStringWithDefault("user_total", ""));
        user.setLeftLimit(prefs().getStringWithDefault("user_avalible", ""));
        user.setAvatarUrl(prefs().getStringWithDefault("user_photo", ""));
        user.setIsAdmin(prefs().getIntWithDefault("user_is_admin", 0));
        user.setRoleType(prefs().getIntWithDefault("role_type", 0));
        user.setIsNewUser(prefs().getIntWithDefault("is_new_user", 0));
        user.setRoleAlias(prefs().getStringWithDefault("roleAlias", ""));
        user.setRoleNames(prefs().getStringWithDefault("rolenames", ""));
        user.setStatus(prefs().getIntWithDefault("status", 0));
        user.setStatusTipMsg(prefs().getStringWithDefault("setStatusTipMsg", ""));
        return user;
    }

    /** The enterprise name kept for a phone. */
    public String getCompanyName(String phone) {
        return prefs().getCompanyNameByPhone(phone);
    }

    /** The profile answer as it came, kept for this phone. */
    public void saveJson(String json) {
        prefs().saveUserProfile(json);
    }

    public EUserProfileModel getUserProfile() {
        String json = prefs().getStringWithDefault("user_info_" + getPhone(), null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, EUserProfileModel.class);
    }

    public void saveTimeOffset(long timeOffset) {
        prefs().saveTimeOffset(timeOffset);
    }

    public void saveCanServiceOther(int canServiceOther) {
        prefs().saveCanServiceOther(canServiceOther);
    }

    public void saveCarPower(String carPower) {
        prefs().saveCarPower(carPower);
    }

    public void saveBalancePower(boolean balancePower) {
        prefs().saveBalancePower(balancePower);
    }

    public void saveGuestForSelf(String guestForSelf) {
        prefs().saveGuestForSelf(guestForSelf);
    }

    public void saveMustNoteSelf(int mustNoteSelf) {
        prefs().saveSelfMustNote(mustNoteSelf);
    }

    public void saveGuestMustNote(int guestMustNote) {
        prefs().saveGuestMustNote(guestMustNote);
    }

    public void saveNoteUrl(String noteUrl) {
        prefs().saveNoteUrl(noteUrl);
    }

    /** The car type last chosen before the profile came, kept for the next form. */
    public void saveTmpCarSelection(int carSelection) {
        prefs().putInt("tmp_car_selection", carSelection);
    }

    public void saveCancelVoucherOpen(boolean open) {
        prefs().saveOpenCancelVoucher(open);
    }

    public void saveEviBookTime(int eviBookTime) {
        prefs().saveEviBookTime(eviBookTime);
    }

    public void saveEviRealTime(int eviRealTime) {
        prefs().saveEviRealTime(eviRealTime);
    }

    public void saveCarpoolOpen(int open) {
        prefs().saveIsOpenCarpool(open);
    }

    // ---- the config answer

    public int getConfigVersion() {
        return prefs().getIntWithDefault("config_version", -1);
    }

    public void setConfigVersion(int version) {
        prefs().putInt("config_version", version);
    }

    public void setCacheVersion(int version) {
        prefs().putInt("cache_version", version);
    }

    public void setBannerJson(String json) {
        prefs().saveBanners(json);
    }

    public void setBizEntranceJson(String json) {
        prefs().saveBizEntrance(json);
    }

    public void setDriverHelpUrl(String url) {
        prefs().saveDriverHelpUrl(url);
    }

    public void setWhiteUrlListJson(String json) {
        prefs().saveWhiteUrl(json);
    }

    public void setAboutPhone(String phone) {
        prefs().saveAboutPhone(phone);
    }

    public void setPushIp(String ip) {
        prefs().savePushIp(ip);
    }

    public void setPushPort(String port) {
        prefs().savePushPort(port);
    }

    /** The guide to sharing the trip, as the config answer sent it. */
    public void setTravelSharingGuide(SafetyTripGuide guide) {
        prefs().putString("travel_sharing_guide", guide == null ? "" : new Gson().toJson(guide));
    }

    /** The version of the app whose update was downloaded. */
    public String getSavedVersion() {
        return prefs().getStringWithDefault("saved_apk_version", "");
    }

    public void setSavedVersion(String version) {
        prefs().putString("saved_apk_version", version);
    }

    // ---- the home page's scenes

    /** The user's order of the scenes, scene id to place; empty when none is kept. */
    public Map<Integer, Integer> getSceneSortMap() {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        String value = prefs().getStringWithDefault("scene_sort_" + getUserKey(), "");
        for (String pair : value.split(";")) {
            String[] keyValue = pair.split(":");
            if (keyValue.length == 2) {
                try {
                    map.put(Integer.parseInt(keyValue[0]), Integer.parseInt(keyValue[1]));
                } catch (NumberFormatException ignored) {
                    // a broken pair is left out
                }
            }
        }
        return map;
    }

    public void saveSceneSortMap(Map<Integer, Integer> map) {
        StringBuilder value = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            value.append(value.length() > 0 ? ";" : "").append(entry.getKey()).append(':').append(entry.getValue());
        }
        prefs().putString("scene_sort_" + getUserKey(), value.toString());
    }

    /** The ids of the scenes the user has not opened yet. */
    public Set<String> getNewSceneIdSet(String userKey) {
        Set<String> set = new HashSet<>();
        String value = prefs().getStringWithDefault("new_scene_ids_" + userKey, "");
        for (String id : value.split(",")) {
            if (!TextUtils.isEmpty(id)) {
                set.add(id);
            }
        }
        return set;
    }

    public void saveNewSceneIdSet(String userKey, Set<String> ids) {
        prefs().putString("new_scene_ids_" + userKey, TextUtils.join(",", ids));
    }

    // ---- what the user has seen

    /** 首页运营弹窗: 这个手机号是否已看过这份创意 */
    public boolean isOperationShown(String phone, String creativeId) {
        return prefs().isUpgradeShown(phone, creativeId);
    }

    /** 记下这个手机号看过(或没看过)这份创意的运营弹窗 */
    public void updateConfig(boolean shown, String phone, String creativeId) {
        prefs().saveUpgradeShown(shown, phone, creativeId);
    }

    public boolean isFirstEnterMain() {
        return prefs().getBooleanWithDefault("first_enter_main", true);
    }

    public void setFirstEnterMain(boolean first) {
        prefs().putBoolean("first_enter_main", first);
    }

    public boolean isSafeGuardGuideShown() {
        return prefs().getBooleanWithDefault("safe_guard_guide_shown_" + getUserKey(), false);
    }

    public void setSafeGuardGuideShown() {
        prefs().putBoolean("safe_guard_guide_shown_" + getUserKey(), true);
    }

    public boolean isTripSecurityViewed() {
        return prefs().getBooleanWithDefault("trip_security_viewed_" + getUserKey(), false);
    }

    public void markTripSecurityViewed() {
        prefs().putBoolean("trip_security_viewed_" + getUserKey(), true);
    }

    public boolean isAboutViewed() {
        return prefs().getBooleanWithDefault("about_viewed", false);
    }

    public void markAboutViewed() {
        prefs().putBoolean("about_viewed", true);
    }

    public boolean isVoiceEnabled() {
        return prefs().getBooleanWithDefault("voice_enabled", true);
    }

    public void setVoiceEnabled(boolean enabled) {
        prefs().putBoolean("voice_enabled", enabled);
    }

    /** Whether the chauffeur page's banner was shown on the day given (yyyy-MM-dd). */
    public boolean isDjcBannerShown(String date) {
        return TextUtils.equals(date, prefs().getStringWithDefault("djc_banner_shown_" + getUserKey(), ""));
    }

    public void setDjcBannerShown(String date) {
        prefs().putString("djc_banner_shown_" + getUserKey(), date);
    }

    /** Whether a banner is configured for the chauffeur page; the date is not part of it. */
    public boolean hasDjcBannerConfig(String date) {
        return !TextUtils.isEmpty(prefs().getBanners());
    }
}
