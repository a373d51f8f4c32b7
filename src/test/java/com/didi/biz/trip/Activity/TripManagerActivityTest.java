package com.didi.biz.trip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.waitforresponse.WaitForCarPresenter;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AppServer;

/** The drawer's 行程管理: each trip record opens the page that shows its order in its state. */
@RunWith(RobolectricTestRunner.class)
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
}
