package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DIDILocationManagerTest {

    private final List<DIDILocation> fixes = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            fixes.add(location);
        }

        @Override
        public void onLocationError(int errorCode, LocErrorInfo errorInfo) {
            errors.add(errorInfo.getErrNo());
        }

        @Override
        public void onStatusUpdate(String provider, int status, String description) {
        }
    };

    @Test
    public void systemFixesReachListenersOnlyWithPermissionAndWhileRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Without permission the request fails and the listener hears why.
        assertEquals(LocErrorInfo.ERROR_NO_PERMISSION,
                manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(LocErrorInfo.ERROR_NO_PERMISSION, (int) errors.get(0));
        manager.removeLocationUpdates(listener);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(0, manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(8f);
        fix.setTime(1_700_000_000_000L);
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        DIDILocation delivered = fixes.get(0);
        assertEquals(39.9087, delivered.getLatitude(), 1e-9);
        assertEquals(116.3975, delivered.getLongitude(), 1e-9);
        assertEquals(DIDILocation.COORDINATE_TYPE_WGS84, delivered.getCoordinateType());
        assertEquals(LocationManager.GPS_PROVIDER, delivered.getProvider());
        assertEquals(delivered, manager.getLastKnownLocation());

        manager.removeLocationUpdates(listener);
        Location later = new Location(LocationManager.GPS_PROVIDER);
        later.setLatitude(31.2304);
        later.setLongitude(121.4737);
        shadowOf(system).simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }

    @Test
    public void distanceBetweenIsTheGroundDistanceInMetres() {
        DIDILocation tiananmen = at(39.9087, 116.3975);
        DIDILocation station = at(39.9020, 116.4272);
        // About 2.6 km between the two points.
        assertEquals(2640, DIDILocation.distanceBetween(tiananmen, station), 60);
        assertEquals(0, DIDILocation.distanceBetween(tiananmen, null), 0);
    }

    private static DIDILocation at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return DIDILocation.from(location);
    }
}
