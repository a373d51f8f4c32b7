/*
 * An all-gesture map listener whose callbacks do nothing: each boolean method returns false and
 * onMapStable has an empty body. A subclass can override only the gestures it handles instead of
 * implementing all of Map.MapAllGestureListener.
 */
package com.didi.sdk.psgroutechooser.listeners;

import android.graphics.PointF;

import com.didi.common.map.Map;

/**
 * desc: a default impl of map all gesture listener
 */
public class MOnMapAllGestureListener implements Map.MapAllGestureListener {
    /**
     * Every boolean override below returns this same false, so any code that reads the return
     * value sees one uniform default until a subclass changes it.
     */
    @Override
    public boolean onScroll(float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(float v, float v1) {
        return false;
    }

    @Override
    public boolean onSingleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onLongPress(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDown(float v, float v1) {
        return false;
    }

    @Override
    public boolean onUp(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float v, float v1) {
        return false;
    }

    @Override
    public boolean onMove(float v, float v1) {
        return false;
    }

    /**
     * This is the only void callback, so its default is an empty body.
     */
    @Override
    public void onMapStable() {

    }

    /**
     * The two-finger overrides ignore their points and values; an override in a subclass receives
     * them directly.
     */
    @Override
    public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveHorizontal(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerUp() {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap() {
        return false;
    }
}
