/*
 * Draws and removes fence polygons on the map supplied by the selector config, and answers fence
 * questions used when picking a point. One primary fence lives under a single tag and is redrawn
 * by fenceDrawOrRemove only when its fenceId changes, which is tracked in currentFenceId.
 * Additional fences share a second tag and are cleared and redrawn together. Each polygon is
 * styled by setFenceStyle, which falls back to this instance's default colors and width. Static
 * helpers test point containment, the absorb rule and a zoom level that fits the fence, and a
 * separate two-point line can be drawn, resized by its length, and removed.
 */
package com.didi.sdk.map.common.base.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.util.PolygonUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.LineOptions;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:公共地图围栏
 */

public class CommonFenceController {

    private CommonSelectorParamConfig mConfig;
    private Context context;
    private Map map;

    /**
     * init runs before context and map are read, since it only consults the config's confirm mode;
     * a null config throws a NullPointerException here.
     */
    public CommonFenceController(CommonSelectorParamConfig config) {
        this.mConfig = config;
        init();
        context = mConfig.getContext();
        map = mConfig.getMap();
    }

    private void init() {
        // In destination confirm mode, a different fill and stroke pair is swapped in for this
        // controller only, because these defaults are instance fields, not static ones.
        if ("destination_confirm_mode".equalsIgnoreCase(mConfig.getPoiConfirmMode())) {
            DEFAULT_FENCE_COLOR = "#26ED837B";
            DEFAULT_FENCE_STROKE_COLOR = "#FFED837B";
        }
    }

    private static final String FENCEPOLYGON_TAG = "fencePolygon";

    private static final String ADDITIONAL_FENCEPOLYGON_TAG = "additionalfencePolygon";

    /**
     * This is an instance field, not a constant: init may overwrite it per controller, and
     * setFenceStyle reads it when a fence gives no fill color.
     */
    public String DEFAULT_FENCE_COLOR = "#1e28a990";

    // 围栏内最大缩放层级
    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18;

    /* 框线颜色 */
    public String DEFAULT_FENCE_STROKE_COLOR = "#8028a990";

    /* 框线宽度dp */
    public int DEFAULT_FENCE_WIDTH = 1;

    /**
     * Holds the fenceId of the primary polygon drawn by fenceDrawOrRemove; empty means none, so
     * the next usable fence is drawn. drawStartFence draws without touching it.
     */
    private String currentFenceId = "";

    /**
     * 是否启用围栏
     */
    private boolean fenceEnable = true;

    public boolean isFenceEnable() {
        return fenceEnable;
    }

