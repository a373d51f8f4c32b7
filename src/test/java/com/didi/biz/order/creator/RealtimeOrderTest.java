package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.AppServer;

/** The main page's 现在用车: the ride form prices its default passenger (the user) under the company's rule and sends the order of the car type picked. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeOrderTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    @Test
    public void mainPageCallOrdersARideForTheUser() throws Exception {
        String phone = "13500007779";
        MainActivity main = OrderSteps.signedInMain(phone);
        main.findViewById(R.id.tabOneCallBtn).performClick();
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class, OrderSteps.opened(main)).setup().get();
        OrderSteps.idle();

        form.findViewById(R.id.tvAddrFrom).performClick();
        OrderSteps.pickPlace(form, "国贸", "国贸商城");
        form.findViewById(R.id.tvAddrTo).performClick();
        OrderSteps.pickPlace(form, "望京", "望京SOHO");
        // No passenger picked: the user rides, and the form shows the rule and the estimate.
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "36.6") != null);
        assertNotNull(OrderSteps.showing(form.getWindow().getDecorView(), "日常用车"));

        // 专车 picked: priced at its factor, and so kept and billed at the trip's end.
        OrderSteps.tap(form, "专车");
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "54.9") != null);
        // The city's list loaded again (as the form's own pick-up change loads it) leaves the pick and its price.
        CarTypeManager.loadCarTypes("1", null);
        OrderSteps.idle();
        assertNotNull(OrderSteps.showing(form.getWindow().getDecorView(), "54.9"));

        form.findViewById(R.id.btnSubmit).performClick();
        OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        Map<String, Object> order = OrderSteps.orders(phone).get(0);
        assertEquals(0, order.get("service_type"));
        assertEquals("望京SOHO", order.get("addr_to"));
        assertEquals(phone, order.get("passenger_phone"));
        AppOrders.serverOrder((String) order.get("order_id"), 5, false);
        EOrderInfoModel ended = AppOrders.keep((String) order.get("order_id"));
        assertEquals(900, ended.getOrderDetail().getCarTypeId());
        assertEquals(54.9, ended.getOrderDetail().getTotalPrice(), 0.05);
    }
}
