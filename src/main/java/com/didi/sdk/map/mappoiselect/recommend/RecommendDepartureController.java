/*
 * Draws recommended departure marks on the map and answers questions about them.
 * addRecommendDepartureMarks always clears the current marks, then, if showing is enabled, builds
 * one RecommendDepartureMarker per valid POI, flags the adsorb point as centred, and pushes marks
 * that overlap their left neighbour to the other side. The mMarkers list is the only record of
 * what is on the map. findMarker, updateRecommendMarkerName, the circle helpers and
 * setConfigInfoProvider all walk it. sensing finds the nearest POI in screen pixels for snapping,
 * and the show flag is shared with the loading tasks through isShowMarker.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.Square;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.WindowUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图上的推荐上车点标注：按数据中心的推荐点列表画出，相互压住的左右错开，
 * 地图中心所在的那个不显示名称（名称在气泡里）。showRecommendMarks/hideRecommendMarks 决定是否显示。
 */
public class RecommendDepartureController {

    private final IDepartureParamModel mParam;
    /**
     * Marks currently on the map; cleared whenever marks are removed, so it never holds removed
     * markers.
     */
    private final List<RecommendDepartureMarker> mMarkers = new ArrayList<>();
    /**
     * Starts true, so marks are drawn until hideRecommendMarks is called.
     */
    private boolean mShowMarker = true;
    private IConfigInfoProvider mConfigInfoProvider;

    public RecommendDepartureController(IDepartureParamModel param) {
        mParam = param;
    }

    public boolean isShowMarker() {
        return mShowMarker;
    }

    public void setConfigInfoProvider(IConfigInfoProvider provider) {
        mConfigInfoProvider = provider;
        // Existing marks get the new provider at once; marks built later get it when they are
        // created.
        for (RecommendDepartureMarker marker : mMarkers) {
            marker.setConfigInfoProvider(provider);
        }
    }

