/*
 * Mutable holder for one route: scalar totals, plus lists of route points, traffic points and
 * named segments. The lists start empty, so getters return non-null values until a setter stores
 * null. Getters return the live lists and setters keep the caller's reference, so changes made
 * through either side are seen by both.
 */
package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSummary {

    /**
     * The fields are package-private, so code in the same package can change them without going
     * through the setters.
     */
    long routeId;
    long duration;
    long length;
    String name;
    String description;
    long timestamp;

    List<GeoPoint> points = new ArrayList<GeoPoint>();
    List<GeoPoint> trafficPoints = new ArrayList<GeoPoint>();
    List<Segment2> segments = new ArrayList<Segment2>();

    /**
     * Describes one span of the route as a name, a tag and a start and end offset. Nothing checks
     * that startOffset is not greater than endOffset.
     */
    public static class Segment2 {
        String name;
        String tag;
        long startOffset;
        long endOffset;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public long getStartOffset() {
            return startOffset;
        }

        public void setStartOffset(long startOffset) {
            this.startOffset = startOffset;
        }

        public long getEndOffset() {
            return endOffset;
        }

        public void setEndOffset(long endOffset) {
            this.endOffset = endOffset;
        }

    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<GeoPoint> getPoints() {
        return points;
    }

    /**
     * The reference is stored as given, so passing null makes getPoints return null afterwards.
     */
    public void setPoints(List<GeoPoint> points) {
        this.points = points;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<GeoPoint> getTrafficPoints() {
        return trafficPoints;
    }

    public void setTrafficPoints(List<GeoPoint> trafficPoints) {
        this.trafficPoints = trafficPoints;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<Segment2> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment2> segments) {
        this.segments = segments;
    }



}
