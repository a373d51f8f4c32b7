package com.didi.sdk.psgroutechooser.bean;

/**
 * A route the host is asked to price.
 */
public class OutRouteInfo {
    public long routeId;
}
