/*
 * Schedules and cancels broadcasts through AlarmManager, using the application from
 * ActivityTracker as the context. Every PendingIntent uses request code 0. AlarmManager matches
 * alarms by an equal intent (action, component, type), so cancel methods rebuild the same intent
 * that was scheduled. The start methods cancel any matching alarm first, so one alarm per intent
 * remains. Most methods do nothing when no application is available.
 */
package com.didi.es.biz.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;

public class AlarmScheduler {

    /**
     * Intervals below 180000 ms (3 minutes) use RTC, which waits for the device to wake. Longer
     * intervals use RTC_WAKEUP. Five-minute polling uses 300000 ms.
     */
    private static final long POLLING_INTERVAL_SHORT_MS = 180000L;

    private static final long POLLING_INTERVAL_MS = 300000L;

    /**
     * The first trigger time is 0, which is already past, so the alarm fires at once and then
     * every time ms. For example, 60000 gives RTC every minute, while 300000 gives RTC_WAKEUP.
     */
    public static void startRepeatingAlarm(Intent intent, long time) {
        cancelAlarmIntent(intent);
        if (ActivityTracker.getInstance().getApplication() == null) {
            return;
        }
        AppLogger.e("sign======1" + System.currentTimeMillis());
        PendingIntent sender = PendingIntent.getBroadcast(ActivityTracker.getInstance().getApplication(), 0, intent, 2);
        AlarmManager am = (AlarmManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.ALARM_SERVICE);
        if (time < POLLING_INTERVAL_SHORT_MS) {
            am.setRepeating(AlarmManager.RTC, 0L, time, sender);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, 0L, time, sender);
        }
        AppLogger.d("-----" + time);
    }

    //事件消息轮询
    public static void startPollingAlarm(String orderId) {
        if (ActivityTracker.getInstance().getApplication() == null) {
            return;
        }
        Intent poll = new Intent(ActivityTracker.getInstance().getApplication(), CommonAlarmReceiver.class);
        poll.setAction(CommonAlarmReceiver.ACTION_FIVE_MINUTE_POLLING);

        PendingIntent sender = PendingIntent.getBroadcast(ActivityTracker.getInstance().getApplication(), 0, poll, 2);
        AlarmManager am = (AlarmManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.ALARM_SERVICE);
        // First fires 5 minutes from now, then every 5 minutes. RTC alarms that come due while the
        // device sleeps are held until it wakes.
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + POLLING_INTERVAL_MS, POLLING_INTERVAL_MS, sender);
    }

    public static void cancelPollingAlarm() {
        if (ActivityTracker.getInstance().getApplication() == null) {
            return;
        }
        // Rebuilds the same action and receiver as startPollingAlarm, so the cancel matches that
        // alarm.
        Intent poll = new Intent(ActivityTracker.getInstance().getApplication(), CommonAlarmReceiver.class);
        poll.setAction(CommonAlarmReceiver.ACTION_FIVE_MINUTE_POLLING);
        cancelAlarmIntent(poll);
    }

    public static void startOneShotAlarm(Intent intent, long delayMs) {
        cancelAlarmIntent(intent);
        PendingIntent sender = PendingIntent.getBroadcast(ActivityTracker.getInstance().getApplication(), 0, intent, 2);
        AlarmManager am = (AlarmManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.ALARM_SERVICE);
        // Fires once, delayMs from now, waking the device if needed.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, sender);
    }

    public static void cancelAlarm(String action, String type) {
        if (ActivityTracker.getInstance().getApplication() == null) {
            return;
        }
        Intent duplicateInFlight = new Intent(ActivityTracker.getInstance().getApplication(), CommonAlarmReceiver.class);
        duplicateInFlight.setAction(action);
        // The type is part of intent matching, so only alarms scheduled with this action and this
        // type on CommonAlarmReceiver are cancelled.
        duplicateInFlight.setType(type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ActivityTracker.getInstance().getApplication(), 0, duplicateInFlight, 0);
        AlarmManager am = (AlarmManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public static void cancelAlarmIntent(Intent intent) {
        if (ActivityTracker.getInstance().getApplication() == null) {
            return;
        }
        PendingIntent duplicateInFlight = PendingIntent.getBroadcast(ActivityTracker.getInstance().getApplication(), 0, intent, 2);
        if (duplicateInFlight == null) {
            return;
        }

        AlarmManager am = (AlarmManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.ALARM_SERVICE);
        am.cancel(duplicateInFlight);
    }
}
