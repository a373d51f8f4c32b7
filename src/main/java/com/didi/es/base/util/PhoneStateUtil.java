/*
 * Registers a phone-state listener by handing it and its event mask straight to the given
 * TelephonyManager, with nothing added.
 */
package com.didi.es.base.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registers phone-state listeners in one place.
 */
public final class PhoneStateUtil {

    private PhoneStateUtil() {
    }

    public static void listen(TelephonyManager telephonyManager, PhoneStateListener listener, int events) {
        telephonyManager.listen(listener, events);
    }
}
