/*
 * Reports whether the map pick-point entrance and local place storage are switched on by remote
 * toggles, and supplies fixed zoom levels for the pick-point map.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * 地图选点入口：是否开放（远程开关）、选点地图的缩放级别，以及是否预载本地地点库。
 */
public final class MapEntranceUtil {

    private static final float ZOOM_LEVEL = 18f;
    private static final float DEFAULT_ZOOM_LEVEL = 17f;

    private MapEntranceUtil() {
    }

    public static boolean isMapEntranceEnabled() {
        return Apollo.getToggle("address_map_entrance").allow();
    }

    public static float getZoomLevel() {
        return ZOOM_LEVEL;
    }

    public static float getDefaultZoomLevel() {
        return DEFAULT_ZOOM_LEVEL;
    }

    public static boolean shouldLoadPoiStorage(Context context) {
        // A null context returns false without querying the toggle; apart from that check, the
        // context is not used.
        return context != null && Apollo.getToggle("address_poi_storage").allow();
    }
}
