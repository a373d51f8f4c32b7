package com.didi.zxing.scan.util;

import android.app.Activity;

/**
 * Whether a page is gone or going, so that late callbacks leave it alone.
 */
public final class ActivityStateChecker {

    private ActivityStateChecker() {
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
