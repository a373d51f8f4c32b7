package com.didi.es.fw.keepalive;

import android.app.Service;
import android.content.Context;
import android.os.PowerManager;

/**
 * Base of the services that must keep working while the app is in the background: the CPU is kept
 * awake (a partial wake lock) from the service's creation to its destruction, when the app may.
 */
public abstract class KeepAliveService extends Service {

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            try {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                wakeLock.acquire();
            } catch (SecurityException e) {
                wakeLock = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        super.onDestroy();
    }
}
