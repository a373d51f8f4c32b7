package com.didi.es.biz.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.AppServer;

/** A login that the servers no longer take leads to the login page, and signing in again back to the home page. */
@RunWith(RobolectricTestRunner.class)
public class LoginExpiryTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void refusedTokenLeadsToTheLoginAndBackToTheHomePage() throws Exception {
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), "13800007001");
        Intent home = SdkSignIn.awaitPage(MainV3Activity.class);

        // The login expires on the server: the home page's requests are refused.
        ((Map<?, ?>) AppServer.state.get("shell.tokens")).clear();
        MainV3Activity page = Robolectric.buildActivity(MainV3Activity.class, home).setup().get();
        Intent login = SdkSignIn.awaitPage(OneLoginActivity.class);
        assertNotNull(login);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, login).setup().get(), "13800007001");
        assertNotNull(SdkSignIn.awaitPage(MainV3Activity.class));
    }
}
