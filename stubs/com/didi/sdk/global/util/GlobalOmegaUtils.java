// Stand-in for the international payment SDK's analytics of the card pages: each event goes to the payment
// modules' tracker, which writes it to the log (no analytics service here).
package com.didi.sdk.global.util;

import android.content.Context;

import com.didi.payment.base.tracker.PayTracker;

public class GlobalOmegaUtils {

    private static void track(String event) {
        PayTracker.getInstance().event(event).report();
    }

    public static void trackCardDetailPageSW(Context context) {
        track("pas_card_detail_sw");
    }

    public static void trackCardDetailPageReturnCk(Context context) {
        track("pas_card_detail_return_ck");
    }

    public static void trackCardDetailPageRemoveCk(Context context) {
        track("pas_card_detail_remove_ck");
    }

    public static void trackCardDetailPageRemoveOKCk(Context context) {
        track("pas_card_detail_remove_ok_ck");
    }

    public static void trackCardDetailPageRemoveCancelCk(Context context) {
        track("pas_card_detail_remove_cancel_ck");
    }
}
