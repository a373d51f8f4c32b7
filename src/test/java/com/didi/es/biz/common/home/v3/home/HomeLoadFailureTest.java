/*
 * Tests that the newer home page, when it cannot reach its server, shows a load-failure message in
 * its card list, and that its retry fetches the cards once the server is reachable again. The
 * server address lives in a system property, which the test swaps before the page opens and
 * restores before the retry.
 */
package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.allShown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The newer home page whose cards can't be fetched says so, and its retry fetches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoadFailureTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void aFailedLoadSaysSoAndItsRetryShowsTheCards() throws Exception {
        String phone = "13300005555";
        // The user signs in directly, without openHome, so the server address can be broken before
        // the page is built.
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        // The real server address is kept here so the retry can be pointed back at it.
        String server = System.getProperty(AppServer.OVERRIDE);
        // The page now targets a loopback port where no server answers, so its first fetch fails.
        System.setProperty(AppServer.OVERRIDE, "http://127.0.0.1:1");
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainV3Activity.class)).setup().get();
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        waitUntil(() -> allShown(cards).contains("加载失败"));

        // The address has to be restored before the tap, or the retry would fail the same way.
        System.setProperty(AppServer.OVERRIDE, server);
        tap(cards, "点击重试");
        // The greeting ends with the phone's last four digits, 5555, and it only appears once the
        // cards have loaded.
        waitUntil(() -> allShown(cards).contains("您好，5555"));
        assertTrue(allShown(cards).contains("您好，5555"));
    }
}
