package com.didi.es.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A system fix reaches the helper's coordinates and each listener; a removed listener hears no more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {

    @Test
    public void systemFixReachesListenersUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        final List<TencentLocation> heard = new ArrayList<>();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location) {
                heard.add(location);
            }
        };
        LocationDispatcher.addListener(listener);
        LocationHelper.getInstance().init(app);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(31.2304, LocationHelper.getInstance().getLatitude(), 1e-9);
        assertEquals(121.4737, heard.get(0).getLongitude(), 1e-9);

        LocationDispatcher.removeListener(listener);
        LocationHelper.getInstance().updateLocation(heard.get(0));
        assertEquals(1, heard.size());
        LocationHelper.getInstance().release();
    }
}
