/*
 * Picks which side of a target marker its info window should open on, so that the window covers as
 * little as possible of the other markers and their info windows and stays on screen. Callers set
 * the markers, the target marker and the padding, then call setMarkerData, then getBestPosition.
 * getBestPosition builds one window-sized rect on each of the four sides of the target's screen
 * rect. It scores each rect by its area of overlap with every occupied rect plus the part of it
 * that falls outside the screen area, and returns the side with the lowest score.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map.InfoWindowAdapter.Position;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.map.synctrip.sdk.bean.RectPositionDataModel;
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图元素冲突处理
 */
public class MapElementConflictResolver {
    public static final int STATUS_MOVED = 1;
    /**
     * Set padding before calling setMarkerData, because screenRect is computed from padding.bottom
     * at that moment and is not recomputed later.
     */
    public static final int STATUS_HIDDEN = 2;
    private List<MapMarker> markers = new ArrayList<>();
    private MapMarker targetMarker;
    private SyncMarkerDataModel markerData;
    private Rect screenRect;
    private Padding2 padding = new Padding2(20, 20, 20, 300);

    public void setMarkers(List<MapMarker> markers) {
        this.markers = markers;
    }

    public void setPadding(Padding2 mPadding) {
        SyncTripLogger.logInfo("SyncMapElementConflictReSolver--mPadding" + mPadding);
        this.padding = mPadding;
    }

    public void setTargetMarker(MapMarker marker) {
        this.targetMarker = marker;
    }

    public void setMarkerData(SyncMarkerDataModel data) {
        if (padding != null) {
            // The usable screen area runs from the top-left corner down to the screen height minus
            // the bottom padding. Any part of a window below that line counts as off-screen.
            screenRect = new Rect(0, 0, SystemUtil.getScreenWidth(), (SystemUtil.getScreenHeight() - padding.bottom));
        } else {
            screenRect = new Rect(0, 0, SystemUtil.getScreenWidth(), SystemUtil.getScreenHeight());
        }
        this.markerData = data;
    }

    /**
     * 计算网格的overlap开销
     */
    private int calcOverlapCost(Rect rect, List<Rect> occupiedRects) {
        // The cost is an int, so each float area added by += is truncated toward zero.
        int cost = 0;
        for (Rect occupied : occupiedRects) {
            cost += intersectionArea(rect, occupied);
        }
        // winArea minus the candidate's visible area is the part lying off-screen. For example, a
        // 200x100 window with 150x100 of it visible adds 20000 - 15000 = 5000.
        int winArea = markerData.targetInfoWindowWidth * markerData.targetInfoWindowHeight;
        cost += (winArea - intersectionArea(screenRect, rect));
        return cost;
    }

    public Position getBestPosition() {
        List<RectPositionDataModel> rects = buildCandidateRects();
        Position bestPosition = Position.LEFT;
        if (CollectionUtils.isEmpty(rects)) {
            return bestPosition;
        }
        // The starting value is higher than any expected cost. Because the test is a strict <,
        // ties keep the earlier candidate in the order left, top, right, bottom.
        int minCost = 100000000;
        for (RectPositionDataModel dataModel : rects) {
            int cost = calcOverlapCost(dataModel.rect, collectOccupiedRects());
            if (cost < minCost) {
                bestPosition = dataModel.position;
                minCost = cost;
            }
        }
        return bestPosition;
    }

    //收集所有被占用的网格
    private List<Rect> collectOccupiedRects() {
        List<Rect> occupiedRects = new ArrayList<>();
        // Both the marker body and its info window count as occupied, when the map reports a
        // screen rect for them.
        if (CollectionUtils.isEmpty(markers)) {
            return occupiedRects;
        }
        // If the target marker is in this list, its own rect touches each candidate only along an
        // edge, so it adds no overlap.
        for (MapMarker marker : markers) {
            if (marker != null && marker.getScreenRect() != null) {
                occupiedRects.add(marker.getScreenRect());
            }
            if (marker != null && marker.getInfoWindowScreenRect() != null) {
                occupiedRects.add(marker.getInfoWindowScreenRect());
            }
        }
        return occupiedRects;
    }

