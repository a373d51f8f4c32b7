/*
 * Drives the wallet page under Robolectric against the local AppServer, which is started once per
 * class and seeded per user through AppServer.state. The open helper launches the page with a
 * payParam map that holds the token, then pumps the main looper until the page has either filled
 * its list or shown its empty layout. The row helper renders one list position as "name value".
 * The tests check the rendered rows, what a tap starts, whether the token is added to a row's web
 * address, and the failure path for an unknown token.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.wallet.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The wallet page, opened with the caller's pay parameters, lists the entries the wallet service computes for the user. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static WalletActivity open(String token) throws InterruptedException {
        // The token travels inside a HashMap extra named payParam. HashMap is Serializable, so the
        // whole map fits a single putExtra call.
        HashMap<String, Object> payParam = new HashMap<>();
        payParam.put("token", token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("payParam", payParam);
        // setup runs create, start, resume and visible, so the page has already started loading
        // when get returns.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        ListView list = wallet.findViewById(R.id.wallet_list);
        // The loop runs at most 200 rounds of 25 ms, about 5 seconds. The real sleep gives
        // background network work time to finish, and idleFor then runs the main-looper tasks that
        // work posted. If neither condition comes true, the page is returned anyway and the
        // caller's assertions fail.
        for (int i = 0; i < 200 && list.getAdapter() == null && wallet.findViewById(R.id.layout_empty) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        return wallet;
    }

    private static String row(ListView list, int position) {
        // Passing null as convertView makes the adapter inflate a fresh row, so any position can
        // be read without scrolling.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.wallet_name)).getText() + " " + ((TextView) view.findViewById(R.id.wallet_value)).getText();
    }

    @Test
    public void listsTheUsersBalanceVouchersAndPayMethods() throws Exception {
        String token = LoginTestUsers.login("13800005601", null);
        Map<String, Object> wallet = new LinkedHashMap<>();
        // A balance of 1250 is expected as ¥12.50, so it is read in hundredths: 1250 / 100 =
        // 12.50. The two voucher ids give the count of 2 on row 2.
        wallet.put("balance", 1250);
        wallet.put("vouchers", Arrays.asList("v1", "v2"));
        Map<String, Object> wallets = new HashMap<>();
        wallets.put("13800005601", wallet);
        // The wallets map is keyed by the same string that was passed to login, so the page finds
        // this wallet through the token.
        AppServer.state.put("pay.wallets", wallets);

        WalletActivity page = open(token);
        ListView list = page.findViewById(R.id.wallet_list);

        assertNotNull(list.getAdapter());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("余额 ¥12.50", row(list, 1));
        assertEquals("优惠券 2张", row(list, 2));
        assertEquals("支付方式 未绑定", row(list, 4));
        assertEquals(View.VISIBLE, list.getVisibility());

        // With a null view, performItemClick still reaches the list's item listener. Tapping
        // position 4, the pay-method row, is expected to start the sign list page.
        list.performItemClick(null, 4, 0);
        assertEquals(EsSignListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The address of the web page that a tap on the list's row opens. */
    private static String tapped(WalletActivity page, int position) {
        ((ListView) page.findViewById(R.id.wallet_list)).performItemClick(null, position, 0);
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read exactly once.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PayFusionWebActivity.class.getName(), next.getComponent().getClassName());
        return ((WebModel) next.getSerializableExtra("WEB_MODEL")).url;
    }

    @Test
    public void theBalanceRowOpensItsPageWithTheUsersToken() throws Exception {
        String token = LoginTestUsers.login("13800005602", null);
        // The token is also stored in ConfigManager before the page opens. The assertion below
        // expects it in the query of the balance page's address.
        ConfigManager.getInstance().setToken(token);
        WalletActivity page = open(token);

        String url = tapped(page, 1);
        assertTrue(url, url.startsWith("https://pay.example/wallet/balance?") && url.contains("token=" + token));
    }

    @Test
    public void aRowOfAnotherHostOpensItsPageWithoutTheToken() throws Exception {
        String token = LoginTestUsers.login("13800005603", null);
        ConfigManager.getInstance().setToken(token);
        WalletActivity page = open(token);
        ListView list = page.findViewById(R.id.wallet_list);
        ((WalletItemAdapter) list.getAdapter()).getItemAt(1).url = "https://www.partner.com/insurance";

        // Row 1's url was pointed at another host just above. The opened address still gets a
        // query string, but it must not contain the token.
        String url = tapped(page, 1);
        assertTrue(url, url.startsWith("https://www.partner.com/insurance?"));
        assertFalse(url, url.contains(token));
    }

    @Test
    public void unknownUserGetsTheBusyToastAndTheRetryPage() throws Exception {
        // This token never came from login, so open stops once the empty layout is found rather
        // than a filled list.
        WalletActivity wallet = open("no-such-token");

        assertEquals(View.VISIBLE, wallet.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_list).getVisibility());
        assertTrue(ShadowToast.showedToast(wallet.getString(R.string.wallet_toast_system_busy)));
    }
}
