// Stand-in for com.didi.payment.base.utils.PayCommonUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.utils;

import android.app.Activity;
import android.content.Context;

import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.api.UserInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's values that the payment pages send with their requests and events.
 */
public class PayCommonUtil {

    /**
     * The parameters every request of the app carries (token, city, location, version ...).
     */
    public static HashMap<String, Object> getCommonParams(Context context) {
        RequestParams params = new RequestParams();
        params.addCommonParams();
        return new HashMap<>(params.getParamMap());
    }

    /**
     * The common parameters with the logged-in user's id and cell.
     */
    public static Map<String, Object> getUserInfo(Context context) {
        Map<String, Object> info = getCommonParams(context);
        UserInfoProvider user = OneLoginFacade.getLoginService();
        if (user != null && user.isLoggedIn()) {
            info.put("uid", user.getNickname());
            info.put("phone", user.getUserId());
        }
        return info;
    }

    public static String getStringParam(Context context, String key) {
        Object value = getUserInfo(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getString(Context context, String key) {
        return getStringParam(context, key);
    }

    public static String getStoredValue(Context context, String key) {
        return getStringParam(context, key);
    }

    public static String getSecureValue(Context context, String key) {
        return getStringParam(context, key);
    }

    /**
     * The login has expired: the user logs in again.
     */
    public static void clearPayInfo(Activity activity) {
        PayUserUtil.logout(activity);
    }

    /**
     * The login has expired: the payment page closes and the user logs in again.
     */
    public static void exitPayFlow(Activity activity) {
        PayUserUtil.logout(activity);
        if (activity != null) {
            activity.finish();
        }
    }
}
