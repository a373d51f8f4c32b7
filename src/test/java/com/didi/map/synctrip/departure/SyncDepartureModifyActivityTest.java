/*
 * Opens the pick-up change page the way the trip screen does. An entry built with the order and
 * user info starts the page from a host activity, and the intent it recorded is replayed into a
 * real activity controller, so the page gets exactly the extras the entry wrote. Network answers
 * come from a local AppServer started once for the class, and its shared state map records what
 * the page sent to the place service. Replies arrive on other threads, so idle and waitUntil
 * alternate real sleeps with advancing the main looper's clock. The tests then read views, dialogs
 * looked up by fragment tag, the page's result and the server state.
 */
package com.didi.map.synctrip.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.departure.c.DepartureDialogPrefs;
import com.didi.map.synctrip.departure.model.DepartureAddressResult;
import com.didi.map.synctrip.departure.ui.SyncDepartureModifyActivity;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.R;
import com.didi.sdk.map.common.base.widget.CommonConfirmBottomCardLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ChangedAnswer;

/** The pick-up change page as the on-trip scene opens it, through DidiSyncDepartureEntry. */
@RunWith(RobolectricTestRunner.class)
public class SyncDepartureModifyActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once, before any test runs, so every page opened in this class talks to the same
        // server.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the AppServer.OVERRIDE system property after the last test, so later test classes
        // run without it.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Waits a fixed second in total. Each of its twenty rounds sleeps 50 ms of real time for
     * background threads, then advances the main looper 50 ms so posted and delayed callbacks run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Uses the same rounds as idle but stops as soon as the condition holds. After 300 rounds,
     * about 15 s, the final assert fails the test if the condition is still false.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static SyncTripOrderProperty order(boolean driverArrived) {
        SyncTripOrderProperty property = new SyncTripOrderProperty();
        property.orderId = "order-7";
        property.bizType = 260;
        property.token = "t";
        property.passengerPhone = "13800000000";
        property.licensePlateNum = "京A12345";
        property.carColorAndBrand = "白色 大众";
        // The arrival test builds this order once with false and once with true, then hands each
        // to the entry.
        property.isDriverArrived = driverArrived;
        property.orderStartPoint = new SyncTripOdPoint();
        property.orderStartPoint.pointLatLng = new LatLng(39.9087, 116.3975);
        property.orderStartPoint.pointPoiName = "天安门";
        return property;
    }

    private ActivityController<SyncDepartureModifyActivity> open(DidiSyncDepartureEntry entry) throws InterruptedException {
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 11 is passed through. The host activity only records the intent; it never
        // runs the page.
        entry.startDepartureModifyActivity(trip, 11);
        Intent started = shadowOf(trip).getNextStartedActivity();
        ActivityController<SyncDepartureModifyActivity> controller =
                Robolectric.buildActivity(SyncDepartureModifyActivity.class, started).setup();
        idle();
        return controller;
    }

    private static DidiSyncDepartureEntry entry(SyncTripOrderProperty property) {
        // The entry receives the phone number and user id at construction, and the server later
        // finds both in the change request.
        SyncTripCommonInitInfo info = new SyncTripCommonInitInfo("13800000000");
        info.setUserId("1001");
        DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(
                RuntimeEnvironment.getApplication(), SyncTripType.NORMAL_SYNC_TRIP, info);
        entry.setOrderProperty(property);
        return entry;
    }

    /**
     * Assumes a fragment with this tag exists and already has its dialog. For that reason callers
     * wait until the tag is found before they call this.
     */
    private static View dialogView(SyncDepartureModifyActivity page, String tag, int id) {
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void pageShowsTheCarAndAMovedPickUpIsToldToThePlaceService() throws Exception {
        ActivityController<SyncDepartureModifyActivity> controller = open(entry(order(false)));
        SyncDepartureModifyActivity page = controller.get();

        assertEquals(View.VISIBLE, page.findViewById(R.id.departure_modify_top_order_infor_view).getVisibility());
        assertEquals("京A12345", ((TextView) page.findViewById(R.id.sync_departure_car_license_text)).getText().toString());
        assertEquals("白色 大众", ((TextView) page.findViewById(R.id.sync_departure_car_brand_text)).getText().toString());
        // The place service names the order's pick-up point.
        CommonConfirmBottomCardLayout card = page.findViewById(R.id.departure_confirm_bottom_button_layout);
        // The card's name arrives only with the server's answer for the order's start point, so
        // the test polls for the text instead of reading it straight away.
        waitUntil(() -> "北京南站".contentEquals(card.departurePoiDisplayText.getText()));
        assertEquals("北京南站", card.departurePoiDisplayText.getText().toString());

        // The passenger moves the map a little inside the circle and confirms.
        MapView mapView = page.findViewById(R.id.departure_map_view);
        mapView.getMap().moveCamera(CameraUpdateFactory.newCenter(new LatLng(39.9090, 116.3980)));
        // The place service's answer for the new centre.
        waitUntil(() -> card.getmAddress() != null && Math.abs(card.getmAddress().base_info.lat - 39.9090) < 1e-6);
        // Checked to 1e-6 degrees, so the address has to be the one for the moved centre, 0.0003
        // degrees north of the order's start point.
        assertEquals(39.9090, card.getmAddress().base_info.lat, 1e-6);
        page.findViewById(R.id.confirm_departure).performClick();
        // Confirming shows a dialog under the tag "map-sync-button_click". Its remind box is
        // ticked before the positive button is pressed, and that choice is what the prefs check
        // further down reads.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("map-sync-button_click") != null);
        ((CheckBox) dialogView(page, "map-sync-button_click", R.id.mapsdk_alert_remind)).setChecked(true);
        dialogView(page, "map-sync-button_click", R.id.mapsdk_alert_positive).performClick();
        // The page closes and the change reaches the place service, each when its answer comes.
        waitUntil(() -> page.isFinishing() && AppServer.state.get("synctrip.startmodified") != null
                && ((Map<?, ?>) AppServer.state.get("synctrip.startmodified")).get("order-7") != null);

        // This waits on both effects of confirming, because the page closing and the server
        // recording the change each finish at their own time.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The moved point comes back under "ExtrasyncDepartureAddress", and its longitude equals
        // the camera centre the test set, 116.3980.
        DepartureAddressResult result = (DepartureAddressResult) shadowOf(page).getResultIntent()
                .getSerializableExtra("ExtrasyncDepartureAddress");
        assertEquals(116.3980, result.poi.base_info.lng, 1e-6);
        // The server state holds, under each order id, the fields its change request carried;
        // phone and user_id match the values given to the entry.
        Map<?, ?> told = (Map<?, ?>) ((Map<?, ?>) AppServer.state.get("synctrip.startmodified")).get("order-7");
        assertEquals("13800000000", told.get("phone"));
        assertEquals("1001", told.get("user_id"));
        // "Don't ask again" was ticked: the next change is submitted without the dialog.
        assertFalse(DepartureDialogPrefs.shouldShowConfirmDialog());
        // The page is torn down first, and the entry's companion has to report itself disabled
        // once the page is gone.
        controller.pause().stop().destroy();
        assertFalse(DidiSyncDepartureEntry.Companion.isEnabled());
    }

    /** The trip page's order update says the driver has arrived: the page says so and closes on 知道了. */
    @Test
    public void driverArrivalFromTheTripEndsTheChange() throws Exception {
        // The entry is kept in a variable so the test can push an updated order to it while the
        // page it opened is still showing.
        DidiSyncDepartureEntry entry = entry(order(false));
        SyncDepartureModifyActivity page = open(entry).get();

        // A new order with isDriverArrived true goes to the same entry. idle then lets the page
        // change its ETA text and show the "map-sync-driver_arrived" dialog.
        entry.setOrderProperty(order(true));
        idle();
        assertEquals("司机已到达", ((TextView) page.findViewById(R.id.sync_departure_eta_text)).getText().toString());
        dialogView(page, "map-sync-driver_arrived", R.id.mapsdk_alert_positive).performClick();
        idle();
        assertTrue(page.isFinishing());
        // Leaving through this dialog sets RESULT_CANCELED, unlike the confirmed change in the
        // first test, which sets RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** A place-service answer that leaves out the recommended pick-up points (there are none) still names the pick-up. */
    @Test
    public void anAnswerWithoutRecommendedPointsNamesThePickUp() throws Exception {
        // While the block runs, ChangedAnswer.during removes "recStartPoints" from each reply for
        // that path. The page must still show the same start name without it.
        ChangedAnswer.during("poi-map.example/poi/startinfo", reply -> reply.remove("recStartPoints"), () -> {
            SyncDepartureModifyActivity page = open(entry(order(false))).get();
            CommonConfirmBottomCardLayout card = page.findViewById(R.id.departure_confirm_bottom_button_layout);
            waitUntil(() -> "北京南站".contentEquals(card.departurePoiDisplayText.getText()));
        });
    }
}
