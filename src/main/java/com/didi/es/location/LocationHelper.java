package com.didi.es.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The user's location: listens to the system's GPS and network providers while started, keeps the
 * last fix and hands each new one to {@link LocationDispatcher}. Latitude and longitude are those
 * of the last position a page stored while no fix has arrived, else 0.
 */
public class LocationHelper {

    private static final LocationHelper instance = new LocationHelper();
    private static final long DEFAULT_INTERVAL_MS = 5000;

    private LocationManager locationManager;
    private TencentLocation lastLocation;
    private TencentLocation confirmedLocation;
    private LatLng lastLatLng;
    private boolean locating;
    private boolean located;
    private boolean serviceRunning;

    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(new Fix(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static LocationHelper getInstance() {
        return instance;
    }

    /** Starts listening, once; the last fix the system knows is taken at once. */
    public void init(Context context) {
        // Listens through the manager of the application given; another application's is let go.
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager != locationManager) {
            stopLocating();
            locationManager = manager;
        }
        if (!locating) {
            startUpdates(DEFAULT_INTERVAL_MS);
        }
    }

    /** Listens to both providers at the given interval; without the permission nothing is heard. */
    public void startUpdates(long intervalMs) {
        if (locationManager == null) {
            return;
        }
        stopLocating();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, intervalMs, 0, systemListener, Looper.getMainLooper());
                    locating = true;
                    Location known = locationManager.getLastKnownLocation(provider);
                    if (known != null && lastLocation == null) {
                        updateLocation(new Fix(known));
                    }
                }
            } catch (SecurityException e) {
                // No location permission: the app goes on without a location.
            }
        }
    }

    public void startLocation() {
        startUpdates(DEFAULT_INTERVAL_MS);
    }

    /** Asks again for the current location. */
    public void requestLocation() {
        startUpdates(DEFAULT_INTERVAL_MS);
    }

    public void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(systemListener);
        }
        locating = false;
    }

    public boolean isLocating() {
        return locating;
    }

    /** Stops listening unless the GPS upload service still needs fixes. */
    public void release() {
        if (!serviceRunning) {
            stopLocating();
        }
    }

    public void setServiceRunning(boolean running) {
        serviceRunning = running;
    }

    /** Takes the fix as the last one and tells the listeners. */
    public void updateLocation(TencentLocation location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        LocationDispatcher.dispatch(location);
    }

    public TencentLocation getLastLocation() {
        return lastLocation;
    }

    public double getLatitude() {
        return lastLocation != null ? lastLocation.getLatitude() : lastLatLng == null ? 0 : lastLatLng.latitude;
    }

    public double getLongitude() {
        return lastLocation != null ? lastLocation.getLongitude() : lastLatLng == null ? 0 : lastLatLng.longitude;
    }

    /** The last position a page located, such as the order form's located pickup. */
    public void setLastLatLng(LatLng latLng) {
        lastLatLng = latLng;
    }

    /** Marks that the first fix has been taken into account by the home page. */
    public void markLocated() {
        located = true;
    }

    public boolean isLocationRefreshed() {
        return located;
    }

    /** The fix whose address was found; the address is reset (to be found again) while the last fix differs from it. */
    public void setConfirmedLocation(TencentLocation location) {
        confirmedLocation = location;
    }

    public boolean isResetAddress() {
        return confirmedLocation == null || lastLocation == null
                || confirmedLocation.getLatitude() != lastLocation.getLatitude()
                || confirmedLocation.getLongitude() != lastLocation.getLongitude();
    }

    /** A system fix read through the members the app uses. */
    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public float getSpeed() {
            return location.getSpeed();
        }

        @Override
        public float getBearing() {
            return location.getBearing();
        }

        @Override
        public long getTime() {
            return location.getTime();
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }
    }
}
