/*
 * Looks up map overlays by tag and renders a view into a bitmap. Every tag lookup returns null for
 * an empty tag or a null map. The marker and circle lookups also catch exceptions and return null,
 * so their callers only have to handle null.
 */
package com.didi.es.comp.mapbubble.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.MapMarker;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.List;

public class MapBubbleUtil {

    /**
     * Looks only at the first element with the tag; if that one is not a MapMarker, null is
     * returned even when a later element is one.
     */
    public static MapMarker getMarkerByTag(String tag, Map map) {
        if (TextUtils.isEmpty(tag) || map == null) {
            return null;
        }
        try {
            List<MapElement> list = map.getElementsByTag(tag);
            if (list != null && list.size() > 0) {
                AppLogger.e("bubbleutil getOneMarkerByTag list.size():" + list.size());
                MapElement element = list.get(0);
                if (element instanceof MapMarker) {
                    return (MapMarker) element;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged on every null result after the argument check, including when the first element
        // is not a marker.
        AppLogger.e("bubbleutil getOneMarkerByTag list.=null:");
        return null;
    }

    /**
     * Same first-element rule as getMarkerByTag, applied to CircleWrapper, but without logging.
     */
    public static CircleWrapper getCircleByTag(String tag, Map map) {
        if (TextUtils.isEmpty(tag) || map == null) {
            return null;
        }
        try {
            List<MapElement> list = map.getElementsByTag(tag);
            if (list != null && list.size() > 0) {
                MapElement element = list.get(0);
                if (element instanceof CircleWrapper) {
                    return (CircleWrapper) element;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap captureViewBitmap(View view) {
        try {
            // UNSPECIFIED specs let the view take its own preferred size; laying it out at the
            // origin with that size is needed before the drawing cache can be built.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap mBitmap = view.getDrawingCache();
            return mBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<MapElement> getOverlaysByTag(String tag, Map map) {
        if (TextUtils.isEmpty(tag) || map == null) {
            return null;
        }
        // There is no try/catch here, so exceptions from the map reach the caller.
        return map.getElementsByTag(tag);
    }

    public static boolean isMapReady(Map map) {
        return map != null;
    }
}
