/*
 * Exercises the didi pay web activity against the test AppServer. One test logs a user in, opens
 * the sign list, clicks its third row and follows the started intent into the sign page; the
 * others build the page directly from DidipayWebParams. The page's script side is simulated by
 * call, which feeds a JSON message to the web view's WebChromeClient.onJsPrompt, with the
 * adapter's name as the prompt message, and captures what the page confirms. Answers sent by
 * callback id come back as javascript: URLs loaded into the web view, and results for the opener
 * come back as the activity's result code.
 */
package com.didi.didipay.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The didi pay sign page: the sign list's didi pay row opens it on the server's sign address, and its script talks to it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DidipayWebActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for every test in the class; the sign list's rows and the sign address both
        // come from this server.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the system property named by AppServer.OVERRIDE, so it does not outlive this
        // class in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 200 rounds of 25 ms real sleep plus 25 ms of main looper time, about five
        // seconds, and fails through the final assertTrue if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the page's script gets back when it calls a bridge function (a prompt naming the adapter). */
    private static String call(WebView web, String func, String params, String callbackId) throws Exception {
        // A one-element array lets the anonymous JsPromptResult write the confirmed value out,
        // since a local captured by an inner class must be effectively final; it stays null if
        // nothing confirms.
        String[] answer = new String[1];
        // confirm is overridden to keep the value instead of handing it on, so the null receiver
        // passed here is not used by it.
        JsPromptResult result = new JsPromptResult(null) {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }
        };
        // The message has the shape {"func":..., "params":{...}, "callbackId":...}; params is
        // parsed first so it is embedded as a JSON object, not as a quoted string.
        JSONObject call = new JSONObject().put("func", func).put("params", new JSONObject(params)).put("callbackId", callbackId);
        // The prompt's message names the adapter and its default value carries the call; true from
        // onJsPrompt means the client took the prompt.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), "didipay_DidiBridgeAdapter", call.toString(), result));
        return answer[0];
    }

    @Test
    public void didiPayRowOpensTheSignPageOfTheServer() throws Exception {
        // The token is set in ConfigManager before the list is built; the sign address checked
        // below ends with this same token.
        String token = LoginTestUsers.login("13900008169", null);
        ConfigManager.getInstance().setToken(token);
        EsSignListActivity list = Robolectric.buildActivity(EsSignListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The rows come from the server, so the test waits until the adapter holds exactly three.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Measuring and laying the RecyclerView out in a 1080x1920 box creates its view holders;
        // without a layout, findViewHolderForAdapterPosition finds none.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Position 2 is the third row, the one whose label is checked next.
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("银行卡支付", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), started.getComponent().getClassName());
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.didipay_web_acitivity_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the URL's tail is compared, leaving its scheme, host and port out of the check.
        assertTrue(url, url.endsWith("/wallet.example/withhold/authorize?ticket=" + token + ":169"));
        // A device's web view loads the sign page: that signs nothing, billing keeps the sign pending.
        new java.net.URL(url).openStream().close();
        // Reads the server's own record under "withhold." plus the token, a map whose "169" key
        // holds the sign's state.
        assertEquals("pending", ((java.util.Map<?, ?>) AppServer.state.get("withhold." + token)).get("169"));

        call(web, "setWebTitle", "{\"title\":\"开通滴滴支付\"}", "");
        assertEquals("开通滴滴支付", ((TextView) page.findViewById(R.id.didipay_web_activity_title_text)).getText().toString());
        // willTaken 1 registers onBack as the callback id, so the back press below reaches the
        // script as javascript:onBack().
        call(web, "registerBackListener", "{\"willTaken\":1}", "onBack");
        page.onBackPressed();
        assertEquals("javascript:onBack()", shadowOf(web).getLastLoadedUrl());
        call(web, "closeWebView", "{}", "");
        assertTrue(page.isFinishing());
    }

    /** Opened as the wallet's pay-method page opens its card management (no SDK callback waiting): results go back as the activity's result. */
    @Test
    public void cardManagePageAnswersItsOpenerWhenTheScriptEnds() throws Exception {
        DidipayWebParams params = new DidipayWebParams();
        params.url = "https://checkout.example/checkstand/index.html#/cardManage/list";
        params.ticket = "ticket-1";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DidipayWebActivity.class)
                .putExtra("didipay_extra_key_model", params);
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.didipay_web_acitivity_webview);

        // getNativeData answers through the prompt result itself, unlike the calls below, whose
        // answers arrive as javascript: loads.
        assertEquals("ticket-1", new JSONObject(call(web, "getNativeData", "{}", "")).getString("ticket"));
        call(web, "openThirdpartH5Page", "{\"URL\":\"https://bank.example/verify\",\"query\":{\"card\":\"1\"}}", "onOpen");
        String answer = shadowOf(web).getLastLoadedUrl();
        // No activity is registered for https here, unlike in the next test, and onOpen's answer
        // carries code 4; the custom scheme below gets code 3.
        assertTrue(answer, answer.startsWith("javascript:onOpen(") && answer.contains("\"code\":4"));
        call(web, "openThirdpartH5Page", "{\"URL\":\"bank://verify\"}", "onOpen");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"code\":3"));

        // A bind result of 3 finishes the page with RESULT_BIND_FAILURE as its result for the
        // opener.
        call(web, "bindCardCallback", "{\"result\":3}", "");
        assertTrue(page.isFinishing());
        assertEquals(DidipayWebActivity.RESULT_BIND_FAILURE, shadowOf(page).getResultCode());
    }

    /** A third party's page whose address has a query already: the page's query parameters join it. */
    @Test
    public void thirdPartysPageOpensWithTheQueryJoined() throws Exception {
        DidipayWebParams params = new DidipayWebParams();
        params.url = "https://checkout.example/checkstand/index.html#/cardManage/list";
        params.ticket = "ticket-2";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DidipayWebActivity.class)
                .putExtra("didipay_extra_key_model", params);
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.didipay_web_acitivity_webview);
        // A browser on the phone opens https addresses.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registering a browser activity with an https VIEW filter lets the page's intent resolve
        // and be started, where the previous test's https address got code 4 back.
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, https);

        call(web, "openThirdpartH5Page", "{\"URL\":\"https://bank.example/verify?bank=icbc\",\"query\":{\"card\":\"1\"}}", "onOpen");
        assertEquals("https://bank.example/verify?bank=icbc&card=1", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
