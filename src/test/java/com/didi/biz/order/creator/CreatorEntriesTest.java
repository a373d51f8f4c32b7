package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import server.AppServer;

/** The main page's 预约用车 entry books a ride, and an airport approval message opens the airport form with its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class CreatorEntriesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Object form(CreatorMainActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.order_creator_main_fragment_container);
    }

    /**
     * A booking for tomorrow 10:30 with the company's rule shows its price with no tip dialog where the estimate
     * carries no tip, reaches the waiting page, which shows it, and the server keeps it for the user.
     */
    @Test
    public void bookingEntryPlacesABooking() throws Exception {
        String phone = "13900008004";
        MainActivity main = OrderSteps.signedInMain(phone);

        CreatorMainActivity form = OrderSteps.pricedBookingTomorrow(main);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing() || OrderSteps.showing(dialog.getWindow().getDecorView(), "我知道了") == null);
        }
        OrderSteps.submit(form);
        Intent waiting = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);

        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class, waiting).setup().get();
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), "明天 10:30"));
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), "望京SOHO"));
        List<Map<String, Object>> orders = OrderSteps.orders(phone);
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals(1, order.get("service_type"));
        assertEquals("国贸商城", order.get("addr_from"));
        assertEquals(phone, order.get("passenger_phone"));
        assertTrue(String.valueOf(order.get("rule_id")).endsWith("-1")); // the company's daily rule
        // The app reckons days in the service's zone (GMT+8).
        assertEquals(LocalDate.now(ZoneId.of("GMT+8")).plusDays(1).atTime(10, 30).atZone(ZoneId.of("GMT+8")).toInstant().toEpochMilli(), order.get("depart_time"));
    }

    /** The airport form that an approval message opens switches between pickup and send-to by its title's tabs. */
    @Test
    public void airportFormSwitchesByItsTabs() throws Exception {
        MainActivity main = OrderSteps.signedInMain("13900008005");
        CreatorMainActivity.startCreator(main, com.didi.biz.order.ServiceType.PickupAtAirport.mId, com.didi.biz.order.SceneId.PICKUP_OR_SEND, true, null);
        CreatorMainActivity airport = Robolectric.buildActivity(CreatorMainActivity.class, OrderSteps.opened(main)).setup().get();
        OrderSteps.idle();

        assertTrue(form(airport) instanceof FragmentPickAtAirport);
        airport.findViewById(R.id.tv_tab_right).performClick();
        OrderSteps.idle();
        assertTrue(form(airport) instanceof FragmentSendToAirport);
    }

    /** Switched to 送机 and back to 接机, the airport form shows the pickup form alone: the forms left do not stay under it. */
    @Test
    public void airportTabsSwitchedBackShowOneForm() throws Exception {
        MainActivity main = OrderSteps.signedInMain("13900008011");
        CreatorMainActivity.startCreator(main, com.didi.biz.order.ServiceType.PickupAtAirport.mId, com.didi.biz.order.SceneId.PICKUP_OR_SEND, true, null);
        CreatorMainActivity airport = Robolectric.buildActivity(CreatorMainActivity.class, OrderSteps.opened(main)).setup().get();
        OrderSteps.idle();

        airport.findViewById(R.id.tv_tab_right).performClick();
        OrderSteps.idle();
        airport.findViewById(R.id.tv_tab_left).performClick();
        OrderSteps.idle();
        assertTrue(form(airport) instanceof FragmentPickAtAirport);
        assertEquals(1, ((android.view.ViewGroup) airport.findViewById(R.id.order_creator_main_fragment_container)).getChildCount());
    }

    /** A tap on the booking form's 专车 tile picks it: the form shows its price and the order goes out with it. */
    @Test
    public void aCarTypeTappedIsPricedAndOrdered() throws Exception {
        String phone = "13900008009";
        MainActivity main = OrderSteps.signedInMain(phone);
        CreatorMainActivity.startCreator(main, com.didi.biz.order.ServiceType.Booking.mId, com.didi.biz.order.SceneId.NO_DATA, false, null);
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, OrderSteps.opened(main)).setup().get();
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "何时出发") != null);
        OrderSteps.tap(form, "何时出发");
        OrderSteps.pickTime(1, 10, 3);
        OrderSteps.tap(form, "您在哪儿上车");
        OrderSteps.pickPlace(form, "国贸", "国贸商城");
        OrderSteps.tap(form, "您要去哪儿");
        OrderSteps.pickPlace(form, "望京", "望京SOHO");
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "36.6") != null);

        // The tile takes the tap where it shows its name.
        View tile = OrderSteps.showing(form.findViewById(R.id.carTypesView), "专车");
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        assertTrue(tile.isShown() && tile.getHeight() > 0 && OrderSteps.showing(tile, "专车") != null);
        tile.performClick();
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "54.9") != null);

        // The form drops a tap within its fast-tap interval of the last one it counted: an earlier
        // test's, on the device clock that each test starts again.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10));
        OrderSteps.submit(form);
        OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        // The order goes out with the type picked (the form sends it as car_selection).
        AppServer.Request sent = (AppServer.Request) AppServer.state.get("last esapp.service.example/esapp/eMakeOrder");
        assertEquals("900", sent.param("car_selection"));
    }
}
