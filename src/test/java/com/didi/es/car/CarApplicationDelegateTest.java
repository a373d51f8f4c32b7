/*
 * Grants location permission and enables the GPS provider on the shadowed system LocationManager.
 * It then starts LocationManager2 and feeds it one GPS fix. The address lookup that follows runs
 * against the local AppServer. The test therefore polls LocationHelper.getAddress, sleeping and
 * advancing the main looper in turn, until the address is set.
 */
package com.didi.es.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The car part's start-up delegate, as the app's start (CoreInitializer) loads it. */
@RunWith(RobolectricTestRunner.class)
public class CarApplicationDelegateTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theFirstFixAfterStartLooksUpTheCurrentAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The address must start empty, so any value seen later can only come from this fix.
        assertNull(LocationHelper.getAddress());
        // Permission and provider are both in place before startLocation runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationManager2.getInstance().startLocation();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        // Polls for up to 300 rounds of 50 ms, about 15 seconds. The real sleep gives background
        // work time to finish, and idleFor runs whatever it posts to the main thread.
        for (int i = 0; i < 300 && LocationHelper.getAddress() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        // The city name and id are checked exactly as the lookup for this fix stored them.
        assertEquals("上海市", LocationHelper.getAddress().getCityName());
        assertEquals("4", LocationHelper.getAddress().getCityId());
    }
}
