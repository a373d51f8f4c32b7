/*
 * Signs a user in and routes an app URI naming the automated decisions page from a bare
 * FragmentActivity. The test then builds that page from the intent the router started. It waits
 * for the server's options to show, taps one option, and waits until the server's state holds the
 * user's new value for it. Last, it checks that value is "0".
 */
package com.didi.es.biz.common.home.v3.user;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.home.v3.user.ui.activity.AutomationManagerActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.fw.router.CustomUriUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.AppServer;

/** The automated decisions page (自动化设置 of the user tab): the options from the server, and switching one off. */
@RunWith(RobolectricTestRunner.class)
public class AutomationManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void optionsAreListedAndOneIsSwitchedOff() throws Exception {
        String phone = "13300007002";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // A plain FragmentActivity serves only as the context that the router starts the page
        // from.
        Activity from = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        CustomUriUtil.handleCustomUri(from, "esapp://native?target=com.didi.es.biz.common.home.v3.user.ui.activity.AutomationManagerActivity");
        // The router's start is only recorded, so the recorded intent is taken and the page is
        // built from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AutomationManagerActivity.class, started).setup().get();
        waitUntil(() -> shown(page.getWindow().getDecorView()).contains("个性化车型推荐")); // the options' answer
        assertTrue(shown(page.getWindow().getDecorView()), shown(page.getWindow().getDecorView()).contains("个性化地址推荐"));

        // tap() clicks the option's text or its nearest clickable parent, and then idles for the
        // request.
        tap(page.getWindow().getDecorView(), "个性化车型推荐");
        // Each level is checked for null before the next get: the "home.automation" map, then the
        // phone's entry, then "recommend_car". Until the request arrives, any of these can be
        // missing, and a direct chain of gets would throw instead of waiting.
        waitUntil(() -> AppServer.state.get("home.automation") != null && ((Map<?, ?>) AppServer.state.get("home.automation")).get(phone) != null
                && ((Map<?, ?>) ((Map<?, ?>) AppServer.state.get("home.automation")).get(phone)).get("recommend_car") != null); // the switch reached the server

        // After the tap, the option is stored as "0", that is, switched off.
        assertEquals("0", ((Map<?, ?>) ((Map<?, ?>) AppServer.state.get("home.automation")).get(phone)).get("recommend_car"));
    }
}
