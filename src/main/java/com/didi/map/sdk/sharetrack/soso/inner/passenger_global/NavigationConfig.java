package com.didi.map.sdk.sharetrack.soso.inner.passenger_global;

/**
 * Navigation configuration
 */
public class NavigationConfig {
    /**
     * 导航过程中，是否可以回到路线上
     */
    public static boolean zoomToRouteEnabled = true;

    /**
     * 延时回到路线
     */
    public static int zoomDelayMillis = 15 * 1000;
}
