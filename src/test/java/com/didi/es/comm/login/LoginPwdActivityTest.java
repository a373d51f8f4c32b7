/*
 * Holds three tests of the password login page, run against the local AppServer. The success and
 * refusal tests register a phone and password with the server through LoginTestUsers, type into
 * the page's fields and press submit. They then check where the app went and what it stored. The
 * third test only watches the submit button's enabled state as the fields change.
 */
package com.didi.es.comm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.didi.biz.config.ConfigManager;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The password login: typing a phone and password and pressing the button signs in and opens the main page. */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void phoneAndPasswordLogInAndOpenMain() throws Exception {
        String phone = "13800001234";
        // Registering first makes the account exist on the server, and each test uses its own
        // phone so the accounts do not clash.
        LoginTestUsers.register(phone, "secret123");
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("secret123");
        login.findViewById(R.id.login_btn_submit).performClick();
        // awaitStarted returns the next started activity's intent, or null when nothing starts,
        // which the refusal test relies on.
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored token is mapped back to its phone, showing that the saved token belongs to
        // this account.
        assertEquals(phone, LoginTestUsers.phoneOf(ConfigManager.getInstance().getToken()));
        // The login SDK's store must hold the phone too, not only the app's config.
        assertEquals(phone, LoginStore.getInstance().getPhone());
    }

    /** The server's refusal is shown (it comes as an error code, which the page's handler takes). */
    @Test
    public void wrongPasswordStaysOnTheLogin() throws Exception {
        String phone = "13800004321";
        LoginTestUsers.register(phone, "secret123");
        // The token is emptied first, so the final check shows that a refused login stores
        // nothing.
        ConfigManager.getInstance().setToken("");
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("secret124");
        login.findViewById(R.id.login_btn_submit).performClick();

        assertNull(LoginTestUsers.awaitStarted());
        // The toast is found by its text view id and must show the refusal text.
        assertTrue(LoginTestUsers.toastShown("手机号或密码错误", R.id.txtViewContent));
        assertFalse(login.isFinishing());
        assertEquals("", ConfigManager.getInstance().getToken());
    }

    /** The button takes an 11-digit phone and a password of at least 6 characters. */
    @Test
    public void submitWaitsForAFullPhoneAndPassword() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_input);
        EditText pwd = login.findViewById(R.id.login_pwd_input);
        View submit = login.findViewById(R.id.login_btn_submit);

        // Ten digits is one short of a full phone, so the button stays off even with a long enough
        // password.
        phone.setText("1380000123");
        pwd.setText("secret123");
        assertFalse(submit.isEnabled());
        phone.setText("13800001234");
        assertTrue(submit.isEnabled());
        // Five characters is one below the minimum, so the button turns off again even though the
        // phone is now complete.
        pwd.setText("12345");
        assertFalse(submit.isEnabled());
    }
}
