/*
 * Drives the wallet's list pages against the local AppServer. Each test logs in a fresh phone,
 * stores that user's wallet map under "pay.wallets" in the server's state, opens a page by router
 * path or directly, and waits for the module list to fill. The asserts read rows through the
 * adapter's getView, or through the list's laid-out children where a real tap matters, and compare
 * the texts of a module's name, value and items. Amounts in the wallet map are in cents as the
 * rows show them: a balance of 3005 reads ¥30.05.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.fragment.WalletMainListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The wallet's list pages (and the main list as a fragment), opened by their router paths, show the modules the wallet service computes for the user; a module's web link opens in the payment web page. */
@RunWith(RobolectricTestRunner.class)
public class WalletListPagesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void clearServer() {
        // System properties are JVM-wide, so leaving this one set would reach later test classes.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Replaces the whole "pay.wallets" map, so only this phone has a wallet for the test that
     * follows.
     */
    private static void loginWithWallet(String phone, Map<String, Object> wallet) throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        Map<String, Object> wallets = new HashMap<>();
        wallets.put(phone, wallet);
        AppServer.state.put("pay.wallets", wallets);
    }

    /**
     * Polls up to 400 times with a 25 ms real sleep for the server call's thread and 25 ms of
     * main-looper time for its posted answer; after about 10 s the final assert fails.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the list shows the rows of the wallet's answer. */
    private static boolean shown(ListView list) {
        // A null or empty adapter means the wallet's answer has not been handled yet.
        return list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    /** Opens the router path as the app does and returns the page it started. */
    private static Activity route(String uri) throws Exception {
        // DRouter starts the page from the application context, so the intent is read from the
        // application's shadow, and its class name is turned back into an Activity subclass to
        // build the real page.
        DRouter.build(uri).start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void voucherListShowsTheUsersVouchers() throws Exception {
        Map<String, Object> wallet = new LinkedHashMap<>();
        // Amounts are in cents, so the second voucher's 1200 must read ¥12.00.
        List<Map<String, Object>> vouchers = Arrays.asList(voucher("快车券", 500, "2027-01-31"), voucher("专车券", 1200, "2027-02-28"));
        wallet.put("vouchers", vouchers);
        loginWithWallet("13800005611", wallet);

        Activity page = route("onetravel://router/wallet/voucherlist");

        ListView list = page.findViewById(R.id.lv_wallet_main);
        waitUntil(() -> shown(list));
        // All vouchers form one module, and its value counts them: two vouchers give a count of 2
        // in the value text.
        assertEquals(1, list.getAdapter().getCount());
        View module = list.getAdapter().getView(0, null, list);
        assertEquals("打车券 2张可用", text(module, R.id.tv_module_name) + " " + text(module, R.id.tv_module_value));
        ViewGroup items = module.findViewById(R.id.ll_module_container);
        // The container has three children for two vouchers, and the second voucher's row sits at
        // index 2.
        assertEquals(3, items.getChildCount());
        assertEquals("专车券 ¥12.00", text(items.getChildAt(2), R.id.tv_module_item_name) + " " + text(items.getChildAt(2), R.id.tv_module_item_value));
        assertEquals("有效期至2027-02-28", text(items.getChildAt(2), R.id.tv_module_item_desc_value_1));
    }

    @Test
    public void voucherNameKeepsTheTextBeforeItsStyledPart() throws Exception {
        Map<String, Object> wallet = new LinkedHashMap<>();
        // The name carries an HTML span; the row must drop the tags and show the text before the
        // span followed by the span's own text.
        wallet.put("vouchers", Arrays.asList(voucher("快车券<span style=\"color:#FF6600\">限时</span>", 500, "2027-01-31")));
        loginWithWallet("13800005618", wallet);

        Activity page = route("onetravel://router/wallet/voucherlist");

        ListView list = page.findViewById(R.id.lv_wallet_main);
        waitUntil(() -> shown(list));
        ViewGroup items = list.getAdapter().getView(0, null, list).findViewById(R.id.ll_module_container);
        assertEquals("快车券限时", text(items.getChildAt(0), R.id.tv_module_item_name));
    }

    @Test
    public void frozenWalletShowsTheServicesTipOnTheInsuranceList() throws Exception {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("frozen", "钱包已冻结，请联系客服");
        loginWithWallet("13800005612", wallet);

        Activity page = route("onetravel://router/wallet/insurancelist");
        // The router path must resolve to the insurance list itself; the tip container may be
        // absent until the answer is handled, so the wait checks it for null before reading its
        // visibility.
        assertEquals(WalletInsuranceListActivity.class, page.getClass());
        // The tip comes with the wallet's answer.
        waitUntil(() -> page.findViewById(R.id.one_payment_wallet_tip_container) != null
                && page.findViewById(R.id.one_payment_wallet_tip_container).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.one_payment_wallet_tip_container).getVisibility());
        assertEquals("钱包已冻结，请联系客服", ((TextView) page.findViewById(R.id.one_payment_wallet_empty_tip_text)).getText().toString());
        // A frozen wallet hides the module list and shows only the service's tip.
        assertEquals(View.GONE, page.findViewById(R.id.lv_wallet_main).getVisibility());
    }

    @Test
    public void mainListsCouponsModuleOpensTheVoucherList() throws Exception {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("balance", 3005);
        loginWithWallet("13800005613", wallet);
        WalletMainListActivity page = Robolectric.buildActivity(WalletMainListActivity.class).setup().get();

        ListView list = page.findViewById(R.id.lv_wallet_main);
        waitUntil(() -> shown(list));
        // With only a balance in the wallet, the service still returns four modules, and the
        // balance row comes first.
        assertEquals(4, list.getAdapter().getCount());
        View balance = list.getAdapter().getView(0, null, list);
        assertEquals("余额 ¥30.05", text(balance, R.id.tv_module_name) + " " + text(balance, R.id.tv_module_value));
        // The user taps the row that reads 券 where the list shows it.
        View coupons = list.getChildAt(1).findViewById(R.id.ll_module_value);
        // getChildAt(1) is the row the ListView itself laid out, so the click reaches the listener
        // the list attached; the assert shows the row is visible and has a height, as a tap needs.
        assertTrue(coupons.isShown() && coupons.getHeight() > 0);
        assertEquals("券", text(coupons, R.id.tv_module_name));
        coupons.performClick();

        // The coupon row starts the voucher list from the page, so the intent is read from the
        // page's shadow.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletVoucherListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainListsBalanceOpensItsPageInThePaymentWebPage() throws Exception {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("balance", 100);
        loginWithWallet("13800005617", wallet);
        WalletMainListActivity page = Robolectric.buildActivity(WalletMainListActivity.class).setup().get();

        ListView list = page.findViewById(R.id.lv_wallet_main);
        waitUntil(() -> shown(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_module_value).performClick();

        // The balance row's web page is started from the application context, so its intent is
        // read from the application's shadow, and the WebModel extra holds the link the service
        // gave the balance module.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayFusionWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((WebModel) next.getSerializableExtra("WEB_MODEL")).url.startsWith("https://pay.example/wallet/balance"));
    }

    @Test
    public void mainListFragmentShowsTheWallet() throws Exception {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("balance", 880);
        loginWithWallet("13800005615", wallet);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list is in the host's view tree
        // before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WalletMainListFragment()).commitNow();

        ListView list = host.findViewById(R.id.lv_wallet_main);
        waitUntil(() -> shown(list));
        View balance = list.getAdapter().getView(0, null, list);
        assertEquals("余额 ¥8.80", text(balance, R.id.tv_module_name) + " " + text(balance, R.id.tv_module_value));
    }

    @Test
    public void signListPathOpensThePayMethodPage() throws Exception {
        // An empty wallet is enough here, since the sign-list path only has to open the pay-method
        // page with its title.
        loginWithWallet("13800005614", new LinkedHashMap<String, Object>());

        Activity page = route("onetravel://router/page/signlist");

        assertEquals(EsSignListActivity.class, page.getClass());
        assertEquals(page.getString(R.string.wallet_pay_method_title), ((TextView) page.findViewById(R.id.mapsdk_title_text)).getText().toString());
    }

    /**
     * Builds one voucher entry with the name, amount in cents and expiry keys that the tests hand
     * to the server.
     */
    private static Map<String, Object> voucher(String name, int amount, String expire) {
        Map<String, Object> voucher = new LinkedHashMap<>();
        voucher.put("name", name);
        voucher.put("amount", amount);
        voucher.put("expire", expire);
        return voucher;
    }
}
