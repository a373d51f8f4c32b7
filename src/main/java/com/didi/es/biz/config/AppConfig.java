package com.didi.es.biz.config;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.http.model.UserInfo;

/**
 * The menu's flags and the user's account, kept in the app's preferences, with the car
 * selection ({@link ConfigManager}) and the user's functions ({@link UserFuncConfig}).
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance2();
    }

    public String getToken() {
        return prefs().getToken();
    }

    /** The signed-in user's id; "" without one. */
    public String getUid() {
        long uid = prefs().getUserId();
        return uid <= 0 ? "" : String.valueOf(uid);
    }

    /** The user the menus show, as kept from the last profile. */
    public UserInfo getUserInfo() {
        UserInfo user = new UserInfo();
        user.setNickname(prefs().getStringWithDefault("user_name", ""));
        user.setTotalLimit(prefs().getStringWithDefault("user_total", "--"));
        user.setLeftLimit(prefs().getStringWithDefault("user_avalible", "--"));
        user.setAvatarUrl(prefs().getStringWithDefault("user_photo", ""));
        user.setIsAdmin(prefs().getIntWithDefault("user_is_admin", 0));
        user.setRoleAlias(prefs().getStringWithDefault("roleAlias", ""));
        user.setRoleNames(prefs().getStringWithDefault("rolenames", ""));
        return user;
    }

    public boolean isSettingRead() {
        return prefs().getBooleanWithDefault("menu_setting_read", false);
    }

    public void markSettingRead() {
        prefs().putBoolean("menu_setting_read", true);
    }

    public boolean isSafetyRead() {
        return prefs().getBooleanWithDefault("menu_safety_read", false);
    }

    public void setSafetyRead(boolean read) {
        prefs().putBoolean("menu_safety_read", read);
    }

    /** Whether the guide to recharging the company account was shown to this user. */
    public boolean isRechargeGuideShown(String uid) {
        return prefs().getBooleanWithDefault("recharge_guide_shown_" + uid, false);
    }

    public void setRechargeGuideShown(String uid, boolean shown) {
        prefs().putBoolean("recharge_guide_shown_" + uid, shown);
    }

    /** The car of the last order; see {@link com.didi.es.biz.config.manager.ConfigManager}. */
    public static final class ConfigManager {
        private ConfigManager() {
        }

        public static int getProductId() {
            return com.didi.es.biz.config.manager.ConfigManager.getProductId();
        }

        public static int getCarLevel() {
            return com.didi.es.biz.config.manager.ConfigManager.getCarLevel();
        }

        public static void saveCarSelection(int productId, int combo) {
            com.didi.es.biz.config.manager.ConfigManager.saveCarSelection(productId, combo);
        }
    }

    /** What the user's company lets them do, from the profile. */
    public static final class UserFuncConfig {
        private UserFuncConfig() {
        }

        /** Milliseconds the device clock is ahead of the server's. */
        public static long getTimeOffset() {
            return prefs().getTimeOffset();
        }

        /** Whether a flight that has landed can still be picked up as a transfer. */
        public static boolean isFlightTransferPickSupported() {
            return prefs().getBooleanWithDefault("flight_transfer_pick_supported", false);
        }
    }
}
