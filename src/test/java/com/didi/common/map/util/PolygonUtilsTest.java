package com.didi.common.map.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.model.LatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The fence test that departure absorbing rests on: a point inside, outside, on an edge, and in
 * the notch of a concave fence.
 */
public class PolygonUtilsTest {

    // An L-shaped fence: the square 0..2 x 0..2 with its top-right quarter 1..2 x 1..2 cut out.
    private final List<LatLng> fence = Arrays.asList(
            new LatLng(0, 0), new LatLng(0, 2), new LatLng(1, 2),
            new LatLng(1, 1), new LatLng(2, 1), new LatLng(2, 0));

    @Test
    public void pointsInsideOnTheEdgeAndInTheNotch() {
        assertTrue(PolygonUtils.isPointInPolygon(null, fence, new LatLng(0.5, 0.5)));
        assertTrue(PolygonUtils.isPointInPolygon(null, fence, new LatLng(0.5, 1.5)));
        assertTrue(PolygonUtils.isPointInPolygon(null, fence, new LatLng(0, 1)));
        assertFalse(PolygonUtils.isPointInPolygon(null, fence, new LatLng(1.5, 1.5)));
        assertFalse(PolygonUtils.isPointInPolygon(null, fence, new LatLng(3, 0.5)));
        assertFalse(PolygonUtils.isPointInPolygon(null, fence.subList(0, 2), new LatLng(0, 1)));
    }
}
