/*
 * The authorizations page is tested against the AppServer's "home.privacy" state, seeded with one
 * signed protocol for a freshly logged-in user. The test opens the page through the router as the
 * menu does and waits until its list shows the protocol's title. Tapping the title shows a dialog
 * with the seeded reminder_content, and its second button withdraws the protocol. The test then
 * waits until the seeded map's status reads "0" and the reloaded list no longer shows the title.
 * The seeded map is the object the server changes, so the test reads the withdrawal's effect from
 * it directly.
 */
package com.didi.es.biz.common.protocol;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.home.v3.user.ui.activity.AuthorizationManagerActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** The user's authorizations page (授权管理 of the user tab): the signed protocols from the server, and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolServiceTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** A signed protocol is listed; confirming its withdrawal revokes it on the server and the list empties. */
    @SuppressWarnings("unchecked")
    @Test
    public void signedProtocolIsListedAndWithdrawn() throws Exception {
        String phone = "13300007001";
        ConfigManager.getInstance().setPhone(phone);
        // The test login's token and phone become the identity the app's requests carry.
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        Map<String, Object> travel = new LinkedHashMap<>();
        travel.put("doc_id", "7001");
        travel.put("scene_name", "business_travel");
        // Status "1" marks the protocol signed, and the withdrawal is expected to turn it into
        // "0". reminder_title and reminder_content feed the confirm dialog.
        travel.put("status", "1");
        travel.put("title", "差旅服务个人信息授权");
        travel.put("jump_module", "2");
        travel.put("reminder_title", "撤回差旅授权");
        travel.put("reminder_content", "撤回后将无法使用差旅服务");
        // A concurrent map, because both the server side and the test thread touch it.
        Map<String, Object> protocols = new ConcurrentHashMap<>();
        // Keyed by doc_id, then stored below under the user's phone in "home.privacy".
        // computeIfAbsent keeps any entries already there for other users.
        protocols.put("7001", travel);
        ((Map<String, Object>) AppServer.state.computeIfAbsent("home.privacy", k -> new ConcurrentHashMap<>())).put(phone, protocols);

        Activity from = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Opens the page through the router with the same URI form the user menu sends.
        CustomUriUtil.handleCustomUri(from, "esapp://native?target=com.didi.es.biz.common.home.v3.user.ui.activity.AuthorizationManagerActivity");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AuthorizationManagerActivity.class, started).setup().get();
        waitUntil(() -> shown(page.getWindow().getDecorView()).contains("差旅服务个人信息授权")); // the list's answer
        // The message is the page's text, so a failure shows what the list showed.
        assertTrue(shown(page.getWindow().getDecorView()), shown(page.getWindow().getDecorView()).contains("差旅服务个人信息授权"));

        tap(page.getWindow().getDecorView(), "差旅服务个人信息授权");
        // The confirm dialog must show the protocol's seeded reminder_content.
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("撤回后将无法使用差旅服务"));
        // The dialog's second button confirms the withdrawal.
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_second).performClick();
        // The withdrawal's answer, then the list asked again.
        waitUntil(() -> "0".equals(travel.get("status")) && !shown(page.getWindow().getDecorView()).contains("差旅服务个人信息授权"));

        // The withdrawal must have reached the server's copy of the protocol.
        assertEquals("0", travel.get("status"));
        assertFalse(shown(page.getWindow().getDecorView()).contains("差旅服务个人信息授权"));
    }
}
