/*
 * Opens the hotel location page through the app's JumpRouter, passing a hotel map of coordinates,
 * name and city id, and builds the activity from the intent it starts. It checks that the map
 * camera targets the hotel's coordinates. It also checks that with empty coordinates a tap on the
 * hotel icon shows a toast saying there is no hotel location.
 */
package com.didi.es.dimina.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.es.biz.common.home.v3.JumpRouter;
import com.didi.es.biz.common.home.v3.JumpTarget;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.example.esbizdimina.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** A hotel of the itinerary opens its location page: the map centres on the hotel; a hotel with no place says so. */
@RunWith(RobolectricTestRunner.class)
public class HotelLocationActivityTest {

    /**
     * Coordinates go in as strings in the hotel map. The tracker is installed and a
     * FragmentActivity is set up before routing.
     */
    private static HotelLocationActivity open(String lat, String lng) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        HashMap<String, String> hotel = new HashMap<>();
        hotel.put("hotel_latitude", lat);
        hotel.put("hotel_longitude", lng);
        hotel.put("hotel_name", "国贸大酒店");
        hotel.put("city_id", "1");
        // HOTEL_LOCATION_ACTIVITY must route to HotelLocationActivity, which the assertion below
        // checks before the page is built.
        JumpRouter.INSTANCE.routeJump(new JumpTarget(JumpTarget.HOTEL_LOCATION_ACTIVITY, hotel));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HotelLocationActivity.class.getName(), intent.getComponent().getClassName());
        HotelLocationActivity page = Robolectric.buildActivity(HotelLocationActivity.class, intent).setup().get();
        // Idling after setup lets work the page posted to the main looper finish before callers
        // read the map or tap views.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void theMapCentresOnTheHotel() {
        HotelLocationActivity page = open("39.9087", "116.4605");

        LatLng target = ((MapView) page.findViewById(R.id.map)).getMap().getCameraPosition().target;
        // Both coordinates are compared within 1e-6, so the strings 39.9087 and 116.4605 must
        // become the camera target unchanged.
        assertEquals(39.9087, target.latitude, 1e-6);
        assertEquals(116.4605, target.longitude, 1e-6);
    }

    @Test
    public void aHotelWithNoPlaceSaysSo() {
        // Empty strings give a hotel with no coordinates, so the icon tap must show the 暂无酒店位置
        // toast.
        HotelLocationActivity page = open("", "");

        page.findViewById(R.id.iv_hotel).performClick();

        assertEquals("暂无酒店位置", ShadowToast.getTextOfLatestToast());
    }
}
