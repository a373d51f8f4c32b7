/*
 * Shared automatic-zoom settings: the post-touch delay in milliseconds and an on/off switch.
 */
package com.didi.map.hawaii;

public class ZoomConfig {

    public static int delayMillis = 15000;
    public static boolean autoZoomEnabled = true;
}
