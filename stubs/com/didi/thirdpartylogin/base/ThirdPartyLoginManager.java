// Stand-in for com.didi.thirdpartylogin.base.ThirdPartyLoginManager: the third-party login SDK's manager (a sign-in service: plain stand-in).
package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The third-party login channels the app has registered, and the carrier's one-key login. This
 * build registers none, so the login pages show the phone login alone.
 */
public class ThirdPartyLoginManager {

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
     * The carrier's one-key login, or null where the device offers none.
     */
    public static OneKeyPhoneTask getOneKeyLogin() {
        return null;
    }

    public static Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
