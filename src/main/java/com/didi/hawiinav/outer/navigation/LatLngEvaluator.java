/*
 * Linearly interpolates LatLng values for Android property animations, writing every result into
 * one cached LatLng, so each returned object is overwritten by the next evaluate call and must be
 * copied if kept.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.TypeEvaluator;

import com.didi.map.outer.model.LatLng;

public class LatLngEvaluator implements TypeEvaluator {
    private LatLng reusableLatLng;

    @Override // android.animation.TypeEvaluator
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (LatLng) startValue, (LatLng) endValue);
    }

    /**
     * Example: fraction 0.25 from (0, 0) to (4, 8) gives latitude 1 and longitude 2.
     */
    public LatLng interpolate(float fraction, LatLng start, LatLng end) {
        double factor = fraction;
        double longitude = start.longitude + ((end.longitude - start.longitude) * factor);
        double latitude = start.latitude + (factor * (end.latitude - start.latitude));
        LatLng current = this.reusableLatLng;
        if (current != null) {
            current.longitude = longitude;
            this.reusableLatLng.latitude = latitude;
        } else {
            this.reusableLatLng = new LatLng(latitude, longitude);
        }
        return this.reusableLatLng;
    }
}
