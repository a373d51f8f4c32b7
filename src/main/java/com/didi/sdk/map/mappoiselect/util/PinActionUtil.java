/*
 * Moves the map camera to a departure point and runs the animation that plays when the pin snaps
 * to a recommended departure. animateCamera stops any running animation before it either jumps or
 * animates. The snap animation is posted to the UI thread and waits for the departure marker's
 * jump to finish. It then checks that the camera still sits on the recommended point before
 * showing its circles.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.Logger2;

public class PinActionUtil {

    private static final String TAG = PinActionUtil.class.getSimpleName();

    public static void animateCamera(Map map, LatLng center) {
        // Defaults to an animated move that changes only the center, leaving zoom unchanged.
        animateCamera(map, center, true, false);
    }

    public static void animateCamera(Map map, LatLng center, boolean isAnimate, boolean isZoomLevel16) {
        if (center == null || map == null) {
            return;
        }
        // Any running animation is stopped first, so the new move starts from the current camera
        // state.
        map.stopAnimation();
        if (!isAnimate){
            // With isZoomLevel16 true the camera is set to zoom 18, not 16; otherwise only the
            // center changes.
            if (isZoomLevel16){
                map.moveCamera(CameraUpdateFactory.newCenterZoom(center, 18));
            }else{
                map.moveCamera(CameraUpdateFactory.newCenter(center));
            }
            return;
        }

        Logger2.debug(TAG, "animateCamera " + center);
        LatLng currentCenter = map.getCameraPosition().target;
        Logger2.debug(TAG, "map center before moveCamera:" + currentCenter);
        if (isZoomLevel16) {
            // The animation lasts 100 ms with no callback. The center logged afterwards is read
            // immediately and may not yet be the target.
            map.animateCameraWithDuration(CameraUpdateFactory.newCenterZoom(center, 18), 100, null);
        } else {
            map.animateCameraWithDuration(CameraUpdateFactory.newCenter(center), 100, null);
        }

        LatLng centerAfter = map.getCameraPosition().target;
        Logger.t(TAG).d( "map center after moveCamera:" + centerAfter);
    }

    public static void startAdsorbRecommendAnimation(final Map map, final HpDepartureMarker hpDepartureMarker, final RecommendDepartureMarker rdMarker, long postDelayedTime) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null departure marker means nothing runs. map and rdMarker are used inside the
                // finish callback without null checks, so they must be non-null.
                if (hpDepartureMarker != null) {
                    hpDepartureMarker.startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng adatpter = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            LatLng currentCenter = map.getCameraPosition().target;
                            // Circles show only if the camera center still equals the recommended
                            // coordinates per LatLngUtil.isSameLatLng and the marker is shown.
                            if (currentCenter != null && LatLngUtil.isSameLatLng(adatpter, currentCenter) && rdMarker.isShowMarker()) {
                                rdMarker.showTransientCircles();
                            }
                        }
                    });
                }
            }
        }, postDelayedTime);
    }


}
