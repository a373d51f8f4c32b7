package com.didi.hawaii.ar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.didichuxing.security.safecollector.SafeCollector;

/**
 * Polls or listens for the battery charge as a percentage of the reported scale and hands changes
 * to a single listener.
 */
public class BatteryMonitor {
    /**
     * Stays 100 until the first reading is parsed by init or the receiver.
     */
    public static float batteryLevel = 100.0f;
    private static Context appContext;
    private static BatteryReceiver batteryReceiver = new BatteryReceiver();
    private static BatteryLevelListener levelListener = null;
    private static boolean isRegistered = false;

    public static void init(Context context) {
        // Only the first non-null context is kept. A later call is ignored until stopMonitoring
        // clears it.
        if (appContext != null || context == null) {
            return;
        }
        // The application context is stored so the static field does not hold an activity.
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext;
        updateBatteryLevel();
    }

    public static float getBatteryLevel(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            return Float.valueOf(SafeCollector.getBatteryLevel(context));
        } catch (Exception e) {
            // A null receiver registers nothing and returns the last sticky battery broadcast. A
            // result of -1 means neither source gave a reading.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return -1;
            }
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int maxl = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The cast to float comes before the division, so level 37 of scale 100 gives 37.0
            // rather than 0.
            float percent = (float) level / maxl * 100;
            return percent;
        }
    }

    public static boolean isPluggedIn(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery power. A missing extra (-1) counts as plugged in.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0;
    }

    private static void updateBatteryLevel() {
        if (appContext == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = appContext.registerReceiver(null, intentFilter);
        parseLevel(intent);
    }

    private static void parseLevel(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int maxl = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        batteryLevel = (float) level / maxl * 100;
    }

    /**
     * This does nothing unless init has run, and it does nothing again after stopMonitoring.
     */
    public static void startMonitoring(BatteryLevelListener listener) {
        if (appContext == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        appContext.registerReceiver(batteryReceiver, intentFilter);
        levelListener = listener;
        isRegistered = true;
    }

    public static void stopMonitoring() {
        if (appContext == null || !isRegistered) {
            return;
        }
        appContext.unregisterReceiver(batteryReceiver);
        isRegistered = false;
        levelListener = null;
        // Clearing the context means init must be called again before monitoring can restart.
        appContext = null;
    }

    public interface BatteryLevelListener {
        void onBatteryLevelChanged(float batteryLevel);
    }

    static class BatteryReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // The level is parsed before the listener is called, so the listener gets the new
            // value.
            parseLevel(intent);
            if (levelListener != null) {
                levelListener.onBatteryLevelChanged(batteryLevel);
            }
        }
    }
}
