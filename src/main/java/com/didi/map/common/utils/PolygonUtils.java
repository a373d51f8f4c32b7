package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon helpers on geographic points: the ring of a circle, and the clip of two polygons.
 */
public class PolygonUtils {

    /** Clip operation: the part that lies in both polygons. */
    public static final int INTERSECTION = 0;

    private static final double EARTH_RADIUS = 6378137.0;
    private static final int CIRCLE_POINTS = 72;

    /**
     * The points of a circle of the given radius in metres around center, in order.
     */
    public static List<LatLng> generateCirclePoints(LatLng center, float radius) {
        List<LatLng> points = new ArrayList<LatLng>();
        double dLat = Math.toDegrees(radius / EARTH_RADIUS);
        double dLng = dLat / Math.cos(Math.toRadians(center.latitude));
        for (int i = 0; i < CIRCLE_POINTS; i++) {
            double angle = 2 * Math.PI * i / CIRCLE_POINTS;
            points.add(new LatLng(center.latitude + dLat * Math.sin(angle), center.longitude + dLng * Math.cos(angle)));
        }
        return points;
    }

    /**
     * Clips subject by the convex polygon clip (Sutherland-Hodgman). Only INTERSECTION is done:
     * the result holds the one ring both polygons share, or nothing when they don't meet.
     */
    public static List<List<LatLng>> clip(List<LatLng> clip, List<LatLng> subject, int operation) {
        List<List<LatLng>> result = new ArrayList<List<LatLng>>();
        if (operation != INTERSECTION || clip.size() < 3 || subject.size() < 3) {
            return result;
        }
        double orientation = signedArea(clip) >= 0 ? 1 : -1;
        List<LatLng> output = new ArrayList<LatLng>(subject);
        for (int i = 0; i < clip.size() && !output.isEmpty(); i++) {
            LatLng a = clip.get(i);
            LatLng b = clip.get((i + 1) % clip.size());
            List<LatLng> input = output;
            output = new ArrayList<LatLng>();
            for (int j = 0; j < input.size(); j++) {
                LatLng p = input.get(j);
                LatLng q = input.get((j + 1) % input.size());
                boolean pIn = side(a, b, p) * orientation >= 0;
                boolean qIn = side(a, b, q) * orientation >= 0;
                if (pIn) {
                    output.add(p);
                }
                if (pIn != qIn) {
                    output.add(crossing(a, b, p, q));
                }
            }
        }
        if (output.size() >= 3) {
            result.add(output);
        }
        return result;
    }

    private static double side(LatLng a, LatLng b, LatLng p) {
        return (b.longitude - a.longitude) * (p.latitude - a.latitude)
                - (b.latitude - a.latitude) * (p.longitude - a.longitude);
    }

    private static LatLng crossing(LatLng a, LatLng b, LatLng p, LatLng q) {
        double sp = side(a, b, p);
        double sq = side(a, b, q);
        double t = sp / (sp - sq);
        return new LatLng(p.latitude + (q.latitude - p.latitude) * t, p.longitude + (q.longitude - p.longitude) * t);
    }

    private static double signedArea(List<LatLng> ring) {
        double area = 0;
        for (int i = 0; i < ring.size(); i++) {
            LatLng p = ring.get(i);
            LatLng q = ring.get((i + 1) % ring.size());
            area += p.longitude * q.latitude - q.longitude * p.latitude;
        }
        return area;
    }
}
