/*
 * Shares one location-update subscription among many listeners and also runs one-shot location
 * requests, passing fixes, status changes and error options on to callers. startLocation registers
 * a listener, and only the first listener requests low-frequency updates from
 * LocationManagerProxy; stopLocation unsubscribes when the last listener leaves. A delayed timeout
 * task is re-armed on each fix; if no fix arrives within 31 s, or at once when permission is
 * missing, it reports the stored error option to listeners. startLocationOnce keeps a single
 * pending listener that is cleared by its first result or by its own timeout. POI results come
 * from a lazily created PoiLocator cache and are replayed to newly added POI callbacks.
 */
package com.didi.loc.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.loc.business.locatepoi.LocationParam;
import com.didi.loc.business.locatepoi.PoiCallback;
import com.didi.loc.business.locatepoi.PoiLocator;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManagerProxy;
import com.didichuxing.bigdata.dp.locsdk.LocationUpdateListener;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    private final String TAG = "LocationHelper";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile LocationHelper instance;
    private static volatile boolean enabled = true;
    private Context appContext;
    /**
     * Runs every timeout task and every POI notification on the main thread.
     */
    private Handler mainHandler;

    /**
     * Codes returned by toSourceType; -1 marks a provider or status that is not recognised.
     */
    private static final int SOURCE_CELL = 0;
    private static final int SOURCE_WIFI = 1;
    private static final int SOURCE_GPS = 2;
    private static final int SOURCE_INVALID = -1;
    /**
     * How long listeners wait without a fix before getting an option update: 31000 ms.
     */
    private static final long LOCATION_TIMEOUT_MS = 31000;
    /**
     * A move must be strictly more than 30 m to count in isMovedBeyondThreshold.
     */
    private static final double DISTANCE_THRESHOLD_METERS = 30;

    /**
     * Only the context from the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    private LocationHelper(Context context) {
        // Keeps the application context so that the singleton does not hold a shorter-lived
        // context.
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        locationOption = new LocErrorInfo();

        // When coarse permission is missing, the option starts with errNo 101, so the timeout
        // tasks have a value to report before any error callback arrives.
        if (LocUtil.hasLocationPermission(appContext)) {
            locationOption = new LocErrorInfo();
        } else {
            locationOption = new LocErrorInfo(101);
        }
    }

    /**
     * Registered listeners of the shared subscription. The synchronized methods change this list;
     * callbacks iterate over a copy so that a listener can unregister while the loop runs.
     */
    private List<LocationListener> listeners = new ArrayList<>();
    private List<PoiCallback> poiListeners = new ArrayList<>();

    private PoiLocator poiGeocoder;

    /**
     * Creates the PoiLocator lazily under the class lock; the outer null check lets later calls
     * skip the lock.
     */
    private PoiLocator getPoiGeocoder() {
        if (poiGeocoder == null) {
            synchronized (LocationHelper.class) {
                if (poiGeocoder == null) {
                    poiGeocoder = new PoiLocator(appContext);
                }
            }
        }
        return poiGeocoder;
    }

    /**
     * Latest error option from the update callback; both timeout tasks read its errNo and pass the
     * option on.
     */
    private LocErrorInfo locationOption;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            int freq = locationOption.getErrNo();
            // An errNo of 0 is reported as 1000, and any other value is passed through unchanged.
            // For example, errNo 101 gives onOptionUpdated(101, option).
            int milli = freq == 0 ? 1000 : locationOption.getErrNo();
            for (LocationListener listener : new ArrayList<>(listeners)) {
                listener.onOptionUpdated(milli, locationOption);
            }
        }
    };

    private LocationUpdateListener locationCallback = new LocationUpdateListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // Each fix cancels the pending timeout and arms a new one, so listeners get an option
            // update only after 31 s with no fix.
            mainHandler.removeCallbacks(timeoutRunnable);
            mainHandler.postDelayed(timeoutRunnable, LOCATION_TIMEOUT_MS);

            for (LocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocation(location);
            }
        }

        @Override
        public void onLocationError(int type, LocErrorInfo option) {
            // Only stores the option; listeners hear about it when the timeout task next fires.
            locationOption = option;
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
            // Status updates reach listeners as onError, with the raw provider, status and
            // message.
            for (LocationListener listener : new ArrayList<>(listeners)) {
                listener.onError(provider, status, msg);
            }
        }

    };

    /**
     * The single pending one-shot listener. A new startLocationOnce call replaces it, so only the
     * latest caller gets an answer.
     */
    private LocationListener onceListener = null;

    private LocationUpdateListener onceCallback = new LocationUpdateListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // Whichever comes first (fix, error, status or timeout) uses up the listener by
            // setting it to null, so each one-shot request gets at most one result callback.
            if (onceListener != null) {
                onceListener.onLocation(location);
                onceListener = null;
            }
        }

        @Override
        public void onLocationError(int type, LocErrorInfo locOpt) {
            if (onceListener != null) {
                // Unlike the timeout path, the first argument here is the error type, not a value
                // derived from errNo.
                onceListener.onOptionUpdated(type, locOpt);
                onceListener = null;
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
            if (onceListener != null) {
                onceListener.onError(provider, status, msg);
                onceListener = null;
            }
        }
    };

    private Runnable onceTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            int freq = locationOption.getErrNo();
            int milli = freq == 0 ? 1000 : locationOption.getErrNo();
            // Does nothing if a callback has already used up the listener.
            if (onceListener != null) {
                onceListener.onOptionUpdated(milli, locationOption);
                onceListener = null;
            }
        }
    };

    /**
     * Returns -1 for a null listener or context, and 0 when the listener is already registered or
     * joins an existing subscription. Otherwise it returns the result of requestLocationUpdates.
     */
    public synchronized int startLocation(LocationListener listener) {
        if (listener == null || appContext == null) {
            return -1;
        }

        if (listeners.contains(listener)) {
            LocLog.debug("listener: " + listener.hashCode() + "  has register");
            return 0;
        }
        // The listener is added before the permission check, so a listener without permission
        // stays registered and must still be stopped.
        listeners.add(listener);

        boolean hasPermission = LocUtil.hasLocationPermission(appContext);
        Logger2.log("LocationDeparture", "startLocation-ishasLocPermission=" + hasPermission);
        if (hasPermission) {
            // onStart is called only when permission is held.
            listener.onStart();
        }

        // Only the first listener starts the underlying subscription; later listeners share it.
        if (listeners.size() == 1) {
            LocationManagerProxy lh = LocationManagerProxy.getInstance(appContext);
            DIDILocationUpdateOption option = lh.getDefaultUpdateOption();
            option.setInterval(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
            option.setModuleKey("home_page");
            int locResult = lh.requestLocationUpdates(locationCallback, option);

            if (!hasPermission) {
                Logger2.log("LocationDeparture", "no loc permission onlocation error ");
                // Without permission, the timeout task is posted at once, so listeners get the
                // current option instead of waiting 31 s.
                mainHandler.post(timeoutRunnable);
            } else {
                Logger2.log("LocationDeparture", "haloc permission onlocation error delay 30s");
                mainHandler.postDelayed(timeoutRunnable, LOCATION_TIMEOUT_MS);
            }
            return locResult;
        } else if (!hasPermission) {
            Logger2.log("LocationDeparture", "mLocationListenerList.size() != 1 no loc permission onlocation error ");
            // A later listener without permission also triggers the task, which notifies every
            // registered listener, not just this one.
            mainHandler.post(timeoutRunnable);
        }
        return 0;
    }

    // Maps a provider status code to 0, 1 or 2; -1 when the provider or status is not recognized.
    public static int toSourceType(String provider, int status) {
        // The outer switch has no default, so an unknown provider keeps -1. A null provider throws
        // NullPointerException from the string switch. For example, ("wifi", 32) gives 2 and
        // ("gps", 0) gives 1.
        int sourceType = SOURCE_INVALID;
        switch (provider) {
            case "gps":
                switch (status) {
                    case 0:
                    case 768:
                        sourceType = SOURCE_WIFI;
                        break;
                    case 256:
                        sourceType = SOURCE_CELL;
                        break;
                    case 1024:
                        sourceType = SOURCE_GPS;
                        break;
                    default:
                        sourceType = SOURCE_INVALID;
                }
                break;

            case "wifi":
                switch (status) {
                    case 0:
                        sourceType = SOURCE_WIFI;
                        break;
                    case 16:
                        sourceType = SOURCE_CELL;
                        break;
                    case 32:
                        sourceType = SOURCE_GPS;
                        break;
                    default:
                        sourceType = SOURCE_INVALID;
                }
                break;

            case "cell":
                switch (status) {
                    case 0:
                        sourceType = SOURCE_WIFI;
                        break;
                    case 1:
                        sourceType = SOURCE_CELL;
                        break;
                    case 2:
                        sourceType = SOURCE_GPS;
                        break;
                    default:
                        sourceType = SOURCE_INVALID;
                }
                break;
        }
        return sourceType;
    }

    public void handlePoiEvent(LocationParam param) {
    }

    /**
     * timeout is in milliseconds. Returns -1 for a null listener, 0 without permission, and
     * otherwise the value from requestLocationUpdateOnce.
     */
    public synchronized int startLocationOnce(LocationListener listener, int timeout) {
        int ret = 0;
        if (listener == null) {
            return -1;
        }
        onceListener = listener;
        // Cancels the previous one-shot timeout so that it cannot fire on the new listener.
        mainHandler.removeCallbacks(onceTimeoutRunnable);

        boolean hasPermission = LocUtil.hasLocationPermission(appContext);
        Logger2.log(TAG, "startLocationOnce isHasLocPermission: " + hasPermission);
        if (hasPermission) {
            onceListener.onStart();
            LocationManagerProxy managerProxy = LocationManagerProxy.getInstance(appContext);
            ret = managerProxy.requestLocationUpdateOnce(onceCallback, "home_page");
            Logger2.log(TAG, "startLocationOnce loc permission onLocation error delay " + timeout + " ms");
            // If a callback arrives before the timeout, the listener is already null and the
            // timeout does nothing.
            mainHandler.postDelayed(onceTimeoutRunnable, timeout);
        } else {
            Logger2.log(TAG, "startLocationOnce no loc permission onLocation error ");
            // Without permission, the timeout runs at once on the main thread and reports the
            // current option.
            mainHandler.post(onceTimeoutRunnable);
        }
        return ret;
    }

    /**
     * A null or unregistered listener is ignored. Removing the last listener unsubscribes and
     * cancels the pending timeout, so no old notification fires.
     */
    public synchronized void stopLocation(LocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            LocLog.debug("listener: " + listener.hashCode() + " not register");
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            LocationManagerProxy.getInstance(appContext).removeLocationUpdates(locationCallback);
            mainHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Clears every listener and always unsubscribes, even when none were registered.
     */
    public synchronized void removeAllListeners() {
        listeners.clear();
        LocationManagerProxy.getInstance(appContext).removeLocationUpdates(locationCallback);
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * For example, a distance of 30.0 m returns false and 30.1 m returns true.
     */
    public boolean isMovedBeyondThreshold(DIDILocation oldLoc, DIDILocation newLoc) {
        double distance = DIDILocation.distanceBetween(oldLoc, newLoc);
        return distance > DISTANCE_THRESHOLD_METERS;
    }

    /**
     * Reads the proxy's last known fix directly; no request is started.
     */
    public DIDILocation getLastLocation() {
        return LocationManagerProxy.getInstance(appContext).getLastKnownLocation();
    }

    /**
     * A new callback first gets the cached POI through onSuccess, or the locator's last error
     * through onError if that error is non-zero, or nothing at all; then it is added. A callback
     * that is already registered is ignored and gets no replay.
     */
    public synchronized void addPoiListener(PoiCallback listener) {
        if (!poiListeners.contains(listener)) {
            ReverseStationsInfo poiInfo = getLastPoiInfo();
            if (poiInfo != null) {
                listener.onSuccess(poiInfo);
            } else {
                int status = getPoiGeocoder().getLastError();
                if (status != 0) {
                    listener.onError(status);
                }
            }
            poiListeners.add(listener);
        }
    }

    public synchronized void removePoiListener(PoiCallback listener) {
        if (poiListeners.contains(listener)) {
            poiListeners.remove(listener);
        }
    }

    public ReverseStationsInfo getLastPoiInfo() {
        return getPoiGeocoder().getCachedInfo();
    }

    private void notifyPoiError(final int err) {
        LocLog.info("err: " + err);

        // Posts to the main handler, so callbacks run on the main thread whatever thread reported
        // the error.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (PoiCallback poiCallback : poiListeners) {
                        poiCallback.onError(err);
                    }
                }
            }
        });
    }

    private void notifyPoiSuccess(final ReverseStationsInfo info) {
        LocLog.info("success: " + info);

        // Takes the same path as notifyPoiError and hands the result to each callback's onSuccess.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (poiListeners != null) {
                    for (PoiCallback poiCallback : poiListeners) {
                        poiCallback.onSuccess(info);
                    }
                }
            }
        });
    }

    /**
     * onStart fires only when permission is held. The first argument of onOptionUpdated is either
     * an error type (one-shot error) or a value derived from errNo (timeout, 1000 when errNo is
     * 0).
     */
    public interface LocationListener {

        void onStart();

        void onOptionUpdated(final int type, final LocErrorInfo opt);

        void onLocation(DIDILocation location);

        void onError(String provider, int status, String msg);
    }

}
