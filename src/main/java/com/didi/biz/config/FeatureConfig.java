package com.didi.biz.config;

import com.didi.es.model.UserInfo;
import com.didi.biz.order.CallType;
import com.didi.es.model.CarTypeInfo;

/**
 * The features the server config turns on for the user, as the order pages ask for them; the
 * car annotations are {@link com.didi.biz.config.feature.FeatureConfig}'s.
 */
public class FeatureConfig extends com.didi.biz.config.feature.FeatureConfig {

    /**
     * Whom an order is for and whether its note is required. Note types: 1 is an order for the
     * user, 2 one for somebody else.
     */
    public static class ConfigUtils {
        private static final ConfigUtils instance = new ConfigUtils();
        private static int lastCallType = CallType.ForSelf.mID;

        public static ConfigUtils getInstance() {
            return instance;
        }

        public String getNickname() {
            UserInfo user = ConfigManager.getInstance().getUserInfo();
            return user == null || user.getNickname() == null ? "" : user.getNickname();
        }

        /** ForSelf's id for the user's own phone (or none), else ForOthers'. */
        public static int getCallType(String phone) {
            String own = ConfigManager.getInstance().getPhone();
            return phone == null || phone.length() == 0 || phone.equals(own)
                    ? CallType.ForSelf.mID : CallType.ForOthers.mID;
        }

        public static int getUserFunc(String phone) {
            return getCallType(phone);
        }

        public static int getFunc(String phone) {
            return getCallType(phone);
        }

        /** The call type of the last order the server turned down for it. */
        public static void setCallType(int callType) {
            lastCallType = callType;
        }

        public static int getLastCallType() {
            return lastCallType;
        }

        public static boolean isNoteRequired(int noteType) {
            ConfigManager config = ConfigManager.getInstance();
            return noteType == 1 ? config.getMustNoteSelf() == 1 : config.getGuestMustNote() == 1;
        }

        public static boolean isEnabled(int noteType) {
            return isNoteRequired(noteType);
        }

        public static boolean isNoteConfigEnabled(int noteType) {
            return isNoteRequired(noteType);
        }

        public static boolean isMustItem(int noteType) {
            return isNoteRequired(noteType);
        }

        /** The server requires a note for orders of this call type from now on. */
        public static void setNoteRequired(int callType) {
            if (callType == CallType.ForSelf.mID) {
                ConfigManager.getInstance().setMustNoteSelf(1);
            } else {
                ConfigManager.getInstance().setGuestMustNote(1);
            }
        }

        /** Milliseconds the server's clock is ahead of the phone's. */
        public static long getTimeOffset() {
            return ConfigManager.getInstance().getServerTimeOffset();
        }

        public static long getServerOffset() {
            return getTimeOffset();
        }

        public static long getServerTimeOffset() {
            return getTimeOffset();
        }

        public static boolean isBalanceEnabled() {
            return ConfigManager.getInstance().isBalancePower();
        }
    }

    /** The car type an order form starts with: the city's default, else the first type. */
    public static class DefaultCarType {
        public static int getCarTypeId() {
            CarTypeInfo info = com.didi.biz.order.CarType.getDefaultCarTypeInfo(
                    com.didi.es.main.manager.AppConfigHolder.getCurrentAddress());
            return info == null ? 0 : info.getCarTypeId();
        }
    }
}
