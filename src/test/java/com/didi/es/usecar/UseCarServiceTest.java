package com.didi.es.usecar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.orderflow.OrderFlowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The car module's travel entrance, reached as the router's order-detail handler reaches it. */
@RunWith(RobolectricTestRunner.class)
public class UseCarServiceTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** An order of the user that has ended opens, fetched from the server, on the order flow's end page. */
    @Test
    public void orderDetailRouteOpensTheOrderPageOfItsStatus() throws Exception {
        String phone = "13300004444";
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // A trip made as the order form makes it; the server ends it at the next look.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(id, 5, false);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            opened = shadowOf(page).getNextStartedActivity();
        }

        assertEquals(OrderFlowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1015, opened.getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        assertEquals(id, opened.getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid"));
        assertEquals(6, OrderStore.getInstance().getOrderInfo().getStatus());
    }
}
