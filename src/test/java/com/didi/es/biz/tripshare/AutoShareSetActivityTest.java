/*
 * Opens the automatic trip-sharing settings page the way the guide does and checks that its switch
 * both shows and changes the server's setting. open() runs AutoShareGuideAction on a bare
 * FragmentActivity and builds the page from the intent it started. It then waits for
 * AutoShareManager's setting to be replaced by the server's answer. The test logs in and expects
 * the switch off, then clicks it. It polls AppServer.state until the upload arrives under the
 * token, then reopens the page and expects the switch on.
 */
package com.didi.es.biz.tripshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.tripshare.guidecomp.presenter.AutoShareGuideAction;
import com.didi.es.biz.tripshare.model.AutoShareManager;
import com.didi.es.biz.tripshare.model.AutoShareSetModel;
import com.didi.es.comm.login.LoginTestUsers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The guide's button opens the automatic trip-sharing settings; the switch shows and changes the server's setting. */
@RunWith(RobolectricTestRunner.class)
public class AutoShareSetActivityTest {

    /**
     * Starts the app server before any test of the class sends requests.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the JVM-wide property named by AppServer.OVERRIDE so it does not leak into later test
     * classes.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Runs up to 300 rounds of a 50 ms real sleep plus a 50 ms main-looper advance, about 15 s,
     * before the final assert fails the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Searches depth-first for the first Switch in the tree, checking the node itself before its
     * children; returns null if there is none.
     */
    private static Switch switchOf(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = switchOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns only after the page has received the server's setting, so callers can read the
     * switch right away.
     */
    private static AutoShareSetActivity open() throws InterruptedException {
        FragmentActivity guide = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AutoShareGuideAction(guide).perform();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(AutoShareSetActivity.class.getName(), opened.getComponent().getClassName());
        // The guide must finish itself once it has started the settings page.
        assertTrue(guide.isFinishing());
        // Keeps the object AutoShareManager holds now. The wait compares by reference, so it ends
        // when a new object is stored, even if that object's values are equal.
        AutoShareSetModel held = AutoShareManager.getSetting();
        AutoShareSetActivity page = Robolectric.buildActivity(AutoShareSetActivity.class, opened).setup().get();
        // The page first shows the setting held from before; the server's answer replaces it.
        waitUntil(() -> AutoShareManager.getSetting() != held);
        return page;
    }

    @Test
    public void theSwitchTurnsAutomaticSharingOnAtTheServer() throws Exception {
        String phone = "13300005656";
        String token = LoginTestUsers.login(phone, null);
        // Both the phone and the token are set before the page opens.
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        AutoShareSetActivity page = open();
        Switch share = switchOf(page.getWindow().getDecorView());
        // A freshly logged-in user starts with automatic sharing off.
        assertFalse(share.isChecked());

        share.performClick();
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> stored = (Map<String, Map<String, Object>>) AppServer.state.get("order.autoshare");
        waitUntil(() -> stored.containsKey(token)); // the upload reached the server
        assertEquals(Boolean.TRUE, stored.get(token).get("autoshare"));
        // After finishing, the second open waits for a fresh server answer, so a checked switch
        // there shows that the stored value came back from the server.
        page.finish();
        assertTrue(switchOf(open().getWindow().getDecorView()).isChecked());
    }
}
