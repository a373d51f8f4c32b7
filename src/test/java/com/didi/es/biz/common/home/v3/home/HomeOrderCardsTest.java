package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.allShown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.idle;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The newer home page's card of an order still waiting for a driver, tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class HomeOrderCardsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Signs the user in, makes an order as the order form does (paid as settlement says), which waits for a driver,
     * taps its card on the home page and shows the page that the card opens, once it has polled the order.
     */
    static OrderFlowActivity tapWaitingCard(String phone, String settlement) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        String id = AppOrders.make("软件园一期", 40.0430, 116.2890, "首都机场T3", 40.0799, 116.6031, settlement);
        AppOrders.serverOrder(id, -1, true);
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // this test's application, as in a process of its own
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainV3Activity.class)).setup().get();
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        waitUntil(() -> allShown(cards).contains("等待应答"));
        cards.scrollToPosition(0);
        idle();
        tap(cards, "等待应答");
        // The card fetches the order before it opens the order's page.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && found[0] == null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                found[0] = OrderFlowActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        assertEquals(id, found[0].getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid"));
        PushConnectionManager.init(); // as the home page does before any order page opens
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class, found[0]).setup().get();
        // The page starts its poll of the order when it starts.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        return page;
    }

    /** The card of an order waiting for a driver opens its waiting page, as the recovery's 查看行程 does. */
    @Test
    public void waitingOrdersCardOpensItsWaitingPage() throws Exception {
        OrderFlowActivity page = tapWaitingCard("13300004601", "0");

        assertEquals(10055, page.getIntent().getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        waitUntil(() -> shown(page.getWindow().getDecorView()).contains("已等待")); // the waiting card: how long the order has waited
    }
}
