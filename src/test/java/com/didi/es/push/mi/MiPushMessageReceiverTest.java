package com.didi.es.push.mi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.didi.es.psngr.esbase.push.out.PushManager;
import com.didi.es.push.storage.PushPreferences;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.AppServer;

/** A new Xiaomi registration id is sent to the push server, and marked sent once the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The push key store lives as long as the process: later tests start without these ids. */
    @After
    public void forgetIds() {
        PushPreferences.removeKey(RuntimeEnvironment.getApplication(), PushPreferences.MI_KEY);
        PushPreferences.removeKey(RuntimeEnvironment.getApplication(), PushPreferences.MI_OLD_KEY);
        PushManager.getInstance().clear();
    }

    @Test
    public void registrationIdIsUploadedForTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the application delegate hands the push layer after login
        PushManager.init(app, "13800000000", "token-1", 1001L, false);
        Intent register = new Intent().putExtra(PushMessageReceiver.KEY_COMMAND,
                new MiPushCommandMessage("register", Collections.singletonList("mi-reg-2"), 0L));

        new MiPushMessageReceiver().onReceive(app, register);
        for (int i = 0; i < 300 && !"mi-reg-2".equals(PushPreferences.get(app, "push_mi_old_key")); i++) {
            Thread.sleep(50);
        }

        assertEquals("mi-reg-2", PushPreferences.get(app, "push_mi_old_key"));
    }
}
