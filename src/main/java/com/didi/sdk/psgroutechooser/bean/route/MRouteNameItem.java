package com.didi.sdk.psgroutechooser.bean.route;

/**
 * The road name of a stretch of a route, between two point indexes.
 */
public class MRouteNameItem {
    public String routeName;
    public int startIndex;
    public int endIndex;
}
