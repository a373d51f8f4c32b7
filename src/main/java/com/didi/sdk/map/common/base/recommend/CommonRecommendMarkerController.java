/*
 * Owns the recommend-point markers on one map. addRecommendMarks throws away the previous set,
 * creates one marker per valid point, marks the one at the adsorb point or current address as
 * centered, then hands all markers to CommonSquareHelper to spread or hide overlaps by window
 * width. sensing independently picks the point nearest the screen centre for snapping, and the
 * show and name methods later update the markers kept in mMarkers. Each method needs a config with
 * a map, otherwise it returns early.
 */
package com.didi.sdk.map.common.base.recommend;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.common.base.recommend.util.CommonSquareHelper;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.util.WindowUtil;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的推荐点标注（上车点、下车点共用）：按数据中心的推荐点列表画出，相互压住的左右错开，
 * 允许时把重叠的低权重标注去掉；吸附点或当前地址所在的那个居中、不带名称。
 */
public class CommonRecommendMarkerController {

    private static final String TAG = "CommonRecommendMarkerController";

    private final CommonSelectorParamConfig mParamConfig;
    /**
     * Markers currently on the map; only addRecommendMarks fills it and only removeRecommendMarks
     * empties it.
     */
    private final List<CommonRecommendPoiMarker> mMarkers = new ArrayList<>();
    /**
     * True by default, so overlaps may be hidden unless a caller turns it off.
     */
    private boolean mAllowSortAndHide = true;

    public CommonRecommendMarkerController(CommonSelectorParamConfig paramConfig) {
        mParamConfig = paramConfig;
    }

    /**
     * 是否允许去掉相互压住的标注；不允许时只左右错开
     */
    public void setAllowSortAndHide(boolean allowSortAndHide) {
        mAllowSortAndHide = allowSortAndHide;
    }

