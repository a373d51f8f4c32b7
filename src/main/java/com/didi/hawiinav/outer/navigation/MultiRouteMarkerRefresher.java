/*
 * Pushes route-comparison data into the map's bubble labels. updateBubbleEta finds the drawn
 * RoutePolyline whose id equals a numeric tag and refreshes its bubble from two integer lists.
 * refreshMultiRouteMarkers measures every alternate from the NaviSession against the route
 * returned by getNextRoute, packs the differences into a delimited label name and hands it to the
 * map's bubble controller. Both methods reach the map and polylines through the NavigationView
 * given at construction.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper.RouteMarkerSection;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.RoutePolyline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiRouteMarkerRefresher {
    private final NavigationView mapSession;
    private final NaviSession routeManager;

    public MultiRouteMarkerRefresher(NavigationView mapSession, NaviSession routeManager) {
        this.mapSession = mapSession;
        this.routeManager = routeManager;
    }


    /**
     * Does nothing when either list is null or the tag is empty; a tag that is not a decimal long
     * makes Long.valueOf throw NumberFormatException as soon as a non-null polyline is compared.
     */
    public void updateBubbleEta(String tag, ArrayList<Integer> doubles, ArrayList<Integer> countLabels) {
        if (doubles == null || countLabels == null ||
                TextUtils.isEmpty(tag)) {
            return;
        }

        List<RoutePolyline> polylineList = mapSession.getRoutePolylines();
        if (polylineList == null || polylineList.isEmpty()) {
            return;
        }
        RoutePolyline routePolyline = null;
        // The first polyline with a matching id wins; later ones with the same id are ignored.
        for (RoutePolyline polyline : polylineList) {
            if (polyline != null &&
                    polyline.getRouteId() == Long.valueOf(tag).longValue()) {
                routePolyline = polyline;
                break;
            }
        }
        // walks the labels up to the first null entry without using them
        Iterator<Integer> iterator = countLabels.iterator();
        while (iterator.hasNext() && iterator.next() != null) {
        }

        if (routePolyline == null) {
            return;
        }
        routePolyline.getBubbleLabel().update(countLabels, doubles);
        if (routePolyline.getBubbleLabel().getPosition() != null) {
            // When the label has a position, the bubble is set again from its text and position,
            // passing element 1 before element 0; with no position only refresh runs.
            routePolyline.setBubbleLabel(routePolyline.getBubbleLabel().getText(), routePolyline.getBubbleLabel().getPosition()[1], routePolyline.getBubbleLabel().getPosition()[0]);
        }
        routePolyline.refresh();
    }

    /**
     * Integer division by 60, except that negatives give 0 and anything below 60 gives 1: -5 gives
     * 0, 0 gives 1, 30 gives 1, 125 gives 2.
     */
    private long toMinutes(long timeInSeconds) {
        return timeInSeconds < 0L ? 0L : (timeInSeconds < 60L ? 1L : timeInSeconds / 60L);
    }

    public void refreshMultiRouteMarkers() {
        HWLog.info("nv_bubble", "refeshMultiRouteMarker---2");
        DidiMap map = this.getMap();
        RouteData best = this.routeManager.getNextRoute();
        // type is 0 only when a best route exists and getLaneCount reports 2 for it, otherwise 1;
        // the same value goes into every label built below.
        int type = best != null && this.routeManager.getLaneCount(Long.valueOf(best.getRouteId())) == 2 ? 0 : 1;

        if (this.routeManager != null && map != null && map.getBubbleController() != null && best != null) {
            long bestId = Long.valueOf(best.getRouteId());
            long bestTime = this.toMinutes(this.routeManager.getSpeedLimit(bestId));
            long bestDistance = this.routeManager.getSegmentStart(bestId);
            int bestTrafficLights = this.routeManager.getLength(bestId);
            int bestJamDistance = this.routeManager.getOffset(bestId);
            List<NavigationPlanDescriptor> alternates = this.routeManager.getRouteSegments();
            if (alternates == null) {
                return;
            }

            for (int i = 0; i < alternates.size(); ++i) {
                NavigationPlanDescriptor navRoute = (NavigationPlanDescriptor) alternates.get(i);
                if (navRoute != null && !TextUtils.isEmpty(navRoute.getRouteId())) {
                    long altId = Long.valueOf(navRoute.getRouteId());
                    // The best route itself is skipped so only alternates get a label.
                    if (bestId != Long.valueOf(navRoute.getRouteId())) {

                        String tag = this.routeManager.getDescription(altId);
                        long minutes = this.routeManager.getSegmentStart(altId);
                        int trafficLights = this.routeManager.getLength(altId);
                        int jamDistance = this.routeManager.getOffset(altId);
                        long time = this.toMinutes(this.routeManager.getSpeedLimit(altId));
                        // time becomes alternate minus best, so a negative value means the
                        // alternate is quicker: getSpeedLimit values 600 and 420 give 10 and 7
                        // minutes, time is 3 and the last branch is taken.
                        time -= bestTime;
                        String distance;
                        if (time == 0L) {
                            distance = "用时接近";
                        } else if (time < 0L) {
                            distance = "快" + Math.abs(time) + "分钟";
                        } else {
                            distance = "慢" + Math.abs(time) + "分钟";
                        }

                        // Differences are alternate minus best; the long difference of
                        // getSegmentStart values is narrowed to int.
                        int distanceOffset = (int) (minutes - bestDistance);
                        int timeCnt = trafficLights - bestTrafficLights;
                        String roadName = navRoute.getKeyRoadName();
                        if (roadName == null) {
                            roadName = "";
                        }


                        // Commas and semicolons in the road name become '&' because the packed
                        // name uses ',' and ';' as separators: road "A,B" yields
                        // "<timeText>,A&B,<description>".
                        String roadNameTag = distance + "," + roadName.replace(',', '&').replace(';', '&') + "," + tag;

                        List<RouteMarkerSection> sections = routeManager.getLaneInfos(altId);
                        HWLog.info("mul", "refeshMultiRouteMarker_" + navRoute.getRouteId() + "type :" + type + ",roadName=" + roadNameTag + "_markerSections:" + (sections != null ? sections.size() : "null") + "_isCharge:" + routeManager.hasRoute(altId) + "tag=" + tag + "jamDiff="
                                + Math.abs(jamDistance - bestJamDistance) + "trafficLightCntOffset =" + timeCnt + "distanceOffset=" + distanceOffset);

                        TextLableOnRoute textLabelOnRoute = new TextLableOnRoute();
                        textLabelOnRoute.type = type;
                        textLabelOnRoute.name = roadNameTag;
                        textLabelOnRoute.diffDistance = distanceOffset;
                        textLabelOnRoute.diffTrafficLights = timeCnt;
                        textLabelOnRoute.routeID = altId;
                        // chargeInfo keeps the name as it was before the suffix below is appended,
                        // and is null when hasRoute is false.
                        textLabelOnRoute.chargeInfo = !routeManager.hasRoute(altId) ? null : roadNameTag;
                        // Final layout is
                        // roadNameTag;routeID;,diffDistance,diffTrafficLights,type, e.g.
                        // "...;42;,300,-1,0" for route 42, 300 more distance, one fewer light and
                        // type 0.
                        textLabelOnRoute.name = textLabelOnRoute.name + ';' + textLabelOnRoute.routeID + ";," + textLabelOnRoute.diffDistance + ',' + textLabelOnRoute.diffTrafficLights + ',' + textLabelOnRoute.type;
                        // Alternates without RouteData get no bubble update.
                        if (navRoute.route != null) {
                            map.getBubbleController().refeshMultiBubbleEta(altId, textLabelOnRoute);
                        }
                    }
                }
            }

        }
    }

    public DidiMap getMap() {
        return mapSession.getMap();
    }
}