    private List<RectPositionDataModel> buildCandidateRects() {
        List<RectPositionDataModel> candidates = new ArrayList<>();
        MapMarker marker = this.targetMarker;
        if (marker == null) {
            return null;
        }
        Rect rect = marker.getScreenRect();
        if (rect == null) {
            return null;
        } else {
            // The left candidate sits flush against the marker's left edge and is centred
            // vertically on it. For marker (100,200,140,260) and a window 80 wide and 40 tall,
            // centre y = 230 gives (20,210,100,250). An odd height such as 41 halves to 20 on each
            // side, so the rect is 40 tall.
            RectPositionDataModel left = new RectPositionDataModel(Position.LEFT,
                    new Rect(rect.left - markerData.targetInfoWindowWidth,
                            (rect.top + rect.bottom) / 2 - markerData.targetInfoWindowHeight / 2,
                            rect.left,
                            (rect.top + rect.bottom) / 2 + markerData.targetInfoWindowHeight / 2));

            // The top candidate is centred horizontally and ends at the marker's top edge. The
            // bottom candidate mirrors it below the marker, and the right candidate mirrors the
            // left one.
            RectPositionDataModel top = new RectPositionDataModel(Position.TOP,
                    new Rect((rect.left + rect.right) / 2 - markerData.targetInfoWindowWidth / 2,
                            rect.top - markerData.targetInfoWindowHeight,
                            (rect.left + rect.right) / 2 + markerData.targetInfoWindowWidth / 2,
                            rect.top));

            RectPositionDataModel right = new RectPositionDataModel(Position.RIGHT,
                    new Rect(rect.right,
                            (rect.top + rect.bottom) / 2 - markerData.targetInfoWindowHeight / 2,
                            rect.right + markerData.targetInfoWindowWidth,
                            (rect.top + rect.bottom) / 2 + markerData.targetInfoWindowHeight / 2));

            RectPositionDataModel bottom = new RectPositionDataModel(Position.BOTTOM,
                    new Rect((rect.left + rect.right) / 2 - markerData.targetInfoWindowWidth / 2,
                            rect.bottom,
                            (rect.left + rect.right) / 2 + markerData.targetInfoWindowWidth / 2,
                            rect.bottom + markerData.targetInfoWindowHeight));

            candidates.add(left);
            candidates.add(top);
            candidates.add(right);
            candidates.add(bottom);
            return candidates;
        }
    }

    /**
     * 求两个矩形的交集
     */
    public static float intersectionArea(Rect rect1, Rect rect2) {
        if (rect1 == null || rect2 == null) {
            return 0;
        }
        PointF leftTop = new PointF();
        PointF bottomRight = new PointF();
        leftTop.x = Math.max(rect1.left, rect2.left);
        leftTop.y = Math.max(rect1.top, rect2.top);
        bottomRight.x = Math.min(rect1.right, rect2.right);
        bottomRight.y = Math.min(rect1.bottom, rect2.bottom);
        // Rects that only touch, or do not meet, give 0. For example, (0,0,10,10) and (5,5,20,20)
        // overlap from (5,5) to (10,10), which is 25.
        if (bottomRight.x <= leftTop.x || bottomRight.y <= leftTop.y) {
            return 0;
        } else {
            return (bottomRight.x - leftTop.x) * (bottomRight.y - leftTop.y);
        }
    }

    public static int calcDirectionScore(MapMarker marker, Rect rect) {
        if (marker == null || rect == null) {
            return 2;
        }
        //计算overlap的面积
        Rect leftRect = new Rect(marker.getScreenRect().left - 100, marker.getScreenRect().top, marker.getScreenRect().left, marker.getScreenRect().bottom);
        Rect rightRect = new Rect(marker.getScreenRect().right, marker.getScreenRect().top, marker.getScreenRect().right + 100, marker.getScreenRect().bottom);
        float leftArea = intersectionArea(leftRect, rect);
        float rightArea = intersectionArea(rightRect, rect);
        int score = leftArea > rightArea ? 1 : (leftArea == rightArea ? 0 : -1);
        return 2;
    }
}
