/*
 * Covers the scheduling and receiving side of the app's alarms with Robolectric's AlarmManager
 * shadow, running with a plain Application instead of the app's own.
 * AlarmScheduler.startPollingAlarm must set a repeating alarm whose PendingIntent carries the
 * five-minute polling action, and cancelPollingAlarm must remove it. CommonAlarmReceiver passes
 * the free-secret check action to the static handler set on it, as a message on that handler's
 * looper, and sends nothing for an intent without that action.
 */
package com.didi.es.biz.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** The polling alarm is set every five minutes, and the free-secret check alarm reaches its page's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAlarmReceiverTest {

    @Test
    public void pollingAlarmRepeatsEveryFiveMinutesUntilCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        AlarmScheduler.startPollingAlarm("order-1");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 300000 ms is 5 × 60 × 1000, the five-minute repeat interval.
        assertEquals(300000L, alarm.getIntervalMs());
        // The alarm's PendingIntent is unwrapped through its shadow to read the intent it will
        // fire.
        assertEquals(CommonAlarmReceiver.ACTION_FIVE_MINUTE_POLLING, shadowOf(alarm.operation).getSavedIntent().getAction());

        AlarmScheduler.cancelPollingAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void freeSecretCheckReachesTheHandlerSet() {
        final List<Integer> heard = new ArrayList<>();
        // The handler runs on the main looper, so its messages are held until the looper is idled
        // below.
        CommonAlarmReceiver.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });

        new CommonAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(CommonAlarmReceiver.ACTION_CHECK_FREE_SECRET_RESULT));
        // An intent with no action must send no message, so only one arrives.
        new CommonAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(1000, (int) heard.get(0));
        // The handler is held statically, so it is cleared here and later tests do not find this
        // one still set.
        CommonAlarmReceiver.setHandler(null);
    }
}
