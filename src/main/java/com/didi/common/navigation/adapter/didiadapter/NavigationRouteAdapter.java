/*
 * Exposes a native NaviRoute through the common RouteInfo interface. Each getter returns null, 0
 * or false when no route was given; otherwise it forwards the call and converts point lists,
 * single points and waypoints to common types. getLineColorInfos turns the route's flat traffic
 * index list into color segments for drawing the line.
 */
package com.didi.common.navigation.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.data.RouteInfo;
import com.didi.common.navigation.data.WayPoint;
import com.didi.navi.outer.navigation.NaviRoute;

import java.util.ArrayList;
import java.util.List;

public class NavigationRouteAdapter implements RouteInfo {

    /**
     * The route may be null; every getter checks it before use.
     */
    private NaviRoute route;

    public NavigationRouteAdapter(NaviRoute route) {
        this.route = route;
    }

    /**
     * Returns the wrapped native route unchanged.
     */
    public NaviRoute getRoute() {
        return this.route;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (route == null) {
            return null;
        }
        // Converts the native point list to common LatLng objects on every call.
        return MapDataConverter.toCommonLatLngList(route.getRoutePoints());
    }

    @Override
    public List<String> getRoadNames() {
        if (route == null) {
            return null;
        }
        return route.getRoadNames();
    }

    @Override
    public String getDistanceInfo() {
        if (route == null) {
            return null;
        }
        return route.getDistanceInfo();
    }

    @Override
    public int getTime() {
        if (route == null) {
            return 0;
        }
        return route.getTime();
    }

    @Override
    public List<WayPoint> getWayPoints() {
        if (route == null) {
            return null;
        }
        route.getWayPoints();
        return NaviDataConverter.toWayPoints(route.getWayPoints());
    }

    @Override
    public int getSegmentSize() {
        if (route == null) {
            return 0;
        }
        return route.getSegmentSize();
    }

    @Override
    public int getSegmentDistance(int index) {
        if (route == null) {
            return 0;
        }
        return route.getSegmentDistance(index);
    }

    @Override
    public boolean hasFeeSegment() {
        if (route == null) {
            return false;
        }
        return route.hasFeeSegment();
    }

    @Override
    public LatLng getRouteStartPoint() {
        if (route == null) {
            return null;
        }
        return MapDataConverter.toCommonLatLng(route.getRouteStartPoint());
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (route == null) {
            return null;
        }
        return MapDataConverter.toCommonLatLng(route.getRouteDestPoint());
    }

    @Override
    public boolean isRouteTypePersonal() {
        if (route == null) {
            return false;
        }

        return route.isRouteTypePersonal();
    }

    @Override
    public String getRouteRecommendMsg() {
        if (route == null) {
            return null;
        }
        return route.getRouteRecommendMsg();
    }

    /**
     * Builds one ColorInfo per complete triple of the traffic index; null is returned when there
     * is no route or the list is null or empty.
     */
    @Override
    public LineOptions.ColorInfo[] getLineColorInfos() {
        if (route == null) {
            return null;
        }
        // Traffic index comes as triples; the first two entries are traffic state and point index
        ArrayList<Integer> colorInfos = route.getRouteTrafficIndex();

        if (colorInfos == null || colorInfos.size() <= 0)
            return null;

        int index = 0;
        // Integer division drops a trailing incomplete triple: a list of 7 values gives 2 entries
        // and ignores the last value.
        int colorInfoCount = colorInfos.size() / 3;
        LineOptions.ColorInfo[] results = new LineOptions.ColorInfo[colorInfoCount];
        // Entry n reads list positions 3n and 3n+1; the third value of each triple is not used
        // here.
        do {
            if (index >= colorInfoCount)
                break;

            int colorType = 0;
            // Traffic states 0 to 4 map to color codes 6, 4, 3, 2 and 9; any other state falls
            // back to 6, the same code as state 0.
            switch (colorInfos.get(index * 3)) {

                case 0:
                    colorType = 6;
                    break;

                case 1:
                    colorType = 4;
                    break;

                case 2:
                    colorType = 3;
                    break;

                case 3:
                    colorType = 2;
                    break;

                case 4:
                    colorType = 9;
                    break;

                default:
                    colorType = 6;
                    break;
            }

            LineOptions.ColorInfo colorInfo = new LineOptions.ColorInfo();
            colorInfo.color = colorType;
            // The point index tells where along the route this color begins; for the triple (2,
            // 15, x) the entry has color 3 and index 15.
            colorInfo.index = colorInfos.get(index * 3 + 1);

            results[index] = colorInfo;
            ++index;

        } while (true);

        return results;
    }

    @Override
    public String getRouteId() {
        if (route == null) {
            return null;
        }
        return route.getRouteId();
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        if (route == null) {
            return null;
        }
        return MapDataConverter.toCommonLatLngList(route.getTrafficInsertPoint());
    }

    /**
     * Returns the raw traffic list, the same one that getLineColorInfos parses, without
     * conversion.
     */
    @Override
    public List<Integer> getRouteTrafficIndex() {
        if (route == null) {
            return null;
        }
        return route.getRouteTrafficIndex();
    }
}
