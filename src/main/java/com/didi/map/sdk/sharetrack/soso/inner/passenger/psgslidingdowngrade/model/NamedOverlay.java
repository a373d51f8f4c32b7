/*
 * Pairs a CarMarker with a string label so markers can be carried and printed by name.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

import com.didi.map.outer.model.CarMarker;

public class NamedOverlay {

    private String name;

    private CarMarker overlay;

    public NamedOverlay(String name, CarMarker overlay) {
        this.name = name;
        this.overlay = overlay;
    }

    public String getName() {
        return name;
    }

    public CarMarker getOverlay() {
        return overlay;
    }

    /**
     * Returns only the label, so printing a list of these shows names rather than marker details.
     */
    @Override public String toString() {
        return name;
    }
}
