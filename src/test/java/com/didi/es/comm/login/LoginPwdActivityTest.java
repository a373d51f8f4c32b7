package com.didi.es.comm.login;

import static org.junit.Assert.assertEquals;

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
        LoginTestUsers.register(phone, "secret123");
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("secret123");
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, LoginTestUsers.phoneOf(ConfigManager.getInstance().getToken()));
    }
}
