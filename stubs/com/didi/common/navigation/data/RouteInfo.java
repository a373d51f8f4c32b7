// Stand-in for the common navigation SDK's route description (not served): what a route drawn or shown holds.
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

public interface RouteInfo {
    String getRouteId();

    List<LatLng> getRoutePoints();

    List<String> getRoadNames();

    String getDistanceInfo();

    int getTime();

    List<WayPoint> getWayPoints();

    int getSegmentSize();

    int getSegmentDistance(int index);

    boolean hasFeeSegment();

    LatLng getRouteStartPoint();

    LatLng getRouteDestPoint();

    boolean isRouteTypePersonal();

    String getRouteRecommendMsg();

    LineOptions.ColorInfo[] getLineColorInfos();

    List<LatLng> getTrafficInsertPoint();

    List<Integer> getRouteTrafficIndex();
}
