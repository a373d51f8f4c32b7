// Stand-in for com.didi.payment.base.utils.PayUserUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.utils;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.api.UserInfoProvider;

import java.util.Map;

/**
 * The logged-in user as the payment pages need it.
 */
public class PayUserUtil {

    /**
     * The user's id, token, cell and city, from the app's request parameters and the login.
     */
    public static Map<String, Object> getUserParams(Context context) {
        return PayCommonUtil.getUserInfo(context);
    }

    /**
     * The server said the login has expired: the session is dropped and the login page opens.
     */
    public static void logout(Context context) {
        UserInfoProvider user = OneLoginFacade.getLoginService();
        if (user != null) {
            user.setToken("");
        }
        if (context != null && OneLoginFacade.getAuthService() != null) {
            OneLoginFacade.getAuthService().go2Login(context);
        }
    }
}
