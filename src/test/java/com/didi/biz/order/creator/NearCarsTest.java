/*
 * Checks that the ride form, opened from a signed-in main page at a simulated GPS fix, marks the
 * server's nearby drivers on its map and shows the nearest one's minutes. The main page gets the
 * location permission and a fix, and is idled so the fix is taken in before its tab opens the
 * form. The marked helper reads marker positions anew on each call, so waitUntil can poll until
 * both expected cars appear. After that, a car far from the fix must be missing and the pin must
 * read one minute.
 */
package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The cars near the user: the ride form that the main page's 用车 opens, at the phone's fix, marks the drivers of the
 * server's data (drivers.tsv) near it and the minutes the nearest one needs.
 */
@RunWith(RobolectricTestRunner.class)
public class NearCarsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Collects the positions of every marker the map keeps under the GROUP_DEFAULT tag. A null
     * list counts as no markers, so polling before any marker exists yields an empty list instead
     * of throwing. Every element of that group is cast to MapMarker.
     */
    private static List<LatLng> marked(RealtimeActivity form) {
        List<LatLng> marked = new ArrayList<>();
        List<MapElement> markers = ((com.didichuxing.es.comp.map.MapView) form.findViewById(R.id.mapView)).getMap().getElementsByTag("GROUP_DEFAULT");
        for (MapElement marker : markers == null ? new ArrayList<MapElement>() : markers) {
            marked.add(((MapMarker) marker).getPosition());
        }
        return marked;
    }

    @Test
    public void theFormMarksTheCarsNearThePickUp() throws Exception {
        // Granted before the main page is built, so the app may read the location it is about to
        // receive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = OrderSteps.signedInMain("13500007780");
        // The phone's fix, at 国贸.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.909);
        fix.setLongitude(116.459);
        fix.setTime(System.currentTimeMillis());
        // Feeds the fix through the shadow LocationManager; the idle that follows lets the app
        // take it in before the form is opened.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        OrderSteps.idle();
        main.findViewById(R.id.tabOneCallBtn).performClick();
        // opened skips the started intents that have no component and returns the one that opens
        // the form.
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class, OrderSteps.opened(main)).setup().get();

        // At 国贸: 1001 (about 140 m away) and 1002 (about 8 km); the others are further than 10 km.
        LatLng near = new LatLng(39.91, 116.46);
        LatLng further = new LatLng(39.865, 116.38);
        // The markers appear only once the server has answered, so this polls instead of checking
        // once.
        OrderSteps.waitUntil(() -> marked(form).contains(near) && marked(form).contains(further));
        // The marked list is the failure message, so a failing run shows what actually was on the
        // map.
        assertFalse(marked(form).toString(), marked(form).contains(new LatLng(40.05, 116.295)));
        assertEquals("1", ((android.widget.TextView) form.findViewById(R.id.mapWaitArriveTimeMark)).getText().toString());
    }
}
