// Stand-in for com.didi.thirdpartylogin.base.ThirdPartyLoginManager: the third-party login SDK's manager (a sign-in service: plain stand-in).
package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The third-party login channels the app has registered, and the carrier's one-key login. This
 * build registers no channel, so the login pages show the phone login alone; the carrier (a
 * device service) answers as a device without a SIM card: it has no number to offer.
 */
public class ThirdPartyLoginManager {

    /** The carrier's answer when the device holds no SIM card. */
    public static final String ERROR_NO_SIM = "no_sim";

    private static final OneKeyPhoneTask oneKeyLogin = new OneKeyPhoneTask() {
        @Override
        public boolean isCompleted() {
            return false;
        }

        @Override
        public boolean isPrefetching() {
            return false;
        }

        @Override
        public void prefetch(OneKeyPhoneCallback callback) {
            callback.onError(ERROR_NO_SIM);
        }
    };

    private static final List<ThirdPartLogin> logins = new ArrayList<>();
    private static final Map<String, Object> extraParams = new HashMap<>();

    public static void init() {
    }

    public static List<ThirdPartLogin> getThirdPartyLogins() {
        return logins;
    }

    public static List<ThirdPartLogin> getLogins() {
        return logins;
    }

    public static ThirdPartLogin getLogin(String type) {
        for (ThirdPartLogin login : logins) {
            if (login.getType().equals(type)) {
                return login;
            }
        }
        return null;
    }

    /**
     * The carrier's one-key login.
     */
    public static OneKeyPhoneTask getOneKeyLogin() {
        return oneKeyLogin;
    }

    public static Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
