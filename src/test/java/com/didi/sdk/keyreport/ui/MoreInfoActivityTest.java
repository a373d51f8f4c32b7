/*
 * Exercises MoreInfoActivity as the place search opens it. ReportTrack.openReportPage is called on
 * a bare host activity, and the intent it tries to start is taken from the shadow and used to
 * build the report page. Tests either press the record button through real touch dispatch to
 * follow the microphone permission flow, or fill in the name and description and submit. After a
 * submit, the report that reached the server is read back from AppServer.state under
 * "keyreport.reports".
 */
package com.didi.sdk.keyreport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ReportEntry;
import com.sdk.address.report.ReportTrack;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MoreInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any page is built, so a submit has a server to reach.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the AppServer.OVERRIDE system property so it does not stay set for later test
        // classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms sleep plus 50 ms looper time, about 10 seconds, twice the map
        // test's limit, to cover the submit's round trip. It returns quietly on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> reports() {
        // A missing key means no report has been stored yet. Callers that take the last entry need
        // at least one report to have been sent.
        Object reports = AppServer.state.get("keyreport.reports");
        return reports == null ? List.of() : (List<Map<String, String>>) reports;
    }

    /** The report page as the place search's "add a place" opens it. */
    private static MoreInfoActivity openAddPlacePage() {
        // A bare Activity is the caller. Its shadow records the intent that openReportPage starts
        // instead of launching it.
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        PoiSelectParam param = new PoiSelectParam();
        param.query = "星光咖啡";
        param.productid = 260;
        param.currentAddress = new RpcPoiBaseInfo();
        param.currentAddress.lat = 39.909;
        param.currentAddress.lng = 116.4585;
        // TYPE_ADD_NEW is the page type whose title the submit test checks; the last argument is
        // passed as null.
        ReportTrack.openReportPage(search, param, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
        // getNextStartedActivity removes the recorded intent from the shadow's queue, so each
        // started intent is read once.
        Intent opened = shadowOf(search).getNextStartedActivity();
        MoreInfoActivity page = Robolectric.buildActivity(MoreInfoActivity.class, opened).setup().get();
        // Runs whatever setup posted to the main looper, so the page has settled before the taps.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** A finger pressed and lifted on the view, through the page's own touch dispatch. */
    private static void tap(Activity page, View view) {
        // Aims at the view's centre in window coordinates. For example, a 200 by 100 view at (40,
        // 600) is hit at (140, 650), so the events travel through the page's dispatch as a
        // finger's would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down and up share downTime and eventTime of 0 and metaState 0, and together form the
        // tap; no separate performClick is made.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pressing record without the microphone permission asks for it; once granted, recording starts. */
    @Test
    public void recordingAsksForTheMicrophoneAndStartsOnceGranted() {
        MoreInfoActivity page = openAddPlacePage();
        tap(page, page.findViewById(R.id.audio_toggle_button));
        // The last request holds the request code and permissions that the callback below must
        // echo back.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // Granted on the application shadow before the callback, so any permission check the page
        // repeats when it starts recording passes too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Calls the result callback directly, in place of the system's answer to the dialog.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(page.audioRecordManager.isRecording());
        // Searches the whole decor view, so a permission_name view left anywhere in the window
        // would be found.
        assertNull(page.getWindow().getDecorView().findViewById(R.id.permission_name));
    }

    /** Record pressed twice before the microphone question is answered: the answer leaves no description behind. */
    @Test
    public void answeringAfterTwoPressesLeavesNoDescription() {
        MoreInfoActivity page = openAddPlacePage();
        View record = page.findViewById(R.id.audio_toggle_button);
        tap(page, record);
        // The second press lands while the first microphone request is still unanswered.
        tap(page, record);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // A denial for the last request; afterwards no permission_name view may remain in the
        // window.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(page.getWindow().getDecorView().findViewById(R.id.permission_name));
    }

    /**
     * The place search's "add a place" (PoiSelectActivity's empty view) opens the report page; the
     * new place's name is required, and the report reaches the server with it and the text.
     */
    @Test
    public void addingAPlaceTheSearchLacksSendsTheReport() throws InterruptedException {
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        PoiSelectParam param = new PoiSelectParam();
        param.query = "星光咖啡";
        param.productid = 260;
        param.currentAddress = new RpcPoiBaseInfo();
        param.currentAddress.lat = 39.909;
        param.currentAddress.lng = 116.4585;
        // Unlike openAddPlacePage, the current address gets a display name here, which the page is
        // expected to show in address_text.
        param.currentAddress.displayname = "国贸商城";
        ReportTrack.openReportPage(search, param, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);

        Intent opened = shadowOf(search).getNextStartedActivity();
        // The intent that openReportPage started must name MoreInfoActivity, or the page built
        // from it would be the wrong one.
        assertEquals(MoreInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MoreInfoActivity.class, opened).setup().get();
        assertEquals("新增地点", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("国贸商城", ((TextView) page.findViewById(R.id.address_text)).getText().toString());
        TextView submit = page.findViewById(R.id.report_more_submit_btn);
        // Submit starts disabled while the new place's name field is empty.
        assertFalse(submit.isEnabled());

        ((EditText) page.findViewById(R.id.address_name_edit)).setText("星光咖啡");
        ((EditText) page.findViewById(R.id.report_more_edit_text)).setText("在二楼东侧");
        // With the name and description entered, submit must be enabled; the description is sent
        // as speechcontent.
        assertTrue(submit.isEnabled());
        submit.performClick();

        // The page finishes only after the submit completes, so the wait polls isFinishing while
        // the looper is advanced.
        waitFor(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        // Takes the last stored report, the one just sent, because the list can also hold earlier
        // submissions.
        Map<String, String> sent = reports().get(reports().size() - 1);
        assertEquals("星光咖啡", sent.get("address_amend"));
        assertEquals("在二楼东侧", sent.get("speechcontent"));
        assertEquals("国贸商城", sent.get("address"));
        // The latitude comes back as the string form of the double 39.909.
        assertEquals("39.909", sent.get("lat"));
    }
}