    /**
     * 打开推荐点显示，按数据中心当前的推荐点画出。
     */
    public void showRecommendMarks(RecommendDepartureMarker.OnRDMarkClickListener listener) {
        mShowMarker = true;
        // No adsorb point is passed, so after this call no mark is centred and all show their
        // names.
        addRecommendDepartureMarks(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), listener, null);
    }

    public void hideRecommendMarks() {
        mShowMarker = false;
        removeRecommendDepartureMarks();
    }

    /**
     * 重画推荐点。adsorbPoint 是将要吸附的点，它的标注居中显示、不带名称；
     * 数据中心允许时，它周围加感应光圈。
     */
    public void addRecommendDepartureMarks(List<RpcPoi> pois, RecommendDepartureMarker.OnRDMarkClickListener listener,
                                           RpcPoi adsorbPoint) {
        // Old marks are removed before the checks, so a hidden controller or a null list still
        // leaves the map empty.
        removeRecommendDepartureMarks();
        if (!mShowMarker || pois == null || mParam == null || mParam.getMap() == null) {
            return;
        }
        Map map = mParam.getMap();
        List<Square> squares = new ArrayList<>();
        for (RpcPoi poi : pois) {
            // Entries without coordinates are skipped and get no marker.
            if (poi == null || poi.base_info == null) {
                continue;
            }
            RecommendDepartureMarker marker = new RecommendDepartureMarker(mParam.getContext(), map);
            marker.setAddress(poi);
            marker.setAddressName(poi.base_info.displayname);
            marker.setRdMarkClickListener(listener);
            marker.setConfigInfoProvider(mConfigInfoProvider);
            // Compares coordinates through LatLngUtil.isSameLatLng, so the centred mark is picked
            // by position, not by object identity.
            boolean adsorb = adsorbPoint != null && adsorbPoint.base_info != null
                    && LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng),
                    new LatLng(adsorbPoint.base_info.lat, adsorbPoint.base_info.lng));
            marker.setInCenter(adsorb);
            // Circles appear only on the adsorbed mark, and only when the store allows them.
            marker.setShowCircles(adsorb && DepartureLocationStore.getInstance().isAllowShowCircles());
            marker.showMarker(poi.base_info.lat, poi.base_info.lng);
            if (adsorb) {
                // The name is hidden after showMarker, so the centred mark never keeps its label.
                marker.setAddressNameVisible(false);
            }
            mMarkers.add(marker);
            squares.add(marker);
        }
        // Runs only after every mark is shown, presumably so screen positions and sizes exist.
        avoidOverlap(squares);
    }

    /**
     * 从左到右排开，与左边邻居压住的标注翻到另一侧。
     */
    private void avoidOverlap(List<Square> squares) {
        // Sorted in Square's own order so each mark is compared with the one sorted just before
        // it.
        Collections.sort(squares);
        Square prev = null;
        for (Square current : squares) {
            // Only the previous square's half width and half height are used. For example, with
            // prev 200px wide and 60px tall, a mark 80px to the right and 20px lower counts as
            // overlapping, because 80 < 100 and 20 < 30.
            if (prev != null
                    && Math.abs(prev.getX() - current.getX()) < prev.getWidth() / 2f
                    && Math.abs(prev.getY() - current.getY()) < prev.getHeight() / 2f) {
                // Direction 0 becomes 1, and any other value becomes 0; apply then redraws the
                // mark on that side.
                current.handler(prev.getDirection() == 0 ? 1 : 0);
                current.apply();
            }
            // prev always advances, so the next mark is checked against this one's possibly
            // flipped position.
            prev = current;
        }
    }

    public void removeRecommendDepartureMarks() {
        for (RecommendDepartureMarker marker : mMarkers) {
            // Each marker takes itself off the map before the list is emptied.
            marker.removeMarker();
        }
        mMarkers.clear();
    }

    /**
     * Returns the first mark at the same coordinate, or null if there is none or latLng is null.
     */
    public RecommendDepartureMarker findMarker(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        for (RecommendDepartureMarker marker : mMarkers) {
            if (LatLngUtil.isSameLatLng(new LatLng(marker.getLatitude(), marker.getLongitude()), latLng)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * 拖图停下时找附近的推荐点：屏幕上离中心最近、且距离占屏宽的比例不超过吸附阈值的那个，没有则 null。
     */
    public RpcPoi sensing(LatLng center, List<RpcPoi> pois) {
        if (center == null || pois == null || mParam == null || mParam.getMap() == null
                || mParam.getMap().getProjection2() == null) {
            return null;
        }
        // All positions are converted to screen pixels so the distance reflects what the user sees
        // at the current zoom.
        Projection projection = mParam.getMap().getProjection2();
        PointF centerPoint = projection.toScreenLocation(center);
        int width = WindowUtil.getWindowWidth(mParam.getContext());
        // A zero window width would make the ratio below meaningless, so no point is returned.
        if (centerPoint == null || width <= 0) {
            return null;
        }
        RpcPoi nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (RpcPoi poi : pois) {
            if (poi == null || poi.base_info == null) {
                continue;
            }
            PointF point = projection.toScreenLocation(new LatLng(poi.base_info.lat, poi.base_info.lng));
            if (point == null) {
                continue;
            }
            double distance = Math.hypot(point.x - centerPoint.x, point.y - centerPoint.y);
            // Strict less-than: on an exact tie the earlier POI in the list wins.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = poi;
            }
        }
        // The pixel distance is divided by window width. For example, 108px on a 1080px-wide
        // window is 0.1, and the POI is returned only if 0.1 is at most
        // DepartureUtil.getNearestRate.
        if (nearest != null && nearestDistance / width <= DepartureUtil.getNearestRate()) {
            return nearest;
        }
        return null;
    }

    /**
     * 在 latLng 处的推荐点上闪一次光圈。
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        RecommendDepartureMarker marker = findMarker(latLng);
        // A mark that exists but is not currently showing gets no circles.
        if (marker != null && marker.isShowMarker()) {
            marker.showTransientCircles();
        }
    }

    public void removeMarkerCircles() {
        for (RecommendDepartureMarker marker : mMarkers) {
            // The flag is cleared as well as the drawn circles, so the markers no longer hold
            // circles switched on.
            marker.setShowCircles(false);
            marker.removeCircles();
        }
    }

    public void setAddressNamesVisible(boolean visible) {
        for (RecommendDepartureMarker marker : mMarkers) {
            marker.setAddressNameVisible(visible);
        }
    }

    /**
     * 地图中心所在的推荐点隐藏名称，其余显示。
     */
    public void updateRecommendMarkerName(LatLng center) {
        for (RecommendDepartureMarker marker : mMarkers) {
            // A null center makes every mark non-centred, so all names become visible.
            boolean inCenter = center != null
                    && LatLngUtil.isSameLatLng(new LatLng(marker.getLatitude(), marker.getLongitude()), center);
            marker.setInCenter(inCenter);
            marker.setAddressNameVisible(!inCenter);
        }
    }
}
