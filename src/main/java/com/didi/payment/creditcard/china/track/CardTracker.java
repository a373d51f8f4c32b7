/*
 * Wraps OmegaSDK.trackEvent. The passenger variants add passenger_id and city_id, taken from
 * PayCommonUtil user info, to the parameter map before sending. The plain variants send the name,
 * or name and map, as given.
 */
package com.didi.payment.creditcard.china.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.creditcard.china.track.TrackEvents.ParamKeys;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class CardTracker {

    /**
     * tracks an event with passenger_id and city_id attached
     */
    public static void trackPassengerEvent(Context context, String eventName) {
        trackPassengerEventWithParams(context, eventName, new HashMap<String, Object>());
    }

    public static void trackPassengerEventWithParams(Context context, String eventName, Map<String, Object> param) {
        Map<String, Object> userInfo = PayCommonUtil.getUserInfo(context);

        // Mutates the caller's map, overwriting any existing passenger_id or city_id; param must
        // be non-null.
        param.put(ParamKeys.PASSENGER_ID_KEY, userInfo.get("uid"));
        param.put(ParamKeys.CITY_ID_KEY, userInfo.get("trip_city_id"));

        OmegaSDK.trackEvent(eventName, param);
    }

    public static void trackEvent(String eventName) {
        OmegaSDK.trackEvent(eventName);
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> param) {
        // A null map or empty name is dropped silently, whereas trackEvent sends whatever name it
        // gets.
        if (param != null && !TextUtils.isEmpty(eventName)) {
            OmegaSDK.trackEvent(eventName, param);
        }
    }
}
