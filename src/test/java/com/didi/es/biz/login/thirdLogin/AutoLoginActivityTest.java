/*
 * Tests the third-party sign-in link against the local AppServer. The first test seeds a
 * code-to-phone pair in the server state and opens the link through the link page. It then follows
 * the started intent into AutoLoginActivity and polls until the config holds the phone. Finally it
 * checks that the server used up the code and issued a token for that user. The second test strips
 * the phone from the auth reply and checks that the page shows a dialog whose second button
 * finishes it.
 */
package com.didi.es.biz.login.thirdLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.main.SchemeActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import server.AppServer;
import server.ChangedAnswer;

/** A third-party app's sign-in link (didies://passenger/thirdapp?dest_page=autologin), opened by the app's link page, signs the user in with its auth code. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; the property cleared after the class removes the
        // server override it relies on.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Seeds the server's code table, created on first use, so that code-7010 exchanges for the
     * phone 13300007010.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void authCodeFromTheLinkSignsTheUserIn() throws Exception {
        ((Map<String, String>) AppServer.state.computeIfAbsent("thirdapp.codes", k -> new ConcurrentHashMap<String, String>()))
                .put("code-7010", "13300007010");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("didies://passenger/thirdapp?dest_page=autologin&auth_code=code-7010"));
        Robolectric.buildActivity(SchemeActivity.class, link).setup();
        // The link page passes the request on by starting another page. That intent must name
        // AutoLoginActivity and carry the code taken from the link's query.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("code-7010", opened.getStringExtra("auth_code"));

        Robolectric.buildActivity(AutoLoginActivity.class, opened).setup();
        // Sign-in finishes off the main thread, so the loop sleeps in real time and idles the
        // looper. It runs up to 100 rounds of 50 ms, about 5 seconds, until the phone is stored.
        for (int i = 0; i < 100 && !"13300007010".equals(ConfigManager.getInstance().getPhone()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("13300007010", ConfigManager.getInstance().getPhone());
        // The code was exchanged once, for a token of that user.
        assertEquals(false, ((Map<String, String>) AppServer.state.get("thirdapp.codes")).containsKey("code-7010"));
        // A token mapped to this phone shows that the exchange created a session for that user.
        assertEquals(true, ((Map<String, String>) AppServer.state.get("shell.tokens")).containsValue("13300007010"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void successWithoutAPhoneTellsTheUserInsteadOfLoadingOn() throws Exception {
        ((Map<String, String>) AppServer.state.computeIfAbsent("thirdapp.codes", k -> new ConcurrentHashMap<String, String>()))
                .put("code-7011", "13300007011");
        // Inside this block the server's reply to the auth operation has no phone field, so the
        // exchange succeeds without one.
        ChangedAnswer.during("esapp.service.example/esapp/eThirdPartyAuth", reply -> reply.remove("phone"), () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoLoginActivity.class).putExtra("auth_code", "code-7011");
            AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class, intent).setup().get();
            // Polls the same way, up to about 5 seconds, until any dialog has been shown.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            }
            // The page, whose back key does nothing, offers its way out: 知道了 leaves it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            // fw_dialog_second is the 知道了 button named in the comment above.
            dialog.findViewById(R.id.fw_dialog_second).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        });
    }
}
