/*
 * Wraps the card scanner singleton and records scan tracking events. scan2 installs a callback
 * that forwards the result to the caller and then tracks it. It stamps scanStartTime and starts
 * the scan. The static timestamp is shared with trackScanTime, which turns it into a duration.
 * initOcr loads an OCR component and forwards its load state to the caller.
 */
package com.didi.payment.creditcard.china.scan;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.ocr.d;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.china.track.CardTracker;
import com.didi.payment.creditcard.china.track.TrackEvents.EventNames;
import com.didi.payment.creditcard.china.track.TrackEvents.ParamKeys;

import java.util.HashMap;

public class CardScanHelper {

    /**
     * Static, so a second scan2 call overwrites it and the duration is measured from the latest
     * start.
     */
    private static long scanStartTime;

    public static void scan2(final Activity activity, final String scene, final ScanCallback callback) {
        // A null or finishing activity gets no scan and no tracking event.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Set before scan starts, replacing any callback previously installed on the singleton.
        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(CardScanResult result) {
                // The caller is notified before tracking, and a null caller callback is allowed.
                if (callback != null) {
                    callback.onScanResult(result);
                }
                // Only resultCode 0 records a duration; a null result or any other code records a
                // back event. For example, start 1000 ms and result 4500 ms give a duration of
                // 3500.
                if (result == null) {
                    trackScanBack(activity);
                } else if (result.resultCode == 0) {
                    trackScanTime(activity);
                } else {
                    trackScanBack(activity);
                }
            }
        });

        scanStartTime = System.currentTimeMillis();
        trackScanStart(activity);
        DidiCardScanner.getInstance().scan(activity, scene,true);
    }

    public static boolean isScanAvailable(Context context) {
        // The context is not read.
        return true; //默认所有人可见
    }

    public static void initOcr(Context context, com.didi.aoe.core.a_2.b_2 callback){
        d scanner = new d(context);
        scanner.a(false, new com.didi.aoe.core.a_2.b_2() {
            @Override
            public void a(boolean isLoadSuccess) {
                // The value forwarded comes from the scanner's b() rather than the incoming flag;
                // callback must be non-null.
                isLoadSuccess = scanner.b();
                callback.a(isLoadSuccess);
            }
        });
    }

    private static void trackScanStart(Context context) {
        CardTracker.trackPassengerEvent(context, EventNames.OCR_CLICK_EVENT);
    }

    private static void trackScanTime(Context context) {
        HashMap<String, Object> param = new HashMap<>();
        // Milliseconds since the most recent scan2 call.
        param.put(ParamKeys.DURATION_KEY, (System.currentTimeMillis() - scanStartTime));
        CardTracker.trackPassengerEventWithParams(context, EventNames.OCR_TIME_CLICK_EVENT, param);
    }

    private static void trackScanBack(Context context) {
        CardTracker.trackPassengerEvent(context, EventNames.OCR_BACK_CLICK_EVENT);
    }

    private static void trackScanManual(Context context) {
        CardTracker.trackPassengerEvent(context, EventNames.OCR_MANUAL_CLICK_EVENT);
    }

}
