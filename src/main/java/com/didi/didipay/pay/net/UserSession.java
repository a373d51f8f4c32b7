package com.didi.didipay.pay.net;

import com.didi.es.biz.common.data.AppPreferences;

/**
 * The signed-in user as the payment pages see them: their ticket is the app's login token.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getTicket() {
        return AppPreferences.getInstance2().getToken();
    }
}
