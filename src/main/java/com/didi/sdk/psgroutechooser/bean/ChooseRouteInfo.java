package com.didi.sdk.psgroutechooser.bean;

/**
 * The route the passenger chose, as told to the host.
 */
public class ChooseRouteInfo {
    public String routeId;
    public String routeLabel;

    public ChooseRouteInfo(String routeId, String routeLabel) {
        this.routeId = routeId;
        this.routeLabel = routeLabel;
    }
}
