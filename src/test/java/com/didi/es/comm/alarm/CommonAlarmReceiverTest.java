/*
 * Replaces the receiver's static handler with one that records each message's what. It then
 * schedules the repeating alarm through AlarmScheduler and fires the scheduled PendingIntent by
 * hand. Idling the main looper delivers whatever the receiver sent on to that handler.
 */
package com.didi.es.comm.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.es.biz.alarm.AlarmScheduler;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The free-secret sign page's repeating check alarm reaches the receiver the manifest names, and through it the page's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAlarmReceiverTest {

    @Test
    public void signCheckAlarmReachesThePagesHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        final List<Integer> heard = new ArrayList<>();
        CommonAlarmReceiver.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });

        AlarmScheduler.startRepeatingAlarm(new Intent(app, CommonAlarmReceiver.class).setAction("check_free_secret_result"), 3000);
        // peekNextScheduledAlarm returns the alarm just scheduled. Sending its operation delivers
        // the broadcast without waiting out the 3000 ms interval.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        // The handler runs on the main looper, so its message is recorded only after idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        // Exactly one message, with what equal to 1000, is expected for the
        // check_free_secret_result action.
        assertEquals(1000, (int) heard.get(0));
        // The handler is static, so it is cleared to stop this test's list from collecting
        // messages in later tests.
        CommonAlarmReceiver.setHandler(null);
    }
}
