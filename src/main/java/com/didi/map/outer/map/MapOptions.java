/*
 * Collects map display settings in one mutable object in a fluent style: each setter stores its
 * value on this instance and returns the instance, and the matching getter hands the same value
 * back. Gesture, compass, zoom-control, z-order and fragment-lifecycle settings are tri-state,
 * while the map type is a plain int with a sentinel. Nothing here validates or combines the
 * values, so whoever reads the object decides what an unset option means.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;

import com.didi.hotpatch.Hack;
import com.didi.map.alpha.maps.internal.MapParcelable;
import com.didi.map.outer.model.CameraPosition;

public final class MapOptions implements MapParcelable {
    //unused param, actually
    private final int version = 1;

    /**
     * Each Boolean option below is boxed, so it stays null until its setter runs, and the getters
     * pass that null through; this lets a caller tell an option that was never chosen from one set
     * to false.
     */
    private Boolean useViewLifecycleInFragment;
    /**
     * -1 marks a map type that was never chosen; mapType(int) stores any int exactly as given,
     * with no range check.
     */
    private int mapType = -1;
    private Boolean zOrderOnTop;
    private Boolean zoomControlsEnabled;
    private Boolean compassEnabled;
    private Boolean scrollGesturesEnabled;
    private Boolean zoomGesturesEnabled;
    private Boolean tiltGesturesEnabled;
    private Boolean rotateGesturesEnabled;

    public MapOptions() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static MapOptions createFromAttributes(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable machinery that the contents hold no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public MapOptions camera(CameraPosition camera) {
        return this;
    }

    public CameraPosition getCamera() {
        return null;
    }

    /**
     * Like every setter here, it overwrites any earlier value and returns this, so calls chain,
     * e.g. new MapOptions().compassEnabled(false).zoomControlsEnabled(true).
     */
    public MapOptions useViewLifecycleInFragment(boolean useViewLifecycle) {
        useViewLifecycleInFragment = useViewLifecycle;
        return this;
    }

    /**
     * Returns null when useViewLifecycleInFragment(boolean) was never called, so unboxing the
     * result straight into a boolean would throw NullPointerException; the same holds for every
     * Boolean getter below.
     */
    public Boolean getUseViewLifecycleInFragment() {
        return useViewLifecycleInFragment;
    }

    public MapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public int getMapType() {
        return mapType;
    }

    public MapOptions zOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    public Boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    public MapOptions zoomControlsEnabled(boolean zoomControls) {
        this.zoomControlsEnabled = zoomControls;
        return this;
    }

    public Boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public MapOptions compassEnabled(boolean compass) {
        this.compassEnabled = compass;
        return this;
    }

    public Boolean getCompassEnabled() {
        return compassEnabled;
    }

    public MapOptions scrollGesturesEnabled(boolean scrollGestures) {
        this.scrollGesturesEnabled = scrollGestures;
        return this;
    }

    public Boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public MapOptions zoomGesturesEnabled(boolean zoomGestures) {
        this.zoomGesturesEnabled = zoomGestures;
        return this;
    }

    public Boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public MapOptions tiltGesturesEnabled(boolean tiltGestures) {
        this.tiltGesturesEnabled = tiltGestures;
        return this;
    }

    public Boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public MapOptions rotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
        return this;
    }

    public Boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
