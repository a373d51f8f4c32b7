/*
 * Builds a JSON object string that describes the current view state for navigation. It reads the
 * four map corner points from the controller, asks the session whether the car's path meets that
 * area, and writes the result beside tracking mode, best-view mode, speed, a timestamp and the
 * next-turn distance. It returns "{}" when the controller or session is null, when there are fewer
 * than four corners, or when there is no intersection result.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.internal.NavigationFlag;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.MatchedRouteInfo;

final class BestViewParams {

    static String buildBestViewParam(NaviMapController lifecycle, NaviSession routeManager, boolean lookMode,
                                            NavigationFlag naviFlags, MatchedRouteInfo matchedInfo){
        if (lifecycle == null || routeManager == null) {
            return "{}";
        }
        LatLng [] corners = lifecycle.getCornerPoints();
        if (corners == null || corners.length < 4) {
            return "{}";
        }
        // Both distance fields fall back to 0 when the path misses the area or there is no
        // guidance info.
        int lookDistance = 0;
        RouteGuidanceJniWrapper.IntersectionResult binInteraction = routeManager.findCarPath(corners[0], corners[1], corners[2], corners[3]);
        RouteGuidanceJniWrapper.GuidanceInfo driveInfo = routeManager.getCarInfo();
        // Only a null intersection result aborts. A null guidance info just makes nextTurnDist 0.
        if (binInteraction == null) {
            return "{}";
        }
        float speed = matchedInfo == null ? 0f : matchedInfo.getSpeed();
        StringBuilder bestViewParam = new StringBuilder();
        bestViewParam.append("{");
        bestViewParam.append("\"bestVisionDist\":").append(binInteraction.found ? binInteraction.segmentIndex : lookDistance);
        // trackingMode is the inverse of lookMode: true writes 0 and false writes 1. naviFlags
        // must be non-null for the next line.
        bestViewParam.append(",\"trackingMode\":").append(lookMode ? 0 : 1);
        bestViewParam.append(",\"visionMode\":").append(naviFlags.getBestViewSwitch() == 1 && naviFlags.getBestViewStatus() == 1 ? 1 : 0);
        bestViewParam.append(",\"curSpeed\":").append(speed);
        // Integer division by 1000 truncates, so 1234567 becomes 1234.
        bestViewParam.append(",\"timestamp\":").append(HWSystem.currentTime()/1000);
        bestViewParam.append(",\"nextTurnDist\":").append(driveInfo != null ? driveInfo.nextTurnDistance : lookDistance);
        bestViewParam.append(",\"repairRoute\":").append(1);
        bestViewParam.append("}");
        HWLog.b("BestViewParam", "interaction="+binInteraction.point +", isInteract=" + binInteraction.found + ", nextTurnDist=" + (driveInfo == null ? "null" : String.valueOf(driveInfo.nextTurnDistance)));
        return bestViewParam.toString();
    }
}
