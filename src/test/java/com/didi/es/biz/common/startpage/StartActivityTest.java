package com.didi.es.biz.common.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The newer start page: once it has waited for the location, a signed-in user goes to the newer home page, others to the login. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static String nextPage() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(start.isFinishing());
        Intent next;
        String page = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                page = next.getComponent().getClassName();
            }
        }
        return page;
    }

    @Test
    public void signedInUserGoesToTheHomePage() {
        LoginStore.getInstance().saveSession("token-7", "13300007777", 7777L, 1);
        assertEquals("com.didi.es.biz.common.home.v3.home.MainV3Activity", nextPage());
    }

    @Test
    public void signedOutUserGoesToTheLogin() {
        LoginStore.getInstance().clearSession();
        assertEquals("com.didi.es.biz.login.PreLoginActivity", nextPage());
    }
}
