/*
 * First binds a card on the server through HttpManager. It then launches the detail page from a
 * host activity with two cards and the index of the one to show, and builds the page from the
 * intent that launch started. The checks cover the title, the last digits, the expiry and the
 * delete button. Confirming the delete in the alert dialog must finish the page with RESULT_OK.
 */
package com.didi.sdk.global.creditcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.client.HttpManager;
import com.didi.payment.base.util.PayParamUtil;
import com.didi.sdk.global.sign.model.data.PayMethodItemInfo;
import com.didi.sdk.payment.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The card detail page, opened for one of the cards it is handed: the card's last digits and expiry; removing it closes the page. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCreditCardDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static PayMethodItemInfo.CardInfo card(String index, String number, String expiry) {
        PayMethodItemInfo.CardInfo card = new PayMethodItemInfo.CardInfo();
        card.cardIndex = index;
        card.cardNo = number;
        card.expiryDate = expiry;
        return card;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theHandedCardIsShownAndRemoved() throws Exception {
        String phone = "13500007792";
        ConfigManager.getInstance().setPhone(phone);
        // Phone and login token are stored in ConfigManager before any activity is built or any
        // request is sent.
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The card was bound before (the card channel, 150): billing lets it only on this test's own call.
        AppServer.state.put("pay.sign.accept", true);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", PayParamUtil.getParam(host, "token"));
        params.put("channel_id", 150);
        boolean[] bound = new boolean[1];
        // The sign call is asynchronous. Success only sets the flag, and failure is ignored, so a
        // refused bind just lets the wait loop run out.
        HttpManager.getInstance().get("https://pay.example/web_wallet/passenger/sign/sign", null, params, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                bound[0] = true;
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        // The wait runs at most 100 rounds of 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && !bound[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The flag is removed whether or not the bind answered, since the loop also ends on
        // timeout.
        AppServer.state.remove("pay.sign.accept");
        List<PayMethodItemInfo.CardInfo> cards = new ArrayList<>();
        cards.add(card("c1", "4111111111111111", "01/27"));
        cards.add(card("c2", "5555555555554444", "08/29"));
        // The page is expected to show the card whose cardIndex matches "c2": number ending 4444,
        // expiry 08/29. Building the page from the host's next started intent replays that launch.
        GlobalCreditCardDetailActivity.launch(host, 9, cards, "c2");
        GlobalCreditCardDetailActivity page = Robolectric.buildActivity(GlobalCreditCardDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("信用卡详情", text(page, R.id.tv_title));
        // Only the last four digits of 5555555555554444 are shown: "4444".
        assertEquals("4444", text(page, R.id.tv_card_number));
        assertEquals("08/29", text(page, R.id.tv_expired_date));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_right).getVisibility());
        assertEquals("删除", text(page, R.id.tv_right));

        page.findViewById(R.id.tv_right).performClick();
        // getLatestAlertDialog returns the most recently shown AlertDialog, which here is the
        // confirmation opened by the delete tap.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这张卡？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal finishes asynchronously, so the main looper is pumped for up to about 5
        // seconds until the page is finishing.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
