/*
 * One route with getters and no setters. Its start and destination are the first and last points,
 * null when there are none, and a missing segment list counts as zero segments.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * One walking route of the walk line service's answer: its points, roads, segments, distance and
 * time.
 */
public class WalkLine {
    private String routeId;
    private List<LatLng> points;
    private List<String> roadNames;
    private List<Integer> segmentDistances;
    private String distance;
    private String time;

    public String getRouteId() {
        return routeId;
    }

    public List<LatLng> getRoutePoints() {
        return points;
    }

    public List<String> getRoadNames() {
        return roadNames;
    }

    public String getDistanceInfo() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public int getSegmentSize() {
        // With no segment list the size is 0, so a loop bounded by this size never calls
        // getSegmentDistance.
        return segmentDistances == null ? 0 : segmentDistances.size();
    }

    public int getSegmentDistance(int index) {
        // There is no null or range check: index must be below getSegmentSize, and the stored
        // Integer is unboxed.
        return segmentDistances.get(index);
    }

    public LatLng getRouteStartPoint() {
        // Returns null for a missing or empty point list; with a single point, start and
        // destination are the same point.
        return points == null || points.isEmpty() ? null : points.get(0);
    }

    public LatLng getRouteDestPoint() {
        return points == null || points.isEmpty() ? null : points.get(points.size() - 1);
    }
}
