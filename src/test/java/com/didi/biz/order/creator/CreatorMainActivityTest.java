package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.flight.FlightActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.AppServer;

/** The main page's 接送机 entry: an airport pickup with the company's airport rule, ordered from the form and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class CreatorMainActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void pickupEntryPlacesAnAirportOrder() throws Exception {
        String phone = "13900008001";
        MainActivity main = OrderSteps.signedInMain(phone);
        View pickup = ((LinearLayout) main.findViewById(R.id.callTypesLayout)).getChildAt(1);
        assertEquals("接送机", ((TextView) pickup.findViewById(R.id.callTypeTxt)).getText().toString());
        pickup.performClick();
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, OrderSteps.opened(main)).setup().get();
        OrderSteps.idle();
        assertEquals("接机", ((TextView) form.findViewById(R.id.tv_tab_left)).getText().toString());
        assertEquals("送机", ((TextView) form.findViewById(R.id.tv_tab_right)).getText().toString());

        // The rule row lists the rules that the server holds for the airport scene; the airport rule is picked.
        OrderSteps.tap(form, "选择用车规则");
        OrderSteps.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("tag") != null);
        ListView rules = form.getSupportFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.lv_listView);
        OrderSteps.waitUntil(() -> rules.getChildCount() == 2);
        View airportRule = rules.getChildAt(1);
        assertNotNull(OrderSteps.showing(airportRule, "接送机用车"));
        rules.performItemClick(airportRule, 1, 1);
        OrderSteps.idle();

        OrderSteps.tap(form, "航班延误时司机免费等待");
        Intent flightIntent = OrderSteps.awaitOpened(form, FlightActivity.class);
        FlightActivity flight = Robolectric.buildActivity(FlightActivity.class, flightIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OrderSteps.tap(flight, "航班号");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) flight.findViewById(R.id.flight_search)).setText("CA1501");
        ListView flights = flight.findViewById(R.id.flight_list);
        OrderSteps.waitUntil(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 1);
        flights.performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(flightIntent, Activity.RESULT_OK, shadowOf(flight).getResultIntent());
        OrderSteps.tap(form, "您要去哪儿");
        OrderSteps.pickPlace(form, "国贸", "国贸商城");
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "68.5") != null);

        OrderSteps.submit(form);
        Intent waiting = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class, waiting).setup().get();
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), "北京首都国际机场T3"));
        List<Map<String, Object>> orders = OrderSteps.orders(phone);
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).get("service_type"));
        assertEquals("国贸商城", orders.get(0).get("addr_to"));
        assertTrue(String.valueOf(orders.get(0).get("rule_id")).endsWith("-2")); // the company's airport rule
    }
}
