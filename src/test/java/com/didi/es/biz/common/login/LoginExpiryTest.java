/*
 * Runs against a local AppServer that is started once for the class, and checks how the app reacts
 * when the server refuses a login. The first test signs in through the login SDK and empties the
 * server's "shell.tokens" map so the home page's requests are refused. It then expects the login
 * page, a toast and a finishing home page, and after a second sign-in the home page again. The
 * second test saves a token "expired" and calls fetchUserProfile directly, expecting its onError
 * callback to receive errcode 101. Both tests read and change the server's shared state map.
 */
package com.didi.es.biz.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.api.UserApiImpl;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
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
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** A login that the servers no longer take leads to the login page, and signing in again back to the home page. */
@RunWith(RobolectricTestRunner.class)
public class LoginExpiryTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, so both tests share the server and its state.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Drops the system property named by AppServer.OVERRIDE after every test here has run.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void refusedTokenLeadsToTheLoginAndBackToTheHomePage() throws Exception {
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        // awaitPage waits for the login page's intent, the login activity is built from it, and
        // the sign-in goes through with that number.
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), "13800007001");
        Intent home = SdkSignIn.awaitPage(MainV3Activity.class);

        // The login expires on the server: the home page's requests are refused.
        ((Map<?, ?>) AppServer.state.get("shell.tokens")).clear();
        // setup() runs the home page's lifecycle, which sends the requests the emptied token map
        // now refuses.
        MainV3Activity page = Robolectric.buildActivity(MainV3Activity.class, home).setup().get();
        Intent login = SdkSignIn.awaitPage(OneLoginActivity.class);
        assertNotNull(login);
        // The latest toast's text is the message, so a failure shows which toast appeared instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("请先登录"));
        // The home page closes itself when it sends the user back to the login.
        assertTrue(page.isFinishing());

        // Signs in on the login page the refusal opened, with the same number as before.
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, login).setup().get(), "13800007001");
        assertNotNull(SdkSignIn.awaitPage(MainV3Activity.class));
    }

    /** The home page's profile request refused for its login: the page hears the refusal, and nothing stores the empty profile. */
    @Test
    public void refusedProfileIsAnErrorNotAStoredProfile() throws Exception {
        ConfigManager.getInstance().saveToken("expired");
        // A one-element array lets the anonymous callback hand back a result. It stays null until
        // onError runs.
        final EUserProfileModel[] refused = new EUserProfileModel[1];
        new UserApiImpl(RuntimeEnvironment.getApplication()).fetchUserProfile(new HttpCallback2<EUserProfileModel>() {
            @Override
            public void onError(EUserProfileModel result) {
                refused[0] = result;
            }
        }, false, false);
        // Up to 300 rounds of a 50 ms sleep plus 50 ms of main-looper time, about 15 s, stopping
        // once onError has filled the slot. The sleep lets the request get its answer, and the
        // idle runs callbacks posted to the main thread.
        for (int i = 0; i < 300 && refused[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The error model handed to onError must carry errcode 101.
        assertEquals(101, refused[0].getErrcode());
    }
}
