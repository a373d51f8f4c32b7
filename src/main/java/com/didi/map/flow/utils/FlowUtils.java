package com.didi.map.flow.utils;

/**
 * What the map flow's pages support.
 */
public class FlowUtils {

    /**
     * The order confirm page offers the passenger's route preferences.
     */
    public static boolean isRouteSettingSupported() {
        return true;
    }
}
