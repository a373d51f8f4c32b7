package com.didi.es.base.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.lang.ref.WeakReference;

/**
 * Joins a map page's location button to the locating: the button's taps reach the listener set,
 * the fixes come at the interval set, and reset locates again.
 */
public class LocationHelper {

    private static WeakReference<LocationView> viewRef;
    private static LocationView.ClickListener listener;

    public static void bindView(LocationView view) {
        viewRef = new WeakReference<>(view);
        if (view != null) {
            view.setClickListener(listener);
        }
    }

    public static void setListener(LocationView.ClickListener clickListener) {
        listener = clickListener;
        LocationView view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.setClickListener(clickListener);
        }
    }

    /** Fixes about every given seconds: the nearest of the locating's frequencies. */
    public static void setInterval(int seconds) {
        long millis = seconds * 1000L;
        DIDILocationUpdateOption.IntervalMode mode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
        for (DIDILocationUpdateOption.IntervalMode candidate : DIDILocationUpdateOption.IntervalMode.values()) {
            if (Math.abs(candidate.getValue() - millis) < Math.abs(mode.getValue() - millis)) {
                mode = candidate;
            }
        }
        LocationManager2.getInstance().startLocation(mode);
    }

    public static void reset() {
        LocationManager2.getInstance().startLocate();
    }
}
