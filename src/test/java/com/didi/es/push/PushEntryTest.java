/*
 * Checks that each push channel (a notification click through SchemeDispatcher, a Xiaomi message,
 * a Getui pass-through) opens the launcher page carrying the payload and a channel tag, and that
 * Xiaomi registration ids are stored. Every test builds the intent or message its channel
 * delivers, runs the component under Robolectric, and reads the next activity start that the
 * shadow application recorded. assertLauncherOpenedWith compares that intent's class name and its
 * push_data and push_type extras. With @Config naming a plain Application, the app's own start-up
 * does not run, so setUp installs ActivityTracker itself before each test.
 */
package com.didi.es.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.push.gt.service.GTPushIntentService;
import com.didi.es.push.mi.MiPushMessageReceiver;
import com.didi.es.push.storage.PushPreferences;
import com.igexin.sdk.GTIntentService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** System pushes open the app's launcher page with the payload, and channel ids are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushEntryTest {

    /**
     * The same payload goes into every channel and is compared verbatim, so it has to pass through
     * each path unchanged.
     */
    private static final String PAYLOAD = "{\"payload_type\":1005,\"title\":\"行程提醒\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
    }

    @Test
    public void notificationClickOpensLauncherWithPayload() {
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("didiespush://passenger"))
                .putExtra("push_data", PAYLOAD);
        ActivityController<SchemeDispatcher> controller = Robolectric.buildActivity(SchemeDispatcher.class, click).create();

        // The dispatcher finishes itself inside onCreate, after handing the payload on.
        assertTrue(controller.get().isFinishing());
        assertLauncherOpenedWith(shadowOf(app).getNextStartedActivity(), "geitui");
    }

    @Test
    public void xiaomiNotificationOpensLauncherWithItsContent() {
        MiPushMessage message = new MiPushMessage();
        message.setContent(PAYLOAD);
        // A Xiaomi click carries its message under key_message and no data URI, yet it still
        // reaches the launcher, tagged as xiaomi.
        Intent click = new Intent().putExtra("key_message", message);
        Robolectric.buildActivity(SchemeDispatcher.class, click).create();

        assertLauncherOpenedWith(shadowOf(app).getNextStartedActivity(), "xiaomi");
    }

    @Test
    public void clickWithOtherSchemeOpensNothing() {
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("https://passenger")).putExtra("push_data", PAYLOAD);
        Robolectric.buildActivity(SchemeDispatcher.class, click).create();

        // Only the didiespush scheme is dispatched; for any other scheme nothing starts, so no
        // intent is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getuiPassThroughMessageOpensLauncher() {
        Intent delivery = new Intent(app, GTPushIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD)
                .putExtra(GTIntentService.ACTION_PAYLOAD, PAYLOAD.getBytes());
        // startCommand runs onStartCommand with flags 0 and start id 1; the payload travels as
        // bytes under the ACTION_PAYLOAD key.
        Robolectric.buildService(GTPushIntentService.class, delivery).create().startCommand(0, 1);

        assertLauncherOpenedWith(shadowOf(app).getNextStartedActivity(), "geitui");
    }

    @Test
    public void xiaomiRegistrationIdIsKeptOnlyFromRegisterCommand() {
        new MiPushMessageReceiver().onReceive(app, command("subscribe-topic", "topic-1"));
        // A command other than register leaves the key unset, which reads back as an empty string.
        assertEquals("", PushPreferences.get(app, "push_mi_key"));

        new MiPushMessageReceiver().onReceive(app, command("register", "mi-reg-1"));
        assertEquals("mi-reg-1", PushPreferences.get(app, "push_mi_key"));
    }

    private static Intent command(String name, String argument) {
        // The final 0L is the command's result code.
        return new Intent().putExtra(PushMessageReceiver.KEY_COMMAND,
                new MiPushCommandMessage(name, Collections.singletonList(argument), 0L));
    }

    private void assertLauncherOpenedWith(Intent opened, String pushType) {
        assertEquals("com.didi.es.main.StartActivity", opened.getComponent().getClassName());
        assertEquals(PAYLOAD, opened.getStringExtra("push_data"));
        assertEquals(pushType, opened.getStringExtra("push_type"));
    }
}
