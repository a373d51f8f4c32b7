package com.didi.es.comm.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The code login, as the password login's switch opens it: the code sent by SMS signs the phone in. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerCodeActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void codeSentToThePhoneLogsInAndOpensMain() throws Exception {
        String phone = "13900005678";
        LoginPwdActivity pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.login_phone_input)).setText(phone);
        pwd.findViewById(R.id.login_change_tv).performClick();
        Intent intent = shadowOf(pwd).getNextStartedActivity();
        LoginVerCodeActivity login = Robolectric.buildActivity(LoginVerCodeActivity.class, intent).setup().get();

        login.findViewById(R.id.login_tv_get_code).performClick();
        String code = LoginTestUsers.codeOf(phone);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) login.findViewById(R.id.login_vcode_input)).setText(code);
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, LoginTestUsers.phoneOf(ConfigManager.getInstance().getToken()));
    }
}
