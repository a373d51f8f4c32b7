/*
 * Follows the forgotten-password link from the password page into the reset page. The test gets a
 * code from the server and submits it, then expects the set-password page next. It also expects
 * ConfigManager's token to belong, on the server, to the phone typed on the first page.
 */
package com.didi.es.comm.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.didi.biz.config.ConfigManager;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** Forgotten password, as the password login's link opens it: the code sent by SMS signs in and leads to setting a new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void codeSentToThePhoneLeadsToSettingAPassword() throws Exception {
        String phone = "13700002468";
        LoginPwdActivity pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.login_phone_input)).setText(phone);
        pwd.findViewById(R.id.login_tv_forget_pwd).performClick();
        // Robolectric only records the start, so the reset page is built from that intent and gets
        // the phone from it.
        Intent intent = shadowOf(pwd).getNextStartedActivity();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();

        reset.findViewById(R.id.login_tv_get_code).performClick();
        String code = LoginTestUsers.codeOf(phone);
        // Polls the code first, then runs a second of looper time so the page handles its get-code
        // reply before the code is entered.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) reset.findViewById(R.id.codeET)).setText(code);
        reset.findViewById(R.id.confirmBtn).performClick();
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        // The code sign-in stored a token that the server's shell.tokens maps back to this phone.
        assertEquals(phone, LoginTestUsers.phoneOf(ConfigManager.getInstance().getToken()));
    }
}
