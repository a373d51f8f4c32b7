/*
 * Puts a wallet for one phone into the test server's state and opens the home as that user. It
 * then taps through the user tab to the wallet entry and builds the wallet page from the intent
 * that the tap started. Last, it checks that the first row of the wallet list shows the stored
 * balance.
 */
package com.didi.es.biz.common.home.v3.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.activity.WalletMainListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.AppServer;

/** The user tab's wallet entry opens the wallet, which shows the user's balance from the wallet service. */
@RunWith(RobolectricTestRunner.class)
public class HomeWalletEntryTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void userTabsWalletEntryOpensTheWallet() throws Exception {
        Map<String, Object> wallets = new HashMap<>();
        // The server's wallets are keyed by phone; the balance 1250 is expected on screen as
        // ¥12.50, so it is read in hundredths.
        wallets.put("13300006666", new HashMap<>(Collections.singletonMap("balance", 1250)));
        // This must be stored before openHome, because the wallet page's answer is asked for only
        // later.
        AppServer.state.put("pay.wallets", wallets);
        MainV3Activity home = MainV3ActivityTest.openHome("13300006666");
        View decor = home.getWindow().getDecorView();

        MainV3ActivityTest.tap(decor, "我的");
        MainV3ActivityTest.waitUntil(() -> MainV3ActivityTest.find(decor, "钱包") != null); // the user tab's menu, from its answer
        MainV3ActivityTest.tap(decor, "钱包");
        Intent started = MainV3ActivityTest.started(WalletMainListActivity.class.getName());
        // Robolectric only records started intents, so the test builds the wallet activity itself
        // from the recorded intent.
        WalletMainListActivity wallet = Robolectric.buildActivity(WalletMainListActivity.class, started).setup().get();
        ListView list = wallet.findViewById(R.id.lv_wallet_main);
        MainV3ActivityTest.waitUntil(() -> list.getAdapter().getCount() > 0); // the rows come with the wallet's answer
        // Row 0 is rendered through the adapter, and its visible texts are joined to find the
        // balance.
        String balance = MainV3ActivityTest.shown(list.getAdapter().getView(0, null, list));
        assertTrue(balance, balance.contains("¥12.50"));
    }
}
