package com.didi.common.map.adapter.didiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.model.LatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The sync departure page draws the part of its pick-up circle that lies inside the station
 * fence: clipPolygon(circle, fence, 0) over generateCirclePoints.
 */
public class PolygonAdapterTest {

    private static final LatLng CENTER = new LatLng(39.9, 116.4);

    private static List<LatLng> square(double south, double west, double north, double east) {
        return Arrays.asList(new LatLng(south, west), new LatLng(south, east),
                new LatLng(north, east), new LatLng(north, west));
    }

    @Test
    public void circleIsClippedToTheFence() {
        List<LatLng> circle = PolygonAdapter.generateCirclePoints(CENTER, 200f);
        // The circle's edge lies about 200 m (0.0018 degrees of latitude) from the centre.
        for (LatLng p : circle) {
            double dy = (p.latitude - CENTER.latitude) * 111320;
            double dx = (p.longitude - CENTER.longitude) * 111320 * Math.cos(Math.toRadians(CENTER.latitude));
            assertEquals(200, Math.hypot(dx, dy), 2);
        }

        // A fence covering the circle's northern half leaves the half circle above the centre.
        List<List<LatLng>> half = PolygonAdapter.clipPolygon(circle, square(39.9, 116.3, 40.0, 116.5), 0);
        assertEquals(1, half.size());
        for (LatLng p : half.get(0)) {
            assertTrue(p.latitude >= CENTER.latitude - 1e-9);
            assertTrue(p.latitude <= CENTER.latitude + 0.0019);
        }

        // A fence holding the whole circle leaves the circle; a fence far away leaves nothing.
        assertEquals(circle.size(), PolygonAdapter.clipPolygon(circle, square(39.8, 116.3, 40.0, 116.5), 0).get(0).size());
        assertTrue(PolygonAdapter.clipPolygon(circle, square(31.0, 121.0, 31.1, 121.1), 0).isEmpty());
    }
}
