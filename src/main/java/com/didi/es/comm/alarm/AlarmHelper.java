package com.didi.es.comm.alarm;

import android.content.Intent;

import com.didi.es.biz.alarm.AlarmScheduler;
import com.didi.es.biz.alarm.PollingManager;

/**
 * The alarms of the order and payment screens: the waiting screen's polling loops (see
 * {@link PollingManager}) and repeating broadcasts to {@link CommonAlarmReceiver} (see
 * {@link AlarmScheduler}).
 */
public class AlarmHelper {

    private static final AlarmHelper instance = new AlarmHelper();

    public static AlarmHelper getInstance() {
        return instance;
    }

    public void start() {
        PollingManager.getInstance().start();
    }

    public void stop() {
        PollingManager.getInstance().stop();
    }

    /** Broadcasts the intent now and then every time milliseconds, until cancelled. */
    public static void startAlarm(Intent intent, long time) {
        AlarmScheduler.startRepeatingAlarm(intent, time);
    }

    public static void cancelAlarm(Intent intent) {
        AlarmScheduler.cancelAlarmIntent(intent);
    }
}
