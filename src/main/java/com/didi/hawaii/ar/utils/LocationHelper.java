package com.didi.hawaii.ar.utils;

import android.content.Context;

import com.didi.hawaii.ar.jni.DARCGPSData;
import com.didi.hawaii.ar.jni.DARCGeoPoint;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;

public class LocationHelper {
    /**
     * Defaults of -1 for localTime and bearing mean no fix has been received yet.
     */
    public static class LocationInfo {
        public long localTime = -1;
        public double latitude = 0;
        public double longitude = 0;
        public float accuracy = 0;
        public float bearing = -1;
        public float speed = 0;

        public long time = 0;
        public double altitude = 0;
        public String provider = "";
    }

    public interface LocationCallback {
        void onLocationChanged(LocationInfo info);
    }

    /**
     * This single instance is overwritten on every fix. Callbacks and getLocationInfo return this
     * same object, so callers must copy any values they want to keep.
     */
    private static LocationInfo locationInfo = new LocationInfo();

    private static LocationListener locationListener = new LocationListener() {
        @Override public void onLocationChanged(DIDILocation location) {
            locationInfo.longitude = location.getLongitude();
            locationInfo.latitude = location.getLatitude();
            locationInfo.time = location.getTime();
            locationInfo.accuracy = location.getAccuracy();
            locationInfo.altitude = location.getAltitude();
            locationInfo.bearing = location.getBearing();
            locationInfo.provider = location.getProvider();
            locationInfo.speed = location.getSpeed();
            locationInfo.localTime = location.getLocalTime();

            // The callback is read at delivery time. Setting it to null stops forwarding but does
            // not stop updates.
            if (callback != null) {
                callback.onLocationChanged(locationInfo);
            }
        }

        // Location errors and status changes are ignored, so locationInfo keeps the last good fix.
        @Override public void onLocationError(int errorCode, LocErrorInfo locErrorInfo) {
        }

        @Override public void onStatusUpdate(String name, int status, String description) {
        }
    };

    private static LocationCallback callback = null;

    public static void startLocationUpdates(Context context) {
        DIDILocationUpdateOption option = DIDILocationManager.getInstance(context).getDefaultLocationUpdateOption();
        option.setModuleKey("ar");
        // Start and stop use the same listener instance, so removeLocationUpdates undoes exactly
        // this request.
        DIDILocationManager.getInstance(context).requestLocationUpdates(locationListener, option);
    }

    public static void stopLocationUpdates(Context context) {
        DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
    }

    public static void setLocationCallback(LocationCallback cb) {
        callback = cb;
    }

    public static DARCGPSData toGpsData() {
        DARCGPSData data = new DARCGPSData();
        // Only one accuracy value is known, so it fills both the vertical and horizontal fields.
        // Bearing, speed and time are not carried over.
        data.setVerticalAccuracy(locationInfo.accuracy);
        data.setHorizontalAccuracy(locationInfo.accuracy);
        data.setAltitude(locationInfo.altitude);

        DARCGeoPoint point = new DARCGeoPoint();
        point.setLon(locationInfo.longitude);
        point.setLat(locationInfo.latitude);
        data.setLocation(point);

        return data;
    }

    public static LocationInfo fromGpsData(DARCGPSData data) {
        LocationInfo info = new LocationInfo();
        info.longitude = data.getLocation().getLon();
        info.latitude = data.getLocation().getLat();
        // The timestamp is truncated to a whole long. Bearing, provider and time keep their
        // defaults.
        info.localTime = (long) data.getTimestamp();
        info.accuracy = (float)data.getHorizontalAccuracy();
        info.speed = (float)data.getSpeed();
        info.altitude = data.getAltitude();
        return info;
    }

    public static LocationInfo getLocationInfo() {
        return locationInfo;
    }
}
