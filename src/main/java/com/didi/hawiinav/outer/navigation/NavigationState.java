/*
 * Process-wide navigation state kept only in static fields: current and last tags, counters,
 * timestamps, the last known position and a cached OS tag. Nothing is per instance, so every
 * caller reads and writes the same values.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.DeviceInfo;

public class NavigationState extends DeviceInfo {

    private static String osTagCache = null;

    public static String currentTag = "";
    public static String lastTag = "";

    public static void setCurrentTag(String tag){
        currentTag = tag;
    }

    public static String getCurrentTag(){
        return currentTag;
    }


    public static int routeCount = 0;
    public static int errorCount = 0;
    public static int retryCount = 0;
    public static long lastRefreshTime;
    public static long lastEtaTime;
    /**
     * Starts at (0,0) until setLastPosition replaces it.
     */
    public static LatLng lastPosition = new LatLng(0,0);
    public static long lastRouteTime;

    /**
     * Built once as "A" followed by the OS version on the first call; later calls return the
     * cached string.
     */
    public static String getOsTag(){
        if(osTagCache == null){
            String rawOs = HWSystem.getOSVersion();
            osTagCache = "A" + rawOs;
        }
        return osTagCache;
    }

    public static void setRouteQuery(String query) {
        routeQuery = query;
    }

    public static void setLastPosition(LatLng position) {
        // Stores the given reference as is, including null.
        lastPosition = position;
    }
}
