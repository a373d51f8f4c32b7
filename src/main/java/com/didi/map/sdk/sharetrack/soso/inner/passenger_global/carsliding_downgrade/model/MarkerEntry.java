/*
 * Pairs a car marker with a label; toString returns only the label, so the entry appears as its
 * label wherever it is shown as text.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

import com.didi.map.outer.model.CarMarker;

public class MarkerEntry {

    private String label;
    private CarMarker marker;

    public MarkerEntry(String label, CarMarker marker) {
        this.label = label;
        this.marker = marker;
    }

    public String getLabel() {
        return label;
    }

    public CarMarker getMarker() {
        return marker;
    }

    @Override
    public String toString() {
        return label;
    }
}
