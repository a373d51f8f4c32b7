/*
 * Signs one test user in, then opens a sign-in link naming a different phone through
 * SchemeActivity, which starts the home page. The test picks that home-page intent out of the
 * started queue, builds the page from it and polls the showing dialogs' text for the switch
 * prompt. It then checks that the prompt masks both numbers, that only one dialog ever asked, and
 * that no further home page was started.
 */
package com.didi.es.biz.roam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.home.v3.home.MainV3ActivityTest;
import com.didi.biz.config.ConfigManager;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** A sign-in link (h5login) for another account than the signed-in one asks on the home page whether to switch, naming both. */
@RunWith(RobolectricTestRunner.class)
public class SchemeSwitchUserTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Concatenates the visible text, as MainV3ActivityTest.shown renders it, of dialogs still
     * showing. Dialogs already dismissed add nothing.
     */
    private static String shownDialogs() {
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.append(MainV3ActivityTest.shown(dialog.getWindow().getDecorView()));
            }
        }
        return shown.toString();
    }

    @Test
    public void linkForAnotherAccountNamesTheCurrentAccountAndTheLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test's application, as in a process of its own: the tracker and the dispatcher follow its pages.
        ActivityTracker.install(app);
        SchemeDispatcher.getInstance().register(app);
        String phone = "13300004611";
        String token = LoginTestUsers.login(phone, null); // signed in on the newer shell
        // The same phone and token go to the login store, the config manager and the car
        // preferences, so every holder of the account names 13300004611.
        LoginStore.getInstance().saveSession(token, phone, 1L, 1);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        CarPreferences.getInstance().savePhone(phone);

        Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("didies://passenger?type=2&destPage=h5login&token=T-9&phone=13300004612"))).setup();
        Intent home;
        // Skips started intents until the home page. If the queue empties first, home is null and
        // the next assertion fails.
        do {
            home = shadowOf(app).getNextStartedActivity();
        } while (home != null && !MainV3Activity.class.getName().equals(home.getComponent().getClassName()));
        assertNotNull(home);
        // The home page takes the link up.
        Robolectric.buildActivity(MainV3Activity.class, home).setup();
        // Polls up to 100 rounds of 20 ms, about 2 seconds, for the prompt text.
        for (int i = 0; i < 100 && !shownDialogs().contains("切换到账号"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }

        String shown = shownDialogs();
        // The message argument prints everything shown on failure. Masking keeps the first three
        // and last four digits, so 13300004611 becomes 133****4611.
        assertTrue(shown, shown.contains("当前账号：133****4611"));
        assertTrue(shown, shown.contains("是否切换到账号：133****4612？"));
        // Asked once, on the home page, which starts no further home page that would ask again.
        int asked = 0;
        // Scans every dialog ever shown, dismissed or not, so a second prompt that opened and
        // closed would still raise the count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (MainV3ActivityTest.shown(dialog.getWindow().getDecorView()).contains("切换到账号")) {
                asked++;
            }
        }
        assertEquals(1, asked);
        // Whatever was started after the home page must not be another home page.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainV3Activity.class.getName(), next.getComponent().getClassName());
        }
    }
}
