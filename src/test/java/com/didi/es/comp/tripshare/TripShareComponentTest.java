package com.didi.es.comp.tripshare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comp.ComponentIds;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The trip page's 分享行程 ("share_trip"): the share panel with the trip's share content from the server. */
@RunWith(RobolectricTestRunner.class)
public class TripShareComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static boolean sharePanel(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shareOfARideUnderWayOpensThePanel() throws Exception {
        String phone = "13300004748";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // A ride with a driver coming, kept as the trip page keeps it.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(id, 3, true);
        AppOrders.keep(id);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(host, "page").commitNow();
        ComponentFactory.getInstance().register(ComponentIds.SHARE_TRIP, TripShareComponent.class);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.fragment = host;
        ((BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent(ComponentIds.SHARE_TRIP)).init(context, null);

        BaseEventPublisher.getPublisher().publish("event_show_trip_share");
        for (int i = 0; i < 200 && !sharePanel(page); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(sharePanel(page));
    }
}
