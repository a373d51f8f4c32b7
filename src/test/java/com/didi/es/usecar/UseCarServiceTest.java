package com.didi.es.usecar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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

    /** A finished order of the user opens, fetched from the server, on the order flow's end page. */
    @SuppressWarnings("unchecked")
    @Test
    public void orderDetailRouteOpensTheOrderPageOfItsStatus() throws Exception {
        String phone = "13300004444";
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "7000002");
        order.put("phone", phone);
        order.put("status", 7);
        ((Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>())).put("7000002", order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", "7000002");
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            opened = shadowOf(page).getNextStartedActivity();
        }

        assertEquals(OrderFlowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1015, opened.getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        assertEquals("7000002", opened.getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid"));
        assertEquals(7, OrderStore.getInstance().getOrderInfo().getStatus());
    }
}
