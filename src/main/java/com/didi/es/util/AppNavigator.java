package com.didi.es.util;

import android.content.Intent;
import android.os.SystemClock;

import com.didi.biz.debug.DebugConfigSettingActivity;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;

/**
 * Taps on the splash's logo or company name: five taps, each within a second of the last, open
 * the server settings (debug builds only).
 */
public class AppNavigator {
    private static final int TAPS = 5;
    private static final long GAP_MILLIS = 1000;
    private static int count;
    private static long lastTap;

    public static void handleClick() {
        long now = SystemClock.elapsedRealtime();
        count = (lastTap != 0 && now - lastTap <= GAP_MILLIS) ? count + 1 : 1;
        lastTap = now;
        if (count >= TAPS && BaseApplication.isDebuggable()) {
            count = 0;
            Intent intent = new Intent(BaseApplication.getInstance(), DebugConfigSettingActivity.class);
            if (ActivityStack.getInstance().getTopActivity() != null) {
                ActivityStack.getInstance().getTopActivity().startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            }
        }
    }
}
