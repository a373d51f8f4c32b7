/*
 * Matches positions to a route or polyline using native routines. An instance owns a native handle
 * from RG_PG_CreateVPHandler. setRoute loads a list of LatLng into that handle, and matchGpsPoint
 * sends each GPS fix to RG_PG_Match on the same handle, so fixes are matched against the route
 * most recently set. matchGpsPoint writes the result into a BindCarInfo and returns a status code,
 * and the handle is released in finalize. The static helpers project an integer Point onto a
 * polyline, natively in debug mode or in Java otherwise, and measure distances through
 * RG_DistanceBetweenPoints.
 */
package com.didi.hawiinav.core.match;

import android.graphics.Point;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.logic.BindCarInfo;
import com.didi.hawiinav.common.utils.CoordinateUtils;
import com.didi.hawiinav.core.model.GeoPointResult;
import com.didi.hawiinav.outer.navigation.NaviRouteUtils;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.map.location.GpsLocation;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import static com.didi.hawiinav.swig.swig_hawiinav_didi.RG_DistanceBetweenPoints;
import static com.didi.hawiinav.swig.swig_hawiinav_didi.RG_PG_CreateVPHandler;
import static com.didi.hawiinav.swig.swig_hawiinav_didi.RG_PG_DestroyVPHandler;
import static com.didi.hawiinav.swig.swig_hawiinav_didi.RG_PG_FindMatchedPoint;
import static com.didi.hawiinav.swig.swig_hawiinav_didi.RG_PG_Match;
import static com.didi.hawiinav.swig.swig_hawiinav_didi.RG_PG_SetRoute;

public class MapMatcher {

    /**
     * This native handle is shared by setRoute and matchGpsPoint and is set to null only after
     * finalize destroys it.
     */
    private SWIGTYPE_p_void vpHandle;

    public MapMatcher() {
        vpHandle= RG_PG_CreateVPHandler(1);
    }

    void setRoute(List<LatLng> route) {
        // A null route is not skipped; it is sent to the native side as an empty array with a
        // count of zero.
        int pointCount = route == null ? 0 : route.size();
        RGGeoPoint_tArray routePoint = new RGGeoPoint_tArray(pointCount);
        for (int i = 0; i < pointCount; i++) {
            GeoPointResult res = CoordinateUtils.toGeoPointResult(route.get(i));
            RGGeoPoint_t point = toGeoPoint(res);
            routePoint.setitem(i, point);
        }
        RG_PG_SetRoute(vpHandle, routePoint.cast(), pointCount);
    }

