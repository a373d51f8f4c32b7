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

import com.didi.biz.flight.AirPortSearchActivity;
import com.didi.biz.flight.FlightActivity;
import com.didi.es.model.AirPortModel;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.Before;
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

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    /** The rule row lists the rules that the server holds for the airport scene; the airport rule is picked, then the flight CA1501. */
    private static void pickRuleAndFlight(CreatorMainActivity form) throws Exception {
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

        pickRuleAndFlight(form);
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
        assertEquals("CA1501", orders.get(0).get("flight_no"));
        assertTrue(String.valueOf(orders.get(0).get("rule_id")).endsWith("-2")); // the company's airport rule
    }

    private static boolean shownPrice(CreatorMainActivity form, String price) {
        View shown = OrderSteps.showing(form.getWindow().getDecorView(), price);
        return shown != null && shown.isShown();
    }

    /** On the airport tab that the form shows, the airport picked there (the list of the city's airports) replaces it. */
    private static void pickAirport(CreatorMainActivity form, String shown, String airport) throws Exception {
        OrderSteps.tap(form, shown);
        Intent search = OrderSteps.awaitOpened(form, AirPortSearchActivity.class);
        AirPortSearchActivity page = Robolectric.buildActivity(AirPortSearchActivity.class, search).setup().get();
        ListView list = page.findViewById(R.id.list);
        OrderSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int at = 0;
        while (!airport.equals(((AirPortModel) list.getAdapter().getItem(at)).getAirportName())) {
            at++;
        }
        list.performItemClick(null, at, at);
        shadowOf(form).receiveResult(search, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A flight sets its airport; the airport picked after it clears the flight, and a second pick replaces the
     * first: the form prices the ride from the airport picked last and sends it without the flight.
     */
    @Test
    public void aSecondAirportPickReplacesTheFirst() throws Exception {
        String phone = "13900008006";
        MainActivity main = OrderSteps.signedInMain(phone);
        // As the main page's 接送机 opens the form.
        CreatorMainActivity.startCreator(main, com.didi.biz.order.ServiceType.PickupAtAirport.mId, com.didi.biz.order.SceneId.PICKUP_OR_SEND, true, null);
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, OrderSteps.opened(main)).setup().get();
        OrderSteps.idle();
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "选择用车规则") != null);
        pickRuleAndFlight(form);
        OrderSteps.tap(form, "您要去哪儿");
        OrderSteps.pickPlace(form, "国贸", "国贸商城");
        OrderSteps.idle();

        // The airport row of the 现在 tab shows the flight's airport; a pick replaces it, and so does a second one.
        OrderSteps.tap(form, "现在");
        OrderSteps.waitUntil(() -> shownPrice(form, "68.5"));
        pickAirport(form, "北京首都国际机场T3", "北京首都国际机场T2");
        OrderSteps.waitUntil(() -> shownPrice(form, "65.9"));
        pickAirport(form, "北京首都国际机场T2", "北京首都国际机场T3");
        OrderSteps.waitUntil(() -> shownPrice(form, "68.5"));

        OrderSteps.submit(form);
        OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        Map<String, Object> order = OrderSteps.orders(phone).get(0);
        assertEquals("北京首都国际机场T3", order.get("addr_from"));
        assertEquals(null, order.get("flight_no"));
    }
}
