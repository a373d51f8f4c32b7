package com.didi.es.base.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Telephony helpers: registers a call-state listener, which may be refused without the phone-state permission. */
public final class TelephonyUtil {

    private TelephonyUtil() {
    }

    public static void listen(TelephonyManager manager, PhoneStateListener listener, int events) {
        try {
            manager.listen(listener, events);
        } catch (SecurityException e) {
            android.util.Log.w("TelephonyUtil", "listen refused: " + e.getMessage());
        }
    }
}
