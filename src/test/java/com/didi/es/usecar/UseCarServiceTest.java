package com.didi.es.usecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * An order of the user made as the order form makes it, put by the server at a status of its course
     * (where it stays, or from which it moves on at the next look), opened as the trip list's order-detail route opens it.
     */
    private static Intent openOrder(String phone, int status, boolean stays) throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(id, status, stays);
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
        return opened;
    }

    private static OrderFlowActivity show(Intent opened) throws InterruptedException {
        PushConnectionManager.init(); // as the home page does before any order page opens
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class, opened).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return page;
    }

    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finished order of the user opens, fetched from the server, on the order flow's end page. */
    @Test
    public void orderDetailRouteOpensTheOrderPageOfItsStatus() throws Exception {
        // The server ends the trip at the next look.
        Intent opened = openOrder("13300004444", 5, false);

        assertEquals(OrderFlowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1015, opened.getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        assertEquals(OrderStore.getInstance().getOrderId2(), opened.getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid"));
        assertEquals(6, OrderStore.getInstance().getOrderInfo().getStatus());
    }

    /** The end page's 费用明细 opens the server's page of the order's fees. */
    @Test
    public void theEndPagesFeeDetailOpensTheOrdersFees() throws Exception {
        Intent opened = openOrder("13300004445", 6, true);
        OrderFlowActivity page = show(opened);

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        shown(page.getWindow().getDecorView(), "费用明细").performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), web.getComponent().getClassName());
        String url = ((EsWebModel) web.getSerializableExtra("data_model")).url;
        assertTrue(url, url.startsWith("https://static.service.example/") && url.endsWith("oid=" + opened.getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid")));
    }

    /** The trip page of an order in trip (4) shows its driver's card, as it does on the way (3). */
    @Test
    public void theTripPageOfATripUnderWayShowsTheDriver() throws Exception {
        OrderFlowActivity page = show(openOrder("13300004446", 4, true));

        assertEquals(1010, page.getIntent().getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        assertTrue(shown(page.getWindow().getDecorView(), "李师傅") != null);
        assertTrue(shown(page.getWindow().getDecorView(), "京B·D1001") != null);
    }
}
