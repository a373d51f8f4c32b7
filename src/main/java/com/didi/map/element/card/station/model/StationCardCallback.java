/*
 * Show, hide and showing-state hooks for a station card.
 */
package com.didi.map.element.card.station.model;

public interface StationCardCallback {
    void onShow();

    void onHide();

    boolean isShowing();
}
