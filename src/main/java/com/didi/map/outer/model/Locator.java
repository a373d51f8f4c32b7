/*
 * Fronts a map locator driven by a LocatorHelper. Each property setter writes its value twice,
 * first into a local LocatorState and then into the helper. The getters for position, angle, mode
 * and similar values read only that local state, so they return what this object last set instead
 * of asking the helper. Bounds and the position-change listener bypass the state and go straight
 * to the helper.
 */
package com.didi.map.outer.model;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.didi.hotpatch.Hack;
import com.didi.map.alpha.maps.internal.LocatorHelper;

public final class Locator implements BoundsProvider {
    @Keep
    public interface OnPositionChangeListener {
        /**
         * Called when the position or angle of the Locator changes.
         *
         * @param position the new position of Locator
         */
        void onPositionAngleChange(LatLng position, float phoneBearingFilter);
    }

    /**
     * Named values for setMode and getMode; setMode passes any int through without checking that
     * it is one of these.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FOLLOW = 1;
    public static final int MODE_COMPASS = 2;
    /**
     * Local mirror of the values pushed to engine; the property getters read from here, so changes
     * the engine makes on its own do not show up through them.
     */
    @NonNull
    private final LocatorState state = new LocatorState();
    /**
     * Receives every change after the mirror is updated; it is supplied at construction and never
     * replaced.
     */
    @NonNull
    private final LocatorHelper engine;


    public Locator(@NonNull LocatorHelper engine) {
        this.engine = engine;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public Rect getBounds() {
        // Bounds are not mirrored, so each call asks the helper directly.
        return engine.getBounds();
    }

    public void setBearing(float bearing) {
        state.setBearing(bearing);
        engine.setBearing(bearing);
    }

    public void setMode(int mode) {
        state.setMode(mode);
        engine.setMode(mode);
    }

    public void setPosition(LatLng position) {
        state.setPosition(position);
        engine.setPosition(position);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        // The listener goes only to the helper and is not stored in state, so it cannot be read
        // back from this class.
        engine.setOnPositionChangeListener(listener);
    }

    public void setOffset(LocatorPoint offset) {
        state.setOffset(offset);
        engine.setOffset(offset);
    }

    /**
     * Set if the label should automatically track the position in navi engine.
     *
     * @param tracking if true, sets the automatically tracking.
     */
    public void setTracking(boolean tracking) {
        state.setTracking(tracking);
        engine.setTracking(tracking);
    }

    public void setTilt(float tilt) {
        state.setTilt(tilt);
        engine.setTilt(tilt);
    }

    public void setAnchor(LocatorPoint anchor) {
        state.setAnchor(anchor);
        engine.setAnchor(anchor);
    }

    public void setLocked(boolean locked) {
        state.setLocked(locked);
        engine.setLocked(locked);
    }

    public boolean isEnabled() {
        return state.isEnabled();
    }

    public void setZoom(float zoom) {
        state.setZoom(zoom);
        engine.setZoom(zoom);
    }

    public boolean isVisible() {
        return state.isVisible();
    }

    public LatLng getPosition() {
        return state.getPosition();
    }

    public LocatorPoint getOffset() {
        return state.getOffset();
    }

    public LocatorPoint getAnchor() {
        return state.getAnchor();
    }

    public float getBearing() {
        return state.getBearing();
    }

    public float getTilt() {
        return state.getTilt();
    }

    public float getZoom() {
        return state.getZoom();
    }

    public int getMode() {
        return state.getMode();
    }

}
