/*
 * Opens the family-pay SignActivity with an invitation JSON in its "data" extra and checks it
 * against the local AppServer. Before opening, tests put three things into the server's shared
 * state: who sent each invitation ("pay.family"), each user's wallet with its signed channel ids
 * ("pay.wallets") and whether signs are accepted ("pay.sign.accept"). open waits until the
 * invitation's answer has filled the channel list or shown the error layout. The tests then check
 * the title, the checked channel, the close with result code 1, a refusal's message and an unknown
 * invitation's message, and one test feeds showStatus a status with no channels.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The family-pay sign sheet, opened with an invitation: the wallet service's channels, the signed default accepted at once. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Up to 400 rounds of a 25 ms real sleep and 25 ms of main-looper time, about 10 s in all,
     * before the final assert fails.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(String phone, String invitation) throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra("data", "{\"auth\":\"" + invitation + "\",\"has_oneid\":1,\"fr\":2}");
        Activity page = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.wallet_sign_method_list);
        View error = page.findViewById(R.id.wallet_sign_error_layout);
        // The invitation's answer brings its channels or its error.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 || error.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void invitationListsChannelsAndAcceptsTheSignedDefault() throws Exception {
        Map<String, Object> wallet = new HashMap<>();
        // The user's wallet already holds channel "161" as signed, and the list is expected to
        // show it as its second entry, checked by default.
        wallet.put("signed", new ArrayList<>(Collections.singletonList("161")));
        Map<String, Object> wallets = new HashMap<>();
        wallets.put("13800005621", wallet);
        AppServer.state.put("pay.wallets", wallets);
        AppServer.state.put("pay.family", Collections.singletonMap("inv-1", "妈妈"));

        Activity page = open("13800005621", "inv-1");

        assertEquals("妈妈邀请你为TA的行程付款", ((TextView) page.findViewById(R.id.wallet_sign_title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.wallet_sign_method_list);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out by hand before getChildAt is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        CheckedTextView payAfter = (CheckedTextView) list.getChildAt(1);
        assertEquals("先乘后付", payAfter.getText().toString());
        assertTrue(payAfter.isChecked());
        TextView confirm = page.findViewById(R.id.wallet_sign_confirm_btn);
        assertEquals("同意", confirm.getText().toString());

        // The checked default is already signed, so the page is expected to finish straight from
        // the click, with no wait for any answer.
        confirm.performClick();

        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("code", 0));
    }

    private static void signFirstChannel(Activity page) throws Exception {
        RecyclerView list = page.findViewById(R.id.wallet_sign_method_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Taps the first channel, which no test marks as signed, then confirms; the wait below
        // covers both outcomes of the service's answer.
        list.getChildAt(0).performClick();
        page.findViewById(R.id.wallet_sign_confirm_btn).performClick();
        // The sign's answer closes the page or shows the refusal.
        waitUntil(() -> page.isFinishing() || page.findViewById(R.id.wallet_sign_error_layout).getVisibility() == View.VISIBLE);
    }

    private static java.util.List<?> signed(String phone) {
        // Reads the user's signed channel ids back from the server's state; if the server holds no
        // wallet for the phone, the chained get calls throw.
        return (java.util.List<?>) ((Map<?, ?>) ((Map<?, ?>) AppServer.state.get("pay.wallets")).get(phone)).get("signed");
    }

    @Test
    public void unsignedChannelIsSignedThroughThePaymentService() throws Exception {
        AppServer.state.put("pay.family", Collections.singletonMap("inv-2", "爸爸"));
        AppServer.state.put("pay.sign.accept", true);
        Activity page = open("13800005623", "inv-2");

        signFirstChannel(page);

        // Channel "134" is the one the first row stands for, so finding it in the server's signed
        // list shows the sign reached the service.
        assertTrue(signed("13800005623").contains("134"));
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("code", 0));
    }

    @Test
    public void aRefusedSignShowsThePaymentServicesMessage() throws Exception {
        AppServer.state.put("pay.family", Collections.singletonMap("inv-3", "爸爸"));
        AppServer.state.remove("pay.sign.accept");
        Activity page = open("13800005624", "inv-3");

        signFirstChannel(page);

        // Without the accept flag the refusal leaves "134" unsigned, and the page stays open with
        // the service's message in its error text.
        assertFalse(signed("13800005624").contains("134"));
        assertEquals("签约失败", ((TextView) page.findViewById(R.id.wallet_tv_fail_state_str)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void expiredInvitationShowsTheServersMessage() throws Exception {
        // No test maps "inv-gone" in "pay.family", and the page must show the server's expiry
        // message in its error layout and stay open.
        Activity page = open("13800005622", "inv-gone");

        assertEquals(View.VISIBLE, page.findViewById(R.id.wallet_sign_error_layout).getVisibility());
        assertEquals("亲友代付邀请已失效", ((TextView) page.findViewById(R.id.wallet_tv_fail_state_str)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aStatusWithoutChannelsShowsThePageWithConfirmOff() throws Exception {
        // The page is opened only to get a live SignActivity; showStatus is then called directly
        // with a status that has empty buttons and no channels, and confirm must be off.
        Activity page = open("13800005625", "inv-gone");
        FamilySignStatus status = new FamilySignStatus();
        status.title = "妈妈邀请你为TA的行程付款";
        status.leftButton = new FamilySignStatus.ButtonInfo();
        status.rightButton = new FamilySignStatus.ButtonInfo();

        ((SignActivity) page).showStatus(status);

        assertEquals(status.title, ((TextView) page.findViewById(R.id.wallet_sign_title)).getText().toString());
        assertFalse(page.findViewById(R.id.wallet_sign_confirm_btn).isEnabled());
    }
}