    /**
     * Draws the primary fence without the fenceId check or the same-id skip of fenceDrawOrRemove,
     * and leaves currentFenceId unchanged; with drawFence 0 any existing polygon stays in place.
     */
    private void drawStartFence(FenceInfo mStartfence) {
        if (mStartfence == null) {
            return;
        }
        if (mStartfence.drawFence == 0) {
            return;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        for (FenceLatLng mp : mStartfence.polygon) {
            polygonOptions.addPoint(new LatLng(mp.lat, mp.lng));
        }
        setFenceStyle(polygonOptions, mStartfence);
        map.removeElementsByTag(FENCEPOLYGON_TAG);
        map.addPolygonWithTag(FENCEPOLYGON_TAG, polygonOptions);
    }

    /**
     * Replaces the whole additional set, since the tag is cleared on every call: a null or empty
     * list just removes them, and entries that are null, have drawFence 0 or lack a fenceId are
     * skipped.
     */
    protected void drawAdditionalFencelist(List<FenceInfo> additionalfences) {
        if (CollectionUtils.isEmpty(additionalfences)) {
            map.removeElementsByTag(ADDITIONAL_FENCEPOLYGON_TAG);
            return;
        } else {
            map.removeElementsByTag(ADDITIONAL_FENCEPOLYGON_TAG);

            for (FenceInfo additionalfence : additionalfences) {
                // 如果围栏不打开，则不进行绘制
                if (additionalfence == null || additionalfence.drawFence == 0
                        || TextUtils.isEmpty(additionalfence.fenceId)) {
                    continue;
                }

                PolygonOptions polygonOptions = new PolygonOptions();
                for (FenceLatLng mp : additionalfence.polygon) {
                    polygonOptions.addPoint(new LatLng(mp.lat, mp.lng));
                }
                setFenceStyle(polygonOptions, additionalfence);
                map.addPolygonWithTag(ADDITIONAL_FENCEPOLYGON_TAG, polygonOptions);
            }
        }
    }

    /**
     * Unlike drawStartFence, an unusable fence removes the primary polygon and resets
     * currentFenceId. The id comparison ignores case, so "A1" followed by "a1" counts as the same
     * fence and keeps the old polygon even if its points differ.
     */
    public void fenceDrawOrRemove(FenceInfo mStartfence) {
        if (map == null) {
            return;
        }
        // 如果围栏不打开，则不进行绘制
        if (mStartfence == null || mStartfence.drawFence == 0
                || TextUtils.isEmpty(mStartfence.fenceId)) {
            map.removeElementsByTag(FENCEPOLYGON_TAG);
            currentFenceId = "";
            return;
        }
        // 如果传入的fenceId与上次的fenceId相同，则不刷新，不再进行重绘操作
        if (!TextUtils.isEmpty(currentFenceId) && currentFenceId.equalsIgnoreCase(mStartfence.fenceId)) {
            return;
        }

        PolygonOptions polygonOptions = new PolygonOptions();

        for (FenceLatLng mp : mStartfence.polygon) {
            polygonOptions.addPoint(new LatLng(mp.lat, mp.lng));
        }
        setFenceStyle(polygonOptions, mStartfence);

        map.removeElementsByTag(FENCEPOLYGON_TAG);
        map.addPolygonWithTag(FENCEPOLYGON_TAG, polygonOptions);
        // The id is recorded last, so if styling throws, both the old polygon and the old id
        // remain, because removal happens after styling.
        currentFenceId = mStartfence.fenceId;
    }

    /**
     * 判断当前位置是否在围栏内
     *
     * @param mStartfence 围栏信息
     * @param position 当前位置
     * @return true 在围栏内，false在围栏外
     */
    public boolean positionIsInFence(FenceInfo mStartfence, LatLng position) {
        // An empty polygon counts as outside. This uses the same conversion and PolygonUtils test
        // as the static overload below, but with this controller's map.
        if (mStartfence == null || position == null || CollectionUtils.isEmpty(mStartfence.polygon)) {
            return false;
        }
        List<LatLng> latLngList = new ArrayList<>(mStartfence.polygon.size());
        for (FenceLatLng mp : mStartfence.polygon) {
            latLngList.add(new LatLng(mp.lat, mp.lng));
        }
        if (PolygonUtils.isPointInPolygon(map, latLngList, position)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean positionIsInFence(FenceInfo mStartfence, LatLng position, Map map) {
        if (mStartfence == null || position == null || map == null || CollectionUtils.isEmpty(mStartfence.polygon)) {
            return false;
        }

        List<LatLng> latLngList = new ArrayList<>(mStartfence.polygon.size());
        for (FenceLatLng mp : mStartfence.polygon) {
            latLngList.add(new LatLng(mp.lat, mp.lng));
        }
        if (PolygonUtils.isPointInPolygon(map, latLngList, position)) {
            return true;
        } else {
            return false;
        }
    }

    public void showFence(FenceInfo mStartfence) {
        if (map == null) {
            return;
        }
        if (fenceEnable) {
            drawStartFence(mStartfence);
        }
    }

    /**
     * Each style field overrides its default only when it is non-empty. The width is in dp and is
     * scaled by screen density, so width "2" at density 3 gives a stroke of 6. A non-numeric width
     * throws NumberFormatException, and an unknown color string makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public void setFenceStyle(PolygonOptions polygonOptions, FenceInfo fence) {
        String fillColor = DEFAULT_FENCE_COLOR;
        String strokeColor = DEFAULT_FENCE_STROKE_COLOR;
        int strokeWidth = DEFAULT_FENCE_WIDTH;
        if (fence != null && fence.fenceStyle != null) {
            if (!TextUtils.isEmpty(fence.fenceStyle.fenceFillColor)) {
                fillColor = fence.fenceStyle.fenceFillColor;
            }
            if (!TextUtils.isEmpty(fence.fenceStyle.fenceStrokeColor)) {
                strokeColor = fence.fenceStyle.fenceStrokeColor;
            }
            if (!TextUtils.isEmpty(fence.fenceStyle.fenceStrokeWidth)) {
                strokeWidth = Integer.parseInt(fence.fenceStyle.fenceStrokeWidth);
            }
        }
        polygonOptions.setFillColor(Color.parseColor(fillColor)).setStrokeColor(Color.parseColor(strokeColor))
                .setStrokeWidth(strokeWidth * CommonPoiSelectUtil.getDensity(context));
    }

    public void removeFence() {
        if (map != null) {
            map.removeElementsByTag(FENCEPOLYGON_TAG);
            currentFenceId = "";

            map.removeElementsByTag(ADDITIONAL_FENCEPOLYGON_TAG);
        }
    }

    /**
     * Scans linearly for the entry nearest currPoint, skipping entries without base_info; because
     * of >=, a tie goes to the later entry. Returns null for a null or empty list, or when no
     * entry has base_info.
     */
    public RpcPoi findTargetRecommend(LatLng currPoint, List<RpcPoi> tempList) {
        RpcPoi model = null;
        if (!CollectionUtils.isEmpty(tempList)) {
            double distance = Double.MAX_VALUE;
            for (RpcPoi p : tempList) {
                if (p.base_info != null) {
                    double distanceNew = LatLngUtil.getDistance(p.base_info.lng, p.base_info.lat,
                            currPoint.longitude, currPoint.latitude);
                    if (distance >= distanceNew) {
                        distance = distanceNew;
                        model = p;
                    }
                }
            }
        }
        return model;
    }

    private PolylineWrapper line;

    /**
     * The first call creates the line at the default stroke width. Later calls only move its two
     * ends and set a width from their distance.
     */
    public void addLine(LatLng start, LatLng end) {
        if (map == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        if (line == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.setStyle(4);
            lineOptions.setColor(Color.parseColor(DEFAULT_FENCE_STROKE_COLOR));
            lineOptions.setPoints(points);
            lineOptions.setWidth(dip2px(context, DEFAULT_FENCE_WIDTH));
            line = map.addLine(lineOptions);
        } else {
            double distance = LatLngUtil.getDistance(start.longitude, start.latitude, end.longitude, end.latitude);
            // Between the bounds, the width tapers linearly from 2 dp to 0.5 dp: distance 100
            // gives 2 - (20 * 1.5 / 40) = 1.25 dp, and distance 120 gives 0.5 dp.
            if (distance > 120) {
                // 窄
                line.setWidth(dip2px(context, (float) 0.5));
            } else if (distance < 80) {
                // 宽
                line.setWidth(dip2px(context, 2));
            } else {
                // 渐窄
                line.setWidth(dip2px(context, 2.0f - (float) ((distance - 80) * 1.5 / 40)));
            }

            line.setPoints(points);
        }
    }

    /**
     * Clears the reference even when map is null, so the next addLine builds a new line.
     */
    public void removeLine() {
        if (line != null) {
            if (map != null) {
                map.removeElement(line);
            }
            line = null;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 0.5 dp at density 3 gives (int)
     * 2.0 = 2.
     */
    private int dip2px(Context ctx, float dpValue) { // 根据机型分辨率转换
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Absorb is forced only for infenceAbsorb value 2, and only on a fence that has an id.
     */
    public static boolean isFenceMustAbsorb(FenceInfo info) {
        return info != null && info.infenceAbsorb == 2 && !TextUtils.isEmpty(info.fenceId);
    }

    public static boolean isinFenceCondition(FenceInfo mStartfence) {
        if (mStartfence == null || TextUtils.isEmpty(mStartfence.fenceId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when the fence has no id. The fence bounds pass through MapUtils.mirrorBounds
     * with destPosition, and their corners go crosswise to the map's span-to-zoom calculation:
     * north latitude with west longitude, and south latitude with east longitude. A positive level
     * under mMaxZoomLevel is raised to it; otherwise a level above 18 is capped. With a maximum of
     * 16, 14 becomes 16 and 19 becomes 18, while 0 or a negative result comes back unchanged.
     */
    public static float getBestLevelInFenceController(float mMaxZoomLevel, Map mMap,
            LatLng destPosition, Padding2 padding, FenceInfo info) {
        if (!isinFenceCondition(info)) {
            return -1f;
        }
        if (padding == null) {
            padding = new Padding2();
        }

        LatLngBounds2.LatLngBoundsBuilder builder = new LatLngBounds2.LatLngBoundsBuilder();
        for (FenceLatLng fenceLatLng : info.polygon) {
            builder.include(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        LatLngBounds2 latLngBounds2 = builder.build();
        latLngBounds2 = MapUtils.mirrorBounds(latLngBounds2, destPosition);

        LatLng northEast = new LatLng(latLngBounds2.northeast.latitude, latLngBounds2.southwest.longitude);
        LatLng southWest = new LatLng(latLngBounds2.southwest.latitude, latLngBounds2.northeast.longitude);
        float level = mMap.calculateZoomToSpanLevel(padding.left, padding.top,
                padding.right, padding.bottom,
                northEast, southWest);
        if (level > 0.f && level < mMaxZoomLevel) {
            level = mMaxZoomLevel;
        } else if (level > MAX_ZOOM_LEVEL_IN_FENCE) {
            level = MAX_ZOOM_LEVEL_IN_FENCE;
        }
        return level;
    }
}
