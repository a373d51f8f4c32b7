/*
 * Exercises the payment router from a plain FragmentActivity. RouterFactory.create picks a router
 * from the address, open starts a page, and the tests read the intent Robolectric recorded.
 * Results return through a headless fragment tagged "ActivityLauncher": the platform fragment when
 * the launcher is given a plain Activity, or RouterFragmentV4 in the support manager.
 * receiveResult feeds a reply to that fragment. Two other paths are checked directly: a web page's
 * closePage JS function and the refresh broadcast that a cxyx route listens for once.
 */
package com.didi.payment.base.router.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.didipay.pay.hybird.DidipayWebIntent;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.RouterFragmentV4;
import com.didi.payment.base.view.webview.PayFusionWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment module's router opens web addresses in its web page and other addresses as intent actions; a web page's closePage ends it with the page's data. */
@RunWith(RobolectricTestRunner.class)
public class RouterFactoryTest {

    @Test
    public void webAddressOpensThePaymentWebPage() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The same address goes to both calls: create uses it to choose the router, and open
        // starts it.
        new RouterFactory().create("https://pay.example/cashier?oid=7").open(from, "https://pay.example/cashier?oid=7", null, null);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PayFusionWebActivity.class.getName(), started.getComponent().getClassName());
        PayFusionWebActivity page = Robolectric.buildActivity(PayFusionWebActivity.class, started).setup().get();
        WebView web = find(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL keeps the base address and the oid query, with other parameters added
        // around it. That is why only the prefix and "&oid=7&" are checked.
        assertTrue(loaded, loaded.startsWith("https://pay.example/cashier?") && loaded.contains("&oid=7&"));
    }

    @Test
    public void otherAddressIsSentAsTheIntentAction() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router router = new RouterFactory().create("com.didi.payment.action.SIGN");
        router.open(from, "com.didi.payment.action.SIGN", null, null);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.didi.payment.action.SIGN", started.getAction());
        // The intent is restricted to the app's own package, so only the app's own activities can
        // answer the action.
        assertEquals(from.getPackageName(), started.getPackage());
        // The router still reports the address given to open.
        assertEquals("com.didi.payment.action.SIGN", router.getUrl());
    }

    @Test
    public void didipayPagesClosePageEndsItWithThePagesData() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidipayWebIntent proxy = new DidipayWebIntent();
        // onAttach ties the proxy to the page that its closePage handler then finishes.
        proxy.onAttach(page);
        proxy.getJsFunctions().get("closePage").callback("closePage", new JSONObject("{\"pay_status\":1}"));

        assertEquals(true, page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        // The result carries code 10001, and the JSON argument comes back unchanged as a string.
        assertEquals(10001, result.getIntExtra("close_page_code", 0));
        assertEquals("{\"pay_status\":1}", result.getStringExtra("result_data"));
    }

    @Test
    public void intentRoutersResultComesBackThroughItsRouterFragment() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element arrays let the callback lambda store values that the test reads afterwards.
        Map<String, Object>[] got = new Map[1];
        boolean[] ok = new boolean[1];
        new RouterFactory().create("com.didi.payment.action.SIGN").open(from, "com.didi.payment.action.SIGN", null, (success, model) -> {
            ok[0] = success;
            got[0] = model;
        });

        // IntentRouter passes the page as an Activity: the platform RouterFragment launches it.
        assertNotNull(from.getFragmentManager().findFragmentByTag("ActivityLauncher"));
        Intent started = shadowOf(from).getNextStartedActivity();
        // receiveResult matches the started intent back to the launching fragment. The reply's
        // extras become the model map, with "1" kept as a string.
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("sign_status", "1"));
        assertTrue(ok[0]);
        assertEquals("1", got[0].get("sign_status"));
    }

    @Test
    public void supportLauncherDeliversTheResultThroughRouterFragmentV4() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] code = {0};
        ActivityLauncher.of(from).startActivity(new Intent("com.didi.payment.action.BIND"), (resultCode, data) -> code[0] = resultCode);

        // Here the launcher uses the support fragment manager and its RouterFragmentV4 instead of
        // the platform fragment.
        assertTrue(from.getSupportFragmentManager().findFragmentByTag("ActivityLauncher") instanceof RouterFragmentV4);
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, Activity.RESULT_CANCELED, null);
        // A cancelled reply with no data intent still reaches the callback with its result code.
        assertEquals(Activity.RESULT_CANCELED, code[0]);
    }

    @Test
    public void cxyxWebRouteReportsTheRefreshItsPageBroadcasts() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "onetravel://router/cxyx/web?url=https%3A%2F%2Fpay.example%2Fcxyx";
        Router router = new RouterFactory().create(url);
        // The onetravel cxyx web address gets a router type of its own.
        assertTrue(router instanceof CxyxRefreshRouter);
        List<Map<String, Object>> results = new ArrayList<>();
        router.open(from, url, null, (success, model) -> results.add(model));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(from);
        // Sent synchronously so any receiver runs before the asserts. It is sent twice to show
        // that the second broadcast is ignored.
        broadcasts.sendBroadcastSync(new Intent("didipaybase_cxyx_action_refresh").putExtra("refresh", "1"));
        broadcasts.sendBroadcastSync(new Intent("didipaybase_cxyx_action_refresh").putExtra("refresh", "1"));

        // One refresh reported, then the receiver is gone.
        assertEquals(1, results.size());
        // The "refresh" extra was sent as the string "1" and is reported as the integer 1.
        assertEquals(1, results.get(0).get("refresh"));
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null when the
     * tree has none.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
