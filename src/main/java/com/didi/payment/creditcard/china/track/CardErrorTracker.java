/*
 * Counts card-form validation failures in static counters and reports them, with user and city
 * ids, in one card-error event when adding a card ends. Success is reported with destroy_method 2
 * and failure with 1. Counters accumulate across reports until resetCounters is called, because
 * reporting does not zero them.
 */
package com.didi.payment.creditcard.china.track;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.creditcard.china.track.TrackEvents.EventNames;
import com.didi.payment.creditcard.china.track.TrackEvents.ParamKeys;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class CardErrorTracker {

    /**
     * Static, so counts are shared by every caller in the process.
     */
    private static int invalidCardNoCount = 0;
    private static int invalidCardNoLengthCount = 0;
    private static int invalidValidationDateCount = 0;
    private static int invalidCvvCount = 0;
    private static int cupCnNotSupportedCount = 0;

    public static void countInvalidCardNo() {
        invalidCardNoCount++;
    }

    public static void countInvalidCardNoLength() {
        invalidCardNoLengthCount++;
    }

    public static void countInvalidValidationDate() {
        invalidValidationDateCount++;
    }

    public static void countInvalidCvv() {
        invalidCvvCount++;
    }

    public static void countCupNotSupported() {
        cupCnNotSupportedCount++;
    }

    /**
     * The only method that zeroes the counters; neither event method calls it.
     */
    public static void resetCounters() {
        invalidCardNoCount = 0;
        invalidCardNoLengthCount = 0;
        invalidCvvCount = 0;
        invalidValidationDateCount = 0;
        cupCnNotSupportedCount = 0;
    }

    public static void onAddCardSuccessEvent(Context ctx) {
        trackErrorEvent(ctx, 2);
    }

    public static void onAddCardFailureEvent(Context ctx) {
        trackErrorEvent(ctx, 1);
    }


    private static void trackErrorEvent(Context ctx, int destroyMethod) {
        Map<String, Object> params = new HashMap<>();

        // The passenger id and city id are read from the "uid" and "trip_city_id" entries of the
        // user info map.
        Map<String, Object> userInfo = PayCommonUtil.getUserInfo(ctx);

        params.put(ParamKeys.PASSENGER_ID_KEY, userInfo.get("uid"));
        params.put(ParamKeys.CITY_ID_KEY, userInfo.get("trip_city_id"));

        params.put(ParamKeys.DESTROY_METHOD_KEY, destroyMethod);
        params.put(ParamKeys.INVALID_CARD_NO_KEY, invalidCardNoCount);
        params.put(ParamKeys.INVALID_CARD_NO_LENGTH_KEY, invalidCardNoLengthCount);
        params.put(ParamKeys.INVALID_VALIDATION_DATE_KEY, invalidValidationDateCount);
        params.put(ParamKeys.INVALID_CVV_KEY, invalidCvvCount);

        params.put(ParamKeys.CUP_CN_NOT_SUPPORTED_KEY, cupCnNotSupportedCount);

        // Sent straight to OmegaSDK, so the event name and map skip CardTracker's checks.
        OmegaSDK.trackEvent(EventNames.CARD_ERROR_EVENT, params);
    }
}
