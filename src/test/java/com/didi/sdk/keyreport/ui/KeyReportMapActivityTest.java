/*
 * Drives MapActivity and DriverMapActivity under Robolectric against AppServer. Each test checks
 * that a point passed in the "report_more_map_parameter_key" extra is looked up, that its address
 * text is shown, and that the found place comes back in the result intent on confirm. waitFor
 * sleeps in real time and advances the paused main looper in turn, so the lookup's response can
 * arrive and its callbacks can run. One test swaps the lookup reply through ChangedAnswer.during.
 * Another reads AppServer.state to tell when a newer lookup has been recorded.
 */
package com.didi.sdk.keyreport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ChangedAnswer;

@RunWith(RobolectricTestRunner.class)
public class KeyReportMapActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started before any activity is built, so the lookups an activity makes during setup have
        // a server to reach.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the AppServer.OVERRIDE system property so it doesn't stay set for test classes
        // run later in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls up to 100 rounds: 50 ms of real sleep, for work done off the main thread, then 50 ms
     * of main-looper time, for posted callbacks. It gives up silently after about 5 seconds, and
     * the caller's assertion then reports the text actually shown.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the picker with the report's point, as MoreInfoActivity does. */
    private static ActivityController<MapActivity> openAtTheReportsPoint() {
        // The point and the other fields travel as strings in a serializable MapParameter. It goes
        // in under the same key the result is read back from in the confirm test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("report_more_map_parameter_key", new MapParameter("116.4585", "39.9090", "我的位置", "260", "0"));
        // setup() takes the activity through create, start, resume and visible, so the returned
        // controller holds a page that is already showing and has already started its lookup.
        return Robolectric.buildActivity(MapActivity.class, intent).setup();
    }

    /**
     * The report page opens the picker with the report's point (as MoreInfoActivity does); once the
     * map settles there the place is looked up, shown, and handed back on confirm.
     */
    @Test
    public void showsThePlaceAtThePointAndHandsItBackOnConfirm() throws InterruptedException {
        Activity activity = openAtTheReportsPoint().get();
        assertEquals(activity.getString(R.string.report_map_select_position),
                ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        TextView address = activity.findViewById(R.id.map_address_text);
        // Waits for the lookup's answer to reach the address view. The separate assertEquals then
        // fails with the real text if it never did.
        waitFor(() -> address.getText().toString().equals("北京市朝阳区建国门外大街1号"));
        assertEquals("北京市朝阳区建国门外大街1号", address.getText().toString());

        // The result fields checked below (address, addressAmend, poiid, bussinessId) hold values
        // that are not in the MapParameter passed in. They must come from the lookup reply.
        activity.findViewById(R.id.more_info_map_address_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        MapParameter back = (MapParameter) shadow.getResultIntent().getSerializableExtra("report_more_map_parameter_key");
        assertEquals("北京市朝阳区建国门外大街1号", back.address);
        assertEquals("国贸商城", back.addressAmend);
        assertEquals("bj001", back.poiid);
        assertEquals("30000", back.bussinessId);
        assertTrue(activity.isFinishing());
    }

    /** The driver's picker: the same page in the driver's layout. */
    @Test
    public void theDriversPickerHandsBackItsPlace() throws InterruptedException {
        // Same extra as openAtTheReportsPoint except that the last string is "1". Only the poiid
        // of the returned place is checked for the driver's layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverMapActivity.class)
                .putExtra("report_more_map_parameter_key", new MapParameter("116.4585", "39.9090", "我的位置", "260", "1"));
        Activity activity = Robolectric.buildActivity(DriverMapActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.map_address_text);
        waitFor(() -> address.getText().toString().equals("北京市朝阳区建国门外大街1号"));
        activity.findViewById(R.id.more_info_map_address_confirm).performClick();
        assertEquals("bj001", ((MapParameter) shadowOf(activity).getResultIntent()
                .getSerializableExtra("report_more_map_parameter_key")).poiid);
    }

    /** A lookup that finds no place at the point shows the default text, as a failed lookup does. */
    @Test
    public void aPointWithNoPlaceShowsTheDefaultText() throws Exception {
        // While the lambda runs, the reverse-geocode reply gets an empty "result" list, so the
        // lookup answers but finds no place. The activity is built inside the lambda so that its
        // lookup sees the changed reply.
        ChangedAnswer.during("poi.map.example/reversegeotop", reply -> reply.put("result", List.of()), () -> {
            Activity activity = openAtTheReportsPoint().get();
            TextView address = activity.findViewById(R.id.map_address_text);
            // The default text is read from resources rather than written out, so the test follows
            // whatever the string resource holds.
            String none = activity.getString(R.string.report_more_default_address);
            waitFor(() -> address.getText().toString().equals(none));
            assertEquals(none, address.getText().toString());
        });
    }

    @Test
    public void finishesWithoutAPlace() {
        // Built with no intent at all, so there is no MapParameter; the page is expected to be
        // finishing as soon as setup returns.
        Activity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** Back from the background (another app in between), panning the map still looks up and shows the new place. */
    @Test
    public void panningAfterComingBackShowsTheNewPlace() throws InterruptedException {
        ActivityController<MapActivity> controller = openAtTheReportsPoint();
        MapActivity activity = controller.get();
        TextView address = activity.findViewById(R.id.map_address_text);
        waitFor(() -> address.getText().toString().equals("北京市朝阳区建国门外大街1号"));
        // Keeps the last recorded lookup so the wait after the restart can detect a newer one. The
        // comparison is by reference, so a new record counts even if its content is equal.
        Object lookedUp = AppServer.state.get("last poi.map.example/reversegeotop");
        // Sends the activity to the background and back in lifecycle order: pause, stop, restart,
        // resume.
        controller.pause().stop().restart().resume();
        // Coming back centers the map on the place again; that lookup is let through before the pan.
        waitFor(() -> AppServer.state.get("last poi.map.example/reversegeotop") != lookedUp);
        // About half a second more of sleep and looper time, so the reply to the return lookup has
        // been handled before the pan. It then cannot be mistaken for the pan's answer.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        // Moves the camera through the activity's own mMapView to a different point. The lookup
        // after the move must show a different address than the first one.
        activity.mMapView.getMap().animateCamera(CameraUpdateFactory.newCenter(new LatLng(39.8652, 116.3786)));
        waitFor(() -> address.getText().toString().equals("北京市丰台区永外大街车站路12号"));
        assertEquals("北京市丰台区永外大街车站路12号", address.getText().toString());
    }
}
