/*
 * Signs in a user whose company has budget centres and has the ride form place an order with no
 * budget centre. The form opens the budget web page instead of placing the order, and AppServer's
 * "shell.orders" state is still empty or absent. A submit sent through the page's JavaScript
 * bridge then places the order with the chosen centre and opens the waiting page. The tests read
 * AppServer.state directly, so they depend on the server running in the same JVM.
 */
package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.Passenger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.AppServer;

/** With budget centers set up, an order without one goes to the budget page; the budget the page submits places it. */
@RunWith(RobolectricTestRunner.class)
public class BudgetWebActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before every test in the class, so each test sees the same server state map.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the OVERRIDE system property after the class, so it doesn't carry over to other
        // test classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theBudgetPickedOnThePagePlacesTheOrder() throws Exception {
        // A user of 企业2580有限公司, whose budget centres company_budgets.tsv holds.
        String phone = "13300002580";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();

        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("赵六", phone), "1"));
        // Waits for the form to start the budget page. The intent's "url" extra is the address the
        // page loads.
        Intent opened = OrderSteps.awaitOpened(form, BudgetWebActivity.class);
        assertNotNull(opened);
        assertTrue(opened.getStringExtra("url").endsWith("/budget.html"));
        BudgetWebActivity page = Robolectric.buildActivity(BudgetWebActivity.class, opened).setup().get();
        // Before the submit there is no order on the server: the map is either not yet created or
        // empty.
        Object none = AppServer.state.get("shell.orders");
        assertTrue(none == null || ((Map<?, ?>) none).isEmpty());

        // Acts as the web page would on submit, handing the bridge the chosen centre as JSON. The
        // order is placed only after this call.
        page.getJavascriptBridge().dispatch("on_submit_callback", "{\"budget_center_id\":\"b42\"}", null);

        assertNotNull(OrderSteps.awaitOpened(page, WaitForCarResponseActivity.class));
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) AppServer.state.get("shell.orders");
        // The map was empty before the submit, so the first value here is the order that the
        // submit placed.
        Map<String, Object> order = orders.values().iterator().next();
        assertEquals("望京", order.get("addr_to"));
        assertEquals("b42", order.get("budget_center_id"));
    }
}
