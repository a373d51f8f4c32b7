/*
 * Signs a user in through the login page that go2Login opens, then waits for the home page. It
 * logs out through the settings page's exit row and the dialog's fw_dialog_first button, checks
 * that the login service reports logged out, and signs in again on the login page that then opens.
 */
package com.didi.es.biz.common.home.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.psngr.R;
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
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** The newer settings page's 退出登录: the login page opens, and signing in again opens the home page. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void logoutThenSignInOpensTheHomePage() throws Exception {
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        // awaitPage yields the intent of the opened login page, which is built and signed in with
        // the phone. The second awaitPage must then find the home page.
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), "13800007003");
        assertNotNull(SdkSignIn.awaitPage(MainV3Activity.class));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The test confirms through the dialog's fw_dialog_first button, after which isLoggedIn
        // must be false.
        confirm.findViewById(R.id.fw_dialog_first).performClick();
        assertFalse(OneLoginFacade.getLoginService().isLoggedIn());

        // After the logout a new login page must open, and signing in on it must again lead to
        // MainV3Activity.
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), "13800007003");
        assertNotNull(SdkSignIn.awaitPage(MainV3Activity.class));
    }
}
