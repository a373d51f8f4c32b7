/*
 * Moves the map camera to show a center point, a set of map elements or a set of points, and sets
 * the map padding around each move. Most moves follow one order: null paddings become zeros,
 * map.setPadding is called, any running animation is stopped, then the camera animates for
 * ANIMATION_DURATION_MS or moves at once. On the DIDI vendor the padding is applied again after
 * the camera update. Default zooms come from MapConstants, replaced by ZOOM_GOOGLE_FALLBACK on
 * Google maps when CompatChecker reports the context incompatible.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.Padding2;
import com.sdk.poibase.Logger2;

import java.util.List;

public class BestViewUtil {

    public static final float ZOOM_BOUNDS = 16.0f;
    public static final float ZOOM_DEFAULT = 18.0f;
    public static final float ZOOM_DETAIL = 18.0f;
    public static final float ZOOM_MEDIUM = 16.0f;
    public static final float ZOOM_FAR = 15.0f;
    public static final float ZOOM_NEAREST = 19.2f;
    /**
     * Replaces the MapConstants zoom in getDefaultZoom and getZoomForLevel on Google maps when
     * CompatChecker says the context is not compatible.
     */
    public static final float ZOOM_GOOGLE_FALLBACK = 16.2f;
    /**
     * Duration of the animated moves here, except animateFitMarkers, which takes its own duration
     * from the caller.
     */
    public static final int ANIMATION_DURATION_MS = 250;

    /**
     * 移动地图到默认zoom，建议采用setPadding
     */
    public static void centerMapKeepZoom(Map map, LatLng center, Padding2 basePadding) {
        // The zoom is not the current one: it is reset to getDefaultZoom for the map's vendor and
        // context, and the move is always animated.
        centerMapWithPadding(map, true, getDefaultZoom(map.getMapVendor(), map.getContext()), center, basePadding);
    }

    public static void centerMapSumPadding(Map map, boolean anim, Float zoom, LatLng center,
                                           Padding2 p1, Padding2 p2) {

        if (p1 == null) {
            p1 = new Padding2(0, 0, 0, 0);
        }
        if (p2 == null) {
            p2 = new Padding2(0, 0, 0, 0);
        }
        // Paddings are added side by side, so left 10 and left 20 give 30; a null padding counts
        // as all zeros.
        Padding2 sumPadding = new Padding2(p1.left + p2.left, p1.top + p2.top, p1.right + p2.right,
            p1.bottom + p2.bottom);
        centerMapWithPadding(map, anim, zoom, center, sumPadding);
    }


    /**
     * 移动地图跟指定的zoom，建议采用setPadding
     */
    public static void centerMapWithPadding(Map map, boolean anim, Float zoom, LatLng center, Padding2 basePadding) {
        if (basePadding == null) {
            basePadding = new Padding2(0, 0, 0, 0);
        }
        Logger2.log("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s", basePadding.left, basePadding.top, basePadding.right,
            basePadding.bottom);
        // Padding is applied even when center is null, so a null center only updates padding and
        // leaves the camera where it is.
        map.setPadding(basePadding.left, basePadding.top, basePadding.right, basePadding.bottom);
        if (center == null) {
            return;
        }

        Logger2.log("BestViewUtil", "bestview: center:%s level:%s", center.toString(), zoom);

        CameraUpdate update = CameraUpdateFactory.newCenterZoom(center, zoom);
        // Any running camera animation is stopped before the new update is applied.
        map.stopAnimation();
        if (anim) {
            map.animateCameraWithDuration(update, ANIMATION_DURATION_MS, null);
        } else {
            map.moveCamera(update);
        }
        // For the DIDI vendor the padding is applied a second time, after the camera update; other
        // vendors get it only once, before.
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(basePadding.left, basePadding.top, basePadding.right, basePadding.bottom);
        }
    }

    /**
     * 最佳视野（叠加边距）
     */
    public static void fitMarkers(Map map, boolean anim, List<MapElement> elementList, Padding2 defaultPadding,
                                  Padding2 extraPadding) {
        if (defaultPadding == null) {
            defaultPadding = new Padding2(0, 0, 0, 0);
        }
        // extraPadding must be non-null; its sides are added to the possibly zeroed default
        // padding.
        int left = defaultPadding.left + extraPadding.left;
        int right = defaultPadding.right + extraPadding.right;
        int top = defaultPadding.top + extraPadding.top;
        int bottom = defaultPadding.bottom + extraPadding.bottom;
        // newElementsBounds takes left, right, top, bottom in that order, while setPadding takes
        // left, top, right, bottom.
        CameraUpdate update = CameraUpdateFactory.newElementsBounds(elementList, left, right, top, bottom);
        CameraUpdate.CameraUpdateParams params = update.getParams();
        // The padding set on the map is read back from the update's params, not taken from the
        // sums above.
        map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);

        map.stopAnimation();
        if (anim) {
            map.animateCameraWithDuration(update, ANIMATION_DURATION_MS, null);
        } else {
            map.moveCamera(update);
        }

        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        }
    }

    /**
     * 按侧边边距调整地图边距并计算最佳视野
     */
    public static void fitMarkersWithSidebar(Map map, boolean anim, List<MapElement> elements, Padding2 mapPadding,
                                             Padding2 sidebarPadding) {
        if (mapPadding == null) {
            mapPadding = new Padding2(0, 0, 0, 0);
        }

        // dp values converted to pixels: a 4 dp edge gap, 28 dp taken off the bottom, 45 dp added
        // to the fit offset, and 15 dp added at the top below.
        int su = MapUtils.dp2px(map.getContext(), 4.0f);
        int sd = MapUtils.dp2px(map.getContext(), 28.0f);
        int distance = MapUtils.dp2px(map.getContext(), 45.0f);
        int fitOffset = 0;
        // The narrower side sets fitOffset, and sidebarPadding is overwritten in place, so the
        // caller's object changes. With su = 4 and distance = 45 at density 1, left 100 and right
        // 300 give fitOffset 141 and right 204. Left 300 and right 100 give fitOffset 141 and
        // right 4.
        if (sidebarPadding.left <= sidebarPadding.right) {
            fitOffset = sidebarPadding.left - su + distance;
            sidebarPadding.right = sidebarPadding.right - sidebarPadding.left + su;
        } else {
            fitOffset = sidebarPadding.right - su + distance;
            sidebarPadding.right = su;
        }
        sidebarPadding.left = su;
        sidebarPadding.bottom = mapPadding.bottom - sd;
        // Continuing with mapPadding top 50, bottom 200 and sidebar top 20: bottom becomes 172 and
        // top becomes 50 + 20 + 15 - 141 = -56, so the top can come out negative.
        sidebarPadding.top = mapPadding.top + sidebarPadding.top + MapUtils.dp2px(map.getContext(), 15.0f) - fitOffset;

        map.setPadding(sidebarPadding.left, sidebarPadding.top, sidebarPadding.right, sidebarPadding.bottom);
        // The bounds update uses the adjusted left but the unchanged mapPadding for right, top and
        // bottom, and carries fitOffset in its params. No second setPadding follows for DIDI in
        // this method.
        CameraUpdate update = CameraUpdateFactory.newElementsBounds(elements, sidebarPadding.left, mapPadding.right,
                mapPadding.top, mapPadding.bottom);
        update.getParams().setFitOffset(fitOffset);
        map.stopAnimation();
        if (anim) {
            map.animateCameraWithDuration(update, ANIMATION_DURATION_MS, null);
        } else {
            map.moveCamera(update);
        }
    }

    public static void fitMarkersWithPadding(Map map, List<MapElement> elementList, Padding2 defaultPadding,
                                             Padding2 extraPadding) {
        // Same as fitMarkers with the move always animated.
        fitMarkers(map, true, elementList, defaultPadding, extraPadding);
    }


    /**
     * 移动地图， 把点放到合适的地图视野
     */
    public static void bestViewForPoints(Map map, LatLng center, float defaultZoom, List<LatLng> points, Padding2 padding, Padding2 upMargin) {
        // With no points it falls back to centering at defaultZoom with the given padding.
        if (points == null || points.isEmpty()) {
            centerMapWithPadding(map, true, defaultZoom, center, padding);
            return;
        }
        if (padding == null) {
            padding = new Padding2(0, 0, 0, 0);
        }

        Logger2.log("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right,
            padding.bottom);
        map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // A null center still applies the padding but skips the camera move.
        if (center == null) {
            return;
        }

        int index = 0;
        LatLngBounds2.LatLngBoundsBuilder llbb = new LatLngBounds2.LatLngBoundsBuilder();
        // Builds the bounds that enclose every point.
        while (index < points.size()) {
            LatLng latLng = points.get(index);
            llbb.include(latLng);
            index++;
        }

        LatLngBounds2 oldBounds = llbb.build();
        // mirrorBounds also receives the center. The resulting corners become an upper-left point
        // (north, west) and a lower-right point (south, east) for the zoom calculation.
        LatLngBounds2 newBounds = com.didi.common.map.MapUtils.mirrorBounds(oldBounds, center);

        LatLng latlngLeftUp = new LatLng(newBounds.northeast.latitude, newBounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(newBounds.southwest.latitude, newBounds.northeast.longitude);
        // Only upMargin feeds the zoom calculation here, while padding is what goes to setPadding;
        // upMargin must be non-null.
        int leftPadding = upMargin.left;
        int rightPadding = upMargin.right;
        int topPadding = upMargin.top;
        int bottomPadding = upMargin.bottom;

        float zoom = map.calculateZoomToSpanLevel(leftPadding, rightPadding, topPadding, bottomPadding, latlngLeftUp,
            latlngRightDown);

        Logger2.log("BestViewUtil", "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s", center.toString(), zoom, latlngLeftUp,
            latlngRightDown);
        // The camera keeps the given center and only the zoom is computed; this path always
        // animates.
        CameraUpdate update = CameraUpdateFactory.newCenterZoom(center, zoom);
        map.stopAnimation();
        map.animateCameraWithDuration(update, ANIMATION_DURATION_MS, null);
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * 计算动画
     *
     * @param map        map
     * @param center     center
     * @param defaultZoom defaultZoom
     * @param points     points
     * @param padding    padding
     * @param upMargin   upMargin
     */
    public static void bestViewForPointsWithOffsets(Map map, LatLng center, float defaultZoom, List<LatLng> points, Padding2 padding, Padding2 upMargin) {
        if (points == null || points.isEmpty()) {
            centerMapWithPadding(map, true, defaultZoom, center, padding);
            return;
        }
        if (padding == null) {
            padding = new Padding2(0, 0, 0, 0);
        }
        if (upMargin == null) {
            upMargin = new Padding2(0, 0, 0, 0);
        }

        // Here both paddings are summed, and the sum is used for setPadding and for the zoom
        // calculation. For example, padding top 100 plus upMargin top 40 gives 140 for both.
        Padding2 paddingCombine = new Padding2(padding.left + upMargin.left, padding.top + upMargin.top,
                padding.right + upMargin.right, padding.bottom + upMargin.bottom);

        Logger2.log("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s", paddingCombine.left, paddingCombine.top, paddingCombine.right,
                paddingCombine.bottom);
        map.setPadding(paddingCombine.left, paddingCombine.top, paddingCombine.right, paddingCombine.bottom);
        if (center == null) {
            return;
        }

        int index = 0;
        LatLngBounds2.LatLngBoundsBuilder llbb = new LatLngBounds2.LatLngBoundsBuilder();
        while (index < points.size()) {
            LatLng latLng = points.get(index);
            llbb.include(latLng);
            index++;
        }

        LatLngBounds2 oldBounds = llbb.build();
        LatLngBounds2 newBounds = com.didi.common.map.MapUtils.mirrorBounds(oldBounds, center);

        LatLng latlngLeftUp = new LatLng(newBounds.northeast.latitude, newBounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(newBounds.southwest.latitude, newBounds.northeast.longitude);
        float zoom = map.calculateZoomToSpanLevel(paddingCombine.left, paddingCombine.right, paddingCombine.top, paddingCombine.bottom, latlngLeftUp,
                latlngRightDown);
        Logger2.log("BestViewUtil", "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s", center.toString(), zoom, latlngLeftUp,
                latlngRightDown);
        CameraUpdate update = CameraUpdateFactory.newCenterZoom(center, zoom);
        map.stopAnimation();
        map.animateCameraWithDuration(update, ANIMATION_DURATION_MS, null);
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(paddingCombine.left, paddingCombine.top, paddingCombine.right, paddingCombine.bottom);
        }
    }


    /**
     * 获取默认zoom
     */
    public static float getDefaultZoom(MapVendor mapVendor, Context context) {
        // get default zoom
        float defaultZoom = MapConstants.getDefaultZoom();
        // Google maps get ZOOM_GOOGLE_FALLBACK whenever CompatChecker reports the context
        // incompatible; in every other case the MapConstants default stays.
        boolean isSatelliteMode = !CompatChecker.isCompatible(context);
        if (mapVendor == MapVendor.GOOGLE && isSatelliteMode) {
            defaultZoom = ZOOM_GOOGLE_FALLBACK;
        }
        return defaultZoom;
    }

    /**
     * Get zoom for the given level
     */
    public static float getZoomForLevel(MapVendor mapVendor, Context context, int level) {
        // Same override as getDefaultZoom, applied to the per-level zoom, so on that path the
        // level has no effect.
        float zoom = MapConstants.getZoom(level);
        boolean isSatelliteMode = !CompatChecker.isCompatible(context);
        if (mapVendor == MapVendor.GOOGLE && isSatelliteMode) {
            zoom = ZOOM_GOOGLE_FALLBACK;
        }
        return zoom;
    }

    /**
     * 以动画显示最适合的地图视野
     */
    public static void animateFitMarkers(Map map,
                                         int durationMs, Map.AnimationCallback callback, List<MapElement> elementList, Padding2 upPadding, Padding2 downPadding) {

        // On Google maps with an incompatible context, the summed up and down paddings become the
        // map padding and the bounds update gets zero padding. Otherwise the map padding is left
        // as is and downPadding goes to the bounds update. Neither branch stops a running
        // animation first.
        if (map.getMapVendor() == MapVendor.GOOGLE && !CompatChecker.isCompatible(map.getContext())) {
            map.setPadding(upPadding.left + downPadding.left, upPadding.top + downPadding.top, upPadding.right + downPadding.right,
                upPadding.bottom + downPadding.bottom);
            CameraUpdate update = CameraUpdateFactory.newElementsBounds(elementList, 0, 0, 0, 0);
            map.animateCameraWithDuration(update, durationMs, callback);
        } else {
            CameraUpdate update = CameraUpdateFactory.newElementsBounds(elementList, downPadding.left, downPadding.right, downPadding.top, downPadding.bottom);
            map.animateCameraWithDuration(update, durationMs, callback);
        }

    }
}