    /**
     * gps and carInfo must be non-null because both are dereferenced without checks. The raw fix
     * is converted with CoordinateUtils before matching, and the native call fills
     * correctGPSPoint.
     */
    int matchGpsPoint(GpsLocation gps, BindCarInfo carInfo) {
        //原始点，用于计算
        GeoPointResult relateRawPoint = CoordinateUtils.toGeoPointResult(new LatLng(gps.latitude, gps.longitude));

        RGGPSPoint_t rawGPSPoint = new RGGPSPoint_t();
        RGMapRoutePoint_t routeMapPos = new RGMapRoutePoint_t();
        RGGeoPoint_t rgGeoPoint = new RGGeoPoint_t();
        rgGeoPoint.setLng(relateRawPoint.lng);
        rgGeoPoint.setLat(relateRawPoint.lat);

        routeMapPos.setGeoPoint(rgGeoPoint);
        // The route index and offset start at 0 on the raw point; the matched values come back in
        // correctGPSPoint.
        routeMapPos.setCoorIdx(0);
        routeMapPos.setShapeOffset(0);

        rawGPSPoint.setHeading((float) gps.bearing);
        rawGPSPoint.setLocationAccuracy((int) gps.accuracy);
        rawGPSPoint.setVelocity((float) gps.speed);
        // GpsLocation time is divided by 1000 and truncated to whole seconds in an int, so 5500
        // becomes 5; the accuracy above is likewise truncated to an int.
        rawGPSPoint.setTimestamp((int) (gps.time / 1000L));
        rawGPSPoint.setFlpBearing(0);
        rawGPSPoint.setFlpConfidence(1.0f);
        rawGPSPoint.setFlpStatus(0);
        rawGPSPoint.setSource(0);
        rawGPSPoint.setGpsProvider(0);
        rawGPSPoint.setVdrConf(1);
        rawGPSPoint.setRouteMapPos(routeMapPos);

        RGGPSPoint_t correctGPSPoint = new RGGPSPoint_t();
        int iRet = RG_PG_Match(vpHandle, rawGPSPoint, correctGPSPoint);

        // Bit 0x2 sets carInfo.matched. Bit 0x8 is tested before 0x4, so a result with both bits
        // returns 201 and a result with neither returns 200. For example, iRet 0x6 marks the point
        // matched and returns 401.
        boolean iAfterReset = (iRet & 0x00000002) != 0;
        boolean is_over_route = (iRet & 0x00000008) != 0;
        boolean is_over_route2 = (iRet & 0x00000004) != 0;
        // Raw position, raw heading and velocity come from the input fix, while accuracy, matched
        // position, index, heading, timestamp and offset come from the native result.
        carInfo.rawPosition = new LatLng(gps.latitude, gps.longitude);
        carInfo.rawHeading = (float) gps.bearing;
        carInfo.locationAccuracy = correctGPSPoint.getLocationAccuracy();
        carInfo.matched = iAfterReset;
        carInfo.matchedPosition = CoordinateUtils.toLatLng(correctGPSPoint.getRouteMapPos().getGeoPoint().getLng(), correctGPSPoint.getRouteMapPos().getGeoPoint().getLat());
        carInfo.velocity = (float) gps.speed;
        carInfo.coorIdx = correctGPSPoint.getRouteMapPos().getCoorIdx();
        carInfo.matchedHeading = correctGPSPoint.getHeading();
        carInfo.timestamp = correctGPSPoint.getTimestamp();
        carInfo.shapeOffset = correctGPSPoint.getRouteMapPos().getShapeOffset();
        if (is_over_route) {
            return 201;
        } else if (is_over_route2) {
            return 401;
        }
        return 200;

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        RG_PG_DestroyVPHandler(vpHandle);
        vpHandle=null;
    }

    private static RGGeoPoint_t toGeoPoint(GeoPointResult gpsCorrect) {
        RGGeoPoint_t correctPoint = new RGGeoPoint_t();
        correctPoint.setLng(gpsCorrect.lng);
        correctPoint.setLat(gpsCorrect.lat);
        return correctPoint;
    }

