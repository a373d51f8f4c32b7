/*
 * Keeps a my-location marker in step with location fixes and device heading. start sets the valid
 * flag, subscribes the supplied listener to location updates and, on AsyncTask's serial executor,
 * registers this object for orientation; stop undoes both. Fixes that arrive while the flag is
 * false are ignored. On a location error, the marker falls back to the last known fix when that
 * fix is effective. destroy only removes the marker and does not unsubscribe, so stop is a
 * separate step.
 */
package com.didi.sdk.map.common.base.location;

import android.content.Context;
import android.os.AsyncTask;

import com.didi.common.orientation.OrientationListener;
import com.didi.common.orientation.OrientationManager;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class MyLocation implements OrientationListener {
    private boolean isValid = false;
    private Context mContext;
    private MyLocationMarker mMyLocationMarker;
    private LocationListener mLocationListener;
    private DIDILocationUpdateOption mLocationUpdateOption;
    private float lastRotation;

    public MyLocation(Context context, Map map, LocationListener locationListener) {
        // The long-lived DIDILocationManager and OrientationManager singletons get the application
        // context. The marker gets the caller's context.
        mContext = context.getApplicationContext();
        mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = locationListener;

        mLocationUpdateOption = DIDILocationManager.getInstance(mContext).getDefaultLocationUpdateOption();
        // Set once here; start passes this same option object to every location request.
        mLocationUpdateOption.setModuleKey("departure_page_location");
    }

    @Override
    public void onOrientationChanged(float headRotation, float worldRotation, float angle) {
        // Heading changes of 5 or less are ignored, and lastRotation advances only when the marker
        // accepts the new angle, so a rejected update is retried on the next event. For example,
        // with lastRotation 10, a heading of 14 is skipped and 16 is applied.
        if (mMyLocationMarker == null ||
                !(Math.abs(lastRotation - headRotation) > 5.0f)) {
            return;
        }

        if (mMyLocationMarker.updateArrowRotateAngle(headRotation)) {
            lastRotation = headRotation;
        }
    }

    public void onLocationChanged(DIDILocation location) {
        // Drops fixes delivered before start or after stop.
        if (!isValid) {
            return;
        }

        if (mMyLocationMarker != null && location != null) {
            final LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

            mMyLocationMarker.updatePostion(latlng, location.getAccuracy());
        }
    }

    public void onLocationError(int error, LocErrorInfo info) {
        DIDILocation loc = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        if (loc == null || !loc.isEffective()) {
            return;
        }
        if (mMyLocationMarker != null) {
            mMyLocationMarker.updatePostionInError(new LatLng(loc.getLatitude(), loc.getLongitude()));
        }
    }

    public void start() {
        isValid = true;
        DIDILocationManager.getInstance(mContext).requestLocationUpdates(mLocationListener, mLocationUpdateOption);
        // Registration runs on the shared serial executor, so the removal queued by a later stop
        // runs after it and cannot come first.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager.getInstance(mContext).addOrientationListener(MyLocation.this);
            }
        });
    }

    public void stop() {
        isValid = false;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager.getInstance(mContext).removeOrientationListener(MyLocation.this);
            }
        });
        DIDILocationManager.getInstance(mContext).removeLocationUpdates(mLocationListener);
    }

    public void destroy() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.removeSelf();
        }
    }
}
