/*
 * Runs the map animations used when a pickup station moves and when a walking route appears, plus
 * a camera fit to a set of elements. The station animation plays two animators in order. The first
 * slides the target marker from one coordinate to another while drawing a growing line and fading
 * out the address markers. The second bounces the marker's anchor. When the first animator ends,
 * it removes the line and the old-start-address markers. The walk animation grows a tagged line
 * from start to end. The shared volatile stopped flag makes every update listener, and the station
 * cleanup, do nothing once it is set.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;

import java.util.ArrayList;
import java.util.List;

public class SyncTripAnimator {
    private Map map;
    private MapMarker targetMarker;
    private AddressNameMarkerWrapper addressMarkerWrapper;
    /**
     * volatile makes a value set on another thread visible to the animator callbacks, which read
     * it on each frame.
     */
    private volatile boolean stopped; //是否已停止动画
    /**
     * Each line is created by the first animation frame that needs it and then reused, with only
     * its points replaced on later frames.
     */
    private PolylineWrapper stationLine;
    private PolylineWrapper walkLine;

    public SyncTripAnimator(Map map, MapMarker targetMarker, AddressNameMarkerWrapper addressMarkerWrapper) {
        this.map = map;
        this.targetMarker = targetMarker;
        this.addressMarkerWrapper = addressMarkerWrapper;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void startStationAnimation(LatLng from, LatLng to, AnimatorListenerAdapter listener) {
        // If any required object is missing, nothing starts and the listener receives no
        // callbacks.
        if (this.map == null || this.targetMarker == null || addressMarkerWrapper == null) {
            return;
        }

        ValueAnimator lineAnimator = createStationLineAnimator(from, to);
        ValueAnimator bounceAnimator = createBounceAnimator();
        AnimatorSet set = new AnimatorSet();
        // The bounce starts only after the line animation ends. The caller's listener gets the
        // set's events, so its end callback fires after both have finished.
        set.playSequentially(lineAnimator, bounceAnimator);
        set.addListener(listener);
        set.start();
    }

    public void moveCameraToFit(Map map, boolean withAnima, List<MapElement> includes, Padding2 basicPadding, Padding2 extraPadding) {
        if (basicPadding == null) {
            basicPadding = new Padding2(0, 0, 0, 0);
        }
        // The bounds call takes its paddings in the order left, right, top, bottom, while
        // setPadding below takes left, top, right, bottom. Each side is the sum of the two
        // paddings; for example, a basic bottom of 20 plus an extra bottom of 100 gives 120.
        CameraUpdate update = CameraUpdateFactory.newElementsBounds(includes,
                basicPadding.left + extraPadding.left,
                basicPadding.right + extraPadding.right,
                basicPadding.top + extraPadding.top,
                basicPadding.bottom + extraPadding.bottom);
        CameraUpdate.CameraUpdateParams params = update.getParams();
        map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        // Stopping any running camera animation first keeps it from competing with this update.
        map.stopAnimation();//先停止之前的动画
        if (withAnima) {
            map.animateCameraWithDuration(update, 250, null);
        } else {
            map.moveCamera(update);
        }
        // For the DIDI vendor only, the padding is applied a second time after the camera call.
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        }
    }

    private ValueAnimator createBounceAnimator() {
        PointF Point1 = new PointF(0, 0);
        PointF Point2 = new PointF(0, -80);
        // Three keyframes move the anchor from (0,0) up to (0,-80) and back, which takes about 300
        // ms each way over 600 ms. The ease-in-out interpolator slows the motion at the ends.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointFEvaluator2(), Point1, Point2, Point1);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (stopped) {
                    return;
                }
                PointF point = (PointF) animation.getAnimatedValue();
                // The marker's anchor point is changed rather than its coordinate, so it bounces
                // in place.
                targetMarker.setAnchorPoint(point);
            }
        });
        return valueAnimator;
    }

    private ValueAnimator createStationLineAnimator(final LatLng from, final LatLng to) {
        // The 0 to 1 int values are never read. Only the fraction drives the frame, and with the
        // default interpolator it eases in and out over the 900 ms after a 100 ms delay.
        ValueAnimator anim = ValueAnimator.ofInt(0, 1);
        anim.setStartDelay(100);
        anim.setDuration(900);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (from == null || to == null) {
                    return;
                }
                if (stopped || map == null || targetMarker == null || addressMarkerWrapper == null) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                // This is a straight linear interpolation in latitude and longitude. For example,
                // from latitude 30.0 to 30.2 at fraction 0.5 gives 30.1.
                double lat = from.latitude + ((to.latitude - from.latitude) * fraction);
                double lng = from.longitude + ((to.longitude - from.longitude) * fraction);
                LatLng newT = new LatLng(lat, lng);
                targetMarker.setPosition(newT);
                // The line always runs from the fixed start to the marker's current position, so
                // it appears to trail behind the marker.
                List<LatLng> points = new ArrayList<>(2);
                points.add(from);
                points.add(newT);
                if (stationLine == null) {
                    LineOptions lineOptions = new LineOptions();
                    lineOptions.points(points);
                    lineOptions.lineType(4);
                    lineOptions.width(3.0);
                    lineOptions.color(Color.parseColor("#3CBCA3"));
                    stationLine = map.addLine(lineOptions);
                } else {
                    stationLine.setPoints(points);
                }
                List<MapElement> markers = addressMarkerWrapper.getMarkers();
                if (markers != null && markers.size() > 0) {
                    for (MapElement markerHolder : markers) {
                        if (markerHolder instanceof MapMarker) {
                            ((MapMarker) markerHolder).setAlpha(1f - fraction);
                        }
                    }
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the animation was stopped, the line and the tagged start markers are left in
                // place.
                if (stopped) {
                    return;
                }
                if (map != null) {
                    map.removeElement(stationLine);
                    map.removeElementsByTag("sync_trip_old_station_start_address_marker");
                }
            }
        });
        return anim;
    }

    public void startWalkAnimation(LatLng from, LatLng to, Animator.AnimatorListener listener) {
        ValueAnimator animator = createWalkLineAnimator(from, to);
        animator.addListener(listener);
        animator.start();
    }

    private ValueAnimator createWalkLineAnimator(final LatLng from, final LatLng to) {
        // This works like the station line animator, with a 600 ms duration, but moves no marker.
        // The line is added under a tag and is not removed here.
        ValueAnimator lineAnim = ValueAnimator.ofInt(0, 1);
        lineAnim.setStartDelay(100);
        lineAnim.setDuration(600);
        lineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (from == null || to == null) {
                    return;
                }
                // Only map is checked here; the marker and the address markers play no part in the
                // walk line.
                if (stopped || map == null) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                double lat = from.latitude + ((to.latitude - from.latitude) * fraction);
                double lng = from.longitude + ((to.longitude - from.longitude) * fraction);
                LatLng newT = new LatLng(lat, lng);
                List<LatLng> points = new ArrayList<>(2);
                points.add(from);
                points.add(newT);
                if (walkLine == null) {
                    LineOptions lineOptions = new LineOptions();
                    lineOptions.lineType(2);
                    lineOptions.lineStyle(0);
                    lineOptions.width(28.0);
                    lineOptions.zIndex(100f);
                    lineOptions.points(points);
                    walkLine = map.addLineWithTag("sync_trip_walk_line_animate", lineOptions);
                } else {
                    walkLine.setPoints(points);
                }
            }
        });
        return lineAnim;
    }

    /**
     * Interpolates x and y linearly and independently, and returns a new PointF for each frame.
     */
    private static class PointFEvaluator2 implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;
            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);

            PointF point = new PointF(x, y);
            return point;
        }
    }
}
