/*
 * Keeps the traffic-event points of each route, grouped by route id and sorted, and decides from
 * each attach result which accident bubble should come next ahead of the current position.
 * updateBubble only computes the change and returns it as a pair of point to add and point to
 * remove, and callers apply it through addBubble. clearBubble is called directly when there is no
 * data or no valid route. Clicking a bubble removes its point from the stored lists, so later
 * updates skip it. setTrafficEvents replaces all data and clear drops it.
 */
package com.didi.hawiinav.bubble.delegate;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleManager;
import com.didi.map.common.utils.NumberUtils;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.AttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentDelegate {
    private static final String TAG = "AccidentDelegate";

    /**
     * Both flags are read from the remote config once, when the class is loaded.
     */
    public static final boolean trafficEventEnabled = HawaiiApolloConfig.isPassengerBubbleShow();
    public static final boolean accidentEnabled = HawaiiApolloConfig.isPassengerOrderEcologyControl();

    private final AccidentBubbleManager bubbleManager;
    /**
     * Per-route event lists, each sorted by TrafficEventRoutePoint.compare; updateBubble scans
     * them in that order and takes the first point ahead.
     */
    private final Map<Long, List<TrafficEventRoutePoint>> pointsByRoute = new HashMap<>();

    private final AccidentBubbleManager.AccidentBubbleListener bubbleListener = new AccidentBubbleManager.AccidentBubbleListener() {
        @Override
        public void onClick(TrafficEventRoutePoint point) {
            if (point == null) {
                return;
            }

            HWLog.log(TAG, "click point = " + point);

            List<TrafficEventRoutePoint> routePoints = pointsByRoute.get(point.mRouteId);
            if (routePoints == null) {
                return;
            }

            // Once the clicked point is removed, the nearest-point scan in updateBubble can no
            // longer select it, until setTrafficEvents loads data again.
            routePoints.remove(point);
        }
    };

    public AccidentDelegate(final DidiMap map, Context context) {
        bubbleManager = new AccidentBubbleManager(context, map, bubbleListener);
        bubbleManager.setBubbleShowTime(HawaiiApolloConfig.getEventBubbleShowTime());
        ((DidiMapExt) map).addOnMapScaleChangedListener(new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType scaleChangedType) {
                // On each scale change the manager gets the new level first, so the refresh that
                // follows uses it.
                int scaleLevel = map.getScaleLevel();
                bubbleManager.setCurrentScaleLevel(scaleLevel);
                bubbleManager.refreshBubble();
            }
        });
    }

    public void setTrafficEvents(List<TrafficEventRoutePoint> trafficEventRoutePoints) {
        // Old data is dropped first, so a null list leaves no events at all and the next
        // updateBubble clears the bubble.
        pointsByRoute.clear();

        if (trafficEventRoutePoints == null) {
            return;
        }

        Map<Long, ArrayList<TrafficEventRoutePoint>> routeEventMap = new HashMap<Long, ArrayList<TrafficEventRoutePoint>>();

        for (TrafficEventRoutePoint point : trafficEventRoutePoints) {
            // Null entries are skipped, so every stored point has a usable route id.
            if (point == null) {
                continue;
            }

            if (routeEventMap.containsKey(point.mRouteId)) {
                routeEventMap.get(point.mRouteId).add(point);
            } else {
                ArrayList<TrafficEventRoutePoint> eventRoutePoints = new ArrayList<TrafficEventRoutePoint>();
                eventRoutePoints.add(point);
                routeEventMap.put(point.mRouteId, eventRoutePoints);
            }
        }

        // Sort
        for (Map.Entry<Long, ArrayList<TrafficEventRoutePoint>> entry : routeEventMap.entrySet()) {
            Collections.sort(entry.getValue(), new Comparator<TrafficEventRoutePoint>() {
                @Override
                public int compare(TrafficEventRoutePoint routePoint1, TrafficEventRoutePoint routePoint2) {
                    return TrafficEventRoutePoint.compare(routePoint1, routePoint2);
                }
            });
        }

        // Only the grouped, sorted lists reach pointsByRoute; the caller's list is not stored.
        pointsByRoute.putAll(routeEventMap);
    }

    public void clear() {
        HWLog.log(TAG, "clearTrafficEventData");
        pointsByRoute.clear();
    }

    public Pair<TrafficEventRoutePoint, TrafficEventRoutePoint> updateBubble(AttachResult attachResult, boolean force) {
        // Null is returned both when nothing should change and after this method has cleared the
        // bubble itself; a non-null pair means the caller must apply the add and the remove.
        if (pointsByRoute.isEmpty()) {
            clearBubble();
            return null;
        }

        // Any negative route id counts as invalid, and the bubble is cleared.
        long routeId = NumberUtils.parseLong(attachResult.routeId);
        if (routeId < 0) {
            HWLog.log(TAG, "showBubble invalid routeId = " + routeId);
            clearBubble();
            return null;
        }

        // 当前气泡
        TrafficEventRoutePoint currentBubblePoint = bubbleManager.getCurrentTrafficEventRoutePoint();
        // Unless forced, the current bubble is kept while it is on this route and still strictly
        // ahead: at a larger coordinate index, or at the same index with a larger shape offset.
        // Example: bubble at index 12 with the car at 10 means no change; bubble at index 12
        // offset 30 with the car at 12 offset 30 means the car has reached it, so a new point is
        // searched.
        if (!force
                && currentBubblePoint != null
                && currentBubblePoint.mRouteId == routeId
                && (currentBubblePoint.coorIdx > attachResult.coorIdx
                || (currentBubblePoint.coorIdx == attachResult.coorIdx && currentBubblePoint.shapeOffset > attachResult.shapeOffset))) {
            // 当前位置没有越过显示气泡的点
            return null;
        }

        // 新距离最近的气泡事件
        TrafficEventRoutePoint newNearestPoint = null;
        List<TrafficEventRoutePoint> eventRoutePoints = pointsByRoute.get(routeId);
        if (eventRoutePoints != null) {
            // Because the list is sorted, the first point strictly ahead is taken as the nearest.
            // Example: car at index 10 offset 5; a point at 10/5 is skipped and one at 10/8 is
            // chosen.
            for (TrafficEventRoutePoint trafficEventRoutePoint : eventRoutePoints) {
                if (trafficEventRoutePoint.coorIdx > attachResult.coorIdx
                        || (trafficEventRoutePoint.coorIdx == attachResult.coorIdx && trafficEventRoutePoint.shapeOffset > attachResult.shapeOffset)) {
                    newNearestPoint = trafficEventRoutePoint;
                    break;
                }
            }
        }

        TrafficEventRoutePoint updatePoint = null;
        TrafficEventRoutePoint removedPoint = null;

        if (newNearestPoint != null) {
            // A different event id or route means a swap: add the new point and remove the current
            // one, which may be null. If the nearest point is the event already shown, both stay
            // null.
            if (currentBubblePoint == null
                    || currentBubblePoint.eventId != newNearestPoint.eventId
                    || currentBubblePoint.mRouteId != newNearestPoint.mRouteId) {
                // 最近点事件有变化
                // 添加新气泡
                updatePoint = newNearestPoint;
                // 删除当前气泡
                removedPoint = currentBubblePoint;
            }
        } else {
            // 下游全部事件已经消失
            // 删除当前气泡
            removedPoint = currentBubblePoint;
        }

        // The pair is (point to add, point to remove); either or both may be null.
        return new Pair<>(updatePoint, removedPoint);
    }

    public void addBubble(TrafficEventRoutePoint point) {
        bubbleManager.addBubble(point);
    }

    public void clearBubble() {
        bubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return bubbleManager.isBubbleExist();
    }
}
