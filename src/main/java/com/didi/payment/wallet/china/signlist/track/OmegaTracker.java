/*
 * Sends analytics events through the Omega SDK. General events get the user's uid and city id from
 * the pay user params, added under fixed keys. Bind errors map a channel id to an event name and
 * are sent with the error message.
 */
package com.didi.payment.wallet.china.signlist.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayUserUtil;
import com.didi.payment.wallet.china.signlist.track.TrackConstants.TrackEvents;
import com.didi.payment.wallet.china.signlist.track.TrackConstants.TrackParamKeys;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaTracker {

    public static void trackEvent(Context context, String eventId){
        trackEventWithParams(context, eventId, new HashMap<String, Object>());
    }

    /**
     * Writes into the caller's map, so the passed map gains the passenger and city entries, taken
     * from the user params under uid and city_id.
     */
    public static void trackEventWithParams(Context context, String eventId, Map<String, Object> params){
        Map map = PayUserUtil.getUserParams(context);
        params.put(TrackParamKeys.passengerId, map.get("uid"));
        params.put(TrackParamKeys.cityId, map.get("city_id"));
        OmegaSDK.trackEvent(eventId, params);
    }

    public static void trackBindError(int channelId, String message){
        String eventId = null;
        // Channels not listed leave eventId null, so no event is sent.
        switch (channelId) {
            case 134: // alipay
                eventId = TrackEvents.alipayBindError;
                break;
            case 133: // wechat
                eventId = TrackEvents.wechatBindError;
                break;
            case 144: // qq
                eventId = TrackEvents.qqBindError;
                break;
            case 136: // net bank
                eventId = TrackEvents.netbankBindError;
                break;
            case 169: // 19
                eventId = TrackEvents.pay19BindError;
                break;
        }

        if(!TextUtils.isEmpty(eventId)){
            Map<String, Object> m = new HashMap<>();
            m.put("errMsg", message);
            // Bind errors skip the user params and pass the empty label constant as the second
            // argument.
            OmegaSDK.trackEvent(eventId, TrackEvents.empty, m);
        }
    }
}
