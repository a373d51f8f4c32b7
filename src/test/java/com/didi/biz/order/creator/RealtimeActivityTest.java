package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.Address;
import com.didi.es.model.Passenger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The ride form's order for a colleague goes to the server, which keeps its addresses and passenger, and the waiting page opens. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setDisplayname(name);
        address.setAddress(name);
        address.setCityId("1");
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    @Test
    public void anOrderForAColleagueIsKeptWithItsPassengerAndOpensTheWaitingPage() throws Exception {
        String phone = "13500007777";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        assertTrue(form.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentAddressInput));
        FragmentFormInput.OrderRequest request = new FragmentFormInput().new OrderRequest();
        request.pickupAddress = address("西二旗", 40.053, 116.30);
        request.destAddress = address("望京", 39.99, 116.47);
        request.passenger = new Passenger("李四", "13900001234");
        request.payStyle = "1";

        form.onOrderRequest(request);
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            next = shadowOf(form).getNextStartedActivity();
            if (next != null && !WaitForCarResponseActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = null;
            }
        }

        assertEquals(WaitForCarResponseActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) AppServer.state.get("shell.orders");
        Map<String, Object> order = orders.values().iterator().next();
        assertEquals("西二旗", order.get("addr_from"));
        assertEquals("李四", order.get("passenger_name"));
        assertEquals("13900001234", order.get("passenger_phone"));
    }
}