    /**
     * Returns -1 for a null argument, a polyline with fewer than 2 points, or no match;
     * otherwise returns the elapsed HWSystem.currentTime() difference. The result is written
     * into pointOnPolylinoe.
     */
    public static long matchToPolyline(List<Point> polyline, Point point, BindCarInfo pointOnPolylinoe) {
        if (polyline == null || polyline.size() < 2 || point == null || pointOnPolylinoe == null) {
            return -1;
        }
        long startTime = HWSystem.currentTime();

        if (NaviRouteUtils.debugMode) {
            // Coordinates are packed as x, y pairs with the query point last, so a three-point
            // polyline needs (3 + 1) * 2 = 8 ints. The count passed to the native call is the
            // polyline size, which leaves out the query point.
            int[] rawPoints = new int[(polyline.size() + 1) * 2];
            int index = 0;
            for (int i = 0; i < polyline.size(); i++) {
                rawPoints[index++] = polyline.get(i).x;
                rawPoints[index++] = polyline.get(i).y;
            }
            rawPoints[index++] = point.x;
            rawPoints[index++] = point.y;

            RGGPSPoint_t correctPoint = new RGGPSPoint_t();
            RG_PG_FindMatchedPoint(rawPoints, polyline.size(), correctPoint);
            // A coorIdx of -1 in the native result means no match, and pointOnPolylinoe is left
            // untouched.
            if (correctPoint.getRouteMapPos().getCoorIdx() == -1) {
                return -1;
            }

            double matchLng = correctPoint.getRouteMapPos().getGeoPoint().getLng();
            double matchLat = correctPoint.getRouteMapPos().getGeoPoint().getLat();
            int nIndex = correctPoint.getRouteMapPos().getCoorIdx();
            double offset = correctPoint.getRouteMapPos().getShapeOffset();
            pointOnPolylinoe.matched = true;
            pointOnPolylinoe.matchedPosition = CoordinateUtils.toLatLng(matchLng, matchLat);
            pointOnPolylinoe.coorIdx = nIndex;
            pointOnPolylinoe.shapeOffset = offset;
        } else {
            // Projects the point onto every segment and keeps the closest projection. If every
            // segment has zero length, nothing is written and -1 is returned.
            int nIndex = -1;
            Point matchPoint = null;
            int offset = -1;
            int minDis = Integer.MAX_VALUE;
            for (int i = 0; i < polyline.size() - 1; i++) {
                Point p1 = polyline.get(i);
                Point p2 = polyline.get(i + 1);
                Point matchP = new Point();
                int dx = p2.x - p1.x;
                int dy = p2.y - p1.y;
                if ((dx != 0) || (dy != 0)) {
                    // u is the projection of point onto the segment's line, measured as a fraction
                    // of the segment from p1; values below 0 clamp to p1 and values above 1 clamp
                    // to p2. For p1 (0,0), p2 (10,0) and point (4,3), u = 40 / 100 = 0.4, so the
                    // projection is (4,0).
                    double u = ((point.x - p1.x) * dx + (point.y - p1.y) * dy) / (double) (dx * dx + dy * dy);
                    if (u < 0) {
                        matchP = p1;
                    } else if (u > 1) {
                        matchP = p2;
                    } else {
                        matchP.set((int) (p1.x + u * dx), (int) (p1.y + u * dy));
                    }
                    int disPointToLine = distanceBetweenPoints(point, matchP);
                    // The strict comparison keeps the earliest segment when two are equally close,
                    // and offset is the distance from that segment's start point to the
                    // projection.
                    if (disPointToLine < minDis) {
                        minDis = disPointToLine;
                        int offRoutePoint2p1 = distanceBetweenPoints(p1, matchP);
                        offset = offRoutePoint2p1;
                        matchPoint = matchP;
                        nIndex = i;
                    }
                }
            }
            if (matchPoint == null) {
                return -1;
            }
            // x goes in the longitude position and y in the latitude position, the same order the
            // debug branch uses.
            pointOnPolylinoe.matchedPosition = CoordinateUtils.toLatLng(matchPoint.x, matchPoint.y);
            pointOnPolylinoe.shapeOffset = offset;
            pointOnPolylinoe.coorIdx = nIndex;
            pointOnPolylinoe.matched = true;
        }
        return HWSystem.currentTime() - startTime;
    }

    public static int distanceBetweenLatLng(LatLng latLng1, LatLng latLng2) {
        // A null argument returns -1 instead of a distance. Otherwise both points go through
        // CoordinateUtils.toGeoPointResult, as route points do in setRoute, before the native
        // distance call.
        if (latLng1 == null || latLng2 == null) {
            return -1;
        }
        GeoPointResult rawStartPoint = CoordinateUtils.toGeoPointResult(latLng1);
        GeoPointResult rawEndPoint = CoordinateUtils.toGeoPointResult(latLng2);
        RGGeoPoint_t startPoint = new RGGeoPoint_t();
        startPoint.setLng(rawStartPoint.lng);
        startPoint.setLat(rawStartPoint.lat);
        RGGeoPoint_t endPoint = new RGGeoPoint_t();
        endPoint.setLng(rawEndPoint.lng);
        endPoint.setLat(rawEndPoint.lat);
        int distance = RG_DistanceBetweenPoints(startPoint, endPoint);
        return distance;
    }

    public static int distanceBetweenPoints(Point point1, Point point2) {
        if (point1 == null || point2 == null) {
            return -1;
        }
        // Unlike distanceBetweenLatLng, this passes x and y to the native call as longitude and
        // latitude directly, with no CoordinateUtils conversion; a null point returns -1.
        RGGeoPoint_t startPoint = new RGGeoPoint_t();
        startPoint.setLng(point1.x);
        startPoint.setLat(point1.y);
        RGGeoPoint_t endPoint = new RGGeoPoint_t();
        endPoint.setLng(point2.x);
        endPoint.setLat(point2.y);
        int distance = RG_DistanceBetweenPoints(startPoint, endPoint);
        return distance;
    }

}
