/*
 * Drives CreditPayActivity against the local AppServer, with a real login token for each test. The
 * page is started with null sign info, so it must fetch its texts itself, and open waits until the
 * subtitle is filled before a test acts. The "pay.sign.accept" key in the server's shared state
 * decides whether a sign is accepted, and it is removed after each test so that refusal is the
 * default. Each test uses its own phone, so one user's signed state does not show up for another.
 */
package com.didi.payment.paymethod.creditpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.payment.paymethod.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The credit pay page, opened without sign texts, loads them from the payment service and signs the channel there. */
@RunWith(RobolectricTestRunner.class)
public class CreditPayActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void clearServer() {
        // System properties are shared by the whole JVM, so leaving this one set would reach test
        // classes run later in the same process.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @After
    public void refuseSigns() {
        AppServer.state.remove("pay.sign.accept");
    }

    /**
     * Polls up to 400 times. Each round sleeps 25 ms of real time for the server call's thread,
     * then runs 25 ms of main-looper work for its posted answer, so the wait gives up after about
     * 10 s and the final assert reports the timeout.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static CreditPayActivity open(String phone) throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With null as the second argument the intent carries no sign info; the intent is taken
        // from the caller's shadow instead of being launched, then built into a real page.
        CreditPayActivity.start(caller, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        CreditPayActivity page = Robolectric.buildActivity(CreditPayActivity.class, started).setup().get();
        TextView subtitle = page.findViewById(R.id.subtitle);
        waitUntil(() -> subtitle.getText().length() > 0); // the sign status's answer
        return page;
    }

    @Test
    public void refusedSignOffersARetry() throws Exception {
        CreditPayActivity page = open("13800005621");
        TextView commit = page.findViewById(R.id.commit_btn);
        assertEquals("先乘车，后付款", ((TextView) page.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("立即开通", commit.getText().toString());

        commit.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the refusal

        assertEquals(page.getString(R.string.paymethod_dialog_sign_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(commit.isEnabled());
    }

    @Test
    public void acceptedSignDisablesTheButtonAndIsKept() throws Exception {
        AppServer.state.put("pay.sign.accept", true);
        CreditPayActivity page = open("13800005622");
        TextView commit = page.findViewById(R.id.commit_btn);

        commit.performClick();
        waitUntil(() -> !commit.isEnabled()); // the sign's answer

        assertEquals(page.getString(R.string.paymethod_didi_credit_pay_btn_signed), commit.getText().toString());
        assertFalse(commit.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Opening the page again as the same user must show the signed text, which shows the
        // service kept the sign and not just the button state.
        assertEquals("已开通", ((TextView) open("13800005622").findViewById(R.id.commit_btn)).getText().toString());
    }
}
