/*
 * Drives the code login page against the server that AppServer.start runs, with LoginTestUsers
 * reading the codes and tokens that server keeps in its state. Each test builds the page with
 * Robolectric and clicks get-code. It then gives the page a code: the real one, one with its first
 * digit changed, or one placed in a fake SMS inbox. After that it runs the main looper until
 * another page starts, a toast appears or a countdown ends. ConfigManager's token is process-wide,
 * and the tests read it to learn who signed in.
 */
package com.didi.es.comm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The code login, as the password login's switch opens it: the code sent by SMS signs the phone in. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerCodeActivityTest {

    /**
     * Starts the server before any test, so LoginTestUsers.call, which builds its URL from the
     * AppServer.OVERRIDE property, has something to reach.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the property holding the server's base URL, so later test classes in the same JVM do
     * not build URLs from it.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void codeSentToThePhoneLogsInAndOpensMain() throws Exception {
        // Each test uses its own phone, because the server keeps codes and tokens per phone and
        // codeOf looks them up by phone.
        String phone = "13900005678";
        // Starts from the password page, so the test also covers how that page's switch hands the
        // typed phone to the code page.
        LoginPwdActivity pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.login_phone_input)).setText(phone);
        pwd.findViewById(R.id.login_change_tv).performClick();
        // Under Robolectric the click only records the start intent, so the code page is built by
        // hand from that intent.
        Intent intent = shadowOf(pwd).getNextStartedActivity();
        LoginVerCodeActivity login = Robolectric.buildActivity(LoginVerCodeActivity.class, intent).setup().get();

        // Asks for a code; codeOf then polls the server's shell.codes map for this phone, 100
        // tries of 50 ms, about five seconds.
        login.findViewById(R.id.login_tv_get_code).performClick();
        String code = LoginTestUsers.codeOf(phone);
        // Runs one second of main-looper time so the page handles its get-code reply before the
        // code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) login.findViewById(R.id.login_vcode_input)).setText(code);
        login.findViewById(R.id.login_btn_submit).performClick();
        // awaitStarted idles the looper up to 400 times 50 ms, about twenty seconds, and skips
        // intents that name no page.
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token the page stored in ConfigManager must map, in the server's shell.tokens, to
        // the phone that was typed.
        assertEquals(phone, LoginTestUsers.phoneOf(ConfigManager.getInstance().getToken()));
    }

    /** A wrong code shows the server's refusal and signs nobody in. */
    @Test
    public void wrongCodeStaysOnTheLogin() throws Exception {
        String phone = "13900002468";
        // Empties the token, so the last assertion sees that this login stored none, whatever an
        // earlier test left in ConfigManager.
        ConfigManager.getInstance().setToken("");
        // Built straight from an intent carrying the phone extra, as the switch would pass it.
        LoginVerCodeActivity login = Robolectric.buildActivity(LoginVerCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();

        login.findViewById(R.id.login_tv_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        String code = LoginTestUsers.codeOf(phone);
        ((EditText) login.findViewById(R.id.login_vcode_input)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        login.findViewById(R.id.login_btn_submit).performClick();

        // A null from awaitStarted takes its full twenty seconds, which also gives the refusal
        // reply time to arrive and show its toast.
        assertNull(LoginTestUsers.awaitStarted());
        // toastShown checks every toast shown so far for this text in the view with id
        // txtViewContent.
        assertTrue(LoginTestUsers.toastShown("验证码错误", R.id.txtViewContent));
        assertEquals("", ConfigManager.getInstance().getToken());
    }

    /** A number cut short while the code's countdown runs keeps get-code off when the countdown ends. */
    @Test
    public void getCodeStaysOffForAShortNumberAfterTheCountdown() throws Exception {
        String phone = "13900003579";
        LoginVerCodeActivity login = Robolectric.buildActivity(LoginVerCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        TextView getCode = login.findViewById(R.id.login_tv_get_code);
        // The label from before the click; a changed text below shows the countdown has started.
        String label = getCode.getText().toString();

        getCode.performClick();
        // Polls up to 200 times 50 ms, about ten seconds, until the label text changes after the
        // click.
        for (int i = 0; i < 200 && label.contentEquals(getCode.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(label.contentEquals(getCode.getText())); // the countdown runs
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone.substring(0, 10));
        // Idles 61 seconds of looper time, enough in this test for the countdown to end. The label
        // is then back, but the button must stay disabled because the number is short.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

        assertEquals(label, getCode.getText().toString());
        assertFalse(getCode.isEnabled());
    }

    /** With READ_SMS granted, the code in the message that arrives is filled in and signs the phone in. */
    @Test
    public void codeArrivingBySmsLogsIn() throws Exception {
        String phone = "13900001357";
        Application app = RuntimeEnvironment.getApplication();
        // Grants READ_SMS so the page is allowed to query the inbox.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(Inbox.class, "sms");
        LoginVerCodeActivity login = Robolectric.buildActivity(LoginVerCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();

        login.findViewById(R.id.login_tv_get_code).performClick();
        // Wraps the server's real code in a message text; Inbox.query returns it as its one row on
        // the next query.
        Inbox.body = "【企业出行】您的验证码登录验证码为(" + LoginTestUsers.codeOf(phone) + ")";
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        Intent next = LoginTestUsers.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, LoginTestUsers.phoneOf(ConfigManager.getInstance().getToken()));
    }

    /** The phone's inbox: the one message received, of type 1. */
    public static class Inbox extends ContentProvider {
        /**
         * Set by the test and read by query; while it is null, the inbox is empty.
         */
        static String body;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row per message, with the columns type and body; the one row present always has
            // type 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{"type", "body"});
            if (body != null) {
                cursor.addRow(new Object[]{1, body});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The page only reads this inbox: writes change nothing and report zero rows or a null
            // Uri.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
