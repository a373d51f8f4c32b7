/*
 * Swaps the icon of every marker tagged as the start or end marker for the resource id on the
 * order's matching point.
 */
package com.didi.map.synctrip.sdk.util;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MapMarker;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;

import java.util.List;

/**
 * 起终点 marker 的图标跟随订单：订单起点或终点带了图标（resId）时，地图上对应的 marker 换成它。
 */
public final class IconUtil {

    private IconUtil() {
    }

    public static void updateStartIcon(SyncTripOrderProperty orderProperty, Map map) {
        updateIcon(map, "sync_trip_tag_start_marker", orderProperty != null ? orderProperty.orderStartPoint : null);
    }

    public static void updateEndIcon(SyncTripOrderProperty orderProperty, Map map) {
        updateIcon(map, "sync_trip_tag_end_marker", orderProperty != null ? orderProperty.orderDestPoint : null);
    }

    private static void updateIcon(Map map, String tag, SyncTripOdPoint point) {
        // A missing map or point, or a resId of 0, leaves the current icons alone.
        if (map == null || point == null || point.resId == 0) {
            return;
        }
        List<MapElement> elements = map.getElementsByTag(tag);
        // No list means nothing carries the tag, and nothing changes.
        if (elements == null) {
            return;
        }
        // Elements under the tag that are not MapMarker are skipped; each marker builds its own
        // descriptor from the resource.
        for (MapElement element : elements) {
            if (element instanceof MapMarker) {
                ((MapMarker) element).setIcon(map.getContext(),
                        BitmapDescriptorFactory.fromResource(map.getContext(), point.resId));
            }
        }
    }
}
