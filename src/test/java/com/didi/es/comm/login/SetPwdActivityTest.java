/*
 * Signs a phone in by code with LoginTestUsers.login and stores the phone and token in
 * ConfigManager, as a code sign-in leaves them. It then sets a password on the page and expects
 * the main page next. Finally it checks that the server now accepts the new password.
 */
package com.didi.es.comm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.didi.biz.config.ConfigManager;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** Setting a password after a code sign-in: the server takes it and the main page opens. */
@RunWith(RobolectricTestRunner.class)
public class SetPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void newPasswordIsSetAndMainOpens() throws Exception {
        String phone = "13600001357";
        ConfigManager.getInstance().setPhone(phone);
        // A null password makes login send a code and sign in with login_type 1.
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();

        ((EditText) set.findViewById(R.id.pwdET)).setText("newpass1");
        set.findViewById(R.id.confirmBtn).performClick();
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // login returns a token only if the server took the new password.
        assertNotNull(LoginTestUsers.login(phone, "newpass1"));
    }
}
