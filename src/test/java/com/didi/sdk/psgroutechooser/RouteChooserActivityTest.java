/*
 * Starts the passenger route chooser the way the order page does, through RouteChooserEntry, and
 * reads the intent that entry asks the host activity to start. It then builds RouteChooserActivity
 * from that intent. Network work runs against the local AppServer, so the helpers mix real sleeps,
 * which let background threads answer, with idleFor calls that advance Robolectric's main-looper
 * clock. The shared controller is set in open and torn down in the @After method. The first test
 * follows a route choice out to both the callback and the server. The second checks that a trip
 * which has already started closes the page.
 */
package com.didi.sdk.psgroutechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The route chooser as the order page's operation panel opens it, through RouteChooserEntry. */
@RunWith(RobolectricTestRunner.class)
public class RouteChooserActivityTest {

    /**
     * The server is started once for the whole class, before any page opens.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the system property keyed by AppServer.OVERRIDE once every test in the class has
        // run.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Runs 20 rounds, each a 50 ms real sleep followed by 50 ms of looper time. That gives about
     * one second of both wall time and simulated time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Polls for up to 300 rounds of 50 ms, about 15 s, and stops as soon as the condition holds.
     * The final assert fails the test if the condition never became true.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Assigned in open and used by closePage, so every test must open a page.
     */
    private ActivityController<RouteChooserActivity> controller;

    /** The host closes the page after each test, as it does when the page finishes. */
    @After
    public void closePage() {
        // Drives the page through pause, stop and destroy in the order Android would, so its
        // teardown code runs between tests.
        controller.pause().stop().destroy();
    }

    /**
     * Builds a plain host activity, fills ChooseRouteParams with the order, its two places and the
     * car, and asks RouteChooserEntry to show the page for the given stage.
     */
    private RouteChooserActivity open(OrderStageInfo stage) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseRouteParams params = new ChooseRouteParams.Builder().orderId("order-1").bizType(260)
                .passengerId("1001").driverId("2002").token("t")
                .orderGetOnPosition(new LatLng(39.90, 116.40)).orderDestPosition(new LatLng(39.98, 116.31))
                .getOnPositionName("国贸").destPositionName("中关村")
                .licensePlateNum("京A12345").carColorAndBrand("白色 大众")
                .build();
        RouteChooserEntry entry = new RouteChooserEntry(host, params, new NoCallback());
        entry.showChooseRoutePage(stage);

        // Robolectric only records the intent the host started. The page is built here from that
        // recorded intent so it receives the extras RouteChooserEntry put in.
        Intent started = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(RouteChooserActivity.class, started).setup();
        // One idle pass after setup lets the page's first network answers land before the test
        // reads any views.
        idle();
        return controller.get();
    }

    @Test
    public void waitingForPickupShowsTheRoutesAndKeepsThePickedOne() throws Exception {
        // The stage values 5 and 1200 are expected to read back as "约5分钟" and "1.2公里": 1200 is
        // shown in kilometres (1200 / 1000 = 1.2) and 5 as minutes.
        RouteChooserActivity page = open(OrderStageInfo.getOrderStageInfo(3, 5, 1200));

        assertEquals("京A12345", ((TextView) page.findViewById(R.id.tv_car_licensePlateNum)).getText().toString());
        assertEquals("白色 大众", ((TextView) page.findViewById(R.id.tv_car_color_and_brand)).getText().toString());
        assertEquals("司机距您1.2公里，约5分钟", ((TextView) page.findViewById(R.id.tv_stage_info)).getText().toString());

        // The route service plans three routes from the pick-up point to the destination; each is a tab.
        ViewGroup tabs = page.findViewById(R.id.mtcv_tab_container);
        // Route planning can be slower than a single idle, so this allows up to 20 more idle
        // passes, about 20 s, for the tabs to appear.
        for (int i = 0; i < 20 && tabs.getChildCount() == 0; i++) {
            idle();
        }
        assertEquals(3, tabs.getChildCount());
        // Tabs appear in route order, so index 1 is the second route, labelled 方案二.
        View second = tabs.getChildAt(1);
        assertEquals("方案二", ((TextView) second.findViewById(R.id.tv_tab_item_route_lable)).getText().toString());

        // The tab is selected first; the select button then confirms whichever tab is current.
        second.performClick();
        page.findViewById(R.id.btn_select_route).performClick();
        // The choice is handed back and sent to the route service, whose answer comes later.
        waitUntil(() -> !NoCallback.chosen.isEmpty() && AppServer.state.get("routes.selected.order-1") != null);

        assertEquals("方案二", NoCallback.chosen.get(0).routeLabel);
        // The route id the callback received must be the one the server stored for order-1.
        assertEquals(Long.valueOf(NoCallback.chosen.get(0).routeId), AppServer.state.get("routes.selected.order-1"));
    }

    /** A waiting-for-pickup page whose order has meanwhile started (stage 4) closes itself after its toast. */
    @Test
    public void startedTripClosesThePage() throws Exception {
        // Stage 4 is passed with Stage.WAIT_FOR_PICK, so the page opens as a waiting page for an
        // order that has already moved on.
        RouteChooserActivity page = open(OrderStageInfo.getOrderStageInfo(4, 0, 0, OrderStageInfo.Stage.WAIT_FOR_PICK));
        assertFalse(page.isFinishing());
        // The page is not finishing right after opening. Advancing the looper clock by 3 s runs
        // the delayed close that follows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    /**
     * chosen is static, so every instance adds to the same list for the whole run; the first test
     * reads index 0.
     */
    static class NoCallback implements ChooseRouteInfoCallback {
        static final List<ChooseRouteInfo> chosen = new ArrayList<>();

        @Override
        public void setRealTimeInfoGetter(OrderRealTimeInfoGetter getter) {
        }

        @Override
        public void onEntranceShowInfoChanged(EntranceShowInfo info) {
        }

        @Override
        public void onRouteChosen(ChooseRouteInfo info) {
            chosen.add(info);
        }

        @Override
        public void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> list) {
        }

        @Override
        public void onEstimatedPriceInfoClicked(long routeId) {
        }
    }
}
