package com.didi.es.biz.common.map.location;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.didi.common.map.model.LatLng;
import com.didi.es.fw.permission.LocationPermission;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;

/**
 * The app's one subscription to the location SDK. While it locates, each fix is kept as the last
 * location and handed to {@link LocationCallbacks}. After the first fix the home page lowers the
 * frequency ({@link #onFirstLocation()}).
 */
public class LocationManager2 {

    private static final String MODULE_KEY = "es_passenger";
    private static final LocationManager2 INSTANCE = new LocationManager2();

    private DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;
    private boolean locating;
    private boolean retry = true;
    private DIDILocation lastLocation;

    private final LocationListener sdkListener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location == null) {
                return;
            }
            lastLocation = location;
            LocationCallbacks.dispatch(location);
        }

        @Override
        public void onLocationError(int errorCode, LocErrorInfo errorInfo) {
            if (!retry) {
                stopLocation();
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String description) {
        }
    };

    public static LocationManager2 getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ActivityTracker.getInstance().getApplication();
    }

    private DIDILocationManager sdk() {
        Context context = context();
        return context == null ? null : DIDILocationManager.getInstance(context);
    }

    // ---- locating

    public void startLocation() {
        DIDILocationManager sdk = sdk();
        if (sdk == null) {
            return;
        }
        DIDILocationUpdateOption option = sdk.createUpdateOption();
        option.setInterval(intervalMode);
        option.setModuleKey(MODULE_KEY);
        locating = sdk.requestLocationUpdates(sdkListener, option) == 0;
    }

    public void startLocation(DIDILocationUpdateOption.IntervalMode mode) {
        setIntervalMode(mode);
        startLocation();
    }

    public void startLocate() {
        startLocation();
    }

    /** The frequency of the fixes; a running subscription takes it at once. */
    public void setIntervalMode(DIDILocationUpdateOption.IntervalMode mode) {
        if (mode == null || mode == intervalMode) {
            return;
        }
        intervalMode = mode;
        if (locating) {
            startLocation();
        }
    }

    /** Whether locating goes on after the SDK reports an error. */
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void stopLocation() {
        DIDILocationManager sdk = sdk();
        if (sdk != null) {
            sdk.removeLocationUpdates(sdkListener);
        }
        locating = false;
    }

    /** Stops; with keepLast false the last location is forgotten too. */
    public void stopLocation(boolean keepLast) {
        stopLocation();
        if (!keepLast) {
            lastLocation = null;
        }
    }

    public void stop() {
        stopLocation();
    }

    public boolean isLocating() {
        return locating;
    }

    public boolean isStarted() {
        return locating;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    /** Whether a page still listens for fixes, so locating must go on. */
    public boolean isSessionActive() {
        return LocationCallbacks.hasListeners();
    }

    /** Whether the app may locate: the location permission is granted. */
    public boolean canLocate() {
        Context context = context();
        if (context == null) {
            return false;
        }
        for (String permission : LocationPermission.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** The home page has its first fix: later ones come at the low frequency. */
    public void onFirstLocation() {
        setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
    }

    /** Takes the fix as the last location and tells the listeners again. */
    public void updateLocation(DIDILocation location) {
        if (location != null) {
            sdkListener.onLocationChanged(location);
        }
    }

    // ---- the last location

    /** The last fix this subscription got, else the SDK's last known one; null without any. */
    public DIDILocation getLastLocation() {
        if (lastLocation == null) {
            DIDILocationManager sdk = sdk();
            if (sdk != null) {
                lastLocation = sdk.getLastKnownLocation();
            }
        }
        return lastLocation;
    }

    public boolean hasLocation() {
        return getLastLocation() != null;
    }

    public LatLng getLastLatLng() {
        DIDILocation location = getLastLocation();
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public LatLng getLatLng() {
        return getLastLatLng();
    }

    public LatLng getLastKnownLatLng() {
        return getLastLatLng();
    }

    public LatLng getLastKnownLocation() {
        return getLastLatLng();
    }

    public LatLng getCurrentLatLng() {
        return getLastLatLng();
    }

    /** Latitude of the last location; 0 without one. */
    public double getLatitude() {
        DIDILocation location = getLastLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        DIDILocation location = getLastLocation();
        return location == null ? 0 : location.getLongitude();
    }

    /** Latitude of the last location as text; "" without one. */
    public String getLat() {
        DIDILocation location = getLastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getLng() {
        DIDILocation location = getLastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }
}
