/*
 * Opens the pay-method list's CreditPayActivity with a SignInfo whose activity, notice and button
 * texts are set by hand, so the page has its texts without fetching them, and taps its button
 * against the local AppServer. The server refuses signs unless the test puts "pay.sign.accept"
 * into its shared state, and the @After step removes the key again. A refusal must show the
 * service's message and leave the button usable. An accepted sign must switch the button to its
 * opened text, disable it and hand a SignResult back as the activity result.
 */
package com.didi.payment.paymethod.feature.china.sign.view.activity;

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
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignResult;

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

/** The pay method list's credit pay page shows the channel's texts it is given and signs credit pay with the payment service. */
@RunWith(RobolectricTestRunner.class)
public class CreditPayActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @After
    public void refuseSigns() {
        AppServer.state.remove("pay.sign.accept");
    }

    private static CreditPayActivity open(String phone) throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        SignInfo info = new SignInfo();
        info.activityMsg = "先乘车，后付款";
        info.noticeMsg = "行程结束自动扣款";
        info.buttonMsg = "立即开通";
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // start only asks the list activity to launch the page; the launched intent is read from
        // the list's shadow and built into a real page with setup.
        CreditPayActivity.start(list, info);
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CreditPayActivity.class, started).setup().get();
    }

    /** Taps the button and waits until the sign's answer has done what it does. */
    private static void tapAndWait(TextView button, BooleanSupplier answered) throws InterruptedException {
        button.performClick();
        // Each round sleeps 25 ms for the service call's thread and advances the main looper 25 ms
        // to run its posted answer; after 400 rounds, about 10 s, the assert fails.
        for (int i = 0; i < 400 && !answered.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(answered.getAsBoolean());
    }

    @Test
    public void refusedSignShowsTheServicesMessageAndKeepsTheButton() throws Exception {
        CreditPayActivity page = open("13800005631");
        TextView commit = page.findViewById(R.id.commit_btn);
        assertEquals("先乘车，后付款", ((TextView) page.findViewById(R.id.subtitle)).getText().toString());

        tapAndWait(commit, () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("签约失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(commit.isEnabled());
    }

    @Test
    public void signedCreditPayIsHandedBackToTheCaller() throws Exception {
        AppServer.state.put("pay.sign.accept", true);
        CreditPayActivity page = open("13800005632");
        TextView commit = page.findViewById(R.id.commit_btn);

        tapAndWait(commit, () -> !commit.isEnabled());
        // The test finishes the page itself, and the result code and result intent it set are then
        // read from its shadow.
        page.finish();

        assertEquals(page.getString(R.string.paymethod_pay_opened_text), commit.getText().toString());
        assertFalse(commit.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result intent carries the SignResult under "sign_result", and an accepted sign is
        // expected to come back with errNo 0.
        assertEquals(0, ((SignResult) shadowOf(page).getResultIntent().getSerializableExtra("sign_result")).errNo);
    }
}
