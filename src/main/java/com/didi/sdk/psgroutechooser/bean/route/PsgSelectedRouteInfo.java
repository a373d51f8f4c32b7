/*
 * Holds the passenger's chosen route as an id and a label; the no-argument constructor leaves the
 * id at 0 and the label null.
 */
package com.didi.sdk.psgroutechooser.bean.route;

/**
 * The route the passenger has chosen.
 */
public class PsgSelectedRouteInfo {
    public long selectedRouteId;
    public String selectedRouteLabel;

    public PsgSelectedRouteInfo() {
    }

    public PsgSelectedRouteInfo(long selectedRouteId, String selectedRouteLabel) {
        this.selectedRouteId = selectedRouteId;
        this.selectedRouteLabel = selectedRouteLabel;
    }
}