    /**
     * 重画推荐点。adsorbPoint 是将要吸附的点，没有时取当前地址：它的标注居中、不带名称，
     * showCircles 时它周围加感应光圈。围栏要求吸附时不去掉重叠的标注。
     */
    public void addRecommendMarks(List<RpcPoi> pois, CommonRecommendPoiMarker.OnRDMarkClickListener listener,
                                  RpcPoi adsorbPoint, String lang, FenceInfo fenceInfo,
                                  CommonAddressResult addressResult, float minLevel, boolean showCircles) {
        // Old markers are removed first, so even when the method returns early no stale marker
        // stays on the map.
        removeRecommendMarks();
        if (pois == null || mParamConfig == null || mParamConfig.getMap() == null) {
            return;
        }
        // An explicit adsorb point wins; the current address is used only when none is given.
        RpcPoi center = adsorbPoint;
        if (center == null && addressResult != null) {
            center = addressResult.getAddress();
        }
        Map map = mParamConfig.getMap();
        List<ICommonSquare> squares = new ArrayList<>();
        for (RpcPoi poi : pois) {
            // Points without base_info have no coordinates and are skipped, so the marker count
            // can be smaller than pois.size().
            if (poi == null || poi.base_info == null) {
                continue;
            }
            CommonRecommendPoiMarker marker = new CommonRecommendPoiMarker(mParamConfig.getContext(), map,
                    mParamConfig.getPoiConfirmMode());
            marker.setAddress(poi);
            marker.setAddressName(poi.base_info.displayname);
            marker.setRdMarkClickListener(listener);
            // For example, when the adsorb point and a poi have the same lat/lng by
            // LatLngUtil.isSameLatLng, that poi's marker is centered, its name is hidden and, with
            // showCircles, it gets circles.
            boolean inCenter = center != null && center.base_info != null
                    && LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng),
                    new LatLng(center.base_info.lat, center.base_info.lng));
            marker.setInCenter(inCenter);
            marker.setShowCircles(inCenter && showCircles);
            marker.setAddressNameVisible(!inCenter);
            marker.showMarker(poi.base_info.lat, poi.base_info.lng);
            mMarkers.add(marker);
            squares.add(marker);
        }
        Logger2.log(TAG, "addRecommendMarks count=%d lang=%s", mMarkers.size(), lang);
        // The window width bounds how far markers can be flipped left or right; fenceInfo and the
        // allow flag decide whether overlapping ones may be hidden.
        CommonSquareHelper.sortAndFlipAndHide(squares, WindowUtil.getWindowWidth(mParamConfig.getContext()),
                fenceInfo, mAllowSortAndHide);
    }

    public void removeRecommendMarks() {
        for (CommonRecommendPoiMarker marker : mMarkers) {
            marker.removeMarker();
        }
        mMarkers.clear();
    }

    /**
     * Returns the live list, not a copy; it changes on the next add or remove.
     */
    public List<CommonRecommendPoiMarker> getRecommendMarkers() {
        return mMarkers;
    }

    /**
     * 还显示在地图上的推荐点（避让时去掉的不算）
     */
    public List<RpcPoi> getDisplayMarkersPoi() {
        List<RpcPoi> pois = new ArrayList<>();
        for (CommonRecommendPoiMarker marker : mMarkers) {
            // Markers hidden by the overlap layout are left out.
            if (marker.isShowMarker()) {
                pois.add(marker.getAddress());
            }
        }
        return pois;
    }

    /**
     * 拖图停下时找附近的推荐点：屏幕上离中心最近、且距离占屏宽的比例在第 order 次拖图的吸附范围内的那个。
     * 地图缩放级别低于 minLevel 时标注挤在一起，不吸附，返回 null。
     */
    public RpcPoi sensing(LatLng center, List<RpcPoi> pois, int order, String sensingType, float minLevel) {
        if (center == null || pois == null || mParamConfig == null || mParamConfig.getMap() == null
                || mParamConfig.getMap().getProjection2() == null) {
            return null;
        }
        Map map = mParamConfig.getMap();
        // A missing camera position counts as below minLevel and gives no snap.
        if (map.getCameraPosition() == null || map.getCameraPosition().zoom < minLevel) {
            return null;
        }
        Projection projection = map.getProjection2();
        // Distances are measured in screen pixels from the projected center, not in metres.
        PointF centerPoint = projection.toScreenLocation(center);
        if (centerPoint == null) {
            return null;
        }
        RpcPoi nearest = null;
        // Starts at Double.MAX_VALUE so the first projected point always becomes the nearest.
        double nearestDistance = Double.MAX_VALUE;
        for (RpcPoi poi : pois) {
            if (poi == null || poi.base_info == null) {
                continue;
            }
            PointF point = projection.toScreenLocation(new LatLng(poi.base_info.lat, poi.base_info.lng));
            if (point == null) {
                continue;
            }
            // For example a point 30 px right and 40 px below the center gives a distance of 50
            // px.
            double distance = Math.hypot(point.x - centerPoint.x, point.y - centerPoint.y);
            // Strict less-than keeps the earlier point on ties.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = poi;
            }
        }
        // Only the nearest point is tested against the range for this drag order; if it is too
        // far, null is returned even if others exist.
        if (nearest != null && CommonPoiSelectUtil.isNear(nearestDistance, order, mParamConfig.getContext())) {
            Logger2.log(TAG, "sensing %s order=%d absorb %s", sensingType, order, nearest.toString());
            return nearest;
        }
        return null;
    }

    /**
     * 在 latLng 处的推荐点上闪一次光圈。
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        for (CommonRecommendPoiMarker marker : mMarkers) {
            // Only markers still shown are matched, so a marker hidden by the overlap layout never
            // flashes.
            if (marker.isShowMarker()
                    && LatLngUtil.isSameLatLng(new LatLng(marker.getLatitude(), marker.getLongitude()), latLng)) {
                marker.showTransientCircles();
                // Stops at the first match, so at most one marker flashes.
                return;
            }
        }
    }

    /**
     * 地图中心所在的推荐点隐藏名称，其余显示。
     */
    public void updateRecommendMarkerName(LatLng center) {
        for (CommonRecommendPoiMarker marker : mMarkers) {
            // With a null center every marker counts as not centered and shows its name.
            boolean inCenter = center != null
                    && LatLngUtil.isSameLatLng(new LatLng(marker.getLatitude(), marker.getLongitude()), center);
            marker.setInCenter(inCenter);
            marker.setAddressNameVisible(!inCenter);
        }
    }
}
