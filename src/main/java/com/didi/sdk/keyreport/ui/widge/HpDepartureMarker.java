/*
 * Wraps a DepartureMarkerWrapperView that is added to a map as a view. addMarker builds, places
 * and animates it, and the other methods pass colours and animations through to it. Each instance
 * method uses the wrapper that addMarker sets, so instances must come from that factory.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker.DepartureMarkerType;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerWrapperView;

/**
 * The report map's pin: the departure pin's view, stuck to the map's centre bottom, in the
 * report page's colours.
 */
public class HpDepartureMarker {
    private DepartureMarkerWrapperView mWrapperView;

    public static HpDepartureMarker addMarker(Context context, Map map) {
        HpDepartureMarker marker = new HpDepartureMarker();
        marker.mWrapperView = new DepartureMarkerWrapperView(context);
        // The wrapper is initialised with TYPE_NORMAL before it is added to the map and has its
        // bar animated.
        marker.mWrapperView.initView(DepartureMarkerType.TYPE_NORMAL);
        map.addView(marker.mWrapperView, 0.5f, 1.0f);
        marker.mWrapperView.animateBar();
        return marker;
    }

    public DepartureMarkerWrapperView getMarker() {
        return mWrapperView;
    }

    /** Colours of the pin's head, its ring and its stick. */
    public void setMainColor(int circleColor, int strokeColor, int stickColor) {
        // The colours go on the inner DepartureMarkerView, not on the wrapper.
        DepartureMarkerView view = mWrapperView.getDepartureMarkerView();
        view.setBigCircleColor(circleColor);
        view.setBigCircleStrokeColor(strokeColor);
        view.setStickColor(stickColor);
    }

    /**
     * The listener is handed to the wrapper's startJump.
     */
    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        mWrapperView.startJump(listener);
    }

    public void startLoadingAnimation() {
        mWrapperView.startLoading();
    }

    public void setNormal() {
        mWrapperView.setNormal();
    }
}
