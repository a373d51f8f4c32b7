/*
 * Drives the realtime ride form's order path for a company-paid request whose estimate is above
 * the rule's single-order limit, and checks that it detours through the pre-confirm page. The
 * request is handed straight to onOrderRequest. The test then waits for the form to start
 * MakeOrderPreConfirm, builds that page from the captured intent, and reads the title and message
 * it shows. No order may exist on the server at this point. After the submit tap, the page's
 * result is delivered back to the form by hand, and the form then places the order and opens the
 * waiting page.
 */
package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.AppServer;

/** A company-paid order above its rule's limit is refused; the pre-confirm page offers personal pay, which places it. */
@RunWith(RobolectricTestRunner.class)
public class MakeOrderPreConfirmTest {

    /**
     * Starts the server once before any test of the class; its state map is read directly further
     * down.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the property named by AppServer.OVERRIDE after the class, so it is not left set for
     * test classes that run later in the same JVM.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void overTheLimitTheOrderGoesOnPersonalPayOnceConfirmed() throws Exception {
        String phone = "13500006666";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // Built with no intent, so the form starts as a plain realtime form.
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        FragmentFormInput.OrderRequest request = OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("首都机场T3", 40.08, 116.60), new Passenger("王五", phone), "0");
        // The estimate put on the request is what the page's message quotes back, next to the
        // limit the server's rule gives.
        request.prePrice = "480";

        // Enters the form's ordering at the request stage, so its input fields are never filled.
        form.onOrderRequest(request);
        Intent asked = OrderSteps.awaitOpened(form, MakeOrderPreConfirm.class);
        assertNotNull(asked);
        MakeOrderPreConfirm confirm = Robolectric.buildActivity(MakeOrderPreConfirm.class, asked).setup().get();
        assertEquals("超出公司支付额度", ((TextView) confirm.findViewById(R.id.tvRemindTitle)).getText().toString());
        assertEquals("本单预估480元，超出单笔限额300元，需个人支付",
                ((TextView) confirm.findViewById(R.id.tvRemindMsg)).getText().toString());
        // Before confirming, no order may exist: the orders key is either absent, because no order
        // was ever made on this server, or holds an empty map.
        Object none = AppServer.state.get("shell.orders");
        assertTrue(none == null || ((Map<?, ?>) none).isEmpty());

        confirm.findViewById(R.id.btn_submit).performClick();
        // The tap finishes the page with a result. Because the two activities were built
        // separately, receiveResult passes that code and intent to the form as its activity
        // result.
        shadowOf(form).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        assertNotNull(OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class));
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) AppServer.state.get("shell.orders");
        // Takes the first kept order; since none existed before the tap, it is the one just
        // placed.
        Map<String, Object> order = orders.values().iterator().next();
        assertEquals("首都机场T3", order.get("addr_to"));
        // The request asked for pay style "0", but the kept order settles as "1", which is the
        // personal pay that confirming switched it to.
        assertEquals("1", order.get("settlement_type"));
    }
}
