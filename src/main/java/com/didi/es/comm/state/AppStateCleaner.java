package com.didi.es.comm.state;

import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.es.comm.dialog.DialogHelper;

/**
 * Resets what the app keeps in memory for the session: the car types loaded for the last
 * company and any dialog still open, so that a new session or sign-in starts clean.
 */
public class AppStateCleaner {

    public static void clear() {
        CarTypeManager.clear();
        DialogHelper.dismiss();
    }

    public static void clean() {
        clear();
    }
}
