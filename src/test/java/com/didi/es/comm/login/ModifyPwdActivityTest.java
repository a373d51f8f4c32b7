/*
 * Tests the change-password page against the server from AppServer.start. Each test that needs a
 * user first signs up a fresh phone with LoginTestUsers.register, which does a code login and then
 * eResetPwd. It puts that phone and token in ConfigManager, fills the current, new and confirm
 * fields, and clicks submit. It checks the page, by whether it finishes or which toast it shows.
 * It also checks the server by logging in again with LoginTestUsers.login, which returns null when
 * the password is refused.
 */
package com.didi.es.comm.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Changing the password of the signed-in user: the current one and the new one twice. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void passwordIsChangedAndThePageCloses() throws Exception {
        // A different phone per test keeps each user registered on the server apart from the
        // others.
        String phone = "13500009753";
        ConfigManager.getInstance().setPhone(phone);
        // The page then acts for a signed-in user whose current password is oldpass1.
        ConfigManager.getInstance().setToken(LoginTestUsers.register(phone, "oldpass1"));
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();

        ((EditText) modify.findViewById(R.id.modify_ed_cur_pwd_input)).setText("oldpass1");
        ((EditText) modify.findViewById(R.id.modify_ed_new_pwd_input)).setText("newpass2");
        ((EditText) modify.findViewById(R.id.modify_ed_confirm_pwd_input)).setText("newpass2");
        modify.findViewById(R.id.modify_btn_confirm_submit).performClick();
        // Polls up to 400 times 50 ms, about twenty seconds, running the main looper so the reply
        // can finish the page.
        for (int i = 0; i < 400 && !modify.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(modify.isFinishing());
        assertNotNull(LoginTestUsers.login(phone, "newpass2"));
        // A null token means the server no longer takes the old password.
        assertNull(LoginTestUsers.login(phone, "oldpass1"));
    }

    /** A wrong current password: the page shows the server's refusal, stays open, and the password stays. */
    @Test
    public void wrongCurrentPasswordShowsTheServersMessage() throws Exception {
        String phone = "13500002222";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.register(phone, "oldpass1"));
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();

        ((EditText) modify.findViewById(R.id.modify_ed_cur_pwd_input)).setText("wrongpw1");
        ((EditText) modify.findViewById(R.id.modify_ed_new_pwd_input)).setText("newpass2");
        ((EditText) modify.findViewById(R.id.modify_ed_confirm_pwd_input)).setText("newpass2");
        modify.findViewById(R.id.modify_btn_confirm_submit).performClick();
        // Waits for the toast rather than for a finish, because on this refusal the page is
        // expected to stay open.
        for (int i = 0; i < 400 && !LoginTestUsers.toastShown("当前密码错误", R.id.txtViewContent); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(LoginTestUsers.toastShown("当前密码错误", R.id.txtViewContent));
        assertFalse(modify.isFinishing());
        // The old password still logging in shows the server kept it.
        assertNotNull(LoginTestUsers.login(phone, "oldpass1"));
    }

    /** New passwords that differ are not sent: the page says so and the current password stays. */
    @Test
    public void differingNewPasswordsAreNotSent() throws Exception {
        String phone = "13500001111";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.register(phone, "oldpass1"));
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();

        ((EditText) modify.findViewById(R.id.modify_ed_cur_pwd_input)).setText("oldpass1");
        ((EditText) modify.findViewById(R.id.modify_ed_new_pwd_input)).setText("newpass2");
        ((EditText) modify.findViewById(R.id.modify_ed_confirm_pwd_input)).setText("newpass3");
        modify.findViewById(R.id.modify_btn_confirm_submit).performClick();
        // A fixed half second is waited out, since there is no reply to poll for when nothing is
        // sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);

        assertTrue(LoginTestUsers.toastShown("两次输入的密码不一致", R.id.txtViewContent));
        assertFalse(modify.isFinishing());
        // The password is unchanged on the server, so no request changed it.
        assertNotNull(LoginTestUsers.login(phone, "oldpass1"));
    }

    /** A new password shorter than the rule's six characters is refused, and the page says how long it must be. */
    @Test
    public void shortNewPasswordIsRefused() {
        // No user is registered and nothing is waited for: the length check is expected to toast
        // right in the click, before any request.
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();

        ((EditText) modify.findViewById(R.id.modify_ed_cur_pwd_input)).setText("oldpass1");
        ((EditText) modify.findViewById(R.id.modify_ed_new_pwd_input)).setText("abc12");
        ((EditText) modify.findViewById(R.id.modify_ed_confirm_pwd_input)).setText("abc12");
        modify.findViewById(R.id.modify_btn_confirm_submit).performClick();

        assertTrue(LoginTestUsers.toastShown("密码至少6位", R.id.txtViewContent));
        assertFalse(modify.isFinishing());
    }
}
