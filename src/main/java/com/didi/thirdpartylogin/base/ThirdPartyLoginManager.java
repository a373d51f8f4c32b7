package com.didi.thirdpartylogin.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The third-party login channels the app has registered. This build registers none, so the login
 * pages show the phone login alone.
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

    public static Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
