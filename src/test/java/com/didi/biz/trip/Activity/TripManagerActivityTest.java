package com.didi.biz.trip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.waitforresponse.WaitForCarPresenter;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.main.MainActivity;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AppServer;

/** The drawer's 行程管理: the user's trips, newest first; each trip record opens the page that shows its order in its state. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's activity tracker keeps the last page of the test before
public class TripManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static TripManagerActivity trips(MainActivity main) throws Exception {
        main.getTitleBar().getMeDrawable().performClick();
        OrderSteps.idle();
        main.findViewById(R.id.menu_trip).performClick();
        return Robolectric.buildActivity(TripManagerActivity.class, OrderSteps.awaitOpened(main, TripManagerActivity.class)).setup().get();
    }

    /** A ride sent from the main page's ride form (as its input hands it on, company paid); its id, as its waiting page gets it. */
    private static String ride(MainActivity main, String to, double lat, double lng, String phone) throws Exception {
        RealtimeActivity.start(main);
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class, OrderSteps.awaitOpened(main, RealtimeActivity.class)).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30), OrderSteps.address(to, lat, lng),
                new Passenger("李四", phone), "0"));
        return OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class).getStringExtra("oid");
    }

    /** The destinations of the list's rows, top to bottom. */
    private static List<String> destinations(TripManagerActivity trips) {
        List<String> shown = new ArrayList<>();
        android.widget.ListView list = trips.findViewById(R.id.listViewTrips);
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvAddrTo)).getText().toString());
        }
        return shown;
    }

    /** The list scrolled to the row to the destination. */
    private static void scrollTo(TripManagerActivity trips, String to) throws Exception {
        OrderSteps.waitUntil(() -> destinations(trips).contains(to));
        android.widget.ListView list = trips.findViewById(R.id.listViewTrips);
        list.setSelection(list.getHeaderViewsCount() + destinations(trips).indexOf(to));
        OrderSteps.idle();
    }

    /** The page of the trip that the list's row to the destination opens, once it shows the trip's end. */
    private static WaitForCarArriveActivity endedTrip(TripManagerActivity trips, String to) throws Exception {
        scrollTo(trips, to);
        OrderSteps.tap(trips, to);
        WaitForCarArriveActivity page = Robolectric.buildActivity(WaitForCarArriveActivity.class,
                OrderSteps.awaitOpened(trips, WaitForCarArriveActivity.class)).setup().get();
        OrderSteps.waitUntil(() -> page.findViewById(R.id.commentLayout).isShown());
        return page;
    }

    /**
     * The trips under way are listed first, under 进行中, one that a driver took with his car and 联系司机; then the
     * ended ones under 已完成 with their pay type, each group newest first. A ride rated on the page that its row
     * opens shows its rating when reopened from the list, and asks for none.
     */
    @Test
    public void ratedRideIsListedBelowLaterTripsAndReopensWithItsRating() throws Exception {
        String phone = "13900008007";
        MainActivity main = OrderSteps.signedInMain(phone);
        String id = ride(main, "望京", 39.99, 116.47, phone);
        AppOrders.serverOrder(id, 5, false); // in trip, over at its next read, as its course ends
        AppOrders.serverOrder(ride(main, "国贸", 39.909, 116.459, phone), 3, true); // a driver took it
        AppOrders.serverOrder(ride(main, "北京南站", 39.865, 116.379, phone), 5, false);

        TripManagerActivity trips = trips(main);
        OrderSteps.waitUntil(() -> destinations(trips).size() == 3);
        assertEquals(java.util.Arrays.asList("国贸", "北京南站", "望京"), destinations(trips));
        android.widget.ListView list = trips.findViewById(R.id.listViewTrips);
        android.view.View taken = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("京B·D1000", ((TextView) taken.findViewById(R.id.tvCarLicense)).getText().toString()); // 王师傅, nearest
        assertTrue(taken.findViewById(R.id.viewDriverInfo).getVisibility() == android.view.View.VISIBLE);
        assertEquals("企业支付", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.tvTripState)).getText().toString());
        scrollTo(trips, "望京");
        assertNotNull(OrderSteps.showing(trips.findViewById(R.id.listViewTrips), "已完成"));
        WaitForCarArriveActivity page = endedTrip(trips, "望京");
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), "请评价本次行程"));
        ((RatingBar) page.findViewById(R.id.commentRatingBar)).setRating(4);
        ((EditText) page.findViewById(R.id.commentET)).setText("司机很准时");
        page.findViewById(R.id.submitCommentBtn).performClick();
        OrderSteps.waitUntil(() -> "司机很准时".equals(OrderSteps.orders(phone).stream()
                .filter(order -> id.equals(order.get("order_id"))).findFirst().get().get("comment")));

        WaitForCarArriveActivity reopened = endedTrip(trips(main), "望京");
        assertNull(OrderSteps.showing(reopened.getWindow().getDecorView(), "请评价本次行程"));
        assertEquals("司机很准时", ((TextView) reopened.findViewById(R.id.commentTxtTV)).getText().toString());
        RatingBar stars = reopened.findViewById(R.id.commentRatingBar);
        assertEquals(4f, stars.getRating(), 0f);
        assertTrue(stars.isIndicator() && !reopened.findViewById(R.id.submitCommentBtn).isShown());
    }

    /**
     * The answered list shows no loading words: with no trips it says 暂无行程. A booking waiting for a driver opens
     * the waiting page with its booked time; once cancelled, its record is listed as closed, with no driver to call,
     * and opens the cancelled order's page, which names no driver.
     */
    @Test
    public void eachRecordOpensItsOrdersPage() throws Exception {
        String phone = "13900008006";
        MainActivity main = OrderSteps.signedInMain(phone);
        TripManagerActivity noTrips = trips(main);
        OrderSteps.waitUntil(() -> noTrips.findViewById(R.id.rtEmptyTripView).isShown());
        assertFalse(noTrips.findViewById(R.id.loadingLayout).isShown());
        OrderSteps.bookTomorrow(main);
        Map<String, Object> order = OrderSteps.orders(phone).get(0);

        TripManagerActivity waitingTrips = trips(main);
        OrderSteps.waitUntil(() -> OrderSteps.showing(waitingTrips.getWindow().getDecorView(), "等待应答") != null);
        OrderSteps.idle();
        assertFalse(waitingTrips.findViewById(R.id.loadingLayout).isShown());
        OrderSteps.tap(waitingTrips, "等待应答");
        Intent waiting = OrderSteps.awaitOpened(waitingTrips, WaitForCarResponseActivity.class);
        assertEquals(order.get("order_id"), waiting.getStringExtra("oid"));
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class, waiting).setup().get();
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), "望京SOHO"));
        // Booked for tomorrow 10:30, reckoned in the service's zone (GMT+8) by the form and the server alike, at any hour.
        java.time.ZonedDateTime booked = java.time.LocalDate.now(java.time.ZoneId.of("GMT+8")).plusDays(1).atTime(10, 30).atZone(java.time.ZoneId.of("GMT+8"));
        assertEquals(booked.toInstant().toEpochMilli(), order.get("depart_time"));
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), booked.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));

        new WaitForCarPresenter(page, (String) order.get("order_id"), 1).cancelOrder((String) order.get("order_id")); // as its cancel does
        OrderSteps.waitUntil(() -> Integer.valueOf(8).equals(order.get("status")));
        TripManagerActivity cancelledTrips = trips(main);
        OrderSteps.waitUntil(() -> OrderSteps.showing(cancelledTrips.getWindow().getDecorView(), "订单已取消") != null);
        OrderSteps.idle();
        // A closed order is listed under 已完成, with no driver to call.
        assertNotNull(OrderSteps.showing(cancelledTrips.getWindow().getDecorView(), "已完成"));
        assertNull(OrderSteps.showing(cancelledTrips.getWindow().getDecorView(), "进行中"));
        assertTrue(!cancelledTrips.findViewById(R.id.imgCallPhone).isShown());
        OrderSteps.tap(cancelledTrips, "订单已取消");
        WaitForCarArriveActivity cancelled = Robolectric.buildActivity(WaitForCarArriveActivity.class,
                OrderSteps.awaitOpened(cancelledTrips, WaitForCarArriveActivity.class)).setup().get();
        OrderSteps.waitUntil(() -> cancelled.findViewById(R.id.order_cancel_view) != null
                && cancelled.findViewById(R.id.order_cancel_view).isShown());
        assertEquals("订单已取消", ((android.widget.TextView) cancelled.findViewById(R.id.title_bar_text)).getText().toString());
        // No driver took it: the page's driver panel names none.
        assertEquals("接单数", ((android.widget.TextView) cancelled.findViewById(R.id.driver_order_num)).getText().toString());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing() || OrderSteps.showing(dialog.getWindow().getDecorView(), "订单获取失败，点击重试") == null);
        }
    }

    /** With more trips than the list's page of 20, the list scrolled to its end shows the earlier trips under them. */
    @Test
    public void theListScrolledToItsEndShowsTheTripsPastItsFirstPage() throws Exception {
        String phone = "13900008012";
        MainActivity main = OrderSteps.signedInMain(phone);
        for (int i = 1; i <= 21; i++) {
            AppOrders.serverOrder(AppOrders.make("西二旗", 40.053, 116.30, "望京" + i, 39.99, 116.47, "0"), 8, true);
        }

        TripManagerActivity trips = trips(main);
        OrderSteps.waitUntil(() -> destinations(trips).size() == 20);
        android.widget.ListView list = trips.findViewById(R.id.listViewTrips);
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        OrderSteps.waitUntil(() -> destinations(trips).size() == 21);
        assertEquals("望京1", destinations(trips).get(20));
    }
}
