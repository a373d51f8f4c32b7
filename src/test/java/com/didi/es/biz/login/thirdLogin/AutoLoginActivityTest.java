package com.didi.es.biz.login.thirdLogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.main.SchemeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** A third-party app's sign-in link (didies://passenger/thirdapp?dest_page=autologin), opened by the app's link page, signs the user in with its auth code. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void authCodeFromTheLinkSignsTheUserIn() throws Exception {
        ((Map<String, String>) AppServer.state.computeIfAbsent("thirdapp.codes", k -> new ConcurrentHashMap<String, String>()))
                .put("code-7010", "13300007010");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("didies://passenger/thirdapp?dest_page=autologin&auth_code=code-7010"));
        Robolectric.buildActivity(SchemeActivity.class, link).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("code-7010", opened.getStringExtra("auth_code"));

        Robolectric.buildActivity(AutoLoginActivity.class, opened).setup();
        for (int i = 0; i < 100 && !"13300007010".equals(ConfigManager.getInstance().getPhone()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("13300007010", ConfigManager.getInstance().getPhone());
        // The code was exchanged once, for a token of that user.
        assertEquals(false, ((Map<String, String>) AppServer.state.get("thirdapp.codes")).containsKey("code-7010"));
        assertEquals(true, ((Map<String, String>) AppServer.state.get("shell.tokens")).containsValue("13300007010"));
    }
}
